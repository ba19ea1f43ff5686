/*
 * Abstract base for ad views that keeps the hosting activity and ad type given to its constructor;
 * subclasses supply dialogs, key handling, lifecycle callbacks, config and type.
 */
package com.elmelia.client.android;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

abstract class AdViewBase extends AdHost {
	Activity activity;
	AdType adType;
	
	AdViewBase(Activity activity, AdType aType){
		this.activity = activity;
		this.adType = aType;
	}
	
	AdViewBase() {
	}
	
	abstract Dialog onCreateDialog(int id);
	abstract void close();
	abstract boolean onKeyDown(int keyCode, KeyEvent event);
	abstract void onResume();
	abstract void onPause();
	abstract void onDestroy();
	abstract AdConfig getConfig();
	abstract AdType getAdType();
}
