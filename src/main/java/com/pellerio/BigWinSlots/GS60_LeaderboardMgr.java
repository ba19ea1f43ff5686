package com.pellerio.BigWinSlots;

import android.net.Uri;

/**
 * Sends the game's leaderboard queries to the leaderboard server over GS60_Net and keeps the
 * reply, whose ~~~key=value~~~ segments the project's subclass reads back.
 */
abstract class GS60_LeaderboardMgr {
	public GS60_Applet applet;
	public String username, userpassword;
	public StringBuffer leaderboard_query = new StringBuffer(1023);
	public boolean realy_send_the_network_call;
	public byte[] server_response;
	public int server_response_len;
	public int last_search_itr;

	public void Init(GS60_Applet _applet) {
		applet = _applet;
	}

	public void Destroy() {
	}

	public abstract void PROJ_ReplicateServerResponse(byte[] file, int file_len);

	public abstract void PROJ_ParseSynchronousData();

	/**
	 * Posts the query to LEADERBOARD_DL_Server + LEADERBOARD_DL_Path + LEADERBOARD_DL_URL on a
	 * thread of its own; a reply is handed on under the main sync lock. Nothing is sent unless
	 * realy_send_the_network_call is set.
	 */
	public void InitiateNetTransaction_CustomQuery(final String query) {
		if (!realy_send_the_network_call)
			return;
		final String url = "https://" + applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("LEADERBOARD_DL_Server", "")
				+ applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("LEADERBOARD_DL_Path", "")
				+ applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("LEADERBOARD_DL_URL", "");
		Thread t = new Thread(new Runnable() {
			public void run() {
				int retval = applet.Net_Post(url, "user=" + Uri.encode(username) + "&pass=" + Uri.encode(userpassword) + query, null);
				synchronized (GS60_Android_Main.gs60_android_main.sync) {
					GS60_Net net = applet.m_GS60_Net;
					if (retval == 0 && net.file_data != null) {
						PROJ_ReplicateServerResponse(net.file_data, net.file_data_len);
						PROJ_ParseSynchronousData();
					}
					net.file_data = null;
				}
			}
		});
		t.setPriority(3);
		t.start();
	}

	public int ParseResponse_GetInt(String key, int default_val) {
		StringBuffer sb = new StringBuffer();
		if (server_response == null || !applet.ServerResponseParser_ExtractStringParameter(key, server_response, server_response_len, sb))
			return default_val;
		return applet.ConvertStringBufferToInt(sb, default_val);
	}

	public int ParseResponse_GetInt_Indexed(String key, int i, int default_val) {
		StringBuffer sb = new StringBuffer();
		if (server_response == null || !applet.ServerResponseParser_ExtractStringParameter_Indexed(key, i, server_response, server_response_len, sb))
			return default_val;
		return applet.ConvertStringBufferToInt(sb, default_val);
	}
}
