// Stand-in for the elmelia ad client's AdHost (not in the tree): what a view needs of the ad screen hosting it; AdViewBase extends it.
package com.elmelia.client.android;

abstract class AdHost {
	interface AdEventListener extends AdActivityHelper.Listener {
		void close();
	}

	abstract AdConfig getConfig();

	abstract void handleAction(int action);
}
