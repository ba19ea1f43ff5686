/*
 * Manages the game's Facebook connection through the Facebook Android SDK. It opens and authorizes
 * a session, fetches the player's own profile and friend lists with FQL queries, shows invite,
 * friend-pick and feed-post web dialogs, and keeps a small session record in a private file.
 * Callers request work through Connect, which records the menus to return to and posts a handler
 * message carrying an FBConnectWrapper; the wrapper's methods forward to actualFBConnect,
 * actualInviteFriend or actualPickFriends. Asynchronous responses land in the parse methods, which
 * fill the cached UserData arrays and load statuses and then activate the recorded success or
 * failure menu. Process is polled to retry loads every 300 seconds, and the draw and getter
 * methods read the cached arrays, loading profile images only when first drawn.
 */
package com.pellerio.BigWinSlots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GS60_FacebookConnectMgr {
	public GS60_Applet	applet;

	/**
	 * Incremented on every session status callback; RequestAuthorization resets it to 1 or 0
	 * depending on which open path it takes.
	 */
	static int	callback_counter = 0;

	/**
	 * Cached record for one Facebook user. profile_pic_fname holds the pic_square value from the
	 * query, and profile_pic is created and loaded from it only when a draw method first needs it.
	 */
	static class UserData
	{
		String				name;
		String				uid;
		String				profile_pic_fname;
		GS60_Android_Image	profile_pic;
		boolean				is_app_user;


		public UserData() {
			name = null;
			uid = null;
			profile_pic_fname = null;
			is_app_user = false;
		}

		/**
		 * Each argument is copied with new String, so every argument must be non-null or the
		 * constructor throws NullPointerException.
		 */
		public UserData(String _name, String _uid, String _pic_fname, boolean _is_app_user) {
			name = new String(_name);
			uid = new String(_uid);
			profile_pic_fname = new String(_pic_fname);
			is_app_user = _is_app_user;
		}

	};

	/**
	 * Both load statuses use the codes listed in Init. Process retries a load only while its
	 * status is not 1.
	 */
	public int		fb_self_data_load_status;
	public int		fb_friend_data_load_status;
	/**
	 * Remembers whether a network was available on the previous Process call, so a change from no
	 * network to a network can be detected.
	 */
	boolean			last_network_state_available;
	/**
	 * Seconds since the epoch, truncated to int. Storing now minus 300 makes the next Process poll
	 * eligible at once.
	 */
	int				fb_last_self_data_connect_time;
	int				fb_last_friend_data_connect_time;

	/**
	 * my_friends and other_users are always read using the fb_request_result__num_* counts, not
	 * the array length, so each count must be updated together with its array.
	 */
	private UserData   				my_data = null;
	private UserData		        my_friends[] = null;
	private UserData				other_users[] = null;

	private String					fb_access_token = null;
	private String					fb_expires_in = null;
	/**
	 * Only bit 0x2 of the flags is read, and it selects the attachment layout for feed posts.
	 */
	private int						fb_connect__flags = 0;
	/**
	 * The action that actualFBConnect dispatches on; Connect overwrites it, so it always holds the
	 * most recent request.
	 */
	private int						fb_connect__action = 0;
	/**
	 * 0 means success, 1 means the user cancelled or no post id came back, -1 means a Facebook
	 * error, and -2 means a dialog, file, IO or URL error.
	 */
	private int						fb_connect__network_result_code = 0;
	/**
	 * Stored with the session record by Save and restored by Load. It is set to 2 when the login
	 * dialog completes, to 1 on logout or on Facebook error 190, and it starts at -1 until Load
	 * runs.
	 */
	private int						fb_connect__status_check_result_type = -1;
	/**
	 * Holds the last failure message. It stays null until a failure path assigns it.
	 */
	private StringBuffer			fb_connect__result = null;
	private int						fb_request_result__num_friends = 0;
	private int						fb_request_result__num_other_users = 0;
	private boolean					fb_request_result__has_offline_access_permissions = false;

	private Facebook				fb_Facebook;
	private AsyncFacebookRunner		fb_AsyncRunner;
	/**
	 * Built by setAttachmentLayout and sent both as the feed dialog parameters and as the me/feed
	 * POST body.
	 */
	private Bundle   				fb_feedform_params = null;
	private StringBuffer			fb_attachment_layout;
	private StringBuffer			fb_userMsgPrompt;
	/**
	 * Query text for other users, assembled by the queryStringOtherUsers__ methods before
	 * ACTION__COLLECT_OTHER_USERS_INFO runs.
	 */
	private StringBuffer			fql__other_users;
	
	public String					fb_attachment_layout__userMsgPrompt = null;
	public String					fb_attachment_layout__name = null;
	public String					fb_attachment_layout__link = null;
	public String					fb_attachment_layout__caption = null;
	public String					fb_attachment_layout__description = null;
	public String					fb_attachment_layout__iconSrc = null;
	public String					fb_attachment_layout__iconLink = null;
	public String					fb_attachment_layout__properties = null;

	/**
	 * Comma-separated uids of friends who lack the app. It is kept until appMovedToForeground
	 * clears it, so InviteFriend fetches the list only once per foreground session.
	 */
	private String					non_playing_friend_id_list;
	private String					invite_friend_message;
	private String					invite_friend_title;
	/**
	 * Set while InviteFriend waits for the non-playing friend list; the parse or error path clears
	 * it.
	 */
	private boolean					invite_friend_dialog_needed;
	/**
	 * Parameter bundles filled by CreateFriendPickDialog and CreateInviteFriendDialog, then read
	 * when the handler-driven dialogs are built.
	 */
	private Bundle 					pick_friend_params;
	private Bundle 					invite_friend_params;
	private GS60_Android_Image		fb_empty_profile_pic_square;

	/**
	 * Target menu ids per result slot. Slot 0 is a generic slot that Connect always overwrites as
	 * well; slots 1 to 5 come from the action grouping in Connect. A value of 0 means no menu is
	 * activated. The arrays are static, so every instance shares them.
	 */
	private static int[]			menu_id__connect_success = new int[6];
	private static int[]			menu_id__connect_failure = new int[6];
	/**
	 * Nonzero while a feed post waits for authorization or publish permission. RequestPermission
	 * also uses it as an attempt counter, from 0 to 2.
	 */
	private static int 				post_feed_after_authorization = 0;

	/*	Supported actions available when connect is called.  */
	private final int				ACTION__AUTHORIZE_AND_COLLECT_INFO = 1;
	private final int				ACTION__LOGOUT = 2;
	private final int				ACTION__PROMPT = 3;
	private final int				ACTION__AUTHORIZE = 4;
	private final int				ACTION__COLLECT_FRIEND_INFO = 5;
	private final int				ACTION__COLLECT_FRIEND_INFO__PLAYINGENABLED = 6;
	private final int				ACTION__COLLECT_NON_PLAYING_FRIEND_INFO = 7;
	private final int				ACTION__AUTHORIZE_AND_COLLECT_NON_PLAYING_FRIEND_INFO = 8;
	private final int				ACTION__PROMPTUSINGFEED = 9;
	private final int				ACTION__COLLECT_OTHER_USERS_INFO = 10;
		
	/**
	 * Request codes for RequestPermission; only the feed-posting code changes the attempt counter.
	 */
	private final int				REAUTHORIZE_ACTIVITY__REQUEST_PERMISSION_BEFORE_FEED_POSTING = 1000;
	private final int				REAUTHORIZE_ACTIVITY__REQUEST_PERMISSION_AT_STARTUP = 1001;

	private String[]				fb_permissions = {
		"offline_access"
	};

	/**
	 * Cleared when actualFBConnect starts and set to true by most response and dialog handlers
	 * once an answer arrives.
	 */
	public boolean					fb_did_get_callback = false;
	/**
	 * True from the start of actualFBConnect until returnFocus runs for a result.
	 */
	public boolean					fb_init_connection = false;
	
	private Session 				fb_session;
	/**
	 * publish_actions must be granted before displayFeedPostPromptUsingGraph is used;
	 * RequestPermission checks for it and requests it.
	 */
	private static final List<String> PERMISSIONS = new ArrayList<String>() {{
		add("publish_actions");
	}};

	/**
	 * Every session state change reported by the SDK is routed to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			callback_counter++;
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Runs in a fixed order. The menu slots are zeroed, then both timestamps are set 300 s in the
	 * past so the first Process poll loads at once, then Load restores the saved record, and
	 * finally a silent authorization is posted. That request passes menu ids of 0, so its result
	 * activates no menu.
	 */
	public void Init(GS60_Applet _applet) {
		applet = _applet;

		for (int i=0; i<6; i++) {
			menu_id__connect_success[i] = 0;
			menu_id__connect_failure[i] = 0;
		}

		// Example: with now = 1000, the stored value is 700, and Process sees 1000 - 700 = 300,
		// which passes the >= 300 test.
		fb_last_self_data_connect_time = (int)(System.currentTimeMillis()/1000) - 300;
		fb_self_data_load_status = 0;	//	0 - not started, 1 - loaded, 2 - error

		fb_friend_data_load_status = 0;
		fb_last_friend_data_connect_time = (int)(System.currentTimeMillis()/1000) - 300;
		non_playing_friend_id_list = null;
		invite_friend_message = null;
		invite_friend_title = null;
		invite_friend_dialog_needed = false;
		invite_friend_params = null;
		pick_friend_params = null;

		fb_AsyncRunner = new AsyncFacebookRunner(fb_Facebook);

		fb_connect__action = ACTION__AUTHORIZE;
		fb_connect__network_result_code = 0;	//	zeroize results
		fb_did_get_callback = false;

		Load();	//	restore previous session
		Connect(0, 0, fb_connect__action, 0);	//	try to connect on startup
	}

	/**
	 * Polled repeatedly. Friend data is fetched only once isLoggedIn is true, and that requires
	 * my_data. Self data needs only an open session. So the player's own info loads first, and
	 * friends follow on a later poll after parseUserData has filled my_data.
	 */
	public void Process() {
		int cur_time = (int)(System.currentTimeMillis()/1000);

		//	just came back from an unavailable network state?  we should reset friends counter to come instantly up to speed
		if (!last_network_state_available && GS60_Net.GetCurrentNetworkType() != 0) {
			// Backdating both timestamps makes both loads eligible on this same call.
			fb_last_friend_data_connect_time = cur_time - 300;
			fb_last_self_data_connect_time = cur_time - 300;
		}
		last_network_state_available = ( GS60_Net.GetCurrentNetworkType() != 0 );

		if (applet.m_GS60_FBConnectMgr.isLoggedIn()) {
			if (   ((cur_time - fb_last_friend_data_connect_time) >= 300)
				&& (fb_friend_data_load_status != 1) ){
				// The timestamp is updated before the request goes out, so polls within the next
				// 300 s do not send another request while this one is pending.
				fb_last_friend_data_connect_time = (int)(System.currentTimeMillis()/1000);
				Connect(0, 0, ACTION__COLLECT_FRIEND_INFO__PLAYINGENABLED, 0);
			}
		}
		
		//	if user info not already loaded, then attempt to load
		if (fb_session != null && fb_session.isOpened()) {
			if (   ((cur_time - fb_last_self_data_connect_time) >= 300)
				&& (fb_self_data_load_status != 1) ){
				// requestUserInfo applies the 300 s gate again and stamps the time itself.
				requestUserInfo();
			}
		}


	}

	/**
	 * Errors take precedence over everything else. Example: self 2 and friends 1 gives 2; both 1
	 * gives 1; self 1 and friends 0 gives 0; and any mix without a 2 or a 0, such as self 1 and
	 * friends unchanged, keeps the initial 0.
	 */
	public int FacebookFriendDataStatus() {
		int		status = 0;

		if (    (fb_self_data_load_status == 2)
			 || (fb_friend_data_load_status == 2) ) {
			status = 2;	//	error
		} else if (    (fb_self_data_load_status == 1)
					&& (fb_friend_data_load_status == 1) ) {
			status = 1;	//	fully loaded
		} else if (    (fb_self_data_load_status == 0)
					|| (fb_friend_data_load_status == 0) ) {
			status = 0;	//	not started
		}

		return status;
	}

	public boolean IsSelfDataLoaded() {
		return (fb_self_data_load_status == 1);
	}

	public void appMovedToBackground() {
		//	nothing to do here
	}
	
	/**
	 * Clearing non_playing_friend_id_list makes the next InviteFriend fetch a fresh list.
	 */
	public void appMovedToForeground() {
		//	reset load state so self and friend data get reloaded right away
		fb_self_data_load_status = 0;
		fb_friend_data_load_status = 0;
		fb_last_friend_data_connect_time = (int)(System.currentTimeMillis()/1000) - 300;
		fb_last_self_data_connect_time = (int)(System.currentTimeMillis()/1000) - 300;

		non_playing_friend_id_list = null;
	}


	/**
	 * Requires my_data to be loaded, since its uid goes into the request. Message code 9 carries a
	 * wrapper whose actualPickFriends builds the dialog from pick_friend_params.
	 */
	public void CreateFriendPickDialog(String title, String message, String suggest_list) {
		//	display Facebook friend picker popup box (shown by the main message handler)
		pick_friend_params = new Bundle();
		pick_friend_params.putString("id", my_data.uid);
		pick_friend_params.putString("title", title);
		pick_friend_params.putString("message", message);
		pick_friend_params.putString("suggestions", suggest_list);
		FBConnectWrapper	fb_wrapper = new FBConnectWrapper(this);
		Message msg = Message.obtain(GS60_Android_Main.gs60_android_main.GS60_Android_MessageHandler, 9, fb_wrapper);
	    msg.sendToTarget();
		applet.gs60_activity_indicator__like_iphones__enable = false;
	}
	
	/**
	 * Opens an "apprequests" web dialog on the active session. An error from the dialog produces
	 * no callback and no menu change.
	 */
	public void actualPickFriends() {
		WebDialog inviteDialog = (new WebDialog.Builder(GS60_Android_Main.gs60_android_main,
				Session.getActiveSession(), "apprequests", pick_friend_params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						if (error == null) {
							// When the send button is clicked, this method will
							// be called with a bundle that contains
							// the request id as well as the invitees
							parsePickFriendResponse(values);
						}
					}
				})
				.build();
		inviteDialog.show();
	}

	/**
	 * Joins every value whose key contains "to[" into a comma-separated string. Any exception
	 * during the scan is swallowed, and slot 3 success is reported either way.
	 */
	private void parsePickFriendResponse(Bundle values) {
		try {
			Set<String> keys = values.keySet();
			Iterator<String> it = keys.iterator();

			//	get data
			String friend_list = null;

			while (it.hasNext()) {
				String key = it.next();
				if (key.contains("to[")) {
					if (friend_list == null) {
						friend_list = values.get(key).toString();
					} else {
						friend_list = friend_list + "," + values.get(key).toString();
					}
				}
			}
		} catch (Exception ex) {
		}

		//	can't present enough info here to know if action 
		//	was successful, so always report success
		returnSuccessFocus(3, 61);
	}
	/**
	 * Both arguments must be non-null, because they are copied with new String. With a cached list
	 * the dialog is created at once. Otherwise the list is fetched, and parseNonPlayingFriendData
	 * creates the dialog when the list arrives. Because this Connect passes menu ids of 0, it also
	 * clears any targets stored in slots 3 and 0.
	 */
	public void InviteFriend(	String _invite_friend_title,
								String _invite_friend_message) {
		invite_friend_title = new String(_invite_friend_title);
		invite_friend_message = new String(_invite_friend_message);

		//	fetch the friends who don't have the app first, then show the dialog once they arrive
		if (non_playing_friend_id_list == null) {
			invite_friend_dialog_needed = true;	//	flag it for dialog creation once we get an answer from facebook
			applet.gs60_activity_indicator__like_iphones__enable = true;
			Connect(0, 0, ACTION__COLLECT_NON_PLAYING_FRIEND_INFO, 0);
		} else {
			CreateInviteFriendDialog(invite_friend_title, invite_friend_message, non_playing_friend_id_list);

		}
	}


	
	/**
	 * Same pattern as actualPickFriends, but it uses invite_friend_params, and completion goes to
	 * parseInviteFriendResponse.
	 */
	public void actualInviteFriend() {
		WebDialog inviteDialog = (new WebDialog.Builder(GS60_Android_Main.gs60_android_main,
				Session.getActiveSession(), "apprequests", invite_friend_params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						if (error == null) {
							// When the send button is clicked, this method will
							// be called with a bundle that contains
							// the request id as well as the invitees
							parseInviteFriendResponse(values);
						}
					}
				})
				.build();
		inviteDialog.show();
	}

	/**
	 * The "suggestions" key is added only for a non-null list, so an empty friend fetch still
	 * opens the dialog without suggestions. Message code 8 leads to actualInviteFriend through the
	 * wrapper.
	 */
	public void CreateInviteFriendDialog(String title, String message, String suggestion) {
		//	supplement to InviteFriend method

		invite_friend_params = new Bundle();
		invite_friend_params.putString("title", title);
		invite_friend_params.putString("message", message);
		invite_friend_params.putString("data", "invite");
		if ( null != suggestion )
			invite_friend_params.putString("suggestions", suggestion);

		//	display Facebook invite popup box (shown by the main message handler)
		FBConnectWrapper	fb_wrapper = new FBConnectWrapper(this);
		Message msg = Message.obtain(GS60_Android_Main.gs60_android_main.GS60_Android_MessageHandler, 8, fb_wrapper);
	    msg.sendToTarget();		

		applet.gs60_activity_indicator__like_iphones__enable = false;

	}

	/**
	 * Example: keys to[0]=11 and to[1]=22 give "11,22", ordered as the bundle returns its keys. A
	 * non-null list is handed to social_net_mgr, and one of two usage counters is bumped; success
	 * for slot 3 is reported in both cases.
	 */
	private void parseInviteFriendResponse(Bundle values) {
		fb_did_get_callback = true;

		//	parse output: recipients arrive under "to[n]" keys

		Set<String> keys = values.keySet();
		Iterator<String> it = keys.iterator();

		//	get data
		String friend_list = null;

		while (it.hasNext()) {
			String key = it.next();
			if (key.contains("to[")) {
				if (friend_list == null) {
					friend_list = values.get(key).toString();
				} else {
					friend_list = friend_list + "," + values.get(key).toString();
				}
			}
		}

		//	now add recipients
		if (friend_list != null) {
			applet.social_net_mgr.InviteFriend("FB", friend_list);
			applet.UsageTracking_Increment(0, 100054, 1, 0);
		} else {
			applet.UsageTracking_Increment(0, 100053, 1, 0);
		}

		returnSuccessFocus(3, 42);
	}

	/**
	 * The session record is saved before the placeholder image is released.
	 */
	public void Release() {
		Save();
		if (fb_empty_profile_pic_square != null)
			fb_empty_profile_pic_square.ReleaseImage();
	}

	/**
	 * Example: type ACTION__COLLECT_NON_PLAYING_FRIEND_INFO (7) maps to slot 3, so
	 * menu_id__connect_success[3] and [0] both get success_menu_id. A type matching no case leaves
	 * action 0, so only the generic slot is set. Message code 2 leads to actualFBConnect through
	 * the wrapper.
	 */
	public void Connect(int success_menu_id, int failure_menu_id, int type, int flags) {
		//	the actual connection work is posted to the main message handler

		//	convert action to something that's evenly spaced out to properly index into menu_id__connect_success and menu_id__connect_failure
		int		action = 0;

		switch (type) {
		case ACTION__AUTHORIZE_AND_COLLECT_INFO:
		case ACTION__PROMPT:
		case ACTION__AUTHORIZE:
		case ACTION__AUTHORIZE_AND_COLLECT_NON_PLAYING_FRIEND_INFO:
			action = 1;
			break;
		case ACTION__LOGOUT:
			action = 2;
			break;
		case ACTION__COLLECT_FRIEND_INFO:
		case ACTION__COLLECT_FRIEND_INFO__PLAYINGENABLED:
		case ACTION__COLLECT_NON_PLAYING_FRIEND_INFO:
		case 11:
			action = 3;
			break;
		case ACTION__COLLECT_OTHER_USERS_INFO:
			action = 4;
			break;
		case ACTION__PROMPTUSINGFEED:
			action = 5;
			break;
		}
		
		// The chained assignment writes the same id into the action's slot and into slot 0.
		menu_id__connect_success[action] = menu_id__connect_success[0] = success_menu_id;
		menu_id__connect_failure[action] = menu_id__connect_failure[0] = failure_menu_id;
		fb_connect__flags = flags;
		fb_connect__action = type;

		FBConnectWrapper	fb_wrapper = new FBConnectWrapper(this);
		Message msg = Message.obtain(GS60_Android_Main.gs60_android_main.GS60_Android_MessageHandler, 2, fb_wrapper);
	    msg.sendToTarget();
	}
	
	/**
	 * Runs the action stored by Connect. Each case ends by sending a request, opening a session,
	 * or reporting failure to a result slot.
	 */
	public void actualFBConnect() {
 		fb_did_get_callback = false;
		fb_init_connection = true;

		switch (fb_connect__action) {
		case ACTION__AUTHORIZE_AND_COLLECT_INFO:
			//	authorize and collect user info
			if (isLoggedIn()){
				fb_self_data_load_status = 0;
				fb_last_self_data_connect_time = (int)(System.currentTimeMillis()/1000) - 300;
			} else {
				RequestAuthorization(true);
			}
			break;
		// No menu is activated on logout. Clearing my_data and fb_session makes isLoggedIn false
		// at once, and the reset timestamps and statuses make both loads restart after the next
		// login.
		case ACTION__LOGOUT:
			//	logout
			if (fb_session != null) {
				fb_session.closeAndClearTokenInformation();
			}
			fb_friend_data_load_status = 0;
			fb_last_friend_data_connect_time = (int)(System.currentTimeMillis()/1000) - 300;
			fb_self_data_load_status = 0;
			fb_last_self_data_connect_time = (int)(System.currentTimeMillis()/1000) - 300;

			applet.FacebookLogOutCallback();

			my_data = null;
			fb_session = null;
			break;

		case ACTION__PROMPT:
		// Opens the session without UI; any outcome arrives later in onSessionStateChange.
		case ACTION__AUTHORIZE:
			//	authorize access to FB without showing any UI

			if (!isLoggedIn()){
				RequestAuthorization(false);
			}
			
			if (isLoggedIn()){
			}
			break;
		case ACTION__COLLECT_FRIEND_INFO:
		case ACTION__COLLECT_FRIEND_INFO__PLAYINGENABLED:
			//	collect friends info
			if (isLoggedIn()){
				// The two queries differ only in the is_app_user = 1 filter. Both return at most
				// 100 friends.
				final String fqlQuery;

				if (fb_connect__action == ACTION__COLLECT_FRIEND_INFO__PLAYINGENABLED) {
					fqlQuery = "SELECT uid, name, pic_square, is_app_user FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me()) AND is_app_user = 1 LIMIT 100";
				} else {
					fqlQuery = "SELECT uid, name, pic_square, is_app_user FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me()) LIMIT 100";
				}

				// The request is built and executed on the activity's UI thread, and
				// parseAllFriendData handles the response.
				GS60_Android_Main.gs60_android_main.runOnUiThread(new Runnable() {
					public void run() {
						Bundle params = new Bundle();
						params.putString("q", fqlQuery);
						Session session = Session.getActiveSession();

						/* make the API call */
						Request request = new Request(session, "/fql", params, HttpMethod.GET,
								new Request.Callback() {
						    public void onCompleted(Response responses) {
						    	parseAllFriendData(responses);
						    }
						});

						Request.executeBatchAsync(request);
					}
				});
			} else {
				//	failed authorization - user probably canceled?
				fb_connect__status_check_result_type = (fb_connect__status_check_result_type == 2) ? 1 : fb_connect__status_check_result_type;
				returnFailureFocus(3, (fb_connect__action == ACTION__COLLECT_FRIEND_INFO__PLAYINGENABLED) ? 30 : 32);

			}
			break;
			
			// queryStringOtherUsers__init must have run first, because fql__other_users.toString()
			// is called here. Failure reports slot 4.
			case ACTION__COLLECT_OTHER_USERS_INFO:
				//	collect other users info
				if (isLoggedIn()){
					//	legacy REST-style parameters, never sent
					Bundle rest_params = new Bundle();
					rest_params.putString("method", "fql.query");
					rest_params.putString("query", fql__other_users.toString());

					GS60_Android_Main.gs60_android_main.runOnUiThread(new Runnable() {
						public void run() {
							String fqlQuery = fql__other_users.toString();
							Bundle params = new Bundle();
							params.putString("q", fqlQuery);
							Session session = Session.getActiveSession();

							/* make the API call */
							Request request = new Request(session, "/fql", params, HttpMethod.GET,
									new Request.Callback() {
							    public void onCompleted(Response responses) {
							    	parseOtherUsersData(responses);
					            }
							});

							Request.executeBatchAsync(request);
						}
					});
				} else {
					//	failed authorization - user probably canceled?
					fb_connect__status_check_result_type = (fb_connect__status_check_result_type == 2) ? 1 : fb_connect__status_check_result_type;
					returnFailureFocus(4, 33);
					}
					break;

		case ACTION__COLLECT_NON_PLAYING_FRIEND_INFO:
			//	collect non-playing friends info
			if (isLoggedIn()){
				GS60_Android_Main.gs60_android_main.runOnUiThread(new Runnable() {
					public void run() {
						//	FQL query to get the uids of all friends that don't have the app
						String fqlQuery = 		 "SELECT uid FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me()) AND is_app_user = 0 LIMIT 300";

						Bundle params = new Bundle();
						params.putString("q", fqlQuery);
						Session session = Session.getActiveSession();

						/* make the API call */
						Request request = new Request(session, "/fql", params, HttpMethod.GET,
								new Request.Callback() {
						    public void onCompleted(Response responses) {
						    	parseNonPlayingFriendData(responses);
						    }
						});

						Request.executeBatchAsync(request);
					}
				});
			} else {
				//	failed authorization - user probably canceled?
				fb_connect__status_check_result_type = (fb_connect__status_check_result_type == 2) ? 1 : fb_connect__status_check_result_type;
				returnFailureFocus(3, 31);
			}
			break;
		case ACTION__PROMPTUSINGFEED:
			//	prompt user to post to their feed, authorizing first if needed
			int attachment_type = ((fb_connect__flags & 0x00000002) != 0) ? 1 : 0;
			setAttachmentLayout(attachment_type);   

			// With a message set, the post goes through the graph API after publish permission is
			// checked; without one, the web feed dialog lets the user write it. When not logged
			// in, the pending flag makes onSessionStateChange make the same choice after
			// authorization.
			if (isLoggedIn()) {
				//	PROMPT TO POST - can display dialog right away
				if (fb_attachment_layout__userMsgPrompt != null) {
					//	get publish permission first; the post is made once permission has been accepted
					post_feed_after_authorization = 1;
					// RequestPermission returns false when publish_actions is already granted, so
					// the post goes out now. A true return means a permission request was started,
					// and the post waits for the next session callback.
					if (RequestPermission(REAUTHORIZE_ACTIVITY__REQUEST_PERMISSION_BEFORE_FEED_POSTING) == false) {
						//	already has permission
						displayFeedPostPromptUsingGraph();
					}                                       	
				} else {
					displayFeedPostPrompt();
                }
            } else {
                //	REQUIRE AUTHORIZATION - the post prompt is shown from the session callback once authorized
                post_feed_after_authorization = 1;
                RequestAuthorization(true);
            }
            
            break;
		}
	}

	
		
	/**
	 * Results go to slot 5. A post_id means success with code 0, a missing post_id means the user
	 * cancelled with code 1, and a dialog error gives code -1.
	 */
	private void displayFeedPostPrompt() {
		WebDialog feedDialog = (	new WebDialog.FeedDialogBuilder(GS60_Android_Main.gs60_android_main, Session.getActiveSession(), fb_feedform_params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					//	tells us whether the user pressed "Post" or "Cancel"
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						fb_did_get_callback = true;

						if (error == null) {
							//	no post id means the user cancelled
							String postId = values.getString("post_id");
							if (postId != null) {
								fb_connect__network_result_code = 0;
								applet.FacebookFeedPostCallback();
								returnSuccessFocus(5, 34);
							} else {
								fb_connect__network_result_code = 1;
								returnFailureFocus(5, 35);
							}
						} else {
							fb_connect__network_result_code = -1;
							returnFailureFocus(5, 50);
						}
					}
				})
				.build();
		feedDialog.show();
	}
	
	/**
	 * POSTs fb_feedform_params to me/feed. A response, graph object or JSON body that is null
	 * makes the callback return without changing any state or activating a menu.
	 */
	private void displayFeedPostPromptUsingGraph() {		
		Session session = Session.getActiveSession();
		if (session != null) {
			//	post directly to the user's feed through the graph API
			Request.Callback callback = new Request.Callback() {
				public void onCompleted(Response response) {
					if (response != null) {
						GraphObject go = response.getGraphObject();
						if (go != null) {
							JSONObject graphResponse = go.getInnerJSONObject();
							if (graphResponse != null) {
								//	if there was an error
								FacebookRequestError error = response.getError();
								if (error != null) {
									//	problem
									fb_connect__network_result_code = -1;
									returnFailureFocus(5, 50);
								} else {
									//	post was successful if an id came back
									try {
										// getString throws JSONException when no "id" came back,
										// which sends the result to code 1 and slot 5 failure.
										graphResponse.getString("id");
										fb_connect__network_result_code = 0;
										applet.FacebookFeedPostCallback();
										returnSuccessFocus(5, 34);
									} catch (JSONException e) {
										fb_connect__network_result_code = 1;
										returnFailureFocus(5, 35);
									}
								}                                     
							} 
						}
					}
				}
			};

			Request request = new Request(session, "me/feed", fb_feedform_params, HttpMethod.POST, callback);
			Request.executeBatchAsync(request);
		}     
	}    	

	/**
	 * fb_connect__result must have been set by a failure path first, since toString is called on
	 * it.
	 */
	public void appendConnectResultToSB(StringBuffer sb) {
		sb.append(fb_connect__result.toString());
	}

	public void appendAccessTokenToSB(StringBuffer sb) {
		sb.append(fb_access_token);
	}

	public int connectionResultCode() {
		return fb_connect__network_result_code;
	}

	/**
	 * Computed from isLoggedIn each time rather than from the stored field, so it returns only 2
	 * or 0.
	 */
	public int statusCheckResultType() {

		// 0 = not logged in
		// 2 = logged in
		if (isLoggedIn() == true){
			return 2;
		}
		return 0;
	}

	/**
	 * Changes only the stored field, which Save persists and the failure paths lower from 2 to 1.
	 */
	public void DEBUG_setStatusCheckResultType(int bogus_result) {
		fb_connect__status_check_result_type = bogus_result;
	}

	public boolean hasOfflineAccess() {
		return fb_request_result__has_offline_access_permissions;
	}

	/**
	 * Reads the layout written by Save: a U8 tag that must equal 0xc, the S32 status, then the
	 * token and the expiry, each as an S32 length followed by that many U16 chars. A missing file
	 * or a different tag sets handle to null and the status to 0. An exception partway through
	 * keeps whatever fields were already read.
	 */
	private void Load() {
		InputStream handle = null;
		try {
			handle = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput("gs60facebook.sav"));
			if (handle != null) {
				int ver = applet.LoadSave_ReadU8(handle);
				if (ver != 0xc) {
					if (handle != null) {
						handle.close();
					}
					handle = null;
				}
			}
		} catch (Exception ex) {
			handle = null;
		}

		try {
			fb_connect__status_check_result_type = applet.LoadSave_ReadS32(handle);
			if (handle == null) fb_connect__status_check_result_type = 0;

			//	access token
			StringBuffer	sb = new StringBuffer(256);
			sb.setLength(0);
			char	ch;
			int		i;
			// Example: a stored length of 2 followed by chars 'a' and 'b' gives the token "ab". A
			// length of 0 or less leaves fb_access_token unchanged.
			int		access_token_len = applet.LoadSave_ReadS32(handle);
			if (access_token_len > 0) {
				for (i=0; i<access_token_len; i++) {
					ch = (char)applet.LoadSave_ReadU16(handle);
					sb.append(ch);
				}
				fb_access_token = sb.toString();
			}			

			//	expiration date
			sb.setLength(0);
			int		expires_in_len = applet.LoadSave_ReadS32(handle);
			if (expires_in_len > 0) {
				for (i=0; i<expires_in_len; i++) {
					ch = (char)applet.LoadSave_ReadU16(handle);
					sb.append(ch);
				}
				fb_expires_in = sb.toString();
			} else {
				// An absent expiry is stored as the string "0", which is also the value
				// LogoutRequestListener sets.
				fb_expires_in = new String("0");
			}			

		} catch (Exception ex) {
		}
		if (handle != null) {
			try {
				handle.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * The write order must stay identical to Load's read order. Null strings are written as length
	 * 0, and each char is written as 16 bits, the same width as a Java char.
	 */
	public void Save() {
		OutputStream handle = null;
		try {
			handle = new BufferedOutputStream(GS60_Android_Main.gs60_android_main.openFileOutput("gs60facebook.sav", Context.MODE_PRIVATE));
			applet.LoadSave_Write8(handle, 0xc);
		} catch (Exception ex) {
			handle = null;
		}

		try {
			applet.LoadSave_Write32(handle, fb_connect__status_check_result_type);

			//	access token
			if (fb_access_token != null) {
				applet.LoadSave_Write32(handle, fb_access_token.length());
				for (int i=0; i<fb_access_token.length(); i++) {
					applet.LoadSave_Write16(handle, (short)fb_access_token.charAt(i));
				}
			} else {
				applet.LoadSave_Write32(handle, 0);
			}

			//	expiration date
			if (fb_expires_in != null) {
				applet.LoadSave_Write32(handle, fb_expires_in.length());
				for (int i=0; i<fb_expires_in.length(); i++) {
					applet.LoadSave_Write16(handle, (short)fb_expires_in.charAt(i));
				}
			} else {
				applet.LoadSave_Write32(handle, 0);
			}

		} catch (Exception ex) {
		}
		if (handle != null) {
			try {
				handle.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * A completed login marks the stored status as 2 and backdates the self timestamp, so Process
	 * refetches the player's info.
	 */
	private final class LoginDialogListener extends  GS60DialogListener { 
		public void onComplete(Bundle values) {
			fb_did_get_callback = true;

			fb_connect__status_check_result_type = 2;

			fb_self_data_load_status = 0;
			fb_last_self_data_connect_time = (int)(System.currentTimeMillis()/1000) - 300;
		}
	}
	
	/**
	 * Grant or cancel of the permission dialog sets the offline flag. A grant reports slot 1
	 * success, and a cancel reports generic slot 0 failure with code 1.
	 */
	private final class PermissionsDialogListener extends  GS60DialogListener {
		public void onComplete(Bundle values) {
			fb_did_get_callback = true;

			fb_request_result__has_offline_access_permissions = true;
			returnSuccessFocus(1, 3);
		}

		public void onCancel() {
			fb_did_get_callback = true;

			fb_connect__network_result_code = 1;	//	user cancel
			fb_request_result__has_offline_access_permissions = false;
			returnFailureFocus(0, 4);
		}

	}

	/**
	 * Sends the self query at most once every 300 s. The time is stamped before the request goes
	 * out, so repeated Process calls do not send duplicates while it is pending.
	 */
	private void requestUserInfo() {
		//	refresh the user's own info at most once every 300 seconds

		if (   ((int)(System.currentTimeMillis()/1000) - applet.m_GS60_FBConnectMgr.fb_last_self_data_connect_time) >= 300) {
			applet.m_GS60_FBConnectMgr.fb_last_self_data_connect_time = (int)(System.currentTimeMillis()/1000);
				GS60_Android_Main.gs60_android_main.runOnUiThread(new Runnable() {
					public void run() {
                        String fqlQuery = 		 "SELECT uid, name, pic_square FROM user WHERE uid = me()";
                        Bundle params = new Bundle();
                        params.putString("q", fqlQuery);
						Session session = Session.getActiveSession();
                        Request request = new Request(session,
                            "/fql",                         
                            params,                          
                            HttpMethod.GET,                 
                           new Request.Callback() {
                            public void onCompleted(Response responses) {
                            	parseUserData(responses);
                            }
                        });
                    Request.executeBatchAsync(request);
					}
				});
		}
	}

	/**
	 * A null response or graph object reports slot 4 failure. Otherwise every row of "data"
	 * becomes a UserData in a new other_users array, and app_user is true only when the field's
	 * string form equals "true".
	 */
	private void parseOtherUsersData(Response response) {
        fb_did_get_callback = true;
		try {
		    //	get all response data
		    GraphObject go  = (response != null) ? response.getGraphObject() : null;
		    if (go == null) {
		        fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
		        returnFailureFocus(4, 38);
		        return;
		    }
		    JSONArray jarray = go.getInnerJSONObject().getJSONArray("data");
		    
		    fb_request_result__num_other_users = jarray.length();
		    other_users = null;	// 	zeroize array
		    other_users = new UserData[fb_request_result__num_other_users];
		    
		    //	copy user data
		    for (int i=0; i<fb_request_result__num_other_users; i++) {
		        String name = jarray.getJSONObject(i).getString("name");
		        String uid = jarray.getJSONObject(i).getString("uid");
		        String pic = jarray.getJSONObject(i).getString("pic_square");
		        boolean app_user = jarray.getJSONObject(i).getString("is_app_user").equals("true") ? true : false;
		        other_users[i] = new UserData(name, uid, pic, app_user);
		    }
		    
		    //	finish
		    returnSuccessFocus(4, 37);
		} catch (JSONException e) {
		    fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
		    // This JSON failure path activates the slot 4 menu directly and leaves the slot value
		    // in place, unlike returnFailureFocus.
		    if (menu_id__connect_failure[4] != 0) {
				applet.menu_mgr.ActivateMenu(menu_id__connect_failure[4]);
			}
		} catch (FacebookError e) {
			fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
			facebookErrorAction(e.getErrorCode());
			returnFailureFocus(4, 38);
		}
	}
	/**
	 * A null response or a missing body sets the friend status to 2. On success the old friend
	 * images are released using the old count, and then the array and count are replaced together.
	 * The status becomes 1, and friend checks are flagged only when self data is also loaded.
	 */
	private void parseAllFriendData(Response response) {
		if (response == null) {
			parseFriendDataError();
		} else {
			fb_did_get_callback = true;
			try {
		        //	get all response data
		        GraphObject go  = response.getGraphObject();
			    if (go == null) {
				    parseFriendDataError();
				} else {
					JSONObject jso = go.getInnerJSONObject();
					if (jso == null) {
						parseFriendDataError();
					} else {
						JSONArray jarray = jso.getJSONArray("data");
						
						//	release all allocated profile pictures for friends because we are about to wipe out that array
						for (int i=0; i<fb_request_result__num_friends; i++) {
							if (my_friends[i].profile_pic != null) my_friends[i].profile_pic.ReleaseImage();
						}
						fb_request_result__num_friends = jarray.length();
						my_friends = null;	// 	zeroize array
						my_friends = new UserData[fb_request_result__num_friends];
						
						//	copy friend data
						for (int i=0; i<fb_request_result__num_friends; i++) {
							String name = jarray.getJSONObject(i).getString("name");
							String uid = jarray.getJSONObject(i).getString("uid");
							String pic = jarray.getJSONObject(i).getString("pic_square");
							boolean app_user = jarray.getJSONObject(i).getString("is_app_user").equals("true") ? true : false;
							my_friends[i] = new UserData(name, uid, pic, app_user);
						}

						fb_friend_data_load_status = 1;	//	completed
						if (fb_self_data_load_status == 1) applet.social_net_mgr.need_to_check_friend_info = true;
					}
				}
			} catch (JSONException e) {
				// JSON and Facebook errors leave fb_friend_data_load_status unchanged, so Process
				// tries again after 300 s unless it is already 1.
				fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
			} 
			catch (FacebookError e) {
				fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
				facebookErrorAction(e.getErrorCode());	//	this will solicit re-login if necessary
			}		
		}
	}

	/**
	 * Example: rows with uids 5 and 7 and an empty cache give "5,7". New uids are appended to any
	 * existing list. An empty result leaves the list null, and a waiting invite then opens without
	 * suggestions.
	 */
	private void parseNonPlayingFriendData(Response response) {
		if (response == null) {
			parseNonPlayingFriendDataError();
		} else {
			fb_did_get_callback = true;
			try {
		        //	get all response data
		        GraphObject go  = response.getGraphObject();
			    if (go == null) {
				    parseNonPlayingFriendDataError();
				} else {
					JSONObject jso = go.getInnerJSONObject();
					if (jso == null) {
						parseNonPlayingFriendDataError();
					} else {
						JSONArray jarray = jso.getJSONArray("data");
						
						//	build list of non-playing friends by uid
						int num_non_playing_friends = jarray.length();
						for (int i=0; i<num_non_playing_friends; i++) {
							String uid = jarray.getJSONObject(i).getString("uid");
	
							if (non_playing_friend_id_list == null) {
								non_playing_friend_id_list = new String(uid);
							} else {
								non_playing_friend_id_list = non_playing_friend_id_list + "," + uid;
							}
						}
						
						//	if we were waiting for this callback to prompt the user
						if (invite_friend_dialog_needed) {
							invite_friend_dialog_needed = false;
							CreateInviteFriendDialog(invite_friend_title, invite_friend_message, non_playing_friend_id_list);
						}
					}
				}
			} catch (JSONException e) {
				fb_connect__result = new StringBuffer("Get non-playing friends: We're sorry, the connection was not successful.");
			} catch (FacebookError e) {
				fb_connect__result = new StringBuffer("Get non-playing friends: We're sorry, the connection was not successful.");
				facebookErrorAction(e.getErrorCode());	//	this will solicit re-login if necessary
			} 		
		}
	}
	
	
	
	private void parseFriendDataError() {
		fb_friend_data_load_status = 2;	//	error
	}	
	
	/**
	 * Besides marking friend data as an error, it cancels a waiting invite and hides the activity
	 * indicator, so the UI does not wait forever.
	 */
	private void parseNonPlayingFriendDataError() {
		parseFriendDataError();
		if (invite_friend_dialog_needed) {
			invite_friend_dialog_needed = false;
			applet.gs60_activity_indicator__like_iphones__enable = false;
		}
	}

	private void parseUserDataError() {
		fb_self_data_load_status = 2;	//	error

		returnFailureFocus(1, 44);

	}

	/**
	 * Uses the first row of "data"; an empty array throws JSONException, which reports slot 1
	 * failure. The old profile image is released before my_data is replaced. The player is always
	 * recorded with is_app_user true. Success sets the self status to 1 and reports slot 1.
	 */
	private void parseUserData(Response response) {				
		if (response == null) {
			parseUserDataError();
		} else {
			fb_did_get_callback = true;
			try {
		        //	get all response data
		        GraphObject go  = response.getGraphObject();
			    if (go == null) {
				    parseUserDataError();
				} else {
					JSONObject jso = go.getInnerJSONObject();
					if (jso == null) {
						parseUserDataError();
					} else {				            
						JSONArray jarray = jso.getJSONArray("data");
						JSONObject user = jarray.getJSONObject(0);

						if (my_data != null) {
							if (my_data.profile_pic != null)  my_data.profile_pic.ReleaseImage();
						}
						my_data = null;

						String name = user.getString("name");
						String uid = user.getString("uid");
						String pic = user.getString("pic_square");

						my_data = new UserData(name, uid, pic, true);

						fb_self_data_load_status = 1;	//	completed
						// Friend checks are flagged only once both loads have completed, whichever
						// finishes second.
						if (fb_friend_data_load_status == 1) applet.social_net_mgr.need_to_check_friend_info = true;

						returnSuccessFocus(1, 45);
					}
				}
			} catch (JSONException e) {
					fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
					returnFailureFocus(1, 46);
			} catch (FacebookError e) {					
				fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
				facebookErrorAction(e.getErrorCode());	//	this will solicit re-login if necessary
				returnFailureFocus(1, 47);
			}		
		}

	}

	/**
	 * Carried as the object of the handler messages posted by Connect and the dialog creators.
	 * Each method forwards to the manager it was built with.
	 */
	public static class FBConnectWrapper {
		private GS60_FacebookConnectMgr	_gs60_FBMgr = null;
		
		public FBConnectWrapper(GS60_FacebookConnectMgr fb_mgr) {
			this._gs60_FBMgr = fb_mgr;
		}
		
		public void actualFBConnect() {
			_gs60_FBMgr.actualFBConnect();
		}
		
		public void actualInviteFriend() {
			_gs60_FBMgr.actualInviteFriend();
		}

		public void actualPickFriends() {
			_gs60_FBMgr.actualPickFriends();
		}

	}

	/**
	 * Handles string responses from the AsyncFacebookRunner. An error body is turned into a
	 * FacebookError first; then the reply is parsed as a top-level JSON array. Old images are
	 * released before the array is replaced, and the result goes to slot 4.
	 */
	private class OtherUsersRequestListener extends GS60RequestListener {	
		public void onComplete(String response, Object state) {
			fb_did_get_callback = true;
			try {
				// process the response
				responseFacebookErrorCheck(response);
				JSONArray jarray = new JSONArray(response);

				//	release all allocated profile pictures for other users because we are about to wipe out that array
				for (int i=0; i<fb_request_result__num_other_users; i++) {
					if (other_users[i].profile_pic != null) other_users[i].profile_pic.ReleaseImage();
				}
				fb_request_result__num_other_users = jarray.length();
				other_users = null;	// 	zeroize array					
				other_users = new UserData[fb_request_result__num_other_users];

				//	copy user data
				for (int i=0; i<fb_request_result__num_other_users; i++) {
					String name = jarray.getJSONObject(i).getString("name");
					String uid = jarray.getJSONObject(i).getString("uid");
					String pic = jarray.getJSONObject(i).getString("pic_square");
					boolean app_user = jarray.getJSONObject(i).getString("is_app_user").equals("true") ? true : false;
					other_users[i] = new UserData(name, uid, pic, app_user);
				}

				returnSuccessFocus(4, 15);
			} catch (JSONException e) {
				fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
				if (menu_id__connect_failure[4] != 0) applet.menu_mgr.ActivateMenu(menu_id__connect_failure[4]);
			} catch (FacebookError e) {
				fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
				facebookErrorAction(e.getErrorCode());
				returnFailureFocus(4, 16);
			}
		}
	}


	/**
	 * Shared error handling for runner requests. Facebook errors give code -1, and file, IO and
	 * URL errors give -2. All of them report generic slot 0 failure.
	 */
	private abstract class GS60RequestListener	//	base class includes standardized code to handle Facebook errors
	implements AsyncFacebookRunner.RequestListener { 
		public void onFacebookError(FacebookError e, Object state) {
			fb_did_get_callback = true;
			fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
			fb_connect__network_result_code = -1;
			facebookErrorAction(e.getErrorCode());
			returnFailureFocus(0, 20);
		}

		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			fb_connect__network_result_code = -2;
			fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
			fb_did_get_callback = true;
			returnFailureFocus(0, 21);
		}

		public void onIOException(IOException e, Object state) {
			fb_connect__network_result_code = -2;
			fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
			fb_did_get_callback = true;
			returnFailureFocus(0, 22);
		}

		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			fb_connect__network_result_code = -2;
			fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
			fb_did_get_callback = true;
			returnFailureFocus(0, 24);
		}
	}

	/**
	 * Shared failure handling for legacy dialogs. Each callback reports generic slot 0 failure
	 * with its own network result code.
	 */
	private abstract class GS60DialogListener implements Facebook.DialogListener {
		public void onFacebookError(FacebookError e) {
			fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
			fb_connect__network_result_code = -1;
			facebookErrorAction(e.getErrorCode());
			returnFailureFocus(0, 17);
		}

		public void onError(DialogError e) {
			fb_connect__network_result_code = -2;
			fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
			returnFailureFocus(0, 18);
		}

		public void onCancel() {
			fb_did_get_callback = true;
			fb_connect__network_result_code = 1;
			returnFailureFocus(0, 19);
		}

	}
	
	/**
	 * The offline flag is false only when the first row's "offline_access" value is "0". The
	 * constant ACTION__AUTHORIZE_AND_COLLECT_INFO (1) is used as the result slot, so slot 1
	 * receives the result.
	 */
	private class PermissionsRequestListener extends GS60RequestListener {
		public void onComplete(String response, Object state) {
			fb_did_get_callback = true;
			try {
				// process the response
				responseFacebookErrorCheck(response);
				JSONArray jarray = new JSONArray(response);
				JSONObject user_permissions = jarray.getJSONObject(0);

				fb_request_result__has_offline_access_permissions = (user_permissions.getString("offline_access").equals("0") == true) ? false : true;
				returnSuccessFocus(ACTION__AUTHORIZE_AND_COLLECT_INFO, 9);
			} catch (JSONException e)
			{
				fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
				returnFailureFocus(ACTION__AUTHORIZE_AND_COLLECT_INFO, 10);
			} 
			catch (FacebookError e) 
			{
				fb_connect__result = new StringBuffer("We're sorry, the connection was not successful.");
				facebookErrorAction(e.getErrorCode());
				returnFailureFocus(ACTION__AUTHORIZE_AND_COLLECT_INFO, 11);
			}
		}
	}

	/**
	 * Clears the stored token, sets the expiry to "0" and the status to 1, and reports success to
	 * slot 2, the same slot Connect uses for ACTION__LOGOUT.
	 */
	private class LogoutRequestListener extends GS60RequestListener {
		public void onComplete(String response, Object state) {
			fb_did_get_callback = true;

			//	remove all variables that shouldn't be persistent for a logged out user
			fb_access_token = null;
			fb_expires_in = new String("0");
			fb_connect__status_check_result_type = 1;
			returnSuccessFocus(ACTION__LOGOUT, 8);
		}
	}
	
	/**
	 * A bare "false" throws, and a bare "true" is rewritten so it parses as an object. The error
	 * keys are checked in a fixed order and the first match throws. A body that is not a JSON
	 * object, such as an array, fails to parse; that exception is swallowed, so the body passes.
	 * Example: {"error_code":"190","error_msg":"x"} throws with code 190.
	 */
	private void responseFacebookErrorCheck(String response) throws FacebookError {
		if (response.equals("false")) {
			throw new FacebookError("request failed");
		}
		if (response.equals("true")) {
			response = "{value : true}";
		}
		try {
			JSONObject json = new JSONObject(response);

			// errors set by the server are not consistent
			// they depend on the method and endpoint
			if (json.has("error")) {
				JSONObject error = json.getJSONObject("error");
				throw new FacebookError(
						error.getString("message"),
						error.getString("type"), 0);
			}
			if (json.has("error_code") && json.has("error_msg")) {
				throw new FacebookError(json.getString("error_msg"),
						"", Integer.parseInt(json.getString("error_code")));
			}
			if (json.has("error_code")) {
				throw new FacebookError("request failed",
						"", Integer.parseInt(json.getString("error_code")));
			}
			if (json.has("error_msg")) {
				throw new FacebookError(json.getString("error_msg"));
			}
			if (json.has("error_reason")) {
				throw new FacebookError(json.getString("error_reason"));
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Any code other than 190 leaves the stored status unchanged.
	 */
	private void facebookErrorAction(int error_code) {
		//	error 190 means the access token is no longer valid
		if (error_code == 190) fb_connect__status_check_result_type = 1;
	}

	/**
	 * Activates the slot's menu, then zeroes that slot and slot 0, so each recorded target fires
	 * at most once. Example: Connect(12, 13, ACTION__PROMPTUSINGFEED, 0) stores 12 in slots 5 and
	 * 0; a successful post then activates menu 12 and resets both slots to 0.
	 */
	private void returnSuccessFocus(int action, int debug_value) {
		returnFocus(menu_id__connect_success[action], debug_value);
		menu_id__connect_success[action] = menu_id__connect_success[0] = 0;
	}

	private void returnFailureFocus(int action, int debug_value) {
		returnFocus(menu_id__connect_failure[action], debug_value);
		menu_id__connect_failure[action] = menu_id__connect_failure[0] = 0;
	}

	private void returnFocus(int target_menu_id, int debug_value) {
		fb_init_connection = false;
		// A target of 0 activates nothing, but the connection flag is still cleared.
		if (target_menu_id != 0) applet.menu_mgr.ActivateMenu(target_menu_id);
	}

	public void ForcedToReturnFocus() {
	}
	
	/**
	 * Releases the image data but keeps the image objects and file names. The draw methods see
	 * isLoaded() as false and reload the images on their next call.
	 */
	public void UnloadImagesDueToLossOfOpenGLContext() {
		if (my_data != null) {
			if (my_data.profile_pic != null)  my_data.profile_pic.ReleaseImage();
		}
		for (int i=0; i<fb_request_result__num_friends; i++) {
			if (my_friends[i].profile_pic != null) {
				my_friends[i].profile_pic.ReleaseImage();	//	don't set to null, because we still hold the list of friends in case we need them again
			}
		}
		for (int i=0; i<fb_request_result__num_other_users; i++) {
			if (other_users[i].profile_pic != null) {
				other_users[i].profile_pic.ReleaseImage();	//	don't set to null, because we still hold the list of users in case we need them again
			}
		}
		if (fb_empty_profile_pic_square != null) {
			fb_empty_profile_pic_square.ReleaseImage();
		}
	}

	/**
	 * Type 0 is the player, 1 a friend and 2 another user. A missing entry, an out-of-range index
	 * or an unknown type gives "". Only the upper bound of index is checked, so index must be
	 * non-negative.
	 */
	public String getUserName(int type, int index) {
		switch (type) {
		case 0:
			if (my_data != null) {
				return my_data.name;
			}
			break;
		case 1:
			if (   (my_friends != null)
				&& (index < fb_request_result__num_friends)) {
				return my_friends[index].name;
			}
			break;
		case 2:
			if (   (other_users != null)
				&& (index < fb_request_result__num_other_users)) {
				return other_users[index].name;
			}
			break;
		}
		return "";
	}

	public String getUserUid(int type, int index) {
		switch (type) {
		case 0:
			if (my_data != null) {
				return my_data.uid;
			}
			break;
		case 1:
			if (   (my_friends != null)
				&& (index < fb_request_result__num_friends)) {
				return my_friends[index].uid;
			}
			break;
		case 2:
			if (   (other_users != null)
				&& (index < fb_request_result__num_other_users)) {
				return other_users[index].uid;
			}
			break;
		}
		
		//	May return blank if UID not found.
		return "";
	}

	/**
	 * Loads the picture the first time it is needed. If loading fails, the file name is cleared,
	 * so later calls go straight to the placeholder without retrying the load.
	 */
	public void drawUserProfilePicture(int x, int y, int type, int index) {
		boolean		can_draw = false;
		UserData	userdata = null;
		
		//	acquire reference to appropriate group user data, if index is out of range in an array, leave as null
		switch (type) {
		case 0:
			userdata = my_data;
			break;
		case 1:
			if (   (my_friends != null)
				&& (index < fb_request_result__num_friends)) {
				userdata = my_friends[index];
			}
			break;
		case 2:
			if (   (other_users != null)
				&& (index < fb_request_result__num_other_users)) {
				userdata = other_users[index];
			}
			break;
		}

		can_draw = ((userdata != null) && (userdata.profile_pic_fname != null) && (userdata.profile_pic_fname.length() > 0));

		//	if we can load the picture
		if (can_draw) {
			//	if image isn't loaded yet or it has been released
			if ( (userdata.profile_pic == null) || (userdata.profile_pic.isLoaded() == false) ) {
				if (userdata.profile_pic == null) userdata.profile_pic = new GS60_Android_Image();
				userdata.profile_pic.LoadImage(userdata.profile_pic_fname);
			}
			if ( (userdata.profile_pic != null) && (userdata.profile_pic.isLoaded()) ) {
				applet.gs60_renderer.DrawImage(	userdata.profile_pic, x, y, 16777215, 0);
			} else {
				//	in the event of loading failure, at least draw the default thing
				userdata.profile_pic_fname = null;
				drawEmptyProfilePicture(x, y);
			}
		} else {
			drawEmptyProfilePicture(x, y); 
		}
	}
	
	public void drawUserProfilePictureAndScaleTo(int x, int y, int desire_w, int desire_h, int type, int index, boolean no_frame) {
		boolean		can_draw = false;
		UserData	userdata = null;
		
		//	acquire reference to appropriate group user data, if index is out of range in an array, leave as null
		switch (type) {
		case 0:
			userdata = my_data;
			break;
		case 1:
			if (   (my_friends != null)
				&& (index < fb_request_result__num_friends)) {
				userdata = my_friends[index];
			}
			break;
		case 2:
			if (   (other_users != null)
				&& (index < fb_request_result__num_other_users)) {
				userdata = other_users[index];
			}
			break;
		}

		can_draw = ((userdata != null) && (userdata.profile_pic_fname != null) && (userdata.profile_pic_fname.length() > 0));

		//	if we can load the picture
		if (can_draw) {
			//	if image isn't loaded yet or it has been released
			if ((userdata.profile_pic == null) || (userdata.profile_pic.isLoaded() == false) ) {
				if (userdata.profile_pic == null) userdata.profile_pic = new GS60_Android_Image();
				userdata.profile_pic.LoadImage(userdata.profile_pic_fname);
			}
			if ( (userdata.profile_pic != null) && (userdata.profile_pic.isLoaded()) ) {
				// Coordinates are shifted left by 14 bits, which multiplies them by 16384.
				// Example: x = 10 and desire_w = 50 give 163840 and 983040. The first eight values
				// are the four destination corners, and the source runs from 0,0 to the full image
				// size.
				applet.gs60_renderer.DrawScaledSubImage(	userdata.profile_pic, 
						(x) << 14, (y) << 14, ((x) + desire_w) << 14, (y) << 14,
						(x) << 14, ((y) + desire_h) << 14, ((x) + desire_w) << 14, ((y) + desire_h) << 14,
						0, 0, userdata.profile_pic.getWidth() << 14, userdata.profile_pic.getHeight() << 14,
						16777215, 0, 0, 0);		
			} else {
				//	in the event of loading failure, at least draw the default thing
				userdata.profile_pic_fname = null;
				// With no_frame true, nothing is drawn when the picture is unavailable.
				if (no_frame == false) drawEmptyProfilePictureAndScaleTo(x, y, desire_w, desire_h);
			}
		} else {
			if (no_frame == false) drawEmptyProfilePictureAndScaleTo(x, y, desire_w, desire_h);
		}
	}

	
	/**
	 * The placeholder image object is created once and reused. Release and
	 * UnloadImagesDueToLossOfOpenGLContext free it, and this method reloads it when isLoaded() is
	 * false.
	 */
	public void drawEmptyProfilePicture(int x, int y) {
		
		if ((fb_empty_profile_pic_square == null) || (fb_empty_profile_pic_square.isLoaded() == false)) {
			if (fb_empty_profile_pic_square == null) fb_empty_profile_pic_square = new GS60_Android_Image();
			fb_empty_profile_pic_square.LoadImage("/menu_gift_friendpicframe.png");
		}
		if ((fb_empty_profile_pic_square != null) && (fb_empty_profile_pic_square.isLoaded())) {
			applet.gs60_renderer.DrawImage(fb_empty_profile_pic_square, x, y, 16777215, 0);
		}
	}
	
	public void drawEmptyProfilePictureAndScaleTo(int x, int y, int desire_w, int desire_h) {
		
		if ((fb_empty_profile_pic_square == null) || (fb_empty_profile_pic_square.isLoaded() == false)) {
			if (fb_empty_profile_pic_square == null) fb_empty_profile_pic_square = new GS60_Android_Image();
			fb_empty_profile_pic_square.LoadImage("/menu_gift_friendpicframe.png");
		}
		if ((fb_empty_profile_pic_square != null) && (fb_empty_profile_pic_square.isLoaded())) {
			applet.gs60_renderer.DrawScaledSubImage(	fb_empty_profile_pic_square, 
					(x) << 14, (y) << 14, ((x) + desire_w) << 14, (y) << 14,
					(x) << 14, ((y) + desire_h) << 14, ((x) + desire_w) << 14, ((y) + desire_h) << 14,
					0, 0, fb_empty_profile_pic_square.getWidth() << 14, fb_empty_profile_pic_square.getHeight() << 14,
					16777215, 0, 0, 0);
		}
	}

	public int numOfUsersFriends() {
		return fb_request_result__num_friends;
	}

	public int convertFacebookIDtoIndex(int type, StringBuffer uid) {
		return convertFacebookIDtoIndex(type, uid.toString());
	}

	/**
	 * Type 0 always returns 0, and an unknown type returns -1. The search is a linear scan over
	 * the first num_entry entries that returns the first uid matching exactly, or -1 when none
	 * matches.
	 */
	public int convertFacebookIDtoIndex(int type, String uid) {
		UserData[]		userarray = null;
		int 			num_entry = 0;

		if (type == 0) return 0;//	self
		else if (type == 1) {
			userarray = my_friends;					
			num_entry = fb_request_result__num_friends;
		} else if (type == 2) {
			userarray = other_users;					
			num_entry = fb_request_result__num_other_users;
		}

		if (userarray != null) {
			for (int i=0; i<num_entry; i++) {
				if ( (userarray[i] != null) &&userarray[i].uid.contentEquals(uid)) return i;
			}
		}

		return -1;
	}

	/**
	 * Type 0 gives an empty bundle. Type 1 copies only the non-null fields, and the message text
	 * goes into both "description" and "message". Any other type keeps the previous bundle.
	 */
	public void setAttachmentLayout(int type) {
		switch (type) {
		case 0:
			fb_feedform_params = new Bundle();
			break;
		case 1:
			fb_feedform_params = new Bundle();
			if (fb_attachment_layout__link != null) fb_feedform_params.putString("link", fb_attachment_layout__link);
			if (fb_attachment_layout__name != null) fb_feedform_params.putString("name", fb_attachment_layout__name);
			if (fb_attachment_layout__caption != null) fb_feedform_params.putString("caption", fb_attachment_layout__caption);
			if (fb_attachment_layout__userMsgPrompt != null) {
				fb_feedform_params.putString("description", fb_attachment_layout__userMsgPrompt);
				fb_feedform_params.putString("message", fb_attachment_layout__userMsgPrompt);
			}
			if (fb_attachment_layout__iconSrc != null) fb_feedform_params.putString("picture", fb_attachment_layout__iconSrc);
			break;
		}
	}

	/**
	 * Resets every attachment field, so values from an earlier post do not carry over. Call this
	 * before the setters.
	 */
	public void prepareFeedPost() {
		fb_attachment_layout__userMsgPrompt = null;
		fb_attachment_layout__name = null;
		fb_attachment_layout__link = null;
		fb_attachment_layout__caption = null;
		fb_attachment_layout__description = null;
		fb_attachment_layout__iconSrc = null;
		fb_attachment_layout__iconLink = null;
		fb_attachment_layout__properties = null;
	}

	public void setAttachmentUserMsgPrompt(String s) {
	}

	public void setAttachmentName(String s) {
		fb_attachment_layout__name = new String(s);
	}

	public void setAttachmentLink(String s) {
		fb_attachment_layout__link = new String(s);
	}

	public void setAttachmentCaption(String s) {
		fb_attachment_layout__caption = new String(s);
	}

	public void setAttachmentDescription(String s) {
		fb_attachment_layout__description = new String(s);
	}

	public void setAttachmentIconSrc(String s) {
		fb_attachment_layout__iconSrc = new String(s);
	}

	public void setAttachmentIconLink(String s) {
	}

	public void setAttachmentProperties(String s) {
	}

	/**
	 * Must be called before queryStringOtherUsers__setUid, which appends to this buffer.
	 */
	public void queryStringOtherUsers__init() {
		fql__other_users = null;
		fql__other_users = new StringBuffer("SELECT uid, name, pic_square, is_app_user FROM user WHERE ");
	}

	public void queryStringOtherUsers__setUid(StringBuffer uid, int index) {
		// Example: uid 11 at index 0, then uid 22 at index 1, gives "... WHERE uid = 11 OR uid =
		// 22". Index 0 must come first, since any nonzero index adds " OR ".
		if (index != 0) fql__other_users.append(" OR ");
		fql__other_users.append("uid = ");
		fql__other_users.append(uid);
	}

	public void queryStringOtherUsers__complete() {
	}

	/**
	 * A cancelled result activates the generic failure menu (slot 0).
	 */
	public void gs60FacebookConnectMgr_onActivityResultCallback(int requestCode, int resultCode, Intent data) {
		// Only results carrying the SDK's default authorize request code are forwarded to the
		// active session, which then drives the status callback.
		if (Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE == requestCode && Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(GS60_Android_Main.gs60_android_main, requestCode, resultCode, data);
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			returnFailureFocus(0, 2);
		}
	}

	/**
	 * A session that exists but is neither opened nor closed is opened for read with the shared
	 * callback. In every other case a new active session is opened, showing the login UI only when
	 * allowUI is true. Either way the outcome arrives in onSessionStateChange.
	 */
	private void RequestAuthorization(boolean allowUI) {

		fb_session = Session.getActiveSession();

		if (fb_session != null && !fb_session.isOpened() && !fb_session.isClosed()) {
			//	existing session that hasn't been opened yet
			callback_counter = 1;
			fb_session.openForRead(new Session.OpenRequest(GS60_Android_Main.gs60_android_main).setCallback(callback));
		}
		else {
			callback_counter = 0;
			fb_session = Session.openActiveSession(GS60_Android_Main.gs60_android_main, allowUI, callback);
		}
	}

	
	/**
	 * fb_session must be non-null here. It returns true when publish_actions is missing and the
	 * user is logged in, and false otherwise. For the feed-posting code, a request is sent only
	 * while the counter is below 2. Trace: counter 1 sends a request and becomes 2; a later call
	 * with the permission still missing sends nothing, resets the counter to 0, and returns true.
	 */
	public boolean RequestPermission(int requestCode) 
	{
		List<String> permissions = fb_session.getPermissions();
		if (!permissions.containsAll(PERMISSIONS)) {
			if (isLoggedIn()) {
				// request the publish permissions, except after repeated attempts before feed posting
				if (post_feed_after_authorization < 2 || requestCode != REAUTHORIZE_ACTIVITY__REQUEST_PERMISSION_BEFORE_FEED_POSTING) {
					Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(GS60_Android_Main.gs60_android_main, PERMISSIONS);
					fb_session.requestNewPublishPermissions(newPermissionsRequest);
				}
				
				
				// count attempts before feed posting; reset after the third
				if (requestCode == REAUTHORIZE_ACTIVITY__REQUEST_PERMISSION_BEFORE_FEED_POSTING) {
					if (post_feed_after_authorization == 2) {
						post_feed_after_authorization = 0;
					} else {
						post_feed_after_authorization++;
                    }
                }
                return true;
            }
        }
        return false;
    }   

    /**
     * Needs the loaded player record as well as an open session, so a newly opened session does
     * not count as logged in until parseUserData succeeds.
     */
    public boolean isLoggedIn() {
        return (    (fb_session != null) 
                 && (fb_session.isOpened())
                 && (my_data != null) );
    }

    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
    	// This is the callback type that happens after asynch auth request is completed
        if (state.isOpened()) {
             // With a post pending, this makes the same choice as actualFBConnect. A message uses
             // the graph API once permission is held; no message opens the feed dialog.
             if (post_feed_after_authorization > 0) {
                 if (fb_attachment_layout__userMsgPrompt != null) {
                     //	get permission at this point first, then post once permission has been accepted
                     if (RequestPermission(REAUTHORIZE_ACTIVITY__REQUEST_PERMISSION_BEFORE_FEED_POSTING) == false) {
                         //	already has publish permissions
                         post_feed_after_authorization = 0;
                         displayFeedPostPromptUsingGraph();
                     }
                  } else {
                      post_feed_after_authorization = 0;
                      displayFeedPostPrompt();
                  }
             }
                 
        } else if (state.isClosed()) {
        }

        // Reports slot 1 failure when the SDK passed an exception, and slot 2 otherwise. Because
        // isLoggedIn also needs my_data, a first open that comes before parseUserData has run also
        // takes this branch.
        if (isLoggedIn() == false) {
            if (exception != null){
				post_feed_after_authorization = 0;
               returnFailureFocus(1, 27);
            } 
            else{
               returnFailureFocus(2, 27);
            }
        }
	 }

}
