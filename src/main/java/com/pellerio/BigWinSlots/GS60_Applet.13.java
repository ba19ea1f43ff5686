package com.pellerio.BigWinSlots;

class GS60_Applet {
    private GS60_Applet applet;
    public int casino_data_num_of_machines;
    public String casino_data_machine_name[];
    public String casino_data_machine_description[];
    public short casino_data_machine_badge[];
    public int casino_data_jackpot_value[];
    public String casino_badge1[];
    public String casino_badge2[];

    public int casino_on_sale_list[];
    public int num_of_on_sale_casino;
    public GS60_Android_Image menu_slot_on_sale_sign;
    public GS60_Android_Image menu_slot_explosion;
    public GS60_Android_Image menu_tab_vip_card;

    public GS60_Android_Image menu_frame_locked;
    public GS60_Android_Image menu_hud_mask;
    public GS60_Android_Image currency_badge;

    public PROJ_Canvas_Game proj_canvas;
    public PROJ_Menu_Mgr menu_mgr;

    public GS60_Canvas cur_canvas;
    public int touchscreen__cur_x;
    public int touchscreen__cur_y;
    public boolean touchscreen__held;

    public GS60_Android_Image menu_slot_select_lock_bar_1;
    public GS60_Android_Image menu_slot_select_lock_bar_2;
    public GS60_Android_Image menu_slot_select_unlock_label;
    public GS60_Android_Image menu_macinfo;
    public int lock_current_frame;
    public int slot_select_new_bitmasks;

    public int dph_screen_w__use_macro_instead;

    String rewards_item__price_id[][];
    int rewards_item_id[][];
    int rewards_item_price[][];
    byte rewards_item_currency[][];

    /**
     * Draws one slot-machine preview card centred horizontally on box_x, with its top at box_y. It
     * shows the thumbnail, badge and jackpot, then the lock overlay and price when the machine is
     * not yet owned, and last the name and description panel. Layout offsets come from
     * applet.positional_data[0]; when that table is null, every offset falls back to 1, so drawing
     * still proceeds with degenerate geometry.
     */
    public void DrawSlotPreview(int index, int box_x, int box_y, int unlock_button_keycode) {
        // An out-of-range index returns before any per-machine array is read, so the lookups below
        // stay in bounds.
        if (index < 0 || index >= casino_data_num_of_machines) {
            return;
        }
        // Takes the wider of the thumbnail width (entry 40) and the unlock bar width (entry 250).
        // The culling test below then keeps any card whose widest part could still overlap the
        // screen.
        int full_width = (applet.positional_data != null ? applet.positional_data[0][40] : 1) > (applet.positional_data != null ? applet.positional_data[0][250] : 1) ? (applet.positional_data != null ? applet.positional_data[0][40] : 1) : (applet.positional_data != null ? applet.positional_data[0][250] : 1);
        // Skips cards whose centre lies more than half that width past either screen edge. For
        // example, with a width of 200 and a screen of 480, centres from -100 to 580 are drawn.
        if (box_x < -full_width / 2 || box_x > applet.dph_screen_w__use_macro_instead + full_width / 2) {
            return;
        }
        boolean locked = false;
        // Locked while it has a price and is not in the purchased list
        if (rewards_item_price[0][index] > 0 && (applet.rewards_store_purchased_list[0][(rewards_item_id[0][index] - 7000) / 32] & (1 << ((rewards_item_id[0][index] - 7000) % 32))) == 0) {
            locked = true;
        }

        boolean on_sale = false;
        // The sale list is matched on the rewards item id, not on the preview index. Only the
        // first num_of_on_sale_casino entries are checked.
        for (int i = 0; i < num_of_on_sale_casino; ++i) {
            if (casino_on_sale_list[i] == rewards_item_id[0][index]) {
                on_sale = true;
                break;
            }
        }

        // Left edge of the thumbnail, found by halving its width with a shift.
        int x = box_x - ((applet.positional_data != null ? applet.positional_data[0][40] : 1) >> 1);

        // A second culling test uses only the thumbnail width. When the unlock bar is wider, the
        // lock overlay can still draw while the thumbnail is skipped.
        if (box_x >= -(applet.positional_data != null ? applet.positional_data[0][40] : 1) / 2 && box_x <= applet.dph_screen_w__use_macro_instead + (applet.positional_data != null ? applet.positional_data[0][40] : 1) / 2) {
            menu_mgr.DrawThumbnails(index, x, box_y);

            // 99999 means no key was supplied. An unlocked card gets a tap hotspot only when a key
            // is supplied.
            if (locked == false && unlock_button_keycode != 99999) {
                Touchscreen_HotspotRegistry_AddHotspot(x, box_y, (applet.positional_data != null ? applet.positional_data[0][40] : 1), (applet.positional_data != null ? applet.positional_data[0][41] : 1), unlock_button_keycode, 24);
            }

            // Each image is created on first use and reloaded whenever it reports not loaded. The
            // same object is reused, so references held elsewhere stay valid.
            if (currency_badge == null || currency_badge.isLoaded() == false) {
                boolean wasInUse = null != currency_badge;

                if (wasInUse == false) {
                    currency_badge = new GS60_Android_Image();
                }

                currency_badge.LoadImage("/menu_currency_badge.png");
            }

            // The badge sheet holds 13 equal frames side by side. The source x is shifted left by
            // (badge - 1) frames, so badge 1 selects the first frame and badge 0 would fall
            // outside the sheet.
            int image_w = currency_badge.getWidth() / 13;
            int image_h = currency_badge.getHeight();

            applet.currency_badge.DrawSubImage(x + (applet.positional_data != null ? applet.positional_data[0][45] : 1), box_y + (applet.positional_data != null ? applet.positional_data[0][46] : 1), image_w, image_h, x + (applet.positional_data != null ? applet.positional_data[0][45] : 1) - ((casino_data_machine_badge[index] - 1) * image_w), box_y + (applet.positional_data != null ? applet.positional_data[0][46] : 1), 0x00ffffff, 0);

            // Clears the clip rectangle that DrawSubImage left set, so the jackpot text that
            // follows is not cut off.
            applet.NoClip();

            applet.slot_font_jackpot.SetFontAndColor(0, 0, 0);
            menu_mgr.sb_small.setLength(0);
            // The trailing "_" is appended to the jackpot number before drawing.
            menu_mgr.sb_small.append(casino_data_jackpot_value[index]);
            menu_mgr.sb_small.append("_");
            DrawString(menu_mgr.sb_small.toString(), x + (applet.positional_data != null ? applet.positional_data[0][40] : 1) - (applet.positional_data != null ? applet.positional_data[0][245] : 1), box_y + (applet.positional_data != null ? applet.positional_data[0][246] : 1), +1);
        }

        if (locked == true) {
            boolean unlock_held = false;
            boolean able_to_unlock = true;

            // outside the menu with no key to bind, this preview can't unlock.
            if (cur_canvas.is_menu == false && unlock_button_keycode == 99999) {
                able_to_unlock = false;
            }

            if (menu_hud_mask == null || menu_hud_mask.isLoaded() == false) {
                boolean wasInUse = null != menu_hud_mask;

                if (wasInUse == false) {
                    menu_hud_mask = new GS60_Android_Image();
                }

                menu_hud_mask.LoadImage("/mask.png");
            }

            int final_box_w = menu_hud_mask.getWidth();
            int final_box_h = menu_hud_mask.getHeight();

            // Darkens the thumbnail area. The mask is stretched from its own size, using thirds of
            // the image as the fixed borders.
            DrawExpandingBoxEx(menu_hud_mask, x, box_y, (applet.positional_data != null ? applet.positional_data[0][40] : 1), (applet.positional_data != null ? applet.positional_data[0][41] : 1), final_box_w, final_box_h, final_box_w / 3, final_box_h / 3, 1);

            if (menu_slot_select_lock_bar_1 == null || menu_slot_select_lock_bar_1.isLoaded() == false) {
                boolean wasInUse = null != menu_slot_select_lock_bar_1;

                if (wasInUse == false) {
                    menu_slot_select_lock_bar_1 = new GS60_Android_Image();
                }

                menu_slot_select_lock_bar_1.LoadImage("/menu_unlockbtn1.png");
            }

            if (menu_slot_select_lock_bar_2 == null || menu_slot_select_lock_bar_2.isLoaded() == false) {
                boolean wasInUse = null != menu_slot_select_lock_bar_2;

                if (wasInUse == false) {
                    menu_slot_select_lock_bar_2 = new GS60_Android_Image();
                }

                menu_slot_select_lock_bar_2.LoadImage("/menu_unlockbtn2.png");
            }

            int w = menu_slot_select_lock_bar_1.getWidth();
            int h = menu_slot_select_lock_bar_1.getHeight();

            // The unlock bar is centred on box_x at its own width (entry 250), then centred
            // vertically in the thumbnail height and nudged by entry 255.
            x = box_x - ((applet.positional_data != null ? applet.positional_data[0][250] : 1) >> 1);
            int y = box_y + (((applet.positional_data != null ? applet.positional_data[0][41] : 1) - h) >> 1) + (applet.positional_data != null ? applet.positional_data[0][255] : 1);


            // The pressed state is shown while a held touch is inside the bar or inside the lock
            // icon. The icon test comes next and can also set it.
            if (touchscreen__cur_x >= x && touchscreen__cur_x <= (x + (applet.positional_data != null ? applet.positional_data[0][250] : 1)) && touchscreen__cur_y >= y && touchscreen__cur_y <= (y + h) && touchscreen__held == true && able_to_unlock == true) {
                unlock_held = true;
            }

            if (menu_frame_locked == null || menu_frame_locked.isLoaded() == false) {

                boolean wasInUse = null != menu_frame_locked;

                if (wasInUse == false) {
                    menu_frame_locked = new GS60_Android_Image();
                }

                menu_frame_locked.LoadImage("/menu_locked.png");
            }

            // The lock sheet holds 5 frames. Only the frame width is used for hit testing and
            // centring.
            int img_w = menu_frame_locked.getWidth() / 5;
            int img_h = menu_frame_locked.getHeight();

            int image_draw_x = box_x - (img_w >> 1);
            int image_draw_y = box_y + (((applet.positional_data != null ? applet.positional_data[0][41] : 1) - img_h) >> 1) + (applet.positional_data != null ? applet.positional_data[0][255] : 1);

            if (touchscreen__cur_x >= image_draw_x && touchscreen__cur_x <= (image_draw_x + img_w)
                    && touchscreen__cur_y >= image_draw_y && touchscreen__cur_y <= (image_draw_y + img_h)
                    && touchscreen__held == true && able_to_unlock == true) {
                unlock_held = true;
            }

            // Bar image 2 is the pressed look and bar image 1 is the idle look.
            GS60_Android_Image img_to_use = unlock_held == true ? menu_slot_select_lock_bar_2 : menu_slot_select_lock_bar_1;

            DrawExpandingBoxEx(img_to_use, x, y, (applet.positional_data != null ? applet.positional_data[0][250] : 1), h, w, h, w / 3, h / 3, 1);

            if (able_to_unlock == true) {
                // The unlock hotspot sends 10015 inside the menu and 51 elsewhere, regardless of
                // unlock_button_keycode.
                Touchscreen_HotspotRegistry_AddHotspot(x, y, (applet.positional_data != null ? applet.positional_data[0][250] : 1), h, cur_canvas.is_menu == true ? 10015 : 51, 24);

                if (menu_slot_select_unlock_label == null || menu_slot_select_unlock_label.isLoaded() == false) {
                    boolean wasInUse = null != menu_slot_select_unlock_label;

                    if (wasInUse == false) {
                        menu_slot_select_unlock_label = new GS60_Android_Image();
                    }

                    menu_slot_select_unlock_label.LoadImage("/menu_unlock.png");
                }

                // The label is positioned from the thumbnail's left edge rather than from the
                // bar's.
                x = box_x - ((applet.positional_data != null ? applet.positional_data[0][40] : 1) >> 1);

                menu_slot_select_unlock_label.DrawImage(x + (applet.positional_data != null ? applet.positional_data[0][251] : 1), y + (applet.positional_data != null ? applet.positional_data[0][252] : 1), 0x00ffffff, 0);
            }

            // Resets x to the thumbnail's left edge, because the sale sign and price below are
            // placed from it.
            x = box_x - ((applet.positional_data != null ? applet.positional_data[0][40] : 1) >> 1);

            if (on_sale == true) {
                if (menu_slot_on_sale_sign == null || menu_slot_on_sale_sign.isLoaded() == false) {

                    boolean wasInUse = null != menu_slot_on_sale_sign;

                    if (wasInUse == false) {
                        menu_slot_on_sale_sign = new GS60_Android_Image();
                    }

                    menu_slot_on_sale_sign.LoadImage("/menu_sale_machine.png");
                }


                menu_slot_on_sale_sign.DrawImage(x + (applet.positional_data != null ? applet.positional_data[0][253] : 1), box_y + (applet.positional_data != null ? applet.positional_data[0][254] : 1), 0x00ffffff, 0);
            }

            //show vip card or cash
            if (rewards_item_currency[0][index] == 0) {

                // vip card price
                if (menu_tab_vip_card == null || menu_tab_vip_card.isLoaded() == false) {
                    boolean wasInUse = null != menu_tab_vip_card;

                    if (wasInUse == false) {
                        menu_tab_vip_card = new GS60_Android_Image();
                    }

                    menu_tab_vip_card.LoadImage("/tab_vip_card.png");
                }
                // The VIP tab is right-aligned to the thumbnail's right edge plus offset 256.
                menu_tab_vip_card.DrawImage(x + (applet.positional_data != null ? applet.positional_data[0][40] : 1) + (applet.positional_data != null ? applet.positional_data[0][256] : 1) - menu_tab_vip_card.getWidth(), y + (applet.positional_data != null ? applet.positional_data[0][257] : 1), 0x00ffffff, 0);
                applet.slot_font_currency_bar.SetFontAndColor(0, 0, 0);
                menu_mgr.sb_small.setLength(0);
                // The third argument selects the formatting mode passed to ConvertIntToString.
                ConvertIntToString(rewards_item_price[0][index], false, 'M', menu_mgr.sb_small);
                DrawString(menu_mgr.sb_small.toString(), x + (applet.positional_data != null ? applet.positional_data[0][40] : 1) + (applet.positional_data != null ? applet.positional_data[0][258] : 1), y + (applet.positional_data != null ? applet.positional_data[0][259] : 1), +2);


            } else {    // real money price
                applet.slot_font_currency_bar.SetFontAndColor(0, 0, 0);
                menu_mgr.sb_small.setLength(0);

                /**   Use the store's price once the status query has completed   **/
                if (applet.m_GS60_MicrotransactionMgr.statusQueryResult_Complete() && applet.m_GS60_MicrotransactionMgr.statusQueryResult_IsItemValid(applet.rewards_item__price_id[0][index])) {
                    menu_mgr.sb_small.append(applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice(rewards_item__price_id[0][index]));
                } else {
                    // Otherwise fall back to the cached price
                    menu_mgr.sb_small.append("$");
                    ConvertIntToString(rewards_item_price[0][index], true, 'N', menu_mgr.sb_small);
                }

                DrawString(menu_mgr.sb_small.toString(), x + (applet.positional_data != null ? applet.positional_data[0][40] : 1) + (applet.positional_data != null ? applet.positional_data[0][258] : 1), y + (applet.positional_data != null ? applet.positional_data[0][259] : 1), +1);
            }

            // Images may have been unloaded by the draws above, so the lock icon is checked and
            // loaded again before use.
            if (menu_frame_locked == null || menu_frame_locked.isLoaded() == false) {

                boolean wasInUse = null != menu_frame_locked;

                if (wasInUse == false) {
                    menu_frame_locked = new GS60_Android_Image();
                }

                menu_frame_locked.LoadImage("/menu_locked.png");
            }

            img_w = menu_frame_locked.getWidth() / 5;
            img_h = menu_frame_locked.getHeight();

            x = box_x - (img_w >> 1);
            y = box_y + (((applet.positional_data != null ? applet.positional_data[0][41] : 1) - img_h) >> 1) + (applet.positional_data != null ? applet.positional_data[0][255] : 1);

            // Bit index of slot_select_new_bitmasks picks the animation. When the bit is set,
            // frame lock_current_frame of the 5-frame sheet is shown. When it is clear, the source
            // offset is 0 and the first frame stays.
            menu_frame_locked.DrawSubImage(x, y, img_w, img_h, x - ((slot_select_new_bitmasks >> index) & 0x01) * (lock_current_frame * img_w), y, 0x00ffffff, 0);

            applet.NoClip();

            if (able_to_unlock == true) {
                // A second unlock hotspot covers the lock icon, with the same keycode as the bar.
                Touchscreen_HotspotRegistry_AddHotspot(x, y, img_w, img_h, cur_canvas.is_menu == true ? 10015 : 51, 24);
            }


            // Explosion sticker for the badge titles.
            if (menu_slot_explosion == null || menu_slot_explosion.isLoaded() == false) {

                boolean wasInUse = null != menu_slot_explosion;

                if (wasInUse == false) {
                    menu_slot_explosion = new GS60_Android_Image();
                }

                menu_slot_explosion.LoadImage("/menu_explosion.png");
            }

            // Centre x of the last highlighted segment, relative to the title start. -1 means no
            // segment is highlighted.
            int explodeAt = -1;
            int title_x = 0;
            int title_y = 0;
            boolean jackpot_title = false;
            boolean explode_title = false;
            int text_length;
            int str_width;
            int upsell_text_height;
            int jackpot_text_height;


            applet.slot_font_upsell_text.SetFontAndColor(0, 0, 0);
            // Both font heights are read up front. Jackpot-font segments are then raised by half
            // the height difference, so they stay vertically centred on the upsell line.
            upsell_text_height = GetFontHeight();

            applet.slot_font_jackpot.SetFontAndColor(0, 0, 0);
            jackpot_text_height = GetFontHeight();

            //BADGE1
            if (casino_badge1[index] != null) {
                text_length = 0;
                // Pass 0 measures the total width and the explosion position. Pass 1 draws a box
                // centred on box_x with that width and then draws the text. The explosion is drawn
                // before the text, so it sits behind it.
                for (int scroll_level = 0; scroll_level < 2; ++scroll_level) {
                    applet.slot_font_upsell_text.SetFontAndColor(0, 0, 0);

                    menu_mgr.sb_small.setLength(0);
                    jackpot_title = false;
                    explode_title = false;

                    // the first pass measures the text; the second draws the box and the text.
                    if (scroll_level == 1) {
                        // text_length still holds the total width from pass 0 here. It is reset to
                        // 0 just below and reused as the draw cursor.
                        title_x = box_x - (text_length / 2);
                        title_y = box_y + (applet.positional_data != null ? applet.positional_data[0][260] : 1) + (applet.positional_data != null ? applet.positional_data[0][264] : 1);
                        if (proj_canvas.bonus_title_box == null || proj_canvas.bonus_title_box.isLoaded() == false) {
                            if (proj_canvas.bonus_title_box == null) {
                                proj_canvas.bonus_title_box = new GS60_Android_Image();
                            }

                            proj_canvas.bonus_title_box.LoadImage("/bonus_titlebox.png");
                        }

                        img_w = proj_canvas.bonus_title_box.getWidth();
                        img_h = proj_canvas.bonus_title_box.getHeight();

                        applet.DrawExpandingBoxEx(proj_canvas.bonus_title_box, title_x - (applet.positional_data != null ? applet.positional_data[0][263] : 1), box_y + (applet.positional_data != null ? applet.positional_data[0][260] : 1), text_length + (applet.positional_data != null ? applet.positional_data[0][263] : 1) * 2, (applet.positional_data != null ? applet.positional_data[0][262] : 1), img_w, img_h, img_w / 3, img_h / 3, 1);

                        //Draw the explosion centred on the marked segment
                        if (explodeAt != -1) {
                            menu_slot_explosion.DrawImage(title_x + explodeAt - (menu_slot_explosion.getWidth() / 2), box_y + (applet.positional_data != null ? applet.positional_data[0][260] : 1) + ((applet.positional_data != null ? applet.positional_data[0][262] : 1) - menu_slot_explosion.getHeight()) / 2, 0x00ffffff, 0);
                        }
                    }
                    text_length = 0;
                    for (int i = 0; i < casino_badge1[index].length(); ++i) {
                        char c = casino_badge1[index].charAt(i);
                        // Markup in the badge text: a '"' toggles both the jackpot font and the
                        // explosion highlight, while a '\'' toggles only the highlight. Quote
                        // characters are never drawn. Text left unclosed keeps the style through
                        // the end of the string.
                        if (c == '"' || c == '\'') {
                            if (menu_mgr.sb_small.length() > 0) {
                                str_width = applet.GetStringWidth(menu_mgr.sb_small.toString());
                                if (scroll_level == 1) {
                                    int y_offset = 0;

                                    if (jackpot_title == true) {
                                        y_offset = -(jackpot_text_height - upsell_text_height) / 2;
                                    }

                                    applet.DrawString(menu_mgr.sb_small.toString(), title_x + text_length, title_y + y_offset, 0);
                                } else {
                                    //Find the center
                                    if (explode_title == true) {
                                        // When more than one segment is highlighted, the last one
                                        // measured wins.
                                        explodeAt = text_length + (str_width / 2);
                                    }
                                }
                                // The width is measured with the font active for the current
                                // segment, so the pass 0 measurements match what pass 1 draws.
                                text_length += str_width;
                            }
                            if (c == '"') {
                                if (jackpot_title == false) {
                                    jackpot_title = true;
                                } else {
                                    jackpot_title = false;
                                }
                                if (explode_title == false) {
                                    explode_title = true;
                                } else {
                                    explode_title = false;
                                }
                            } else if (c == '\'') {
                                if (explode_title == false) {
                                    explode_title = true;
                                } else {
                                    explode_title = false;
                                }
                            }

                            menu_mgr.sb_small.setLength(0);
                            // The font is switched after the buffer is flushed, so the toggle
                            // applies only to the text that follows.
                            if (jackpot_title == true) {
                                applet.slot_font_jackpot.SetFontAndColor(0, 0, 0);
                            } else {
                                applet.slot_font_upsell_text.SetFontAndColor(0, 0, 0);
                            }


                        } else {
                            menu_mgr.sb_small.append(c);
                        }
                    }
                    // Flushes the text after the last quote, or the whole string when it has no
                    // quotes.
                    if (menu_mgr.sb_small.length() > 0) {
                        str_width = applet.GetStringWidth(menu_mgr.sb_small.toString());
                        if (scroll_level == 1) {
                            int y_offset = 0;
                            if (jackpot_title == true) {
                                y_offset = -(jackpot_text_height - upsell_text_height) / 2;
                            }
                            applet.DrawString(menu_mgr.sb_small.toString(), title_x + text_length, title_y + y_offset, 0);
                        } else {
                            //Find the center
                            if (explode_title == true) {
                                explodeAt = text_length + (str_width / 2);
                            }
                        }
                        text_length += str_width;
                    }
                }
            }

            // Resets the position so that a highlight from badge 1 is never drawn on badge 2.
            explodeAt = -1;

            //BADGE2
            if (casino_badge2[index] != null) {
                text_length = 0;
                for (int scroll_level = 0; scroll_level < 2; ++scroll_level) {
                    applet.slot_font_upsell_text.SetFontAndColor(0, 0, 0);

                    menu_mgr.sb_small.setLength(0);
                    jackpot_title = false;
                    explode_title = false;

                    // the first pass measures the text; the second draws the box and the text.
                    if (scroll_level == 1) {
                        title_x = box_x - (text_length / 2);
                        title_y = box_y + (applet.positional_data != null ? applet.positional_data[0][261] : 1) + (applet.positional_data != null ? applet.positional_data[0][264] : 1);
                        if (proj_canvas.bonus_title_box == null || proj_canvas.bonus_title_box.isLoaded() == false) {
                            if (proj_canvas.bonus_title_box == null) {
                                proj_canvas.bonus_title_box = new GS60_Android_Image();
                            }

                            proj_canvas.bonus_title_box.LoadImage("/bonus_titlebox.png");
                        }

                        img_w = proj_canvas.bonus_title_box.getWidth();
                        img_h = proj_canvas.bonus_title_box.getHeight();

                        applet.DrawExpandingBoxEx(proj_canvas.bonus_title_box, title_x - (applet.positional_data != null ? applet.positional_data[0][263] : 1), box_y + (applet.positional_data != null ? applet.positional_data[0][261] : 1), text_length + (applet.positional_data != null ? applet.positional_data[0][263] : 1) * 2, (applet.positional_data != null ? applet.positional_data[0][262] : 1), img_w, img_h, img_w / 3, img_h / 3, 1);

                        //Draw the explosion centred on the marked segment
                        if (explodeAt != -1) {
                            menu_slot_explosion.DrawImage(title_x + explodeAt - (menu_slot_explosion.getWidth() / 2), box_y + (applet.positional_data != null ? applet.positional_data[0][261] : 1) + ((applet.positional_data != null ? applet.positional_data[0][262] : 1) - menu_slot_explosion.getHeight()) / 2, 0x00ffffff, 0);
                        }
                    }
                    text_length = 0;
                    for (int i = 0; i < casino_badge2[index].length(); ++i) {
                        char c = casino_badge2[index].charAt(i);
                        if (c == '"' || c == '\'') {
                            if (menu_mgr.sb_small.length() > 0) {
                                str_width = applet.GetStringWidth(menu_mgr.sb_small.toString());
                                if (scroll_level == 1) {
                                    int y_offset = 0;

                                    if (jackpot_title == true) {
                                        y_offset = -(jackpot_text_height - upsell_text_height) / 2;
                                    }

                                    applet.DrawString(menu_mgr.sb_small.toString(), title_x + text_length, title_y + y_offset, 0);
                                } else {
                                    //Find the center
                                    if (explode_title == true) {
                                        explodeAt = text_length + (str_width / 2);
                                    }
                                }
                                text_length += str_width;
                            }
                            if (c == '"') {
                                if (jackpot_title == false) {
                                    jackpot_title = true;
                                } else {
                                    jackpot_title = false;
                                }
                                if (explode_title == false) {
                                    explode_title = true;
                                } else {
                                    explode_title = false;
                                }
                            } else if (c == '\'') {
                                if (explode_title == false) {
                                    explode_title = true;
                                } else {
                                    explode_title = false;
                                }
                            }

                            menu_mgr.sb_small.setLength(0);
                            if (jackpot_title == true) {
                                applet.slot_font_jackpot.SetFontAndColor(0, 0, 0);
                            } else {
                                applet.slot_font_upsell_text.SetFontAndColor(0, 0, 0);
                            }


                        } else {
                            menu_mgr.sb_small.append(c);
                        }
                    }
                    if (menu_mgr.sb_small.length() > 0) {
                        str_width = applet.GetStringWidth(menu_mgr.sb_small.toString());
                        if (scroll_level == 1) {
                            int y_offset = 0;
                            if (jackpot_title == true) {
                                y_offset = -(jackpot_text_height - upsell_text_height) / 2;
                            }
                            applet.DrawString(menu_mgr.sb_small.toString(), title_x + text_length, title_y + y_offset, 0);
                        } else {
                            //Find the center
                            if (explode_title == true) {
                                explodeAt = text_length + (str_width / 2);
                            }
                        }
                        text_length += str_width;
                    }
                }
            }

            // end locked shit.
        }


        // MENU_MACINFO
        if (menu_macinfo == null || menu_macinfo.isLoaded() == false) {
            boolean wasInUse = null != menu_macinfo;

            if (wasInUse == false) {
                menu_macinfo = new GS60_Android_Image();
            }

            menu_macinfo.LoadImage("/menu_macinfo.png");
        }

        // The name panel is centred on box_x at width 265. It is drawn for every card, locked or
        // not.
        x = box_x - ((applet.positional_data != null ? applet.positional_data[0][265] : 1) >> 1);
        int y = box_y + (applet.positional_data != null ? applet.positional_data[0][247] : 1);

        int w = menu_macinfo.getWidth();
        int h = menu_macinfo.getHeight();

        DrawExpandingBoxEx(menu_macinfo, x, y, (applet.positional_data != null ? applet.positional_data[0][265] : 1), h, w, h, w / 3, h / 3, 1);

        applet.slot_font_text.SetFontAndColor(0, 0, 0);
        DrawString(casino_data_machine_name[index], box_x, y + (applet.positional_data != null ? applet.positional_data[0][248] : 1), +1);
        applet.slot_font_text_nonbold.SetFontAndColor(0, 0, 0);

        menu_mgr.sb_small.setLength(0);
        menu_mgr.sb_small.append(casino_data_machine_description[index]);
        menu_mgr.sb_large.setLength(0);

        // each '.' in the description is replaced by an external text entry
        for (int i = 0; i < menu_mgr.sb_small.length(); ++i) {
            char c = menu_mgr.sb_small.charAt(i);
            if (c == '.') {
                applet.external_text_mgr.AppendStringBuffer(menu_mgr.sb_large, 0, 171);
            } else {
                menu_mgr.sb_large.append(c);
            }
        }

        DrawString(menu_mgr.sb_large.toString(), box_x, y + (applet.positional_data != null ? applet.positional_data[0][249] : 1), +1);

    }
}
