// Stand-in for the Rentavik SDK's IvdopiaLifecycleAdaptor (not in the tree): passes VDO ad events to the listener until cancelled.
package com.rentavik.lib.component.networkcomponent.ivdopia;

import com.elmelia.client.android.VDO;
import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;

final class IvdopiaLifecycleAdaptor extends AbstractLifecycleAdaptor<Integer> implements VDO.AdEventListener {
	private final VDO.AdEventListener mListener;

	IvdopiaLifecycleAdaptor(VDO.AdEventListener listener, String viewId) {
		super(viewId + " IvdopiaLifecycleAdaptor");
		mListener = listener;
	}

	@Override
	protected void invokeFailImpl(Integer type, Object... params) {
		mListener.noAdsAvailable(type, (Integer) params[0]);
	}

	@Override
	protected void invokeSuccessImpl(Integer type, Object... params) {
		mListener.adShown(type);
	}

	@Override
	public void adShown(int type) {
		success(type);
	}

	@Override
	public void adStart(int type) {
		if (!isCancelled()) mListener.adStart(type);
	}

	@Override
	public void noAdsAvailable(int adType, int errorNum) {
		fail(adType, errorNum);
	}
}
