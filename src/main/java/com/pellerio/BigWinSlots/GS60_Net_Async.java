/*
 * Downloads a URL on a background thread, either into memory or into a private app file, and hands
 * the outcome to the applet's GS60_AsyncNetworking_Callback. Callers run GetFileInit, optionally
 * add headers and a POST body, then call GetFileExecute, which records the target and callback
 * values and starts the worker. The worker applies the stored headers, sends any body, maps the
 * HTTP status to a result code and streams the response. Inside a block synchronized on the main
 * activity's sync object, it renames a downloaded file into place and reports the result. Each
 * instance gets its own ID from a static counter.
 */
package com.pellerio.BigWinSlots;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

class GS60_Net_Async
{
	public HttpURLConnection conn;
	public boolean conn_is_https;

	private int flags;
	private URL delayed_execute__url;
	/**
	 * Filled by GetFileInit and GetFile_SetHeaderData, then emptied by the worker once applied, so
	 * a second execute on the same instance sends only the headers appended again there.
	 */
	public Hashtable delayed_execute__header_hash = new Hashtable();
	/**
	 * Null means no request body; when set, the worker streams it as the request body and then
	 * clears it.
	 */
	private byte [] delayed_execute__payload;
	/**
	 * Passed back to the callback so the caller can match a result to its request.
	 */
	public int network_call_id;

	/**
	 * Passed back to the callback unchanged.
	 */
	private int cb_param_1;
	private int cb_param_2;

	/**
	 * Pre-incremented, so the first instance gets ID 1.
	 */
	static private int global_network_call_id = 0;
	GS60_Net_Async()
	{
		network_call_id = ++global_network_call_id;
	}

	int GetNetworkCallID()
	{
		return (network_call_id);
	}

 	private String local_fname;
	/**
	 * A malformed URL is swallowed here; on a fresh instance the URL stays null, the worker's
	 * connection attempt throws, and the callback receives -1.
	 */
	void GetFileInit(final String url, final int _flags)
	{
  		flags = _flags;
  		try
  		{
  			delayed_execute__url = new URL(url);
  		}
  		catch (Exception e)
  		{

  		}

  		// HWID headers are added to the stored hash only for https URLs, but the worker thread
  		// adds them again for every request.
  		conn_is_https = url.startsWith("https://");
		delayed_execute__payload = null;
	    if (conn_is_https)
	    {
			GS60_Net.AppendHwidAndWhatnotToRequestHashtable(delayed_execute__header_hash);
		}
	}

	/**
	 * Must run after GetFileInit and before GetFileExecute, because the worker clears this hash
	 * after applying it.
	 */
	void GetFile_SetHeaderData(final String tag, final String value)
	{
		GS60_Net.Static_SetHeaderData(delayed_execute__header_hash, tag, value);
	}


	/**
	 * Encodes with the platform default charset; if encoding throws, the previous payload stays in
	 * place.
	 */
	public void GetFile_SetPostData_Text(final String payload)
	{
	    try
	    {
	    	delayed_execute__payload = payload.getBytes();
	    }
	    catch (Exception e)
	    {
	    }
	}


	/**
	 * Returns at once; a null file name keeps the response in memory, otherwise it is written to a
	 * private file of that name.
	 */
	void GetFileExecute(final String _local_fname, int _cb_param_1, int _cb_param_2)
	{
		local_fname = _local_fname;
		cb_param_1 = _cb_param_1;
		cb_param_2 = _cb_param_2;

		Thread net_thread = new Thread()
		{
			public void run()
			{
				byte [] buf = null;
				HttpURLConnection conn;
				// Stays -1 when no connection could be opened.
				int result_code = -1;

				try
				{
					conn = (HttpURLConnection) delayed_execute__url.openConnection();
					if (conn == null)
					{
						result_code = -3;
						throw new Exception();
					}
				}
				catch (Exception e)
				{
					conn = null;
				}

	            // The outer try exists so that the finally block always disconnects and reports,
	            // whatever fails inside.
	            try  // For connection cleanup in synch block
	            {
	            	if (conn != null)
	    			{
	    				try
	    				{
	    					Hashtable hash = delayed_execute__header_hash;
	                		GS60_Net.AppendHwidAndWhatnotToRequestHashtable(hash);

	    					// Apply HWID and other headers, except "Connection".
	    					Enumeration keys = hash.keys();
	                    	while (keys.hasMoreElements())
	                    	{
	                    		String tag = (String) keys.nextElement();
	                    		if (tag.equals("Connection") == false)
	                    		{
		                    		String value = (String) hash.get(tag);
		                    		conn.setRequestProperty(tag, value);
	                    		}
	                    	}
                    		hash.clear();

	    					conn.setUseCaches(false);
	    					conn.setDoInput(true);

	    					if (delayed_execute__payload != null)
	    					{
	    						conn.setDoOutput(true);
	    						// Fixed-length mode sends the body without buffering, so the
	    						// declared length must equal the bytes written.
	    						conn.setFixedLengthStreamingMode(delayed_execute__payload.length);

	    		                conn.setRequestProperty("Content-Length", "" + delayed_execute__payload.length);

	    		                conn.connect();

						    	OutputStream os = conn.getOutputStream();
	                    		os.write(delayed_execute__payload);
	                    		os.close();

	                    		delayed_execute__payload = null;
	    					}

		    				// If getResponseCode throws, 0 remains and the default branch turns it
		    				// into -11.
		    				int response_code = 0;
		    				try
		    				{
		    					response_code = conn.getResponseCode();
		    				}
		    			    catch (Exception e)
		    			    {

		    				}

		    			    switch (response_code)
		    			    {
		    			    case HttpURLConnection.HTTP_OK:	// 200
		    			    	response_code = 0;
		    			       break;
		    			    case HttpURLConnection.HTTP_NOT_FOUND:
		    			    	response_code = -7;
		    			    	break;

		    			    default:
		    			    	// Statuses in -20..20 could be mistaken for internal result codes,
		    			    	// so they become -11; other statuses pass through unchanged, for
		    			    	// example 500 gives result 500, while 200 gives 0.
		    			    	if (response_code >= -20 && response_code <= 20)
		    			    	{
		    			    		response_code = -11;
		    			    	}
		    			    }

	    			    	result_code = response_code;

	    			    	// For error statuses HttpURLConnection throws here, so the outer catch
	    			    	// replaces the mapped code with -10.
	    			    	InputStream dis = conn.getInputStream();
	    			    	FileOutputStream fStrm = null;
		    	            ByteArrayOutputStream bStrm = null;
		    	            int file_size = 0;
	    			    	try
	    			    	{
		    			    	if (local_fname == null)
		    			    	{
		    			    		bStrm = new ByteArrayOutputStream();
		    			    	}
		    			    	else
		    			    	{
		    			    		// The download goes to a temp-prefixed file and is renamed
		    			    		// only on success, so a partial download never replaces the
		    			    		// existing file.
		    			    		fStrm = GS60_Android_Main.gs60_android_main.openFileOutput("temp_net___" + local_fname, Context.MODE_PRIVATE);
		    			    	}

		    			    	buf = new byte[4096];
		    			    	while (true)
		    			    	{
		    			    		int size = dis.read(buf);
		    			    		if (size == -1) {break;}
		    			    		file_size += size;

		    			            if (bStrm != null)
		    			            {
		    			                bStrm.write(buf, 0, size);
		    			            }
		    			            else
		    			            {
		    			            	fStrm.write(buf, 0, size);
		    			            }


		    			    		Thread.yield();
		    			    	}

		    			    	buf = null;
		    			    	// Only memory mode yields a buffer; file mode leaves buf null.
		    			    	if (bStrm != null) {buf = bStrm.toByteArray();}
	    			    	}
	    			    	catch (Exception e)
	    			    	{
	    			    		result_code = -8;
	    			    	}
	    			    	finally
	    			    	{
	    			    		// A close failure sets the positive code 5, overriding any earlier
	    			    		// code.
	    			    		if (fStrm != null) { try { fStrm.close(); } catch (Exception e) { result_code = 5; } }
	                            if (bStrm != null) { try { bStrm.close(); } catch (Exception e) { result_code = 5; } }
	    			    	}
	    				}
	    				catch (Exception e)
	    				{
	    					result_code = -10;
	    				}
	    			}
	            }
	    		finally
	    		{
   			    	if (conn != null) { try { conn.disconnect(); } catch (Exception e) { } }

	    			// The lock serialises the rename, asset reload and callback with any other
	    			// code holding the same object.
	    			synchronized (GS60_Android_Main.gs60_android_main.sync)
	        		{
	    			    // An empty in-memory body is reported as -17; file mode has no buffer, so
	    			    // an empty file is not caught here.
	    			    if (buf != null && buf.length == 0) {result_code = -17;}
	    			    // Data reaches the callback only when the result is 0.
	    			    if (result_code != 0) {buf = null;}

	        			// On success in file mode, the temp file is moved over the target, the
	        			// asset cache is cleared and the applet reloads positional data; a failed
	        			// rename reports 5.
	        			if (result_code == 0 && local_fname != null)
	                	{
	                		try
	        				{
	    						File dir = GS60_Android_Main.gs60_android_main.getFilesDir();
	    				        if (!new File(dir, "temp_net___" + local_fname).renameTo(new File(dir, local_fname)))
	    				        {
	    				        	throw new Exception();
	    				        }
	    				        GS60_Applet application = GS60_Android_Main.applet;
	    				        GS60_AssetMgr.Clear();
	    				        if (application != null) {application.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();}
	        				}
	    			        catch (Exception e)
	    			        {
	    			        	result_code = 5;
	    			        }

	    			        // File mode always reports a null buffer and a size of 0.
	    			        buf = null;
	                	}
	        			try
	    		        {
	    		            // Runs whether or not the rename happened; after a successful rename
	    		            // the temp file is already gone, and errors are ignored.
	    		            GS60_Android_Main.gs60_android_main.deleteFile("temp_net___" + local_fname);
	    		        }
	    		        catch (Exception e)
	    		        {

	    		        }

	            		int size = 0;
	            		if (buf != null) {size = buf.length;}
	            		// The callback runs on this worker thread, while the lock is held.
	            		GS60_Android_Main.applet.GS60_AsyncNetworking_Callback(result_code, buf, size, network_call_id, cb_param_1, cb_param_2);
	    			}
	    		}
			}
		};
		net_thread.start();
	}
}
