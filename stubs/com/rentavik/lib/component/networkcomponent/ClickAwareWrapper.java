// Stand-in for the Rentavik SDK's ClickAwareWrapper (not in the tree): a frame around an ad view that reports a tap on it as a click.
package com.rentavik.lib.component.networkcomponent;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.rentavik.lib.component.IRentavikAdaptorListener;

public final class ClickAwareWrapper extends FrameLayout {
	private final IRentavikAdaptorListener mListener;
	private final String mNetwork;

	public ClickAwareWrapper(Context context, IRentavikAdaptorListener listener, String viewId, String network) {
		super(context);
		setTag(viewId);
		mListener = listener;
		mNetwork = network;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) mListener.adWasClicked(mNetwork, false);
		return false;
	}
}
