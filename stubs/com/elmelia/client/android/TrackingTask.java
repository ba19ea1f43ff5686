// Stand-in for the elmelia ad client's TrackingTask (not in the tree): logs each tracking URL in the background instead of requesting it.
package com.elmelia.client.android;

import com.elmelia.client.android.UrlRewriter.Logger;

final class TrackingTask extends BackgroundTask<String, Void, Void> {
	void send(String[] urls) {
		execute(urls);
	}

	@Override
	public Void doInBackground(String... urls) {
		for (String url : urls) {
			Logger.d(this, "Tracking " + url);
		}
		return null;
	}
}
