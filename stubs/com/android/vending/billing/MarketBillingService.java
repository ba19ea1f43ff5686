// Stand-in for the Android Market's billing service (a billing service, not rebuilt). Billing is
// supported, but no purchase is paid: each purchase request gets a checkout page that does nothing
// and is answered at once with the Market's RESPONSE_CODE broadcast RESULT_USER_CANCELED, unless a test's own call has set grantPurchases,
// in which case the Market's IN_APP_NOTIFY and PURCHASE_STATE_CHANGED broadcasts report the item
// as purchased.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketBillingService extends Service {
	public static final String BIND = "com.android.vending.billing.MarketBillingService.BIND";
	public static boolean grantPurchases;
	private static long next_request_id = 1;
	private String purchased_item;
	private String purchasing_package;

	@Override
	public IBinder onBind(Intent intent) {
		return new IMarketBillingService.Stub() {
			public Bundle sendBillingRequest(Bundle request) {
				Bundle response = new Bundle();
				response.putInt("RESPONSE_CODE", 0);
				String method = request.getString("BILLING_REQUEST");
				if ("CHECK_BILLING_SUPPORTED".equals(method))
					return response;
				long id = next_request_id++;
				response.putLong("REQUEST_ID", id);
				String pkg = request.getString("PACKAGE_NAME");
				if ("REQUEST_PURCHASE".equals(method)) {
					// the checkout page: here the answer below comes at once
					response.putParcelable("PURCHASE_INTENT", PendingIntent.getBroadcast(MarketBillingService.this, 0,
							new Intent("com.android.vending.billing.CHECKOUT"), PendingIntent.FLAG_IMMUTABLE));
					if (grantPurchases) {
						purchased_item = request.getString("ITEM_ID");
						purchasing_package = pkg;
						send(pkg, new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", "n" + id));
					} else {
						send(pkg, new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", id).putExtra("response_code", 1));
					}
				} else if ("GET_PURCHASE_INFORMATION".equals(method) && purchased_item != null) {
					try {
						JSONObject order = new JSONObject().put("notificationId", request.getStringArray("NOTIFY_IDS")[0])
								.put("orderId", "o" + id).put("packageName", purchasing_package).put("productId", purchased_item)
								.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0);
						JSONObject data = new JSONObject().put("nonce", request.getLong("NONCE")).put("orders", new JSONArray().put(order));
						purchased_item = null;
						// The signature is empty, where the Market signs the signed data.
						send(pkg, new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").putExtra("inapp_signed_data", data.toString()).putExtra("inapp_signature", ""));
					} catch (Exception e) {
					}
				}
				return response;
			}
		};
	}

	private void send(String pkg, Intent intent) {
		intent.setPackage(pkg);
		sendBroadcast(intent);
	}
}
