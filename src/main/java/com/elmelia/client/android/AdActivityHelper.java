/*
 * Runs a full-screen ad inside an activity. The onDestroy override builds a black ViewFlipper with
 * the ad's video view as child 0. handleAction then reacts to numbered player actions: it can flip
 * to a Talk2Me view in portrait, open the ad's canvas URL, report a start or a missing ad to VDO,
 * or finish the activity. Key, resume, pause, dialog and close callbacks go to whichever Listener
 * is set, and after the flip that listener is the Talk2Me view.
 */
package com.elmelia.client.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.elmelia.client.android.AdHelper.Logger;
import com.elmelia.client.android.PlistParser.Ad;

final class AdActivityHelper extends AdViewBase {
	/**
	 * Target of every forwarded callback; with no listener set, the helper returns null or false,
	 * or does nothing.
	 */
	interface Listener {
		boolean onKey(int theKey, KeyEvent event);

		void onResume();

		void onPause();

		void setupLayout();

		Dialog createDialog(int dialogueId);
	}

	private String adKind;
	private StoppingViewFlipper layout;
	private Ad ad;
	private Listener listener;
	private AdVideoView adView;
	private Talk2MeView talk2me;
	/**
	 * 0 while the video is the shown child, 1 after flipping to the Talk2Me view; the checks on it
	 * keep showNext and the portrait switch from running twice.
	 */
	private int state;

	private AdActivityHelper() {
	}

	AdActivityHelper(Activity activity, AdType adType, String type) {
		super(activity, adType);
		adKind = type;
	}

	@Override
	Dialog onCreateDialog(int dialogId) {
		if (listener != null) {
			return listener.createDialog(dialogId);
		} else {
			return null;
		}

	}

	@Override
	void close() {
		if (listener != null) {
			listener.setupLayout();
		}
	}

	@Override
	boolean onKeyDown(int keyCode, KeyEvent event) {
		if (listener != null) {
			return listener.onKey(keyCode, event);
		} else {
			return false;
		}
	}

	@Override
	void onResume() {
		if (listener != null) {
			listener.onResume();
		}
	}

	@Override
	void onPause() {
		if (listener != null) {
			listener.onPause();
		}
	}

	@Override
	void onDestroy() {
		Logger.debug(this, "SETUPLAYOUT IS BEING CALLED");
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);

		layout = new StoppingViewFlipper(activity);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		layout.setBackgroundColor(Color.BLACK);

		adView = new AdVideoView(activity, this);
		layout.addView(adView.getView(), 0, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// The incoming child slides in from one full width to the left, and the outgoing one
		// slides one width to the right, each over 500 ms.
		Animation right = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		Animation left = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		right.setDuration(500);
		left.setDuration(500);
		layout.setInAnimation(right);
		layout.setOutAnimation(left);
		adView.start();
		activity.setContentView(layout);
		state = 0;
	}

	/**
	 * Kind "talk2me" or "preapp" yields a fixed ad built on the spot around a file under external
	 * storage. Any other non-null kind leaves ad as it was, and a null kind asks PlistParser for a
	 * random ad of this type.
	 */
	Ad selectAd() {
		if (adKind != null) {
			if (adKind.equals("talk2me"))
				ad = new PlistParser().new Ad("1",
						Environment.getExternalStorageDirectory()
								+ "/demo/vampire.mp4",
						null, 
						null, 
						"http://www.imdb.com/title/tt1666186/", 
						null,
						-1,
						null, 
						null,
						"http://localhost:8080/sdcard/demo/ttm/ttm.html");
			else if (adKind.equals("preapp"))
				ad = new PlistParser().new Ad("2",
						Environment.getExternalStorageDirectory() + "/demo/pop.mp4",
						null,
						null, 
						"http://cdn.example/advertisements/pop/", 
						null,
						-1,
						null, 
						null, 
						null);
		} else {
			this.ad = PlistParser
					.findRandomAdToPlay(activity, adType, false);
		}
		return ad;
	}

	void dismissDialog(int dialogId) {
		activity.dismissDialog(dialogId);
	}

	void handleAction(int action) {

		switch (action) {
		// skipped or completed
		case 1:
		case 3:
			Logger.debug(this, "Either skipped or Completed = " + action
					+ "\t and talk2me = " + talk2me);
			if (talk2me != null) {
				if (state != 1) {
					layout.showNext();
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					listener = talk2me;
					state = 1;
				}
				// Dropping the video leaves the Talk2Me view as the only child, which is what lets
				// action 16 add the video back at index 1 and flip to it.
				layout.removeView(adView.getView());
				talk2me.close();
			} else {
				Logger.debug(this, "Finishinh the activity");
				activity.finish();
			}
			break;
		// click-through
		case 2:
			if (talk2me != null) {
				if (state != 1) {
					layout.showNext();
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					listener = talk2me;
					state = 1;
				}
				layout.removeView(adView.getView());
				talk2me.loadAdUrl();

			} else {
				// Without a Talk2Me view, a click finishes the activity whether or not a canvas
				// URL was opened.
				if (ad != null && ad.canvasUrl != null) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri
							.parse(ad.canvasUrl));
					activity.startActivity(i);
				}
				activity.finish();
			}
			break;
		// ad started
		case 4:
			// The Talk2Me view is created once, only while the video is the sole child and only
			// for an ad with a talk2meUrl; it sits at index 1 so the next showNext reaches it.
			if (layout.getChildCount() <= 1 && ad != null
					&& ad.talk2meUrl != null) {
				if (talk2me == null) {
					talk2me = new Talk2MeView(activity, this);
					layout.addView(talk2me.getView(), 1, new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				}
			}
			if (adType == AdType.preapp) {
				VDO.adStart(44289);
			} else {
				VDO.adStart(44290);
			}
			break;
		// no ad to show
		case 5:
			if (adType == AdType.preapp) {
				VDO.noAdsAvailable(44289, 0);
			} else {
				VDO.noAdsAvailable(44290, 0);
			}
			activity.finish();
			break;
		// back to the video in landscape
		case 16:
			// Runs only after the video was removed, leaving one child; the video then returns at
			// index 1 in landscape and state goes back to 0.
			if (layout.getChildCount() <= 1 && adView != null) {
				layout.addView(adView.getView(), 1, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				layout.showNext();
				state = 0;
			}
			break;
		default:
			Logger.debug(this, "Unexpected Action " + action);
			break;
		}
	}

	void setListener(Listener l) {
		listener = l;
	}

	@Override
	Ad getConfig() {
		return ad;
	}

	@Override
	AdType getAdType() {
		return adType;
	}
}
