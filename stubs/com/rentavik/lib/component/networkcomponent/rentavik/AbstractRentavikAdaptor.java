// Stand-in for the Rentavik SDK's AbstractRentavikAdaptor (not in the tree): keeps the ad server's response and reports a failed launch as a failed load.
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.content.Context;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.activitylauncher.IActivityLauncherSource;
import com.rentavik.lib.network.beans.ResponseBean;

import java.util.Map;

abstract class AbstractRentavikAdaptor extends AbstractAdaptor implements IActivityLauncherSource {
	private ResponseBean mResponse;
	private ResponseBean.ResponseData mResponseData;

	AbstractRentavikAdaptor(Context context, String viewId) {
		super(context, viewId);
	}

	@Override
	protected void checkParameters(Map<String, ?> response) throws IllegalArgumentException {
		checkNotNull(response, "response can not be null");
		mResponse = new ResponseBean(response);
		mResponseData = new ResponseBean.ResponseData(response);
	}

	ResponseBean getFullResponse() {
		return mResponse;
	}

	ResponseBean.ResponseData getResponseData() {
		return mResponseData;
	}

	/** A URL that replaces the response's own, or null. */
	protected String getOverridenLocationUrl() {
		return null;
	}

	public boolean isAllowedToLaunch() {
		return true;
	}

	public void beforeLaunch() {
	}

	public void onSuccesToLaunch() {
	}

	public void onFailToLaunch(String cause) {
		getAdaptorListener().failedToLoad(getNetworkName(), true, cause);
	}

	public void onActivityNotFound(String cause) {
		onFailToLaunch(cause);
	}
}
