// Stand-in for the Tapjoy offers SDK (an ad/offers service, not rebuilt): the spend callback.
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
