/*
 * Drives the game's gift exchange with a web server: a periodic full gift check, an
 * acknowledgement after gifts arrive, a quick pending-count check after returning to the
 * foreground, and queued gift sends to one friend or a list of friends. Process is the polling
 * entry point and starts at most one request per call, while the Gift_*_Callback methods receive
 * the answers and update the flags that Process tests next. The last full-check response is kept
 * as raw bytes, and the per-gift getters read indexed fields such as "Sender2" or "Type2" out of
 * it. Save and Load keep the check state in a private file, and Init must run Load before Process
 * relies on it.
 */
package com.pellerio.BigWinSlots;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

class GS60_SocialGiftingMgr
{

   /**
    * Shared scratch buffer. The callbacks, the list parser, SendGift's URL builder and every
    * per-gift getter clear it before use, so a caller must copy a result with toString before
    * calling any other of these methods.
    */
   public StringBuffer sb_small = new StringBuffer(2048);
   /**
    * Builds per-gift keys, a field name followed by the gift index, for example "Quantity" plus 3
    * gives "Quantity3".
    */
   public StringBuffer sb_short = new StringBuffer(32);
   /**
    * Count taken from the "Total" field of the last successful full check; the sender getters
    * treat it as the upper bound of valid gift indexes.
    */
   public int num_of_pending_gift;

   /**
    * Set to 1 when a full check is sent, 2 when one succeeds, and 3 when one fails or no network
    * is available; Process starts a new full check only at 0 or 3.
    */
   public int check_for_gift_status;
   private GS60_Applet applet;

// new server-driven data
   public byte[] gift_check__response_file;
   /**
    * Number of valid bytes in gift_check__response_file; Save writes it ahead of the bytes so Load
    * can size the array.
    */
   public int gift_check__file_len;
   /**
    * Raised by Gift_Check_Callback when gifts are pending; Process clears it and sends one
    * acknowledgement request.
    */
   public boolean need_to_ack_gift_check_response;
   public boolean gift_check_allowable;  // this indicates whether it is OK to do this gifting check
   public boolean gift_has_been_applied;  // this indicates that a just-received gift check result has been applied to the user (gift displayed, gift selected and then applied).
   /**
    * Result code of the last full check, forced to -1 when a successful response has no "Total"
    * field.
    */
   public int gift_check__last_result;

// gift sending persistant state machine data
   public boolean is_sending_gift;
   /**
    * -1 means no single-recipient send is queued; PrepareToSendGift fills it only when it is -1,
    * and Gift_Send_Callback sets it back.
    */
   public int gift_to_send__receiver_index;
   public int gift_to_send__quantity;
   public String gift_to_send__type;
   public String gift_to_send__detail;

   /**
    * True while a multi-recipient send is waiting for Process; SendGift clears it as soon as the
    * request is launched.
    */
   public boolean sending_to_multiple_user;
   /**
    * Friend indexes parsed from a social id list, with matched friends packed at the front.
    */
   public int[] gift_to_send__receiver_indexes;
   /**
    * Holds an upper bound on the id count while the array is sized, then the number of ids that
    * matched a friend.
    */
   public int num_of_friend_to_send_gift;

// quick check stuff
   public boolean need_to_do_quick_gift_check;
   /**
    * Pending count reported by the quick check, reset when the app returns to the foreground or
    * the list is purged.
    */
   public int quick_check_num_of_pending_gift;

   /**
    * Time in seconds when the last full or quick check was started; setting it to now minus 300
    * makes the next check due.
    */
   public int check_for_gift_last_time;
   /**
    * Sent to the server as gift_check_counter and persisted; it is incremented each time an
    * acknowledgement request is sent.
    */
   public int current_counter;

   /**
    * Whether a network was available on the previous Process call, used to detect the change from
    * no network to a network.
    */
   public boolean last_network_state_available;


   public GS60_SocialGiftingMgr(GS60_Applet _applet)
   {
      applet = _applet;
      gift_check__response_file = null;
      gift_to_send__receiver_indexes = null;
      sending_to_multiple_user = false;
      last_network_state_available = false;  // delibrately set this to a starting value that won't match an the inital valud of GetCurrentNetworkType.  This will allow a primer gift-check
   }


   /**
    * Resets only the transient send and quick-check state and then loads the persisted check
    * state, so a single send is not queued after start-up.
    */
   public void Init()
   {

      need_to_ack_gift_check_response = false;

      is_sending_gift = false;
      gift_to_send__receiver_index = -1;
      gift_to_send__type = null;
      gift_to_send__detail = null;

      need_to_do_quick_gift_check = false;
      quick_check_num_of_pending_gift = 0;

      Load();
   }

   /**
    * Forgets the received gift list. Afterwards GetResponseData returns false, and GetSenderIndex
    * returns -1 for any index because the count is zero.
    */
   public void PurgeGiftList()
   {
      num_of_pending_gift = 0;
      quick_check_num_of_pending_gift = 0;
      gift_check__response_file = null;
      gift_check__file_len = 0;
   }

   public void Process()
   {
      // Current time in whole seconds, the same unit as check_for_gift_last_time.
      int now = (int)(System.currentTimeMillis() / 1000);

      // hack to do an immediate gift_check if the connectivity status changes.
      if  ( ! last_network_state_available && ! ( GS60_Net.GetCurrentNetworkType() == 0 ) )
      {
         // now minus 300 gives a difference of exactly 300, which fails the strict "> 300" test on
         // this call, so the check starts on a call in a later second (for example last=700 and
         // now=1000 waits, now=1001 fires).
         check_for_gift_last_time = now - 300;
      }
      // Recorded after the test so the priming above fires only once per change from no network to
      // a network.
      last_network_state_available = ! ( GS60_Net.GetCurrentNetworkType() == 0 );

      // The branches are exclusive, so one call does at most one thing, in this priority: full
      // check, acknowledgement, send, quick check. While the full-check conditions hold but the
      // timer has not run out, acknowledgements and sends are not started on that call.
      if ( applet.social_net_mgr.get_friend_info__status == 3 && (  check_for_gift_status == 0 || check_for_gift_status == 3 ) && gift_check_allowable && gift_has_been_applied )
      {

         // Strictly more than 300 seconds must pass: with the last check at 1000, a call at 1300
         // does nothing and a call at 1301 starts the check.
         if ( now - check_for_gift_last_time > 300 )
         {
            check_for_gift_last_time = now;
            GiftCheck( 1 );
         }

      }
      else if ( need_to_ack_gift_check_response  )
      {
         // Cleared before sending, so each positive check response gets one acknowledgement even
         // if this request fails.
         need_to_ack_gift_check_response = false;
         GiftCheck( 2 );
         current_counter ++;
      }
      else if ( ! is_sending_gift && ( gift_to_send__receiver_index >= 0 ||  sending_to_multiple_user ) )
      {
         // is_sending_gift blocks a repeat until the send callback. For a list, element 0 is a
         // matched friend because matches are packed first, and SendGift uses it for the network
         // type before sending the whole list.
         SendGift( ( sending_to_multiple_user ? gift_to_send__receiver_indexes[ 0 ] : gift_to_send__receiver_index ), gift_to_send__quantity, gift_to_send__type, gift_to_send__detail );
      }
      else if ( need_to_do_quick_gift_check )
      {
         // do the quick check once the timer has elapsed and the friend data is ready
         if ( now - check_for_gift_last_time > 300 )
         {
            boolean ready_to_do_quick_check = false;  // booleans to ensure that we're ready to do a quick check
            boolean waiting_for_raw_friend_data = false; // boolean to make sure that we don't do a quickCheck when friend data is being downloaded

            // Only a logged-in user whose friend data status is 1 gets a quick check; otherwise
            // the timer is left alone, so the test repeats on the next call.
            if ( applet.m_GS60_FBConnectMgr.isLoggedIn() )
            {
               if ( applet.m_GS60_FBConnectMgr.FacebookFriendDataStatus() != 1 )
               {
                  waiting_for_raw_friend_data = true;
               }
               else
               {
                  ready_to_do_quick_check = true;
               }
            }

            if ( ready_to_do_quick_check &&
               ! waiting_for_raw_friend_data )
            {
               // The quick check shares the full check's timer, so it also pushes the next full
               // check at least 300 seconds later.
               check_for_gift_last_time = now;
               GiftCheck( 0 );
            }
         }

      }

   }


   /**
    * Writes a version byte of 12 and then the fields in the exact order that Load reads them back.
    */
   public void Save()
   {
      OutputStream handle;
      try
      {
         // If the file cannot be opened, handle becomes null; the write block below still runs,
         // and any exception it throws is ignored.
         handle = new BufferedOutputStream( GS60_Android_Main.gs60_android_main.openFileOutput("gs60_gifting_mgr.sav", Context.MODE_PRIVATE));
         applet.LoadSave_Write8(handle, 12);  // file identifier - update this number if there's an invasive change to the file format

      }
      catch ( Exception e )
      {
         handle = null;
      }

      try
      {

         // purge the gift list once it has been applied
         if  ( gift_has_been_applied == true )
         {
            PurgeGiftList();
         }

         applet.LoadSave_Write32( handle, 0x01150900 );  // do not touch!
         applet.LoadSave_Write32( handle, num_of_pending_gift );
         applet.LoadSave_Write32( handle, check_for_gift_status );
         applet.LoadSave_Write32( handle, check_for_gift_last_time );
         applet.LoadSave_WriteBool( handle, ! gift_has_been_applied );   // NOTE: stored inverted
         applet.LoadSave_WriteBool( handle, ! gift_check_allowable ); // NOTE: stored inverted
         applet.LoadSave_Write32(handle, current_counter);
         // The length goes before the bytes so that Load can allocate the array before it reads
         // them.
         applet.LoadSave_Write32(handle, gift_check__file_len);
         applet.LoadSave_WriteArray8( handle, gift_check__response_file, gift_check__file_len );

      }
      catch ( Exception ex_err )
      {
      }
      if ( handle != null )
      {
         try  {  handle.close(); } catch  ( Exception e ) { }
      }
   }


   /**
    * Opening the file, or finding a version other than 12, leaves handle null. The read block
    * still runs, any exception ends it, and fields not yet read keep their earlier values.
    */
   public void Load()
   {
      InputStream handle;

      try
      {
         handle = new BufferedInputStream( GS60_Android_Main.gs60_android_main.openFileInput("gs60_gifting_mgr.sav"));


         if ( handle != null )
         {
            int ver = applet.LoadSave_ReadU8( handle );
            // A file written in another format version is closed and ignored rather than misread.
            if ( ver != 12 )
            {
               if ( handle != null )
               {
                  try  {  handle.close(); } catch  ( Exception e ) { }
               }
               handle = null;
            }
         }
      }
      catch ( Exception e )
      {
         handle = null;
      }

      try
      {
         // Reads and discards the fixed marker that Save writes first; its value is not checked.
         applet.LoadSave_ReadS32( handle );
         num_of_pending_gift = applet.LoadSave_ReadS32( handle );

         check_for_gift_status = applet.LoadSave_ReadS32( handle );

         check_for_gift_last_time = applet.LoadSave_ReadS32( handle );

         // A stored zero becomes now minus 300, so the first full check is due on any call in a
         // later second.
         if ( check_for_gift_last_time == 0 )
         {
            check_for_gift_last_time = (int)(System.currentTimeMillis() / 1000) - 300;
         }


         // Save writes both flags negated, so negating again here restores the saved values.
         gift_has_been_applied = ! applet.LoadSave_ReadBool( handle );
         gift_check_allowable = ! applet.LoadSave_ReadBool( handle );

         current_counter = applet.LoadSave_ReadS32( handle );

         gift_check__file_len = applet.LoadSave_ReadS32( handle );

         // The array is sized from the stored length; a negative length throws and ends the load
         // through the catch below.
         gift_check__response_file = new byte [ gift_check__file_len ];

         applet.LoadSave_ReadArray8( handle, gift_check__response_file, gift_check__file_len );
      }
      catch ( Exception ex_err )
      {
      }
      if ( handle != null )
      {
         try  {  handle.close(); } catch  ( Exception e ) { }
      }
   }


   /**
    * Drops the buffers and strings only; flags, counters and the queued receiver index are left as
    * they are.
    */
   public void Release()
   {
      gift_to_send__receiver_indexes = null;
      gift_check__response_file = null;

         gift_to_send__type = null;
         gift_to_send__detail = null;
   }







   /**
    * Returns false when no response is stored; otherwise returns the parser's result, which also
    * fills sb with the value of key.
    */
   public boolean GetResponseData( String key, StringBuffer sb )
   {

      if ( gift_check__response_file != null )
      {
         return applet.ServerResponseParser_ExtractStringParameter( key, gift_check__response_file, gift_check__file_len, sb );
      }
      return false;

   }

   /**
    * Same as GetResponseData but passes index i to the parser's indexed lookup.
    */
   public boolean GetResponseDataIndexed( String key, int i, StringBuffer sb )
   {

      if ( gift_check__response_file != null )
      {
         return applet.ServerResponseParser_ExtractStringParameter_Indexed( key, i, gift_check__response_file, gift_check__file_len, sb );
      }
      return false;

   }



   /**
    * Copies the first file_len bytes of ret_raw, so ret_raw must hold at least that many. The copy
    * is stored even when result is a failure, and it replaces any previous response.
    */
   public void Gift_Check_Callback( int result, byte[] ret_raw, int file_len )
   {
      gift_check__last_result = result;

      // store the returned data
      gift_check__response_file = new byte [ file_len ];
      gift_check__file_len = file_len;
      for ( int i = 0; i < file_len; i ++ )
      {
         gift_check__response_file[ i ] = ret_raw[ i ];
      }

      if ( gift_check__last_result == 0 )
      {
         sb_small.setLength( 0 );

         // A successful response must carry a "Total" field; without it the check counts as failed
         // and the status becomes 3.
         if ( applet.ServerResponseParser_ExtractStringParameter( "Total" , ret_raw, file_len, sb_small ) )
         {
            num_of_pending_gift = applet.ConvertStringBufferToInt( sb_small, 0 ) ;

            // Marking the gifts not applied stops Process from starting another full check for as
            // long as this flag stays false.
            if ( num_of_pending_gift > 0 )
            {
               gift_has_been_applied = false;
            }
         }
         else
         {
            gift_check__last_result = -1;
         }
      }

      if ( gift_check__last_result == 0 )
      {
         // Status 2 is neither 0 nor 3, so Process will not start another full check until
         // something resets it; in this class MovedToForeground does that.
         check_for_gift_status = 2;
         if ( num_of_pending_gift > 0 )
         {
            // An acknowledgement is requested only when at least one gift is pending.
            need_to_ack_gift_check_response = true;
         }
      }
      else
      {
         check_for_gift_status = 3;
      }

   }


   /**
    * The response body is not stored. On failure, or when "Total" is missing, the quick-check flag
    * stays set, so Process tries again after another 300 seconds.
    */
   public void Gift_QuickCheck_Callback( int result, byte[] ret_raw, int file_len )
   {
      if ( result == 0 )
      {
         sb_small.setLength( 0 );

         if ( applet.ServerResponseParser_ExtractStringParameter( "Total" , ret_raw, file_len, sb_small ) )
         {
            quick_check_num_of_pending_gift = applet.ConvertStringBufferToInt( sb_small, 0 ) ;
            need_to_do_quick_gift_check = false;
         }
      }
   }

   /**
    * Ids are runs of digits, and any other character ends one. Example: "12,99,34" where 99 is not
    * a friend gives slot 0 the index for 12, writes -1 into slot 1, then overwrites slot 1 with
    * the index for 34, for a count of 2. An empty string gives a count of 0. The method returns
    * true even when nothing matched.
    */
   public boolean PrepareToSendGiftToListOfFriend( int social_net, String list_of_social_id, int quantity, String gift_type, String gift_details )
   {
      // convert the comma-delimited string (which is a list of social ids) into a int-array of internal ids that we can send our request to.
      if ( list_of_social_id == null ) return false;

      int temp_len = list_of_social_id.length();
      char ch = 0;

      // Starts at 1 because n separators can delimit n + 1 ids, so counting every non-digit gives
      // a safe array size; for "12,34" that is 2.
      num_of_friend_to_send_gift = 1;
      for ( int i = 0; i < temp_len; i ++ )
      {
         ch = list_of_social_id.charAt( i );
         if ( ch < '0' || ch > '9' )
         {
            num_of_friend_to_send_gift++;
         }
      }

      // Replaces any earlier list, including one whose send is still queued.
      gift_to_send__receiver_indexes = null;
      gift_to_send__receiver_indexes = new int[ num_of_friend_to_send_gift ];
      gift_to_send__quantity = quantity;

      gift_to_send__type = null;
      gift_to_send__detail = null;

      // Both strings are copied, and a null argument throws NullPointerException after the
      // receiver list has already been replaced.
      gift_to_send__type = new String( gift_type );
      gift_to_send__detail = new String( gift_details );

      // iterate though and parse out the multiple social IDs
      int index = 0;
      int i;
      num_of_friend_to_send_gift = 0;
      sb_small.setLength( 0 );
      for ( i = 0; i < temp_len; i ++ )
      {

         ch = list_of_social_id.charAt( i );
         if ( ch < '0' || ch > '9' )
         {
            // if its out of range comparison, we've reached an illegal non-numeric character, which signifies the end of a social id. At which point, we'll fetch the social_id for this.  Otherwise, continue building a socialID string
            index = applet.social_net_mgr.GetFriendIndexBySocialID( social_net, sb_small.toString() );
            gift_to_send__receiver_indexes[ num_of_friend_to_send_gift ] = index;
            sb_small.setLength( 0 );
            // an id that matches no friend (-1) is overwritten by the next one
            if ( index >= 0 ) num_of_friend_to_send_gift++;
         }
         else
         {
            sb_small.append( ch );
         }
      }

      // perform a last read in case there's a last name
      if ( i > 0 && ( list_of_social_id.charAt( i - 1 ) >= '0' && list_of_social_id.charAt( i - 1 ) <= '9' ) )
      {
         // Runs only when the last character is a digit, because a trailing separator has already
         // flushed the final id inside the loop.
         index = applet.social_net_mgr.GetFriendIndexBySocialID( social_net, sb_small.toString() );
         gift_to_send__receiver_indexes[ num_of_friend_to_send_gift ] = index;
         sb_small.setLength( 0 );
         if ( index >= 0 ) num_of_friend_to_send_gift++;
      }

      // Process starts the send on its next pass, unless no id matched a friend.
      sending_to_multiple_user = num_of_friend_to_send_gift > 0;
      return true;
   }

   /**
    * Clears the multi-send flag even when it refuses. It returns false while another single send
    * is queued, and a friend_index of -1 queues nothing that Process will send.
    */
   public boolean PrepareToSendGift( int friend_index, int quantity, String gift_type, String gift_details )
   {
      // queue up a sendgift request if there isn't one queued up

      sending_to_multiple_user = false;

      if ( gift_to_send__receiver_index == -1 )
      {
         gift_to_send__receiver_index = friend_index;
         gift_to_send__quantity = quantity;

         gift_to_send__type = null;
         gift_to_send__detail = null;

         gift_to_send__type = new String( gift_type );
         gift_to_send__detail = new String( gift_details );
         return true;
      }
      return false;
   }


   /**
    * Builds a form-encoded POST body and launches it asynchronously. The network type is the top
    * byte of the friend's id entry, so 0x01000005 >> 24 is 1, which gives "GC"; any value other
    * than 0 or 1 leaves social_net empty.
    */
   public void SendGift( int friend_index, int quantity, String gift_type, String gift_details )
   {
      // prepare the post_data
      StringBuffer sb_local = new StringBuffer( 16383 );

      sb_local.append( "&uid=" );
      sb_local.append( applet.network__userid );

      int network_type = applet.social_net_mgr.friend_ids[ friend_index ] >> 24;
      sb_local.append(  "&social_net=" );
      if ( network_type == 0 )
      {
         sb_local.append( "FB" );
      }
      else if ( network_type == 1 )
      {
         sb_local.append( "GC" );
      }

      sb_local.append( "&sender_id=" );
      if ( network_type == 0 )
      {
         // Returning here, before is_sending_gift is set, leaves the request queued, so Process
         // retries it on each call until the user is logged in.
         if ( applet.m_GS60_FBConnectMgr.isLoggedIn() )
         {
            sb_local.append( applet.m_GS60_FBConnectMgr.getUserUid(0, 0) );
         }
         else
         {
            return ;
         }
      }

      sb_local.append( "&friend_id=" );
      int i;

      if ( sending_to_multiple_user )
      {
         // strip out invalid receivers from potential list of recipients
         for ( i = 0; i < num_of_friend_to_send_gift; i ++ )
         {
            int receiver_index = gift_to_send__receiver_indexes[ i ];
            // Negative entries are skipped, but the comma test uses the loop index, so entries
            // before the first valid one must also be valid for the list to start without a comma.
            if ( receiver_index < 0 ) continue;
            if ( i > 0 ) sb_local.append( "," );
            sb_local.append( applet.social_net_mgr.GetFriendSocialID( receiver_index ) );
         }

         // prepare for being received at the server
         sb_local.append( "&multiple=1" );
      }
      else
      {
         sb_local.append( applet.social_net_mgr.GetFriendSocialID( friend_index ) );
      }

      sb_local.append( "&gift_type=" );
      sb_local.append( gift_type );
      sb_local.append( "&gift_detail=" );
      sb_local.append( gift_details );
      sb_local.append( "&quantity=" );
      sb_local.append( quantity );

      // write the URL

      sb_small.setLength( 0 );
      sb_small.append( "https://www.giftserver.example/cgi-bin/gifting/gifting__send_gift.php" );

      sb_small.append("?appid=");
      sb_small.append( "YOUR_APP_ID" );


      String url = sb_small.toString();
      String post_data = sb_local.toString();

      GS60_Net_Async net_obj = new GS60_Net_Async();
      net_obj.GetFileInit( url, 2 );

      net_obj.GetFile_SetHeaderData( "Content-Type", "application/x-www-form-urlencoded" );
      net_obj.GetFile_SetHeaderData( "Content-Language", "en-US" );
      net_obj.GetFile_SetHeaderData( "User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0" );
      net_obj.GetFile_SetHeaderData( "Connection", "close" );  // disable Keep-alive so we don't have an extra high-overhead socket still open

      net_obj.GetFile_SetPostData_Text( post_data );

      // The negative code passed to GetFileExecute differs between single sends and list sends.
      net_obj.GetFileExecute( null, sending_to_multiple_user ? ( - 106 ) : (-105), 0 );

      // while the thread is working on it, mark it as so, so we don't send multiple sendgift requests
      is_sending_gift = true;
      sending_to_multiple_user = false;
   }

   /**
    * Frees the single-send slot so the next PrepareToSendGift is accepted, then passes the raw
    * result on to the project canvas.
    */
   public void Gift_Send_Callback( int result, byte[] ret_raw, int file_len )
   {
      is_sending_gift = false;
      gift_to_send__receiver_index = -1;
      applet.proj_social_canvas.ProjGiftSendCallback( result, ret_raw, file_len );
   }

   /**
    * Marks every list entry invalid but leaves num_of_friend_to_send_gift unchanged and does not
    * pass the result on.
    */
   public void Gift_Send_Callback_Multiple( int result, byte[] ret_raw, int file_len )
   {
      is_sending_gift = false;
      for ( int i = 0; i < num_of_friend_to_send_gift; i ++ )
      {
         gift_to_send__receiver_indexes[ i ] = -1;
      }
   }


   /**
    * mode 2 sends the acknowledgement, mode 1 the full check, and any other value the quick check.
    * Only mode 1 looks at the network and updates check_for_gift_status. Each mode passes a
    * different negative code to GetFileExecute.
    */
   public void GiftCheck( int mode )
   {
      StringBuffer sb_local = new StringBuffer( 16383 );

         sb_local.setLength( 0 );

         if ( mode == 2 )
         {
            // this is also an acknowledgement
            sb_local.append( "https://www.giftserver.example/cgi-bin/gifting/gifting__ack_received_gift.php" );
         }
         else if ( mode == 1 )
         {

            // With no network, the full check is marked failed (3) straight away, so Process can
            // try again after the next 300-second wait.
            if ( GS60_Net.GetCurrentNetworkType() == 0 )
            {
               check_for_gift_status = 3;
               return;
            }
            check_for_gift_status = 1;

            sb_local.append( "https://www.giftserver.example/cgi-bin/gifting/gifting__check_for_gifts.php" );
         }
         else
         {
            sb_local.append( "https://www.giftserver.example/cgi-bin/gifting/gifting__quick_gift_check.php" );
         }

         sb_local.append("?appid=");
         sb_local.append( "YOUR_APP_ID" );


         String url = sb_local.toString();

         // The URL has already been copied into a String, so the same buffer is reused for the
         // POST body.
         sb_local.setLength( 0 );
         sb_local.append( "&uid=" );
         sb_local.append( applet.network__userid );

         sb_local.append( "&social_ids=" );
         // A user who is not logged in sends an empty social_ids value.
         if ( applet.m_GS60_FBConnectMgr.isLoggedIn() )
         {
            sb_local.append( "FB" );
            sb_local.append( ":" );
            sb_local.append( applet.m_GS60_FBConnectMgr.getUserUid(0, 0) );
         }

      sb_local.append( "&gift_check_counter=" );
      sb_local.append( current_counter );


         String post_data = sb_local.toString();

         GS60_Net_Async net_obj = new GS60_Net_Async();
         net_obj.GetFileInit( url, 2 );

         net_obj.GetFile_SetHeaderData( "Content-Type", "application/x-www-form-urlencoded" );
         net_obj.GetFile_SetHeaderData( "Content-Language", "en-US" );
         net_obj.GetFile_SetHeaderData( "User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0" );
         net_obj.GetFile_SetHeaderData( "Connection", "close" );  // disable Keep-alive so we don't have an extra high-overhead socket still open

         net_obj.GetFile_SetPostData_Text( post_data );


         if ( mode == 2 )
         {
            net_obj.GetFileExecute( null, - 104, 0 );
         }
         else if ( mode == 1 )
         {
            net_obj.GetFileExecute( null, - 102, 0 );
         }
         else
         {
            net_obj.GetFileExecute( null, -103, 0 );
         }

   }






//┌─────────────┐
//│                  metadata about the gift item                                         │
//└─────────────┘

   public int GetSenderIndex( int i )
   {
      // Only the upper bound is checked, and a negative index is passed on to the parser. The
      // sender id is copied into request_net_id before GetSenderSocialNet reuses sb_small, which
      // would otherwise overwrite it.
      if ( i >= num_of_pending_gift )
      {
         return -1;
      }

      sb_small.setLength( 0 );
      sb_short.setLength( 0 );
      sb_short.append( "Sender" );
      sb_short.append( i );
      applet.ServerResponseParser_ExtractStringParameter( sb_short.toString(), gift_check__response_file, gift_check__file_len, sb_small );

      String request_net_id = sb_small.toString();
      return applet.social_net_mgr.GetFriendIndexBySocialID( GetSenderSocialNet( i ), request_net_id );

   }

   /**
    * Out-of-range indexes get a single space rather than null, so callers can draw the result
    * directly.
    */
   public String GetSenderUsername( int i )
   {
      if ( i >= num_of_pending_gift )
      {
         return " ";
      }

      // A sender who is not a friend (index -1), such as the system, gets the single space too.
      int friend_index = GetSenderIndex( i );
      return friend_index < 0 ? " " : applet.social_net_mgr.GetFriendName( applet.social_net_mgr.friend_ids[ friend_index ] );
   }

   /**
    * Reads the "Social" field for gift i and maps its name to a network number; it has no bounds
    * check.
    */
   public int GetSenderSocialNet( int i )
   {
      sb_small.setLength( 0 );
      sb_short.setLength( 0 );
      sb_short.append( "Social" );
      sb_short.append( i );
      applet.ServerResponseParser_ExtractStringParameter( sb_short.toString(), gift_check__response_file, gift_check__file_len, sb_small );
      return applet.social_net_mgr.GetSocialNetBySocialName( sb_small.toString() );
   }

   /**
    * Returns the raw "Sender" id for gift i, even when that sender matches no friend.
    */
   public String GetSenderSocialID( int i )
   {
      sb_small.setLength( 0 );
      sb_short.setLength( 0 );
      sb_short.append( "Sender" );
      sb_short.append( i );
      applet.ServerResponseParser_ExtractStringParameter( sb_short.toString(), gift_check__response_file, gift_check__file_len, sb_small );
      return sb_small.toString();
   }


   /**
    * The "Reason" field for gift i, parsed as an integer.
    */
   public int GetGiftReasonCode( int i )
   {
      sb_small.setLength( 0 );
      sb_short.setLength( 0 );
      sb_short.append( "Reason" );
      sb_short.append( i );
      applet.ServerResponseParser_ExtractStringParameter( sb_short.toString(), gift_check__response_file, gift_check__file_len, sb_small );
      return applet.ConvertStringBufferToInt( sb_small, 0);
   }

   /**
    * True only when the "System" field parses to exactly 1; a missing field gives whatever
    * ConvertStringBufferToInt returns for empty text.
    */
   public boolean IsSystemOriginated( int i )
   {
      sb_small.setLength( 0 );
      sb_short.setLength( 0 );
      sb_short.append( "System" );
      sb_short.append( i );
      applet.ServerResponseParser_ExtractStringParameter( sb_short.toString(), gift_check__response_file, gift_check__file_len, sb_small );
      int temp_ret = applet.ConvertStringBufferToInt( sb_small, 0);

      return ( temp_ret == 1 );
   }

   /**
    * The "Quantity" field for gift i, parsed as an integer.
    */
   public int GetQuantity( int i )
   {
      sb_small.setLength( 0 );
      sb_short.setLength( 0 );
      sb_short.append( "Quantity" );
      sb_short.append( i );
      applet.ServerResponseParser_ExtractStringParameter( sb_short.toString(), gift_check__response_file, gift_check__file_len, sb_small );
      return applet.ConvertStringBufferToInt( sb_small, 0);
   }

   /**
    * The "Type" field for gift i as text.
    */
   public String GetGiftType( int i )
   {
      sb_small.setLength( 0 );
      sb_short.setLength( 0 );
      sb_short.append( "Type" );
      sb_short.append( i );
      applet.ServerResponseParser_ExtractStringParameter( sb_short.toString(), gift_check__response_file, gift_check__file_len, sb_small );
      return sb_small.toString();
   }

   /**
    * The "Detail" field for gift i as text.
    */
   public String GetGiftDetails( int i )
   {
      sb_small.setLength( 0 );
      sb_short.setLength( 0 );
      sb_short.append( "Detail" );
      sb_short.append( i );
      applet.ServerResponseParser_ExtractStringParameter( sb_short.toString(), gift_check__response_file, gift_check__file_len, sb_small );
      return sb_small.toString();
   }


   public boolean DrawSenderPicture( int i, int x, int y, int width, int height )
   {
      // A sender who is not a friend (index -1) has no picture, so nothing is drawn.
      int friend_index = GetSenderIndex( i );
      // The && stops DrawFriendPic from being called with an index of -1, so an unknown sender
      // just returns false.
      return friend_index >= 0 && applet.social_net_mgr.DrawFriendPic( applet.social_net_mgr.friend_ids[ friend_index ], x, y, width, height, false );
   }
   /*
┌─────────────────┐
│              save/load to track gift check counters                                            │
└─────────────────┘
   */

   public void MovedToBackground()
   {
      // Saving also purges the gift list if it has been applied, as Save does.
      Save();
   }

   /**
    * Clears the quick-check state first. Flag 0 then resets the full check to status 0 and makes
    * its timer due, flag 1 requests a quick check with the timer due, and any other flag value
    * leaves the timer and status as they were.
    */
   public void MovedToForeground()
   {
      quick_check_num_of_pending_gift = 0;
      need_to_do_quick_gift_check = false;

      if ( applet.PROJ_MultiSocialNet_GetForegroundBehaviorFlags() == 0 )
      {
         applet.gifting_mgr.need_to_do_quick_gift_check = false;
         applet.gifting_mgr.check_for_gift_status = 0;
         // will regular prime the main gift check timer to enable in the next cycle
         applet.gifting_mgr.check_for_gift_last_time = (int)(System.currentTimeMillis() / 1000) - 300;
      }
      else if ( applet.PROJ_MultiSocialNet_GetForegroundBehaviorFlags() == 1 )
      {
         // set a flag to ALWAYS check whenever we come into the foreground. Along with a flag so we can check for pending items of interest immediately.
         applet.gifting_mgr.need_to_do_quick_gift_check = true;
         // now minus 300 makes the quick check due on a Process call in a later second, once
         // friend data is ready.
         applet.gifting_mgr.check_for_gift_last_time = (int)(System.currentTimeMillis() / 1000) - 300;
      }
   }

}
