/*
 * Runs one slot-machine screen. It moves money between the player's bankroll and machine chips,
 * spins and stops the reels, scores line and scatter wins and counts them up on the HUD, and hosts
 * a pick-a-card bonus game, a scrollable pay table and a VIP unlock tab. Input arrives through
 * keyPressed, keyReleased and touchEvent; spin() charges the bet, draws random stops and sets
 * reel_state 3, after which each paint() call runs processSpinning until every wheel has stopped,
 * then stop() scores the result and paint() walks states 4 and 5 to show it. Nearly all flow is
 * carried by shared fields: reel_state, canvas_state, the running, slow and over wheel bitmasks,
 * the big-win bitmasks and the single rng seed. The machine tables must be filled and init()
 * called before paint(), and cashIn() must set current_chips before the reel_state 0 count-up is
 * shown.
 */
package com.pellerio.BigWinSlots;

import android.os.SystemClock;

/**
 * The reel state machine: reel_state 0 counts the cashed-in credits up, 1 is ready after that
 * count, 2 is idle after a spin, 3 spinning, 4 showing line wins, 5 showing scatter wins, 6 the
 * bonus game and 7 paying the bonus out, while canvas_state picks the game, pay table or bonus
 * screen. Layout comes from applet.positional_data[0][n], and every such read in this class falls
 * back to 1 when that table is null.
 */
class PROJ_Canvas_Game extends GS60_Canvas {

    /**
     * Seed of the linear congruential generator shared by init, spin, stop and
     * initBigWinAnimation; each step masks with 0x7fffffff so the value stays non-negative, and
     * callers take rng >> 8 before a modulo, dropping the low bits.
     */
    int rng;

    public int num_of_payout_lines;
    /**
     * Upper bound on how many distinct scatter symbols stop() examines; its scatter scan breaks
     * after this many groups of patterns sharing a symbol, not after this many patterns.
     */
    public int num_of_scatter_payouts;
    /**
     * Number of used entries in the payout_patterns family of arrays; stop() loops over exactly
     * this many, so it must stay within their 256 capacity.
     */
    public int num_of_payout_patterns;
    /**
     * Also bounds the row loops in renderPayTable and the scroll clamp in touchEvent;
     * payout_table_symbol and payout_table_value hold 128 rows.
     */
    public int num_of_payout_table_rows;       // The number of rows in the pay table.
    public int num_of_mini_games;

    /**
     * Per pattern, the id of the big-win image to fly across the screen when that pattern wins, or
     * -1 for none; paint() loads it as big_win_<asset_id>_<id>.png.
     */
    int[] payout_patterns_big_win_symbol;
    /**
     * Current screen position of each of the four flying big-win copies, recomputed every frame in
     * paint from its speed and the elapsed time.
     */
    int[] payout_patterns_big_win_off_x;
    int[] payout_patterns_big_win_off_y;
    /**
     * Per copy velocity in 14-bit fixed point pixels per millisecond, set by initBigWinAnimation
     * from a random direction.
     */
    int[] payout_patterns_big_win_speed_x;
    int[] payout_patterns_big_win_speed_y;

    /**
     * Per payout id (pattern id minus 1), the value stop() compares to pick the best line pattern;
     * the credits actually added come from payout_coinpaid, not from this array.
     */
    int[] payout_payoff = new int[128];
    /**
     * Bonus screen heading and body text; renderBonusGame skips either when null, and
     * releaseAssets sets both to null.
     */
    public String payout_minigame_title;
    public String payout_minigame_text;

    /**
     * Filled by stop() with line plus scatter winnings and by switchGameState(7) with the bonus
     * chips; the amount is already in current_chips by then, so the credits box subtracts it and
     * adds back only what has been counted up so far.
     */
    public long current_winning;                // The number of credits to award the player when this game ends
    /**
     * Credits counted up so far by the running count; countingChip derives it from elapsed time
     * and resets it to 0 when the count finishes.
     */
    public long current_winning_count;

    /**
     * The code collects type 1 as one free spin, type 2 as VIP points and type 3 as chips; a bust
     * still adds its value as chips and ends the game.
     */
    int[] bonus_types;            // List of possible outcomes (0 is a bust)
    int[] bonus_values;           // List of the corresponding values for the outcomes
    /**
     * Chance of each prize in percent, consumed cumulatively by stop(); only the first
     * bonus_prize_num - 1 entries are read, so the last prize takes whatever the roll leaves over.
     */
    int[] bonus_percents;         // List of percentages

    /**
     * Pixels added to the slow-motion travel distance a wheel must cover before processSpinning
     * lets it stop.
     */
    int reel_stop_delay[]; // the delay applied to each wheel to visually stop them.

    /**
     * Prizes gathered in the current bonus game; stop() zeroes them when a bonus is won, paint()
     * adds to them as cards open, and switchGameState(7) pays them out.
     */
    public int bonus_current_collected_spins;
    public int bonus_current_collected_chips;
    public int bonus_current_collected_VIP;

    /**
     * Bonus grid size in cards; width times height must stay within 32 because item_types,
     * item_open_time and bonus_item_state_bitmask hold one entry or bit per card.
     */
    public int bonus_height;
    public int bonus_width;

    /**
     * Number of valid entries in bonus_types, bonus_values and bonus_percents; the deal in stop()
     * picks prize indexes below it.
     */
    public int bonus_prize_num;
    /**
     * Prize index that stop() forces onto one random card when the random deal contains no bust.
     */
    public int bonus_prize_index_bust;

    /**
     * Row, 0 or 1, of the bonus item sheet used for the card art, chosen at random when a bonus is
     * dealt.
     */
    public int bonus_item_asset_row;
    /**
     * Bit n stands for card n; keyReleased sets it as soon as the card is picked, before the turn
     * animation ends, so a second tap on it is ignored.
     */
    public int bonus_item_state_bitmask;       // which bonus items have been turned over

    /**
     * Bonus screen images, loaded on first use by paint and renderBonusGame; init releases
     * bonus_bg and bonus_items so each machine loads its own set.
     */
    public GS60_Android_Image bonus_bg;
    public GS60_Android_Image bonus_items;
    public GS60_Android_Image bonus_prizes;
    public GS60_Android_Image bonus_table_digit;
    public GS60_Android_Image bonus_title_box;

    /**
     * For each bonus grid card, the index into bonus_types, bonus_values and bonus_percents of the
     * prize dealt to it.
     */
    int[] item_types;

    /**
     * Pay table layout: 0 draws one stripe per combination with several bet columns, 1 draws two
     * combinations per row with their payouts stacked.
     */
    public byte paytable_style;

    /**
     * Scroll position of the pay table in pixels; touchEvent changes and clamps it, and
     * renderPayTable turns it into the first visible row.
     */
    public int paytable_offset;
    /**
     * Top of the visible pay table area; paint recomputes it before each pay table render because
     * renderPayTable moves it down by one stripe in style 0.
     */
    public int paytable_y;
    public int paytable_x;
    /**
     * Height of the visible pay table area, set by paint; anything below paytable_y plus this
     * height is clipped.
     */
    public int paytable_height;
    /**
     * Number of icon frames in the pay table icon sheet beyond the machine symbols, so a frame is
     * the sheet width divided by machine_symbol_num plus this value.
     */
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

    /**
     * Number of distinct symbols; symbol ids run from 1 to this value and index the per-symbol
     * arrays as id - 1.
     */
    public int machine_symbol_num;
    /**
     * Frame count of each symbol's animation; paint wraps the highlight cycle once the frame index
     * reaches it.
     */
    public int machine_symbol_animation_frames;
    /**
     * Frames held by a symbol's first sheet; frame indexes at or above it are read from the second
     * sheet at the index minus this value.
     */
    public int machine_symbol_frames_1;
    public int machine_symbol_frames_2;
    /**
     * Reel count; the code branches for 3 and 5 wheels and the per-wheel arrays are sized for at
     * most 5.
     */
    public int machine_wheels;
    /**
     * Per symbol (id - 1), the first and optional second animation sheet loaded by
     * loadAssetsSpecificToMachine; releaseAssets frees all 32 slots.
     */
    GS60_Android_Image[] machine_symbols_asset_1;
    GS60_Android_Image[] machine_symbols_asset_2;
    /**
     * Milliseconds each frame of a winning symbol's animation stays on screen; it also sets the
     * length of one highlight cycle.
     */
    public int symbol_frame_rate;

    /**
     * At most 9, the size of lines, lines_off_y and the winning-line arrays.
     */
    public int machine_maxline;                 // The max number of lines that can be bet on
    public int machine_maxbet;                  // The max number of coins in a bet
    public int machine_payouts;                 // The number of payout combinations
    public int machine_rows;                    // rows on the machine

    boolean[] machine_symbols_is_wild;            // Which symbols are wild.  True = wild, False otherwise.
    int[] machine_symbols;
    /**
     * Indexed by symbol id - 1, then frame; paint uses frame 0 while the wheel runs, frame 1 at
     * rest and the current animation frame for highlighted symbols, with room for 16 frames per
     * symbol.
     */
    int[][] machine_symbols_frames;               // Foreach symbol, foreach frame in each symbol: the frame within the texture to display for this symbol...
    /**
     * Stored as [wheel][position], holding symbol ids from 1, with room for 256 positions per
     * wheel.
     */
    int[][] wheels;                               // the symbols on each wheel
    /**
     * Number of positions actually used on each wheel; all wheel arithmetic wraps modulo it, so it
     * must be at least 1.
     */
    int[] wheels_length;

    /**
     * Stored as [line][wheel], holding -1, 0 or 1: the row above the centre, the centre row or the
     * row below it.
     */
    int[][] lines;                                // foreach wheel and payout line, wheel position of symbol.  used for calculating winning lines.
    /**
     * Screen y of each line where it crosses each wheel, computed by init from lines and the reel
     * borders; paint draws the line paths and arrows from it.
     */
    int[][] lines_off_y;                          // virtual y offset for each wheel and payout line


    /**
     * Time reel_state 1 began; for 1500 ms after it paint draws every line, blinking, before
     * narrowing to the lines bet on.
     */
    public int init_winning_line_flash_time;
    public boolean need_to_show_winning_line; // If true, then the winning line should be drawn.
    public int last_winning_line_update_time; // used to cycle through the hiligted winning lines.
    /**
     * spin() sets it and processSpinning measures its speed changes from it without moving it;
     * reel_state 0 also uses it as the start of the credit count-up.
     */
    public int last_speed_update_time;        // used in figuring out new wheel speed
    public int last_offset_update_time;       // used in figuring out new wheel location
    public int last_offset_blur_time;         // used in computing the motion blur
    /**
     * In half-symbol steps when stop_at_blank is set, so the range doubles and odd values fall
     * between two symbols.
     */
    int[] wheels_stop;                 // the stop position of each wheel
    /**
     * In pixels along the strip: the position at the centre is offset / symbol_h and the remainder
     * is how far the drawing is shifted.
     */
    int[] wheels_offset;               // virtual offset on the wheels.
    /**
     * -1 means the wheel is already slow but waits for its left neighbour to stop before this
     * distance starts to count.
     */
    int[] wheels_run_in_slow;          // how much a wheel travels once it's in slow motion
    int[] wheels_accel;                // when wheel is speeding up, it grows by wheel_rate * wheel_accel
    /**
     * In 14-bit fixed point pixels per machine_wheel_rate tick.
     */
    int[] wheels_speed;                // speed of the wheel
    public int machine_wheel_rate;     // basetime to increment wheel location and speed by.
    public int running_bits;                  // which wheels are running
    public int running_over_bits;             // which wheels have finished running
    public int running_slow_bits;             // which wheels are running in slow motion

    /**
     * Symbol id of each scatter win, stored in the order stop() finds them and shown one at a time
     * in reel_state 5.
     */
    int[] winning_pattern_scatter = new int[32];
    /**
     * Indexes of the winning lines in the order stop() found them; current_hilighted_winning_line
     * walks this list.
     */
    int[] winning_lines_to_hilight;
    /**
     * Colour passed to SetColor for each payout line's drawn path, indexed by line.
     */
    int[] winning_line_color;
    /**
     * Big-win image id per winning line, in the same order as winning_lines_to_hilight.
     */
    int[] winning_line_big_win_symbol;
    /**
     * Big-win image id per scatter win, in the same order as winning_pattern_scatter, with room
     * for 16.
     */
    int[] winning_scatter_big_win_symbol;
    /**
     * Position in winning_lines_to_hilight of the line being shown, or -1 when none is
     * highlighted.
     */
    public int current_hilighted_winning_line;


    /**
     * Per line, a bit for each wheel that belongs to the winning combination; paint draws the
     * other wheels on that line with frame 2 instead of animating them.
     */
    int[] winning_lines_key_symbol_bitmask;

    /**
     * True while a picked bonus card is turning over; new picks are ignored and no card hotspots
     * are registered until paint finishes the turn.
     */
    public boolean there_is_turning_card;
    /**
     * 0 while the player may pick cards, 1 after a bust, when paint shows every card face up and
     * blocks further picks.
     */
    public int bonus_game_state;
    /**
     * Per card: 0 closed, the uptime in ms at which it was picked while it turns, and -1 once it
     * is fully open and collected.
     */
    int[] item_open_time;


    /**
     * Number of lines stop() scores; spin() copies it from current_bet_lines_entered, so changing
     * the lines box during a spin does not change the result.
     */
    public int bet_line;

    public int total_winning_animation_time;

    /**
     * Makes the reel_state 0 count-up sound start only once per session; init clears it.
     */
    public boolean cash_in_sound_played;
    /**
     * Sum of the count-ups already finished for the current result; the win box shows it plus the
     * running count.
     */
    public long total_winning_count;

    /**
     * Set to current_coins_entered times current_bet_lines_entered wherever either of them
     * changes; spin() deducts it from the chips.
     */
    public int coins_played;                 // The amount of coins played on the this turn.

    /**
     * Time the latest result was scored or the bonus was paid; paint phases the blinking of lines
     * from it.
     */
    public int winning_time;

    /**
     * Reel state value from 0 to 7, as listed on the class; switchGameState sets it for states 2,
     * 6 and 7, and spin() for 3.
     */
    public int reel_state;
    public int canvas_state;            // 0: in game, 1: pay table, 2: bonus game.

    /**
     * -1 means none; keyReleased acts only when the released key matches it, so a release whose
     * press only closed a dialog does not reach the screen.
     */
    public int current_pressed_key;     // Key last pressed

    /**
     * When set, wheels stop in half-symbol steps; an odd stop leaves the centre row between two
     * symbols, so only the rows above and below it can hold a line symbol.
     */
    public boolean stop_at_blank;

    /**
     * Count of entries used in winning_lines_to_hilight after stop().
     */
    public int num_of_winning_lines;
    /**
     * Bit per payout line index that won in the last stop(); paint draws only these lines while
     * showing line wins.
     */
    public int winning_lines;

    /**
     * Set when the bonus payout starts its big-win animation; paint clears it once every copy has
     * left the screen, and reel_state 7 waits for that.
     */
    public boolean playing_bonus_animation;

    /**
     * Bit 0 is the menu button, bit 1 spin, bit 2 max bet; paint draws the pressed frame of each
     * button from these bits.
     */
    public int button_pressed_bitmask;  // Buttons currently pressed.

    /**
     * Coins per line, from 1 to machine_maxbet.
     */
    public int current_coins_entered;
    /**
     * Credits shown in the credits box during the reel_state 0 count-up.
     */
    public long current_tickling_credit;
    /**
     * Count-up rate: shown amount = rate times elapsed ms / 100; cashIn and startChipCount size it
     * so the count ends near a target time.
     */
    public long tickling_credit_per_frame;
    /**
     * Target of the running chip count-up, set by startChipCount.
     */
    public long current_max_chip_count;

    /**
     * Lines bet on, from 1 to machine_maxline.
     */
    public int current_bet_lines_entered;

    /**
     * Size of one symbol cell on screen in pixels, from the first symbol sheet or the positional
     * override applied in init.
     */
    public int symbol_w;
    public int symbol_h;

    /**
     * Free spins left; spin() takes one of these instead of charging chips, and the bonus payout
     * adds to it.
     */
    public int collected_free_spin;
    public long current_winning_with_bet_lines; // Winning money calculdated from the number of Bet Lines
    public long current_winning_with_scatter; // Winning money calculated for the Scatter
    /**
     * paint and processSpinning use it as the index into winning_pattern_scatter of the scatter
     * win being shown.
     */
    public int current_winning_scatter_symbol; // Scatter Symbol that has the largest rewards
    /**
     * startChipCount stores the uptime at which the count started here, and countingChip measures
     * from it.
     */
    public int chip_count_time;                // The total time to spend chip counting.
    /**
     * Uptime at which the current big-win animation started; paint derives size, rotation and
     * position from it.
     */
    int big_win_animation_time;
    /**
     * Bit per winning line, by its position in winning_lines_to_hilight, whose big-win animation
     * has yet to finish; paint holds on that line until its bit is cleared.
     */
    public int big_win_line_bitmask;
    /**
     * Same as big_win_line_bitmask, but per scatter win slot.
     */
    public int big_win_scatter_bitmask;

    /**
     * Set by stop() when a line or scatter pattern marked as a minigame won; it sends the result
     * to the bonus game.
     */
    public boolean win_bonus_game;
    /**
     * Multiplier applied to bonus values: coins times lines for a payout that scales with coins, 1
     * for a fixed one.
     */
    public int win_bonus_prize_multiplier;
    /**
     * Frame drawn for highlighted symbols; paint advances it from 2 and wraps it to 1 after each
     * cycle.
     */
    public int winning_animation_frame_index;

    /**
     * Makes the first-visit bonus dialog appear only once per canvas object.
     */
    public boolean entered_bonus_game_before;
    /**
     * Uptime of the previous paint, used for usage time tracking.
     */
    public int previous_paint_time;

    /**
     * Number of scatter wins found by stop(); with no line win it alone decides whether wins are
     * shown.
     */
    public int num_of_winning_by_scatter_symbol;
    public int pay_table_top_combo;             // index of the combination which is shown at the top of the paytable
    public int pay_talbe_num_of_rows_per_page;  // rows shown per page of the paytable
    /**
     * First bet column the pay table shows; renderPayTable reads values at this index plus the
     * column number.
     */
    public int pay_table_current_bet;
    /**
     * In the bonus screen, which half is shown when positional entry 169 is 1: 0 the title and
     * text, 1 the collected totals.
     */
    public int pay_table_page;

    public boolean counting_chip;           // True if currently chip counting
    public long current_chips;              // # of chips in play

    /**
     * Number built into machine-specific asset file names.
     */
    public int asset_id;
    /**
     * Highlighted bet box: -1 none, 0 the lines box, 1 the coins box.
     */
    public int cursor;


    /**
     * Per payout id, the credits a win pays; multiplied by the coins entered when payout_coinbet
     * is 0.
     */
    int payout_coinpaid[] = new int[128];
    /**
     * Per payout id, 0 for a payout that scales with coins entered, otherwise the coins per line
     * needed to qualify; stop() skips patterns whose value exceeds current_coins_entered.
     */
    int payout_coinbet[] = new int[128];
    /**
     * Per payout id, true when the payout starts the bonus game; such a pattern replaces a
     * higher-paying one on the same line.
     */
    boolean payout_minigame[] = new boolean[128];


    /**
     * Per pattern, the 1-based payout id; stop() uses id - 1 to index the payout arrays.
     */
    int payout_patterns_id[] = new int[256];
    /**
     * Per pattern, five entries: for a count pattern a list of accepted symbols ended by 0, for an
     * exact pattern one symbol per wheel with -1 for any, and for a scatter pattern the symbol in
     * entry 0.
     */
    int payout_patterns[][];
    /**
     * Minimum number of wheels that must show an accepted symbol; 0 makes the pattern an exact
     * per-wheel match.
     */
    short payout_patterns_symbol_count[];
    /**
     * When true, stop() ends the count at the first wheel that misses, so only a run starting at
     * the leftmost wheel counts.
     */
    boolean payout_patterns_symbol_count_lr_order[]; // true if it's left to right, false otherwise
    /**
     * Minimum number of visible scatter symbols; 0 means the pattern is not a scatter.
     */
    short payout_patterns_scatter[];

    /**
     * A positive value is a 1-based icon frame, -1 to -5 select the pay_table_any_one, any_two,
     * any_three, any_four and any_mix images, and 0 is an empty cell.
     */
    int payout_table_symbol[][];                   // The middle column display - the payout symbols
    /**
     * A positive value is drawn as a number, -1 as the wild image and -2 as the bonus image; 0
     * draws nothing.
     */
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


    /**
     * Ends the session at this machine: converts the wager gathered since the last conversion into
     * reward points, then hands every chip and leftover coin back to the bankroll.
     */
    public void cashOut() {
        applet.currently_cashed_in_at_machine = false;

        int unpaid_rewards;

        // The rewards percentage is in hundredths of a percent: a 5000 wager at 150 gives 5000 *
        // 150 / 10000 = 75 points, and a result below 1 leaves the wager in place to carry over to
        // a later conversion.
        unpaid_rewards = (applet.total_wage_not_conveted_to_rcs * applet.casino_data_rewards_percentage[applet.casino_current_machine]) / 10000;

        if (unpaid_rewards > 0) {
            // At least one reward point earned.  Bank it in for the player.
            applet.achievements_available_reward_points += unpaid_rewards; applet.achievements_last_reward_points += unpaid_rewards;

            // Discard the wager left over after the conversion to RCs
            applet.total_wage_not_conveted_to_rcs = 0;
        }

        // Chips and money go back as one sum: played money already equals chips times coin value,
        // kept in step by spin(), stop() and switchGameState(7), and unplayed money is the
        // remainder cashIn() could not turn into a chip.
        current_chips = 0;
        applet.current_bankroll = applet.current_played_money + applet.current_unplayed_money;
        applet.current_played_money = applet.current_unplayed_money = 0;
    }


    /**
     * Starts a session by turning as much bankroll as possible into whole chips of the machine's
     * coin value and keeping the remainder aside: a bankroll of 1234 with a coin of 5 gives 246
     * chips, 1230 played money and 4 unplayed.
     */
    public void cashIn() {
        applet.currently_cashed_in_at_machine = true;

        current_chips = (applet.current_bankroll / applet.casino_data_machine_coin[applet.casino_current_machine]);
        applet.current_played_money = current_chips * applet.casino_data_machine_coin[applet.casino_current_machine];

        applet.current_unplayed_money = (int) (applet.current_bankroll % applet.casino_data_machine_coin[applet.casino_current_machine]);

        // Money is now being played.

        applet.current_bankroll = 0;

        // Sizes the reel_state 0 count-up to take about 1500 ms: with 246 chips the rate is 24600
        // / 1500 = 16, showing 240 at 1500 ms and reaching 246 shortly after; 15 chips or fewer
        // keep rate 1, one chip per 100 ms.
        tickling_credit_per_frame = 1;
        if (1500 < current_chips * 100) {
            tickling_credit_per_frame = (current_chips * 100) / 1500;
        }
    }


    /**
     * Acts on a key or touch-hotspot release matched against the press remembered by keyPressed:
     * it toggles the pay table, leaves for the menu, handles bonus picks and the VIP tab, moves
     * the pay table, and spins or places a max bet. Ids 10004, 10005, 10008, 11000 and up, 11103
     * and 49 are the ids the render methods in this class register as touch hotspots.
     */
    @Override
    public void keyReleased(int key_index) {

        // pass the key to the open dialog, if any
        if (applet.dialogs.size() != 0) {
            ((GS60_DialogBox) applet.dialogs.firstElement()).keyPressed(key_index);
            // While a dialog is open it receives the key and nothing else reacts to it.
            return;
        }

        // Any release clears the button highlights set by keyPressed or touchEvent.
        button_pressed_bitmask = 0;

        if (current_pressed_key == key_index) {
            current_pressed_key = -1;

            // Pay table button
            if (key_index == 10008) {


                boolean can_tap_slot_key;

                // Without positional data the key is allowed; with it, entry 170 must be 1.
                can_tap_slot_key = applet.positional_data == null ? true : applet.positional_data[0][170] == 1;

                if (can_tap_slot_key && !vip_tab_open) {
                    if (canvas_state == 1) {
                        // Pop the pay table off, then go the normal mode...
                        canvas_state = 0;
                    } else {
                        applet.UsageTracking_Increment(0, 3018, 1);

                        canvas_state = 1;
                        // Opening shows the bet column matching the current bet: 3 coins per line
                        // opens column 2, and 0 coins falls back to column 0.
                        pay_table_current_bet = (current_coins_entered == 0 ? 0 : current_coins_entered - 1);
                    }
                }
            }

            // Menu and ESC key
            else if (key_index == 2 || key_index == 3) {

                boolean can_tap_menu_key;

                can_tap_menu_key = applet.positional_data == null ? true : applet.positional_data[0][170] == 1;

                // With entry 170 equal to 1 the menu key only works from the game screen;
                // otherwise it works from any screen, including the pay table and bonus screens.
                if (canvas_state == 0 || !can_tap_menu_key) {

                    // Sounds stop and the chips are cashed out before menu 26 opens, so the chips
                    // are back in the bankroll when the menu appears.
                    applet.m_GS60_SoundMgr.StopAll();

                    cashOut();

                    applet.menu_mgr.ActivateMenu(26);
                }
            }

            // Bonus game

            if (canvas_state == 2) {

                // In the bonus screen the tab hotspot sends key 49, which equals '1' and closes an
                // open tab; '3' unlocks the machine the tab offered.
                if (vip_tab_open) {

                    if (key_index == '1') {
                        vip_tab_open = false;
                    } else {
                        if (key_index == (int) '3' && slot_available_on_tab_to_unlock != -1) { // Unlock a machine

                            // Cashes out before switching machines, since the chips were bought at
                            // the current machine's coin value.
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
                        // Key 11103 comes from the hotspot paint places over the bonus text area
                        // when entry 169 is 1, flipping between its two halves.
                        pay_table_page = 1 - pay_table_page; // Bonus Selector
                    }
                }


                // If nothing being turned over, and we've pressed a bonus item
                if (there_is_turning_card == false) {
                    // Card hotspots use 11000 plus the card index; the range check rejects ids
                    // beyond the grid.
                    if (key_index >= 11000 && key_index < 11000 + (bonus_width * bonus_height)) {
                        int index = key_index - 11000;

                        // An already picked card is ignored, so each card pays at most once.
                        if (((bonus_item_state_bitmask >> index) & 1) == 0) {
                            there_is_turning_card = true;

                            // Either way the screen switches to the totals half; a bust also cuts
                            // the other sounds before its own plays.
                            if (bonus_types[item_types[index]] == 0) {
                                pay_table_page = 1;
                                applet.m_GS60_SoundMgr.StopAll();
                                applet.m_GS60_SoundMgr.Play(applet.Sound_BonusGameBust, 30, 0);
                            } else {
                                pay_table_page = 1;
                                applet.m_GS60_SoundMgr.Play(applet.Sound_BonusGamePickItem, 30, 0);
                            }

                            // Marking the bit and storing the pick time starts the turn animation;
                            // paint collects the prize when the animation reaches its fifth frame,
                            // 500 ms later.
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
                        // Bet columns wrap forward: with machine_maxbet 5, column 4 moves to 0.
                        pay_table_current_bet = (pay_table_current_bet + 1) % machine_maxbet;
                    } else if (key_index == 10004) {
                        // Adding machine_maxbet before subtracting keeps the operand non-negative,
                        // since Java's % keeps the sign of its left side: column 0 moves back to
                        // (0 + 5 - 1) % 5 = 4.
                        pay_table_current_bet = (pay_table_current_bet + machine_maxbet - 1) % machine_maxbet;
                    }
                }

                // Increment/decrement paytable by one line
                if (key_index == 10006) {
                    // Keys 10006 and 10007 move pay_table_top_combo by one row, keeping a full
                    // page of pay_talbe_num_of_rows_per_page rows inside the table.
                    if (pay_table_top_combo > 0)
                        --pay_table_top_combo;
                } else if (key_index == 10007) {
                    if (pay_table_top_combo + pay_talbe_num_of_rows_per_page < num_of_payout_table_rows)
                        ++pay_table_top_combo;
                }

                // Else, figure out which button was just pressed...
                if (canvas_state == 0) {
                    // Betting keys act only when the reels are ready, idle or showing line wins,
                    // not while spinning, counting credits in, showing scatters or in the bonus
                    // flow.
                    if (reel_state == 2 || reel_state == 1 || reel_state == 4) {
                        if (key_index == 1) {
                            // Spin
                            if ((coins_played > 0 && coins_played <= current_chips) || collected_free_spin > 0) {
                                spin();
                            } else {
                                // With no chips left the spin is replaced by a cash-out and the
                                // get-more-chips menu 227; the return skips the rest of the
                                // handler.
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

                                    // Some chips but not enough for the bet: a dialog with
                                    // external text 153 is queued and the bet stays as it is.
                                    applet.menu_mgr.sb_large.setLength(0);
                                    applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large, 0, 153);

                                    applet.dialogs.addElement(new GS60_DialogBox(applet, applet.menu_mgr.sb_large.toString(), 3, false, 0));
                                    applet.dialog_needs_repaint = true;
                                }
                            }
                        } else if (key_index == 4) {
                            // Max bet: bet the most coins on the most lines, then spin

                            current_coins_entered = machine_maxbet; current_bet_lines_entered = machine_maxline;
                            // Max bet starts from the largest bet, machine_maxbet coins on
                            // machine_maxline lines.
                            coins_played = current_coins_entered * current_bet_lines_entered;

                            // The bet only shrinks when chips exist but fall short; with zero
                            // chips the spin request below handles the refusal, and during free
                            // spins the max bet is kept since nothing is charged.
                            if (current_chips > 0 && coins_played > current_chips && collected_free_spin == 0) {

                                // If this pattern exceeds the cash in amount
                                // Then see if there's a replacement that doesn't go overboard.

                                int temp_coins_entered;
                                int temp_betlines_entered;

                                // Reset, since we don't have enough money for what we really wanted...
                                temp_coins_entered = 1;
                                temp_betlines_entered = 1;

                                // The search keeps the affordable bet with the smallest leftover,
                                // and because ties replace the earlier pick while lines count
                                // down, the fewest lines win a tie. With 9 lines, 5 coins and 23
                                // chips it picks 7 lines times 3 coins, leftover 2; with 20 chips,
                                // 5 times 4 and 4 times 5 tie and 4 lines times 5 coins is kept.
                                long smallest_diff = 999999;

                                // Find the bet closest to, but not above, the available chips
                                for (int line = machine_maxline; line >= 1; line--) {
                                    for (int coin = machine_maxbet; coin >= 1; coin--) {

                                        int total_pay = line * coin;
                                        long diff = current_chips - total_pay;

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

                            // Counts the max-bet press in usage tracking under an id derived from
                            // the machine's rewards item id.
                            applet.UsageTracking_Increment(0, applet.rewards_item_id[0][applet.casino_current_machine] + 13000 - 7000, 1);
                            // Sends key 1 through applet.propagateKeyPressedAndReleased so that
                            // the bet just set is followed by a spin request.
                            applet.propagateKeyPressedAndReleased(1);

                        }
                    }

                    // VIP tab
                    if (vip_tab_open) {
                        // Unlock from the game screen works as in the bonus screen: cash out,
                        // remember the machine being left, select the offered one and open menu
                        // 25.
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


                    // Key 49 is the VIP tab hotspot id; it toggles the tab except while the pay
                    // table is open.
                    if (key_index == 49 && canvas_state != 1) { // Open VIP tab
                        vip_tab_open = !vip_tab_open;
                        if (vip_tab_open) {
                            applet.UsageTracking_Increment(0, 3009, 1);
                            // Opening the tab restarts the lock animation from its first frame,
                            // playing forward.
                            applet.lock_direction = 1;  // make it go forward
                            applet.lock_current_frame = 0; // make sure it animates from the first frame
                            applet.last_lock_animation_time = (int) SystemClock.uptimeMillis();
                        }
                    }

                }
            }
        }
    }


    /**
     * Records a key press for keyReleased and lights the matching HUD button; a press while a
     * dialog is open only removes the first dialog in the list.
     */
    @Override
    public void keyPressed(int key_index) {
        if (applet.dialogs.size() != 0) {
            applet.dialog_needs_repaint = true; // Repaints when a dialog is removed
            // The press is consumed without updating current_pressed_key, so the release that
            // follows acts only if that key was already the one recorded.
            applet.dialogs.removeElementAt(0);
            return;
        }

        current_pressed_key = key_index;

        if (key_index == 2 || key_index == 3) {
            // Menu and back keys light the menu button at any time; spin and max bet light only in
            // the states where keyReleased will accept them.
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
        // Every wheel in this frame is moved by the same uptime sample, so the wheels stay in
        // step.
        int now = (int) SystemClock.uptimeMillis();
        // Speed changes are measured from the time spin() started the reels, counted in whole
        // machine_wheel_rate ticks.
        int speed_elapsed = now - last_speed_update_time;
        int offset_elapsed = now - last_offset_update_time;

        for (int i = 0; i < machine_wheels; i++) {
            // Strip length in pixels, used to wrap the offset: 20 symbols of height 100 give 2000.
            int length = wheels_length[i] * symbol_h;

            if (((running_bits >> i) & 1) != 0) {
                // A slow wheel stops once it has travelled past two symbol heights (four for the
                // last wheel) plus reel_stop_delay, or once its offset reaches the stop row; with
                // stop_at_blank the row is measured in half symbols, so stop 7 at height 100
                // matches offsets 350 to 399, and without it offsets 700 to 799.
                if (((running_slow_bits >> i) & 1) != 0) {
                    // Stop once the wheel travelled far enough in slow motion or reached its stop position
                    if (wheels_run_in_slow[i] > (i == machine_wheels - 1 ? symbol_h * 4 : symbol_h * 2) + reel_stop_delay[i]
                            || (wheels_offset[i] / symbol_h == wheels_stop[i] && !stop_at_blank)
                            || (wheels_offset[i] * 2 / symbol_h == wheels_stop[i] && stop_at_blank)) {
                        // The last wheel's stop silences the spinning sound before the stop sound
                        // plays.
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
                            // The stopping wheel snaps to its exact stop plus positional entry 96
                            // pixels, and its over bit keeps it listed for one more frame, in
                            // which the branch below removes that extra shift.
                            running_over_bits |= 1 << i;
                            wheels_offset[i] = (applet.positional_data != null ? applet.positional_data[0][96] : 1)
                                    + symbol_h * wheels_stop[i] / (stop_at_blank ? 2 : 1);
                            running_bits &= ~(1 << i);

                            if (i < machine_wheels - 1) {
                                // The next wheel counts its slow travel from now; until this point
                                // it held -1 and could not reach its distance limit, so wheels
                                // stop from left to right.
                                wheels_run_in_slow[i + 1] = 0;
                            }
                        }
                    }
                } else if (speed_elapsed > machine_wheel_rate) {
                    // Speed changes while the wheel speeds up or while it is above the slow floor
                    // of symbol_h times 4915 in 14-bit fixed point, about 0.3 symbol heights per
                    // tick; for height 100 that is 491500, just under 30 pixels per tick.
                    if ((wheels_speed[i] > (machine_wheels == 3 ? (int) ((symbol_h << 14) * 4915L >> 14)
                            : (int) ((symbol_h << 14) * 4915L >> 14)) && wheels_accel[i] < 0) || wheels_accel[i] > 0) {
                        // The change is accel times the whole ticks since spin() started, so a
                        // slowing wheel loses speed faster the longer it runs.
                        wheels_speed[i] += (int) (((long) ((speed_elapsed / machine_wheel_rate) << 14) * wheels_accel[i]) >> 14);
                    }

                    // Slowed down enough: switch the wheel to slow motion
                    if (wheels_accel[i] < 0 && wheels_speed[i] <= (machine_wheels == 3
                            ? (int) ((symbol_h << 14) * 4915L >> 14) : (int) ((symbol_h << 14) * 4915L >> 14))) {
                        // A wheel enters slow motion once; wheel 0 starts counting its slow travel
                        // at 0, the others at -1 until their left neighbour stops.
                        if (((running_slow_bits >> i) & 1) == 0) {
                            running_slow_bits |= 1 << i;

                            if (i == 0) {
                                wheels_run_in_slow[i] = 0;
                            } else {
                                wheels_run_in_slow[i] = -1;
                            }
                        }

                        // Clamping to the floor makes every slow wheel creep to its stop at the
                        // same rate.
                        wheels_speed[i] = machine_wheels == 3 ? (int) ((symbol_h << 14) * 4915L >> 14)
                                : (int) ((symbol_h << 14) * 4915L >> 14);
                    }
                }

                if (((running_bits >> i) & 1) != 0 && offset_elapsed > machine_wheel_rate) {
                    // Distance moved is whole ticks times speed with both 14-bit scales dropped: 2
                    // ticks at 491500 give 983000 >> 14 = 59 pixels.
                    int space = (int) (((long) ((offset_elapsed / machine_wheel_rate) << 14) * wheels_speed[i]) >> 14) >> 14;
                    wheels_offset[i] += space;

                    // Slow travel only accumulates once the wheel may count it, that is, not while
                    // it holds -1.
                    if (((running_slow_bits >> i) & 1) != 0 && wheels_run_in_slow[i] != -1) {
                        wheels_run_in_slow[i] += space;
                    }

                    // Wraps the offset into one strip length so it keeps indexing valid positions.
                    if (wheels_offset[i] >= length) {
                        wheels_offset[i] %= length;
                    }
                }
            } else if (((running_over_bits >> i) & 1) != 0) {
                // The frame after a wheel stops, its offset loses the entry 96 shift and settles
                // exactly on the stop row.
                running_over_bits &= ~(1 << i);
                wheels_offset[i] = symbol_h * wheels_stop[i] / (stop_at_blank ? 2 : 1);
            }
        }

        // The offset clock only advances when a move was applied, so short frames add up until a
        // whole tick has passed.
        if (offset_elapsed > machine_wheel_rate) {
            last_offset_update_time = now;
        }

        // All wheels stopped
        if (running_bits == 0 && running_over_bits == 0) {
            // This block runs only once no wheel is running and the final settle frame has been
            // taken; the highlight is cleared before scoring.
            current_hilighted_winning_line = -1;
            // stop() credits any winnings to current_chips immediately; the states that follow
            // only animate and count them.
            stop();
            applet.m_GS60_SoundMgr.StopAll();

            // A result with no credits and no scatter win goes straight to idle, or to the bonus
            // game when a bonus pattern won without paying.
            if (current_winning <= 0 && num_of_winning_by_scatter_symbol <= 0) {
                if (win_bonus_game) {
                    switchGameState(6);
                } else {
                    switchGameState(2);
                }
            } else {
                // Win display starts at animation frame 2 with all of its timers restarted.
                winning_animation_frame_index = 2;
                last_winning_line_update_time = now;
                last_speed_update_time = now;
                winning_time = now;

                if (current_winning_with_bet_lines > 0) {
                    // Line wins count up over 2000 ms while the first winning line is highlighted,
                    // and a big win on that line starts at once.
                    startChipCount(current_winning_with_bet_lines, 2000);
                    reel_state = 4;
                    current_hilighted_winning_line = 0;

                    if ((big_win_line_bitmask & 1) == 1) {
                        initBigWinAnimation();
                    }
                } else {
                    if (current_winning_with_scatter > 0) {
                        // Without line wins a scatter payout counts up over one animation cycle,
                        // frames 2 to the last, while reel_state 5 shows the first scatter.
                        startChipCount(current_winning_with_scatter, symbol_frame_rate * (machine_symbol_animation_frames - 2));
                    } else {
                        // A scatter that pays nothing only plays the win sound.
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

	/**
	 * Draws the bonus screen's text area: the title box and description, then three columns with
	 * the chips, free spins and VIP points collected so far. When positional entry 169 is 1 the
	 * two parts share the space, pay_table_page 0 showing the text and 1 the totals; otherwise
	 * both are drawn.
	 */
	public void renderBonusGame()
	{
		int r_x = 0;
		// Content starts just below the title bar.
		int r_y = ingame_title_bg.getHeight();

		applet.slot_font_bonus_text.SetFontAndColor( 0, 0, 0 );

		// Positional data entry 169 set to 1 splits the bonus screen over two pay table pages
		if( payout_minigame_title != null )
			if( (applet.positional_data != null ? applet.positional_data[ 0 ][ 169 ] : 1) != 1 || pay_table_page == 0 )
			{
				// Box width is the title's width plus entry 207 of padding on each side.
				int title_text_w = applet.GetStringWidth(payout_minigame_title) + 2*(applet.positional_data != null ? applet.positional_data[ 0 ][ 207 ] : 1);
	
				// The lazy-load pattern used throughout this class: create the image once, and
				// load it again whenever releaseAssets has unloaded it.
				if( bonus_title_box == null || !bonus_title_box.isLoaded() )
				{
					if( bonus_title_box == null )
					{
						bonus_title_box = new GS60_Android_Image();
					}
					bonus_title_box.LoadImage( "/bonus_titlebox.png" );
				}
				int img_w = bonus_title_box.getWidth();
				int img_h = bonus_title_box.getHeight();
	
				applet.DrawExpandingBoxEx(bonus_title_box,
						(applet.dph_screen_w__use_macro_instead - title_text_w)/2, r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 206 ] : 1),
						title_text_w, (applet.positional_data != null ? applet.positional_data[ 0 ][ 209 ] : 1),
						img_w, img_h, img_w/3, img_h/3, 1 );
	
				// Shift binds looser than addition, so r_x + width >> 1 is (r_x + width) / 2, the
				// screen centre here since r_x is 0.
				applet.DrawString(payout_minigame_title, r_x + applet.dph_screen_w__use_macro_instead>>1,
						r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 206 ] : 1) + (applet.positional_data != null ? applet.positional_data[ 0 ][ 208 ] : 1), 1 );
			}

		if(payout_minigame_text != null)
			if( (applet.positional_data != null ? applet.positional_data[ 0 ][ 169 ] : 1) != 1 || pay_table_page == 0 )
				applet.DrawWrappedText(true, payout_minigame_text,
						r_x + applet.dph_screen_w__use_macro_instead>>1, r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 210 ] : 1),
						applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead, 0, 0, applet.GetFontHeight()>>1, 0, 1, -1);

		if( (applet.positional_data != null ? applet.positional_data[ 0 ][ 169 ] : 1) != 1 || pay_table_page == 1 )
		{
			// Entry 213 is the side margin: the left column sits at it and the right column the
			// same distance in from the right edge.
			r_x = (applet.positional_data != null ? applet.positional_data[ 0 ][ 213 ] : 1);

			applet.DrawString("Credit", (applet.positional_data != null ? applet.positional_data[ 0 ][ 213 ] : 1), r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 211 ] : 1), 1 );
			applet.DrawString("Free Spin", applet.dph_screen_w__use_macro_instead/2, r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 211 ] : 1), 1 );
			applet.DrawString("VIP", applet.dph_screen_w__use_macro_instead - r_x, r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 211 ] : 1), 1 );

			// The counts sit entry 212 below the column labels.
			r_y += (applet.positional_data != null ? applet.positional_data[ 0 ][ 212 ] : 1);

			if( bonus_prizes == null || !bonus_prizes.isLoaded() )
			{
				if( bonus_prizes == null )
					bonus_prizes = new GS60_Android_Image();
				bonus_prizes.LoadImage( "/bonus_prizes.png" );
			}
			// The prize sheet is a 4 x 2 grid of frames
			int prize_img_w = bonus_prizes.getWidth() / 4;
			int prize_img_h = bonus_prizes.getHeight() / 2;

			applet.menu_mgr.sb_large.setLength( 0 );
			applet.menu_mgr.sb_large.append( bonus_current_collected_chips );

			// Each icon is drawn at the height from its positional entry and a width that keeps a
			// frame's proportions: a 40 by 30 frame at height 24 becomes 32 wide.
			int prize_render_h = (applet.positional_data != null ? applet.positional_data[ 0 ][ 218 ] : 1);
			int prize_render_w = (applet.positional_data != null ? applet.positional_data[ 0 ][ 218 ] : 1) * prize_img_w / prize_img_h;
			// Places the count and icon so the pair is centred on the left column, moving left by
			// half of entry 214 plus the icon width.
			r_x = (applet.positional_data != null ? applet.positional_data[ 0 ][ 213 ] : 1) - ((applet.positional_data != null ? applet.positional_data[ 0 ][ 214 ] : 1) + prize_render_w)/2;

			applet.DrawString(applet.menu_mgr.sb_large.toString(), r_x, r_y, 1);
			// The icon starts half the text width plus entry 214 to the right of where the count
			// was drawn; corners are then passed top-left, top-right, bottom-left, bottom-right,
			// followed by the source rectangle, and column 3 of the prize sheet is the column
			// paint uses for bonus type 3, chips.
			r_x += (applet.positional_data != null ? applet.positional_data[ 0 ][ 214 ] : 1) + applet.GetStringWidth(applet.menu_mgr.sb_large.toString())/2;
			// Coordinates are passed in 14-bit fixed point
			bonus_prizes.DrawScaledSubImage( r_x<<14,r_y<<14,r_x + prize_render_w<<14,r_y<<14,
					r_x<<14,r_y + prize_render_h<<14,r_x + prize_render_w<<14,r_y + prize_render_h<<14,
					prize_img_w*3<<14,0,prize_img_w<<14,prize_img_h<<14,16777215,0 );

			applet.menu_mgr.sb_large.setLength( 0 );
			applet.menu_mgr.sb_large.append( bonus_current_collected_spins );

			prize_render_h = (applet.positional_data != null ? applet.positional_data[ 0 ][ 219 ] : 1);
			prize_render_w = (applet.positional_data != null ? applet.positional_data[ 0 ][ 219 ] : 1) * prize_img_w / prize_img_h;
			// Free spins are centred on the screen middle.
			r_x = applet.dph_screen_w__use_macro_instead/2 - prize_render_w/2;

			applet.DrawString(applet.menu_mgr.sb_large.toString(), r_x, r_y, 1);
			r_x += (applet.positional_data != null ? applet.positional_data[ 0 ][ 215 ] : 1) + applet.GetStringWidth(applet.menu_mgr.sb_large.toString())/2;
			// Column 1 of the prize sheet is the one paint uses for bonus type 1, free spins.
			bonus_prizes.DrawScaledSubImage( r_x<<14,r_y<<14,r_x + prize_render_w<<14,r_y<<14,
					r_x<<14,r_y + prize_render_h<<14,r_x + prize_render_w<<14,r_y + prize_render_h<<14,
					prize_img_w*1<<14,0,prize_img_w<<14,prize_img_h<<14,16777215,0 );

			applet.menu_mgr.sb_large.setLength( 0 );
			applet.menu_mgr.sb_large.append( bonus_current_collected_VIP );
			
			// The VIP card image is shared with the applet's menu, so it is loaded into that
			// field.
			if( applet.menu_tab_vip_card == null || !applet.menu_tab_vip_card.isLoaded() )
			{
				if( applet.menu_tab_vip_card == null )
					applet.menu_tab_vip_card = new GS60_Android_Image();

				applet.menu_tab_vip_card.LoadImage( "/tab_vip_card.png" );
			}
			// The VIP column mirrors the chips column from the right edge.
			r_x = applet.dph_screen_w__use_macro_instead-(applet.positional_data != null ? applet.positional_data[ 0 ][ 213 ] : 1);
			r_x -= ((applet.positional_data != null ? applet.positional_data[ 0 ][ 216 ] : 1) + applet.menu_tab_vip_card.getWidth())/2;

			applet.DrawString(applet.menu_mgr.sb_large.toString(), r_x, r_y, 1);
			applet.menu_tab_vip_card.DrawImage(r_x + (applet.positional_data != null ? applet.positional_data[ 0 ][ 216 ] : 1) + applet.GetStringWidth(applet.menu_mgr.sb_large.toString())/2, r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 217 ] : 1), 16777215, 0 );
		}
	}
	/**
	 * Draws the pay table inside paytable_y to paytable_y + paytable_height: an optional popup
	 * frame with a title hotspot, then either style 0 stripes with bet columns and arrows or style
	 * 1 cells two to a row. Images are clipped by hand: each element computes its visible top (sw
	 * or sy) and visible height (sh) and draws only that slice. DrawSubImage is called with a clip
	 * rectangle followed by the image origin, so moving the origin left by frame times width
	 * selects a frame in a sheet.
	 */
	public void renderPayTable() {
		// The bottom limit is fixed before style 0 moves paytable_y down past the header stripe.
		final int y_max = paytable_y + paytable_height;
		// Calculate the dimensions
		int icon_h = pay_table_icons.getHeight();
		int icon_w = pay_table_icons.getWidth() / (machine_symbol_num + paytable_extra_icon);

		// The popup frame and its title are drawn only in the popup layout, entry 170 equal to 1.
		if ((applet.positional_data != null ? applet.positional_data[0][170] : 1) == 1) {
			int dw;
			if (paytable_style == 0) {
				// Style 0 frames the stripe width plus entry 173 on each side; style 1 uses the
				// width in entry 171.
				dw = (applet.positional_data != null ? applet.positional_data[0][173] : 1) * 2 + pay_table_stripe.getWidth();
			} else {
				dw = applet.positional_data != null ? applet.positional_data[0][171] : 1;
			}
			if (applet.popup_frame == null) {
				applet.popup_frame = new GS60_Android_Image();
			}
			applet.popup_frame.LoadImage("/popup_frame.png");
			int sw = applet.popup_frame.getWidth();
			int sh = applet.popup_frame.getHeight();
			if ((pay_table_text == null) || !pay_table_text.isLoaded()) {
				if (pay_table_text == null)
				pay_table_text = new GS60_Android_Image();
				pay_table_text.LoadImage("/paytable_text.png");
			}
			int x = (applet.dph_screen_w__use_macro_instead - dw) / 2;
			// The frame starts entry 173 plus the title image's height above the table area.
			int y = paytable_y - (applet.positional_data != null ? applet.positional_data[0][173] : 1) - pay_table_text.getHeight();
			applet.DrawExpandingBoxEx(applet.popup_frame, x, y, dw, paytable_height + pay_table_text.getHeight() + 2 * (applet.positional_data != null ? applet.positional_data[0][173] : 1), sw, sh, sw / 3, sh / 3, 1);
			x += applet.positional_data != null ? applet.positional_data[0][166] : 1;
			y += applet.positional_data != null ? applet.positional_data[0][167] : 1;
			pay_table_text.DrawImage(x, y, 0xFFFFFF, 0);
			// The title image is registered with key 10008, the key keyReleased uses to toggle the
			// pay table.
			applet.Touchscreen_HotspotRegistry_AddHotspot(x, y, pay_table_text.getWidth(), pay_table_text.getHeight(), 10008, 0x18);
		}

		if (paytable_style == 0) { // Stripes
			int num_of_bets;
			// Entry 168 fixes the number of bet columns; 0 means one per possible coin count.
			if ((applet.positional_data != null ? applet.positional_data[0][168] : 1) == 0) {
				num_of_bets = machine_maxbet;
			} else {
				num_of_bets = applet.positional_data != null ? applet.positional_data[0][168] : 1;
			}
			int canvas_w = pay_table_stripe.getWidth(); // Width of a single stripe
			// The stripe image holds two bands of stripe_h: the top band is the bet header drawn
			// next, the bottom band the row background.
			int stripe_h = pay_table_stripe.getHeight() >> 1; // half of the stripe image height

			paytable_x = (applet.dph_screen_w__use_macro_instead - canvas_w) >> 1;
			pay_table_stripe.DrawSubImage(paytable_x, paytable_y, canvas_w, stripe_h, paytable_x, paytable_y, 0xFFFFFF, 0);
			//Render Bet Number Bar
			applet.NoClip();
			if ((pay_table_bets == null) ||
					!pay_table_bets.isLoaded()) {
				if (pay_table_bets == null)
				pay_table_bets = new GS60_Android_Image();
				pay_table_bets.LoadImage("/paytable_bets.png");
			}
			// The bet number sheet holds five frames side by side.
			int tw2 = pay_table_bets.getWidth() / 5;
			int th2 = pay_table_bets.getHeight();
			// Column width splits what is left of the stripe after the entry 148 symbol area: 300
			// wide with entry 148 at 150 and 3 bets gives 50.
			int fj = (canvas_w - (applet.positional_data != null ? applet.positional_data[0][148] : 1)) / num_of_bets;
			int x = paytable_x + (applet.positional_data != null ? applet.positional_data[0][148] : 1) + ((fj - tw2) >> 1);
			int y = paytable_y + (applet.positional_data != null ? applet.positional_data[0][149] : 1);
			for (int i = 0 ; i < num_of_bets ; ++i) {
				// Column i shows bet frame pay_table_current_bet + i, so the header follows the
				// bet chosen with the arrows.
				pay_table_bets.DrawSubImage(x, y, tw2, th2, x - (pay_table_current_bet + i) * tw2, y, 0xFFFFFF, 0);
				applet.NoClip();
				x += fj;
			}

			if ((applet.positional_data != null ? applet.positional_data[0][170] : 1) == 1) {
				// x now points at the last column, and the arrows are placed on either side of it.
				x -= fj;
				// Render the arrows
				if ((pay_table_h_arrows == null) || !pay_table_h_arrows.isLoaded()) {
					if (pay_table_h_arrows == null)
					pay_table_h_arrows = new GS60_Android_Image();
					pay_table_h_arrows.LoadImage("/menu_h_arrows.png");
				}//if ((pay_table_h_arrows == null)
				// Alternates between the arrow sheet's two rows every 500 ms, making the arrows
				// blink.
				int flip = (int)(SystemClock.uptimeMillis() & 0x7FFFFFFF) % 1000 < 500 ? 1 : 0;
				int w = pay_table_h_arrows.getWidth() / 2;
				int h = pay_table_h_arrows.getHeight() / 2;
				pay_table_h_arrows.DrawSubImage(x - w - (applet.positional_data != null ? applet.positional_data[0][157] : 1), y + (th2 - h) / 2,	w, h, x - w - (applet.positional_data != null ? applet.positional_data[0][157] : 1), (th2 - h) / 2 + y - flip * h, 0xFFFFFF, 0);
				applet.NoClip();
				// Touch areas extend rp pixels beyond each arrow on every side.
				int rp = 4;
				// The left arrow sends 10004, the previous bet column, and the right one 10005,
				// the next.
				applet.Touchscreen_HotspotRegistry_AddHotspot(x - w - (applet.positional_data != null ? applet.positional_data[0][157] : 1) - rp, (th2 - h) / 2 + y - rp, w + 2 * rp, h + 2 * rp, 10004, 0x18);

				pay_table_h_arrows.DrawSubImage(x + tw2 + (applet.positional_data != null ? applet.positional_data[0][157] : 1), y + (th2 - h) / 2,	w, h, (applet.positional_data != null ? applet.positional_data[0][157] : 1) + x + tw2 - w, (th2 - h) / 2 + y - flip * h, 0xFFFFFF, 0);
				applet.NoClip();
				applet.Touchscreen_HotspotRegistry_AddHotspot((applet.positional_data != null ? applet.positional_data[0][157] : 1) + x + tw2 - rp, (th2 - h) / 2 + y - rp, w + 2 * rp, h + 2 * rp, 10005, 0x18);
			}

			//Render combos
			int combo = paytable_offset / stripe_h;
			// combo rows start below the bet number bar
			paytable_y += stripe_h;
			// First row that can show: with paytable_offset 130 and stripe_h 50 it is row 2, drawn
			// starting 30 pixels above the area and clipped.
			y = paytable_y + combo * stripe_h - paytable_offset;
			for ( ; (y < y_max) && (combo < num_of_payout_table_rows) ; ++combo, y += stripe_h) {
				// Render the background box
				int sw = y < paytable_y ? paytable_y : y;
				// Clipping example: with the area top at 200, a row at 170 and a 50-pixel stripe,
				// drawing starts at 200 with height 50 - 200 + 170 = 20.
				int sh = y < y_max - stripe_h ? ((y < paytable_y) ? (stripe_h - paytable_y + y) : stripe_h) : (y_max - y);
				pay_table_stripe.DrawSubImage(paytable_x, sw, canvas_w, sh, paytable_x, y - stripe_h, 0xFFFFFF, 0);
				applet.NoClip();
				//Render symbols
				sw = 0;
				// This first pass measures the total width and count of symbol images in the row
				// so the gaps can be even.
				int sn = 0;
				for (int i = 0 ; i < machine_wheels ; ++i)
					if (payout_table_symbol[combo][i] != 0) {
						++sn;
						if (payout_table_symbol[combo][i] > 0)
							sw += icon_w;
						else if (payout_table_symbol[combo][i] == -1)
							sw += pay_table_any_one.getWidth();
						else if (payout_table_symbol[combo][i] == -2)
							sw += pay_table_any_two.getWidth();
						else if (payout_table_symbol[combo][i] == -3)
							sw += pay_table_any_three.getWidth();
						else if (payout_table_symbol[combo][i] == -4)
							sw += pay_table_any_four.getWidth();
						else if (payout_table_symbol[combo][i] == -5)
							sw += pay_table_any_mix.getWidth();
					}//for (int i = 0 ;
				// Spreads the rest of the entry 148 area over sn + 1 gaps: 150 wide with three
				// 30-pixel icons gives (150 - 90) / 4 = 15.
				int gap = ((applet.positional_data != null ? applet.positional_data[0][148] : 1) - sw) / (sn + 1);

				int x2 = paytable_x + gap;

				for (int i = 0 ; i < machine_wheels ; ++i)
					if (payout_table_symbol[combo][i] > 0) {
						icon_h = pay_table_icons.getHeight();
						int tx = x2;
						int ty = y + (stripe_h - icon_h) / 2;
						sw = ty < paytable_y ? paytable_y : ty;
						sh = ty < y_max - icon_h ? ((ty < paytable_y) ? (icon_h - paytable_y + ty) : icon_h) : (y_max - ty);
						// The icon frame is the symbol value minus 1.
						pay_table_icons.DrawSubImage(tx, sw, icon_w, sh, x2 - (payout_table_symbol[combo][i] - 1) * icon_w, ty, 0xFFFFFF, 0);
						applet.NoClip();
						x2 += gap + icon_w;
					}
					else if (payout_table_symbol[combo][i] == -1) {
						icon_h = pay_table_any_one.getHeight();
						int tx = x2;
						int ty = y + (stripe_h - icon_h) / 2;
						sw = ty < paytable_y ? paytable_y : ty;
						sh = ty < y_max - icon_h ? ((ty < paytable_y) ? (icon_h - paytable_y + ty) : icon_h) : (y_max - ty);
						int sw2 = pay_table_any_one.getWidth();
						pay_table_any_one.DrawSubImage(tx, sw, sw2, sh, tx, ty, 0xFFFFFF, 0);
						applet.NoClip();
						x2 += gap + sw2;
					    } else if (payout_table_symbol[combo][i] == -2) {
						    icon_h = pay_table_any_two.getHeight();
						    int tx = x2;
						    int ty = y + (stripe_h - icon_h) / 2;
						    sw = ty < paytable_y ? paytable_y : ty;
						    sh = ty < y_max - icon_h ? ((ty < paytable_y) ? (icon_h - paytable_y + ty) : icon_h) : (y_max - ty);
						    int sw2 = pay_table_any_two.getWidth();
						    pay_table_any_two.DrawSubImage(tx, sw, sw2, sh, tx, ty, 0xFFFFFF, 0);
						    applet.NoClip();
						    x2 += gap + sw2;
					    } else if (payout_table_symbol[combo][i] == -3) {
						    icon_h = pay_table_any_three.getHeight();
						    int tx = x2;
						    int ty = y + (stripe_h - icon_h) / 2;
						    sw = ty < paytable_y ? paytable_y : ty;
						    sh = ty < y_max - icon_h ? ((ty < paytable_y) ? (icon_h - paytable_y + ty) : icon_h) : (y_max - ty);
						    int sw2 = pay_table_any_three.getWidth();
						    pay_table_any_three.DrawSubImage(tx, sw, sw2, sh, tx, ty, 0xFFFFFF, 0);
						    applet.NoClip();
						    x2 += gap + sw2;
					    } else if (payout_table_symbol[combo][i] == -4) {
						    icon_h = pay_table_any_four.getHeight();
						    int tx = x2;
						    int ty = y + (stripe_h - icon_h) / 2;
						    sw = ty < paytable_y ? paytable_y : ty;
						    sh = ty < y_max - icon_h ? ((ty < paytable_y) ? (icon_h - paytable_y + ty) : icon_h) : (y_max - ty);
						    int sw2 = pay_table_any_four.getWidth();
						    pay_table_any_four.DrawSubImage(tx, sw, sw2, sh, tx, ty, 0xFFFFFF, 0);
						    applet.NoClip();
						    x2 += gap + sw2;
					    } else if (payout_table_symbol[combo][i] == -5) {
						    icon_h = pay_table_any_mix.getHeight();
						    int tx = x2;
						    int ty = y + (stripe_h - icon_h) / 2;
						    sw = ty < paytable_y ? paytable_y : ty;
						    sh = ty < y_max - icon_h ? ((ty < paytable_y) ? (icon_h - paytable_y + ty) : icon_h) : (y_max - ty);
						    int sw2 = pay_table_any_mix.getWidth();
						    pay_table_any_mix.DrawSubImage(tx, sw, sw2, sh, tx, ty, 0xFFFFFF, 0);
						    applet.NoClip();
						    x2 += gap + sw2;
					    }

				// Render combo values
				x = paytable_x + (applet.positional_data != null ? applet.positional_data[0][148] : 1) + (fj >> 1);
				// Values are centred in each bet column, counting from the columns' left edge
				// after entry 148.
				for (int i = 0 ; i < num_of_bets ; ++i) {
					if (payout_table_value[combo][pay_table_current_bet + i] > 0) {
						// The value's height in the stripe comes from entry 162 for 5 wheels and
						// entry 160 otherwise.
						drawIntValue(payout_table_value[combo][pay_table_current_bet + i], false, x, y + (machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][162] : 1) : (applet.positional_data != null ? applet.positional_data[0][160] : 1)), paytable_y, y_max, 1, 1);
					} else if (payout_table_value[combo][pay_table_current_bet + i] == -1) {
						if ((pay_table_wild == null) || !pay_table_wild.isLoaded()) {
							if (pay_table_wild == null)
							pay_table_wild = new GS60_Android_Image();
							pay_table_wild.LoadImage("/paytable_wild.png");
						}//if ((pay_table_wild == null)
						tw2 = pay_table_wild.getHeight();
						int sx = x;
						int sy = y + (stripe_h - tw2) / 2;
						sw = sy < paytable_y ? paytable_y : sy;
						sh = sy < y_max - tw2 ? ((sy < paytable_y) ? (tw2 - paytable_y + sy) : tw2) : (y_max - sy);
						int w2 = pay_table_wild.getWidth();
						// Marker images are centred on the column x.
						pay_table_wild.DrawSubImage(sx - (w2 >> 1), sw, w2, sh, sx - (w2 >> 1), sy, 0xFFFFFF, 0);
						applet.NoClip();
					    } else if (payout_table_value[combo][pay_table_current_bet + i] == -2) {
						    if ((pay_table_bonus_game == null) || !pay_table_bonus_game.isLoaded()) {
							    if (pay_table_bonus_game == null)
							    pay_table_bonus_game = new GS60_Android_Image();
							    pay_table_bonus_game.LoadImage("/paytable_bonus.png");
						    }//if ((pay_table_bonus_game == null)
						    tw2 = pay_table_bonus_game.getHeight();
						    int sx = x;
						    int sy = y + (stripe_h - tw2) / 2;
						    sw = sy < paytable_y ? paytable_y : sy;
						    sh = sy < y_max - tw2 ? ((sy < paytable_y) ? (tw2 - paytable_y + sy) : tw2) : (y_max - sy);
						    int w2 = pay_table_bonus_game.getWidth();
						    pay_table_bonus_game.DrawSubImage(sx - (w2 >> 1), sw, w2, sh, sx - (w2 >> 1), sy, 0xFFFFFF, 0);
						    applet.NoClip();
					    }
					x += fj;
				}

			}
		} else if (paytable_style == 1) {
			//Render combos
			int combo = (paytable_offset / ((applet.positional_data != null ? applet.positional_data[0][154] : 1) + (applet.positional_data != null ? applet.positional_data[0][153] : 1))) << 1;
			// Style 1 shows two combinations per row, so the first visible row's left cell is
			// combination row times 2: offset 250 with entry 154 at 80 and entry 153 at 20 gives
			// 250 / 100 = 2, combination 4. The left margin is entry 146 for 5 wheels and entry
			// 145 otherwise.
			paytable_x = machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][146] : 1) : (applet.positional_data != null ? applet.positional_data[0][145] : 1);
			int y = paytable_y + (combo >> 1) * (applet.positional_data != null ? applet.positional_data[0][154] : 1) - paytable_offset;
			int x2 = machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][146] : 1) : (applet.positional_data != null ? applet.positional_data[0][145] : 1);
			applet.SetColor(0);
			for ( ; y < y_max && combo < num_of_payout_table_rows ; y += (applet.positional_data != null ? applet.positional_data[0][154] : 1)) {
				for (int j = 0 ; j < 2 ; ++j, ++combo) {
					if (combo >= num_of_payout_table_rows)
						break;
					int w = pay_table_stripe.getWidth();
					int h = pay_table_stripe.getHeight();
					// Each cell is an expanding stripe box from its left edge to the screen
					// middle, clipped to the table area.
					applet.DrawExpandingBoxExCliped(pay_table_stripe, j == 0 ? paytable_x + (applet.positional_data != null ? applet.positional_data[0][153] : 1) : applet.dph_screen_w__use_macro_instead / 2, y, (applet.dph_screen_w__use_macro_instead / 2) - paytable_x - (applet.positional_data != null ? applet.positional_data[0][153] : 1), (applet.positional_data != null ? applet.positional_data[0][154] : 1), w, h, w / 3, h / 3, 1, paytable_y, y_max);
					int x = (j == 1 ? (applet.dph_screen_w__use_macro_instead >> 1) : (paytable_x + (applet.positional_data != null ? applet.positional_data[0][153] : 1))) + (applet.positional_data != null ? applet.positional_data[0][164] : 1);
					int ty = y + (applet.positional_data != null ? applet.positional_data[0][165] : 1);
					int sy = ty < paytable_y ? paytable_y : ty;
					int sh = ty < y_max - icon_h ? ((ty < paytable_y) ? (icon_h - paytable_y + ty) : icon_h) : (y_max - ty);
					// Style 1 shows one icon per cell, the first wheel's symbol.
					pay_table_icons.DrawSubImage(x, sy, icon_w, sh, x - (payout_table_symbol[combo][0] - 1) * icon_w, ty, 0xFFFFFF, 0);
					applet.NoClip();
					int dn = 0;
					int pu = 0;
					int battery_h = 0;
					if ((pay_table_digits == null) ||
							!pay_table_digits.isLoaded()) {
						if (pay_table_digits == null)
						pay_table_digits = new GS60_Android_Image();
						pay_table_digits.LoadImage("/paytable_digits.png");
					}
					if ((pay_table_bonus_game == null) ||
							!pay_table_bonus_game.isLoaded()) {
						if (pay_table_bonus_game == null)
						pay_table_bonus_game = new GS60_Android_Image();
						pay_table_bonus_game.LoadImage("/paytable_bonus.png");
					}
					// The digit sheet holds 13 frames; frames 0 to 9 are digits and frame 10 is
					// the one drawIntValue uses for its comma.
					int fw = pay_table_digits.getWidth() / 13;
					int fh = pay_table_digits.getHeight();
					// Measures the cell's stack: a digit height for each positive value and a
					// bonus image height for each negative value, counting the entries in dn.
					for (int i = machine_wheels - 1 ; i >= 0 ; --i)
						if (payout_table_value[combo][i] > 0) {
							pu += fh;
							++dn;
						}//if (payout_table_value[combo][i] > 0) {
						else if (payout_table_value[combo][i] < 0) {
							++dn;
							battery_h += pay_table_bonus_game.getHeight();
						}
					// Centres the stack vertically in the row, leaving entry 163 between entries.
					ty = y + ((applet.positional_data != null ? applet.positional_data[0][154] : 1) + (applet.positional_data != null ? applet.positional_data[0][153] : 1) - pu - battery_h - (applet.positional_data != null ? applet.positional_data[0][163] : 1) * (dn - 1)) / 2;
					// Entries go from the highest wheel count down; each shows its value to the
					// right of x2, with frame 10 and the count i + 1 to its left.
					for (int i = machine_wheels - 1 ; i >= 0 ; --i) {
						x2 = (machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][161] : 1) : (applet.positional_data != null ? applet.positional_data[0][159] : 1)) + (j == 1 ? (applet.dph_screen_w__use_macro_instead >> 1) : (paytable_x + (applet.positional_data != null ? applet.positional_data[0][153] : 1)));
						if (payout_table_value[combo][i] != 0) {
							if (payout_table_value[combo][i] > 0)
								drawIntValue(payout_table_value[combo][i], false, x2, ty, paytable_y, y_max, 0, 1);
							else if (payout_table_value[combo][i] == -2) {
								if ((pay_table_bonus_game == null) || !pay_table_bonus_game.isLoaded()) {
									if (pay_table_bonus_game == null)
									pay_table_bonus_game = new GS60_Android_Image();
									pay_table_bonus_game.LoadImage("/paytable_bonus.png");
								}//if ((pay_table_bonus_game == null)
								int bh = pay_table_bonus_game.getHeight();
								sy = ty < paytable_y ? paytable_y : ty;
								sh = ty < y_max - bh ? ((ty < paytable_y) ? (bh - paytable_y + ty) : bh) : (y_max - ty);
								int w2 = pay_table_bonus_game.getWidth();
								pay_table_bonus_game.DrawSubImage(x2, sy, w2, sh, x2, ty, 0xFFFFFF, 0);
								applet.NoClip();
							} else if (payout_table_value[combo][i] == -1) {
								if ((pay_table_wild == null) || !pay_table_wild.isLoaded()) {
									if (pay_table_wild == null)
									pay_table_wild = new GS60_Android_Image();
									pay_table_wild.LoadImage("/paytable_wild.png");
								}//if ((pay_table_wild == null)
								battery_h = pay_table_wild.getHeight();
								sy = ty < paytable_y ? paytable_y : ty;
								sh = ty < y_max - battery_h ? ((ty < paytable_y) ? (battery_h - paytable_y + ty) : battery_h) : (y_max - ty);
								int w2 = pay_table_wild.getWidth();
								pay_table_wild.DrawSubImage(x2, sy, w2, sh, x2, ty, 0xFFFFFF, 0);
								applet.NoClip();
							}
							sy = ty < paytable_y ? paytable_y : ty;
							sh = ty < y_max - fh ? ((ty < paytable_y) ? (fh - paytable_y + ty) : fh) : (y_max - ty);
							x2 -= fw;
							pay_table_digits.DrawSubImage(x2, sy, fw, sh, x2 - fw * 10, ty, 0xFFFFFF, 0);
							applet.NoClip();
							x2 -= fw - (applet.positional_data != null ? applet.positional_data[0][141] : 1);
							pay_table_digits.DrawSubImage(x2, sy, fw, sh, x2 - fw * (i + 1), ty, 0xFFFFFF, 0);
							applet.NoClip();
							if (payout_table_value[combo][i] > 0)
								ty += fh + (applet.positional_data != null ? applet.positional_data[0][163] : 1);
							else if (payout_table_value[combo][i] == -2) {
								battery_h = pay_table_bonus_game.getHeight();
								ty += battery_h + (applet.positional_data != null ? applet.positional_data[0][163] : 1);
							}
						}//if (payout_table_value[combo][i] != 0) {
					}
				}//for (int j = 0 ;
			}
		}//if (paytable_style == 0) { // Stripes
	}

	/**
	 * Draws one frame and advances the game: it updates usage time, checks the bankroll period,
	 * steps the reel state machine, then draws from back to front the pay table or bonus text
	 * area, the reels and payout lines under the machine frame, the bonus grid, the HUD, the
	 * title, any big-win animation, the VIP tab, the pay table popup and an open dialog. It ends
	 * by flipping the page and asking for the next frame in 100 ms.
	 */
	@Override
	public void paint ()
    {
        int GS60_TimeVal_Now;
        StringBuffer font_text = new StringBuffer(32);
        boolean finish_winning_line_animation;
        int GS60_TimeVal_Delta;
        // milliseconds
        GS60_TimeVal_Now = (int)SystemClock.uptimeMillis();
        
        // Record how much time has passed
        GS60_TimeVal_Delta = GS60_TimeVal_Now - previous_paint_time;
        
        // safeguard that protects against device misbehavior
        if ( GS60_TimeVal_Delta < 0 ) {
        	// A negative or over-one-second gap counts as 100 ms, so a long pause or clock step
        	// adds only 100 ms of usage time.
        	GS60_TimeVal_Delta = 100;
        }
        if ( GS60_TimeVal_Delta > 1000 ) {
        	GS60_TimeVal_Delta = 100;
        }
        
        // Update the time
        previous_paint_time = GS60_TimeVal_Now;
        
        // usage tracking
        applet.UsageTracking_Increment(1, 2000, GS60_TimeVal_Delta);
        // Play time is tracked both overall and per machine, the latter under an id derived from
        // the machine's rewards item id.
        applet.UsageTracking_Increment(1, applet.rewards_item_id[0][applet.casino_current_machine] + 2001 - 7000, GS60_TimeVal_Delta);

        // check time threshold (the bankroll period is 4 hours)
        int day_seconds = 24 * 60 * 60  / 6;
        // The period is 86400 / 6 = 14400 seconds, and wall-clock seconds divided by it number the
        // periods. It is checked only in a resumed game, with no free spins pending and the reels
        // ready or idle in the game screen, so a reset does not cut into a spin or bonus.
        if (applet.resumed_game && collected_free_spin == 0) {
        	if (reel_state == 1 || reel_state == 2) {
        		if (canvas_state == 0) {
        			int last_day = (int)(System.currentTimeMillis() / 1000) / day_seconds;
        			// When the period number differs from the stored one, the chips are cashed out
        			// and menu 18 opens.
        			if (applet.last_bankroll_reset_time != last_day) {
        				applet.m_GS60_SoundMgr.StopAll();
        				cashOut();
        				applet.menu_mgr.ActivateMenu(18);
        			}
        		}
        	}
        }

        // State step: spin physics in 3, line wins in 4, scatter wins in 5, bonus payout in 7 and
        // the cash-in count-up in 0.
        if (reel_state == 3) {
        	processSpinning();
        } else if (reel_state == 4) {
			// The frame index advances one per symbol_frame_rate from 2: at 100 ms per frame, 250
			// ms after the last change shows frame 4.
			winning_animation_frame_index = (GS60_TimeVal_Now - last_winning_line_update_time) / symbol_frame_rate + 2;
            finish_winning_line_animation = false;
	    	countingChip();
                     
            // After a full cycle the highlight moves to the next winning line unless this line's
            // big win is still flying; a line with a big win starts it as the highlight reaches
            // it.
            if (winning_animation_frame_index >= machine_symbol_animation_frames) {
                last_winning_line_update_time = GS60_TimeVal_Now;
                winning_animation_frame_index = 1;
                
                // At the last winning line the display ends, but only once the chip count has
                // finished; until then the cycle repeats.
                if (current_hilighted_winning_line >= num_of_winning_lines - 1) {
                	finish_winning_line_animation = true;
                }

                if (!finish_winning_line_animation) {
                	if (( (big_win_line_bitmask >> current_hilighted_winning_line) & 0x01) == 0) {
	                	current_hilighted_winning_line++;
	                	if (( (big_win_line_bitmask >> current_hilighted_winning_line) & 0x01) == 1) {
	                		initBigWinAnimation();
	                	}
                	}
                } else if (counting_chip == false) {
                
	                // check scatter symbols
	                if (num_of_winning_by_scatter_symbol > 0) {
	                    // Scatter wins follow the line wins; with no scatter the result goes to
	                    // idle or to the bonus game.
	                    if (this.current_winning_with_scatter > 0) {
	                    	startChipCount(this.current_winning_with_scatter, (machine_symbol_animation_frames - 2) * symbol_frame_rate);
	                    } else {
	                    	applet.m_GS60_SoundMgr.Play(applet.Sound_Winninig, 30, 0);
	                    }
	                    current_winning_scatter_symbol = 0;
	                	if (( (big_win_scatter_bitmask >> current_winning_scatter_symbol) & 0x01) == 1) {
	                		initBigWinAnimation();
	                	}
	                	
	                    reel_state = 5; //scatter encountered
	                    last_winning_line_update_time = GS60_TimeVal_Now;
	                    winning_animation_frame_index = 2;
	                    
	                } else {  // no scatter
                    applet.m_GS60_SoundMgr.StopAll();

                    if (this.win_bonus_game) {
                    	switchGameState(6);
                    } else {
                    	switchGameState(2);
                    }
	                }
                }
            }
        } else if (reel_state == 5) {
	    	countingChip();

            // Scatter wins cycle like lines: each cycle moves to the next scatter win unless its
            // big win is still flying.
            winning_animation_frame_index = (GS60_TimeVal_Now - last_winning_line_update_time) / symbol_frame_rate + 2;
                      
            if (winning_animation_frame_index >= machine_symbol_animation_frames) {
                winning_animation_frame_index = 1;
                if (( (big_win_scatter_bitmask >> current_winning_scatter_symbol) & 0x01) == 0) {
                current_winning_scatter_symbol++;
                // Past the last scatter win the index stays on it until the count ends, then the
                // result goes idle or to the bonus game.
                if (current_winning_scatter_symbol >= num_of_winning_by_scatter_symbol) {
                    current_winning_scatter_symbol = num_of_winning_by_scatter_symbol - 1;
                    
                    if (counting_chip == false) {
                        applet.m_GS60_SoundMgr.StopAll();

                        if (this.win_bonus_game) {
                        	switchGameState(6);
                        } else {
                        	switchGameState(2);
                        }
                    }
                } else {
                	applet.m_GS60_SoundMgr.Play(applet.Sound_Winninig, 30, 0);
                	if (( (big_win_scatter_bitmask >> current_winning_scatter_symbol) & 0x01) == 1) {
                		initBigWinAnimation();
                	}
                    last_winning_line_update_time = GS60_TimeVal_Now;
                }
                }
                
            }                        
        } else if (reel_state == 7) {
        	// The bonus payout ends once the chip count and the big-win animation are both done;
        	// switchGameState already added the spins to the free spins, so the collected count is
        	// cleared.
        	countingChip();
	    	if (this.counting_chip == false && playing_bonus_animation == false) {             
				applet.m_GS60_SoundMgr.StopAll();
	            canvas_state = 0;
	            bonus_current_collected_spins = 0;
	            reel_state = 2;
			}
        	        	
        } else if (reel_state == 0) {
            if (cash_in_sound_played == false) {
                cash_in_sound_played = true;
				applet.m_GS60_SoundMgr.Play(applet.Sound_CountUpCredits, 30, 0);
            }
        	// Counts up from the time init() ran: shown = rate times elapsed / 100, stopping at
        	// current_chips and moving to reel_state 1.
        	current_tickling_credit = tickling_credit_per_frame * (GS60_TimeVal_Now - last_speed_update_time) / 100;
        	
			if (current_tickling_credit >= current_chips) {
				current_tickling_credit = current_chips;
				reel_state = 1;
				// Starts the 1500 ms all-lines display of reel_state 1.
				init_winning_line_flash_time = GS60_TimeVal_Now;
				applet.m_GS60_SoundMgr.StopAll();
			}
        }
        
        int hud_height = hud.getHeight();
        int reel_off_center = applet.dph_screen_h__use_macro_instead >> 1; 
        // Reel window: the centre line is half the screen height less entry 86, and the borders
        // lie entry 84 above and below it, pulled in by entry 95. For height 800 with entries 50,
        // 150 and 10, the centre is 350, the top 210 and the bottom 490.
        int top_border = reel_off_center - (applet.positional_data != null ? applet.positional_data[0][86] : 1) - (applet.positional_data != null ? applet.positional_data[0][84] : 1) + 
              (applet.positional_data != null ? applet.positional_data[0][95] : 1);
        int bot_border = reel_off_center - (applet.positional_data != null ? applet.positional_data[0][86] : 1) + (applet.positional_data != null ? applet.positional_data[0][84] : 1) - (applet.positional_data != null ? applet.positional_data[0][95] : 1);
        int center_line = reel_off_center - (applet.positional_data != null ? applet.positional_data[0][86] : 1);
        int reel_y;
        int bg_w, bg_h;
        int cur_off_x, cur_off_y, cur_draw_w, cur_draw_h;
        
        // Top of the machine frame, placed so the frame is centred on the centre line above the
        // HUD: screen 800, HUD 100 and centre 350 give 1, and the frame then spans 699 pixels.
        int machine_frame_off_y = center_line * 2 + hud_height - applet.dph_screen_h__use_macro_instead + 1;

        // Reel block width: wheels times symbol_w plus a gap between reels of entry 94 for more
        // than 3 wheels, entry 93 otherwise.
        int machine_width = (symbol_w * machine_wheels) + ((machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1));
        int screen_center_x = ((applet.dph_screen_w__use_macro_instead - ((machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1)) - (symbol_w * machine_wheels)) >> 1) + machine_width;
        // frame around machine
        if (machine_frame == null || !machine_frame.isLoaded()) {
            if (machine_frame == null) {
                machine_frame = new GS60_Android_Image();
            }
            machine_frame.LoadImage("/machine_frame.png");
        }
        // The pay table frame uses the same image file as the machine frame.
        if (pay_table_frame == null || !pay_table_frame.isLoaded()) {
            if (pay_table_frame == null) {
                pay_table_frame = new GS60_Android_Image();
            }
            pay_table_frame.LoadImage("/machine_frame.png");
        }
        
        int machine_frame_height = applet.dph_screen_h__use_macro_instead - machine_frame_off_y - hud_height;
        
        // The pay table area starts below the title bar.
        int pay_table_y = ingame_title_bg.getHeight();

        // Pay table geometry is computed only when it may be drawn: popup open, or the inline
        // layout where entry 170 is not 1.
        if (canvas_state == 1 || (applet.positional_data != null ? applet.positional_data[0][170] : 1) != 1) {
	        
	        int pay_table_padding = (machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][146] : 1) : (applet.positional_data != null ? applet.positional_data[0][145] : 1));
	        if ((applet.positional_data != null ? applet.positional_data[0][170] : 1) != 1) {
	        	// The inline layout fills the space between the title bar and the machine frame,
	        	// less entries 147 and 153.
	        	paytable_height = machine_frame_off_y - (applet.positional_data != null ? applet.positional_data[0][147] : 1) - (applet.positional_data != null ? applet.positional_data[0][153] : 1) - pay_table_y;
	        	paytable_y = pay_table_y;
	        } else if ((applet.positional_data != null ? applet.positional_data[0][172] : 1) > 0) {
		        // A fixed height from entry 172; style 0 rounds it down to whole stripes, 430 with
		        // 50-pixel stripes giving 400, and the area is centred on the screen.
		        paytable_height = (applet.positional_data != null ? applet.positional_data[0][172] : 1);
		        int paytable_icon_h = pay_table_stripe.getHeight() >> 1;

		        if (paytable_style == 0) {
		        	paytable_height = paytable_height / paytable_icon_h * paytable_icon_h;         
		        }

		        paytable_y = (applet.dph_screen_h__use_macro_instead - paytable_height) / 2;
	        } else {
	        
	        // Otherwise the height is the space below the title in whole rows of entry 154, plus
	        // entry 152 and entry 153 on both sides, centred below the title.
	        paytable_height = ((applet.dph_screen_h__use_macro_instead - pay_table_y - (applet.positional_data != null ? applet.positional_data[0][147] : 1) * 2 - (applet.positional_data != null ? applet.positional_data[0][152] : 1)) / (applet.positional_data != null ? applet.positional_data[0][154] : 1) * (applet.positional_data != null ? applet.positional_data[0][154] : 1) + (applet.positional_data != null ? applet.positional_data[0][152] : 1)) + (applet.positional_data != null ? applet.positional_data[0][153] : 1) * 2;
	        
	        paytable_y = (applet.dph_screen_h__use_macro_instead - pay_table_y - paytable_height >> 1) + pay_table_y;
	        }
	        
	        if (pay_table_icons == null || !pay_table_icons.isLoaded()) {
	            if (pay_table_icons == null) {
	            	pay_table_icons = new GS60_Android_Image();
	            }
	            // The icon sheet is per machine; init releases it so a new machine loads its own.
	            pay_table_icons.LoadImage("/paytable_icons_" + asset_id + ".png");
	        }
	        
	        if (pay_table_any_one == null || !pay_table_any_one.isLoaded()) {
	            if (pay_table_any_one == null) {
	            	pay_table_any_one = new GS60_Android_Image();
	            }
	            pay_table_any_one.LoadImage("/paytable_anyone.png");
	        }
	        if (pay_table_any_two == null || !pay_table_any_two.isLoaded()) {
	            if (pay_table_any_two == null) {
	            	pay_table_any_two = new GS60_Android_Image();
	            }
	            pay_table_any_two.LoadImage("/paytable_anytwo.png");
	        }
	        if (pay_table_any_three == null || !pay_table_any_three.isLoaded()) {
	            if (pay_table_any_three == null) {
	            	pay_table_any_three = new GS60_Android_Image();
	            }
	            pay_table_any_three.LoadImage("/paytable_anythree.png");
	        }
	        if (pay_table_any_four == null || !pay_table_any_four.isLoaded()) {
	            if (pay_table_any_four == null) {
	            	pay_table_any_four = new GS60_Android_Image();
	            }
	            pay_table_any_four.LoadImage("/paytable_anyfour.png");
	        }
	        if (pay_table_any_mix == null || !pay_table_any_mix.isLoaded()) {
	            if (pay_table_any_mix == null) {
	            	pay_table_any_mix = new GS60_Android_Image();
	            }
	            pay_table_any_mix.LoadImage("/paytable_anymixed.png");
	        }
        }

        // The top area gets the tiled background in the bonus screen or in the inline layout.
        if (canvas_state == 2 || (applet.positional_data != null ? applet.positional_data[0][170] : 1) != 1) {       
	        // draw background
	        bg_w = ingame_bg.getWidth();
	        bg_h = ingame_bg.getHeight();
	        cur_off_y = ingame_title_bg.getHeight();
	        
	        while (cur_off_y < machine_frame_off_y) {
	        	cur_off_x = 0;
	        	cur_draw_h = (bg_h < machine_frame_off_y - cur_off_y) ? bg_h : (machine_frame_off_y - cur_off_y);
	            while (cur_off_x < applet.dph_screen_w__use_macro_instead) {
	            	cur_draw_w = (bg_w < applet.dph_screen_w__use_macro_instead - cur_off_x) ? bg_w : (applet.dph_screen_w__use_macro_instead - cur_off_x);
	            	ingame_bg.DrawSubImage(cur_off_x, cur_off_y, cur_draw_w, cur_draw_h, cur_off_x, cur_off_y, 0xffffff, 0);
	                applet.NoClip();
	                cur_off_x += bg_w;
	            }
	            cur_off_y += bg_h;
	        }
	        
	        if (canvas_state == 2) {
	        	if ((applet.positional_data != null ? applet.positional_data[0][169] : 1) == 1) {
	        	// When the bonus text area is split into two pages, tapping anywhere in it sends
	        	// key 11103, which flips the page.
	        	applet.Touchscreen_HotspotRegistry_AddHotspot(0, ingame_title_bg.getHeight(), applet.dph_screen_w__use_macro_instead, machine_frame_off_y - ingame_title_bg.getHeight(), 11103, 24);
	        	}
	        }
        }
        
        if ((applet.positional_data != null ? applet.positional_data[0][170] : 1) != 1 && canvas_state != 2) {
        	renderPayTable();
        }

        
        // new frame for paytable
        if (canvas_state == 0 && (applet.positional_data != null ? applet.positional_data[0][170] : 1) == 1) {
	        // In the popup layout the game screen shows a blank top area with a title box that
	        // sends 10008, opening the pay table.
	        pay_table_y = ingame_title_bg.getHeight();
	        applet.SetColor(0x000000);
	        applet.FillRect(0, pay_table_y, applet.dph_screen_w__use_macro_instead, machine_frame_off_y - pay_table_y);
	        bg_w = pay_table_frame.getWidth();
	        bg_h = pay_table_frame.getHeight();
	        applet.DrawExpandingBoxEx(pay_table_frame, 0, 0, applet.dph_screen_w__use_macro_instead, machine_frame_off_y, bg_w, bg_h, bg_w/3, bg_h/3, 1);
	        
	        // draw guide bar
	        applet.slot_font_bonus_text.SetFontAndColor(0, 0, 0);
	        applet.menu_mgr.sb_large.setLength(0);
	        applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large, 0, 175);
	        int table_title_w = applet.GetStringWidth(applet.menu_mgr.sb_large.toString());
	        
	        // vertical center
	        pay_table_y = (pay_table_y + machine_frame_off_y - applet.GetFontHeight()) / 2 - (applet.positional_data != null ? applet.positional_data[0][174] : 1);
	        
	        // The box is centred vertically between the title bar and the machine frame and
	        // horizontally on the screen, both less its entry 174 padding.
	        int table_title_x = (applet.dph_screen_w__use_macro_instead - table_title_w) / 2 - (applet.positional_data != null ? applet.positional_data[0][174] : 1);

	        if (bonus_title_box == null || !bonus_title_box.isLoaded()) {
	            if (bonus_title_box == null) {
	            	bonus_title_box = new GS60_Android_Image();
	            }
	            bonus_title_box.LoadImage("/bonus_titlebox.png");	            
	        }
	        
	        bg_w = bonus_title_box.getWidth();
	        bg_h = bonus_title_box.getHeight();
	        applet.DrawExpandingBoxEx(bonus_title_box, table_title_x, pay_table_y, table_title_w + (applet.positional_data != null ? applet.positional_data[0][174] : 1) * 2, applet.GetFontHeight() + (applet.positional_data != null ? applet.positional_data[0][174] : 1) * 2, bg_w, bg_h, bg_w/3, bg_h/3, 1);
	        applet.DrawString(applet.menu_mgr.sb_large.toString(), applet.dph_screen_w__use_macro_instead >> 1, pay_table_y + (applet.positional_data != null ? applet.positional_data[0][174] : 1), 1);
	        applet.Touchscreen_HotspotRegistry_AddHotspot(table_title_x, pay_table_y, table_title_w + (applet.positional_data != null ? applet.positional_data[0][174] : 1) * 2, applet.GetFontHeight() + (applet.positional_data != null ? applet.positional_data[0][174] : 1) * 2, 10008, 24);
	        
        }
        
        if (canvas_state == 2) {
        	renderBonusGame();
        }
                
        // draw border above betting
        bg_w = pay_table_frame.getWidth();
        bg_h = pay_table_frame.getHeight();
        applet.DrawExpandingBoxEx(pay_table_frame, 0, 0, applet.dph_screen_w__use_macro_instead, machine_frame_off_y, bg_w, bg_h, bg_w/3, bg_h/3, 1);

        
        // draw ingame background
        if (canvas_state == 0) {
	        // The machine area's background is tiled from its top, clipping the last row and
	        // column of tiles.
	        bg_w = ingame_bg.getWidth();
	        bg_h = ingame_bg.getHeight();
	        cur_off_y = machine_frame_off_y;
	        
	        while (cur_off_y < machine_frame_off_y + machine_frame_height) {
	        	cur_off_x = 0;
	        	cur_draw_h = (bg_h < machine_frame_off_y + machine_frame_height - cur_off_y) ? bg_h : (machine_frame_off_y + machine_frame_height - cur_off_y);
	            while (cur_off_x < applet.dph_screen_w__use_macro_instead) {
	            	cur_draw_w = (bg_w < applet.dph_screen_w__use_macro_instead - cur_off_x) ? bg_w : (applet.dph_screen_w__use_macro_instead - cur_off_x);
	            	ingame_bg.DrawSubImage(cur_off_x, cur_off_y, cur_draw_w, cur_draw_h, cur_off_x, cur_off_y, 0xffffff, 0);
	                applet.NoClip();
	                cur_off_x += bg_w;
	            }
	            cur_off_y += bg_h;
	        }

	        // wheels_length[] is the number of symbols per wheel
	        // wheels[][] is the list of symbols
	        // running_bits bitmask indicates whether the wheel is running
	        // wheels_offset[] is the position of the current viewing spot
	        int reel_x = (applet.dph_screen_w__use_macro_instead - (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1) - machine_wheels * symbol_w) >> 1;
	        // Left edge of the first reel, centring the reel block on the screen.
	        for (int wheel_id = 0; wheel_id < machine_wheels; wheel_id++) {
	            int cur_frame;
	            // wheel_y is how far the strip has scrolled within the current symbol and
	            // wheel_row_offset_id the position at the centre: offset 1234 at height 100 puts
	            // position 12 at the centre, shifted 34 pixels down.
	            int wheel_y = wheels_offset[wheel_id] % symbol_h;
	            int wheel_row_offset_id = wheels_offset[wheel_id] / symbol_h;
	            int current_line = 0;
	            reel_y = (center_line - (symbol_h >> 1)) + wheel_y;
	            
	            // symbols from the center line downwards
            	while (reel_y < bot_border) {
            		// A wheel draws frame 0 of each symbol while it runs and frame 1 at rest.
            		if (0 == (running_bits >> wheel_id & 1)) {
            			cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][1];
            		} else {
            			cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][0];
            		}

	            	// While a line win is highlighted, the symbol on that line animates if its
	            	// wheel took part in the win and shows frame 2 otherwise.
	            	if (((reel_state == 4) || reel_state == 2) && current_winning > 0) {
	            		if (current_hilighted_winning_line >= 0) {
	            			// With stop_at_blank the first symbol drawn below the centre stands
	            			// for row 0 on an even stop and row 1 on an odd stop, because an odd
	            			// stop shifts the strip by half a symbol.
	            			if (stop_at_blank) {
	            				if ((lines[winning_lines_to_hilight[ current_hilighted_winning_line]][wheel_id] == 0 && current_line == 0 && wheels_stop[wheel_id] %2 == 0)
	            				|| (lines[winning_lines_to_hilight[ current_hilighted_winning_line]][wheel_id] == 1 && current_line == 0 && wheels_stop[wheel_id] %2 == 1)) {
	            					if ((winning_lines_key_symbol_bitmask[winning_lines_to_hilight[ current_hilighted_winning_line]] >> wheel_id & 1) == 0){
	            						cur_frame = 2;
	            					} else {
	            						cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][winning_animation_frame_index];
	            					}
	            				}
	            				
	            			} else {
	            				if (lines[winning_lines_to_hilight[ current_hilighted_winning_line]][wheel_id] == current_line) {
	            					if ((winning_lines_key_symbol_bitmask[winning_lines_to_hilight[ current_hilighted_winning_line]] >> wheel_id & 1) == 0){
	            						cur_frame = 2;
	            					} else {
	            						cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][winning_animation_frame_index];
	            					}
	            				}
	            			}
	            		}
	            		
    				} else {
    					// While a scatter win is shown, its symbol animates in the centre row and
    					// the row below.
    					if (reel_state == 5) {
    						if (current_line <= 1 && wheels[wheel_id][wheel_row_offset_id] == winning_pattern_scatter[current_winning_scatter_symbol]) {
        						cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][winning_animation_frame_index];
    						}
    					}
    				}
	            	
	            	// Clips the last symbol at the bottom border.
	            	int draw_symbol_h = (reel_y + symbol_h <= bot_border) ? symbol_h : (bot_border - reel_y);
	            	
	            	// Frame width of this symbol's sheet; the scaled path is taken when the
	            	// configured width, entry 197 for 5 wheels and 196 otherwise, is set and
	            	// differs from it by more than a pixel, the same test init uses to resize
	            	// symbol_w.
	            	int frame_w = (machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1].getWidth() / machine_symbol_frames_1);
	            	// scale the symbol when the configured symbol width differs from the asset frame width
	            	if ((machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][197] : 1) : (applet.positional_data != null ? applet.positional_data[0][196] : 1)) != 0 && ((machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][197] : 1) : (applet.positional_data != null ? applet.positional_data[0][196] : 1)) < frame_w - 1 || (machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][197] : 1) : (applet.positional_data != null ? applet.positional_data[0][196] : 1)) > frame_w + 1)) {
	            		int left = reel_x << 14;
	            		int right = symbol_w + reel_x << 14;
	            		int top = reel_y << 14;
	            		int bottom = reel_y + draw_symbol_h << 14;
	            		// Frames past the first sheet come from the second: with 4 frames in sheet
	            		// a, frame 6 is frame 2 of sheet b.
	            		int src_x = (cur_frame < machine_symbol_frames_1 ? cur_frame : cur_frame - machine_symbol_frames_1) * frame_w << 14;
	            		int src_y = 0;
	            		int src_w = frame_w << 14;
	            		// A clipped symbol takes the matching top share of the source height.
	            		int src_h = machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1].getHeight() * draw_symbol_h / symbol_h << 14;
	            		(cur_frame < machine_symbol_frames_1 ? machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1] : machine_symbols_asset_2[wheels[wheel_id][wheel_row_offset_id] - 1])
	            				.DrawScaledSubImage(left, top, right, top, left, bottom, right, bottom, src_x, src_y, src_w, src_h, 0xffffff, 0);
	            	} else {
	            		GS60_Android_Image image = cur_frame < machine_symbol_frames_1 ? machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1] : machine_symbols_asset_2[wheels[wheel_id][wheel_row_offset_id] - 1];
	            		image.DrawSubImage(reel_x, reel_y, this.symbol_w, draw_symbol_h, reel_x - (cur_frame < machine_symbol_frames_1 ? cur_frame : cur_frame - machine_symbol_frames_1) * this.symbol_w, reel_y, 0xffffff, 0);
	            		applet.NoClip();
	            	}
			        
	            	current_line++;
	            	
	                reel_y += symbol_h;
	                // Going down the screen steps back along the strip and wraps: after position 0
	                // of a 20-symbol wheel comes 19.
	                wheel_row_offset_id = (wheel_row_offset_id - 1 + wheels_length[wheel_id]) % wheels_length[wheel_id];
            	}

	        	// symbols above the center line
	        	reel_y = (center_line - (symbol_h >> 1) - symbol_h) + wheel_y;
	        	// The rows above start one symbol higher, with the next strip position.
	        	wheel_row_offset_id = (wheels_offset[wheel_id] / symbol_h + 1) % wheels_length[wheel_id];

	        	current_line = -1;
	        	
            	while (reel_y + symbol_h > top_border) {
	                if (0 == (running_bits >> wheel_id & 1))  {
	                	cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][1];
	                } else {
	                	cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][0];
	                }
	            	if (((reel_state == 4) || reel_state == 2) && current_winning > 0) {
	            		if (current_hilighted_winning_line >= 0) {
	            			if (stop_at_blank) {
	            				// With stop_at_blank only an odd stop puts a symbol in the row
	            				// above that a line can use, the same rule stop() scores by.
	            				if (current_line == lines[winning_lines_to_hilight[ current_hilighted_winning_line]][wheel_id] && wheels_stop[wheel_id] %2 == 1) {
	            					if ((winning_lines_key_symbol_bitmask[winning_lines_to_hilight[ current_hilighted_winning_line]] >> wheel_id & 1) == 0){
	            						cur_frame = 2;
	            					} else {
	            						cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][winning_animation_frame_index];
	            					}
	            				}
	            			} else {
	            				if (current_line == lines[winning_lines_to_hilight[ current_hilighted_winning_line]][wheel_id]) {
	            					if ((winning_lines_key_symbol_bitmask[winning_lines_to_hilight[ current_hilighted_winning_line]] >> wheel_id & 1) == 0){
	            						cur_frame = 2;
	            					} else {
	            						cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][winning_animation_frame_index];
	            					}
	            				}
	            			}
	            		}
    				} else {
    					if (reel_state == 5) {
    						// Scatter highlighting above the centre covers only the first row up.
    						if (current_line == -1 && wheels[wheel_id][wheel_row_offset_id] == winning_pattern_scatter[current_winning_scatter_symbol]) {
        						cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][winning_animation_frame_index];
    						}
    					}
    				}		            	
	            	
	            	// Clips the top symbol at the border: a symbol starting at 180 with the border
	            	// at 210 and height 100 draws from 210 with 70 pixels.
	            	int draw_symbol_h = (reel_y >= top_border ? symbol_h : (symbol_h - top_border + reel_y));
	            	int draw_reel_y = reel_y >= top_border ? reel_y : top_border;

	            	int frame_w = (machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1].getWidth() / machine_symbol_frames_1);
	            	if ((machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][197] : 1) : (applet.positional_data != null ? applet.positional_data[0][196] : 1)) != 0 && ((machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][197] : 1) : (applet.positional_data != null ? applet.positional_data[0][196] : 1)) < frame_w - 1 || (machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][197] : 1) : (applet.positional_data != null ? applet.positional_data[0][196] : 1)) > frame_w + 1)) {
	            		int left = reel_x << 14;
	            		int right = symbol_w + reel_x << 14;
	            		int top = draw_reel_y << 14;
	            		int bottom = draw_reel_y + draw_symbol_h << 14;
	            		int src_x = (cur_frame < machine_symbol_frames_1 ? cur_frame : cur_frame - machine_symbol_frames_1) * frame_w << 14;
	            		int src_h = machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1].getHeight() * draw_symbol_h / symbol_h << 14;
	            		// only the bottom part of a symbol clipped by the top border is shown
	            		int src_y = (machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1].getHeight() << 14) - src_h;
	            		int src_w = frame_w << 14;
	            		(cur_frame < machine_symbol_frames_1 ? machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1] : machine_symbols_asset_2[wheels[wheel_id][wheel_row_offset_id] - 1])
	            				.DrawScaledSubImage(left, top, right, top, left, bottom, right, bottom, src_x, src_y, src_w, src_h, 0xffffff, 0);
	            	} else {
	            		GS60_Android_Image image = cur_frame < machine_symbol_frames_1 ? machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1] : machine_symbols_asset_2[wheels[wheel_id][wheel_row_offset_id] - 1];
	            		image.DrawSubImage(reel_x, draw_reel_y, this.symbol_w, draw_symbol_h, reel_x - (cur_frame < machine_symbol_frames_1 ? cur_frame : cur_frame - machine_symbol_frames_1) * this.symbol_w, reel_y, 0xffffff, 0);
	            		applet.NoClip();
	            	}
	            	
	            	current_line--;

	                reel_y -= symbol_h;
	                // Going up the screen steps forward along the strip.
	                wheel_row_offset_id = (wheel_row_offset_id + 1) % wheels_length[wheel_id];	          	
	            // end of render current wheel
	            }
	            
	            // The next reel starts one symbol width plus the reel gap to the right.
	            reel_x += (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) + this.symbol_w;
            	
	        // end of loop for wheels for this cycle
	        }

	        // Three-reel machines get a fade overlay over the reel window.
	        if (machine_wheels == 3) {
                if (reel_fade == null || !reel_fade.isLoaded()) {
                    if (reel_fade == null) {
                    	reel_fade = new GS60_Android_Image();
                    }
                    reel_fade.LoadImage("/3reel_fade.png");
                }

                bg_w = reel_fade.getWidth();
                bg_h = reel_fade.getHeight();
                
                applet.DrawExpandingBoxEx(reel_fade, ((applet.dph_screen_w__use_macro_instead 
                		- (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1)) - (symbol_w * machine_wheels)) >> 1, top_border, machine_width, bot_border - top_border, bg_w, bg_h, (bg_w / 3) + 10, bg_h / 3, 1);
	        }
	        
	        if (winning_line_arrows == null || !winning_line_arrows.isLoaded()) {
	            if (winning_line_arrows == null) {
	            	winning_line_arrows = new GS60_Android_Image();
	            }
	            winning_line_arrows.LoadImage("/3reel_line_arrows.png");
	        }
	        
	        int dynamic_offset_x; 
	        // The arrow sheet has two columns, left and right arrows, and nine rows, one per
	        // payout line.
	        bg_w = winning_line_arrows.getWidth() >> 1;
	        bg_h = winning_line_arrows.getHeight() / 9;
	        dynamic_offset_x = ((applet.dph_screen_w__use_macro_instead 
            		- (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1)) - (symbol_w * machine_wheels) >> 1)
	        		+ (applet.positional_data != null ? applet.positional_data[0][99] : 1);
	        	        
	        // line arrows on both sides of the reels
	        for (int i = 0; i < machine_maxline; i++) {
	        	// Row i of the sheet is selected by moving the origin up by i rows; each left
	        	// arrow sits at the line's height on the first wheel.
	        	winning_line_arrows.DrawSubImage(dynamic_offset_x - (applet.positional_data != null ? applet.positional_data[0][105] : 1) - bg_w, lines_off_y[i][0] - (bg_h >> 1), 
    					bg_w, 
              			bg_h,
		    			dynamic_offset_x - (applet.positional_data != null ? applet.positional_data[0][105] : 1) - bg_w, 
		    			lines_off_y[i][0] - (bg_h >> 1) - (bg_h * i), 
		    			0xffffff, 0);
	            applet.NoClip();
	            // Right arrows mirror the left ones around the reel block, at the line's height on
	            // the last wheel.
	            int right_arrow_x = (applet.positional_data != null ? applet.positional_data[0][105] : 1)
	            		+ (((applet.dph_screen_w__use_macro_instead - (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1) - machine_wheels * symbol_w) >> 1)
	            		- (applet.positional_data != null ? applet.positional_data[0][99] : 1))
	            		+ machine_width;
	            winning_line_arrows.DrawSubImage(right_arrow_x, 
						lines_off_y[i][machine_wheels - 1] - (bg_h >> 1), 
                    	bg_w,
                    	bg_h,
						right_arrow_x - bg_w, lines_off_y[i][machine_wheels - 1] - (bg_h >> 1) - (bg_h * i),
                            0xffffff, 0);
	            applet.NoClip();
	        }
	        
	        // draw stripe
        	int count = 0;
	        int max_draw_lines;
	        // Payout lines are drawn while a line win is highlighted, when idle and when ready.
	        if (current_hilighted_winning_line >= 0 && reel_state == 4 || reel_state == 2 || reel_state == 1) {
	        	if (reel_state == 2) {
	        		// Idle shows the lines bet on only after the lines box was tapped; spin()
	        		// hides them again.
	        		max_draw_lines = need_to_show_winning_line ? current_bet_lines_entered : 0;
	        	} else {
	        		// While showing wins, lines up to the highlighted one are considered, filtered
	        		// below to the winning ones.
	        		max_draw_lines = winning_lines_to_hilight[current_hilighted_winning_line] + 1;
	        	} 
	        	if (reel_state == 1 || reel_state == 0) {
	        		if (GS60_TimeVal_Now - init_winning_line_flash_time < 1500) {
	        			// Ready shows every line for the first 1500 ms, then the lines bet on.
	        			max_draw_lines = machine_maxline;
	        		} else {
	        			max_draw_lines = current_bet_lines_entered; 
	        		}
	        	}
	        	
	        	for (int i = 0; i < max_draw_lines; i++) {
	        		// the hilighted line blinks
	        		if (((reel_state != 4 || winning_lines_to_hilight[current_hilighted_winning_line] != i)
	        				&& (reel_state != 1 || GS60_TimeVal_Now - init_winning_line_flash_time >= 1500)
	        				|| (GS60_TimeVal_Now - winning_time) / 200 % 3 != 1)
	        				&& ((winning_lines >> i & 1) != 0 || reel_state == 2 || reel_state == 1)) {
	        			
	        			if (count <= ((GS60_TimeVal_Now - winning_time) / 300) &&
	        					reel_state == 4 || reel_state == 2 || reel_state == 1) {
	        				dynamic_offset_x = ((applet.dph_screen_w__use_macro_instead 
                    		- (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1)) - (symbol_w * machine_wheels) >> 1)
	        						+ (applet.positional_data != null ? applet.positional_data[0][99] : 1);
	        			    applet.SetColor(winning_line_color[i]);
        				}

	        			// stubs from the arrows to the first and the last reel
	        			applet.FillRect(dynamic_offset_x, lines_off_y[i][0] - ((applet.positional_data != null ? applet.positional_data[0][104] : 1) >> 1),
	        					((applet.dph_screen_w__use_macro_instead - (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1) - machine_wheels * symbol_w) >> 1) + this.symbol_w / 2 - dynamic_offset_x,
	        					(applet.positional_data != null ? applet.positional_data[0][104] : 1));
	        			int target_point_x = ((applet.dph_screen_w__use_macro_instead - (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1) - machine_wheels * symbol_w) >> 1) + machine_width - this.symbol_w / 2 - 1;
	        			applet.FillRect(target_point_x, lines_off_y[i][machine_wheels - 1] - ((applet.positional_data != null ? applet.positional_data[0][104] : 1) >> 1),
	        					((applet.dph_screen_w__use_macro_instead - (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1) - machine_wheels * symbol_w) >> 1) + this.symbol_w / 2 - dynamic_offset_x + 1,
	        					(applet.positional_data != null ? applet.positional_data[0][104] : 1));
	        	        	
        				dynamic_offset_x = ((applet.dph_screen_w__use_macro_instead - (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1) - machine_wheels * symbol_w) >> 1) + this.symbol_w / 2;
            			for (int j = 0; j < machine_wheels - 1; j++) {
            				if (lines_off_y[i][j] == lines_off_y[i][j + 1]) {
                				applet.FillRect(dynamic_offset_x, lines_off_y[i][j] - ((applet.positional_data != null ? applet.positional_data[0][104] : 1) >> 1), this.symbol_w + (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)), (applet.positional_data != null ? applet.positional_data[0][104] : 1));
            				} else {
	            				for (int k = 0; k < (applet.positional_data != null ? applet.positional_data[0][104] : 1); k++) {
	            					applet.DrawLine(dynamic_offset_x, lines_off_y[i][j] - ((applet.positional_data != null ? applet.positional_data[0][104] : 1) >> 1) + k, dynamic_offset_x + this.symbol_w + (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)), lines_off_y[i][j + 1] - ((applet.positional_data != null ? applet.positional_data[0][104] : 1) >> 1) + k);
	            				}
	            			}
            				dynamic_offset_x += (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) + this.symbol_w;
            			}
        			}
	        	}
	        }
	        
	        bg_w = machine_frame.getWidth();
	        bg_h = machine_frame.getHeight();
	        applet.DrawExpandingBoxEx(machine_frame, 0, machine_frame_off_y, applet.dph_screen_w__use_macro_instead, machine_frame_height, bg_w, bg_h, bg_w/3, bg_h/3, 1);
        }

        if (canvas_state == 2) {
	        // draw ingame background
        	bg_w = ingame_bg.getWidth();
	        bg_h = ingame_bg.getHeight();
	        cur_off_y = machine_frame_off_y;
	        
	        while (cur_off_y < machine_frame_off_y + machine_frame_height) {
	        	cur_off_x = 0;
	        	cur_draw_h = (bg_h < machine_frame_off_y + machine_frame_height - cur_off_y) ? bg_h : (machine_frame_off_y + machine_frame_height - cur_off_y);
	            while (cur_off_x < applet.dph_screen_w__use_macro_instead) {
	            	cur_draw_w = (bg_w < applet.dph_screen_w__use_macro_instead - cur_off_x) ? bg_w : (applet.dph_screen_w__use_macro_instead - cur_off_x);
	            	ingame_bg.DrawSubImage(cur_off_x, cur_off_y, cur_draw_w, cur_draw_h, cur_off_x, cur_off_y, 0xffffff, 0);
	                applet.NoClip();
	                cur_off_x += bg_w;
	            }
	            cur_off_y += bg_h;
	        }
	        bg_w = machine_frame.getWidth();
	        bg_h = machine_frame.getHeight();
	        applet.DrawExpandingBoxEx(machine_frame, 0, machine_frame_off_y, applet.dph_screen_w__use_macro_instead, machine_frame_height, bg_w, bg_h, bg_w/3, bg_h/3, 1);
	        
            if (bonus_bg == null || !bonus_bg.isLoaded()) {
                if (bonus_bg == null) {
                	bonus_bg = new GS60_Android_Image();
                }
                bonus_bg.LoadImage("/bonus_bg_" + asset_id + ".png");
            }
            
            if (bonus_items == null || !bonus_items.isLoaded()) {
                if (bonus_items == null) {
                	bonus_items = new GS60_Android_Image();
                }
                bonus_items.LoadImage("/bonus_items_"+ asset_id + ".png");
            }

            if (bonus_prizes == null || !bonus_prizes.isLoaded()) {
                if (bonus_prizes == null) {
                	bonus_prizes = new GS60_Android_Image();
                }
                bonus_prizes.LoadImage("/bonus_prizes.png");
            }
            
            bonus_bg.DrawImage((applet.dph_screen_w__use_macro_instead >> 1) - (bonus_bg.getWidth() >> 1), (machine_frame_height >> 1) + machine_frame_off_y - (bonus_bg.getHeight() >> 1), 0xffffff, 0);
            
            int reel_off_y = machine_frame_off_y + ((machine_frame_height - bonus_bg.getHeight()) / 2) + (applet.positional_data != null ? applet.positional_data[0][199] : 1);
            
            // the item sheet has 5 frames in 2 rows
            bg_w = bonus_items.getWidth() / 5;
            bg_h = bonus_items.getHeight() / 2;
            
            int pr_w = bonus_prizes.getWidth() / 4;
            int pr_h = bonus_prizes.getHeight() / 2;
            
            int off_x_dif = 0;
            int off_y_dif = 0;
            
            if (bonus_width > 1) {
            	off_x_dif = (bonus_bg.getWidth() - (applet.positional_data != null ? applet.positional_data[0][198] : 1) * 2 - (bonus_width * bg_w)) / (bonus_width - 1);
            }
            if (bonus_height > 1) {
            	off_y_dif = (bonus_bg.getHeight() - (applet.positional_data != null ? applet.positional_data[0][199] : 1) * 2 - (bonus_height * bg_h)) / (bonus_height - 1);
            }
            
            for (int r = 0; r < bonus_height; r++) {
            	int item_index;
            	int current_frame;
            	int reel_off_x = (applet.dph_screen_w__use_macro_instead - bonus_bg.getWidth()) / 2 + (applet.positional_data != null ? applet.positional_data[0][198] : 1);
            	for (int c = 0; c < bonus_width; c++) {
                    item_index = r * bonus_width + c;
                    current_frame = 0;
                    if (item_open_time[item_index] == -1 || bonus_game_state == 1) {
                    	current_frame = 4;
                    } else if (item_open_time[item_index] == 0) {
                    	// closed
                    	current_frame = 0;
                    } else {
                    	current_frame = ((int)SystemClock.uptimeMillis() - item_open_time[item_index]) / 100;
                    }
                    if (current_frame >= 5) {
                    	there_is_turning_card = false;
                    	current_frame = 4;
                    	item_open_time[item_index] = -1;
                    	
                    	// collect
                    	if (bonus_types[item_types[item_index]] == 1) {
                    		bonus_current_collected_spins += 1;
                    	} else if (bonus_types[item_types[item_index]] == 2) {
                			bonus_current_collected_VIP += bonus_values[item_types[item_index]] * win_bonus_prize_multiplier;
                    	} else if (bonus_types[item_types[item_index]] == 3) {
                			bonus_current_collected_chips += bonus_values[item_types[item_index]] * win_bonus_prize_multiplier;
                    	} else if (bonus_types[item_types[item_index]] == 0) {
                			bonus_current_collected_chips += bonus_values[item_types[item_index]] * win_bonus_prize_multiplier;
                    		bonus_game_state = 1;
                    		switchGameState(7);
                    	}
                    }
                    
                    bonus_items.DrawSubImage(reel_off_x, reel_off_y, bg_w, bg_h, reel_off_x - current_frame * bg_w, reel_off_y - bonus_item_asset_row * bg_h, 0xffffff, 0);
                    applet.NoClip();
                    if (there_is_turning_card == false) {
	                    if ((((bonus_item_state_bitmask >> item_index) & 1) == 0) && (bonus_game_state == 0)) {
	                    	applet.Touchscreen_HotspotRegistry_AddHotspot(reel_off_x, reel_off_y, bg_w, bg_h, item_index + 11000, 24);
	                    } else if (((bonus_item_state_bitmask >> item_index) & 1) == 1 && bonus_types[item_types[item_index]] == 0 && (bonus_game_state == 1)) {
	                    	applet.Touchscreen_HotspotRegistry_AddHotspot(0, 0, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead, 11101, 24);
	                    }
                    }
                    // the card is fully turned: show its prize
                    if (current_frame == 4) {
	                    bonus_prizes.DrawSubImage(reel_off_x - (pr_w - bg_w) / 2,
	                    		bonus_types[item_types[item_index]] != 1 && bonus_types[item_types[item_index]] != 2 ? reel_off_y + (applet.positional_data != null ? applet.positional_data[0][200] : 1) : reel_off_y - (pr_h - bg_h) / 2,
	                    		pr_w, pr_h, 
	                    		reel_off_x - (pr_w - bg_w) / 2 - bonus_types[item_types[item_index]] * pr_w, 
	                    		bonus_types[item_types[item_index]] != 1 && bonus_types[item_types[item_index]] != 2 ? reel_off_y + (applet.positional_data != null ? applet.positional_data[0][200] : 1) : reel_off_y - (pr_h - bg_h) / 2 - (item_open_time[item_index] == 0 ? pr_h : 0), 
	                    		0xffffff, 0);
	                    
	                    applet.NoClip();
	                    
	                    if (bonus_types[item_types[item_index]] != 1) {
		                    drawIntValue(bonus_values[item_types[item_index]] * win_bonus_prize_multiplier, false,
		                    		bonus_types[item_types[item_index]] == 2 ? reel_off_x + (applet.positional_data != null ? applet.positional_data[0][202] : 1) : reel_off_x + bg_w / 2, 
		                    		bonus_types[item_types[item_index]] == 2 ? reel_off_y + (applet.positional_data != null ? applet.positional_data[0][203] : 1) : reel_off_y + (applet.positional_data != null ? applet.positional_data[0][201] : 1), 0, applet.dph_screen_h__use_macro_instead, 1, item_open_time[item_index] == 0 && bonus_game_state == 1 ? 3 : 2);
	                    }
                    }
                    reel_off_x += off_x_dif + bg_w;
            	}
            	reel_off_y += off_y_dif + bg_h;
            }
        }


	    int menu_bar_off_x = (applet.dph_screen_w__use_macro_instead - hud.getWidth()) >> 1;
        int menu_bar_off_y = applet.dph_screen_h__use_macro_instead - hud_height;
        bg_w = hud.getWidth();
        bg_h = hud_height;
        applet.DrawExpandingBoxEx(hud, 0, menu_bar_off_y, applet.dph_screen_w__use_macro_instead, bg_h, bg_w, bg_h, bg_w/3, bg_h/3, 1);

        // draw spin button
    	bg_w = hud_button_spin.getWidth() / 2;
    	bg_h = hud_button_spin.getHeight();
      	hud_button_spin.DrawSubImage( 
      			(applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][107] : 1)) >> 1, // start x
      			applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][108] : 1), // start y
	      		bg_w,
	      		bg_h,
      			((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][107] : 1)) >> 1) - ((button_pressed_bitmask >> 1 & 1) != 0 ? bg_w : 0), // src x
      			applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][108] : 1), 
      			0xffffff, 
      			0);
      	applet.NoClip();
        
        bg_w = hud_bet_max.getWidth() / 2;
    	bg_h = hud_bet_max.getHeight();
 
        hud_bet_max.DrawSubImage( 
      			applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][110] : 1), // start x
      			applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][111] : 1), // start y
	      		bg_w,
	      		bg_h,
      			applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][110] : 1) - ((button_pressed_bitmask >> 2 & 1) != 0 ? bg_w : 0), // src x
      			applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][111] : 1), 
      			0xffffff, 
      			0);
        applet.NoClip();

        if (hud_button_menu == null || !hud_button_menu.isLoaded()) {
            if (hud_button_menu == null) {
            	hud_button_menu = new GS60_Android_Image();
            }
            hud_button_menu.LoadImage("/hud_menu.png");
        }
        bg_w = hud_button_menu.getWidth() / 2;
        
        bg_h = hud_button_menu.getHeight();
        
        hud_button_menu.DrawSubImage( 
	      		0,
	    		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][109] : 1), // start y
	    		bg_w,
	    		bg_h,
	    		0 - ((button_pressed_bitmask >> 0 & 1) != 0 ? bg_w : 0), // src x
	    		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][109] : 1), 
	    		0xffffff, 
	    		0);
        applet.NoClip();
        
		bg_w = hud_textbox.getWidth();
        bg_h = hud_textbox.getHeight();
        
        applet.DrawExpandingBoxEx(hud_textbox, applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][114] : 1) - ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2, applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][115] : 1), (applet.positional_data != null ? applet.positional_data[0][116] : 1), (applet.positional_data != null ? applet.positional_data[0][117] : 1), bg_w, bg_h, bg_w/3, bg_h/3, 1);
        // label
        if (hud_label_credits == null || !hud_label_credits.isLoaded()) {
            if (hud_label_credits == null) {
            	hud_label_credits = new GS60_Android_Image();
            }
            hud_label_credits.LoadImage("/label_credits.png");
        }
        hud_label_credits.DrawImage( 
        		applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][114] : 1) - ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2 + (applet.positional_data != null ? applet.positional_data[0][112] : 1), 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][115] : 1) + (applet.positional_data != null ? applet.positional_data[0][113] : 1), 
        		0xffffff, 0);
        
        long current_display_amount = reel_state == 0 ? current_tickling_credit : ((reel_state == 4 || reel_state == 5 || reel_state == 7) ? (current_chips - current_winning + total_winning_count + current_winning_count) : current_chips);

        drawIntValue(current_display_amount, true, applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][114] : 1) - ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2 + (applet.positional_data != null ? applet.positional_data[0][116] : 1), 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][115] : 1) + (applet.positional_data != null ? applet.positional_data[0][118] : 1), 
	      		0, applet.dph_screen_h__use_macro_instead, 2, 0);
        
        // bet line, hilighted when selected
        GS60_Android_Image hud_img = cursor == 1 ? hud_textbox_1 : hud_textbox;
        bg_w = hud_img.getWidth();
        bg_h = hud_img.getHeight();
        applet.DrawExpandingBoxEx(hud_img, (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][120] : 1)) / 2, applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][119] : 1), (applet.positional_data != null ? applet.positional_data[0][120] : 1), (applet.positional_data != null ? applet.positional_data[0][121] : 1), bg_w, bg_h, bg_w/3, bg_h/3, 1);
        //button label
        if (hud_label_credit_line == null || !hud_label_credit_line.isLoaded()) {
            if (hud_label_credit_line == null) {
            	hud_label_credit_line = new GS60_Android_Image();
            }
            hud_label_credit_line.LoadImage("/label_credit_line.png");
        }
        hud_label_credit_line.DrawImage( 
        		(applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][120] : 1)) / 2 + (applet.positional_data != null ? applet.positional_data[0][112] : 1), 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][119] : 1) + (applet.positional_data != null ? applet.positional_data[0][113] : 1), 
        		0xffffff, 0);
        
        // textbox plus
        if (hud_arrows == null || !hud_arrows.isLoaded()) {
            if (hud_arrows == null) {
            	hud_arrows = new GS60_Android_Image();
            }
            hud_arrows.LoadImage("/hud_plus.png");
        }
        
        bg_w = hud_arrows.getWidth();
        bg_h = hud_arrows.getHeight();
        
        int hud_arrow_off_x, hud_arrow_off_y;
        hud_arrow_off_x = (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][120] : 1)) / 2;
        hud_arrow_off_x += (applet.positional_data != null ? applet.positional_data[0][106] : 1);
        hud_arrow_off_x += (applet.positional_data != null ? applet.positional_data[0][120] : 1) - bg_w;
        
	    hud_arrow_off_y = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][119] : 1);
        hud_arrow_off_y += ((applet.positional_data != null ? applet.positional_data[0][121] : 1) - bg_h) >> 1;
        
        hud_arrows.DrawImage( 
        		hud_arrow_off_x, 
        		hud_arrow_off_y, 
        		0xffffff, 0);

        drawIntValue(current_coins_entered, true, hud_arrow_off_x, 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][119] : 1) + (applet.positional_data != null ? applet.positional_data[0][122] : 1), 
                0, applet.dph_screen_h__use_macro_instead, 2, 0);
        
        // credit line, hilighted when selected
        hud_img = cursor == 0 ? hud_textbox_1 : hud_textbox;
	    bg_w = hud_img.getWidth();
        bg_h = hud_img.getHeight();
        
        applet.DrawExpandingBoxEx(hud_img, (applet.positional_data != null ? applet.positional_data[0][125] : 1) + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2, 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1)
        		, (applet.positional_data != null ? applet.positional_data[0][127] : 1), 
        		(applet.positional_data != null ? applet.positional_data[0][128] : 1)
        		, bg_w, bg_h, bg_w/3, bg_h/3, 1);

	    if (hud_label_lines == null || !hud_label_lines.isLoaded()) {
	        if (hud_label_lines == null) {
	        	hud_label_lines = new GS60_Android_Image();
	        }
	        hud_label_lines.LoadImage("/label_lines.png");
	    }
	    hud_label_lines.DrawImage( 
	    		((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2 + (applet.positional_data != null ? applet.positional_data[0][125] : 1) + (applet.positional_data != null ? applet.positional_data[0][112] : 1), 
	    		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1) + (applet.positional_data != null ? applet.positional_data[0][113] : 1), 
	    		0xffffff, 0);
        
        bg_w = hud_arrows.getWidth();
        bg_h = hud_arrows.getHeight();
        
        hud_arrow_off_x = (applet.positional_data != null ? applet.positional_data[0][125] : 1);
        hud_arrow_off_x += ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2;
        hud_arrow_off_x += (applet.positional_data != null ? applet.positional_data[0][106] : 1);
        hud_arrow_off_x += (applet.positional_data != null ? applet.positional_data[0][127] : 1) - bg_w;
	    hud_arrow_off_y = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1);
        hud_arrow_off_y += ((applet.positional_data != null ? applet.positional_data[0][128] : 1) - bg_h) >> 1;
				
		hud_arrows.DrawImage( 
      			hud_arrow_off_x, 
      			hud_arrow_off_y, 
      			0xffffff, 0);
          
        drawIntValue(current_bet_lines_entered, true, hud_arrow_off_x, applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1) + (applet.positional_data != null ? applet.positional_data[0][129] : 1), 0, applet.dph_screen_h__use_macro_instead, 2, 0);
        
        if (hud_signs == null || !hud_signs.isLoaded()) {
            if (hud_signs == null) {
            	hud_signs = new GS60_Android_Image();
            }
            hud_signs.LoadImage("/hud_signs.png");
        }
        bg_w = hud_signs.getWidth() / 2;
        bg_h = hud_signs.getHeight();
        int sign_x = ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) * 3 / 4 + (applet.positional_data != null ? applet.positional_data[0][125] : 1) + (applet.positional_data != null ? applet.positional_data[0][127] : 1) + (applet.positional_data != null ? applet.positional_data[0][123] : 1);
        int sign_y = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1) + (applet.positional_data != null ? applet.positional_data[0][124] : 1);
        hud_signs.DrawSubImage(sign_x, sign_y, bg_w, bg_h, sign_x, sign_y, 0xffffff, 0); 
        applet.NoClip();
        
        sign_x = (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][120] : 1)) / 2 + (applet.positional_data != null ? applet.positional_data[0][120] : 1) + (applet.positional_data != null ? applet.positional_data[0][123] : 1) + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 4;
        hud_signs.DrawSubImage(sign_x, sign_y, bg_w, bg_h, sign_x - bg_w, sign_y, 0xffffff, 0); 
        applet.NoClip();
	    
        // bet
    	bg_w = hud_textbox.getWidth();
        bg_h = hud_textbox.getHeight();
        applet.DrawExpandingBoxEx(hud_textbox, 
        applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][130] : 1)
        , applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][131] : 1)
        , (applet.positional_data != null ? applet.positional_data[0][132] : 1)
        , (applet.positional_data != null ? applet.positional_data[0][133] : 1)
        , bg_w, bg_h, bg_w/3, bg_h/3, 1);

        // label
        if (hud_label_bet == null || !hud_label_bet.isLoaded()) {
            if (hud_label_bet == null) {
            	hud_label_bet = new GS60_Android_Image();
            }
            hud_label_bet.LoadImage("/label_bet.png");
        }
        hud_label_bet.DrawImage( 
        		applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][130] : 1) + (applet.positional_data != null ? applet.positional_data[0][112] : 1), 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][131] : 1) + (applet.positional_data != null ? applet.positional_data[0][113] : 1), 
        		0xffffff, 0);
        

        if (this.collected_free_spin > 0) {
        	// digit sheet: 16 columns, 3 rows
        	bg_w = hud_digit.getWidth() / 16;
        	bg_h = hud_digit.getHeight() / 3;
        	
	        int [] free_spin_numbers = new int [4];
	        free_spin_numbers[0] = 15;
	        free_spin_numbers[1] = 15;
	        free_spin_numbers[2] = 14;
	        free_spin_numbers[3] = 13;
	        int i = 0;
	        int digit;
	        int cur_img_x_offset;
	        int cur_img_y_offset;
	        cur_img_x_offset = applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][130] : 1);
	        cur_img_x_offset += (applet.positional_data != null ? applet.positional_data[0][132] : 1);
	        cur_img_x_offset -= bg_w * 2;
	        cur_img_y_offset = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][131] : 1);
	        cur_img_y_offset += (applet.positional_data != null ? applet.positional_data[0][134] : 1);
	        
        	while (i < 4) {
			    digit = free_spin_numbers[i];
			    hud_digit.DrawSubImage(cur_img_x_offset, cur_img_y_offset, bg_w, bg_h, cur_img_x_offset - (digit * bg_w), cur_img_y_offset, 0xffffff, 0);
			    applet.NoClip();
			    i++;
			    cur_img_x_offset -= (applet.positional_data != null ? applet.positional_data[0][141] : 1) + bg_w;
	        } 
        } else {
        	drawIntValue(coins_played, true, applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][130] : 1) + (applet.positional_data != null ? applet.positional_data[0][132] : 1), 
        			applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][131] : 1) + (applet.positional_data != null ? applet.positional_data[0][134] : 1), 
	      		0, applet.dph_screen_h__use_macro_instead, 2, 0);
        }
        
        // win line
	    bg_w = hud_textbox.getWidth();
        bg_h = hud_textbox.getHeight();
        applet.DrawExpandingBoxEx(hud_textbox, 
        (applet.positional_data != null ? applet.positional_data[0][135] : 1) + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2, 
        applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][136] : 1), 
        (applet.positional_data != null ? applet.positional_data[0][137] : 1), 
        (applet.positional_data != null ? applet.positional_data[0][138] : 1), bg_w, bg_h, bg_w/3, bg_h/3, 1);

        if (hud_label_win == null || !hud_label_win.isLoaded()) {
            if (hud_label_win == null) {
            	hud_label_win = new GS60_Android_Image();
            }
            hud_label_win.LoadImage("/label_win.png");
        }
        hud_label_win.DrawImage( 
        		(applet.positional_data != null ? applet.positional_data[0][112] : 1) + (applet.positional_data != null ? applet.positional_data[0][135] : 1) + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2,
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][136] : 1) + (applet.positional_data != null ? applet.positional_data[0][113] : 1), 
        		0xffffff, 0);
        

        current_display_amount = total_winning_count + current_winning_count;
        
        drawIntValue(current_display_amount, true, ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2 + (applet.positional_data != null ? applet.positional_data[0][135] : 1) + (applet.positional_data != null ? applet.positional_data[0][137] : 1), 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][136] : 1) + (applet.positional_data != null ? applet.positional_data[0][139] : 1), 
	      		0, applet.dph_screen_h__use_macro_instead, 2, 0);
        
        if (currency_badge == null || !currency_badge.isLoaded()) {
        	if (currency_badge == null) {
        		currency_badge = new GS60_Android_Image();
            }
        	currency_badge.LoadImage("/ingame_currency_badge.png");
        }
        
        // badge sheet holds 13 badges side by side
        bg_w = currency_badge.getWidth() / 13;
        bg_h = currency_badge.getHeight();
        
        int badge_x = ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][114] : 1) - ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2 + (applet.positional_data != null ? applet.positional_data[0][135] : 1) + (applet.positional_data != null ? applet.positional_data[0][137] : 1) - bg_w) >> 1)
        		+ ((applet.positional_data != null ? applet.positional_data[0][144] : 1) >> 1);
        currency_badge.DrawSubImage( 
        		badge_x, 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][143] : 1), 
        		bg_w - (applet.positional_data != null ? applet.positional_data[0][144] : 1),
        		bg_h,
        		badge_x - (applet.casino_data_machine_badge[applet.casino_current_machine] - 1) * bg_w, 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][143] : 1), 
	      		0xffffff, 0);
        applet.NoClip();
        
        // paint ingame title
	    if (!vip_tab_open) {
	    	int off_x = 0;
	    	while (off_x < applet.dph_screen_w__use_macro_instead) {
	    		ingame_title_bg.DrawImage(off_x, 0, 0xffffff, 0);
	    		off_x += ingame_title_bg.getWidth();
	    	}
	      	ingame_title.DrawImage((applet.dph_screen_w__use_macro_instead - ingame_title.getWidth() >> 1), 0, 0xffffff, 0);
	    }
	    
		if (reel_state == 4 && (big_win_line_bitmask >> current_hilighted_winning_line & 1) == 1 ||
				reel_state == 5 && (big_win_scatter_bitmask >> current_winning_scatter_symbol & 1) == 1 ||
				(reel_state == 7 && playing_bonus_animation == true)) {
			int big_win_symbol_id = 0;
			if (reel_state == 4) {
				big_win_symbol_id = winning_line_big_win_symbol [current_hilighted_winning_line];
			}
			if (reel_state == 5) {
				big_win_symbol_id = winning_scatter_big_win_symbol [current_winning_scatter_symbol];
			} else if (reel_state == 7) {
				big_win_symbol_id = 0;
			}
			
			if (big_win_symbol == null || !big_win_symbol.isLoaded()) {
				if (big_win_symbol == null) {
					big_win_symbol = new GS60_Android_Image();
				}
				big_win_symbol.LoadImage("/big_win_" + asset_id + "_" + big_win_symbol_id + ".png");
			}
			
			// 14-bit fixed point from here on
			int elapsed_time = ((int)SystemClock.uptimeMillis() - big_win_animation_time) << 14;
			
			boolean finished_big_win_animation =  true;
			
			// grows from about 0.3 of the original size
			int size_ratio = (int) ((8l * elapsed_time) >> 14) + 4915;
			
			int img_size_origin = big_win_symbol.getWidth() << 14;
			int current_big_win_size = ((int)(((long) img_size_origin * size_ratio) >> 14) >> 14);
			
			current_big_win_size = current_big_win_size / 2;
			int extend_len = (int) ((((long) (current_big_win_size << 14)) << 14) / applet.Sin(2048));
			
			int angle = ( (int) ((8l * elapsed_time) >> 14) - 2048) & 16383;
			
			// draw symbol with time
			for (int payout_id = 0; payout_id < 4; payout_id++) {
				payout_patterns_big_win_off_x[payout_id] = (applet.dph_screen_w__use_macro_instead >> 1) + ((int) (((long) payout_patterns_big_win_speed_x[payout_id] * elapsed_time) >> 14) >> 14);
				payout_patterns_big_win_off_y[payout_id] = ((int) (((long) payout_patterns_big_win_speed_y[payout_id] * elapsed_time) >> 14) >> 14) + center_line;
				
				if (payout_patterns_big_win_off_x[payout_id] > 0 && payout_patterns_big_win_off_x[payout_id] < applet.dph_screen_w__use_macro_instead && payout_patterns_big_win_off_y[payout_id] > 0 && payout_patterns_big_win_off_y[payout_id] < applet.dph_screen_h__use_macro_instead) {
					int x0 = (payout_patterns_big_win_off_x[payout_id] - current_big_win_size) << 14;
					int y0 = (payout_patterns_big_win_off_y[payout_id] - current_big_win_size) << 14;
					int x1 = (payout_patterns_big_win_off_x[payout_id] + current_big_win_size) << 14;
					int y1 = (payout_patterns_big_win_off_y[payout_id] + current_big_win_size) << 14;
					
					// corners of the rotated square
			    	int x2 = (int) (((long) applet.Sin(angle + 4096) * extend_len) >> 14) + (payout_patterns_big_win_off_x[payout_id] << 14);
					int y2 = (int) (((long) applet.Sin(angle) * extend_len) >> 14) + (payout_patterns_big_win_off_y[payout_id] << 14);

					angle += 4096;
					
					int x3 = (int) (((long) applet.Sin(angle + 4096) * extend_len) >> 14) + (payout_patterns_big_win_off_x[payout_id] << 14);
					int y3 = (int) (((long) applet.Sin(angle) * extend_len) >> 14) + (payout_patterns_big_win_off_y[payout_id] << 14);
					
					angle += 4096;
					
					int x5 = (int) (((long) applet.Sin(angle + 4096) * extend_len) >> 14) + (payout_patterns_big_win_off_x[payout_id] << 14);
					int y5 = (int) (((long) applet.Sin(angle) * extend_len) >> 14) + (payout_patterns_big_win_off_y[payout_id] << 14);

					angle += 4096;

					int x4 = (int) (((long) applet.Sin(angle + 4096) * extend_len) >> 14) + (payout_patterns_big_win_off_x[payout_id] << 14);
					int y4 = (int) (((long) applet.Sin(angle) * extend_len) >> 14) + (payout_patterns_big_win_off_y[payout_id] << 14);
										
					big_win_symbol.DrawScaledSubImage(x2, y2, x3, y3, x4, y4, x5, y5, 0, 0, img_size_origin, img_size_origin, 0xffffff, 0);
					
					finished_big_win_animation = false;
				}
			}
			
			if (finished_big_win_animation) {
				if (reel_state == 4) {
					big_win_line_bitmask = big_win_line_bitmask & (~(1 << current_hilighted_winning_line));
				} else if (reel_state == 5) {
					big_win_scatter_bitmask = big_win_scatter_bitmask & (~(1 << current_winning_scatter_symbol));					
				} else {
					playing_bonus_animation = false;
				}				
			}
			
		}
		renderVIPTab();
	    if (canvas_state == 1) {
	    	renderPayTable();
        }
		
	    if (applet.dialogs.size() != 0) {
	    	// paint confirm
	    	((GS60_DialogBox)applet.dialogs.firstElement()).paint();
        }
	            
        applet.PageFlip();
        
        applet.ResetOneShotTimer(100, true);

    }

	public void loadAssetsSpecificToMachine() {
		// HUD
		if ((hud == null) || (!hud.isLoaded())) {
			if (hud == null) {
				hud = new GS60_Android_Image();
			}
			hud.LoadImage("/hud.png");
		}
		
		for (int j = 0; j < machine_symbol_num; j++) {
			if (GS60_Android_Image
					.ImageExists(("/symbol_" + asset_id + "_" + (j + 1) + "a.jpg"))
					|| GS60_Android_Image.ImageExists(("/symbol_" + asset_id
							+ "_" + (j + 1) + "a.png"))) {
				if (machine_symbols_asset_1[j] == null) {
					machine_symbols_asset_1[j] = new GS60_Android_Image();
				}
				machine_symbols_asset_1[j].LoadImage(("/symbol_" + asset_id + "_"
						+ (j + 1) + "a.png"));

				if (machine_symbols_asset_2[j] == null) {
					machine_symbols_asset_2[j] = new GS60_Android_Image();
				}
				machine_symbols_asset_2[j].LoadImage(("/symbol_" + asset_id + "_"
						+ (j + 1) + "b.png"));
			} else {
				if (machine_symbols_asset_1[j] == null) {
					machine_symbols_asset_1[j] = new GS60_Android_Image();
				}
				machine_symbols_asset_1[j].LoadImage(("/symbol_" + asset_id + "_"
						+ (j + 1) + ".png"));
			}
		}

		// Background
		if (ingame_bg == null) {
			ingame_bg = new GS60_Android_Image();
		}
		ingame_bg.LoadImage(("/ingame_bg_" + asset_id + ".jpg"));

		// Title
		if (ingame_title == null) {
			ingame_title = new GS60_Android_Image();
		}
		ingame_title.LoadImage(("/ingame_title_" + asset_id + ".png"));

		// Title Background
		if (ingame_title_bg == null) {
			ingame_title_bg = new GS60_Android_Image();
		}
		ingame_title_bg.LoadImage(("/ingame_title_bg.png"));

		// Button Spin
		if (GS60_Android_Image.ImageExists(("/hud_spin_" + asset_id + ".png"))
				|| GS60_Android_Image.ImageExists(("/hud_spin_" + asset_id
						+ ".jpg"))) {
			if (hud_button_spin == null) {
				hud_button_spin = new GS60_Android_Image();
			}
			hud_button_spin.LoadImage(("/hud_spin_" + asset_id + ".png"));
		} else {
			if (hud_button_spin == null) {
				hud_button_spin = new GS60_Android_Image();
			}
			hud_button_spin.LoadImage(("/hud_spin_1.png"));
		}

		// Button Max Bet
		if (GS60_Android_Image.ImageExists(("/hud_betmax_" + asset_id + ".png"))
				|| GS60_Android_Image.ImageExists(("/hud_betmax_" + asset_id
						+ ".jpg"))) {
			if (hud_bet_max == null) {
				hud_bet_max = new GS60_Android_Image();
			}
			hud_bet_max.LoadImage(("/hud_betmax_" + asset_id + ".png"));
		} else {
			if (hud_bet_max == null) {
				hud_bet_max = new GS60_Android_Image();
			}
			hud_bet_max.LoadImage(("/hud_betmax_1.png"));
		}

		// Text Box
		if ((hud_textbox == null) || (!hud_textbox.isLoaded())) {
			if (hud_textbox == null) {
				hud_textbox = new GS60_Android_Image();
			}
			hud_textbox.LoadImage("/hud_textbox.png");
		}

		// Text Box Highlight
		if (GS60_Android_Image
				.ImageExists(("/hud_textbox_" + asset_id + ".png"))
				|| GS60_Android_Image
						.ImageExists(("/hud_textbox_" + asset_id + ".jpg"))) {
			if (hud_textbox_1 == null) {
				hud_textbox_1 = new GS60_Android_Image();
			}
			hud_textbox_1.LoadImage(("/hud_textbox_" + asset_id + ".png"));
		} else {
			if (hud_textbox_1 == null) {
				hud_textbox_1 = new GS60_Android_Image();
			}
			hud_textbox_1.LoadImage(("/hud_textbox_1.png"));
		}

		// PayTable Stripe
		if (pay_table_stripe == null) {
			pay_table_stripe = new GS60_Android_Image();
		}
		pay_table_stripe.LoadImage(("/paytable_" + asset_id + ".png"));
	}

	public void init() {
		int i;
		
		// untrack all the dialogs
		while (applet.dialogs.size() != 0) {
			applet.dialog_needs_repaint = true;
			applet.dialogs.removeElementAt(0);
		}

		applet.resumed_game = false;
		counting_chip = false;
		current_winning_count = 0;
		total_winning_count = 0;
		current_pressed_key = -1;
		reel_state = 0;
		canvas_state = 0;
		current_winning = 0;
		current_tickling_credit = 0;
		cash_in_sound_played = false;

		coins_played = 1;					// 1
		current_coins_entered = coins_played;			// 1
		current_bet_lines_entered = 1;
		bet_line = current_bet_lines_entered;
		
		paytable_offset = 0;
		bonus_current_collected_spins = 0;
		loadAssetsSpecificToMachine();
		
		// Instance Initialization
		rng = (int) SystemClock.uptimeMillis();
		rng &= 0x7fffffff;
		symbol_w = machine_symbols_asset_1[0].getWidth() / machine_symbol_frames_1;
		symbol_h = machine_symbols_asset_1[0].getHeight();
		if ( ( ((((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][197] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][196] : 1)))) != 0) && ( ( ((((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][197] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][196] : 1)))) < symbol_w - 1) || ( ((((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][197] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][196] : 1)))) > symbol_w + 1) ) ) {
			// in case of incorrect positional data, adjust the
			// syymbols' size according to the proportions of the
			// original image.
			symbol_h = (symbol_h * ( ((((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][197] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][196] : 1)))) )) / symbol_w;
			symbol_w =  ( ((((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][197] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][196] : 1)))) );
		}

		for (i = 0; i < machine_wheels; i++) {
			rng = (rng * 1664525 + 1013904223) & 0x7fffffff;
			wheels_stop[i] = (rng >> 8);

			wheels_stop[i] %= wheels_length[i] * (stop_at_blank ? 2 : 1);
			wheels_offset[i] = (wheels_stop[i] / (stop_at_blank ? 2 : 1)) * symbol_h;
		}

		if (bonus_bg != null) {
			bonus_bg.ReleaseImage();
		}

		if (bonus_items != null) {
			bonus_items.ReleaseImage();
		}

		winning_animation_frame_index = 1;
		winning_lines = 0;
		
		current_hilighted_winning_line = 0;
		button_pressed_bitmask = 0;
		running_bits = 0;
		cursor = -1;
		
		pay_table_current_bet = 0;
		pay_table_top_combo = 0;
		
		if (pay_table_icons != null) {
			pay_table_icons.ReleaseImage();
		}
		
		last_speed_update_time = (int) SystemClock.uptimeMillis();
		vip_tab_open = false;
		vip_tab_button_selected = false;
		need_to_show_winning_line = true;

		collected_free_spin = 0;

		int top_border = ((applet.dph_screen_h__use_macro_instead)>> 1) - ((applet.positional_data != null) ? applet.positional_data[0][86] : 1)  - ((applet.positional_data != null) ? applet.positional_data[0][84] : 1) + ((applet.positional_data != null) ? applet.positional_data[0][95] : 1);
		int bot_border = ((applet.dph_screen_h__use_macro_instead)>> 1) - ((applet.positional_data != null) ? applet.positional_data[0][86] : 1)  + ((applet.positional_data != null) ? applet.positional_data[0][84] : 1) - ((applet.positional_data != null) ? applet.positional_data[0][95] : 1);
		int center_line = ((applet.dph_screen_h__use_macro_instead)>> 1) - ((applet.positional_data != null) ? applet.positional_data[0][86] : 1);

		
		for (int i2 = 0; i2 < machine_maxline; i2++) {
			if (machine_wheels == 3) {
				if (lines[i2][0] == -1 && lines[i2][1] == -1
						&& lines[i2][2] == -1) {
					lines_off_y[i2][0] = lines_off_y[i2][1] = lines_off_y[i2][2]= top_border + ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1));
				} else if (lines[i2][0] == 0 && lines[i2][1] == 0
						&& lines[i2][2] == 0) {
					lines_off_y[i2][0] = lines_off_y[i2][1] = lines_off_y[i2][2]= center_line;
				} else if (lines[i2][0] == 1 && lines[i2][1] == 1
						&& lines[i2][2] == 1) {
					lines_off_y[i2][0] = lines_off_y[i2][1] = lines_off_y[i2][2]= bot_border - ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1));
				} else if (lines[i2][0] == -1 && lines[i2][1] == 0
						&& lines[i2][2] == 1) {
					lines_off_y[i2][0] = top_border + ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							+ ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1));
					lines_off_y[i2][2] = bot_border - ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							- ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1));
					lines_off_y[i2][1] = (lines_off_y[i2][0] + lines_off_y[i2][2])/ 2;
				} else if (lines[i2][0] == 1 && lines[i2][1] == 0
						&& lines[i2][2] == -1) {
					lines_off_y[i2][0] = bot_border - ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							- ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1));
					lines_off_y[i2][2] = top_border + ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							+ ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1));
					lines_off_y[i2][1] = (lines_off_y[i2][0] + lines_off_y[i2][2])/ 2;
				}
			} else if ((machine_wheels == 5)) {
				if (lines[i2][0] == -1 && lines[i2][1] == -1
						&& lines[i2][2] == -1) {
					lines_off_y[i2][4] = lines_off_y[i2][3] = lines_off_y[i2][2] = lines_off_y[i2][1] = lines_off_y[i2][0] = top_border
							+ ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							+ ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1));
				} else if (lines[i2][0] == 0 && lines[i2][1] == 0
						&& lines[i2][2] == 0) {
					lines_off_y[i2][4] = lines_off_y[i2][3] = lines_off_y[i2][2] = lines_off_y[i2][1] = lines_off_y[i2][0] = center_line;
				} else if (lines[i2][0] == 1 && lines[i2][1] == 1
						&& lines[i2][2] == 1) {
					lines_off_y[i2][4] = lines_off_y[i2][3] = lines_off_y[i2][2] = lines_off_y[i2][1] = lines_off_y[i2][0] = bot_border
							- ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							- ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1));
				} else if (lines[i2][0] == -1 && lines[i2][1] == 0
						&& lines[i2][2] == 1) {
					lines_off_y[i2][0] = lines_off_y[i2][4] = top_border
							+ ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1));
					lines_off_y[i2][2] = bot_border - ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1));
					lines_off_y[i2][1] = lines_off_y[i2][3] = (lines_off_y[i2][0] + lines_off_y[i2][2]) / 2;
				} else if (lines[i2][0] == 1 && lines[i2][1] == 0
						&& lines[i2][2] == -1) {
					lines_off_y[i2][0] = lines_off_y[i2][4] = bot_border
							- ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1));
					lines_off_y[i2][2] = top_border
							+ ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1));
					lines_off_y[i2][1] = lines_off_y[i2][3] = (lines_off_y[i2][0] + lines_off_y[i2][2]) / 2;
				} else if (lines[i2][0] == -1 && lines[i2][1] == -1
						&& lines[i2][2] == 0) {
					lines_off_y[i2][1] = lines_off_y[i2][0] = top_border + ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							+ (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][4] = lines_off_y[i2][3] = bot_border - ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							- (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][2] = center_line;
				} else if (lines[i2][0] == 1 && lines[i2][1] == 1
						&& lines[i2][2] == 0) {
					lines_off_y[i2][1] = lines_off_y[i2][0] = bot_border - ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							- (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][4] = lines_off_y[i2][3] = top_border + ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							+ (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][2] = center_line;
				} else if (lines[i2][0] == 0 && lines[i2][1] == 1
						&& lines[i2][2] == 0) {
					lines_off_y[i2][0] = center_line - (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][1] = bot_border - (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][2] = center_line;
					lines_off_y[i2][3] = top_border + (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][4] = center_line + (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
				} else if (lines[i2][0] == 0 && lines[i2][1] == -1
						&& lines[i2][2] == 0) {
					lines_off_y[i2][0] = center_line + (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][1] =  top_border + (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][2] = center_line;
					lines_off_y[i2][3] = bot_border - (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][4] = center_line - (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
				}
			}
		}
	}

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

            this.wheels_speed[j] = ((int) ((this.symbol_h << 14) * 14745L >> 14));

            // linear congruential generator
            this.rng = (this.rng * 1664525 + 1013904223 & 0x7FFFFFFF);
            this.wheels_stop[j] = (this.rng >> 8);

            this.wheels_stop[j] %= (this.stop_at_blank ? 2 : 1) * this.wheels_length[j];

            this.running_bits |= 1 << j;
        }
        this.winning_lines = 0;

        this.last_offset_blur_time = (int) SystemClock.uptimeMillis();
        this.reel_state = 3;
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
        for (int line = 0; line < this.bet_line; line++) {
            int winning_pattern = -1;
            int winning_coins = 0;
            this.winning_lines_key_symbol_bitmask[line] = 0;

            int payoff = 0;
            for (int pattern = 0; pattern < this.num_of_payout_patterns; pattern++) {

                int line_bitmask = 0;
                boolean matched = false;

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
                                if (this.lines[line][wheel] == -1) {
                                    line_offset = this.lines[line][wheel];
                                }

                                pos_to_check = (this.wheels_stop[wheel] / 2 - line_offset + this.wheels_length[wheel]) % this.wheels_length[wheel];

                                if (this.wheels_stop[wheel] % 2 == 0) {
                                    if (this.lines[line][wheel] != 0) {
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


                            boolean wheel_matched = false;
                            for (int symbol = 0; symbol < this.machine_wheels; symbol++) {

                                if (this.payout_patterns[pattern][symbol] == 0) {
                                    break;
                                }
                                if ((this.payout_patterns[pattern][symbol] == this.wheels[wheel][pos_to_check]) ||
                                        (this.machine_symbols_is_wild[(this.wheels[wheel][pos_to_check] - 1)])) {
                                    line_bitmask |= 1 << wheel;
                                    count++;

                                    wheel_matched = true;

                                    break;
                                }
                            }

                            if ((!wheel_matched) && (this.payout_patterns_symbol_count_lr_order[pattern])) {
                                break;
                            }
                        }
                        matched = count >= this.payout_patterns_symbol_count[pattern];
                    } else {
                        matched = true;
                        for (int wheel = 0; wheel < this.machine_wheels; wheel++) {
                            if (this.payout_patterns[pattern][wheel] != -1) {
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
                    if (this.payout_coinbet[payout_id] == 0) {
                        suggested_payoff = this.payout_payoff[payout_id] * this.current_coins_entered;
                    } else {
                        suggested_payoff = this.payout_payoff[payout_id];
                    }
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


                            this.win_bonus_prize_multiplier = (this.payout_coinbet[payout_id] == 0 ? this.current_coins_entered * this.bet_line : 1);
                        }
                        this.winning_lines_key_symbol_bitmask[line] = line_bitmask;
                    }
                }
            }
            if (winning_pattern >= 0) {
                winning += winning_coins;

                this.winning_lines |= 1 << line;

                this.winning_lines_to_hilight[this.num_of_winning_lines] = line;
                this.num_of_winning_lines += 1;

                this.total_winning_animation_time += this.symbol_frame_rate * (this.machine_symbol_animation_frames - 2);

                if (this.payout_patterns_big_win_symbol[winning_pattern] != -1) {
                    this.big_win_line_bitmask |= 1 << this.num_of_winning_lines - 1;
                    this.winning_line_big_win_symbol[(this.num_of_winning_lines - 1)] = this.payout_patterns_big_win_symbol[winning_pattern];
                }
            }
        }
        this.current_winning_with_bet_lines = winning;
        this.current_winning_with_scatter = 0L;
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
                        int pos_to_check = (this.wheels_stop[wheel] / (this.stop_at_blank ? 2 : 1) - (!this.stop_at_blank ? row : row == -1 ? row : 0) +
                                this.wheels_length[wheel]) % this.wheels_length[wheel];
                        if (this.payout_patterns[pattern][0] == this.wheels[wheel][pos_to_check]) {
                            count++;
                        }
                    }
                }
                int won_pattern = -1;
                for (int other = pattern; other < this.num_of_payout_patterns; other++) {
                    if ((!scatter_pattern_scanned[other]) && (this.payout_patterns_scatter[other] > 0) &&
                            (this.payout_patterns[pattern][0] == this.payout_patterns[other][0])) {
                        int payout_id = this.payout_patterns_id[other] - 1;

                        scatter_pattern_scanned[other] = true;

                        int suggested_payoff;
                        if (this.payout_coinbet[payout_id] == 0) {
                            suggested_payoff = this.payout_coinpaid[payout_id] * this.current_coins_entered;
                        } else {
                            suggested_payoff = this.payout_coinpaid[payout_id];
                        }
                        if ((count >= this.payout_patterns_scatter[other]) &&
                                ((suggested_payoff > payoff) || (this.payout_minigame[payout_id]))) {
                            won_pattern = other;
                            payoff = suggested_payoff;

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
                if (scanned_patterns >= this.num_of_scatter_payouts) {
                    break;
                }
            }
        }

        this.current_winning = winning;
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

    public void initBigWinAnimation() {
        this.rng = (this.rng * 1664525 + 1013904223 & 0x7FFFFFFF);
        int angle = this.rng >> 8;

        angle %= 360;

        for (int i = 0; i < 4; i++) {
            this.payout_patterns_big_win_off_x[i] = (this.applet.dph_screen_w__use_macro_instead >> 1);
            int lower_y = (this.applet.dph_screen_h__use_macro_instead >> 1)
                    - (this.applet.positional_data != null ? this.applet.positional_data[0][86] : 1)
                    - (this.applet.positional_data != null ? this.applet.positional_data[0][84] : 1);
            int upper_y = (this.applet.dph_screen_h__use_macro_instead >> 1)
                    - (this.applet.positional_data != null ? this.applet.positional_data[0][86] : 1);
            this.payout_patterns_big_win_off_y[i] = ((this.applet.positional_data != null ? this.applet.positional_data[0][84] : 1) + upper_y
                    + lower_y >> 1);

            // degrees to fixed-point radians
            int j = (int) (((long) (i * 180 / 4 + angle << 14) << 14) / 2949120L);

            this.payout_patterns_big_win_speed_x[i] = ((int) ((long) this.applet.Sin(j) * ((this.applet.dph_screen_w__use_macro_instead << 14) / 3000) >> 14));

            this.payout_patterns_big_win_speed_y[i] = ((int) ((long) this.applet.Sin(j + 4096) * ((this.applet.dph_screen_w__use_macro_instead << 14) / 3000) >> 14));
        }

        this.big_win_animation_time = (int) SystemClock.uptimeMillis();
        if (this.big_win_symbol != null) {
            this.big_win_symbol.ReleaseImage();
        }
    }
    
    /**
    * releaseAssets, 
    * releases the image assets
    */
    public void releaseAssets()
    {
    	//release the symbols
    	for(int i = 0; i < 32; ++i)
    	{
    		//first one release
    		if(this.machine_symbols_asset_1[i] != null)
    		{   			
    			this.machine_symbols_asset_1[i].ReleaseImage();
    		
    		}
    		
    		//then the other one, if any
    		if(this.machine_symbols_asset_2[i] != null)
    		{   			
    			this.machine_symbols_asset_2[i].ReleaseImage();
    		
    		}
    	}
    	
    	if(hud != null)
    		hud.ReleaseImage();
    	
    	if(hud_arrows != null)
    		hud_arrows.ReleaseImage();
    	
    	if(hud_bet_max != null)
    		hud_bet_max.ReleaseImage();
    	
    	if(hud_button_menu != null)
    		hud_button_menu.ReleaseImage();
		
    	if(hud_button_spin != null)
    		hud_button_spin.ReleaseImage();
		
    	if(hud_signs != null)
    		hud_signs.ReleaseImage();
		
    	if(hud_textbox != null)
    		hud_textbox.ReleaseImage();
		
    	if(hud_textbox_1 != null)
    		hud_textbox_1.ReleaseImage();
		
    	if(ingame_title != null)
    		ingame_title.ReleaseImage();
    	
    	//reel_bg and reel_fade
    	if(reel_bg != null)
    		reel_bg.ReleaseImage();
    	if(reel_fade != null)
        	reel_fade.ReleaseImage();
   	
    	//winning_line_arrows
    	if(winning_line_arrows != null)
    		winning_line_arrows.ReleaseImage();
    	
    	//for the frame
    	if(machine_frame != null)
    		machine_frame.ReleaseImage();
    	
    	if(pay_table_frame != null)
    		pay_table_frame.ReleaseImage();
    	
    	//the current symbol
    	if(big_win_symbol != null)
    		big_win_symbol.ReleaseImage();
    	 
    	if(hud_digit != null)
    		hud_digit.ReleaseImage();
    	
    	if(hud_label_bet != null)
    		hud_label_bet.ReleaseImage();
    	
    	if(hud_label_credit_line != null)
    		hud_label_credit_line.ReleaseImage();
    	
    	if(hud_label_credits != null)
    		hud_label_credits.ReleaseImage();
    	
    	if(hud_label_lines != null)
    		hud_label_lines.ReleaseImage();
    	
    	if(hud_label_win != null)
    		hud_label_win.ReleaseImage();
    	
    	if(currency_badge != null)
    		currency_badge.ReleaseImage();
    	
    	if(pay_table_top_bar != null)
    		pay_table_top_bar.ReleaseImage();
    	
    	if(pay_table_stripe != null)
    		pay_table_stripe.ReleaseImage();
    	
    	if(pay_table_icons != null)
    		pay_table_icons.ReleaseImage();
    	
    	if(pay_table_win_combo != null)
    		pay_table_win_combo.ReleaseImage();
    	
    	if(pay_table_bets != null)
    		pay_table_bets.ReleaseImage();
    	
    	if(pay_table_any_mix != null)
    		pay_table_any_mix.ReleaseImage();
    	
    	if(pay_table_any_one != null)
    		pay_table_any_one.ReleaseImage();
    	
    	if(pay_table_any_two != null)
    		pay_table_any_two.ReleaseImage();
    	
    	if(pay_table_any_three != null)
    		pay_table_any_three.ReleaseImage();
    	
    	if(pay_table_any_four != null)
    		pay_table_any_four.ReleaseImage();
    	
    	if(pay_table_wild != null)
    		pay_table_wild.ReleaseImage();
    	
    	if(pay_table_bonus_game != null)
    		pay_table_bonus_game.ReleaseImage();
    	
    	if(pay_table_digits != null)
    		pay_table_digits.ReleaseImage();
    	
    	if(bonus_table_digit != null)
    		bonus_table_digit.ReleaseImage();
    	
    	if(pay_table_h_arrows != null)
    		pay_table_h_arrows.ReleaseImage();
    	
    	if(vip_tab != null)
    		vip_tab.ReleaseImage();
    	
    	if(vip_arrows != null)
    		vip_arrows.ReleaseImage();
    	
    	if(vip_card != null)
    		vip_card.ReleaseImage();
    	
    	if(bonus_items != null)
    		bonus_items.ReleaseImage();
    	
    	if(bonus_prizes != null)
    		bonus_prizes.ReleaseImage();
    	
    	if(bonus_bg != null)
    		bonus_bg.ReleaseImage();
    	
    	if(bonus_title_box != null)
    		bonus_title_box.ReleaseImage();
    	
    	if(pay_table_text != null)
    		pay_table_text.ReleaseImage();
    	
    	payout_minigame_text = null;
        payout_minigame_title = null;
    }
    
	@Override
	public void touchEvent( int event)
		{
				//paytable scrolling on drag
				if(	(event != 2) && (event != 0) )
				{
					if(	(event == 1) &&
						(
							(
								(canvas_state == 1) &&
								((applet.positional_data != null ? applet.positional_data[0][170] : 1) == 1)
							)
							||
							(
								(canvas_state != 2) &&
								((applet.positional_data != null ? applet.positional_data[0][170] : 1) != 1)
							)
						) &&
						!vip_tab_open )
					{
						//double check we are in the boundaries scrolling 
						//y coordinate
						int pay_table_y_off = ingame_title_bg.getHeight() + 
							(applet.positional_data != null ? applet.positional_data[0][147] : 1);
						if(	(applet.touchscreen__prev_x 
									>= (machine_wheels == 5 ? 
										(applet.positional_data != null ? applet.positional_data[0][146] : 1) : 
										(applet.positional_data != null ? applet.positional_data[0][145] : 1) )) &&
							(applet.touchscreen__prev_x 
									<= applet.dph_screen_w__use_macro_instead - 
										(machine_wheels == 5 ? 
										(applet.positional_data != null ? applet.positional_data[0][146] : 1) : 
										(applet.positional_data != null ? applet.positional_data[0][145] : 1)) ) &&
							(applet.touchscreen__prev_y >= 
									pay_table_y_off) &&
							(applet.touchscreen__prev_y <= pay_table_y_off + paytable_height) )
						{
							int diff = 
								( applet.touchscreen__cur_y 
								  - 
								  applet.touchscreen__prev_y);
							
							//scroll using difference on y axis			
							paytable_offset -= diff;
							if(paytable_offset < 0)
									paytable_offset = 0;
							else if(paytable_style == 0)
							{
								if(paytable_offset > (1+num_of_payout_table_rows)*(pay_table_stripe.getHeight()>>1)-paytable_height)
											paytable_offset = (1+num_of_payout_table_rows)*(pay_table_stripe.getHeight()>>1)
												-paytable_height;
							}
							else if (paytable_offset > ((1+num_of_payout_table_rows)/2)*(applet.positional_data != null ? applet.positional_data[0][154] : 1)-paytable_height)
								paytable_offset = ((1+num_of_payout_table_rows)/2)*(applet.positional_data != null ? applet.positional_data[0][154] : 1)-paytable_height;
							
							//horizontal swipe switches the pay table page
							if(paytable_style == 0)
							{
								int diffx = applet.touchscreen__cur_x 
									   - applet.touchscreen__prev_x;
								if(diffx > ((applet.positional_data != null ? applet.positional_data[0][171] : 1) >> 2))
										applet.propagateKeyPressedAndReleased(10005);
								else if (diffx < -((applet.positional_data != null ? applet.positional_data[0][171] : 1) >> 3) )
									applet.propagateKeyPressedAndReleased(10004);
							}
						}//end coordinates check					
					}//end state check
				}
				else
				{
					if(canvas_state == 0)
					{
				    	//select cursor on the bet buttons in these reel states
				    	if(	( reel_state == 2 ) || 
				    		( reel_state == 1 ) || 
				    		( reel_state == 4 ) )
				    	{
				    		//first button: coins per line
							if (applet.touchscreen__cur_x >= (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][120] : 1)) / 2 &&
								applet.touchscreen__cur_x 
								  <= (
									    (applet.positional_data != null ? applet.positional_data[0][120] : 1) + (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][120] : 1)) / 2
									  ) &&
								applet.touchscreen__cur_y 
								  >= 
								  (
									applet.dph_screen_h__use_macro_instead - 
								  	(applet.positional_data != null ? applet.positional_data[0][119] : 1) - 
									(applet.positional_data != null ? applet.positional_data[0][140] : 1)
								  ) && 
								applet.touchscreen__cur_y 
								  <= 
								  (
									  (applet.positional_data != null ? applet.positional_data[0][140] : 1) * 2 + 
									  (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][119] : 1) + (applet.positional_data != null ? applet.positional_data[0][121] : 1))
								  ))
					    	{
						    	if(event == 0)
								{
									cursor = 1;
									return;
								}
						    	if( event == 2)
								{      	   
									current_coins_entered ++;
							
									if (current_coins_entered > machine_maxbet )
									{
										current_coins_entered = 1;
									}
							
									coins_played = current_coins_entered*current_bet_lines_entered;
							
									cursor = -1;
									return;
								}
					    	}
							//second button for winning lines
							if(	(applet.touchscreen__cur_x 
							>= 
								(applet.positional_data != null ? applet.positional_data[0][125] : 1) + ( ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2 )) && 
							(applet.touchscreen__cur_x 
							  <= 
							  	(applet.positional_data != null ? applet.positional_data[0][127] : 1) + ((((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2) + (applet.positional_data != null ? applet.positional_data[0][125] : 1))) && 
							(applet.touchscreen__cur_y 
							  >= 
							  (
								  applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1) - (applet.positional_data != null ? applet.positional_data[0][140] : 1)
								  )) && 
							(applet.touchscreen__cur_y 
							  <= 
							  (
								(applet.positional_data != null ? applet.positional_data[0][140] : 1) * 2 + (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1) + (applet.positional_data != null ? applet.positional_data[0][128] : 1)))))
							{//these are the 2nd button boundaries
								if(event == 0)
								{
									cursor = 0;
									return;
								}
								if(event == 2)
								{
									need_to_show_winning_line = true;
									current_bet_lines_entered ++;
								
									if (current_bet_lines_entered > machine_maxline)
									{
										current_bet_lines_entered = 1;
									}
								
									coins_played = current_coins_entered * current_bet_lines_entered;
								
									cursor = -1;
									return;
								}
							}
				    	}
						if(event == 2)
							//touch released, do not keep press cursor
							cursor = -1;
					}
					
					int machine_button_max_w = hud_bet_max.getWidth()/2;
			     	int machine_button_max_h = hud_bet_max.getHeight();
					int machine_button_menu_w  = hud_button_menu.getWidth()/2;
			     	int machine_button_menu_h = hud_button_menu.getHeight();       
			     	int machine_button_spin_w  = hud_button_spin.getWidth()/2;
			     	int machine_button_spin_h = hud_button_spin.getHeight();
					
					//on release, fire the key of the pressed button the touch is still over
					if(event == 2)
					{
						if(	(( button_pressed_bitmask >> 1 ) & 0x01) != 0 &&
							(applet.touchscreen__cur_x >= ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][107] : 1)) >> 1)) && 
							(applet.touchscreen__cur_x <= ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][107] : 1)) >> 1) + machine_button_spin_w) && 
							(applet.touchscreen__cur_y >= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][108] : 1))) &&
							(applet.touchscreen__cur_y <= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][108] : 1)) + machine_button_spin_h))
						{
							applet.propagateKeyPressedAndReleased(1);
						}
						else if((( button_pressed_bitmask >> 2 ) & 0x01) != 0 &&
							(applet.touchscreen__cur_x >= (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][110] : 1))) && 
							(applet.touchscreen__cur_x <= (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][110] : 1)) + machine_button_max_w) &&  	
							(applet.touchscreen__cur_y >= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][111] : 1))) &&
							(applet.touchscreen__cur_y <= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][111] : 1)) + machine_button_max_h))
						{
							applet.propagateKeyPressedAndReleased(4);
						}
						else if((( button_pressed_bitmask >> 0 ) & 0x01) != 0 &&
							(applet.touchscreen__cur_x >= 0) && (applet.touchscreen__cur_x <= (machine_button_menu_w + 0)) && 
							(applet.touchscreen__cur_y >= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][109] : 1))) &&
							(applet.touchscreen__cur_y <= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][109] : 1)) + machine_button_menu_h))
						{
							applet.propagateKeyPressedAndReleased(2);
						}
						else
						{
							button_pressed_bitmask = 0;
							current_pressed_key = -1;
						}
					}//end release
					else if(event == 0)
					{  
						// This value is computed but not read; a long uptime
						// would overflow the int cast.
						int press_time = (int)SystemClock.uptimeMillis();
						
						//disable other buttons if we are in the VIP tab
						if( !vip_tab_open )
						{
							//the spin button bit
							if(	(applet.touchscreen__cur_x >= ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][107] : 1)) >> 1)) && 
								(applet.touchscreen__cur_x <= ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][107] : 1)) >> 1) + machine_button_spin_w) && 
								(applet.touchscreen__cur_y >= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][108] : 1))) &&
								(applet.touchscreen__cur_y <= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][108] : 1)) + machine_button_spin_h))
							{  
								button_pressed_bitmask |= 0x02;
							}
							//the bet max button bit
							else if((applet.touchscreen__cur_x >= (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][110] : 1))) && 
									(applet.touchscreen__cur_x <= (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][110] : 1)) + machine_button_max_w) &&  	
									 (applet.touchscreen__cur_y >= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][111] : 1))) &&
									 (applet.touchscreen__cur_y <= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][111] : 1)) + machine_button_max_h) )
							{  
								button_pressed_bitmask |= 0x04;
							}
						}
						//autodetect menu button
						if( (applet.touchscreen__cur_x >= 0 ) && (applet.touchscreen__cur_x <= (machine_button_menu_w + 0)) && 
							(applet.touchscreen__cur_y >= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][109] : 1))) &&
							(applet.touchscreen__cur_y <= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][109] : 1)) + machine_button_menu_h) )
						{  
							button_pressed_bitmask |= 0x01;
						}
					}
				}
		}

public PROJ_Canvas_Game(GS60_Applet applet)
{
	super(applet);
	payout_patterns = new int[256][5];
	payout_patterns_scatter = new short[256];
	payout_patterns_symbol_count = new short[256];
	payout_patterns_symbol_count_lr_order = new boolean[256];
	payout_table_value = new int[128][5];
	payout_table_symbol = new int[128][5];
	machine_symbols = new int[32];
	machine_symbols_is_wild   = new boolean[32];
	machine_symbols_frames = new int[32][16];
	wheels = new int[5][256];
	lines = new int[9][5];
	lines_off_y = new int[9][5];
	wheels_length = new int[5];
	wheels_stop   = new int[5];
	wheels_offset = new int[5];
	wheels_run_in_slow = new int[5];
	wheels_accel  = new int[5];
	wheels_speed  = new int[5];
	winning_line_color = new int[9];
	winning_lines_to_hilight = new int[9];
	winning_lines_key_symbol_bitmask = new int[9];

	reel_stop_delay = new int[5];
	payout_patterns_big_win_symbol = new int[256];
	payout_patterns_big_win_off_x = new int[4];
	payout_patterns_big_win_off_y = new int[4];
	payout_patterns_big_win_speed_x = new int[4];
	payout_patterns_big_win_speed_y = new int[4];
	winning_line_big_win_symbol = new int[9];
	winning_scatter_big_win_symbol = new int[16];
	bonus_types = new int[32];
	bonus_values = new int[32];
	bonus_percents = new int[32];
	item_types = new int[32];
	item_open_time = new int[32];
	machine_symbols_asset_1 = new GS60_Android_Image[32];
	machine_symbols_asset_2 = new GS60_Android_Image[32];
}

public void drawIntValue(long value, boolean with_comma, int x, int y, int y_top_border, int y_bot_border, int fj, int font_type)
{
	int gap_between_digit = (this.applet.positional_data != null) ? this.applet.positional_data[0][141] : 1;

	// abbreviation drawn after the digits: 'M' for millions, 'K' for thousands
	char abv = ' ';
	if (value > 999999)
	{
		abv = 'M';
		value /= 1000000;
	}
	// tighter digit spacing for long numbers
	if (value > 9999999)
		gap_between_digit -= 2;
	else if (value > 99999)
		gap_between_digit -= 1;
	else if (font_type == 1 && value > 9999)
	{
		abv = 'K';
		value /= 1000;
	}

	int draw_offset = 0;
	GS60_Android_Image font_img;
	int width, height;

	if (font_type == 1)
	{
		if ((pay_table_digits == null) || (pay_table_digits.isLoaded() == false))
		{
		    if (pay_table_digits == null)    { pay_table_digits = new GS60_Android_Image(); }
		    pay_table_digits.LoadImage("/paytable_digits.png");
		}
		font_img = pay_table_digits;
		width = font_img.getWidth() / 13;
		height = font_img.getHeight();
	}
	else if (font_type == 0)
	{
		if ((hud_digit == null) || (hud_digit.isLoaded() == false))
		{
		    if (hud_digit == null)    { hud_digit = new GS60_Android_Image(); }
			hud_digit.LoadImage("/digit_font.png");
		}
		font_img = hud_digit;
		width = font_img.getWidth() / 16;
		height = font_img.getHeight() / 3;
	}
	else
	{
		if ((bonus_table_digit == null) || (bonus_table_digit.isLoaded() == false))
		{
		    if (bonus_table_digit == null)    { bonus_table_digit = new GS60_Android_Image(); }
			bonus_table_digit.LoadImage("/bonus_digits.png");
		}
		font_img = bonus_table_digit;
		width = font_img.getWidth() / 11;
		height = font_img.getHeight() / 2;
		// bonus anim uses the second row of the font
		if (font_type == 3)
			draw_offset = height;
	}

	// clip the digits to the vertical borders
	int draw_y = (y < y_top_border) ? y_top_border : y;
	int draw_h;
	if (y < y_bot_border - height)
	{
		if (y < y_top_border)
			draw_h = height - y_top_border + y;
		else
			draw_h = height;
	}
	else
		draw_h = y_bot_border - y;

	int string_width = 0;
	long real_value = value; // save the value so we can do two passes

	// two passes: the first measures the string, the second draws it right to left
	for (int i=0; i<2; i++)
	{
		if (i == 0)
			string_width = 0;
		else
		{
			if (fj == 0)		x += string_width - width / 2;
			else if (fj == 1)	x += (string_width>>1) - width;
			else if (fj == 2)	x -= width * 3 / 2;
			value = real_value;
		}

		if (abv != ' ')
		{
			if (i == 1)
			{
				font_img.DrawSubImage(x, draw_y, width, draw_h, x - (abv == 'K' ? 11 : 12) * width, y - draw_offset, 16777215, 0);
				this.applet.NoClip();
				x -= width + gap_between_digit;
			}
			else
				string_width += width + gap_between_digit;
		}

		int count = 0;
		do
		{
			if (i == 1)
			{
				font_img.DrawSubImage(x, draw_y, width, draw_h, x - (int) (value % 10) * width, y - draw_offset, 16777215, 0);
				this.applet.NoClip();
			}
			count++;
			value /= 10; // break 12345 down into 1234
			if (with_comma && (count % 3) == 0 && count != 1 && value > 0)
			{
				if (i == 1)
				{
					x -= width - ((this.applet.positional_data != null) ? this.applet.positional_data[0][142] : 1);
					// draw the comma
					font_img.DrawSubImage(x, draw_y, width, draw_h, x - width * 10, y - draw_offset, 16777215, 0);
					this.applet.NoClip();
					x += (this.applet.positional_data != null) ? this.applet.positional_data[0][142] : 1;
				}
				else
					string_width += width - ((this.applet.positional_data != null) ? this.applet.positional_data[0][142] : 1)
							- ((this.applet.positional_data != null) ? this.applet.positional_data[0][142] : 1);
			}

			if (i == 1)	x -= width + gap_between_digit;
			else		string_width += width + gap_between_digit;

		} while (value != 0);
	}
}
		public void switchGameState(int newGameState)
		{
		    reel_state = newGameState;
		
		    switch (reel_state)
		    {
		    case 2:
		        // clear all hilighted lines
		        current_hilighted_winning_line = -1;
		            break;
		
		    case 6:
		        pay_table_page = 0;
		        
		        canvas_state = 2;
			
		        applet.m_GS60_SoundMgr.StopAll();
		                             
		        applet.m_GS60_SoundMgr.Play(applet.Sound_BonusGameStart, 30, 0);

		            // show first time dialog message
		        if (!entered_bonus_game_before)
		        {
		            applet.menu_mgr.sb_large.setLength(0);
		            applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large, 0, 166); 
		            applet.dialogs.addElement(new GS60_DialogBox(applet, applet.menu_mgr.sb_large.toString(), 3, false, 0));
		            applet.dialog_needs_repaint = true;
		      	  
			        entered_bonus_game_before = true;
		        }
		            break;
		    case 7:
		    	applet.m_GS60_SoundMgr.StopAll();
		        applet.m_GS60_SoundMgr.Play(applet.Sound_CountUpCredits, 30, 0);

		        // add spins
		        collected_free_spin += bonus_current_collected_spins;
		        applet.achievements_available_reward_points += bonus_current_collected_VIP;
		        applet.achievements_last_reward_points += bonus_current_collected_VIP;

		        // chips are awarded immediately, show chips speed count up from 0 to #
		        current_chips += (long) bonus_current_collected_chips;

		        // Increment the amount won in the current machine
		        applet.current_played_money = current_chips * applet.casino_data_machine_coin[applet.casino_current_machine];
		        
		        applet.current_earned_money_before_sync_w_server += (long) (bonus_current_collected_chips * applet.casino_data_machine_coin[applet.casino_current_machine]);

            // start chip boom
		        winning_time = (int)  SystemClock.uptimeMillis();
		        current_winning = bonus_current_collected_chips;
                total_winning_count = 0;

                startChipCount(current_winning, 2000);

                initBigWinAnimation();
		                    playing_bonus_animation=true;

		        break;
		    default:
		        break;
		    }
		}		
public void startChipCount(long chip_count, int alloted_time)
{

    if (chip_count > 0)
    {
    	applet.m_GS60_SoundMgr.Play(applet.Sound_CountUpCredits, 30, 0);

         current_max_chip_count = chip_count;

     	   counting_chip = true;
 	         tickling_credit_per_frame = 1;
 	                        
	         if (alloted_time < (current_max_chip_count * 100))
	         {
	             tickling_credit_per_frame = (current_max_chip_count * 100) / alloted_time;
	         }
	                                

     	   chip_count_time = (int) (SystemClock.uptimeMillis());
     	   current_winning_count = 0;
     	  counting_chip = true;        
            
    }
}
    public void countingChip()
    {
      if (counting_chip)
      {
          current_winning_count = ((((int)(SystemClock.uptimeMillis()))-chip_count_time) * tickling_credit_per_frame)/100;
          if ((current_winning_count) >= current_max_chip_count)
          {
        	  applet.m_GS60_SoundMgr.StopAll();
              total_winning_count += current_max_chip_count;

              current_winning_count = 0;
              counting_chip = false;
          }
      }
    }
	public void renderVIPTab(){
	// this is showing the unlock button of the cheapest locked slot--------------------------------
	if ((vip_tab == null) || (vip_tab.isLoaded() == false))
	{
	    if (vip_tab == null)    { vip_tab = new GS60_Android_Image(); }
		vip_tab.LoadImage("/tab.png");
	}
	
	int width = vip_tab.getWidth(); 
	int height = vip_tab.getHeight();
	
	 int earned_rcs = (applet.total_wage_not_conveted_to_rcs * applet.casino_data_rewards_percentage[applet.casino_current_machine]) / 10000;

	if ((canvas_state == 0) && (vip_tab_open == false))
	{
	    // draw the tab only
		vip_tab.DrawSubImage( (this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1, (this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1, (this.applet.positional_data != null) ?this.applet.positional_data[0][176]:1, (this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1, (this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1, ((this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1) + ((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1) - height, 16777215, 0);
		this.applet.NoClip();
	}
	
	if (vip_tab_open)
	{
this.applet.DrawExpandingBoxEx(vip_tab,	(this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1, (this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1, this.applet.dph_screen_w__use_macro_instead - ((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1)*2, (this.applet.positional_data != null) ?this.applet.positional_data[0][175]:1, width, height, width/3, height/3, 1);
		
		applet.menu_mgr.sb_large.setLength(0);
		
		int cheapest_VIP = 9999999;
		int cheapest_PAY = 9999999;
		
		int VIP_cheapest_locked_machine = -1;
		int PAY_cheapest_locked_machine = -1;
		
		boolean able_to_unlock = false;
		
		slot_available_on_tab_to_unlock = -1;
		
        for (int i=0; i<applet.casino_data_num_of_machines; i++)
        {
            // find the machines that are locked to the user
            boolean is_unlockable;
            is_unlockable = (
            	(applet.rewards_item_price[0][i] > 0) &&
            	((applet.rewards_store_purchased_list[0][ (applet.rewards_item_id[0][i]-7000) / 32] & (1 << ((applet.rewards_item_id[0][i]-7000) % 32))) == 0)
            );
                        
            if (!is_unlockable)
                continue;
                
            if ((applet.rewards_item_currency[0][i] == 0) && // VIP entry
                (applet.rewards_item_price[0][i] < cheapest_VIP))
            {            
                cheapest_VIP = applet.rewards_item_price[0][i];
                VIP_cheapest_locked_machine = i;
            }
            
            else if ((applet.rewards_item_currency[0][i] == 1) && // PAYPAL entry
                (applet.rewards_item_price[0][i] < cheapest_PAY))
            {
                cheapest_PAY = applet.rewards_item_price[0][i];
                PAY_cheapest_locked_machine = i;                
            }
        }
		
        if (VIP_cheapest_locked_machine >= 0)
        {
			slot_available_on_tab_to_unlock = VIP_cheapest_locked_machine;
			if(applet.achievements_available_reward_points + earned_rcs >= applet.rewards_item_price[0][VIP_cheapest_locked_machine])
			{
            able_to_unlock = true;                    	
            applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large, 0, 160);
			}
			else
			{
            able_to_unlock = false;                    	
            applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large, 0, 161);	
			}
        }
        else if (PAY_cheapest_locked_machine >= 0)
        {
            slot_available_on_tab_to_unlock = PAY_cheapest_locked_machine;
            able_to_unlock = true;
  
            applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large, 0, 163);
        }

		if(slot_available_on_tab_to_unlock != -1)
		{
		    applet.slot_font_currency_bar.SetFontAndColor(8553090, 16777215, 0);
		    applet.DrawWrappedText(true, applet.menu_mgr.sb_large.toString(), applet.dph_screen_w__use_macro_instead>>1, ((this.applet.positional_data != null) ?this.applet.positional_data[0][181]:1), applet.dph_screen_w__use_macro_instead - (((this.applet.positional_data != null) ?this.applet.positional_data[0][183]:1)<<1), applet.dph_screen_h__use_macro_instead, 0,0,  	((this.applet.positional_data != null) ?this.applet.positional_data[0][182]:1), -5, 1, -1);
		    applet.RotateMenuLock();
		    applet.DrawSlotPreview(slot_available_on_tab_to_unlock,applet.dph_screen_w__use_macro_instead>>1, (this.applet.positional_data != null) ?this.applet.positional_data[0][187]:1, (able_to_unlock ? 51 : 99999));
		}
		else
		{
			// no slot available to unlock - draw some error image
			if ((no_available_machine == null) || (no_available_machine.isLoaded() == false))
			{
			    if (no_available_machine == null)    { no_available_machine = new GS60_Android_Image(); }
				no_available_machine.LoadImage("/menu_machine_0.png");
			}
		
		no_available_machine.DrawImage((applet.dph_screen_w__use_macro_instead - no_available_machine.getWidth())>>1, (this.applet.positional_data != null) ?this.applet.positional_data[0][187]:1, 16777215, 0);
		}
        
	 	if ((vip_card == null) || (vip_card.isLoaded() == false))
		{
		    if (vip_card == null)    { vip_card = new GS60_Android_Image(); }
		    vip_card.LoadImage("/tab_vip_card.png");
		}
        vip_card.DrawImage(applet.dph_screen_w__use_macro_instead - ((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1)+ ((this.applet.positional_data != null) ?this.applet.positional_data[0][191]:1), ((this.applet.positional_data != null) ?this.applet.positional_data[0][192]:1), 16777215, 0);
        
        applet.slot_font_text.SetFontAndColor(36089, 16701724, 0);
        applet.menu_mgr.sb_large.setLength(0);
        applet.ConvertIntToString(applet.achievements_available_reward_points + earned_rcs, false, 'N', applet.menu_mgr.sb_large);
        applet.slot_font_currency_bar.SetFontAndColor(8553090, 16777215, 0);
        applet.DrawString(applet.menu_mgr.sb_large.toString(), (applet.dph_screen_w__use_macro_instead-((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][191]:1))- ((this.applet.positional_data != null) ?this.applet.positional_data[0][186]:1) , ((this.applet.positional_data != null) ?this.applet.positional_data[0][185]:1), 2);        
	}
	
	// draw the tab 
	if ((canvas_state == 0) || (vip_tab_open))
	{
        if ((vip_card == null) || (vip_card.isLoaded() == false))
		{
		    if (vip_card == null)    { vip_card = new GS60_Android_Image(); }
			vip_card.LoadImage("/tab_vip_card.png");
		}
		vip_card.DrawImage( ((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1) +((this.applet.positional_data != null) ?this.applet.positional_data[0][189]:1), ((this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1) +  ( vip_tab_open ? ((this.applet.positional_data != null) ?this.applet.positional_data[0][175]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][190]:1): ((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][190]:1))  , 16777215, 0);
		
        applet.Touchscreen_HotspotRegistry_AddHotspot( ((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1), ((this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1)-((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1) +  ( vip_tab_open ? ((this.applet.positional_data != null) ?this.applet.positional_data[0][175]:1): ((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1))  , ((this.applet.positional_data != null) ?this.applet.positional_data[0][176]:1), ((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1), 49, 24);
        
        if ((vip_arrows == null) || (vip_arrows.isLoaded() == false))
		{
		    if (vip_arrows == null)    { vip_arrows = new GS60_Android_Image(); }
			vip_arrows.LoadImage("/tab_press1.png");
		}
        
        int arrowWidth = vip_arrows.getWidth();
        int half_arrowHeight = vip_arrows.getHeight()>>1;
        
        // the arrow image holds two frames, one above the other
		vip_arrows.DrawSubImage( ((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1) +((this.applet.positional_data != null) ?this.applet.positional_data[0][193]:1) - arrowWidth/2, ((this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1) + ( vip_tab_open ? ((this.applet.positional_data != null) ?this.applet.positional_data[0][175]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][195]:1) : ((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][194]:1)), arrowWidth, half_arrowHeight , ((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1) +((this.applet.positional_data != null) ?this.applet.positional_data[0][193]:1) - arrowWidth/2, ((this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1) + ( vip_tab_open ? ((this.applet.positional_data != null) ?this.applet.positional_data[0][175]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][195]:1) : ((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][194]:1)-half_arrowHeight), 16777215, 0);		
		this.applet.NoClip();
	}
}

	// Used only by PROJ_Canvas_Social and PROJ_Canvas_Popup, which come from another version.
	public int gifted_free_spin;

	public void sendFBFeedPost_Jackpot() {
		applet.sendFBFeedPost();
	}
}
