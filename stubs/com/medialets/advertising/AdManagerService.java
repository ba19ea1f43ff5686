// Stand-in for the Medialets SDK's AdManagerService (not in the tree): a bound service with the private names MedialetsAdaptor reaches by reflection (setApplicationId, runSync, f); with no ad server a sync fails at once.
package com.medialets.advertising;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class AdManagerService extends Service {
	public class AdBinder extends Binder {
		public AdManagerService getService() {
			return AdManagerService.this;
		}
	}

	private final ThriftSource f = new ThriftSource();
	private String applicationId;

	@Override
	public IBinder onBind(Intent intent) {
		return new AdBinder();
	}

	private void setApplicationId(String id) {
		applicationId = id;
	}

	private void runSync() {
		AdManager.SyncListener l = AdManager.getInstance().mSyncListener;
		if (l != null) {
			l.onSyncStarted();
			l.onSyncFailed(-1);
		}
	}
}
