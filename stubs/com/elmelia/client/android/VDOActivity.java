// Stand-in for the elmelia ad client's VDOActivity (not in the tree): hosts AdActivityHelper for a pre-app video ad.
package com.elmelia.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class VDOActivity extends Activity {
	private AdActivityHelper helper;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		helper = new AdActivityHelper(this, AdType.preapp, null);
		helper.selectAd();
		helper.onDestroy(); // builds the screen
	}

	@Override
	protected void onResume() {
		super.onResume();
		helper.onResume();
	}

	@Override
	protected void onPause() {
		helper.onPause();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return helper.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
