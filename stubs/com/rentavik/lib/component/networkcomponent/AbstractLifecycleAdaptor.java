// Stand-in for the Rentavik SDK's AbstractLifecycleAdaptor (not in the tree): passes an ad network's success and failure on until it is cancelled.
package com.rentavik.lib.component.networkcomponent;

import com.rentavik.lib.util.LoggerExt;

public abstract class AbstractLifecycleAdaptor<T> {
	private final String mTag;
	private volatile boolean mCancelled;

	protected AbstractLifecycleAdaptor(String tag) {
		mTag = tag;
	}

	protected abstract void invokeFailImpl(T object, Object... params);

	protected abstract void invokeSuccessImpl(T object, Object... params);

	protected void success(T object, Object... params) {
		if (!isCancelled()) invokeSuccessImpl(object, params);
	}

	protected void fail(T object, Object... params) {
		if (!isCancelled()) invokeFailImpl(object, params);
	}

	public boolean isCancelled() {
		return mCancelled;
	}

	public void cancel() {
		LoggerExt.getInstance().logDebug(mTag, "Cancelled.");
		mCancelled = true;
	}
}
