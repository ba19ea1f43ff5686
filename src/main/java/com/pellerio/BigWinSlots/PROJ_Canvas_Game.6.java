package com.pellerio.BigWinSlots;

import android.os.SystemClock;

class PROJ_Canvas_Game extends GS60_Canvas {
    public boolean there_is_turning_card;
    public int collected_free_spin;
    public int machine_maxbet;
    public int machine_maxline;
    public int machine_wheels;
    public int last_offset_blur_time;
    public int symbol_h;
    public int machine_symbol_animation_frames;
    public int symbol_frame_rate;
    public boolean stop_at_blank;
    public int running_over_bits;
    public int running_slow_bits;
    public int running_bits;
    public int reel_state;
    int rng;
    public int bet_line;
    public int current_bet_lines_entered;
    public int current_coins_entered;
    public int coins_played;
    public long current_winning_count;
    public long total_winning_count;
    public long current_winning;
    public long current_winning_with_bet_lines;
    public long current_winning_with_scatter;
    public long current_chips;
    public int winning_lines;
    public int num_of_winning_lines;
    public int num_of_winning_by_scatter_symbol;
    public boolean need_to_show_winning_line;
    public int winning_time;
    public boolean win_bonus_game;
    public int win_bonus_prize_multiplier;
    int[] winning_pattern_scatter = new int[32];
    public int num_of_payout_patterns;
    public int num_of_scatter_payouts;
    int[] payout_coinbet = new int[128];
    int[] payout_payoff = new int[128];
    int[] payout_coinpaid = new int[128];
    boolean[] payout_minigame = new boolean[128];
    int[] payout_patterns_id = new int[256];
    int[][] payout_patterns;
    short[] payout_patterns_scatter;
    short[] payout_patterns_symbol_count;
    boolean[] payout_patterns_symbol_count_lr_order;
    boolean[] machine_symbols_is_wild;
    int[][] wheels;
    int[][] lines;
    int[] wheels_length;
    int[] wheels_stop;
    int[] wheels_accel;
    int[] wheels_speed;
    int big_win_animation_time;
    public GS60_Android_Image big_win_symbol;
    public int big_win_line_bitmask;
    public int big_win_scatter_bitmask;
    int[] winning_lines_to_hilight;
    int[] winning_lines_key_symbol_bitmask;
    public int last_offset_update_time;
    public int last_speed_update_time;
    public int winning_animation_frame_index;
    public int total_winning_animation_time;
    int[] payout_patterns_big_win_symbol;
    int[] payout_patterns_big_win_off_x;
    int[] payout_patterns_big_win_off_y;
    int[] payout_patterns_big_win_speed_x;
    int[] payout_patterns_big_win_speed_y;
    int[] winning_line_big_win_symbol;
    int[] winning_scatter_big_win_symbol;
    public int bonus_game_state;
    public int bonus_current_collected_chips;
    public int bonus_current_collected_spins;
    public int bonus_current_collected_VIP;
    public int bonus_prize_num;
    public int bonus_width;
    public int bonus_height;
    public int bonus_prize_index_bust;
    int[] bonus_types;
    int[] bonus_percents;
    int[] item_types;
    int[] item_open_time;
    public int bonus_item_state_bitmask;
    public int bonus_item_asset_row;

    public void spin() {
        this.need_to_show_winning_line = false;
        this.total_winning_count = 0L;
        this.current_winning_count = 0L;
        this.current_winning = 0L;
        this.running_bits = (this.running_slow_bits = (this.running_over_bits = 0));

        for (int j = 0; j < this.machine_wheels; j++) {
            // fixed-point (14 bit) acceleration, growing with the wheel index
            this.wheels_accel[j] = (-((int) ((this.symbol_h << 14) * 491L >> 14)
                    + (int) ((long) (int) ((this.symbol_h << 14) * 327L >> 14) * (j << 14) >> 14)));

            // Start speed is 14745/16384, about 0.9 of symbol_h per step in 14-bit fixed point.
            // For symbol_h 100 that is 1474500, about 90.0.
            this.wheels_speed[j] = ((int) ((this.symbol_h << 14) * 14745L >> 14));

            // linear congruential generator
            this.rng = (this.rng * 1664525 + 1013904223 & 0x7FFFFFFF);
            // The mask keeps rng non-negative, so the shifted value is a 23-bit number from 0 to
            // 8388607 and the modulo below never gives a negative stop.
            this.wheels_stop[j] = (this.rng >> 8);

            // With stop_at_blank every wheel has twice as many stops: an even stop rests on symbol
            // stop/2 and an odd stop rests on the blank between two symbols. Stop 7 on a wheel of
            // length 10 is the blank after symbol 3.
            this.wheels_stop[j] %= (this.stop_at_blank ? 2 : 1) * this.wheels_length[j];

            // One bit per wheel marks it as still running, so machine_wheels must stay below 32.
            this.running_bits |= 1 << j;
        }
        this.winning_lines = 0;

        this.last_offset_blur_time = (int) SystemClock.uptimeMillis();
        this.reel_state = 3;
        // A collected free spin is used up before any chips are charged, so a free spin never
        // touches current_chips or the money totals.
        if (this.collected_free_spin > 0) {
            this.collected_free_spin -= 1;
        } else {
            this.current_chips -= this.coins_played;
            this.applet.current_played_money = this.current_chips * this.applet.casino_data_machine_coin[this.applet.casino_current_machine];

            this.applet.current_earned_money_before_sync_w_server -= (long) (this.coins_played * this.applet.casino_data_machine_coin[this.applet.casino_current_machine]);

            this.applet.total_wage_not_conveted_to_rcs += (this.coins_played * this.applet.casino_data_machine_coin[this.applet.casino_current_machine]);
        }
        this.last_speed_update_time = (this.last_offset_update_time = (int) SystemClock.uptimeMillis());

        this.winning_animation_frame_index = 0;

        this.bet_line = this.current_bet_lines_entered;


        this.applet.m_GS60_SoundMgr.StopAll();
        this.applet.m_GS60_SoundMgr.Play(this.applet.Sound_Spinning, 30, 0);


        // Each tracking id is the machine's rewards id plus an offset. Spins use -1000, bet sizes
        // max, one and other use +4000, +3000 and +5000, and lines max, one and other use +1000, 0
        // and +2000.
        this.applet.UsageTracking_Increment(0, this.applet.rewards_item_id[0][this.applet.casino_current_machine] + 6000 - 7000, 1);

        if (this.current_coins_entered == this.machine_maxbet) {
            this.applet.UsageTracking_Increment(0, this.applet.rewards_item_id[0][this.applet.casino_current_machine] + 11000 - 7000, 1);
        } else if (this.current_coins_entered == 1) {
            this.applet.UsageTracking_Increment(0, this.applet.rewards_item_id[0][this.applet.casino_current_machine] + 10000 - 7000, 1);
        } else {
            this.applet.UsageTracking_Increment(0, this.applet.rewards_item_id[0][this.applet.casino_current_machine] + 12000 - 7000, 1);
        }

        if (this.bet_line == this.machine_maxline) {
            this.applet.UsageTracking_Increment(0, this.applet.rewards_item_id[0][this.applet.casino_current_machine] + 8000 - 7000, 1);
        } else if (this.bet_line == 1) {
            this.applet.UsageTracking_Increment(0, this.applet.rewards_item_id[0][this.applet.casino_current_machine] + 7000 - 7000, 1);
        } else {
            this.applet.UsageTracking_Increment(0, this.applet.rewards_item_id[0][this.applet.casino_current_machine] + 9000 - 7000, 1);
        }
    }

    public void stop() {
        int winning = 0;
        this.win_bonus_game = false;
        this.num_of_winning_lines = 0;
        this.big_win_line_bitmask = 0;
        this.big_win_scatter_bitmask = 0;
        this.num_of_winning_by_scatter_symbol = 0;
        this.total_winning_animation_time = 0;
        // Only the lines the player bet on are checked. Each line keeps the single best-paying
        // pattern.
        for (int line = 0; line < this.bet_line; line++) {
            int winning_pattern = -1;
            int winning_coins = 0;
            this.winning_lines_key_symbol_bitmask[line] = 0;

            int payoff = 0;
            for (int pattern = 0; pattern < this.num_of_payout_patterns; pattern++) {

                int line_bitmask = 0;
                boolean matched = false;

                // Pattern ids are 1-based indexes into the payout tables. A payout that needs more
                // coins than were bet is skipped.
                if (this.payout_coinbet[(this.payout_patterns_id[pattern] - 1)] > this.current_coins_entered) {
                    continue;
                }
                if (this.payout_patterns_scatter[pattern] == 0) {
                    if (this.payout_patterns_symbol_count[pattern] > 0) {
                        int count = 0;
                        for (int wheel = 0; wheel < this.machine_wheels; wheel++) {
                            int pos_to_check;
                            if (this.stop_at_blank) {
                                int line_offset = 0;
                                // line_offset only becomes -1, for the top row. Rows 0 and 1 both
                                // read symbol stop/2, because whether they show a symbol depends
                                // on the stop's parity.
                                if (this.lines[line][wheel] == -1) {
                                    line_offset = this.lines[line][wheel];
                                }

                                // Adding wheels_length before the modulo keeps the index
                                // non-negative when the offset is subtracted from stop 0.
                                pos_to_check = (this.wheels_stop[wheel] / 2 - line_offset + this.wheels_length[wheel]) % this.wheels_length[wheel];

                                // An even stop shows its symbol on row 0 only. An odd stop shows
                                // symbols on rows -1 and 1, with a blank on row 0. A line that
                                // crosses a blank on this wheel gets no symbol from it.
                                if (this.wheels_stop[wheel] % 2 == 0) {
                                    if (this.lines[line][wheel] != 0) {
                                        // In left-to-right order, counting stops at the first
                                        // wheel without a match. Otherwise the wheel is just
                                        // skipped.
                                        if (this.payout_patterns_symbol_count_lr_order[pattern]) {
                                            break;
                                        }
                                        continue;
                                    }
                                } else if (this.lines[line][wheel] == 0) {
                                    if (this.payout_patterns_symbol_count_lr_order[pattern]) {
                                        break;
                                    }
                                    continue;
                                }
                            } else {
                                pos_to_check = (this.wheels_stop[wheel] - this.lines[line][wheel] + this.wheels_length[wheel]) % this.wheels_length[wheel];
                            }


                            boolean flag = false;
                            // The pattern's symbol list ends at the first 0 and is at most
                            // machine_wheels long. The wheel counts if it shows any listed symbol
                            // or a wild.
                            for (int symbol = 0; symbol < this.machine_wheels; symbol++) {

                                if (this.payout_patterns[pattern][symbol] == 0) {
                                    break;
                                }
                                if ((this.payout_patterns[pattern][symbol] == this.wheels[wheel][pos_to_check]) ||
                                        (this.machine_symbols_is_wild[(this.wheels[wheel][pos_to_check] - 1)])) {
                                    line_bitmask |= 1 << wheel;
                                    count++;

                                    flag = true;

                                    break;
                                }
                            }

                            // With left-to-right order, the run must start at wheel 0 with no
                            // gaps. A miss ends the count.
                            if ((!flag) && (this.payout_patterns_symbol_count_lr_order[pattern])) {
                                break;
                            }
                        }
                        // The count is a minimum: more matching wheels than needed still pays this
                        // pattern.
                        matched = count >= this.payout_patterns_symbol_count[pattern];
                    } else {
                        // Exact-position pattern: every wheel must match its pattern symbol or
                        // show a wild, and -1 means any symbol on that wheel.
                        matched = true;
                        for (int wheel = 0; wheel < this.machine_wheels; wheel++) {
                            if (this.payout_patterns[pattern][wheel] != -1) {
                                // This is the same position rule as above: with stop_at_blank only
                                // the top row shifts the index, and otherwise the line row is
                                // subtracted directly.
                                int pos_to_check = (this.wheels_stop[wheel] / (this.stop_at_blank ? 2 : 1) - (!this.stop_at_blank ? this.lines[line][wheel] : this.lines[line][wheel] == -1 ? this.lines[line][wheel] : 0) +
                                        this.wheels_length[wheel]) % this.wheels_length[wheel];


                                if (this.stop_at_blank) {
                                    if (this.wheels_stop[wheel] % 2 == 0) {
                                        if (this.lines[line][wheel] != 0) {
                                            matched = false;
                                            break;
                                        }

                                        if ((this.payout_patterns[pattern][wheel] != this.wheels[wheel][pos_to_check]) && (!this.machine_symbols_is_wild[(this.wheels[wheel][pos_to_check] - 1)])) {

                                            matched = false;
                                            break;
                                        }
                                    } else {
                                        if (this.lines[line][wheel] == 0) {
                                            matched = false;
                                            break;
                                        }

                                        if ((this.payout_patterns[pattern][wheel] != this.wheels[wheel][pos_to_check]) && (!this.machine_symbols_is_wild[(this.wheels[wheel][pos_to_check] - 1)])) {

                                            matched = false;
                                            break;
                                        }
                                    }
                                } else if ((this.payout_patterns[pattern][wheel] != this.wheels[wheel][pos_to_check]) && (!this.machine_symbols_is_wild[(this.wheels[wheel][pos_to_check] - 1)])) {

                                    matched = false;
                                    break;
                                }

                                if (this.payout_patterns[pattern][wheel] != -1) {
                                    line_bitmask |= 1 << wheel;
                                }
                            }
                        }
                    }
                }

                if (matched) {
                    int payout_id = this.payout_patterns_id[pattern] - 1;
                    int suggested_payoff;
                    // A coinbet of 0 marks a payout that scales with coins bet. A non-zero coinbet
                    // is a fixed amount once that many coins are in.
                    if (this.payout_coinbet[payout_id] == 0) {
                        suggested_payoff = this.payout_payoff[payout_id] * this.current_coins_entered;
                    } else {
                        suggested_payoff = this.payout_payoff[payout_id];
                    }
                    // A minigame payout always takes over the line, even with a lower payoff. The
                    // last matching minigame pattern wins.
                    if ((payoff < suggested_payoff) || (this.payout_minigame[payout_id])) {
                        winning_pattern = pattern;
                        payoff = suggested_payoff;
                        if (this.payout_coinbet[payout_id] == 0) {
                            winning_coins = this.payout_coinpaid[payout_id] * this.current_coins_entered;
                        } else {
                            winning_coins = this.payout_coinpaid[payout_id];
                        }
                        if (this.payout_minigame[payout_id]) {
                            this.win_bonus_game = true;


                            // Scaling bonus prizes are multiplied by coins times bet lines. Fixed
                            // ones use 1.
                            this.win_bonus_prize_multiplier = (this.payout_coinbet[payout_id] == 0 ? this.current_coins_entered * this.bet_line : 1);
                        }
                        // The key-symbol mask is only kept from the pattern that finally wins the
                        // line.
                        this.winning_lines_key_symbol_bitmask[line] = line_bitmask;
                    }
                }
            }
            if (winning_pattern >= 0) {
                winning += winning_coins;

                this.winning_lines |= 1 << line;

                this.winning_lines_to_hilight[this.num_of_winning_lines] = line;
                this.num_of_winning_lines += 1;

                // Each winning line adds one symbol animation, less two frames, to the total show
                // time.
                this.total_winning_animation_time += this.symbol_frame_rate * (this.machine_symbol_animation_frames - 2);

                if (this.payout_patterns_big_win_symbol[winning_pattern] != -1) {
                    // Bits here are positions in winning_lines_to_hilight, not line numbers.
                    this.big_win_line_bitmask |= 1 << this.num_of_winning_lines - 1;
                    this.winning_line_big_win_symbol[(this.num_of_winning_lines - 1)] = this.payout_patterns_big_win_symbol[winning_pattern];
                }
            }
        }
        this.current_winning_with_bet_lines = winning;
        this.current_winning_with_scatter = 0L;
        // The size 256 matches payout_patterns_id, so num_of_payout_patterns must not exceed it.
        boolean[] scatter_pattern_scanned = new boolean[256];
        for (int pattern = 0; pattern < this.num_of_payout_patterns; pattern++) {
            scatter_pattern_scanned[pattern] = false;
        }
        int scanned_patterns = 0;
        for (int pattern = 0; pattern < this.num_of_payout_patterns; pattern++) {
            if ((!scatter_pattern_scanned[pattern]) && (this.payout_patterns_scatter[pattern] > 0)) {
                int payoff = 0;
                int count = 0;

                // count the scatter symbol over the three visible rows of every wheel
                for (int wheel = 0; wheel < this.machine_wheels; wheel++) {
                    for (int row = -1; row < 2; row++) {
                        // Rows -1, 0 and 1 are the three visible rows. With stop_at_blank only row
                        // -1 shifts the index, as on the pay lines.
                        int pos_to_check = (this.wheels_stop[wheel] / (this.stop_at_blank ? 2 : 1) - (!this.stop_at_blank ? row : row == -1 ? row : 0) +
                                this.wheels_length[wheel]) % this.wheels_length[wheel];
                        if (this.payout_patterns[pattern][0] == this.wheels[wheel][pos_to_check]) {
                            count++;
                        }
                    }
                }
                int won_pattern = -1;
                // All scatter patterns with the same symbol form one group. Only the best-paying
                // reachable one in the group pays, and the whole group is marked scanned so that
                // symbol is never paid twice.
                for (int other = pattern; other < this.num_of_payout_patterns; other++) {
                    if ((!scatter_pattern_scanned[other]) && (this.payout_patterns_scatter[other] > 0) &&
                            (this.payout_patterns[pattern][0] == this.payout_patterns[other][0])) {
                        int payout_id = this.payout_patterns_id[other] - 1;

                        scatter_pattern_scanned[other] = true;

                        int suggested_payoff;
                        if (this.payout_coinbet[payout_id] == 0) {
                            // Scatter wins pay payout_coinpaid, not payout_payoff, scaled by coins
                            // when coinbet is 0.
                            suggested_payoff = this.payout_coinpaid[payout_id] * this.current_coins_entered;
                        } else {
                            suggested_payoff = this.payout_coinpaid[payout_id];
                        }
                        if ((count >= this.payout_patterns_scatter[other]) &&
                                ((suggested_payoff > payoff) || (this.payout_minigame[payout_id]))) {
                            won_pattern = other;
                            payoff = suggested_payoff;

                            // This slot is only kept if num_of_winning_by_scatter_symbol is
                            // advanced below. Otherwise the next group overwrites it.
                            this.winning_pattern_scatter[this.num_of_winning_by_scatter_symbol] = this.payout_patterns[other][0];
                        }
                    }
                }

                if (won_pattern != -1) {
                    if (this.payout_minigame[(this.payout_patterns_id[won_pattern] - 1)]) {
                        this.win_bonus_game = true;


                        this.win_bonus_prize_multiplier = (this.payout_coinbet[(this.payout_patterns_id[won_pattern] - 1)] == 0 ? this.current_coins_entered * this.bet_line : 1);
                    }

                    if (this.payout_patterns_big_win_symbol[won_pattern] != -1) {
                        this.big_win_scatter_bitmask |= 1 << this.num_of_winning_by_scatter_symbol;
                        this.winning_scatter_big_win_symbol[this.num_of_winning_by_scatter_symbol] = this.payout_patterns_big_win_symbol[won_pattern];
                    }

                    winning += payoff;
                    this.current_winning_with_scatter += payoff;

                    this.num_of_winning_by_scatter_symbol += 1;
                }

                scanned_patterns++;
                // Once num_of_scatter_payouts groups have been looked at, the rest of the table is
                // not scanned.
                if (scanned_patterns >= this.num_of_scatter_payouts) {
                    break;
                }
            }
        }

        this.current_winning = winning;
        // Line and scatter wins are both added to the chips before the money totals are updated.
        this.current_chips += this.current_winning;

        this.applet.current_played_money = this.current_chips * this.applet.casino_data_machine_coin[this.applet.casino_current_machine];

        this.applet.current_earned_money_before_sync_w_server += this.current_winning * this.applet.casino_data_machine_coin[this.applet.casino_current_machine];

        this.winning_time = (int) SystemClock.uptimeMillis();

        if (this.win_bonus_game) {
            int num_of_bust = 0;
            for (int item = 0; item < this.bonus_width * this.bonus_height; item++) {
                int prize = 0;


                this.rng = (this.rng * 1664525 + 1013904223 & 0x7FFFFFFF);
                int roll = this.rng >> 8;

                // The roll is 0 to 99. Prizes are picked by walking cumulative percentages, and
                // the last prize takes whatever is left. With percents 50, 30, 20, a roll of 50
                // picks prize 0 and a roll of 51 picks prize 1.
                roll %= 100;
                // pick the prize whose cumulative percentage covers the roll
                while (prize < this.bonus_prize_num - 1) {
                    roll -= this.bonus_percents[prize];
                    if (roll <= 0) {
                        break;
                    }
                    prize++;
                }
                this.item_types[item] = prize;
                this.item_open_time[item] = 0;
                if (this.bonus_types[prize] == 0) {
                    num_of_bust++;
                }
            }


            // The board always gets at least one bust item. When none was rolled, one random item
            // is turned into the bust prize.
            if (num_of_bust == 0) {

                this.rng = (this.rng * 1664525 + 1013904223 & 0x7FFFFFFF);
                int bust_item = this.rng >> 8;

                bust_item %= this.bonus_width * this.bonus_height;
                this.item_types[bust_item] = this.bonus_prize_index_bust;
            }

            this.bonus_item_state_bitmask = 0;


            this.rng = (this.rng * 1664525 + 1013904223 & 0x7FFFFFFF);
            int roll = this.rng >> 8;

            roll %= 100;

            // This gives 0 or 1, choosing one of two asset rows.
            this.bonus_item_asset_row = (roll % 2);


            this.bonus_game_state = 0;
            this.bonus_current_collected_chips = 0;
            this.bonus_current_collected_spins = 0;
            this.bonus_current_collected_VIP = 0;


            this.there_is_turning_card = false;
        } else if (this.current_chips == 0L) {
            cashOut();

            this.applet.m_GS60_SoundMgr.StopAll();

            this.applet.UsageTracking_Increment(0, 3016, 1);

            this.applet.menu_mgr.get_more_chips_from = 1;
            this.applet.menu_mgr.ActivateMenu(227);
        }
    }

    /**
     * This sets up four big-win symbols starting at the screen centre and flying out at random
     * angles 45 degrees apart.
     */
    public void initBigWinAnimation() {
        this.rng = (this.rng * 1664525 + 1013904223 & 0x7FFFFFFF);
        int angle = this.rng >> 8;

        angle %= 360;

        for (int i = 0; i < 4; i++) {
            // A missing positional_data falls back to 1 for each offset it would give.
            this.payout_patterns_big_win_off_x[i] = (this.applet.dph_screen_w__use_macro_instead >> 1);
            int lower_y = (this.applet.dph_screen_h__use_macro_instead >> 1)
                    - (this.applet.positional_data != null ? this.applet.positional_data[0][86] : 1)
                    - (this.applet.positional_data != null ? this.applet.positional_data[0][84] : 1);
            int upper_y = (this.applet.dph_screen_h__use_macro_instead >> 1)
                    - (this.applet.positional_data != null ? this.applet.positional_data[0][86] : 1);
            // The sum is shifted as a whole. Since lower_y equals upper_y minus entry 84, the
            // result is upper_y. For a height of 800 and entry 86 of 100, the start y is 300.
            this.payout_patterns_big_win_off_y[i] = ((this.applet.positional_data != null ? this.applet.positional_data[0][84] : 1) + upper_y
                    + lower_y >> 1);

            // degrees to fixed-point radians
            int j = (int) (((long) (i * 180 / 4 + angle << 14) << 14) / 2949120L);

            // Speed is Sin times screen width / 3000 in 14-bit fixed point. A 480-wide screen
            // gives a peak of 0.16 per unit of time.
            this.payout_patterns_big_win_speed_x[i] = ((int) ((long) this.applet.Sin(j) * ((this.applet.dph_screen_w__use_macro_instead << 14) / 3000) >> 14));

            this.payout_patterns_big_win_speed_y[i] = ((int) ((long) this.applet.Sin(j + 4096) * ((this.applet.dph_screen_w__use_macro_instead << 14) / 3000) >> 14));
        }

        this.big_win_animation_time = (int) SystemClock.uptimeMillis();
        // Any previous big-win image is released before a new one is assigned.
        if (this.big_win_symbol != null) {
            this.big_win_symbol.ReleaseImage();
        }
    }
}
