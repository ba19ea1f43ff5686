// Stand-in for the Rentavik SDK's IRentavikAdaptorListener (not in the tree): what an adaptor reports to the mediation core.
package com.rentavik.lib.component;

public interface IRentavikAdaptorListener {
	void didLoad(String network, boolean isInterstitial);

	void failedToLoad(String network, boolean isInterstitial, String cause);

	void adWasClicked(String network, boolean isInterstitial);
}
