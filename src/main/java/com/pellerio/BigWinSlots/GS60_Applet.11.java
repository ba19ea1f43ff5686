package com.pellerio.BigWinSlots;
import android.os.SystemClock;

class GS60_Applet
{
   public GS60_Canvas cur_canvas = null;

   public int dph_screen_w__use_macro_instead = 0;

   public PROJ_Menu_Mgr menu_mgr;

   public int touchscreen__press_x;
   public int touchscreen__press_y;
   public int touchscreen__cur_x;
   public int touchscreen__cur_y;

   public int menu_slot_select_cur_thumbnail_x = 0;
   public boolean menu_slot_select_sliding = false;
   public int menu_slot_select_animating_time = 0;
   public int menu_slot_select_animate_direction = 0;
   public int drag_one_slot = 0;

   public int menu_slot_select_start_sliding_machine = 0;
   public int touchscreen__prev_x = 0;
   public boolean touchscreen_gesture__release_in_place = false;

   public int menu_button_pressed_bitmask = 0;
   public GS60_Android_Image menu_tab_get_more = null;
   public int cashier_option_y;
   public int cashier_option_per_page;

   private GS60_Applet applet = null;

   // action: 0 = press, 1 = drag, 2 = release
   private boolean PROJ_touchEvent(int action) {
      if (cur_canvas.is_menu) {
         if ((applet.menu_mgr.cur_menu_id == 227
               || (applet.menu_mgr.cur_menu_id == 228))) {
            if (action != 0 && action != 2) {
               if (action == 1) {
                  // scroll the option list by dragging vertically
                  int delta_y = touchscreen__cur_y - touchscreen__press_y;
                  int delta_x = touchscreen__cur_x - touchscreen__press_x;
                  boolean update_scroll = false;
                  // One step of scroll needs a vertical drag of at least positional_data[0][53].
                  // The press point is reset after each step, so a long drag scrolls one row per
                  // threshold crossed and not all at once.
                  if (delta_y >= (applet.positional_data != null ? applet.positional_data[0][53] : 1)) {
                     if (menu_mgr.top_get_more_chip_option > 0) {
                        menu_mgr.top_get_more_chip_option--;
                     }
                     update_scroll = true;
                  }
                  else if (delta_y <= -(applet.positional_data != null ? applet.positional_data[0][53] : 1)) {
                     // Scrolling down stops when the last page is full, so
                     // top_get_more_chip_option never exceeds num_of_get_more_chips -
                     // cashier_option_per_page.
                     if (menu_mgr.top_get_more_chip_option + cashier_option_per_page < num_of_get_more_chips) {
                        menu_mgr.top_get_more_chip_option++;
                     }
                     update_scroll = true;
                  }
                  if (update_scroll) {
                     // Rebasing the press point makes the next step measure from here. Without it,
                     // every drag event past the threshold would scroll again.
                     applet.touchscreen__press_x = applet.touchscreen__cur_x;
                     applet.touchscreen__press_y = applet.touchscreen__cur_y;
                  }
               }
            }
            else {
               int softbutton_w = menu_mgr.menuGraphicalSoftbuttons.getWidth() / 4;
               int softbutton_h = menu_mgr.menuGraphicalSoftbuttons.getHeight() / 2;

               int softbutton_left__back = 0;
               int softbutton_right__back = softbutton_left__back + softbutton_w;

               int softbutton_top = applet.dph_screen_h__use_macro_instead - softbutton_h;

               int tmp_pad = 10;
               // Back fires only on a release that stayed in place, so a drag that ends over the
               // button does not navigate. The hit box extends tmp_pad pixels right and up beyond
               // the sprite.
               if ((action == 2)
                     && touchscreen_gesture__release_in_place
                     && ((touchscreen__cur_x) >= (softbutton_left__back))
                     && ((touchscreen__cur_x) <= (softbutton_right__back + tmp_pad))
                     && ((touchscreen__cur_y) >= (softbutton_top - tmp_pad))
                     && ((touchscreen__cur_y) <= (applet.dph_screen_h__use_macro_instead))) {
                  // back function
                  menu_mgr.ActivateMenu(menu_mgr.back_from_micro_transaction_menu);
                  return true;
               }

               // Centers a content block of width positional_data[0][0] on the screen, then shifts
               // right by positional_data[0][51]. For example, a 480 wide screen and a 400 wide
               // block give (480-400)>>1 = 40, plus the offset.
               int margin = (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1;
               margin = (applet.positional_data != null ? applet.positional_data[0][51] : 1) + margin;

               if ((touchscreen__cur_x >= margin)
                     && (touchscreen__cur_x <= (margin + (applet.positional_data != null ? applet.positional_data[0][52] : 1)))
                     && (touchscreen__cur_y >= cashier_option_y)
                     && (touchscreen__cur_y <= (cashier_option_y + ((applet.positional_data != null ? applet.positional_data[0][54] : 1) + (applet.positional_data != null ? applet.positional_data[0][53] : 1))
                           * cashier_option_per_page - (applet.positional_data != null ? applet.positional_data[0][54] : 1)))) {

                  // Each row is one item height plus one gap high, so integer division gives the
                  // visible row under the finger. Adding top_get_more_chip_option turns that into
                  // an index into the whole list.
                  int opt = (touchscreen__cur_y - cashier_option_y)
                        / ((applet.positional_data != null ? applet.positional_data[0][54] : 1) + (applet.positional_data != null ? applet.positional_data[0][53] : 1));
                  opt = menu_mgr.top_get_more_chip_option + opt;

                  // A tap below the last real option when the list is shorter than a page hits no
                  // option, so the event is not consumed.
                  if (opt >= num_of_get_more_chips)
                     return false;

                  if (action == 0) {
                     menu_mgr.selected_get_more_chip_option = opt;
                  }
                  else // action == 2
                  {

                     // A purchase goes ahead only when release lands on the same option that was
                     // pressed. Sliding to another row cancels the selection (-1) without firing.
                     if (opt == menu_mgr.selected_get_more_chip_option) {
                        this.propagateKeyPressedAndReleased(1);
                     }
                     else {
                        menu_mgr.selected_get_more_chip_option = -1;
                     }
                  }
               }
               else {
                  if (action == 2) {
                     menu_mgr.selected_get_more_chip_option = -1;
                  }
               }
            }

         }

         /*
          * slot select menu, tab menu & free coins all work on swipe menus,
          * so cannot put ""else" too.
          */
         if ((applet.menu_mgr.cur_menu_id == 18)) {
            // While the thumbnail strip is animating to a slot, all touches are swallowed so the
            // animation is not disturbed.
            if (menu_slot_select_sliding) {
               return true;
            }

            // A release after any drag starts the snap animation. The target index rounds the
            // scroll offset to the nearest slot pitch, which is thumbnail width plus gap. For
            // example, with a pitch of 200 and an x of 290, (290+100)/200 = 1.
            if ((menu_slot_select_animate_direction != 0) && // user used
               // gesture BUT
               // let go, so
               // animate slot
               // thumbnails
               // here
               (action == 2)) {
               menu_slot_select_animating_time = (int) SystemClock.uptimeMillis();
               menu_slot_select_sliding = true;

               // figure out which one to slide to
               menu_slot_select_start_sliding_machine = (menu_slot_select_cur_thumbnail_x + (((applet.positional_data != null ? applet.positional_data[0][40] : 1) + (applet.positional_data != null ? applet.positional_data[0][266] : 1)) / 2))
                     / ((applet.positional_data != null ? applet.positional_data[0][40] : 1) + (applet.positional_data != null ? applet.positional_data[0][266] : 1));

               return true;

            }

            // Only drags that started between the top tab and the bottom HUD move the strip. It
            // moves by the change since the previous event, not since the press.
            if ((action == 1) && (touchscreen__press_y > (applet.positional_data != null ? applet.positional_data[0][227] : 1))
                  && (touchscreen__press_y < applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][239] : 1))) {
               int delta_x = touchscreen__cur_x - touchscreen__prev_x;

               menu_slot_select_cur_thumbnail_x -= delta_x;

               if (menu_slot_select_animate_direction == 0) {
                  drag_one_slot = 0; // normal, ignore.

                  if (delta_x < 0) {
                     menu_slot_select_animate_direction = -1;
                  }
                  else {
                     menu_slot_select_animate_direction = 1;
                  }
               }

               // keep the thumbnail strip within its bounds
               if (menu_slot_select_cur_thumbnail_x < 0) {
                  menu_slot_select_cur_thumbnail_x = 0;
               }
               else if (menu_slot_select_cur_thumbnail_x > (casino_data_num_of_machines > 1 ? ((casino_data_num_of_machines - 1) * ((applet.positional_data != null ? applet.positional_data[0][266] : 1) + (applet.positional_data != null ? applet.positional_data[0][40] : 1)))
                     : 0)) {
                  menu_slot_select_cur_thumbnail_x = casino_data_num_of_machines > 1 ? ((casino_data_num_of_machines - 1) * ((applet.positional_data != null ? applet.positional_data[0][266] : 1) + (applet.positional_data != null ? applet.positional_data[0][40] : 1)))
                        : 0;

               }

               // determine direction we are moving towards
               if ((touchscreen__cur_x - touchscreen__press_x) >= ((applet.positional_data != null ? applet.positional_data[0][40] : 1) >> 3)) {
                  if ((touchscreen__cur_x - touchscreen__press_x) >= (((applet.positional_data != null ? applet.positional_data[0][266] : 1) + (applet.positional_data != null ? applet.positional_data[0][40] : 1)) / 2)) {
                     drag_one_slot = 0; // normal, ignore.
                  }
                  else {
                     drag_one_slot = 1;
                  }
                  menu_slot_select_animate_direction = -1;
               }
               else if ((touchscreen__cur_x - touchscreen__press_x) <= -((applet.positional_data != null ? applet.positional_data[0][40] : 1) >> 3)) {
                  if ((touchscreen__cur_x - touchscreen__press_x) <= -((applet.positional_data != null ? applet.positional_data[0][266] : 1) + (applet.positional_data != null ? applet.positional_data[0][40] : 1)) / 2) {
                     drag_one_slot = 0; // normal, ignore.
                  }
                  else {
                     drag_one_slot = 1;
                  }

                  menu_slot_select_animate_direction = 1;
               }

               return true;
            }

         }
         // everywhere else
         boolean ok_to_launch_get_more_chips = !menu_mgr.connecting_to_network;

         if (ok_to_launch_get_more_chips) {
            if (menu_tab_get_more == null || !menu_tab_get_more.isLoaded()) {
               if (menu_tab_get_more == null) {
                  menu_tab_get_more = new GS60_Android_Image();
               }
               menu_tab_get_more.LoadImage("/menu_coinsbtn.png");
            }
            int w_menu_tab_get_more = menu_tab_get_more.getWidth();
            // The sprite sheet holds two stacked frames, so one frame is half the image height.
            int h_menu_tab_get_more = menu_tab_get_more.getHeight() >> 1; // one
            // side:
            // normal,
            // the
            // other:
            // pressed

            int x_menu_tab_get_more = applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][234] : 1);
            x_menu_tab_get_more = x_menu_tab_get_more - w_menu_tab_get_more;
            int y_menu_tab_get_more = applet.positional_data != null ? applet.positional_data[0][235] : 1;

            // The hit box is padded by half the button size on every side, which makes it twice as
            // large in each direction.
            if (((action == 0) || (action == 2))
                  && (touchscreen__cur_x >= (x_menu_tab_get_more - w_menu_tab_get_more / 2))
                  && (touchscreen__cur_x <= (x_menu_tab_get_more + w_menu_tab_get_more + w_menu_tab_get_more / 2))
                  && (touchscreen__cur_y >= (y_menu_tab_get_more - h_menu_tab_get_more / 2))
                  && (touchscreen__cur_y <= (y_menu_tab_get_more + h_menu_tab_get_more + h_menu_tab_get_more / 2))) {
               if (action == 0) {
                  // Bit 4 marks the get-more tab as pressed. A press clears any other pressed
                  // bits, so only one button is pressed at a time.
                  menu_button_pressed_bitmask = (1 << 4);
               }
               else if ((menu_button_pressed_bitmask >> 4 & 1) == 1) {
                  menu_button_pressed_bitmask = 0;
                  // On menus 230–232 the release is consumed but does nothing. The return point is
                  // not overwritten from 233, so Back from the cashier goes to the menu before
                  // that one.
                  if (!((applet.menu_mgr.cur_menu_id == 230) || (applet.menu_mgr.cur_menu_id == 232) || (applet.menu_mgr.cur_menu_id == 231))) {
                     if (applet.menu_mgr.cur_menu_id != 233) {
                        applet.menu_mgr.back_from_micro_transaction_menu = applet.menu_mgr.cur_menu_id;
                     }

                     applet.menu_mgr.get_more_chips_from = 0;
                     applet.menu_mgr.ActivateMenu(227);
                  }
                  return true;
               }

            }

         } // end if ok_to_launch_get_more_chips

         // everywhere else
         if ((menu_mgr.cur_menu_id != 227)
               && (menu_mgr.cur_menu_id != 228)
               && (!menu_mgr.connecting_to_network)) {
            // The HUD buttons are disabled on the cashier menus 227/228 and during network
            // activity.
            if ((action == 0) || (action == 2)) {
               if (menu_hudbuttons == null || !menu_hudbuttons.isLoaded()) {
                  if (menu_hudbuttons == null) {
                     menu_hudbuttons = new GS60_Android_Image();
                  }
                  menu_hudbuttons.LoadImage("/menu_hudbuttons.png");
               }

               int hudbuttons_sprite_w = menu_hudbuttons.getWidth() / 4;
               int hudbuttons_sprite_h = menu_hudbuttons.getHeight() / 2;
               int x_hudbutton = ((applet.positional_data != null ? applet.positional_data[0][241] : 1) + (applet.positional_data != null ? applet.positional_data[0][240] : 1));
               int y_hudbutton = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][242] : 1);
               // The four buttons are laid out with side margins of positional_data[0][241] and
               // three equal gaps. Each gap is (screen width - 2*margin - 4*button width)/3.
               for (int hb_index = 0; hb_index < 4; hb_index++) {
                  if ((touchscreen__cur_x >= x_hudbutton)
                        && (touchscreen__cur_x <= (x_hudbutton + hudbuttons_sprite_w))
                        && (touchscreen__cur_y >= y_hudbutton)
                        && (touchscreen__cur_y <= (y_hudbutton + hudbuttons_sprite_h))) {
                     if (action == 0) {
                        // Buttons 0..3 use bits 0..3. Bit 4 belongs to the get-more tab.
                        menu_button_pressed_bitmask = (1 << 0 + hb_index); // 0..3
                     }
                     else if ((menu_button_pressed_bitmask >> 0 + hb_index & 1) == 1) {
                        menu_button_pressed_bitmask = 0;

                        // Each HUD button is sent as a synthetic key code, 10009 plus its index.
                        this.propagateKeyPressedAndReleased(10009 + hb_index);
                        return true;
                     }
                  }

                  x_hudbutton = (x_hudbutton
                        + hudbuttons_sprite_w
                        + ((applet.dph_screen_w__use_macro_instead
                              - (applet.positional_data != null ? applet.positional_data[0][241] : 1) * 2 - hudbuttons_sprite_w * 4) / 3));
               }
            }
         } // end everywhere else but very not MICRO PAYMENT MENUS

         // Any release that no button consumed clears the pressed state, so that no button stays
         // drawn as pressed.
         if (action == 2) {
            menu_button_pressed_bitmask = 0;
         }
         return false;
      }
      else {
         return false; // not menu, just give events normally and use normal
         // classes
      }
   }

   public void PROJ_appMovedToBackground() {
      // save progress
      PROJ_SavePref();
   }

   public void PROJ_appMovedToForeground() {
      RatingDialog_CheckForConsecutiveLaunches();

      resumed_game = true;
   }

   public boolean rating_dialog_shown = false;

   public int rating_dialog__consecutive_launch_counter = 0;

   public boolean need_to_pop_up_rating_dialog = false;

   public boolean prompt_to_reset_bankroll = false;

   public long current_bankroll = 0;

   /**
    * The counter advances only while no prompt is pending or already shown. The rating prompt is
    * raised on the 4th counted foreground return.
    */
   public void RatingDialog_CheckForConsecutiveLaunches() {
      if (!rating_dialog_shown
            && !need_to_pop_up_rating_dialog
            && !prompt_to_reset_bankroll) {
         rating_dialog__consecutive_launch_counter++;

         if (rating_dialog__consecutive_launch_counter > 3) {
            need_to_pop_up_rating_dialog = true;
            menu_mgr.PROJ_DisplayRatePrompt();
         }
      }
   }

   public int casino_data_num_of_machines = 0;

   public boolean resumed_game = false;

   public int achievements_available_reward_points = 0; // current rewards

   private void PROJ_CalculateCustomSettings() {
   }

   private int PROJ_DrawMenuTitle(GS60_MenuButton title, boolean draw) {
      return 0;
   }

   /**
    * After the downloaded file is dropped, the marketing version resets to 0 and text is reloaded
    * before saving, so the saved prefs match the assets now loaded.
    */
   public void FileDownload_RemoveUpdates() {
      FileDownload_DeleteUpdateFile();
      network_updates__cur_mktg_version_downloaded = 0;
      ReloadText_Mktg(1);
      PROJ_SavePref();
   }

   public void FileDownload_DeleteUpdateFile() {
      try {
         GS60_Android_Main.gs60_android_main.deleteFile("dl_pa_general.bin");
      }
      catch (Exception e) {}
      // Cached assets and positional data are cleared or reloaded, so that nothing drawn from the
      // deleted download stays in use.
      GS60_AssetMgr.Clear();

      if (applet != null) {
         applet.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();
      }
   }

   public int network_updates__cur_mktg_version_downloaded = 0;

   public GS60_Android_Image menu_title = null;

   public GS60_Android_Image menu_hud = null;

   public GS60_Android_Image menu_hud_label = null;

   public int num_of_get_more_chips = 0;

   public GS60_Android_Image menu_hudbuttons = null;

   public GS60_Android_Image menu_hud_mask = null;

   public GS60_Android_Image menu_tab = null;

   public GS60_Android_Image menu_tab_vip_card = null;

   public void DrawCustomMenuBackground()
   {
      boolean draw_mask = menu_mgr.connecting_to_network;

      // draw bg
      SetColor(0x2A2C4F);
      FillRect(0, 0, dph_screen_w__use_macro_instead, 0);

      // The background is a vertical gradient, one 1 pixel row per line, running from the first
      // color at the top to the second at the bottom.
      for (int y = 0; y < applet.dph_screen_h__use_macro_instead; y++) {
         SetColor(ModulateTwoColors(0xB01C46, 0x2A2C4F, y, applet.dph_screen_h__use_macro_instead - 1));
         FillRect(0, y, dph_screen_w__use_macro_instead, 1);
      }

      // Menus with id 3 or less get only the gradient, with no header, HUD or currency bar.
      if (menu_mgr.cur_menu_id > 3) {

         // header
         if (menu_title == null || !menu_title.isLoaded()) {
            if (menu_title == null) {
               menu_title = new GS60_Android_Image();
            }
            menu_title.LoadImage("/menu_title.png");
         }
         menu_title.DrawImage((applet.dph_screen_w__use_macro_instead - menu_title.getWidth()) >> 1, applet.positional_data != null ? applet.positional_data[0][238] : 1, 0xFFFFFF, 0);

         if (menu_hud == null || !menu_hud.isLoaded()) {
            if (menu_hud == null) {
               menu_hud = new GS60_Android_Image();
            }
            menu_hud.LoadImage("/menu_hud.png");
         }
         int menu_hud_w = menu_hud.getWidth();
         int menu_hud_h = menu_hud.getHeight();
         DrawExpandingBoxEx(menu_hud, 0, applet.dph_screen_h__use_macro_instead - menu_hud_h, applet.dph_screen_w__use_macro_instead, menu_hud_h,
               menu_hud_w, menu_hud_h, (menu_hud_w / 3), (menu_hud_h / 3), 0 | 0x01);

         if (menu_hudbuttons == null || !menu_hudbuttons.isLoaded()) {
            if (menu_hudbuttons == null) {
               menu_hudbuttons = new GS60_Android_Image();
            }
            menu_hudbuttons.LoadImage("/menu_hudbuttons.png");
         }
         int hudbuttons_sprite_w = menu_hudbuttons.getWidth() / 4;
         int x_hudbutton = ((applet.positional_data != null ? applet.positional_data[0][241] : 1) + (applet.positional_data != null ? applet.positional_data[0][240] : 1));

         boolean pressed;

         for (int hb_index = 0; hb_index < 4; hb_index++) {
            int y_hudbutton = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][242] : 1);
            pressed = ((menu_button_pressed_bitmask >> (hb_index)) & 1) == 1;
            // The pressed frame is the lower half of the sheet. Shifting the source origin up by
            // half the height selects it, and shifting left by index*width selects the column.
            int bottom = pressed ? menu_hudbuttons.getHeight() / 2 : 0;
            menu_hudbuttons.DrawSubImage(x_hudbutton, y_hudbutton, hudbuttons_sprite_w, menu_hudbuttons.getHeight() / 2,
                  x_hudbutton - hb_index * hudbuttons_sprite_w, y_hudbutton - bottom, 0xFFFFFF, 0);

            // DrawSubImage leaves a clip region set, so the clip is reset before the next draw.
            applet.NoClip();

            y_hudbutton = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][243] : 1);

            if (menu_hud_label == null || !menu_hud_label.isLoaded()) {
               if (menu_hud_label == null) {
                  menu_hud_label = new GS60_Android_Image();
               }
               menu_hud_label.LoadImage("/menu_hudbuttonlabels_en.png");
            }

            int w = menu_hud_label.getWidth();
            // The label sheet stacks four labels vertically, one per HUD button.
            int h = menu_hud_label.getHeight() / 4;
            menu_hud_label.DrawSubImage(x_hudbutton - (w - hudbuttons_sprite_w) / 2, y_hudbutton, w,
                  h, x_hudbutton - (w - hudbuttons_sprite_w) / 2, y_hudbutton - (hb_index * h), 0xFFFFFF, 0);

            applet.NoClip();

            x_hudbutton = (x_hudbutton
                  + hudbuttons_sprite_w
                  + ((applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null ? applet.positional_data[0][241] : 1) * 2) - hudbuttons_sprite_w * 4) / 3));
         }

         int w;
         int h;
         // While a connection is in progress, a full-screen mask covers the HUD to show that its
         // buttons are inactive.
         if (draw_mask) {
            if (menu_hud_mask == null || !menu_hud_mask.isLoaded()) {
               if (menu_hud_mask == null) {
                  menu_hud_mask = new GS60_Android_Image();
               }
               menu_hud_mask.LoadImage("/mask.png");
            }

            w = menu_hud_mask.getHeight();
            h = menu_hud_mask.getHeight();
            DrawExpandingBoxEx(menu_hud_mask, 0, 0, applet.dph_screen_w__use_macro_instead,
                  applet.dph_screen_h__use_macro_instead, w, h, (w / 3), (h / 3), 0 | 0x01);
         }

         // currency label
         if (menu_tab == null || !menu_tab.isLoaded()) {
            if (menu_tab == null) {
               menu_tab = new GS60_Android_Image();
            }
            menu_tab.LoadImage("/menu_tab.png");
         }
         w = menu_tab.getWidth();
         h = menu_tab.getHeight();
         applet.DrawExpandingBoxEx(menu_tab, (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][226] : 1)) >> 1, 0,
               applet.positional_data != null ? applet.positional_data[0][226] : 1, applet.positional_data != null ? applet.positional_data[0][227] : 1, w, h, (w / 3), (h / 3), 0 | 0x01);

         if (menu_tab_vip_card == null || !menu_tab_vip_card.isLoaded()) {
            if (menu_tab_vip_card == null) {
               menu_tab_vip_card = new GS60_Android_Image();
            }
            menu_tab_vip_card.LoadImage("/tab_vip_card.png");
         }
         menu_tab_vip_card.DrawImage(applet.positional_data != null ? applet.positional_data[0][228] : 1,
               applet.positional_data != null ? applet.positional_data[0][229] : 1, 0xFFFFFF, 0);

         pressed = ((menu_button_pressed_bitmask >> 4) & 1) == 1;
         if (menu_tab_get_more == null || !menu_tab_get_more.isLoaded()) {
            if (menu_tab_get_more == null) {
               menu_tab_get_more = new GS60_Android_Image();
            }
            menu_tab_get_more.LoadImage("/menu_coinsbtn.png");
         }
         int w_menu_tab_get_more = menu_tab_get_more.getWidth();
         // h/2
         int h_menu_tab_get_more = menu_tab_get_more.getHeight() >> 1; // one side: normal, the other: pressed
         menu_tab_get_more.DrawSubImage(
               applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][234] : 1) - w_menu_tab_get_more,
               applet.positional_data != null ? applet.positional_data[0][235] : 1,
               w_menu_tab_get_more,
               h_menu_tab_get_more,
               applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][234] : 1) - w_menu_tab_get_more,
               (applet.positional_data != null ? applet.positional_data[0][235] : 1) - (pressed ? h_menu_tab_get_more : 0),
               0xFFFFFF, 0);

         applet.NoClip();

         menu_mgr.sb_small.setLength(0);
         applet.slot_font_currency_bar.SetFontAndColor(0x000000, 0x000000, 0x000000);

         // current_bankroll is divided by 100 before display, so it is shown in whole units. For
         // example, 123456 is shown as 1234 with 'M' formatting.
         ConvertIntToString(current_bankroll / 100L, false, 'M', menu_mgr.sb_small);
         DrawString(menu_mgr.sb_small.toString(), applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][232] : 1),
               applet.positional_data != null ? applet.positional_data[0][233] : 1, 2);
         menu_mgr.sb_small.setLength(0);

         // Reward points above 9999 switch to 'K' formatting so the label keeps a short width.
         if (achievements_available_reward_points > 9999) {
            ConvertIntToString(achievements_available_reward_points, false, 'K',
                  menu_mgr.sb_small);
         }
         else {
            ConvertIntToString(achievements_available_reward_points, false, 'N',
                  menu_mgr.sb_small);
         }

         DrawString(menu_mgr.sb_small.toString(), applet.positional_data != null ? applet.positional_data[0][230] : 1,
               applet.positional_data != null ? applet.positional_data[0][231] : 1, 0);

      }
   }

} // end class
