// Stand-in for the elmelia ad client's AdVideoView (the video-ad UI, not in the tree): shows no video and reports "no ad" (action 5) to its host.
package com.elmelia.client.android;

import android.app.Activity;
import android.view.View;

final class AdVideoView {
	private final View view;
	private final AdHost host;

	AdVideoView(Activity a, AdHost host) {
		this.view = new View(a);
		this.host = host;
	}

	View getView() {
		return view;
	}

	void start() {
		host.handleAction(5);
	}
}
