// Stand-in for the Rentavik SDK's SdCardWatchingService (not in the tree): a receiver for media mount events that tells the listeners whether the SD card is writable.
package com.rentavik.lib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.rentavik.lib.util.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SdCardWatchingService {
	public interface IWatcherNotificator {
		void notifySdCardStateChanged(boolean canWrite);
	}

	private static final List<IWatcherNotificator> LISTENERS = new CopyOnWriteArrayList<IWatcherNotificator>();
	private static BroadcastReceiver sReceiver;

	public static synchronized void startWatching(Context ctx) {
		if (sReceiver == null) {
			sReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent i) {
					for (IWatcherNotificator l : LISTENERS) l.notifySdCardStateChanged(Utils.canWriteToSDCard());
				}
			};
			IntentFilter f = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
			f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			f.addAction(Intent.ACTION_MEDIA_REMOVED);
			f.addDataScheme("file");
			ctx.getApplicationContext().registerReceiver(sReceiver, f, Context.RECEIVER_NOT_EXPORTED);
		}
	}

	public static void addNotificationListener(IWatcherNotificator l) {
		LISTENERS.add(l);
	}
}
