/*
 * Base for a game's menu manager: ActivateMenu switches screens by id, while subclasses build each
 * screen in PROJ_ActivateMenu and supply the other PROJ_ hooks. Id -1 exits the app and 0 keeps
 * the current screen. Screens read cur_menu_activation_time and play_cancel_sound.
 */
package com.pellerio.BigWinSlots;

import android.os.SystemClock;

abstract class GS60_Menu_Mgr {
	public int cur_menu_id;
	public int cur_menu_activation_time;
	public int default_icon_index;
	public int cur_focused_button;
	
	public boolean play_cancel_sound;

	protected GS60_Applet applet;
	
	public GS60_Menu_Mgr(GS60_Applet _applet)
	{
		applet = _applet;
		
		play_cancel_sound = false;
	}
	
	public void ActivateMenu(int menu_id)
	{
		// Touch hotspots are cleared on every call, even for id 0.
		applet.Touchscreen_HotspotRegistry_Clear();
		
		if (menu_id != 0) cur_menu_id = menu_id;
		
        // Set 10 s ahead; the text screen's paint clamps it to the current time on its first
        // frame.
        cur_menu_activation_time = (int)SystemClock.uptimeMillis()+10000;
        
		if (menu_id == -1)
		{
			play_cancel_sound = false;
			applet.Exit();
		}
		else if (menu_id != 0) {
		    // A null canvas leaves the current one active.
		    GS60_Canvas c = PROJ_ActivateMenu(menu_id);
		    if (c != null) applet.ActivateCanvas(c);
		}
		
		// Always cleared here, so a cancel request affects only one activation.
		if (play_cancel_sound)
		{
			play_cancel_sound = false;
		}
	}

	protected abstract GS60_Canvas PROJ_ActivateMenu(int menu_id);
	
	public abstract boolean PROJ_HijackKeyPress(int menu_id, int key);
	public abstract void PROJ_TextEntered(int menu_id, StringBuffer string_buf);
	public abstract void PROJ_ButtonUsed(int menu_id, int btn_id, int key, int item_number, int focused_cur_item_index, int focused_cur_item_btn_id, boolean touchscreen);

	public abstract void PROJ_DrawCustomSplashScreen(int menu_id);


	public abstract void PROJ_Microtransaction_Callback(int result, String user_facing_message, int menu_id_in_progress, boolean catastrophic);

	/**
	 * Default icon hooks draw nothing and return 0.
	 */
	public int PROJ_DrawCustomMenuIcon(int cur_menu, boolean is_focused, int btn_x, int btn_y, int get_icon_instead_of_width_and_draw, int w, int h) { return 0; }
	public int PROJ_DrawCustomMenuIcon_Right(int cur_menu, boolean is_focused, int btn_x, int btn_y, int get_icon_instead_of_width_and_draw, int w, int h) { return 0; }
	
	public GS60_Android_Image menuGraphicalSoftbuttons;
	public GS60_Android_Image menuVScrollArrowImage;

	public abstract void PROJ_SplashScreenBackgroundLoad(int menu_id);

}
