/*
 * Queues and persists per-purchase user integers, polls an update server for item prices, and
 * hands purchase requests to the billing service. Init sets up the billing service, looks up
 * startIntentSender by reflection, checks billing support and loads the queue from disk. After
 * that, process() must be called repeatedly to drive price polling. purchase() stores the user
 * integer in a fixed queue of 128 slots that is rewritten to disk on each change, and
 * HELPER_UserIntQueue_Lookup later recovers it by item ID into temp_purchase_user_int. Static
 * members hold the billing service, the reflected method and the set of issued nonces.
 */
package com.pellerio.BigWinSlots;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashSet;

class GS60_MicrotransactionMgr
{
	// -----------------------------------------------------
	//	Member variables
	// -----------------------------------------------------

	private GS60_Applet            applet;

	/**
	 * Parallel arrays where slot j pairs an item ID with its user integer. Filled entries are kept
	 * packed from index 0, so the first null ID marks the end of the queue for lookup, save and
	 * load.
	 */
	private StringBuffer[] queued_purchase_item_id		= new StringBuffer[128];
	private int[]		   queued_purchase_user_int		= new int[128];

	private int			   item_total_num = 0;
	/**
	 * Filled by a successful price poll. Index i of item_ids matches index i of item_prices, and
	 * only the first item_total_num entries are read.
	 */
	private StringBuffer[] item_ids;
	private StringBuffer[] item_prices;

	public static GS60_Android_MicrotransactionMgr_BillingService gs60_billing_service;

	public  static boolean gs60_billing_supported;
	public  static boolean purchase_attempted;

	// Context.startIntentSender, looked up by reflection
	private static Method mStartIntentSender;
	private static Object[] mStartIntentSenderArgs = new Object[5];
	private static final Class[] START_INTENT_SENDER_SIG = new Class[] {
		IntentSender.class, Intent.class,
		int.class, int.class, int.class
	};

	/**
	 * Kept only in memory, so nonces issued before the process restarts are not known afterwards.
	 */
	private static HashSet<Long> sKnownNonces = new HashSet<Long>();
	private static final SecureRandom sRand = new SecureRandom();

	public int temp_purchase_user_int;
	/**
	 * Reads length-prefixed entries until it meets a length of zero or has read 128 entries,
	 * turning each byte into one char.
	 */
	public void HELPER_UserIntQueue_Load(FileInputStream handle) {
		int i,len,j;
		for (j=0; j < 128; j++) {
			len = applet.LoadSave_ReadS32(handle);

			if (len == 0) {
				break;
			}

			queued_purchase_item_id[j] = new StringBuffer();
			for (i=0; i < len; i++) {
				queued_purchase_item_id[j].append((char)applet.LoadSave_ReadU8(handle));
			}
			queued_purchase_user_int[j] = applet.LoadSave_ReadS32(handle);
		}
	}
	public void HELPER_UserIntQueue_Save(FileOutputStream handle) {
		int i,len,j;
		for (j=0; j < 128;j++) {
			// no data?
			if (queued_purchase_item_id[j] == null) {
				// A zero length ends the list. A full queue of 128 entries is written without it,
				// and the load loop accepts that by stopping at 128.
				applet.LoadSave_Write32(handle, 0);
				break;
			}

			// write the ID
			len = queued_purchase_item_id[j].length();
			applet.LoadSave_Write32(handle, len);
			for (i=0; i < len; i++) {
				// Only the low 8 bits of each char are stored, so an ID round-trips unchanged only
				// when every char is below 256.
				applet.LoadSave_Write8(handle, (byte)queued_purchase_item_id[j].charAt(i));
			}
			applet.LoadSave_Write32(handle, queued_purchase_user_int[j]);
		}
	}
	/**
	 * Copies the ID into the first free slot. If all 128 slots are taken the entry is dropped, but
	 * the file is still rewritten.
	 */
	public void HELPER_UserIntQueue_Append(String item_id, int user_int) {
		int i,j;
		for (j=0; j < 128; j++) {
			if (queued_purchase_item_id[j] != null) continue;

			// write the ID
			queued_purchase_item_id[j] = new StringBuffer();
			for (i=0; i < item_id.length(); i++) {
				queued_purchase_item_id[j].append(item_id.charAt(i));
			}
			queued_purchase_user_int[j] = user_int;
			break;
		}
		Save();
	}
	/**
	 * Matches case-sensitively and uses only the first matching entry. The result comes back
	 * through temp_purchase_user_int, which is reset to 0 so a miss reads as 0.
	 */
	public void HELPER_UserIntQueue_Lookup(String item_id, boolean remove) {
		temp_purchase_user_int = 0;
		for (int j=0; j < 128; j++) {
			if (queued_purchase_item_id[j] == null) {
				break;
			}

			if (!item_id.contentEquals(queued_purchase_item_id[j])) continue;

			// found it!
			temp_purchase_user_int = queued_purchase_user_int[j];
			if (remove) {
				// release the ID
				queued_purchase_item_id[j] = null;

				// shift everything down
				for (int k = j; k < 127; k++) {
					queued_purchase_user_int[k] = queued_purchase_user_int[k + 1];
					queued_purchase_user_int[k + 1] = 0;
					queued_purchase_item_id[k] = queued_purchase_item_id[k + 1];
					queued_purchase_item_id[k + 1] = null;
				}
				Save();
			}
			break;
		}
	}

	// Error info for error callbacks; nothing is appended on this platform
	public void appendPurchaseErrorToSB(StringBuffer sb) {}

	// -----------------------------------------------------
	//	Public interface
	// -----------------------------------------------------

	/////////Retrieves the network result code
	public static int network_result_code = 0;
	public int getNetworkResultCode() {
		return network_result_code; 
	}
	
	/**
	 * Order matters here: the service needs its context before checkBillingSupported runs, and
	 * Load runs last so the saved queue fills the empty arrays.
	 */
	public void Init(GS60_Applet _applet)
	{
		applet             = _applet;
		purchase_attempted = false;
		gs60_billing_supported=false;
		
		gs60_billing_service = new GS60_Android_MicrotransactionMgr_BillingService(_applet);
		gs60_billing_service.setContext(GS60_Android_Main.mContext);
		
		// When the lookup fails, mStartIntentSender stays null and activeItemPurchasePage falls
		// back to PendingIntent.send.
		try {
			mStartIntentSender = GS60_Android_Main.gs60_android_main.getClass()
					.getMethod("startIntentSender", START_INTENT_SENDER_SIG);
		} catch (SecurityException e) {
			mStartIntentSender = null;
		} catch (NoSuchMethodException e) {
			mStartIntentSender = null;
		}

		// check whether billing is supported
		gs60_billing_supported = gs60_billing_service.checkBillingSupported();

		//now load the queued purchases
		Load();
	}
	public void Release()
	{
		gs60_billing_service.unbindService();
		Save();
	}
	
	public boolean disabledByUser()
	{
		//Purchases are never reported as disabled by the user.
		return false;
	}

	public boolean supported()
	{
		return gs60_billing_supported;
	}

	public void restoreTransactions() 
	{
		if (gs60_billing_supported) {
			purchase_attempted = false;
			gs60_billing_service.restoreTransactions();
		}
	}
	
	/////////Queries the server to determine if the query result has successfully returned.
	public boolean statusQueryResult_Complete() {
		// Completion is taken from the billing support flag alone; whether prices have arrived is
		// not consulted.
		return gs60_billing_supported;
	}

	/////////Queries the item ID to determine if it is among the items received from the update server.
	public boolean statusQueryResult_IsItemValid(String item_id) {
		// Case-insensitive linear scan. Before the first successful price poll item_total_num is
		// 0, so every ID reads as invalid.
		for (int i=0; i < item_total_num; i++) {
			if (item_id.equalsIgnoreCase(item_ids[i].toString())) {
				return true;
			}
		}

		return false;
	}

	/////////Returns the item title. Always an empty string on this platform.
	public String statusQueryResult_GetItemTitle(String item_id) {
		return "";
	}

	/////////Returns the item description. Always an empty string on this platform.
	public String statusQueryResult_GetItemDescription(String item_id) {
		return "";
	}

	/////////Returns the item price as received from the update server, or an empty string if unknown.
	public String statusQueryResult_GetItemPrice(String item_id) {

		for (int i=0; i < item_total_num; i++) {
			if (item_id.equalsIgnoreCase(item_ids[i].toString())) {
				return item_prices[i].toString();
			}
		}

		return "";
	}

	/////////Prompts the user to purchase item ID
	public void purchase(String item_id, int user_int)
	{	
		purchase_attempted = true;
		try
		{
			// The billing service receives the lowercased ID, while the queue stores the ID as
			// passed in.
			gs60_billing_service.requestPurchase(item_id.toLowerCase());
			// The user integer is queued only when the request did not throw.
			HELPER_UserIntQueue_Append(item_id, user_int);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			applet.menu_mgr.PROJ_Microtransaction_Callback(3, item_id, 1, purchase_attempted);
		}
	}

	/////////Returns the temporary integer value that was set before calling purchase().
	public int getPurchaseUserInt() {
		return temp_purchase_user_int;
	}

	/////////Periodically polls the update server for item prices.
	private Thread price_polling__thread = null;
	private int    price_polling__msec_til_next_poll = 0;
	private int    price_polling__last_known_msec    = 0;
	private void ConsiderPollingForPrices() {
		// already polling...
		if (price_polling__thread != null) return;

		// Truncating uptime to int can wrap. The clamp below turns a negative delta into the
		// 4-hour maximum, which simply lets a poll start.
		int cur_msec = (int) SystemClock.uptimeMillis();
		int msec_delta = (cur_msec - price_polling__last_known_msec);

		// clamp the msec_delta
		// "negative"	? 4 hours
		// "exhorbitant"? 4 hours
		if (msec_delta <           0) msec_delta = 1000 * 60 * 60 * 4;
		if (msec_delta > 1000*60*60*4) msec_delta = 1000 * 60 * 60 * 4;

		price_polling__last_known_msec = cur_msec;
		// For example, with 1000 ms left and a call 300 ms later, 700 ms remain and nothing
		// happens. Once the count drops below zero a poll is launched.
		price_polling__msec_til_next_poll -= msec_delta;

		// set the calm-down timer end point
		if (price_polling__msec_til_next_poll < 0) {
			// wait for save data
			if (! applet.gs60_save_data_loaded) {
				// Rechecks after about a second until the applet's save data is loaded.
				price_polling__msec_til_next_poll = 1000;
				return;
			}

			// launch the thread
			price_polling__thread = new Thread() {
				@Override
				public void run() {
					// Without an app ID the poll ends unsuccessfully and the retry delay below
					// applies.
					String app_id = applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("MT_APP_ID", null);
					boolean success=false;

					do {
						if (app_id == null) {
							price_polling__msec_til_next_poll = 1000;
							break;
						}

						try {
							URL url = new URL("https://update.example/cgi-bin/shared/get_microtransaction_info.php?app_id=" + app_id + "&os=Android");

							// open connection
							HttpURLConnection conn = null;
							try { conn = (HttpURLConnection) url.openConnection(); } catch (Exception e) { conn = null; }
							if (conn == null) break;
							try {
								// receive data...
								InputStream is = conn.getInputStream();
								ByteArrayOutputStream bStrm = new ByteArrayOutputStream();
								byte[] buf = new byte[1024];
								int count;
								while ((count = is.read(buf)) != -1) {
									bStrm.write(buf, 0, count);
									Thread.yield();
								}
								byte [] buf1 = bStrm.toByteArray();
								// Parsing replaces item_total_num and the item arrays, so it runs
								// under the main sync lock.
								synchronized (GS60_Android_Main.gs60_android_main.sync) {
									if (HELPER_ItemInfoSupport_ParseFromUpdateServer(buf1, buf1.length)) {
										success = true;
									}
								}
							} catch (Exception e) {
								// treated as a failed poll
							}

							// close and wrap-up
							try { conn.disconnect(); } catch (Exception e) {}
						} catch (Exception e) {}
					} while (false);

					// Clearing the thread reference lets a later process() call launch the next
					// poll once the countdown runs out.
					price_polling__thread = null;
					if (success) {
						// poll again in 4 hours
						price_polling__msec_til_next_poll = 1000 * 60 * 60 * 4;
						// A successful price refresh is followed by restoring transactions, which
						// reaches the service only when billing is supported.
						applet.m_GS60_MicrotransactionMgr.restoreTransactions();
					} else {
						// after a failure poll again in 2 minutes
						price_polling__msec_til_next_poll = 1000 * 60 * 2;
					}
				}
			};
			price_polling__thread.start();
		}
	}
	public void process() {
		ConsiderPollingForPrices();
	}

	/////////Returns true if both item IDs are equal.
	public boolean areItemIDsEqual(String item_id_1, String item_id_2) {
		// Case-insensitive, and a null on either side never matches.
		if (item_id_1 == null || item_id_2 == null) return false;
		return item_id_1.equalsIgnoreCase(item_id_2);
	}

	/////////Checks to see if item_id_2 is embedded inside item_id_1. Ex: Checks to see if item_id_2 = "subscription" is found inside item_id_1 = "appname.subscription.monthly".
	public boolean areItemIDsAPartialMatch(String item_id_1, String item_id_2) {
		if (item_id_1 == null || item_id_2 == null) return false;
		// Unlike areItemIDsEqual, this check is case-sensitive.
		return (item_id_1.contains(item_id_2));
	}

	// -----------------------------------------------------
	//	Load/save and parsing
	// -----------------------------------------------------
	
	public void Load() {
		//Load the transactions
		FileInputStream handle = null; {
			try {
				// The file starts with a version byte that must be 12. Any other value, or a
				// missing file, leaves handle null.
				handle = GS60_Android_Main.gs60_android_main.openFileInput("avb_transaction.sav" );
				if (handle != null) {
					int ver = applet.LoadSave_ReadU8(handle);
					if (ver != 12) {
						// unexpected version
						try { handle.close(); } catch (Exception e) {}
						handle = null;
					}
				}

			} catch (Exception e) {
				handle = null;
			}
		}	
		try {
			// With a null handle, any failure in the loader is swallowed.
			HELPER_UserIntQueue_Load(handle);	
		} catch (Exception e) {}

		if (handle != null) {
			try {
				handle.close();
			} catch (Exception e) {}

		}
	}
	public void Save() {
		FileOutputStream handle = null; {
			try {	
				// openFileOutput replaces the file, so every save rewrites the version byte and
				// the whole queue.
				handle = GS60_Android_Main.gs60_android_main.openFileOutput("avb_transaction.sav", Context.MODE_PRIVATE);
				applet.LoadSave_Write8(handle, 12);	
			} catch (Exception e) {
				handle = null;
			}
		}
		try {
			HELPER_UserIntQueue_Save(handle);	
		} catch (Exception e) {}

		if (handle != null) {
			try {
				handle.close();
			} catch (Exception e) {}

		}
	}

	/**
	 * Reads parameter n as the item count, then for n = 2 reads i0, p0, i1 and p1. A missing or
	 * unreadable count gives -1 and returns false. A count of 0 returns true without reallocating,
	 * and item_total_num of 0 keeps the old arrays from being read.
	 */
	private boolean HELPER_ItemInfoSupport_ParseFromUpdateServer(byte[] file, int file_len)
	{
		int i;
		StringBuffer total_num_sb = new StringBuffer(); 
		applet.ServerResponseParser_ExtractStringParameter("n", file, file_len, total_num_sb);
		item_total_num = applet.ConvertStringBufferToInt(total_num_sb, -1);

		if (item_total_num < 0) {
			return false;
		}

		if (item_total_num > 0 ) {
			item_ids    = new StringBuffer[item_total_num];
			item_prices = new StringBuffer[item_total_num];

			for (i=0; i < item_total_num; i++) {
				item_ids    [i] = new StringBuffer();
				item_prices [i] = new StringBuffer();
				applet.ServerResponseParser_ExtractStringParameter("i"+i, file, file_len, item_ids[i]);
				applet.ServerResponseParser_ExtractStringParameter("p"+i, file, file_len, item_prices[i]);
			}
		}
		return true;
	}

	public static void activeItemPurchasePage(PendingIntent pendingIntent,
			Intent intent) {
		if (mStartIntentSender != null) {
			// The body runs once, because break follows whether or not invoke threw, and
			// exceptions are discarded.
			while (true) {
				try {
					// Arguments follow the startIntentSender signature: the sender, the fill-in
					// intent, then zero for flagsMask, flagsValues and extraFlags.
					mStartIntentSenderArgs[0] = pendingIntent.getIntentSender();
					mStartIntentSenderArgs[1] = intent;
					mStartIntentSenderArgs[2] = 0;
					mStartIntentSenderArgs[3] = 0;
					mStartIntentSenderArgs[4] = 0;
					mStartIntentSender.invoke(GS60_Android_Main.gs60_android_main,
							mStartIntentSenderArgs);
				} catch (Exception e) {
				}
				break;
			}
		} else {
			try {
				pendingIntent.send(GS60_Android_Main.gs60_android_main, 0, intent);
			} catch (PendingIntent.CanceledException e) {
			}
		}
	}

	/**
	 * Each nonce is recorded before being returned so isNonceKnown can match it later, until
	 * removeNonce forgets it.
	 */
	public static long generateNonce() {
		long nonce = sRand.nextLong();
		sKnownNonces.add(nonce);
		return nonce;
	}

	public static void removeNonce(long nonce) {
		sKnownNonces.remove(nonce);
	}

	public static boolean isNonceKnown(long nonce) {
		return sKnownNonces.contains(nonce);
	}

	// -----------------------------------------------------
	// -----------------------------------------------------
}
