// Stand-in for the elmelia ad client's Talk2MeWebView (not in the tree): a frame around a WebView that reports page starts and finishes.
package com.elmelia.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

final class Talk2MeWebView extends FrameLayout {
	interface WebViewListener {
		void onPageStarted(String url);

		void onPageFinished(String url);
	}

	private final WebView webView;
	private WebViewListener listener;

	Talk2MeWebView(Activity a) {
		super(a);
		webView = new WebView(a);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView v, String url, Bitmap favicon) {
				if (listener != null) listener.onPageStarted(url);
			}

			@Override
			public void onPageFinished(WebView v, String url) {
				if (listener != null) listener.onPageFinished(url);
			}
		});
		addView(webView);
	}

	void setWebViewListener(WebViewListener l) {
		listener = l;
	}

	void addJavascriptInterface(Object o, String name) {
		webView.addJavascriptInterface(o, name);
	}

	void loadUrl(String url) {
		webView.loadUrl(url);
	}

	WebView getWebView() {
		return webView;
	}

	/** Sets the visibility of the page (e.g. 4, INVISIBLE). */
	void setViewState(int visibility) {
		webView.setVisibility(visibility);
	}

	void hideContent() {
		setViewState(INVISIBLE);
	}

	void showContent() {
		setViewState(VISIBLE);
	}
}
