package com.pellerio.BigWinSlots;
import android.os.SystemClock;

class GS60_Applet {
    private GS60_Applet applet;
    public GS60_Android_Image cashier_bg;
    public GS60_Android_Image cashier_bubble;
    public int cashier_option_per_page;
    public int cashier_option_y;
    public String cashier_shout_out_text;
    public GS60_Android_Image cashier_window;
    public int casino_current_machine;
    public int casino_data_num_of_machines;
    public int chip_on_sale_bitmask;
    public GS60_Android_Image chip_package_on_sale_sign;
    public long current_bankroll;
    public int dph_screen_h__use_macro_instead;
    public int dph_screen_w__use_macro_instead;
    public int drag_one_slot;
    public int enter_leaderboard_time;
    public GS60_MicrotransactionMgr m_GS60_MicrotransactionMgr;
    public GS60_Android_Image menuTapjoyBtnImage;
    public int menu_bg_screen_xoff;
    public int menu_bg_screen_yoff;
    public GS60_Android_Image menu_frame;
    public PROJ_Menu_Mgr menu_mgr;
    public int menu_slot_select_animate_direction;
    public int menu_slot_select_animating_time;
    public int menu_slot_select_cur_thumbnail_x;
    public boolean menu_slot_select_sliding;
    public int menu_slot_select_start_sliding_machine;
    public boolean must_check_for_updates_due_to_midnight_rollover;
    public int num_of_get_more_chips;
    public int[][] positional_data;
    public boolean prompt_to_reset_bankroll;
    public int time__last_draw_menu_bg_overlay;
    public int total_leaderboard_time;
    public int touchscreen__cur_x;
    public int touchscreen__cur_y;
    public boolean touchscreen__held;
    public int touchscreen__press_x;
    public int touchscreen__press_y;
    public boolean touchscreen_gesture__release_in_place;
    public GS60_ExternalText external_text_mgr = new GS60_ExternalText();
    GS60_Android_Image[] menu_button_bg = new GS60_Android_Image[6];
    public GS60_GraphicalFont slot_font_menu;
    public GS60_GraphicalFont slot_font_text;

    public void PROJ_DrawMenuBackgroundOverlay() {
        int elapsed;
        int now = (int) SystemClock.uptimeMillis();
        // Only positive gaps are added to the leaderboard time, so a clock step backwards never
        // subtracts time. The entry time is moved to now after each add, so no interval is counted
        // twice.
        if (this.menu_mgr.cur_menu_id == 135 && (elapsed = now - this.enter_leaderboard_time) > 0) {
            this.total_leaderboard_time += elapsed;
            this.enter_leaderboard_time = now;
        }
        boolean reset_bankroll;
        // The bankroll reset check runs only on these menus and only while no reset prompt is
        // already pending.
        if ((this.menu_mgr.cur_menu_id == 18 || this.menu_mgr.cur_menu_id == 101 || this.menu_mgr.cur_menu_id == 20 || this.menu_mgr.cur_menu_id == 21 || this.menu_mgr.cur_menu_id == 38 || this.menu_mgr.cur_menu_id == 37 || this.menu_mgr.cur_menu_id == 36 || this.menu_mgr.cur_menu_id == 35 || this.menu_mgr.cur_menu_id == 32 || this.menu_mgr.cur_menu_id == 33) && !this.prompt_to_reset_bankroll) {
            reset_bankroll = CheckToResetBankroll(false);
        } else {
            reset_bankroll = false;
        }
        // The midnight update check waits while a reset has just fired, while on menu 28, or while
        // menu 18 shows the reset prompt. It also needs a network. The flag is cleared before the
        // menu opens, so the check fires once per rollover.
        if (this.applet.must_check_for_updates_due_to_midnight_rollover && GS60_Net.GetCurrentNetworkType() != 0 && !reset_bankroll && this.menu_mgr.cur_menu_id != 28 && (this.menu_mgr.cur_menu_id != 18 || !this.prompt_to_reset_bankroll)) {
            this.applet.must_check_for_updates_due_to_midnight_rollover = false;
            this.menu_mgr.ActivateMenu(143);
        } else if (this.menu_mgr.cur_menu_id == 18) {
            RotateMenuLock();
            // Slot pitch is [40]+[266]. Adding half a pitch before dividing rounds to the nearest
            // machine. Example: pitch 200, thumbnail x 350 gives machine (350+100)/200 = 2 and
            // offset (450%200)-100 = -50. With no positional data every term falls back to 1, so
            // the pitch is 2.
            int cur_machine = (this.menu_slot_select_cur_thumbnail_x + (((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1)) / 2)) / ((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1));
            // The offset lies in [-pitch/2, pitch/2), so the centred preview is shifted by at most
            // half a slot.
            int cur_machine_offset = (this.menu_slot_select_cur_thumbnail_x + (((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1)) / 2)) % ((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1)) - (((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1)) / 2);
            if (this.menu_slot_select_animate_direction != 0 && this.menu_slot_select_sliding) {
                int elapsed_time = now - this.menu_slot_select_animating_time;
                // The slide advances only in steps of at least 30 ms. The animation time is reset
                // only when a step is taken, so shorter frames carry their time into the next
                // step.
                if (elapsed_time >= 30) {
                    boolean stop_scrolling = false;
                    // 14-bit fixed point: slides one screen width per 300 ms
                    int distance = (int) ((((long) ((this.applet.dph_screen_w__use_macro_instead << 14) / 300)) * (elapsed_time << 14)) >> 14);
                    // The second >>14 drops the remaining fixed-point scale. Example: width 480
                    // and 30 ms gives (480<<14)/300 = 26214, then 26214*(30<<14)>>14 = 786420,
                    // then >>14 = 47 px. The ideal is 48; the shortfall comes from truncation.
                    this.menu_slot_select_cur_thumbnail_x += this.menu_slot_select_animate_direction * (distance >> 14);
                    this.menu_slot_select_animating_time = now;
                    if (this.menu_slot_select_animate_direction > 0) {
                        // A slide stops exactly drag_one_slot machines from where it started. The
                        // position is clamped to that slot so it never overshoots.
                        if (this.menu_slot_select_cur_thumbnail_x >= ((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * (this.menu_slot_select_start_sliding_machine + this.drag_one_slot)) {
                            this.menu_slot_select_cur_thumbnail_x = ((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * (this.menu_slot_select_start_sliding_machine + this.drag_one_slot);
                            stop_scrolling = true;
                        }
                    } else if (this.menu_slot_select_animate_direction < 0 && this.menu_slot_select_cur_thumbnail_x <= ((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * (this.menu_slot_select_start_sliding_machine - this.drag_one_slot)) {
                        this.menu_slot_select_cur_thumbnail_x = ((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * (this.menu_slot_select_start_sliding_machine - this.drag_one_slot);
                        stop_scrolling = true;
                    }
                    // The final position is always held within [0, pitch*(machines-1)]. With one
                    // machine or none, the only allowed position is 0.
                    if (this.menu_slot_select_cur_thumbnail_x < 0) {
                        stop_scrolling = true;
                        this.menu_slot_select_cur_thumbnail_x = 0;
                    } else {
                        int cur_thumbnail_x = this.menu_slot_select_cur_thumbnail_x;
                        int max_thumbnail_x;
                        if (this.casino_data_num_of_machines > 1) {
                            max_thumbnail_x = ((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * (this.casino_data_num_of_machines - 1);
                        } else {
                            max_thumbnail_x = 0;
                        }
                        if (cur_thumbnail_x > max_thumbnail_x) {
                            stop_scrolling = true;
                            this.menu_slot_select_cur_thumbnail_x = this.casino_data_num_of_machines > 1 ? ((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * (this.casino_data_num_of_machines - 1) : 0;
                        }
                    }
                    if (stop_scrolling) {
                        // After any stop the position is a whole multiple of the pitch, so this
                        // division is exact. The selected machine then matches the centred
                        // preview.
                        this.casino_current_machine = this.menu_slot_select_cur_thumbnail_x / ((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1));
                        cur_machine = this.menu_slot_select_cur_thumbnail_x / ((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1));
                        // A zero offset makes the centre preview draw exactly at mid-screen once
                        // snapped.
                        cur_machine_offset = 0;
                        this.menu_slot_select_animate_direction = 0;
                        this.menu_slot_select_sliding = false;
                    }
                }
            }
            DrawCustomMenuBackground();
            // The current machine and two neighbours on each side are drawn one pitch apart. The
            // last argument is 10014 for the centre preview and 99999 for the others.
            DrawSlotPreview(cur_machine, (this.applet.dph_screen_w__use_macro_instead >> 1) - cur_machine_offset, this.applet.positional_data != null ? this.applet.positional_data[0][42] : 1, 10014);
            DrawSlotPreview(cur_machine - 1, ((this.applet.dph_screen_w__use_macro_instead >> 1) - cur_machine_offset) - (((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * 1), this.applet.positional_data != null ? this.applet.positional_data[0][42] : 1, 99999);
            DrawSlotPreview(cur_machine - 2, ((this.applet.dph_screen_w__use_macro_instead >> 1) - cur_machine_offset) - (((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * 2), this.applet.positional_data != null ? this.applet.positional_data[0][42] : 1, 99999);
            DrawSlotPreview(cur_machine + 1, ((this.applet.dph_screen_w__use_macro_instead >> 1) - cur_machine_offset) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1), this.applet.positional_data != null ? this.applet.positional_data[0][42] : 1, 99999);
            DrawSlotPreview(cur_machine + 2, ((this.applet.dph_screen_w__use_macro_instead >> 1) - cur_machine_offset) + (((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * 2), this.applet.positional_data != null ? this.applet.positional_data[0][42] : 1, 99999);
            // Images are loaded lazily on first draw, and reloaded whenever isLoaded reports
            // false.
            if (this.menuTapjoyBtnImage == null || !this.menuTapjoyBtnImage.isLoaded()) {
                if (this.menuTapjoyBtnImage == null) {
                    this.menuTapjoyBtnImage = new GS60_Android_Image();
                }
                this.menuTapjoyBtnImage.LoadImage("/menu_tapjoy.png");
            }
            // The button image holds two frames side by side, so one frame is half the image
            // width.
            int width = this.menuTapjoyBtnImage.getWidth() / 2;
            int height = this.menuTapjoyBtnImage.getHeight();
            // The button is right-aligned inside a region of width [226] that is centred on
            // screen.
            int x = (this.applet.dph_screen_w__use_macro_instead - width) - ((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][226] : 1)) / 2);
            int y = this.applet.positional_data != null ? this.applet.positional_data[0][227] : 1;
            int frame_offset;
            // The pressed frame shows only while the touch is held inside the button. The bounds
            // are inclusive on all four edges.
            if (this.touchscreen__cur_x < x || this.touchscreen__cur_x > x + width || this.touchscreen__cur_y < y || this.touchscreen__cur_y > y + height || !this.touchscreen__held) {
                frame_offset = 0;
            } else {
                // button held: show the pressed frame
                frame_offset = width;
            }
            // Shifting the source x left by one frame width brings the right-hand, pressed frame
            // under the drawing rectangle.
            this.menuTapjoyBtnImage.DrawSubImage(x, y, width, height, x - frame_offset, y, 16777215, 0);
            this.applet.NoClip();
            Touchscreen_HotspotRegistry_AddHotspot(x, y, width, height, 11102, 24);
        } else if (this.menu_mgr.cur_menu_id == 227 || this.menu_mgr.cur_menu_id == 228) {
            if (this.cashier_bg == null || !this.cashier_bg.isLoaded()) {
                if (this.cashier_bg == null) {
                    this.cashier_bg = new GS60_Android_Image();
                }
                this.cashier_bg.LoadImage("/menu_cash_bg.jpg");
            }
            // The background is tiled down the full screen height. The loop advances only while
            // the image height is positive.
            for (int bg_y = 0; bg_y < this.applet.dph_screen_h__use_macro_instead; bg_y += this.cashier_bg.getHeight()) {
                this.cashier_bg.DrawImage(0, bg_y, 16777215, 0);
            }
            SetColor(2240036);
            // If the background is narrower than the screen, the strip to its right is filled with
            // a flat colour.
            if (this.cashier_bg.getWidth() < this.applet.dph_screen_w__use_macro_instead) {
                FillRect(this.cashier_bg.getWidth(), 0, dph_screen_w__use_macro_instead - this.cashier_bg.getWidth(), dph_screen_h__use_macro_instead);
            }
            if (this.cashier_window == null || !this.cashier_window.isLoaded()) {
                if (this.cashier_window == null) {
                    this.cashier_window = new GS60_Android_Image();
                }
                this.cashier_window.LoadImage("/menu_cash_window.png");
            }
            // The window is centred on a layout width of [0] and then offset by [47], [48].
            this.cashier_window.DrawImage(((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][0] : 1)) >> 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][47] : 1), this.applet.positional_data != null ? this.applet.positional_data[0][48] : 1, 16777215, 0);
            if (this.menu_mgr.menuVScrollArrowImage == null || !this.menu_mgr.menuVScrollArrowImage.isLoaded()) {
                if (this.menu_mgr.menuVScrollArrowImage == null) {
                    this.menu_mgr.menuVScrollArrowImage = new GS60_Android_Image();
                }
                this.menu_mgr.menuVScrollArrowImage.LoadImage("/menu_arrows.png");
            }
            this.applet.slot_font_text.SetFontAndColor(16777215, 0, 0);
            // The first pass, with draw false, only measures the wrapped text height. That height
            // is needed to place the options before anything is drawn.
            int cashier_shout_out_text_height = DrawWrappedText(false, this.cashier_shout_out_text, ((this.applet.positional_data != null ? this.applet.positional_data[0][47] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][49] : 1)) + ((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][0] : 1)) >> 1), (this.applet.positional_data != null ? this.applet.positional_data[0][48] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][50] : 1), this.applet.positional_data != null ? this.applet.positional_data[0][59] : 1, this.applet.dph_screen_h__use_macro_instead, 0, 0, GetFontHeight() >> 1, 0, 0, -1);
            // Options start below the shout-out text, plus the row gap [54], twice the bubble
            // padding [61] and half an arrow height.
            this.cashier_option_y = (this.applet.positional_data != null ? this.applet.positional_data[0][48] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][50] : 1) + cashier_shout_out_text_height + (this.applet.positional_data != null ? this.applet.positional_data[0][54] : 1) + ((this.applet.positional_data != null ? this.applet.positional_data[0][61] : 1) << 1) + (this.menu_mgr.menuVScrollArrowImage.getHeight() / 2);
            // Integer division floors, so only rows of height [53]+[54] that fit completely are
            // counted. A negative remainder gives zero or fewer rows, and then the loop draws
            // nothing.
            this.cashier_option_per_page = ((this.applet.dph_screen_h__use_macro_instead - this.cashier_option_y) - (this.applet.menu_mgr.menuVScrollArrowImage.getHeight() / 2)) / ((this.applet.positional_data != null ? this.applet.positional_data[0][53] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][54] : 1));
            if (this.cashier_bubble == null || !this.cashier_bubble.isLoaded()) {
                if (this.cashier_bubble == null) {
                    this.cashier_bubble = new GS60_Android_Image();
                }
                this.cashier_bubble.LoadImage("/menu_cash_tbubble.png");
            }
            int bubble_h = this.cashier_bubble.getHeight();
            int bubble_w = this.cashier_bubble.getWidth();
            // The speech bubble and its text appear only when the cashier was opened from source 1
            // or the bankroll is empty. The layout still reserves their space.
            if (this.menu_mgr.get_more_chips_from == 1 || this.current_bankroll == 0) {
                DrawExpandingBoxEx(this.cashier_bubble, ((this.applet.positional_data != null ? this.applet.positional_data[0][47] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][49] : 1)) - (this.applet.positional_data != null ? this.applet.positional_data[0][61] : 1) + ((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][0] : 1)) >> 1), ((this.applet.positional_data != null ? this.applet.positional_data[0][48] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][50] : 1)) - (this.applet.positional_data != null ? this.applet.positional_data[0][61] : 1), (this.applet.positional_data != null ? this.applet.positional_data[0][59] : 1) + ((this.applet.positional_data != null ? this.applet.positional_data[0][61] : 1) << 1), (this.applet.positional_data != null ? this.applet.positional_data[0][60] : 1) + cashier_shout_out_text_height + ((this.applet.positional_data != null ? this.applet.positional_data[0][61] : 1) << 1), bubble_w, bubble_h, bubble_w / 3, bubble_h / 3, 1);
                DrawWrappedText(true, this.cashier_shout_out_text, ((this.applet.positional_data != null ? this.applet.positional_data[0][47] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][49] : 1)) + ((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][0] : 1)) >> 1), (this.applet.positional_data != null ? this.applet.positional_data[0][48] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][50] : 1), this.applet.positional_data != null ? this.applet.positional_data[0][59] : 1, this.applet.dph_screen_h__use_macro_instead, 0, 0, GetFontHeight() >> 1, 0, 0, -1);
            }
            int frame = 0;
            int x = (this.applet.positional_data != null ? this.applet.positional_data[0][51] : 1) + ((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][0] : 1)) >> 1);
            int y = this.cashier_option_y;
            // scroll arrows blink every half second
            if ((((int) SystemClock.uptimeMillis()) & 0x7fffffff) % 1000 < 500) {
                frame = 1;
            }
            int arrow_h = this.menu_mgr.menuVScrollArrowImage.getHeight() / 2;
            int arrow_w = this.menu_mgr.menuVScrollArrowImage.getWidth() / 2;
            // The up arrow appears only when the list is scrolled past its first entry.
            if (this.menu_mgr.top_get_more_chip_option > 0) {
                this.menu_mgr.menuVScrollArrowImage.DrawSubImage(x + (((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - arrow_w) >> 1), (y - arrow_h) - (this.applet.positional_data != null ? this.applet.positional_data[0][54] : 1), arrow_w, arrow_h, x + (((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - arrow_w) >> 1), ((y - arrow_h) - (this.applet.positional_data != null ? this.applet.positional_data[0][54] : 1)) - (arrow_h * frame), 16777215, 0);
                this.applet.NoClip();
                // The arrow's touch area is padded by 4 px on every side, making it 8 px larger
                // than the image in each dimension.
                Touchscreen_HotspotRegistry_AddHotspot((((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - arrow_w) >> 1) + x - 4, ((y - arrow_h) - (this.applet.positional_data != null ? this.applet.positional_data[0][54] : 1)) - 4, arrow_w + 8, arrow_h + 8, 10, 24);
            }
            for (int option = 0; option < this.cashier_option_per_page; option++) {
                // Rows beyond the list end are skipped, but y still advances. The down arrow
                // therefore always sits below a full page.
                if (this.menu_mgr.top_get_more_chip_option + option < this.num_of_get_more_chips) {
                    boolean hilight;
                    if (this.menu_mgr.top_get_more_chip_option + option == this.menu_mgr.selected_get_more_chip_option) {
                        hilight = true;
                    } else {
                        hilight = false;
                    }
                    int chip_index = this.menu_mgr.get_more_chips_index[this.menu_mgr.top_get_more_chip_option + option];
                    // Entries with amount 0 need no price. Any other entry whose price query is
                    // not valid switches to menu 233 and abandons the rest of this frame.
                    if (this.menu_mgr.get_more_chips_amount[chip_index] == 0 || this.applet.m_GS60_MicrotransactionMgr.statusQueryResult_IsItemValid(this.menu_mgr.get_more_chips_price_id[chip_index])) {
                        if ((hilight ? 1 : 2) != 0) {
                            // Slot 0 holds the highlighted bar and slot 1 the normal bar, loaded
                            // from menu_bar1 and menu_bar2.
                            if (this.applet.menu_button_bg[(hilight ? 1 : 2) - 1] == null || !this.applet.menu_button_bg[(hilight ? 1 : 2) - 1].isLoaded()) {
                                if (this.applet.menu_button_bg[(hilight ? 1 : 2) - 1] == null) {
                                    this.applet.menu_button_bg[(hilight ? 1 : 2) - 1] = new GS60_Android_Image();
                                }
                                this.applet.menu_button_bg[(hilight ? 1 : 2) - 1].LoadImage("/menu_bar" + (hilight ? 1 : 2) + ".png");
                            }
                            this.applet.DrawExpandingBoxEx(this.applet.menu_button_bg[(hilight ? 1 : 2) - 1], x, y, this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1, this.applet.positional_data != null ? this.applet.positional_data[0][53] : 1, this.applet.menu_button_bg[(hilight ? 1 : 2) - 1].getWidth(), this.applet.menu_button_bg[(hilight ? 1 : 2) - 1].getHeight(), this.applet.menu_button_bg[(hilight ? 1 : 2) - 1].getWidth() / 3, this.applet.menu_button_bg[(hilight ? 1 : 2) - 1].getHeight() / 3, 1);
                        }
                        if (hilight) {
                            this.applet.slot_font_menu.SetFontAndColor(0, 16679206, 0);
                        } else {
                            this.applet.slot_font_menu.SetFontAndColor(0, 16679206, 0);
                        }
                        if (this.menu_mgr.get_more_chips_amount[chip_index] == 0) {
                            this.menu_mgr.sb_small.setLength(0);
                            this.applet.external_text_mgr.AppendStringBuffer(this.menu_mgr.sb_small, 0, 174);
                            // measure first, then draw vertically centred in the button
                            DrawWrappedText(true, this.menu_mgr.sb_small.toString(), x + ((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) / 2), y + (((this.applet.positional_data != null ? this.applet.positional_data[0][53] : 1) - DrawWrappedText(false, this.menu_mgr.sb_small.toString(), x + ((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) / 2), y, (this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - (GetFontHeight() >> 1), this.applet.dph_screen_h__use_macro_instead, 0, 0, GetFontHeight() >> 1, 0, 1, -1)) / 2), (this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - (GetFontHeight() >> 1), this.applet.dph_screen_h__use_macro_instead, 0, 0, GetFontHeight() >> 1, 0, 1, -1);
                        } else {
                            this.menu_mgr.sb_small.setLength(0);
                            this.applet.external_text_mgr.AppendStringBuffer(this.menu_mgr.sb_small, 0, 136);
                            ConvertIntToString(this.menu_mgr.get_more_chips_amount[chip_index], false, 'N', this.menu_mgr.sb_small);
                            this.applet.DrawString(this.menu_mgr.sb_small.toString(), x + ((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) >> 1), y + (this.applet.positional_data != null ? this.applet.positional_data[0][55] : 1), 1);
                            this.menu_mgr.sb_small.setLength(0);
                            this.applet.external_text_mgr.AppendStringBuffer(this.menu_mgr.sb_small, 0, 137);
                            this.menu_mgr.sb_small.append(this.applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice(this.menu_mgr.get_more_chips_price_id[chip_index]));
                            this.applet.DrawString(this.menu_mgr.sb_small.toString(), x + ((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) >> 1), (y + (this.applet.positional_data != null ? this.applet.positional_data[0][55] : 1)) + (this.applet.positional_data != null ? this.applet.positional_data[0][56] : 1), 1);
                            // The sale bit is picked by the row's position on the current page,
                            // not by its index in the full list.
                            if (((this.applet.chip_on_sale_bitmask >> option) & 1) == 1) {
                                if (this.chip_package_on_sale_sign == null || !this.chip_package_on_sale_sign.isLoaded()) {
                                    if (this.chip_package_on_sale_sign == null) {
                                        this.chip_package_on_sale_sign = new GS60_Android_Image();
                                    }
                                    this.chip_package_on_sale_sign.LoadImage("/menu_sale.png");
                                }
                                this.chip_package_on_sale_sign.DrawImage(x + (this.applet.positional_data != null ? this.applet.positional_data[0][57] : 1), y + (this.applet.positional_data != null ? this.applet.positional_data[0][58] : 1), 16777215, 0);
                            }
                        }
                    } else {
                        this.menu_mgr.ActivateMenu(233);
                        return;
                    }
                }
                y += (this.applet.positional_data != null ? this.applet.positional_data[0][54] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][53] : 1);
            }
            // The down arrow appears only while entries remain below the current page. At that
            // point y already points just past the last row.
            if (this.menu_mgr.top_get_more_chip_option + this.cashier_option_per_page < this.applet.num_of_get_more_chips) {
                this.menu_mgr.menuVScrollArrowImage.DrawSubImage(x + (((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - arrow_w) >> 1), y, arrow_w, arrow_h, x - arrow_w + (((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - arrow_w) >> 1), y - (arrow_h * frame), 16777215, 0);
                this.applet.NoClip();
                Touchscreen_HotspotRegistry_AddHotspot((((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - arrow_w) >> 1) + x - 4, y, arrow_w + 8, arrow_h + 8, 11, 24);
            }
            if (this.menu_mgr.menuGraphicalSoftbuttons == null || !this.menu_mgr.menuGraphicalSoftbuttons.isLoaded()) {
                if (this.menu_mgr.menuGraphicalSoftbuttons == null) {
                    this.menu_mgr.menuGraphicalSoftbuttons = new GS60_Android_Image();
                }
                this.menu_mgr.menuGraphicalSoftbuttons.LoadImage("/menu_sb.png");
            }
            // The soft-button sheet is a grid four wide and two high. Column 0 is used, with row 1
            // as the pressed frame.
            int subimage_w = this.menu_mgr.menuGraphicalSoftbuttons.getWidth() / 4;
            int subimage_h = this.menu_mgr.menuGraphicalSoftbuttons.getHeight() / 2;
            int softbutton_y = this.applet.dph_screen_h__use_macro_instead - subimage_h;
            // The pressed frame needs a held, in-place press inside the left button, with 10 px of
            // slack to the right and above.
            int subimage_frame = (!this.touchscreen__held || !this.touchscreen_gesture__release_in_place || this.touchscreen__press_x < 0 || this.touchscreen__press_x > subimage_w + 10 || this.touchscreen__press_y < softbutton_y - 10 || this.touchscreen__press_y > this.applet.dph_screen_h__use_macro_instead) ? 0 : 1;
            this.menu_mgr.menuGraphicalSoftbuttons.DrawSubImage(0, softbutton_y, subimage_w, subimage_h, 0 - subimage_w * 0, softbutton_y - (subimage_frame * subimage_h), 16777215, 0);
            this.applet.NoClip();
        } else {
            // now is re-read here, and the last draw time is updated on every frame that takes
            // this branch.
            now = (int) SystemClock.uptimeMillis();
            int delta_time = now - this.time__last_draw_menu_bg_overlay;
            this.time__last_draw_menu_bg_overlay = now;
            DrawCustomMenuBackground();
            if (this.menu_frame == null || !this.menu_frame.isLoaded()) {
                if (this.menu_frame == null) {
                    this.menu_frame = new GS60_Android_Image();
                }
                this.menu_frame.LoadImage("/menu_frame.png");
            }
            int img_w = this.menu_frame.getWidth();
            int img_h = this.menu_frame.getHeight();
            int exterior_x;
            int exterior_y;
            int exterior_w;
            int exterior_h;
            // A negative [1] selects the layout without a separate top section. Otherwise the
            // frame also spans from [1] down to [4] and widens by [11].
            if ((this.applet.positional_data != null ? this.applet.positional_data[0][1] : 1) < 0) {
                exterior_x = this.menu_bg_screen_xoff + ((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][5] : 1)) >> 1);
                exterior_y = this.menu_bg_screen_yoff + (this.applet.positional_data != null ? this.applet.positional_data[0][4] : 1);
                exterior_w = this.applet.positional_data != null ? this.applet.positional_data[0][5] : 1;
                exterior_h = (this.applet.dph_screen_h__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][8] : 1)) + (this.applet.positional_data != null ? this.applet.positional_data[0][15] : 1);
            } else {
                exterior_x = this.menu_bg_screen_xoff + ((this.applet.dph_screen_w__use_macro_instead - ((this.applet.positional_data != null ? this.applet.positional_data[0][5] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][11] : 1))) >> 1);
                exterior_y = this.menu_bg_screen_yoff + (this.applet.positional_data != null ? this.applet.positional_data[0][1] : 1);
                exterior_w = (this.applet.positional_data != null ? this.applet.positional_data[0][5] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][11] : 1);
                exterior_h = ((this.applet.positional_data != null ? this.applet.positional_data[0][4] : 1) - (this.applet.positional_data != null ? this.applet.positional_data[0][1] : 1)) + (this.applet.dph_screen_h__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][8] : 1)) + (this.applet.positional_data != null ? this.applet.positional_data[0][15] : 1);
            }
            // The margins [16] widen both sides equally, while [17] and [18] add separately to the
            // top and bottom.
            exterior_x -= this.applet.positional_data != null ? this.applet.positional_data[0][16] : 1;
            exterior_y -= this.applet.positional_data != null ? this.applet.positional_data[0][17] : 1;
            exterior_w += (this.applet.positional_data != null ? this.applet.positional_data[0][16] : 1) * 2;
            exterior_h += (this.applet.positional_data != null ? this.applet.positional_data[0][17] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][18] : 1);
            int center_x = exterior_x + (exterior_w >> 1);
            // The age is clamped so a menu activated after this time read is treated as brand new.
            int menu_age = ((int) SystemClock.uptimeMillis()) - this.menu_mgr.cur_menu_activation_time;
            if (menu_age < 0) {
                menu_age = 0;
            }
            // frame grows from two thirds of the image size during the first 200 ms
            if (menu_age < 200) {
                int min_wh = img_w * 2 / 3;
                int new_w = min_wh + (((exterior_w - min_wh) * menu_age) / 200);
                exterior_x += (exterior_w - new_w) >> 1;
                exterior_w = new_w;
                int new_h = min_wh + (((exterior_h - min_wh) * menu_age) / 200);
                exterior_y += (exterior_h - new_h) >> 1;
                exterior_h = new_h;
            }
            if (this.menu_frame != null && this.menu_frame.isLoaded()) {
                DrawExpandingBoxEx(this.menu_frame, exterior_x, exterior_y, exterior_w, exterior_h, img_w, img_h, img_w / 3, img_h / 3, 1);
            }
            // Text under the frame is set up only once the 200 ms grow-in has finished.
            if (menu_age >= 200) {
                this.applet.slot_font_text.SetFontAndColor(166646, 16777215, 0);
                int text_y = exterior_y + exterior_h + (this.applet.positional_data != null ? this.applet.positional_data[0][24] : 1);
            }
        }
    }
}
