/*
 * Performs one blocking HTTP or HTTPS request at a time and stores the body in memory or in a
 * local file. GetFileInit builds the URL and, for https, the device and software ID headers. Post
 * data must be set after GetFileInit, because it clears the payload. GetFileExecute then connects,
 * sends any payload, reads the response and returns a status code. The idle flag rejects
 * overlapping requests, while terminate_transaction and the cur_download__ fields let other code
 * cancel or watch a download.
 */
package com.pellerio.BigWinSlots;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;

class GS60_Net
{
	// Runtime
	
	public  Hashtable  delayed_execute__header_hash = new Hashtable();
	public  GS60_Applet       applet;
	private String            hostname;
	private int               flags;
	private String            delayed_execute__request;
	private byte[]            delayed_execute__payload;
	private boolean           idle;
	private Thread            main_thread;
	public  HttpURLConnection conn;
	public  boolean           transaction_is_cancelable;
	public  boolean           terminate_transaction;
	/**
	 * Set only when the body went to memory (null file name) and the download succeeded; otherwise
	 * null.
	 */
	public  byte[]            file_data;
	public  int               file_data_len;
	public  int               cur_download__len;
	public  int               cur_download__cur;
	public  boolean           conn_is_https;

	int   Init(GS60_Applet _applet, String _hostname) {
		applet   = _applet;
		idle     = true;
		hostname = _hostname;
		main_thread = Thread.currentThread();
		// Removes files left by downloads that did not finish, since partial data is written under
		// the temp_net___ prefix.
		CleanUpOldTempFiles();
		return 0;
	}
	void Release() {
		hostname = null;
	}
	boolean Idle() {
		return idle;
	}

	// delete leftover temporary download files
	private void CleanUpOldTempFiles() {
		String [] files = GS60_Android_Main.gs60_android_main.getFilesDir().list();
		for (int j=0; j < files.length; j++) {
			if (files[j].startsWith("temp_net___")) {
				try {
					GS60_Android_Main.gs60_android_main.deleteFile(files[j]);
				} catch (Exception e) {
				}
			}
		}
	}

	private static String locally_stored_hwid = null;
	
	////////Returns a hardware ID, cached in memory and in a local file. The "A:n:" prefix
	////////tells where the ID came from.
	static String GetHWID() {
		// Lookup order is the Generated_HWID file, then ANDROID_ID, then the telephony device ID,
		// then a random UUID. Whatever is chosen is written back to the file, so later runs return
		// the same value, even a random one.
		if (locally_stored_hwid == null) {
			Context c = GS60_Android_Main.mContext;
			
			// if we have a special hwid stored locally use it, otherwise query android
			File fname = new File (c.getFilesDir(), "Generated_HWID");

			try {
				// Opening a missing file throws, which falls through to the system sources.
				RandomAccessFile f = new RandomAccessFile (fname, "r");
				if (f != null) {
					byte[] bytes = new byte[(int) f.length()];
					f.readFully(bytes);
					f.close();	  
					locally_stored_hwid = new String (bytes);
					return locally_stored_hwid;
				}
			} catch (Exception e) {
				// ignore
			}
			
			// Option 1: use Settings.Secure.ANDROID_ID
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				String temp = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (temp != null) {
					locally_stored_hwid = "A:1:" + temp;
				}
			}

			// Option 2: use tmgr.getDeviceId()
			if (locally_stored_hwid == null) {
				TelephonyManager tmgr = (TelephonyManager)GS60_Android_Main.mContext.getSystemService(Context.TELEPHONY_SERVICE);
				String temp = tmgr.getDeviceId();
				if (temp != null) {
					locally_stored_hwid = "A:2:" + temp;
				}
			}
			
			// Option 3: use UUID
			if (locally_stored_hwid == null) {
				locally_stored_hwid = "A:3:" + UUID.randomUUID().toString();
			}
			
			// save to disk
			try {
				FileOutputStream out = new FileOutputStream(fname);
				out.write(locally_stored_hwid.getBytes());
				out.close();
			} catch (Exception e) {
			}
		}
		return locally_stored_hwid;
	}

	// The device and software ID headers, as GetFileInit sets them, for GS60_Net_Async.
	static void AppendHwidAndWhatnotToRequestHashtable(Hashtable hash) {
		String deviceUID = GetHWID();
		if (deviceUID != null) hash.put("Gs60-Hwid", deviceUID);
		// The software ID is the two networking SWID values joined by a hyphen.
		hash.put("Gs60-Swid", GS60_Applet.static_applet.GetNetworkingSWID(0) + "-" + GS60_Applet.static_applet.GetNetworkingSWID(1));
	}

	static void Static_SetHeaderData(Hashtable hash, String tag, String value) {
		hash.put(tag, value);
	}

	void GetFileInit(String remote_fname, int port, int _flags) {
		// While a request is running the call is ignored and the previous settings stay.
		if (!idle) return;

		flags = _flags;		
		if (remote_fname.startsWith("http://")) {
			delayed_execute__request = remote_fname;
		} else {
			delayed_execute__request = "http://" + hostname + ":" + port + remote_fname;
		}
		
		if (remote_fname.startsWith("http://") || remote_fname.startsWith("https://")) {
			delayed_execute__request = remote_fname;
		} else {
			// flag 0x10 selects plain http
			String protocol = ((flags & 0x10) != 0) ? "http://" : "https://";
			if (port==0 || port == 80) {
				delayed_execute__request = protocol + hostname + remote_fname;
			} else {
				delayed_execute__request = protocol + hostname + ":" + port + remote_fname;
			}
		}
		conn_is_https = delayed_execute__request.startsWith("https://");
		delayed_execute__payload = null;
		delayed_execute__header_hash.clear();
		// Identity headers are added only for https, and they go into the hash of the applet's
		// m_GS60_Net.
		if (conn_is_https) {
			String deviceUID = GetHWID();
			if (deviceUID != null) {
				try { applet.m_GS60_Net.delayed_execute__header_hash.put("Gs60-Hwid", deviceUID); } catch (Exception e) {}
			}
			String swid = applet.GetNetworkingSWID(0) + "-" + applet.GetNetworkingSWID(1);
			try { applet.m_GS60_Net.delayed_execute__header_hash.put("Gs60-Swid", swid); } catch (Exception e) {}
		}
	}
	int  GetFileExecute(String local_fname) {
		terminate_transaction = false;
		// Returns 2 without touching the connection when another request is running.
		if (!idle) return 2;
		idle = false;
		int retval;

		retval          = 0;
		try { 
			URL url  = new URL(delayed_execute__request);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(45000);
			conn.setReadTimeout(30000);
			// Every header except Connection is copied, and the hash is then cleared so headers
			// apply to a single request.
			for (Enumeration e = delayed_execute__header_hash.keys() ; e.hasMoreElements() ;) {
				String key = (String)e.nextElement();
				if (!key.equals("Connection")) {
					conn.setRequestProperty(key, (String)delayed_execute__header_hash.get(key));
				}
			}
			delayed_execute__header_hash.clear();
		} catch (Exception e) {
		}
		// conn is reset to null at the end of each execution, so null here means opening the
		// connection failed.
		if (conn == null) {
			idle = true;
			return -3;
		}

		// Each stage sets its own code before trying, so a failure keeps the code of the failing
		// stage: -12 setup, -13 length, -14 connect, -15 write, -16 close.
		if (delayed_execute__payload != null) {
			retval = -12;
			while (true) {
				try {
					conn.setUseCaches(false);
					conn.setDoOutput(true);
					conn.setDoInput(true);
				} catch (Throwable e) {
					break;
				}

				retval = -13;
				try {
					// Fixed-length streaming sends the body without buffering it all, so the
					// length given must match the bytes written.
					conn.setFixedLengthStreamingMode(delayed_execute__payload.length);
					conn.setRequestProperty("Content-Length", ""+delayed_execute__payload.length);
				} catch (Throwable e) {
					break;
				}

				retval = -14;
				OutputStream os = null;
				try {
					conn.connect();
					os = conn.getOutputStream();
				} catch (Throwable e) {
					break;
				}

				retval = -15;
				try {
					os.write(delayed_execute__payload);
				} catch (Throwable e) {
					break;
				}

				retval = -16;
				try {
					os.close();
				} catch (Throwable e) {
					break;
				}
				delayed_execute__payload = null;

				retval = 0;			
				break;
			}
		}
		
		if (retval == 0) {
			transaction_is_cancelable = true;
			retval = privateGetFileExecute(local_fname);
		}
		// Disconnect and reset run on every path once a connection exists, before idle is
		// restored.
		try { conn.disconnect(); } catch (Exception e) { }
		conn = null;

		idle = true;
		return retval;		
	}
	public void GetFile_SetPostData_Text(String payload) {
		try { delayed_execute__payload = payload.getBytes(); } catch (Exception e) { }
	}
	
	private int privateGetFileExecute_Standard(String local_fname, InputStream  dis) {
		int        retval = 0;
		FileOutputStream fStrm = null;
		ByteArrayOutputStream bStrm = null;
		file_data                   = null;
		file_data_len               = 0;

		try
		{
			// A null file name keeps the body in memory for file_data. Otherwise the body goes to
			// a temp file that is renamed into place only on success.
			if (local_fname == null) {
				bStrm = new ByteArrayOutputStream();
			} else {
				fStrm = GS60_Android_Main.gs60_android_main.openFileOutput( "temp_net___" + local_fname, Context.MODE_PRIVATE);
			}
			// Create a buffer for the file data
			byte[] buf = new byte[4096];

			// Read the file and put its contents in the buffer.
			int count;
			while (true) {                         
				count = dis.read(buf);
				if (count == -1) break;
				cur_download__cur += count;
				file_data_len     += count;

				if (bStrm != null) {
					bStrm.write(buf, 0, count); 
				} else {
					fStrm.write(buf, 0, count); 
				}
				Thread.yield();

				// Cancellation is checked after each chunk of up to 4096 bytes and gives status 9.
				if (terminate_transaction) {
					retval = 9;
					break;
				}
			}
			if (retval != 9) {
				transaction_is_cancelable = false;
				if (bStrm != null) {
					file_data = bStrm.toByteArray();
				}
				// A body of three bytes or fewer is treated as a failed download with status 7.
				if (file_data_len <= 3) {
					retval = 7;
				}
			}
		}
		catch(Exception e) {
			retval = -8;
		}
		finally {
			if (fStrm != null) {
				try {
					fStrm.close();
				} catch(Exception e2) {
					// 5 == Local storage error
					retval = 5;
				}
			}
		}
		// Any non-zero status discards the partial temp file and the in-memory data.
		if (retval != 0) {
			if (local_fname != null) {
				try {
					GS60_Android_Main.gs60_android_main.deleteFile( "temp_net___" + local_fname);
				} catch (Exception e) {}
			}
			file_data = null;
		} else {

			// move file to the correct location
			try {
				if (local_fname != null) {
					File dir = GS60_Android_Main.gs60_android_main.getFilesDir();
					File src = new File (dir, "temp_net___" + local_fname);
					File dst = new File (dir,             local_fname);
					// renameTo reports failure only by returning false, so that is turned into an
					// exception to reach the status 5 path.
					if (!src.renameTo(dst)) {
						throw new Exception();
					}
				}
			} catch (Exception e) {			
				// 5 == Local storage error.
				retval = 5;
			}
		}
		return retval;
	}

	private int privateGetFileExecute(String local_fname) {
		InputStream  dis;
		
		int          response_code;
		
		file_data_len               = 0;
		response_code               = -10;
		try {
			response_code = conn.getResponseCode();
			// getResponseCode returns -1 for an invalid HTTP response, and such small codes (from
			// -20 to 20) become -11. A 404 becomes -7, and other non-200 codes such as 500 are
			// returned unchanged. If the call throws, -10 is returned.
			switch (response_code) {
			case HttpURLConnection.HTTP_OK:
				dis = null;
				break;
			case HttpURLConnection.HTTP_NOT_FOUND:
				return -7;
			default:
				// codes in the range -20..20 are reported as -11
				if (response_code >= -20 && response_code <= 20 ) {
					response_code = -11;
				}
				return response_code;
			}
		} catch (Exception e) {
			return response_code;
		}
			
		try {
			dis = conn.getInputStream();
		} catch (Exception e) {
		}
		if (dis == null) {
			response_code = 4;
		} else {
			if (local_fname != null) {
				try {
					// The old destination is deleted first, so a failed download leaves no file
					// under that name.
					GS60_Android_Main.gs60_android_main.deleteFile(local_fname);
				} catch (Exception e) {}
			}
			// getContentLength gives -1 when the server sends no length.
			cur_download__len = conn.getContentLength();
			cur_download__cur = 0;
			response_code = privateGetFileExecute_Standard(local_fname, dis);			
			transaction_is_cancelable = false;
			try {
				dis.close();
			} catch (Exception e) {}
			// A cancel that arrives after reading finished still turns the result into 9.
			if (terminate_transaction) {
				response_code = 9;
			}
			if (local_fname!=null && response_code!=0) {
				try {
					GS60_Android_Main.gs60_android_main.deleteFile(local_fname);
				} catch (Exception e) {}
				file_data = null;
			}
		}
		return response_code;
	}
	
	// 2 == wifi, 1 == mobile, 0 == none
	public static int GetCurrentNetworkType()
	{
		ConnectivityManager cm = (ConnectivityManager)GS60_Android_Main.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		if (netInfo != null) {
			// Returns for the first connected Wi-Fi or mobile entry in the order the system lists
			// them. When both are connected, the result depends on that order rather than on Wi-Fi
			// being preferred.
			for (NetworkInfo ni : netInfo) {
				if ("WIFI".equalsIgnoreCase(ni.getTypeName())) {
					if (ni.isConnected()) return 2;
				}
				else if ("MOBILE".equalsIgnoreCase(ni.getTypeName())) {
					if (ni.isConnected()) return 1;
				}
			}
		}
		return 0;
	}
}
