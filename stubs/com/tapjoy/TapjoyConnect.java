// Stand-in for the Tapjoy offers SDK (an ad/offers service, not rebuilt). It keeps the player's
// points balance, which starts at 0 with each connect; showing offers earns nothing by itself: only a test or the
// start's script awards points (awardTapPoints), as a completed offer would.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	private static TapjoyConnect instance;
	private int points;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	/**
	 * Does nothing in this stub; the Tapjoy SDK opens its offer wall.
	 */
	public void showOffers() {
	}

	public void awardTapPoints(int amount) {
		points += amount;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints("points", points);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > points) {
			notifier.getSpendPointsResponseFailed("Balance too low");
			return;
		}
		points -= amount;
		notifier.getSpendPointsResponse("points", points);
	}
}
