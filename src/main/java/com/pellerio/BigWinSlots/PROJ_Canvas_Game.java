package com.pellerio.BigWinSlots;

import android.os.SystemClock;

class PROJ_Canvas_Game extends GS60_Canvas {

    int rng;

    public int num_of_payout_lines;
    public int num_of_scatter_payouts;
    public int num_of_payout_patterns;
    public int num_of_payout_table_rows;       // The number of rows in the pay table.
    public int num_of_mini_games;

    int[] payout_patterns_big_win_symbol;
    int[] payout_patterns_big_win_off_x;
    int[] payout_patterns_big_win_off_y;
    int[] payout_patterns_big_win_speed_x;
    int[] payout_patterns_big_win_speed_y;

    int[] payout_payoff = new int[128];
    public String payout_minigame_title;
    public String payout_minigame_text;

    public long current_winning;                // The number of credits to award the player when this game ends
    public long current_winning_count;

    int[] bonus_types;            // List of possible outcomes (0 is a bust)
    int[] bonus_values;           // List of the corresponding values for the outcomes
    int[] bonus_percents;         // List of percentages

    int reel_stop_delay[]; // the delay applied to each wheel to visually stop them.

    public int bonus_current_collected_spins;
    public int bonus_current_collected_chips;
    public int bonus_current_collected_VIP;

    public int bonus_height;
    public int bonus_width;

    public int bonus_prize_num;
    public int bonus_prize_index_bust;

    public int bonus_item_asset_row;
    public int bonus_item_state_bitmask;       // which bonus items have been turned over

    public GS60_Android_Image bonus_bg;
    public GS60_Android_Image bonus_items;
    public GS60_Android_Image bonus_prizes;
    public GS60_Android_Image bonus_table_digit;
    public GS60_Android_Image bonus_title_box;

    int[] item_types;

    public byte paytable_style;

    public int paytable_offset;
    public int paytable_y;
    public int paytable_x;
    public int paytable_height;
    public int paytable_extra_icon;

    public GS60_Android_Image machine_frame;
    public GS60_Android_Image reel_bg;
    public GS60_Android_Image reel_fade;
    public GS60_Android_Image currency_badge;
    public GS60_Android_Image ingame_bg;
    public GS60_Android_Image ingame_title;
    public GS60_Android_Image ingame_title_bg;

    public GS60_Android_Image hud;
    public GS60_Android_Image hud_arrows;
    public GS60_Android_Image hud_signs;
    public GS60_Android_Image hud_digit;
    public GS60_Android_Image hud_textbox;
    public GS60_Android_Image hud_textbox_1;
    public GS60_Android_Image hud_bet_max;
    public GS60_Android_Image hud_button_spin;
    public GS60_Android_Image hud_button_menu;
    public GS60_Android_Image hud_label_bet;
    public GS60_Android_Image hud_label_win;
    public GS60_Android_Image hud_label_lines;
    public GS60_Android_Image hud_label_credits;
    public GS60_Android_Image hud_label_credit_line;
    public GS60_Android_Image no_available_machine;

    public GS60_Android_Image big_win_symbol;

    public int machine_symbol_num;
    public int machine_symbol_animation_frames;
    public int machine_symbol_frames_1;
    public int machine_symbol_frames_2;
    public int machine_wheels;
    GS60_Android_Image[] machine_symbols_asset_1;
    GS60_Android_Image[] machine_symbols_asset_2;
    public int symbol_frame_rate;

    public int machine_maxline;                 // The max number of lines that can be bet on
    public int machine_maxbet;                  // The max number of coins in a bet
    public int machine_payouts;                 // The number of payout combinations
    public int machine_rows;                    // rows on the machine

    boolean[] machine_symbols_is_wild;            // Which symbols are wild.  True = wild, False otherwise.
    int[] machine_symbols;
    int[][] machine_symbols_frames;               // Foreach symbol, foreach frame in each symbol: the frame within the texture to display for this symbol...
    int[][] wheels;                               // the symbols on each wheel
    int[] wheels_length;

    int[][] lines;                                // foreach wheel and payout line, wheel position of symbol.  used for calculating winning lines.
    int[][] lines_off_y;                          // virtual y offset for each wheel and payout line


    public int init_winning_line_flash_time;
    public boolean need_to_show_winning_line; // If true, then the winning line should be drawn.
    public int last_winning_line_update_time; // used to cycle through the hiligted winning lines.
    public int last_speed_update_time;        // used in figuring out new wheel speed
    public int last_offset_update_time;       // used in figuring out new wheel location
    public int last_offset_blur_time;         // used in computing the motion blur
    int[] wheels_stop;                 // the stop position of each wheel
    int[] wheels_offset;               // virtual offset on the wheels.
    int[] wheels_run_in_slow;          // how much a wheel travels once it's in slow motion
    int[] wheels_accel;                // when wheel is speeding up, it grows by wheel_rate * wheel_accel
    int[] wheels_speed;                // speed of the wheel
    public int machine_wheel_rate;     // basetime to increment wheel location and speed by.
    public int running_bits;                  // which wheels are running
    public int running_over_bits;             // which wheels have finished running
    public int running_slow_bits;             // which wheels are running in slow motion

    int[] winning_pattern_scatter = new int[32];
    int[] winning_lines_to_hilight;
    int[] winning_line_color;
    int[] winning_line_big_win_symbol;
    int[] winning_scatter_big_win_symbol;
    public int current_hilighted_winning_line;


    int[] winning_lines_key_symbol_bitmask;

    public boolean there_is_turning_card;
    public int bonus_game_state;
    int[] item_open_time;


    public int bet_line;

    public int total_winning_animation_time;

    public boolean cash_in_sound_played;
    public long total_winning_count;

    public int coins_played;                 // The amount of coins played on the this turn.

    public int winning_time;

    public int reel_state;
    public int canvas_state;            // 0: in game, 1: pay table, 2: bonus game.

    public int current_pressed_key;     // Key last pressed

    public boolean stop_at_blank;

    public int num_of_winning_lines;
    public int winning_lines;

    public boolean playing_bonus_animation;

    public int button_pressed_bitmask;  // Buttons currently pressed.

    public int current_coins_entered;
    public long current_tickling_credit;
    public long tickling_credit_per_frame;
    public long current_max_chip_count;

    public int current_bet_lines_entered;

    public int symbol_w;
    public int symbol_h;

    public int collected_free_spin;
    public long current_winning_with_bet_lines; // Winning money calculdated from the number of Bet Lines
    public long current_winning_with_scatter; // Winning money calculated for the Scatter
    public int current_winning_scatter_symbol; // Scatter Symbol that has the largest rewards
    public int chip_count_time;                // The total time to spend chip counting.
    int big_win_animation_time;
    public int big_win_line_bitmask;
    public int big_win_scatter_bitmask;

    public boolean win_bonus_game;
    public int win_bonus_prize_multiplier;
    public int winning_animation_frame_index;

    public boolean entered_bonus_game_before;
    public int previous_paint_time;

    public int num_of_winning_by_scatter_symbol;
    public int pay_table_top_combo;             // index of the combination which is shown at the top of the paytable
    public int pay_talbe_num_of_rows_per_page;  // rows shown per page of the paytable
    public int pay_table_current_bet;
    public int pay_table_page;

    public boolean counting_chip;           // True if currently chip counting
    public long current_chips;              // # of chips in play

    public int asset_id;
    public int cursor;


    int payout_coinpaid[] = new int[128];
    int payout_coinbet[] = new int[128];
    boolean payout_minigame[] = new boolean[128];


    int payout_patterns_id[] = new int[256];
    int payout_patterns[][];
    short payout_patterns_symbol_count[];
    boolean payout_patterns_symbol_count_lr_order[]; // true if it's left to right, false otherwise
    short payout_patterns_scatter[];

    int payout_table_symbol[][];                   // The middle column display - the payout symbols
    int payout_table_value[][];                    // The middle column display - the actual value.


    public GS60_Android_Image pay_table_any_one;
    public GS60_Android_Image pay_table_any_two;
    public GS60_Android_Image pay_table_any_three;
    public GS60_Android_Image pay_table_any_four;
    public GS60_Android_Image pay_table_any_mix;
    public GS60_Android_Image pay_table_bets;
    public GS60_Android_Image pay_table_bonus_game;
    public GS60_Android_Image pay_table_digits;
    public GS60_Android_Image pay_table_frame;
    public GS60_Android_Image pay_table_h_arrows;
    public GS60_Android_Image pay_table_icons;
    public GS60_Android_Image pay_table_stripe;
    public GS60_Android_Image pay_table_text;
    public GS60_Android_Image pay_table_top_bar;
    public GS60_Android_Image pay_table_wild;
    public GS60_Android_Image pay_table_win_combo;
    public GS60_Android_Image winning_line_arrows;


    public GS60_Android_Image vip_card;
    public GS60_Android_Image vip_arrows;
    public GS60_Android_Image vip_tab;
    public boolean vip_tab_open;
    public boolean vip_tab_button_selected;
    public int slot_available_on_tab_to_unlock;  // The machine offered for unlocking on the VIP tab, -1 if none.


    public void OneTimeInit() {
    }


    @Override
    public void hideNotify(int hide_mode) {
    }


    @Override
    public void showNotify(int show_mode) {
    }


    public void cashOut() {
        applet.currently_cashed_in_at_machine = false;

        int unpaid_rewards;

        // Reward points come to the wager times the machine's percentage over 10000, so the
        // percentage is in hundredths of a percent. Example: wager 5000 at 150 gives 75 points.
        // Integer division drops the remainder.
        unpaid_rewards = (applet.total_wage_not_conveted_to_rcs * applet.casino_data_rewards_percentage[applet.casino_current_machine]) / 10000;

        if (unpaid_rewards > 0) {
            // At least one reward point earned.  Bank it in for the player.
            applet.achievements_available_reward_points += unpaid_rewards; applet.achievements_last_reward_points += unpaid_rewards;

            // Discard the wager left over after the conversion to RCs
            applet.total_wage_not_conveted_to_rcs = 0;
        }

        current_chips = 0;
        // All money, both the part in chips and the leftover below one coin, goes back into the
        // bankroll. Chips and the played amounts are then zeroed.
        applet.current_bankroll = applet.current_played_money + applet.current_unplayed_money;
        applet.current_played_money = applet.current_unplayed_money = 0;
    }


    public void cashIn() {
        applet.currently_cashed_in_at_machine = true;

        // The bankroll is split into whole machine coins (chips) and a remainder smaller than one
        // coin. The two parts add back up exactly at cashOut.
        current_chips = (applet.current_bankroll / applet.casino_data_machine_coin[applet.casino_current_machine]);
        applet.current_played_money = current_chips * applet.casino_data_machine_coin[applet.casino_current_machine];

        applet.current_unplayed_money = (int) (applet.current_bankroll % applet.casino_data_machine_coin[applet.casino_current_machine]);

        // Money is now being played.

        applet.current_bankroll = 0;

        tickling_credit_per_frame = 1;
        // The credit counter moves by at least one per frame, and faster for large balances so it
        // finishes in about 1500 frames. Example: 600 chips gives 60000 / 1500 = 40 per frame.
        if (1500 < current_chips * 100) {
            tickling_credit_per_frame = (current_chips * 100) / 1500;
        }
    }


    @Override
    public void keyReleased(int key_index) {

        // pass the key to the open dialog, if any
        if (applet.dialogs.size() != 0) {
            GS60_DialogBox dig = (GS60_DialogBox) applet.dialogs.firstElement();
            dig.keyPressed(key_index);
            return;
        }

        button_pressed_bitmask = 0;

        if (current_pressed_key == key_index) {
            current_pressed_key = -1;

            // Pay table button
            if (key_index == 10008) {


                boolean can_tap_slot_key;

                // When there is no positional_data, the key is always allowed. Otherwise a flag in
                // positional_data decides.
                can_tap_slot_key = applet.positional_data == null ? true : applet.positional_data[0][170] == 1;

                if (can_tap_slot_key && !vip_tab_open) {
                    if (canvas_state == 1) {
                        // Pop the pay table off, then go the normal mode...
                        canvas_state = 0;
                    } else {
                        applet.UsageTracking_Increment(0, 3018, 1);

                        canvas_state = 1;
                        // The pay table opens on the current bet as a zero-based index, and it
                        // falls back to 0 when no coins are entered.
                        pay_table_current_bet = (current_coins_entered == 0 ? 0 : current_coins_entered - 1);
                    }
                }
            }

            // Menu and ESC key
            else if (key_index == 2 || key_index == 3) {

                boolean can_tap_menu_key;

                can_tap_menu_key = applet.positional_data == null ? true : applet.positional_data[0][170] == 1;

                if (canvas_state == 0 || !can_tap_menu_key) {

                    applet.m_GS60_SoundMgr.StopAll();

                    cashOut();

                    applet.menu_mgr.ActivateMenu(26);
                }
            }

            // Bonus game

            if (canvas_state == 2) {

                if (vip_tab_open) {

                    if (key_index == '1') {
                        vip_tab_open = false;
                    } else {
                        if (key_index == (int) '3' && slot_available_on_tab_to_unlock != -1) { // Unlock a machine

                            cashOut();

                            // First let's remember in which machine we were playing before jumping into the unlock machine menu
                            applet.casino_machine_in_play_before_jumping_to_unlock_menu = applet.casino_current_machine;

                            // Now sets the new machine we want to unlock
                            applet.casino_current_machine = slot_available_on_tab_to_unlock;

                            applet.m_GS60_SoundMgr.StopAll();

                            applet.menu_mgr.ActivateMenu(25);
                        }

                        vip_tab_button_selected = false;
                    }
                } else {
                    if (key_index == 11103) {
                        pay_table_page = 1 - pay_table_page; // Bonus Selector
                    }
                }


                // If nothing being turned over, and we've pressed a bonus item
                if (there_is_turning_card == false) {
                    // The bonus item keys are numbered from 11000, one per cell of the bonus_width
                    // by bonus_height grid. The bit for each cell in bonus_item_state_bitmask
                    // needs the grid to fit in 32 cells.
                    if (key_index >= 11000 && key_index < 11000 + (bonus_width * bonus_height)) {
                        int index = key_index - 11000;

                        // A cell that is already turned over does nothing. Only one card can be
                        // turning at a time.
                        if (((bonus_item_state_bitmask >> index) & 1) == 0) {
                            there_is_turning_card = true;

                            // A bonus type of 0 means a bust, and it plays the bust sound instead
                            // of the pick sound.
                            if (bonus_types[item_types[index]] == 0) {
                                pay_table_page = 1;
                                applet.m_GS60_SoundMgr.StopAll();
                                applet.m_GS60_SoundMgr.Play(applet.Sound_BonusGameBust, 30, 0);
                            } else {
                                pay_table_page = 1;
                                applet.m_GS60_SoundMgr.Play(applet.Sound_BonusGamePickItem, 30, 0);
                            }

                            bonus_item_state_bitmask |= (1 << index);
                            item_open_time[index] = (int) SystemClock.uptimeMillis();
                        }
                    }
                }
            } else {

                boolean can_tap_scroll_key;

                can_tap_scroll_key = applet.positional_data == null ? true : applet.positional_data[0][170] == 1;

                // If the pay table is shown, change the bet it displays
                if (canvas_state == 1 && can_tap_scroll_key) {
                    if (key_index == 10005) {
                        // The bet shown wraps around through 0 to machine_maxbet - 1 in both
                        // directions. Adding machine_maxbet before the minus keeps the remainder
                        // from going negative.
                        pay_table_current_bet = (pay_table_current_bet + 1) % machine_maxbet;
                    } else if (key_index == 10004) {
                        pay_table_current_bet = (pay_table_current_bet + machine_maxbet - 1) % machine_maxbet;
                    }
                }

                // Increment/decrement paytable by one line
                if (key_index == 10006) {
                    if (pay_table_top_combo > 0)
                        --pay_table_top_combo;
                } else if (key_index == 10007) {
                    // Scrolling stops once the last page is full, so the top row never goes past
                    // the row count minus the rows per page.
                    if (pay_table_top_combo + pay_talbe_num_of_rows_per_page < num_of_payout_table_rows)
                        ++pay_table_top_combo;
                }

                // Else, figure out which button was just pressed...
                if (canvas_state == 0) {
                    if (reel_state == 2 || reel_state == 1 || reel_state == 4) {
                        if (key_index == 1) {
                            // Spin
                            if ((coins_played > 0 && coins_played <= current_chips) || collected_free_spin > 0) {
                                spin();
                            } else {
                                // With no chips left, the player is cashed out and sent to the get
                                // more chips menu. With some chips but too few for the bet, a
                                // message dialog is shown instead.
                                if (current_chips == 0) {
                                    cashOut();
                                    // Kill the sound
                                    applet.m_GS60_SoundMgr.StopAll();

                                    applet.UsageTracking_Increment(0, 3016, 1);

                                    applet.menu_mgr.get_more_chips_from = 1;
                                    applet.menu_mgr.ActivateMenu(227);
                                    // You're out of money
                                    return;
                                } else {

                                    applet.menu_mgr.sb_large.setLength(0);
                                    applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large, 0, 153);

                                    applet.dialogs.addElement(new GS60_DialogBox(applet, applet.menu_mgr.sb_large.toString(), 3, false, 0));
                                    applet.dialog_needs_repaint = true;
                                }
                            }
                        } else if (key_index == 4) {
                            // Max bet: bet the most coins on the most lines, then spin

                            current_coins_entered = machine_maxbet; current_bet_lines_entered = machine_maxline;
                            coins_played = current_coins_entered * current_bet_lines_entered;

                            // When max bet costs more than the chips held, it is lowered to the
                            // largest lines times coins that still fits. It is left alone while
                            // free spins remain or when there are no chips.
                            if (current_chips > 0 && coins_played > current_chips && collected_free_spin == 0) {

                                // If this pattern exceeds the cash in amount
                                // Then see if there's a replacement that doesn't go overboard.

                                int temp_coins_entered;
                                int temp_betlines_entered;

                                // Reset, since we don't have enough money for what we really wanted...
                                temp_coins_entered = 1;
                                temp_betlines_entered = 1;

                                long smallest_diff = 999999;

                                // Find the bet closest to, but not above, the available chips
                                for (int line = machine_maxline; line >= 1; line--) {
                                    for (int coin = machine_maxbet; coin >= 1; coin--) {

                                        int total_pay = line * coin;
                                        long diff = current_chips - total_pay;

                                        // Using <= means that on a tie, the pair found last wins.
                                        // That is the one with the fewest lines and, for those
                                        // lines, the fewest coins. Example: 10 chips with maxline
                                        // 5 and maxbet 5 gives 2 lines x 5 coins.
                                        if (total_pay <= current_chips && diff <= smallest_diff) {
                                            smallest_diff = diff;
                                            temp_coins_entered = coin;
                                            temp_betlines_entered = line;
                                        }
                                    }
                                }

                                // If we're able to replace them with anything, then do that.
                                current_coins_entered = temp_coins_entered;
                                current_bet_lines_entered = temp_betlines_entered;
                                coins_played = current_coins_entered * current_bet_lines_entered;
                            }

                            applet.UsageTracking_Increment(0, applet.rewards_item_id[0][applet.casino_current_machine] + 13000 - 7000, 1);
                            // Max bet ends by sending a spin key, so the spin goes through the
                            // usual checks in keyReleased.
                            applet.propagateKeyPressedAndReleased(1);

                        }
                    }

                    // VIP tab
                    if (vip_tab_open) {
                        if (key_index == (int) '3' && slot_available_on_tab_to_unlock != -1) { // Unlock a machine

                            cashOut();

                            // First let's remember in which machine we were playing before jumping into the unlock machine menu
                            applet.casino_machine_in_play_before_jumping_to_unlock_menu = applet.casino_current_machine;

                            // Now sets the new machine we want to unlock
                            applet.casino_current_machine = slot_available_on_tab_to_unlock;

                            applet.m_GS60_SoundMgr.StopAll();

                            applet.menu_mgr.ActivateMenu(25);
                        }


                        vip_tab_button_selected = false;
                    }


                    // Key 49 ('1') toggles the VIP tab, except while the pay table is shown.
                    // Opening the tab restarts the lock animation from its first frame.
                    if (key_index == 49 && canvas_state != 1) { // Open VIP tab
                        vip_tab_open = !vip_tab_open;
                        if (vip_tab_open) {
                            applet.UsageTracking_Increment(0, 3009, 1);
                            applet.lock_direction = 1;  // make it go forward
                            applet.lock_current_frame = 0; // make sure it animates from the first frame
                            applet.last_lock_animation_time = (int) SystemClock.uptimeMillis();
                        }
                    }

                }
            }
        }
    }


    @Override
    public void keyPressed(int key_index) {
        if (applet.dialogs.size() != 0) {
            applet.dialog_needs_repaint = true; // Repaints when a dialog is removed
            applet.dialogs.removeElementAt(0);
            return;
        }

        current_pressed_key = key_index;

        if (key_index == 2 || key_index == 3) {
            // The bits mark buttons as pressed: 1 is menu, 2 is spin and 4 is max. keyReleased
            // clears them all.
            button_pressed_bitmask |= 1;
        } else {
            if (reel_state == 2 || reel_state == 1 || reel_state == 4) {
                if (key_index == 1) {
                    // Highlight spin
                    button_pressed_bitmask |= 2;
                } else if (key_index == 4) {
                    // Highlight MAX
                    button_pressed_bitmask |= 4;
                }
            }
        }
    }


    // Moves the spinning wheels, slows them down and stops them one after another.
    // Once every wheel has stopped, starts showing the win (or leaves the spin state).
    public void processSpinning() {
        int now = (int) SystemClock.uptimeMillis();
        // The speed time stamp is not moved forward in this method except when winnings are shown.
        // Its elapsed time keeps growing across frames while wheels spin.
        int speed_elapsed = now - last_speed_update_time;
        int offset_elapsed = now - last_offset_update_time;

        for (int i = 0; i < machine_wheels; i++) {
            int length = wheels_length[i] * symbol_h;

            if (((running_bits >> i) & 1) != 0) {
                if (((running_slow_bits >> i) & 1) != 0) {
                    // Stop once the wheel travelled far enough in slow motion or reached its stop position
                    if (wheels_run_in_slow[i] > (i == machine_wheels - 1 ? symbol_h * 4 : symbol_h * 2) + reel_stop_delay[i]
                            || (wheels_offset[i] / symbol_h == wheels_stop[i] && !stop_at_blank)
                            || (wheels_offset[i] * 2 / symbol_h == wheels_stop[i] && stop_at_blank)) {
                        if (i == machine_wheels - 1) {
                            applet.m_GS60_SoundMgr.StopAll();
                        }

                        if (machine_wheels == 5) {
                            applet.m_GS60_SoundMgr.Play(applet.Sound_Reel_Stop_5_Wheels, 30, 0);
                        } else {
                            applet.m_GS60_SoundMgr.Play(applet.Sound_Reel_Stop_3_Wheels, 30, 0);
                        }

                        // A wheel only stops once the wheel to its left has stopped
                        if (i == 0 || ((running_bits >> (i - 1)) & 1) == 0) {
                            running_over_bits |= 1 << i;
                            // The stopped offset is snapped to the exact stop position, with a
                            // small extra offset taken from positional_data (1 when there is
                            // none). With stop_at_blank, wheels_stop is in half steps, so symbol_h
                            // * stop / 2 is used. Example: symbol_h 100, stop 7, at blank gives
                            // 350 plus the offset.
                            wheels_offset[i] = (applet.positional_data != null ? applet.positional_data[0][96] : 1)
                                    + symbol_h * wheels_stop[i] / (stop_at_blank ? 2 : 1);
                            running_bits &= ~(1 << i);

                            if (i < machine_wheels - 1) {
                                // The next wheel starts counting its slow travel from zero only
                                // now. Until then it holds -1, so it cannot stop before this wheel
                                // does.
                                wheels_run_in_slow[i + 1] = 0;
                            }
                        }
                    }
                } else if (speed_elapsed > machine_wheel_rate) {
                    // Deceleration only applies while the speed is above the slow-motion
                    // threshold. Acceleration always applies. Both branches of the wheel-count
                    // choice give the same value.
                    if ((wheels_speed[i] > (machine_wheels == 3 ? (int) ((symbol_h << 14) * 4915L >> 14)
                            : (int) ((symbol_h << 14) * 4915L >> 14)) && wheels_accel[i] < 0) || wheels_accel[i] > 0) {
                        // This is fixed point with 14 fraction bits. The number of whole
                        // wheel_rate ticks that have passed is scaled by the acceleration, so a
                        // late frame catches up by several ticks at once.
                        wheels_speed[i] += (int) (((long) ((speed_elapsed / machine_wheel_rate) << 14) * wheels_accel[i]) >> 14);
                    }

                    // Slowed down enough: switch the wheel to slow motion
                    if (wheels_accel[i] < 0 && wheels_speed[i] <= (machine_wheels == 3
                            ? (int) ((symbol_h << 14) * 4915L >> 14) : (int) ((symbol_h << 14) * 4915L >> 14))) {
                        if (((running_slow_bits >> i) & 1) == 0) {
                            running_slow_bits |= 1 << i;

                            if (i == 0) {
                                wheels_run_in_slow[i] = 0;
                            } else {
                                // Every wheel but the first gets -1 here, which freezes its
                                // slow-travel counter until the wheel to its left stops. This
                                // keeps wheels stopping one at a time from left to right.
                                wheels_run_in_slow[i] = -1;
                            }
                        }

                        // The speed is clamped to the slow-motion value, so overshooting past the
                        // threshold cannot leave the wheel slower or reversed.
                        wheels_speed[i] = machine_wheels == 3 ? (int) ((symbol_h << 14) * 4915L >> 14)
                                : (int) ((symbol_h << 14) * 4915L >> 14);
                    }
                }

                if (((running_bits >> i) & 1) != 0 && offset_elapsed > machine_wheel_rate) {
                    // The speed is in 14-bit fixed point. After the tick multiply, the extra shift
                    // by 14 turns it back into whole offset units. If less than one wheel_rate
                    // tick has passed, the space is 0.
                    int space = (int) (((long) ((offset_elapsed / machine_wheel_rate) << 14) * wheels_speed[i]) >> 14) >> 14;
                    wheels_offset[i] += space;

                    if (((running_slow_bits >> i) & 1) != 0 && wheels_run_in_slow[i] != -1) {
                        wheels_run_in_slow[i] += space;
                    }

                    // The offset wraps around the full reel strip, whose length is the symbol
                    // count times symbol_h, so the offset stays in the range 0 to length - 1.
                    if (wheels_offset[i] >= length) {
                        wheels_offset[i] %= length;
                    }
                }
            } else if (((running_over_bits >> i) & 1) != 0) {
                // When a wheel has just stopped, it is settled on the next pass. The offset is set
                // back to its plain stop position without the positional_data extra offset, and
                // the finished bit is cleared.
                running_over_bits &= ~(1 << i);
                wheels_offset[i] = symbol_h * wheels_stop[i] / (stop_at_blank ? 2 : 1);
            }
        }

        // The time stamp only moves forward when at least one tick was used. Leftover time then
        // piles up and is not lost between frames.
        if (offset_elapsed > machine_wheel_rate) {
            last_offset_update_time = now;
        }

        // All wheels stopped
        if (running_bits == 0 && running_over_bits == 0) {
            current_hilighted_winning_line = -1;
            stop();
            applet.m_GS60_SoundMgr.StopAll();

            // When there are no winnings, the game goes to the bonus game state (6) if one was
            // won, and to the idle state (2) otherwise.
            if (current_winning <= 0 && num_of_winning_by_scatter_symbol <= 0) {
                if (win_bonus_game) {
                    switchGameState(6);
                } else {
                    switchGameState(2);
                }
            } else {
                winning_animation_frame_index = 2;
                last_winning_line_update_time = now;
                last_speed_update_time = now;
                winning_time = now;

                if (current_winning_with_bet_lines > 0) {
                    startChipCount(current_winning_with_bet_lines, 2000);
                    // Reel state 4 means line wins are being shown. keyReleased and keyPressed
                    // still accept spin and max bet in this state.
                    reel_state = 4;
                    current_hilighted_winning_line = 0;

                    if ((big_win_line_bitmask & 1) == 1) {
                        initBigWinAnimation();
                    }
                } else {
                    if (current_winning_with_scatter > 0) {
                        // A win from scatters only counts chips for as long as the symbol
                        // animation runs, leaving out two frames. Example: rate 100 and 12 frames
                        // gives 1000 ms.
                        startChipCount(current_winning_with_scatter, symbol_frame_rate * (machine_symbol_animation_frames - 2));
                    } else {
                        applet.m_GS60_SoundMgr.Play(applet.Sound_Winninig, 30, 0);
                    }

                    current_winning_scatter_symbol = 0;
                    reel_state = 5;

                    if ((big_win_scatter_bitmask & 1) == 1) {
                        initBigWinAnimation();
                    }
                }
            }
        }
    }

}
