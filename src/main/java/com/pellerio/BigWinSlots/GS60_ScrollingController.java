package com.pellerio.BigWinSlots;

class GS60_ScrollingController {

	protected GS60_Applet applet;
	
	// public settings
	public int flags;
	
	// public status
	public double[] offset = new double[2]; // top-left of the visible screen window, relative to the top-left of the content
	// do not set these directly - use the Init_Set__ContentSize__.. methods
	public int min_offset[] = new int[2];
	public int max_offset[] = new int[2];
	public int gap_size[] = new int[2];
	public int page_size[] = new int[2];
	public int num_pages[] = new int[2];

	public int screen_size_factor;

	// internal workspace
	private double ts_fling_velocity[] = new double[2]; // pixels per ms
	private boolean was_snapping_back[] = new boolean[2];

	public int window_pos[] = new int[2];
	public int window_size[] = new int[2];
	
	private int temp_delta_pos[] = new int[2];
	private int ts_buf_time[] = new int[4];
	private int ts_buf_pos[][] = new int[2][4];
	
	// initializing
	// after calling Init, you must set the content offset
	public boolean has_been_initialized = false;
	/**
	 * Offsets start at 0. The content size must be set afterwards so the min and max limits are
	 * meaningful.
	 */
	public void Init(GS60_Applet _applet, int _flags) {
		applet = _applet;
		has_been_initialized = true;
		ts_held_state = 0;
		flags = _flags;
		
		for (int xy=0; xy<2; ++xy) {
			offset[xy] = 0;
			ts_fling_velocity[xy] = 0;
		}
		
		// Average of screen width and height, used to scale spring speed. For example, 480x800
		// gives 640.
		screen_size_factor = (applet.dph_screen_w__use_macro_instead
				+ applet.dph_screen_h__use_macro_instead) / 2;
		
	}
	
	public void Reset() {
		has_been_initialized = false;
		offset[0] = 0; offset[1] = 0;
		ts_held_state = 0;
	}
	
	public void Init_SetScreenWindow(int x, int y, int w, int h) {
		window_pos[0] = x; window_pos[1] = y;
		window_size[0] = w; window_size[1] = h;
		min_offset[0] = 0;	max_offset[0] = w;
		min_offset[1] = 0;	max_offset[1] = h;
	}

	// after setting all up, we need to know the size of what we're scrolling through
	// if you make more than one call to this for a given xy, it's unclear what will happen...
	// you might want to just write new code :)
	public void Init_SetContentSize_OnePage(int xy, int _content_size, int starting_offset) {
		offset[xy] = starting_offset;
		min_offset[xy] = 0;
		max_offset[xy] = _content_size - window_size[xy];

		if (_content_size < window_size[xy]) {
			int delta = window_size[xy] - _content_size;
			
			// center it if the flag is not set
			if ((flags & (16 << xy)) == 0) {
				min_offset[xy] -= (delta >>1);
			}

			// With content smaller than the window the range collapses to one point, so the offset
			// can only sit at min_offset.
			max_offset[xy] = min_offset[xy];
			
			if (offset[xy] < min_offset[xy]) {
				offset[xy] = min_offset[xy];
			}
			
			if (offset[xy] > min_offset[xy]) {
				offset[xy] = max_offset[xy];
			}
		}
	}

	public void Init_SetContentSize_MultiPage(int xy, int _num_pages, int _page_size, int _gap_size, int starting_page) {
		gap_size[xy] = _gap_size;
		page_size[xy] = _page_size;
		num_pages[xy] = _num_pages;
		
		min_offset[xy] = 0;
		// Total length of all pages and inner gaps, minus the window. For example, 3 pages of 300
		// with gap 20 in a 300 window give 3*320-20-300 = 640.
		max_offset[xy] = _num_pages * (_page_size + _gap_size) - _gap_size - window_size[xy];
		
		// If the window is larger than a page, widen the scroll range on both sides so a page can sit centered
		if (_page_size < window_size[xy]) {
			int delta = ((window_size[xy] - _page_size) >>1);
			min_offset[xy] -= delta;
			max_offset[xy] += delta;
		}
	}

	// STATE MACHINE
	public int ts_held_state;
	// state descriptions
	// 0 - nothing new
	// 1 - currently held by finger
	// 2 - just released this frame. must be consumed, transitioning to state 0 by the following frame
	
	public void touchEvent(int type) {
		if (has_been_initialized == false) {
			return;
		}
	
		switch(type) {
		case 0:
			// is event inside the draw window?
			// NOTE hit-testing is done even if the scrolling window is locked! it is still considered a drag-able area
			if (applet.touchscreen__cur_x >= window_pos[0] && applet.touchscreen__cur_y >= window_pos[1]
					&& applet.touchscreen__cur_x <= window_pos[0] + window_size[0] && applet.touchscreen__cur_y <= window_pos[1] + window_size[1]) {
				ts_held_state = 1;
				was_snapping_back [0] = false; was_snapping_back[1] = false;

				// Filling every history slot with the touch-down point means a release after few
				// moves gives a fling over a short distance, not one measured from stale samples.
				for (int j=0; j<4; ++j) {
					ts_buf_time[j] = applet.touchscreen__cur_time;
					ts_buf_pos[0][j] = applet.touchscreen__cur_x;
					ts_buf_pos[1][j] = applet.touchscreen__cur_y;
				}
			}
			break;
		case 1:
			if (ts_held_state == 1) {
				temp_delta_pos[0] = applet.touchscreen__cur_x - applet.touchscreen__prev_x;
				temp_delta_pos[1] = applet.touchscreen__cur_y - applet.touchscreen__prev_y;		
				// update fling history
				for (int j=1; j<4; ++j) {
					ts_buf_time[j-1] = ts_buf_time[j];
					ts_buf_pos[0][j-1] = ts_buf_pos[0][j]; ts_buf_pos[1][j-1] = ts_buf_pos[1][j];
				}
				ts_buf_time[3] = applet.touchscreen__cur_time;
				ts_buf_pos[0][3] = applet.touchscreen__cur_x; ts_buf_pos[1][3] = applet.touchscreen__cur_y;
				
				for (int xy=0; xy<2; ++xy) {
					// damp out the movement if we're outside the max extents
					if ((offset[xy] < min_offset[xy]) || offset [xy] > max_offset[xy]) {
						// Integer halving. A 1 px move becomes 0, so a slow drag beyond the edge
						// stops advancing.
						temp_delta_pos[xy] /= 2;
					}
					offset[xy] -= temp_delta_pos[xy];
				}
			}
			break;
		case 2:
		case 3:
			if (ts_held_state == 1) {
				// Velocity is averaged across the four buffered samples, spanning from the oldest
				// sample's time to now.
				int delta_msec = ((int) android.os.SystemClock.uptimeMillis()) - ts_buf_time[0];
				if (delta_msec > 0) {
					// Oldest sample minus newest gives the velocity opposite to the finger's
					// motion. This matches the drag, where offset decreases as the finger moves
					// forward.
					int delta_pos = ts_buf_pos[0][0] - ts_buf_pos[0][3];
					ts_fling_velocity[0] = (double) delta_pos / (double) delta_msec;

					delta_pos = ts_buf_pos[1][0] - ts_buf_pos[1][3];
					ts_fling_velocity[1] = (double) delta_pos / (double) delta_msec;
				}
				ts_held_state = 2;
			}
			break;
		default:
			break;
		}
		
	}
	
	public void Process(int delta_msec) {
		if (has_been_initialized == false) {
			return;
		}
	
		// live interaction, switch the frame delay to 60fps
		if (ts_held_state != 0) {
			if (16 < applet.desired_frame_delay__dont_set_directly__use_macro_instead) {
				applet.desired_frame_delay__dont_set_directly__use_macro_instead = 16;
			}
		}

		// SPECIAL: move state 2 to state 0
		if (ts_held_state == 2) {
			ts_held_state = 0;
		}

		if (delta_msec < 0) {
			delta_msec = 0;
		}
		// Clamping to 0..200 ms stops a long stall from making one giant spring or fling step. It
		// also keeps the fling decay factor below positive.
		if (delta_msec > 200) {
			delta_msec = 200;
		}
		
		for (int xy=0; xy<2; ++xy) {
			
			// While the finger is down the offset follows the drag only. Spring and fling are
			// applied after release.
			if (ts_held_state != 1) {
				// determine outer bounce
				double spring_back = 0.0;
				if (offset[xy] < min_offset[xy]) {
					spring_back = (double) min_offset[xy] - offset[xy];
				}
				if (offset[xy] > max_offset[xy]) {
					spring_back = (double) max_offset[xy] - offset[xy];
				}
				// snap to the target if it's close enough and the range is a single point
				if (spring_back <= 1.0 && spring_back >= -1.0 && max_offset[xy] == min_offset[xy]) {
					offset[xy] = min_offset[xy];
					spring_back = 0.0;
				}

				// nudge position for bounce if needed
				boolean snapping_back = false;
				if (spring_back != 0) {
					
					// bounce back motion is not pretty at all at 30 fps, so go for 60 
					if (16 < applet.desired_frame_delay__dont_set_directly__use_macro_instead) {
						applet.desired_frame_delay__dont_set_directly__use_macro_instead = 16;
					}

					was_snapping_back[xy] = true;

					// The spring step grows with the distance out of bounds, the frame time and
					// the screen size. For example, 16 ms, 100 px out and a factor of 700 give
					// 16*100*700/70000 = 16 px toward the limit.
					double spring_back_step = (((double) delta_msec) * spring_back * screen_size_factor) / 70000.0;

					// move at least one pixel per frame
					if (spring_back_step < 0.0) {
						if (spring_back_step > -1.0) {
							spring_back_step = -1.0;
						}
					}
					else {
						if (spring_back_step < 1.0) {
							spring_back_step = 1.0;
						}
					}
					offset[xy] += spring_back_step;

					snapping_back = true;
				}
				else {
					// no longer snapping back, so stop any fling left over from before the bounce
					if (was_snapping_back[xy]) {
						ts_fling_velocity[xy] = 0.0;
					}
				}
				
				// nudge position and dampen velocity if we've been thrown (scolling momentum)
				if (ts_fling_velocity[xy] != 0) {
					
					if (16 < applet.desired_frame_delay__dont_set_directly__use_macro_instead) {
						applet.desired_frame_delay__dont_set_directly__use_macro_instead = 16;
					}

					// decay the fling twice per frame while the snapback logic is active
					for (int j=0; j<(snapping_back ? 2 : 1); ++j) {
						// Each pass multiplies velocity by (400 - delta_msec)/400. At 16 ms that
						// is 0.96. The 200 ms cap on delta_msec keeps the factor at 0.5 or more,
						// so the velocity never changes sign.
						ts_fling_velocity[xy] = ts_fling_velocity[xy] * (400-delta_msec) / 400.0;
					}
					
					// stop the fling once the movement per frame becomes negligible
					double delta = delta_msec * ts_fling_velocity[xy];
					if (delta < 0.1f && delta > -0.1f) {
						delta = 0;
						ts_fling_velocity[xy] = 0;
					}
					
					offset[xy] += delta;
				}
			}
			
			// if we're out-of-bounds, snap to the closest limit
			if ((flags & (4 << xy)) == 0) {
				if (offset[xy] < min_offset[xy]) {
					offset[xy] = min_offset[xy];
				}
				if (offset[xy] > max_offset[xy]) {
					offset[xy] = max_offset[xy];
				}
			}
		}

	}
	
	// NOTE the + 0.5 rounds to the nearest pixel
	public int getOffset(int xy) {
		// Adding 0.5 rounds to nearest only for non-negative offsets. Casting truncates toward
		// zero for negative ones.
		return (int) (offset[xy] + 0.5);
	}
	
	public void setOffset(int xy, int value) {
		offset[xy] = value;
	}
	
}
