// Stand-in for the Rentavik SDK's ActivtyLauncher (not in the tree): starts its source's intent if the source allows it.
package com.rentavik.lib.component.activitylauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.rentavik.lib.util.LoggerExt;

public final class ActivtyLauncher {
	private final IActivityLauncherSource mSource;
	private final Context mContext;
	private String mTag = "ActivtyLauncher";

	public ActivtyLauncher(IActivityLauncherSource source, Context context) {
		mSource = source;
		mContext = context;
	}

	public ActivtyLauncher setTag(String tag) {
		mTag = tag;
		return this;
	}

	public void launchActivity() {
		if (!mSource.isAllowedToLaunch()) {
			mSource.onFailToLaunch("Activity is not allowed to launch now.");
			return;
		}
		mSource.beforeLaunch();
		Intent intent = mSource.getIntent();
		if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
			mSource.onSuccesToLaunch();
		} catch (ActivityNotFoundException e) {
			LoggerExt.getInstance().logError(mTag, "Activity not found: {0}", intent.getComponent());
			mSource.onActivityNotFound(String.valueOf(intent.getComponent()));
		}
	}
}
