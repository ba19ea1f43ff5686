// Stand-in for the Rentavik SDK's RentavikFullscreenActivity (not in the tree): hosts ScriptFullscreen (imlementationIdKey 1) or VideoFullscreen (3) and passes its events on.
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class RentavikFullscreenActivity extends Activity {
	interface IFullscreenView {
		void onCreate(Bundle savedInstanceState, Activity activity);

		boolean onKey(Activity activity, int keyCode, KeyEvent event);

		boolean onTouchEvent(Activity activity, MotionEvent event);

		void onPause(Activity activity);

		void onResume(Activity activity);

		void onDestroy(Activity activity);
	}

	private IFullscreenView mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = getIntent().getIntExtra("imlementationIdKey", 0);
		mView = id == VideoFullscreen.IMPLEMENTATION_ID ? new VideoFullscreen() : new ScriptFullscreen();
		mView.onCreate(savedInstanceState, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mView.onKey(this, keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mView.onTouchEvent(this, event) || super.onTouchEvent(event);
	}

	@Override
	protected void onPause() {
		mView.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mView.onResume(this);
	}

	@Override
	protected void onDestroy() {
		mView.onDestroy(this);
		super.onDestroy();
	}
}
