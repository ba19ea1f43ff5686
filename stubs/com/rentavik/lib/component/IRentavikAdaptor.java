// Stand-in for the Rentavik SDK's IRentavikAdaptor (not in the tree): what the mediation core asks of an ad-network adaptor.
package com.rentavik.lib.component;

import android.view.View;

public interface IRentavikAdaptor {
	enum RentavikAdType { BANNER_AD_TYPE, INTERSTITIAL_AD_TYPE }

	enum AdaptorAction {
		PRECACHE_INTERSTITIAL;

		public String getCode() {
			return name();
		}
	}

	RentavikAdType getAdType();

	String getNetworkName();

	View getNewAd();

	View precacheAd();

	boolean supports(String action);

	void precacheInterstitialAd();

	void showPrecachedInterstitialAd();

	void resume();

	void destroy();
}
