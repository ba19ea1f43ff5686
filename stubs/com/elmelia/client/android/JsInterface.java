// Stand-in for the elmelia ad client's JsInterface (not in the tree): the page's "Elmelia" object, passing loaded schemes to its listener.
package com.elmelia.client.android;

import android.webkit.JavascriptInterface;

final class JsInterface {
	interface PageEventListener {
		void onSchemeLoaded(String scheme);
	}

	private final PageEventListener listener;

	JsInterface(PageEventListener l) {
		listener = l;
	}

	@JavascriptInterface
	public void onSchemeLoaded(String scheme) {
		listener.onSchemeLoaded(scheme);
	}
}
