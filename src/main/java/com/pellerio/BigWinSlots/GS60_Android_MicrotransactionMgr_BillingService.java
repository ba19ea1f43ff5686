package com.pellerio.BigWinSlots;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service that sends in-app billing requests to the Market billing service and receives its
 * broadcasts. The binder, the applet and both request tables are static, so an instance the system
 * creates with the no-arg constructor shares them with the one built around the applet.
 */
public class GS60_Android_MicrotransactionMgr_BillingService extends Service  implements ServiceConnection {
	private static IMarketBillingService mService;

	private static GS60_Applet applet;
	
	public GS60_Android_MicrotransactionMgr_BillingService() {
	}

	public GS60_Android_MicrotransactionMgr_BillingService(GS60_Applet _applet) {
		super();
		// Kept in a static field so that later system-created instances, which never receive an
		// applet, still reach it in onStart and checkResponseCode.
		applet = _applet;
	}



	/**
	 * Gives an instance made with new a base context, so bindService and getPackageName work. A
	 * ContextWrapper accepts a base context only once, so call this once per instance.
	 */
	public void setContext(Context context) {
		attachBaseContext(context);
	}




	@Override
	public IBinder onBind(Intent i) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// Until gs60_billing_service is set, every incoming start intent is ignored.
		if (GS60_MicrotransactionMgr.gs60_billing_service != null)
		{
			if (intent == null) {
				return;
			}

			String action = intent.getAction();


			if (action.equals("com.pellerio.GET_PURCHASE_INFORMATION")) {
				String notifyId = intent.getStringExtra("notification_id");

				getPurchaseInformation(startId, new String[] { notifyId });
			} else if (action.equals("com.android.vending.billing.PURCHASE_STATE_CHANGED")) {

				purchaseStateChanged(intent, startId);


			} else if (action.equals("com.android.vending.billing.RESPONSE_CODE")) {
				checkResponseCode(intent);
			}

		}



	}

	public boolean checkBillingSupported()
	{
		return new CheckBillingSupported().runRequest();
	}


	public boolean restoreTransactions(){

		return new RestoreTransactions().runRequest();
	}
	public boolean requestPurchase(String productId){

		return new RequestPurchase(productId).runRequest();
	}
	public boolean getPurchaseInformation(int startId, String[] notifyIds){
		return new GetPurchaseInformation(startId, notifyIds).runRequest();
	}

	private boolean confirmNotifications(int startId, String[] notifyIds){
		return new ConfirmNotifications(startId, notifyIds).runRequest();
	}



	private boolean bindToMarketBillingService() {
		try {
			boolean bindResult = bindService(
					new Intent("com.android.vending.billing.MarketBillingService.BIND"),
					this,Context.BIND_AUTO_CREATE);

			if (bindResult) {
				return true;
			} else {

				return false;
			}
		} catch (SecurityException e) {

			return false;
		}
	}





	private void purchaseStateChanged(Intent intent, int startId) {
		String signedData = intent.getStringExtra("inapp_signed_data");
		String signature = intent.getStringExtra("inapp_signature");
		if (signedData == null) {
			return;
		}

		JSONObject json = null;
		long nonce = 0;
		JSONArray orders = null;
		int numTransactions = 0;
		try {
			json = new JSONObject(signedData);
			// optLong yields 0 when "nonce" is absent, and that 0 still goes through the
			// known-nonce check below.
			nonce = json.optLong("nonce");
			orders = json.optJSONArray("orders");
			if (orders != null) {
				numTransactions = orders.length();
			}
			
		} catch (JSONException e) {
			return;
		}
		// A response whose nonce was not issued here is dropped whole: no callbacks, no nonce
		// removal and no confirmation.
		if (!GS60_MicrotransactionMgr.isNonceKnown(nonce)) {
			return;
		}


		
		ArrayList<String> notifyList = new ArrayList<String>();

		// A malformed order ends the loop, but orders already processed keep their callbacks.
		// Their notification ids are still confirmed and the nonce is still removed.
		for (int i = 0; i < numTransactions; i++) {
			try {
				JSONObject order = orders.getJSONObject(i);
				PurchaseState purchaseState = PurchaseState
						.valueOf(order.getInt("purchaseState"));
				String productId = order.getString("productId");
				String packageName = order.getString("packageName");
				long purchaseTime = order.getLong("purchaseTime");
				String orderId = order.optString("orderId", "");
				if (order.has("notificationId")) {
					String notifyId = order.getString("notificationId");
					notifyList.add(notifyId);
				}
				String developerPayload = order.optString(
						"developerPayload", null);

				// Returning here leaves the nonce registered and confirms none of the
				// notifications.
				if (applet == null || applet.m_GS60_MicrotransactionMgr == null)
					return;
				if (applet.menu_mgr == null)
					return;

				int user_int = Integer.MIN_VALUE;
				applet.m_GS60_MicrotransactionMgr.temp_purchase_user_int = user_int;
				// purchaseTime is reused from here on as the callback status
				if (purchaseState == PurchaseState.PURCHASED) {



					// The callback status is 1 for a purchase while purchase_attempted is set, 2
					// for one without it, 4 for a refund and 3 for anything else.
					if (GS60_MicrotransactionMgr.purchase_attempted) {
						purchaseTime=1;
						//we look up the id so that it can be deleted from the queue.
						applet.m_GS60_MicrotransactionMgr.HELPER_UserIntQueue_Lookup(productId, true);
					}
					else
					{
						purchaseTime=2;
					}

				}
				else if (purchaseState == PurchaseState.REFUNDED)
				{
					purchaseTime=4;
				}
				else //must be canceled...
				{
					purchaseTime=3;
					applet.m_GS60_MicrotransactionMgr.HELPER_UserIntQueue_Lookup(productId, true);
				}
				applet.menu_mgr.PROJ_Microtransaction_Callback((int)purchaseTime, productId, 1, GS60_MicrotransactionMgr.purchase_attempted);

			} catch (JSONException e) {
				break;
			}
		}

		GS60_MicrotransactionMgr.removeNonce(nonce);

		// Notifications are acknowledged only while purchase_attempted is set. Without it they
		// stay unconfirmed.
		if (!notifyList.isEmpty() && GS60_MicrotransactionMgr.purchase_attempted) {
			String[] notifyIds = notifyList.toArray(new String[notifyList
					.size()]);
			confirmNotifications(startId, notifyIds);
		}		  
	}



	private void checkResponseCode(Intent intent) {

		if (applet == null)
			return;
		if (applet.menu_mgr == null)
			return;		

		// Only ids >= 0 are ever stored, so a missing id (-1) never finds a request.
		long requestId = intent.getLongExtra("request_id", -1);
		BillingRequest request = mSentRequests.get(requestId);
		// A missing code defaults to RESULT_ERROR, ordinal 6.
		int intResponseCode = intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal());

		ResponseCode responseCode = ResponseCode.valueOf(intResponseCode);

		if (request != null) {
			request.responseCodeReceived(responseCode);
			if (responseCode != ResponseCode.RESULT_OK)
			{


				if (responseCode == ResponseCode.RESULT_USER_CANCELED)
				{
					// network_result_code is 1 for a user cancel and 0 for every other failure,
					// and each such failure reports status 3.
					GS60_MicrotransactionMgr.network_result_code = 1;
				}
				else
				{
					GS60_MicrotransactionMgr.network_result_code = 0;		
				}
				String productId = intent.getStringExtra("notification_id");  //the notification id slot is passed where the product id goes

				applet.menu_mgr.PROJ_Microtransaction_Callback(3, productId, 1, GS60_MicrotransactionMgr.purchase_attempted);				
			}

		}
		// Removed whether or not the request was found, so each id is handled once.
		mSentRequests.remove(requestId);
	}

	/**
	 * unbindService throws IllegalArgumentException when not bound. Swallowing it makes calling
	 * this while unbound a no-op.
	 */
	public void unbindService()
	{
		try {
			unbindService(this);
		} catch (IllegalArgumentException e) {
		}
	}


	/**
	 * All pending requests that are waiting for this service to become
	 * connected.
	 */
	private static LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

	/**
	 * All the requests that have been sent to Android Market and are still
	 * waiting for a response code.
	 */    
	private static HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();


	/**
	 * Runs queued requests in FIFO order. If one cannot run, it stays at the head, a rebind is
	 * started, and the rest wait for the next connection.
	 */
	private void runPendingRequests() {
		int maxStartId = -1;
		for (;;) {
			BillingRequest request = mPendingRequests.peek();
			if (request == null) {
				break;
			}
			if (request.runIfConnected()) {

				// Remove the request
				mPendingRequests.remove();

				if (maxStartId < request.getStartId()) {
					maxStartId = request.getStartId();
				}
			} else {
				// The service crashed for some reason. Rebind to it.
				bindToMarketBillingService();
				return;
			}
		}

		// Requests built with startId -1 never raise maxStartId, so a queue holding only those
		// does not stop the service.
		if (maxStartId >= 0) {
			// Stop the service after we're done with all the pending requests.
			stopSelf(maxStartId);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {


		mService = IMarketBillingService.Stub.asInterface(service);
		runPendingRequests();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

		// With the binder cleared, the next runRequest binds again and queues instead of calling
		// through.
		mService = null;

	}

	/**
	 * valueOf(int) indexes by declaration order, so the order must match the numeric codes the
	 * service sends. Reordering remaps every code.
	 */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE,   RESULT_DEVELOPER_ERROR,  RESULT_ERROR;

		// An out-of-range response code is treated as an error

		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = values();
			if (index < 0 || index >= values.length) {
				return RESULT_ERROR;
			}
			return values[index];
		}
	}

	public enum PurchaseState {
		// Responses to requestPurchase or restoreTransactions.
		PURCHASED, // User was charged for the order.
		CANCELED, // The charge failed on the server.
		REFUNDED; // User received a refund for the order.

		/**
		 * Unknown states map to CANCELED, which takes the status 3 path.
		 */
		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = values();
			if (index < 0 || index >= values.length) {
				return CANCELED;
			}
			return values[index];
		}
	}


	/**
	 * Inner class so requests can reach the outer service's binder, getPackageName and bind call.
	 */
	public abstract class BillingRequest {
		private final int mStartId;
		/**
		 * Run request here.
		 * 
		 * @return request Id corresponding to the request.
		 */
		protected abstract long run() throws RemoteException;

		/**
		 * Called when the response code for the request is received. This is
		 * called for both successful and unsuccessful requests.
		 */
		protected void responseCodeReceived(ResponseCode responseCode) {
		}

		protected long mRequestId;

		/**
		 * @param startId
		 *            the start ID for this request
		 */
		public BillingRequest(int startId) {
			mStartId = startId;
		}

		/**
		 * @return the startId associated with this request
		 */
		public int getStartId() {
			return mStartId;
		}

		/**
		 * @return false if the process of sending a new BillingRequest should
		 *         be aborted.
		 */

		public boolean runRequest() {
			// Returns false only when binding also fails, and in that case the request is not
			// queued.
			if (runIfConnected()) {
				return true;
			}

			if (bindToMarketBillingService()) {
				// Add a pending request to run when the service is connected.
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		/**
		 * Try running the request directly if the service is already connected. 
		 * @return true if the request was run, or false if the service is not
		 *         yet connected.
		 */        
		public boolean runIfConnected() {
			if (mService != null) {
				try {
					mRequestId = run();
					// A negative id means no RESULT_CODE broadcast is tracked for this request.
					if (mRequestId >= 0) {                         
						mSentRequests.put(mRequestId, this);
					}
					return true;
				} catch (RemoteException e) {
				    onRemoteException(e);
				}
			}
			return false;
		}        

		/**
		 * Called when RemoteException is received.
		 */
		protected void onRemoteException(RemoteException e) {
			// Clearing the binder makes the next request rebind.
			mService = null;
		}

		protected Bundle makeRequestBundle(String method) {
			Bundle request = new Bundle();
			request.putString("BILLING_REQUEST", method);
			request.putInt("API_VERSION", 1);
			request.putString("PACKAGE_NAME", getPackageName());
			return request;
		}

		protected void logResponseCode(String method, Bundle response) {
			int responseCodeIndex = response.getInt("RESPONSE_CODE");
			ResponseCode responseCode = ResponseCode.valueOf(responseCodeIndex);
		}

	}

	/**
	 * Wrapper class for the checkBillingSupported function call.
	 */
	class CheckBillingSupported extends BillingRequest {
		public CheckBillingSupported() {
			// This object is never created as a side effect of starting this
			// service so we pass -1 as the startId to indicate that we should
			// not stop this service after executing this request.
			super(-1);
		}

		@Override
		protected long run() throws RemoteException {
			Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
			Bundle response = mService.sendBillingRequest(request);
			logResponseCode("CheckBillingSupported", response);
			int responseCodeIndex = response.getInt("RESPONSE_CODE");
			ResponseCode responseCode = ResponseCode.valueOf(responseCodeIndex);
			// The support flag is set synchronously from the immediate response. Returning -1
			// keeps this request out of mSentRequests.
			GS60_MicrotransactionMgr.gs60_billing_supported = (responseCode == ResponseCode.RESULT_OK);
			return -1L;
		}
	}



	class RestoreTransactions extends BillingRequest {
		/** for restoreTransactions function. */
		long mNonce;
		public RestoreTransactions() {
			// This object is never created as a side effect of starting this
			// service so we pass -1 as the startId to indicate that we should
			// not stop this service after executing this request.
			super(-1);
		}

		@Override
		protected long run() throws RemoteException {
			mNonce = GS60_MicrotransactionMgr.generateNonce();
			Bundle request = makeRequestBundle("RESTORE_TRANSACTIONS");
			request.putLong("NONCE", mNonce);
			Bundle response = mService.sendBillingRequest(request);
			logResponseCode("restoreTransactions", response);
			return response.getLong("REQUEST_ID", -1L);
		}

		@Override
		protected void onRemoteException(RemoteException e) {
			super.onRemoteException(e);
			// Drops the nonce issued by run, because no response will carry it.
			GS60_MicrotransactionMgr.removeNonce(mNonce);
		}
	}

	/**
	 * Wrapper class for a purchase intent.
	 */
	class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		
		public RequestPurchase(String itemId)
		{
			this(itemId, null);
		}
		public RequestPurchase(String itemId, String developerPayload) {
			// This object is never created as a side effect of starting this
			// service so we pass -1 as the startId to indicate that we should
			// not stop this service after executing this request.
			super(-1);
			mProductId = itemId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		protected long run() throws RemoteException {
			Bundle request = makeRequestBundle("REQUEST_PURCHASE");
			request.putString("ITEM_ID", mProductId);
			
			Bundle response = mService.sendBillingRequest(request);
			PendingIntent pendingIntent = (PendingIntent) response
			.getParcelable("PURCHASE_INTENT");
			// Without a purchase intent no page is shown and nothing is tracked.
			if (pendingIntent == null) {
				return -1;
			}
			Intent intent = new Intent();
			GS60_MicrotransactionMgr.activeItemPurchasePage(pendingIntent, intent);
			return response.getLong("REQUEST_ID", -1L);
		}
	}

	class ConfirmNotifications extends BillingRequest {
		final String[] mNotifyIds;

		public ConfirmNotifications(int startId, String[] notifyIds) {
			// This startId comes from onStart, so finishing the request lets runPendingRequests
			// call stopSelf.
			super(startId);
			mNotifyIds = notifyIds;
		}

		@Override
		protected long run() throws RemoteException {
			Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
			request.putStringArray("NOTIFY_IDS", mNotifyIds);
			Bundle response = mService.sendBillingRequest(request);
			logResponseCode("confirmNotifications", response);
			return response.getLong("REQUEST_ID", -1L);
		}
	}

	/**
	 * Wrapper class for the getPurchaseInformation function call.
	 */
	class GetPurchaseInformation extends BillingRequest {
		
		long mNonce;        
		
		final String[] mNotifyIds;

		public GetPurchaseInformation(int startId, String[] notifyIds) {
			super(startId);
			mNotifyIds = notifyIds;
		}

		@Override
		protected long run() throws RemoteException {
			Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
			// A fresh nonce is issued on every run. On a remote failure it is removed again by
			// onRemoteException.
			mNonce = GS60_MicrotransactionMgr.generateNonce();
			request.putLong("NONCE", mNonce);
			request.putStringArray("NOTIFY_IDS", mNotifyIds);
			Bundle response = mService.sendBillingRequest(request);
			logResponseCode("GetPurchaseInformation", response);
			int response_code = response.getInt("RESPONSE_CODE");
			return response.getLong("REQUEST_ID", -1L);
		}

		@Override
		protected void onRemoteException(RemoteException e) {
			super.onRemoteException(e);
			GS60_MicrotransactionMgr.removeNonce(mNonce);
		}
	}

}
