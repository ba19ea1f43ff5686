// Stand-in for the Medialets SDK's AdView (not in the tree): an empty view.
package com.medialets.advertising;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public interface AdListener {
		void onNoAdsAvailable(AdView view);

		void onAdVisible(AdView view);

		void onInterstitialDismissed(AdView view);

		void onFinishedLoadingView(AdView view);
	}

	public AdView(Context context) {
		super(context);
	}
}
