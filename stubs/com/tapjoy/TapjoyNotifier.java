// Stand-in for the Tapjoy offers SDK (an ad/offers service, not rebuilt): the points callback.
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
