// Stand-in for the Rentavik SDK's IActivityLauncherSource (not in the tree): supplies and hears about an activity ActivtyLauncher starts.
package com.rentavik.lib.component.activitylauncher;

import android.content.Intent;

public interface IActivityLauncherSource {
	boolean isAllowedToLaunch();

	void beforeLaunch();

	Intent getIntent();

	void onSuccesToLaunch();

	void onFailToLaunch(String cause);

	void onActivityNotFound(String cause);
}
