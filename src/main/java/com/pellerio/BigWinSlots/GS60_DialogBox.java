/*
 * Shows text inside the scaled popup frame image, split into pages the player steps through by
 * key, closing on a key or after a timeout. The first paint lays the box out: it measures pages by
 * running the applet's wrapped-text drawer without drawing, widens the box if some lines failed to
 * wrap, adds a scroll bar for several pages, or shrinks and centres a single page. keyPressed only
 * sets paging flags or removes dialogs from the front of the applet's queue; later paints apply
 * the flags and draw the current page.
 */
package com.pellerio.BigWinSlots;

import android.os.SystemClock;

//
//	 paged, word-wrapped popup dialog drawn inside the popup frame image
//

class GS60_DialogBox
{
	private GS60_Applet applet;
	private String body;
	public int dialog_id;
	public int flags;
	private int duration;
	/**
	 * Uptime in ms taken at layout; while it is 0 keyPressed ignores every key.
	 */
	public int first_render_time;
	public int cur_page;
	private int total_pages, total_lines;
	/**
	 * Entry p is the body position where page p starts; drawPage fills entry p+1 and a negative
	 * value marks the end of text.
	 */
	private int[] page_start_char = new int[64];	// more pages than this will trigger an exception
	private int justification;

	private int box_x;
	private int box_y;
	private int box_w;
	private int box_h;
	/**
	 * Shifts text down to centre a short body in a box enlarged to two thirds of the frame height.
	 */
	public int graphical_frame__extra_text_voff;
	private boolean scroll_bar;
	private int scroll_bar_y;
	private int scroll_bar_h;
	private int num_bad_wraps;
	private boolean up_hit;
	private boolean down_hit;
	private boolean persist_upon_keypress;

	// per-dialog copies of the graphical properties

	public GS60_GraphicalFont font;
	private int color_text;
	private int color_border_lit;
	private int color_border_dim;
	private int color_bg;
	private int color_scrollbar_border;
	private int color_scrollbar_fill;
	private int color_scrollbar_arrow_lit;
	/**
	 * Passed to DrawScrollBar with the lit arrow colour; it stays 0 unless AssignColors sets it to
	 * that colour.
	 */
	private int color_scrollbar_arrow_lit_modulator;
	private int color_scrollbar_arrow_dim;

	public GS60_DialogBox(GS60_Applet _applet, String _body, int _justification, boolean _persist_upon_keypress, int duration_msec) {
		applet = _applet;
		body = _body;
		dialog_id = 0;
		persist_upon_keypress = _persist_upon_keypress;
		duration = duration_msec;
		first_render_time = 0;
		page_start_char[0] = 0;
		// -1 marks a dialog that paint has not laid out yet.
		cur_page = -1;
		up_hit = false;
		down_hit = false;
		justification = _justification;

		flags = 0;

		color_text = 0xffffff;
		color_border_lit = 0x3f3f3f;
		color_border_dim = 0;
		color_bg = 0;
		color_scrollbar_border = 0x640a;
		color_scrollbar_fill = 0xffffff;
		color_scrollbar_arrow_lit = 0xf6670e;
		color_scrollbar_arrow_dim = 0xff0a;
		font = applet.slot_font_text;
	}

	public void AssignColors(int bg, int text, int border_lit, int border_dim, int scrollbar_fill, int scrollbar_border, int scrollbar_arrow_dim, int scrollbar_arrow_lit)
	{
		color_text = text;
		color_border_lit = border_lit;
		color_border_dim = border_dim;
		color_bg = bg;
		color_scrollbar_fill = scrollbar_fill;
		color_scrollbar_border = scrollbar_border;
		color_scrollbar_arrow_dim = scrollbar_arrow_dim;
		color_scrollbar_arrow_lit = scrollbar_arrow_lit;
		color_scrollbar_arrow_lit_modulator = scrollbar_arrow_lit;
	}


	/**
	 * Returns how many dialogs were removed from the front of applet.dialogs, assuming this dialog
	 * is first. Codes 53 and 56 end up as 1 (56 via 11) and 50 as 10; 10 flags the previous page,
	 * 1 or 4 the next page unless on the last. Otherwise 1 to 4 remove the dialog unless it
	 * persists on keypress.
	 */
	public int keyPressed(int keyCode) {
		int retval = 0;

		// ignore keys until the dialog has been shown for at least 100 ms
		if (first_render_time == 0 || (((int)SystemClock.uptimeMillis()) - first_render_time < 100) ) {
		} else {
			applet.dialog_needs_repaint = true;

			if (keyCode == 53) {
				keyCode = 1;
			}
			if (keyCode == 56) {
				keyCode = 11;
			}
			if (keyCode == 50) {
				keyCode = 10;
			}

			if (keyCode == 11) {
				keyCode = 1;
			}

			if (keyCode == 10) {
				up_hit = true;
			} else if (cur_page < (total_pages - 1) && (keyCode == 1 || keyCode == 4)) {
				down_hit = true;
			} else if (persist_upon_keypress) {
			} else if ((keyCode == 1 || keyCode == 2 || keyCode == 4 || keyCode == 3)) {
				GS60_Applet applet = this.applet;

				applet.dialog_needs_repaint = true;
				applet.dialogs.removeElementAt(0);
				retval++;

				// these keys also dismiss the following dialogs flagged as dismissable together
				if (keyCode == 2 || keyCode == 3) {
					while (true) {
						int dialogs_remaining = applet.dialogs.size();
						if (dialogs_remaining == 0) {
							break;
						}

						GS60_DialogBox pdb = (GS60_DialogBox)(applet.dialogs.firstElement());
						// E.g. this dialog, two following flag-4 dialogs, then a plain one: three
						// are removed and 3 returned.
						if (pdb == null || pdb.persist_upon_keypress || ((pdb.flags & 4) == 0)) {
							break;
						}

						applet.dialog_needs_repaint = true;
						applet.dialogs.removeElementAt(0);
						retval++;

						continue;
					}
				}
			}
		}

		return retval;
	}


	/**
	 * Lays out, and draws when really_draw, one page via DrawWrappedText and stores its return as
	 * the next page's start. Text width is box_w minus 42, and 6 less with a scroll bar, e.g. 300
	 * gives 258 or 252; justification 1 starts at mid-width. A forced single page passes -1 as the
	 * start.
	 */
	private void drawPage(int page, boolean really_draw, boolean forced_single_page) {
		int width = box_w - 7*6;
		if (scroll_bar) {
			width -= 6;
		}

		applet.drawwrappedtext_dont_draw_straddler_at_bottom = true;
		page_start_char[page + 1] = applet.DrawWrappedText(really_draw, body, box_x + 0 + 3*7 + ((justification == 1) ? (width>>1) : 0), box_y + 0 + graphical_frame__extra_text_voff + 3*7, width, box_h - 7*6, 0, 0, 4, 0, justification, forced_single_page ? -1 : page_start_char[page]);
	}


	/**
	 * Lays out pages without drawing until a next-page start comes back negative, summing the
	 * bad-wrap and line counts the applet leaves after each call; total_pages ends at least 1.
	 */
	private void RecalcNumPages() {
		num_bad_wraps = 0;
		total_pages = 0;
		total_lines = 0;

		while (true) {
			drawPage(total_pages++, false, false);
			num_bad_wraps += applet.drawwrappedtext_bad_wrap_count;
			total_lines += applet.drawwrappedtext_line_count;

			if (page_start_char[total_pages] < 0) {
				break;
			}
		}
	}


	public void paint() {
		applet.dialog_needs_repaint = false;

		if (applet.popup_frame == null || !applet.popup_frame.isLoaded()) {
			if (applet.popup_frame == null)
				applet.popup_frame = new GS60_Android_Image();
			applet.popup_frame.LoadImage("/popup_frame.png");
		}

		int gr_w = applet.popup_frame.getWidth();
		int gr_h = applet.popup_frame.getHeight();


		font.SetFontAndColor(color_bg, color_text, 0);

		// Default insets are 1/30 of screen width and 1/16 of height per side, e.g. 480x800 gives
		// a box at (16, 50) sized 448x700.
		if (cur_page < 0) {
			first_render_time = ((int)SystemClock.uptimeMillis());
			graphical_frame__extra_text_voff = 0;
			applet.consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations = 4;
			cur_page = 0;
			scroll_bar = false;
			box_x = applet.dph_screen_w__use_macro_instead / 30;
			box_y = applet.dph_screen_h__use_macro_instead / 16;
			box_w = (applet.dph_screen_w__use_macro_instead - ((applet.dph_screen_w__use_macro_instead / 30) << 1));
			box_h = (applet.dph_screen_h__use_macro_instead - ((applet.dph_screen_h__use_macro_instead / 16) << 1));

			RecalcNumPages();

			if (num_bad_wraps>0) {
				// couldn't handle wrapping on a few lines, try going full-screen
				box_x = 3;
				box_w = applet.dph_screen_w__use_macro_instead - 6;

				RecalcNumPages();
			}
			if (total_pages>1) {
				scroll_bar = true;
				// The scroll bar track is inset 20 pixels at the top and bottom of the box.
				scroll_bar_y = box_y + 20;
				scroll_bar_h = box_h - 40;
				RecalcNumPages();	// recalc again now that the scroll bar narrows the text
			} else {
				drawPage(0, false, true);
				box_h = page_start_char[1] + 42;	// add room for padding

				// if centered popup is really small, make it larger
				if (box_h < gr_h*2/3) {
					// E.g. frame height 150 gives a floor of 100, so a 70-pixel box grows to 100
					// and text moves down 15.
					graphical_frame__extra_text_voff = ((gr_h*2/3) - box_h) >> 1;
					box_h = gr_h*2/3;
				}

				box_y = (applet.dph_screen_h__use_macro_instead - box_h) >> 1;
				// Flag bit 8 pins a single-page box to the bottom of the screen instead of
				// centring it.
				if ((flags & 8)!=0) {
					box_y = applet.dph_screen_h__use_macro_instead - box_h;
				}
			}

			if (justification == 3) {
				// Justification 3 is resolved once here: more than three lines gives 0, otherwise
				// 1.
				justification = (total_lines > 3) ? 0 : 1;
			}
		} else {
			// avoid multiple paging if a bunch of key presses are buffered
			if (up_hit) {
				if (cur_page>0) {
					cur_page--;
				}
				up_hit = false;
			}

			if (down_hit) {
				if (cur_page<(total_pages-1)) {
					cur_page++;
				}
				down_hit = false;
			}
		}

		// rendering is skipped while the start time has been pushed into the future by DelayRendering
		if ((((int)SystemClock.uptimeMillis()) - first_render_time >= 0)) {
			{
				int draw_x = (box_x) + 0;
				int draw_y = (box_y) + 0;

				applet.DrawExpandingBoxEx(applet.popup_frame, draw_x, draw_y, box_w, box_h, gr_w, gr_h, gr_w/3, gr_h/3, 0);
			}
			font.SetFontAndColor(color_bg, color_text, 0);

			drawPage(cur_page, true, false);

			// Drawn at screen centre every frame; with one page scroll_bar_y and scroll_bar_h stay
			// 0.
			applet.DrawScrollBar(total_pages, cur_page, 1, cur_page, ((applet.dph_screen_w__use_macro_instead)>>1) + 0, scroll_bar_y + 0, scroll_bar_h, color_scrollbar_border, color_scrollbar_fill, color_scrollbar_arrow_lit, color_scrollbar_arrow_lit_modulator, color_scrollbar_arrow_dim);

			// The delay counts from first_render_time, so any DelayRendering shift lengthens it.
			if (duration != 0) {
				if (((int)SystemClock.uptimeMillis()) - first_render_time > duration) {
					applet.dialog_needs_repaint = true;
					applet.dialogs.removeElementAt(0);
				}
			}
		}

		// One full-screen hotspot is registered on every paint, even while rendering is delayed.
		applet.Touchscreen_HotspotRegistry_AddHotspot(0, 0, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead, 1, 24);
	}


	/**
	 * Also postpones the timeout and the 100 ms key delay; a call before the first paint is lost
	 * because layout overwrites first_render_time.
	 */
	public void DelayRendering(int msec) {
		first_render_time += msec;
	}
}
