package com.pellerio.BigWinSlots;
import android.os.SystemClock;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class GS60_Applet
{

    private GS60_Applet applet;

    int cur_color=0;
    int cur_alpha=255;
    public GS60_Canvas cur_canvas;
    public GS60_Canvas next_canvas;

    public int last_raw_keycode;


    public int [] touchscreen__hotspot_registry__x= new int[32];
    public int [] touchscreen__hotspot_registry__y= new int[32];
    public int [] touchscreen__hotspot_registry__w= new int[32];
    public int [] touchscreen__hotspot_registry__h= new int[32];
    public int [] touchscreen__hotspot_registry__keycode= new int[32];
    public int [] touchscreen__hotspot_registry__flags= new int[32];
    public int touchscreen__hotspot_registry__count;
    public int touchscreen__cur_x;
    public int touchscreen__cur_y;
    public int touchscreen__prev_x;
    public int touchscreen__prev_y;
    public int touchscreen__press_x;
    public int touchscreen__press_y;
    private int touchscreen__press_x__UNMODIFIABLE;//position of the press, not changed while dragging
    private int touchscreen__press_y__UNMODIFIABLE;//position of the press, not changed while dragging
    public boolean touchscreen__held;
    public int touchscreen__cur_time;
    public int touchscreen__prev_time;
    public int touchscreen__press_time;
    public boolean touchscreen_gesture__release_in_place;
    public int touchscreen_gesture__significant_delta_x;
    public int touchscreen_gesture__significant_delta_y;
    public boolean touchscreen__key_was_really_a_hotspot_click;


    public byte [] usage_tracking__category= new byte[1000];
    public int [] usage_tracking__item= new int[1000];
    public int [] usage_tracking__count= new int[1000];
    public int usage_tracking__active_count;

    boolean gs60_activity_indicator__like_iphones__enable;
    int gs60_activity_indicator__like_iphones__portrait_x;
    int gs60_activity_indicator__like_iphones__portrait_y;
    int gs60_activity_indicator__like_iphones__landscape_x;
    int gs60_activity_indicator__like_iphones__landscape_y;


    /**
     * Linear search for the (category, item) pair; category is narrowed to a byte, so categories
     * differing by 256 share a slot. New pairs are dropped silently once 1000 are tracked.
     */
    public void UsageTracking_Increment (int category, int item, int value_to_add)
    {
        int i;
        for (i=0; i<usage_tracking__active_count; i++)
            if ((byte)category==usage_tracking__category[i] && item==usage_tracking__item[i])
            {
                usage_tracking__count[i]+=value_to_add;
                return;
            }
        // After the loop i equals the active count, so this checks that there is room for one more
        // entry.
        if (i<1000)
        {
            usage_tracking__category[usage_tracking__active_count]=(byte)category;
            usage_tracking__item[usage_tracking__active_count]=item;
            usage_tracking__count[usage_tracking__active_count]=value_to_add;
            usage_tracking__active_count++;
        }
    }
    public int UsageTracking_GetVal (int category, int item)
    {
        int i;
        for (i=0; i<usage_tracking__active_count; i++)
            if ((byte)category==usage_tracking__category[i] && item==usage_tracking__item[i])
                return usage_tracking__count[i];
        return 0;
    }
    public void UsageTracking_Save (FileOutputStream handle) throws Exception{
        applet.LoadSave_Write32 (handle, usage_tracking__active_count);
        for (int i=0; i<usage_tracking__active_count; i++)
        {
            applet.LoadSave_Write8 (handle, usage_tracking__category[i]);
            applet.LoadSave_Write32 (handle, usage_tracking__item[i]);
            applet.LoadSave_Write32 (handle, usage_tracking__count[i]);
        }
    }
    public void UsageTracking_Load (FileInputStream handle)throws Exception
    {
        // The count is taken from the file as is; the arrays hold 1000 entries, so a larger stored
        // count throws while reading.
        usage_tracking__active_count=applet.LoadSave_ReadS32 (handle);
        for (int i=0; i<usage_tracking__active_count; i++)
        {
            usage_tracking__category[i]=applet.LoadSave_ReadS8 (handle);
            usage_tracking__item[i]=applet.LoadSave_ReadS32 (handle);
            usage_tracking__count[i]=applet.LoadSave_ReadS32 (handle);
        }
    }




    /**
     * Accepts only plain decimal digits; an empty value yields 0, and a sign, space or any other
     * character returns the default. Large values overflow int without a check.
     */
    public int ExternalParam_GetInt__DontCallMe_UseMacroInstead (String tag, int default_val)
    {
        String val_as_string= ExternalParam_GetFilename__DontCallMe_UseMacroInstead (tag, null);
        if (val_as_string!=null)
        {
            int val=0;
            for (int i=0; i<val_as_string.length(); i++)
            {
                char cur_char= val_as_string.charAt(i);
                if (cur_char>='0' && cur_char<='9')
                    val*=10;
                else
                    return default_val;
                val+=(cur_char-'0');
            }
            return val;
        }
        return default_val;
    }

    private int external_param__num_tag_values;
    private String[] external_param__tags;
    private String[] external_param__values_filename;
    private String[] external_param__values_string;

    /**
     * Built once on first lookup; the arrays hold 20 entries and 11 are filled here.
     */
    private void ExternalParam_LoadFiles ()
    {

        external_param__tags=new String [20];
        external_param__values_filename=new String [20];
        external_param__values_string=new String [20];
        external_param__num_tag_values=0;

        external_param__tags[external_param__num_tag_values]="PROJ_DL_URL";
        external_param__values_filename[external_param__num_tag_values]="slot_dl_check.php";
        external_param__values_string[external_param__num_tag_values]="slot_dl_check.php";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="PROJ_ITEM_URL";
        external_param__values_filename[external_param__num_tag_values]="slot_item_dl.php";
        external_param__values_string[external_param__num_tag_values]="slot_item_dl.php";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="LEADERBOARD_DL_URL";
        external_param__values_filename[external_param__num_tag_values]="gs60_leaderboard.php";
        external_param__values_string[external_param__num_tag_values]="gs60_leaderboard.php";
        external_param__num_tag_values++;

        external_param__tags[external_param__num_tag_values]="PROJ_DL_Server";
        external_param__values_filename[external_param__num_tag_values]="www.downloads.example";
        external_param__values_string[external_param__num_tag_values]="www.downloads.example";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="PROJ_DL_Path";
        external_param__values_filename[external_param__num_tag_values]="/cgi-bin/slot/";
        external_param__values_string[external_param__num_tag_values]="/cgi-bin/slot/";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="LEADERBOARD_DL_Server";
        external_param__values_filename[external_param__num_tag_values]="www.downloads.example";
        external_param__values_string[external_param__num_tag_values]="www.downloads.example";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="LEADERBOARD_DL_Path";
        external_param__values_filename[external_param__num_tag_values]="/cgi-bin/leaderboard/";
        external_param__values_string[external_param__num_tag_values]="/cgi-bin/leaderboard/";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="PROJ_Heap";
        external_param__values_filename[external_param__num_tag_values]="100000000";
        external_param__values_string[external_param__num_tag_values]="100000000";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="Version";
        external_param__values_filename[external_param__num_tag_values]="118";
        external_param__values_string[external_param__num_tag_values]="118";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="PROJ_DL_Param";
        external_param__values_filename[external_param__num_tag_values]="android_google_"+ GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name();
        external_param__values_string[external_param__num_tag_values]="android_google_"+ GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name();

        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="MT_APP_ID";
        external_param__values_filename[external_param__num_tag_values]="YOUR_MT_APP_ID";
        external_param__values_string[external_param__num_tag_values]="YOUR_MT_APP_ID";

        external_param__num_tag_values++;
    }

    public String ExternalParam_GetFilename__DontCallMe_UseMacroInstead (String tag, String default_val)
    {
        if (external_param__tags==null)
            ExternalParam_LoadFiles ();

        // First matching tag wins; an unknown tag returns the caller's default. A null tag throws.
        for (int i=0; i<external_param__num_tag_values; i++)
            if (tag.compareTo (external_param__tags[i])==0)
            {
                default_val = external_param__values_filename[i];
                break;
            }
        return default_val;
    }
    public String ExternalParam_GetString__DontCallMe_UseMacroInstead (String tag, String default_val)
    {
        if (external_param__tags==null)
            ExternalParam_LoadFiles ();

        for (int i=0; i<external_param__num_tag_values; i++)
            if (tag.compareTo (external_param__tags[i])==0)
            {
                default_val = external_param__values_string[i];
                break;
            }
        return default_val;
    }



    private void propagateTouchEvent (int type)
    {
        //do absolutely nothing if keypresses or clicks are disabled
        if (consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations!=0)
            return;

        //bits 24 and up of a hotspot's flags hold its layer; layers are checked from 0 to 8
        for (int layer_index=0; layer_index<=8; layer_index++)
        {
            for (int i=0; i<touchscreen__hotspot_registry__count; i++)
            {
                // The layer is the flags shifted right by 24, so flags with bit 31 set give a
                // negative layer that no pass from 0 to 8 matches.
                if (touchscreen__hotspot_registry__flags[i]>>24!=layer_index)
                    continue;
                // Hit-testing uses the original press point, not the current drag point, so a
                // press, drag and release all resolve to the hotspot first touched; the right and
                // bottom edges are exclusive.
                if (touchscreen__press_x__UNMODIFIABLE>=touchscreen__hotspot_registry__x[i] &&
                        touchscreen__press_y__UNMODIFIABLE>=touchscreen__hotspot_registry__y[i] &&
                        touchscreen__press_x__UNMODIFIABLE<touchscreen__hotspot_registry__x[i]+touchscreen__hotspot_registry__w[i] &&
                        touchscreen__press_y__UNMODIFIABLE<touchscreen__hotspot_registry__y[i]+touchscreen__hotspot_registry__h[i])
                {
                    // Flag 32 ends the scan of this layer for a point inside it, so hotspots
                    // listed after it on the same layer are never reached; higher layers are still
                    // checked.
                    if ((touchscreen__hotspot_registry__flags[i]&(32))!=0)//complete_overlap
                        break;
                    // Flag 16 turns a release that stayed near the press point into a key press
                    // and release; the hotspot-click marker is set only for the duration of that
                    // call.
                    if (type==2 && touchscreen_gesture__release_in_place && (touchscreen__hotspot_registry__flags[i]&(16))!=0)//complete_press_and_release
                    {
                        last_raw_keycode = touchscreen__hotspot_registry__keycode[i];
                        touchscreen__key_was_really_a_hotspot_click = true;
                        propagateKeyPressedAndReleased (touchscreen__hotspot_registry__keycode[i]);
                        touchscreen__key_was_really_a_hotspot_click = false;
                        return;
                    }
                    //the hotspot swallows the event
                    if (
                            (touchscreen_gesture__release_in_place && (touchscreen__hotspot_registry__flags[i]&8)!=0) ||
                                    (type==0 && (touchscreen__hotspot_registry__flags[i]&1)!=0) ||
                                    (type==1 && (touchscreen__hotspot_registry__flags[i]&4)!=0) ||
                                    (type==2 && (touchscreen__hotspot_registry__flags[i]&2)!=0))
                        return;
                }

            }
        }
        // Only events not swallowed by a hotspot reach the project handler, and the canvas sees
        // them only when that handler returns false.
        if (!PROJ_touchEvent (type))
            if (cur_canvas!=null)
                cur_canvas.touchEvent (type);

    }









    public void myPointerPressed (int x, int y)
    {

        touchscreen__held=true;
        touchscreen_gesture__release_in_place=true;
        touchscreen__cur_x=x;
        touchscreen__prev_x=x;
        touchscreen__press_x=x;
        touchscreen__press_x__UNMODIFIABLE=x;
        touchscreen__cur_y=y;
        touchscreen__prev_y=y;
        touchscreen__press_y=y;
        touchscreen__press_y__UNMODIFIABLE=y;
        touchscreen__cur_time=(int)SystemClock.uptimeMillis();
        touchscreen__prev_time=touchscreen__cur_time;
        touchscreen__press_time=touchscreen__cur_time;

        propagateTouchEvent (0);

    }

    private void myPointerDraggedOrReleased_Helper (int x, int y)
    {
        touchscreen__prev_x=touchscreen__cur_x;
        touchscreen__prev_y=touchscreen__cur_y;
        touchscreen__prev_time=touchscreen__cur_time;
        touchscreen__cur_x=x;
        touchscreen__cur_y=y;
        touchscreen__cur_time= (int) SystemClock.uptimeMillis();
        // Distance is measured from the original press, so dragging away and back still cancels
        // the click once the threshold was crossed.
        int delta_x= touchscreen__cur_x-touchscreen__press_x__UNMODIFIABLE;
        int delta_y= touchscreen__cur_y-touchscreen__press_y__UNMODIFIABLE;
        //moved too far from the press point to count as a click
        if (delta_x>=(applet.dph_screen_w__use_macro_instead+applet.dph_screen_h__use_macro_instead)/20 ||
                delta_y>=(applet.dph_screen_w__use_macro_instead+applet.dph_screen_h__use_macro_instead)/20 ||
                delta_x<=-((applet.dph_screen_w__use_macro_instead+applet.dph_screen_h__use_macro_instead)/20) ||
                delta_y<=-((applet.dph_screen_w__use_macro_instead+applet.dph_screen_h__use_macro_instead)/20))
            touchscreen_gesture__release_in_place=false;

    }
    public void myPointerDragged (int x, int y)
    {


        if (touchscreen__held)
        {
            myPointerDraggedOrReleased_Helper (x, y);
            propagateTouchEvent (1);
        }

    }
    public void myPointerReleased (int x, int y)
    {


        if (touchscreen__held)
        {
            myPointerDraggedOrReleased_Helper (x, y);

            int dx=x- touchscreen__press_x__UNMODIFIABLE;
            int dy=y- touchscreen__press_y__UNMODIFIABLE;
            int adx;
            int ady;
            if (dx<0)
                adx=-dx;
            else
                adx=dx;
            if (dy<0)
                ady=-dy;
            else
                ady=dy;
            touchscreen_gesture__significant_delta_x=0;
            touchscreen_gesture__significant_delta_y=0;

            // Same (w+h)/20 threshold as the click test; below it both significant deltas stay 0.
            if (adx>=(applet.dph_screen_w__use_macro_instead+applet.dph_screen_h__use_macro_instead)/20 || ady>=(applet.dph_screen_w__use_macro_instead+applet.dph_screen_h__use_macro_instead)/20)
            {

                // The dominant axis always gets a sign; the other axis also gets one when it is
                // more than half the dominant one, e.g. dx=100, dy=60 gives (1,1) but dy=40 gives
                // (1,0). A tie goes to the vertical branch.
                if (adx>ady)
                {
                    touchscreen_gesture__significant_delta_x= dx>0 ? 1 : -1;
                    if (ady*100>adx*50)
                        touchscreen_gesture__significant_delta_y= dy>0 ? 1 : -1;
                }
                else
                {
                    touchscreen_gesture__significant_delta_y= dy>0 ? 1 : -1;
                    if (adx*100>ady*50)
                        touchscreen_gesture__significant_delta_x= dx>0 ? 1 : -1;
                }


            }

            // The release event is propagated before held is cleared, so handlers still see the
            // gesture as held.
            propagateTouchEvent (2);

            touchscreen__held=false;
        }

    }

    boolean ConsiderSwappingTheCanvas (boolean issue_repaint)
    {
        boolean swapped=false;
        // Looping allows showNotify to request yet another canvas; each new one is shown in turn
        // until next_canvas stays null.
        while (next_canvas!=null)
        {
            if (cur_canvas!=next_canvas)
            {
                // Every real swap blocks touch input until the counter is cleared elsewhere, so
                // taps aimed at the old canvas are not delivered to the new one.
                consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations = 2;
                swapped=true;
                if (cur_canvas!=null)
                    cur_canvas.hideNotify (1);
                cur_canvas=next_canvas;
                next_canvas=null;
                cur_canvas.showNotify (1);
                // The repaint runs only when no further canvas was queued by showNotify, so
                // intermediate canvases are not painted.
                if (next_canvas==null && issue_repaint==true)
                {
                    CancelTimer ();
                    timer_trigger_time= (int)SystemClock.uptimeMillis();
                    ForceRepaint ();
                }
            }
            else
                next_canvas=null;
        }
        return swapped;
    }



    public void mySuspendNotify ()
    {
        // The flag makes repeated suspend notices a no-op, so sounds, timer and hideNotify run
        // once per suspension.
        if (suspend_flag==false)
        {

            suspend_flag=true;

            applet.m_GS60_SoundMgr.StopAll();
            CancelTimer ();
            if (cur_canvas!=null)
                cur_canvas.hideNotify (0);
            PROJ_suspendApp ();
        }
    }

    public void myResumeNotify ()
    {
        if (suspend_flag==true)
        {
            suspend_flag=false;
            if (cur_canvas!=null)
                cur_canvas.showNotify (0);
            PROJ_resumeApp ();
            ResetOneShotTimer (5, true);
            ConsiderSwappingTheCanvas (true);
        }

        // Runs even when not suspended, so every resume notice briefly blocks touch input.
        applet.consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations = 4;
    }


    public void myAppMovedToBackground ()
    {
        // The background flag makes these hooks fire once per transition; the usage counters
        // record background and foreground entries.
        if (background_flag==false)
        {
            background_flag=true;
            PROJ_appMovedToBackground();
            if (cur_canvas!=null)
                cur_canvas.appMovedToBackground();
            
            BuiltinAssetDownloadMgr_Save (false);
            UsageTracking_Increment (0, 100015, 1);
        }
    }
    public void myAppMovedToForeground ()
    {
        if (background_flag==true)
        {
            background_flag=false;
            PROJ_appMovedToForeground();
            if (cur_canvas!=null)
                cur_canvas.appMovedToForeground();
            
            BuiltinAssetDownloadMgr_Save (true);
            UsageTracking_Increment (0, 100016, 1);
        }
    }


    //replaces each "~uXXXX" (four hex digits) with the character it names
    public void UnicodeConvert_DontCallThisDirectly_UseTheMacro (StringBuffer sb)
    {
        int len=sb.length();
        for (int i=0; i<len; i++)
        {
            // Requires at least six characters from i, i.e. "~u" plus four hex digits.
            if (i+5<len && sb.charAt(i)=='~' && sb.charAt(i+1)=='u')
            {
                int unicode_value=0;
                boolean failed=false;
                for (int k=0; k<4; k++)
                {
                    char cur_char= sb.charAt(i+k+2);
                    if (cur_char>='0' && cur_char<='9')
                        cur_char-='0';
                    else if (cur_char>='a' && cur_char<='f')
                        cur_char=(char)(cur_char+10-'a');
                    else if (cur_char>='A' && cur_char<='F')
                        cur_char=(char)(cur_char+10-'A');
                    else
                        failed=true;
                    // On a bad digit the value is still accumulated, but failed keeps the text
                    // unchanged.
                    unicode_value=unicode_value*16+cur_char;
                }
                if (!failed)
                {
                    sb.setCharAt (i, (char)unicode_value);
                    // The five characters after the '~' are removed and len shrinks to match, so
                    // scanning continues right after the new character, e.g. "a~u0041b" becomes
                    // "aAb".
                    sb.delete (i+1, i+6);
                    len-=5;
                }
            }
        }
    }

    public void forceRecalcScreenDimensions_DontCallDirectly_UseMacroInstead (boolean startup)
    {
        GS60_Android_Main.gs60_android_main.setScreenDimensions();
    }

    //spinning ring of eight dots; positions are fractions of the screen in 1/16384 units
    public void ConditionallyDrawIphoneLikeActivityIndicator ()
    {
        if (gs60_activity_indicator__like_iphones__enable)
        {
            // The brightest dot advances every 200 ms and wraps after 8 steps.
            int first_dot= (int)SystemClock.uptimeMillis()/200%8;
            int x;
            int y;
            int r;
            int dist;
            if (applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead)
            {
                // Position is screen size times a fraction over 16384, e.g. 8192 is mid-screen.
                x= applet.dph_screen_w__use_macro_instead*gs60_activity_indicator__like_iphones__landscape_x>>14;
                y= applet.dph_screen_h__use_macro_instead*gs60_activity_indicator__like_iphones__landscape_y>>14;
                r= applet.dph_screen_w__use_macro_instead/100;
                dist= applet.dph_screen_w__use_macro_instead/100*3;
            }
            else
            {
                x= applet.dph_screen_w__use_macro_instead*gs60_activity_indicator__like_iphones__portrait_x>>14;
                y= applet.dph_screen_h__use_macro_instead*gs60_activity_indicator__like_iphones__portrait_y>>14;
                r= applet.dph_screen_h__use_macro_instead/100;
                dist= applet.dph_screen_h__use_macro_instead/100*3;
            }
            SetAlpha (80);
            for (int i=0; i<8; i++)
            {
                // Dots behind the leading one fade: intensity runs 7 down to 0, scaled to grey
                // levels 224 down to 32.
                int intensity= 7-(i+8-first_dot)%8;
                intensity= intensity*192/7+32;
                int c= (intensity<<16)+(intensity<<8)+intensity;
                // Dots sit at eighths of a full turn, with the sine table taking 16384 per turn
                // and 4096 adding a quarter turn for the cosine; the long product avoids overflow.
                int temp_x= x-(int)((long)dist*applet.Sin(i*16384/8)>>14);
                int temp_y= y+(int)((long)dist*applet.Sin(i*16384/8+4096)>>14);
                DrawCircle (temp_x, temp_y, r, c, c, true);
            }
            SetAlpha (255);
        }
    }

    //id built from the clock on first use and kept in "net_swid.sav"
    public int GetNetworkingSWID (int index)
    {
        if (NetworkingSWID_word0==0 && NetworkingSWID_word1==0)
        {
            FileInputStream load_handle;
            try
            {
                load_handle= GS60_Android_Main.gs60_android_main.openFileInput ("net_swid.sav");
                // A file whose first byte is not 12 is closed and dropped, so the reads below
                // throw and a fresh id is generated and written over it.
                if (load_handle!=null && applet.LoadSave_ReadU8 (load_handle)!=12)
                {
                    //unknown file version
                    try
                    {
                        load_handle.close ();
                    }
                    catch (Exception e) {}
                    load_handle=null;
                }
            }
            catch (Exception e)
            {
                load_handle=null;
            }
            try
            {
                // With a null or short stream these reads throw and are swallowed; both words then
                // stay zero or partial, and only both being zero triggers regeneration.
                NetworkingSWID_word0= applet.LoadSave_ReadS32 (load_handle);
                NetworkingSWID_word1= applet.LoadSave_ReadS32 (load_handle);
            }
            catch (Exception e) {}
            if (load_handle!=null)
            {
                try
                {
                    load_handle.close ();
                }
                catch (Exception e) {}
            }
            if (NetworkingSWID_word0==0 && NetworkingSWID_word1==0)
            {
                // Both words are masked to 31 bits; the loop repeats until at least one is
                // non-zero, because 0/0 means "not yet loaded" and would reload on every call.
                do
                {
                    NetworkingSWID_word0= (int)(System.currentTimeMillis()/1000L) & 0x7fffffff;
                    NetworkingSWID_word1= (int)SystemClock.uptimeMillis() & 0x7fffffff;
                }
                while (NetworkingSWID_word0==0 && NetworkingSWID_word1==0);
                FileOutputStream save_handle;
                try
                {
                    save_handle= GS60_Android_Main.gs60_android_main.openFileOutput ("net_swid.sav", 0);
                    // The version byte 12 is written first so the load path above accepts the
                    // file; if opening fails the writes below throw on null and are swallowed,
                    // leaving the id only in memory.
                    applet.LoadSave_Write8 (save_handle, 12);
                }
                catch (Exception e)
                {
                    save_handle=null;
                }
                try
                {
                    applet.LoadSave_Write32 (save_handle, NetworkingSWID_word0);
                    applet.LoadSave_Write32 (save_handle, NetworkingSWID_word1);
                }
                catch (Exception e) {}
                if (save_handle!=null)
                {
                    try
                    {
                        save_handle.close ();
                    }
                    catch (Exception e) {}
                }
            }
        }
        // Any index other than 0 returns the second word.
        return index==0 ? NetworkingSWID_word0 : NetworkingSWID_word1;
    }

    public void PageFlip ()
    { }

    public void SetAlpha (int alpha)
    {
        cur_alpha=alpha;
    }

    public void SetColor (int color)
    {
        cur_color=color;
    }




    public boolean suspend_flag;
    public boolean background_flag;
    public int consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations;//non-zero: touch input is ignored
    private int timer_trigger_time;
    private int NetworkingSWID_word0;
    private int NetworkingSWID_word1;




}
