// Stand-in for the interface that the Android Market's in-app billing AIDL generates (outside
// code): a local binder only, since the Market is not rebuilt; MarketBillingService implements it.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {
	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	abstract class Stub extends Binder implements IMarketBillingService {
		public static IMarketBillingService asInterface(IBinder binder) {
			// A remote binder gives null here; generated AIDL wraps it.
			return (binder instanceof IMarketBillingService) ? (IMarketBillingService) binder : null;
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
