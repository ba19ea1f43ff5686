/*
 * Passes in-app billing broadcasts on to the billing service, but only while
 * GS60_MicrotransactionMgr.gs60_billing_service is set and the intent is not null. Purchase-state
 * and response-code intents are sent to the service unchanged. An in-app notify is repackaged as a
 * "GET_PURCHASE_INFORMATION" intent.
 */
package com.pellerio.BigWinSlots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GS60_Android_MicrotransactionMgr_BillingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (GS60_MicrotransactionMgr.gs60_billing_service == null)
			return;
		if (intent == null)
			return;
		
		
		String action = intent.getAction();
		if (action.equals("com.android.vending.billing.PURCHASE_STATE_CHANGED")) {
			intent.setClass(context, GS60_Android_MicrotransactionMgr_BillingService.class);
			context.startService(intent);
		} else if (action.equals("com.android.vending.billing.IN_APP_NOTIFY")) {
			// Only the notification id is carried over; other extras on the incoming intent are
			// not copied.
			String notifyId = intent.getStringExtra("notification_id");
			Intent new_intent = new Intent("com.pellerio.GET_PURCHASE_INFORMATION");
			new_intent.setClass(context, GS60_Android_MicrotransactionMgr_BillingService.class);
			new_intent.putExtra("notification_id", notifyId);
			context.startService(new_intent);
		} else if (action.equals("com.android.vending.billing.RESPONSE_CODE")) {
			intent.setClass(context, GS60_Android_MicrotransactionMgr_BillingService.class);
			context.startService(intent);
		}
		
	}

}
