package com.pellerio.BigWinSlots;
import android.os.SystemClock;

class GS60_Applet {

	private GS60_Applet applet;
	
	public boolean dph_draw_softbuttons;
	
	public int dph_screen_w__use_macro_instead;
	
	public int dph_screen_h__use_macro_instead;
	
	public boolean touchscreen__held;

	public int touchscreen__press_x;

	public int touchscreen__press_y;

	public boolean touchscreen_gesture__release_in_place;

	public void DrawExpandingBoxEx(GS60_Android_Image image, int x, int y, int w, int h, int image_width, int image_height, int bar_width, int bar_height, int flags)
	{
		// With no bar sizes the image is drawn once at its natural size.
		if ((bar_width == 0) && (bar_height == 0))
		{
			image.DrawImage(x, y, 0xFFFFFF, 0);
			return;
		}

		if (bar_width == 0)
		{
			//
			// Loop the vertical bar only
			//
			image.DrawSubImage(x, y, image_width, bar_height, x, y, 0xFFFFFF, 0);
			// Each DrawSubImage is followed by NoClip, which implies DrawSubImage leaves a clip
			// set. Later draws rely on that clip being cleared.
			applet.NoClip();
			
			int num_bars = 0;
			
			// The source image is laid out as cap, repeatable middle, cap, so the middle strip is
			// image size minus both caps. The middle is tiled and the last tile is cropped.
			// Example: h=100, bar_height=10, image_height=40 gives draw_h=80 and
			// middle_image_h=20, so four tiles are drawn.
			int draw_h = h - bar_height * 2;
			int middle_image_h = image_height - bar_height * 2;
			
			int bar_h = draw_h;
			
			while (bar_h > 0)
			{
				int height = bar_h < middle_image_h ? bar_h : middle_image_h;
				
				// The source offset is chosen so the clip window lands on the image's middle
				// strip, which starts bar_height into the image.
				image.DrawSubImage(x, y + bar_height + num_bars * middle_image_h, image_width, height, x, y + num_bars * middle_image_h, 0xFFFFFF, 0);
				applet.NoClip();
				num_bars++;
				bar_h -= middle_image_h;
			}
			
			// Aligns the image's bottom edge with the box bottom so its bottom cap shows in the
			// last bar_height pixels.
			image.DrawSubImage(x, y + h - bar_height, image_width, bar_height, x, y + h - image_height, 0xFFFFFF, 0);
			applet.NoClip();
			return;
		}

		if (bar_height == 0)
		{
			//
			// Loop the horizontal bar only
			//
			image.DrawSubImage(x, y, bar_width, image_height, x, y, 0xFFFFFF, 0);
			applet.NoClip();

			int num_bars = 0;

			int draw_w = w - bar_width * 2;
			int middle_image_w = image_width - bar_width * 2;

			int bar_w = draw_w;

			while (bar_w > 0)
			{
				int width = bar_w < middle_image_w ? bar_w : middle_image_w;

				image.DrawSubImage(x + bar_width + num_bars * middle_image_w, y, width, image_height, x + num_bars * middle_image_w, y, 0xFFFFFF, 0);
				applet.NoClip();
				num_bars++;
				bar_w -= middle_image_w;
			}

			image.DrawSubImage(x + w - bar_width, y, bar_width, image_height, x + w - image_width, y, 0xFFFFFF, 0);
			applet.NoClip();
			return;
		}

		// Flag 1 hands the whole job to the image. Flag 2 leaves the interior empty. Flag 4 fills
		// the interior with the current colour instead of tiling.
		if ((flags & 1) != 0)
		{
			// Let the image draw the whole box itself.
			image.DrawExpandingBoxEx(x, y, w, h, image_width, image_height, bar_width, bar_height, flags);
			return;
		}

		//
		// Draw all four corners.
		//
		int middle_image_w = image_width - bar_width * 2;
		int middle_image_h = image_height - bar_height * 2;
		
		image.DrawSubImage(x, y, bar_width, bar_height, x, y, 0xFFFFFF, 0);
		applet.NoClip();
		image.DrawSubImage(x + w - bar_width, y, bar_width, bar_height, x + w - image_width, y, 0xFFFFFF, 0);
		applet.NoClip();
		image.DrawSubImage(x, y + h - bar_height, bar_width, bar_height, x, y + h - image_height, 0xFFFFFF, 0);
		applet.NoClip();
		image.DrawSubImage(x + w - bar_width, y + h - bar_height, bar_width, bar_height, x + w - image_width, y + h - image_height, 0xFFFFFF, 0);
		applet.NoClip();

		//
		// Loop the horizontal bars.
		//
		int draw_x = x + bar_width;
		int draw_y = y;
		int draw_w = w - bar_width * 2;
		
		int bar_w = draw_w;
		
		while (bar_w > 0)
		{
			int width = bar_w < middle_image_w ? bar_w : middle_image_w;
			
			image.DrawSubImage(draw_x, draw_y, width, bar_height, draw_x - bar_width, draw_y, 0xFFFFFF, 0);
			applet.NoClip();
			image.DrawSubImage(draw_x, draw_y + h - bar_height, width, bar_height, draw_x - bar_width, draw_y + h - image_height, 0xFFFFFF, 0);
			applet.NoClip();
			
			bar_w -= middle_image_w;
			draw_x += middle_image_w;
		}

		//
		// Loop the vertical bars.
		//
		draw_x = x;
		draw_y = y + bar_height;
		int draw_h = h - bar_height * 2;
		
		int bar_h = draw_h;
		
		while (bar_h > 0)
		{
			int height = bar_h < middle_image_h ? bar_h : middle_image_h;
			
			image.DrawSubImage(draw_x, draw_y, bar_width, height, draw_x, draw_y - bar_height, 0xFFFFFF, 0);
			applet.NoClip();
			image.DrawSubImage(draw_x + w - bar_width, draw_y, bar_width, height, draw_x + w - image_width, draw_y - bar_height, 0xFFFFFF, 0);
			applet.NoClip();
			
			bar_h -= middle_image_h;
			draw_y += middle_image_h;
		}

		//
		// Loop the center to make the interior.
		//
		if ((flags & 2) != 0)
		{
			return;
		}

		if ((flags & 4) != 0)
		{
			FillRect(x + bar_width, y + bar_height, w - bar_width * 2, h - bar_height * 2);
			return;
		}
		
		int num_boxes = 0;
		draw_y = y + bar_height;
		draw_w = w - bar_width * 2;
		draw_h = h - bar_height * 2;
		
		bar_h = draw_h;
		
		while (bar_h > 0)
		{
			bar_w = draw_w;
			draw_x = x + bar_width;
			
			while (bar_w > 0)
			{
				int width = bar_w < middle_image_w ? bar_w : middle_image_w;
				int height = bar_h < middle_image_h ? bar_h : middle_image_h;
				
				image.DrawSubImage(draw_x, draw_y, width, height, draw_x - bar_width, draw_y - bar_height, 0xFFFFFF, 0);
				applet.NoClip();
				num_boxes++;
				
				bar_w -= middle_image_w;
				draw_x += middle_image_w;
			}		
			
			bar_h -= middle_image_h;
			draw_y += middle_image_h;
		}
	}
	
	//
	// Draw an expanding box using a PNG.  The PNG needs to be formatted in a certain way.
	//
	// image -- the source PNG.
	// x, y -- where to draw the image.
	// w, h -- how large to make the image.
	// image_width, image_height -- the size of the source PNG.
	// bar_width, bar_height -- the size of the corner blocks.
	//
	public void DrawExpandingBox(GS60_Android_Image image, int x, int y, int w, int h, int image_width, int image_height, int bar_width, int bar_height)
	{
		// Always passes flag 1, so the image's own routine draws the box.
		DrawExpandingBoxEx(image, x, y, w, h, image_width, image_height, bar_width, bar_height, 1);
	}
	
	public int drawwrappedtext_last_char_width;
	public int drawwrappedtext_end_of_text_x;
	public int drawwrappedtext_end_of_text_y;
	
	public boolean drawwrappedtext_dont_draw_straddler_at_bottom;
	
	public int drawwrappedtext_font_height;
	
	//
	// At the time of return, this is the character first drawn at or below the
	// Y coordinate specified in
	// drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h.
	//
	public int drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h;
	public int drawwrappedtext_what_character_first_draws_at_or_below_this_height__output__char;
	
	//
	// Some of our lines we had to chop off without hitting a space character.
	//
	public int drawwrappedtext_bad_wrap_count;
	
	public int drawwrappedtext_line_count;
	
	public int menu_bg_screen_xoff;
	
	public int menu_bg_screen_yoff;
	
	/**
	 * Records the offset of the first line drawn at or below the requested height, then sets the
	 * threshold to MAX_VALUE so only the first match is kept.
	 */
	public void HELPER_RotatedDrawWrappedText_DrawSubstring(boolean draw, String str, int offset, int len, int x, int y, int anchor)
	{
		if (y >= drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h)
		{
			drawwrappedtext_what_character_first_draws_at_or_below_this_height__output__char = offset;
			drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h = Integer.MAX_VALUE;   // infinity
		}

		if (draw)
		{
			DrawSubstring(str, offset, len, x, y, anchor);
		}
	}
	
	/**
	 * Lays out str within width, breaking at spaces and forcing breaks on '\\' (new paragraph) and
	 * '}' (right-justified remainder). A negative char_offset measures the whole text and returns
	 * its pixel height; a non-negative one draws from that offset and returns the offset to resume
	 * at, or -1 once the end of the text is reached.
	 */
	public int DrawWrappedText(boolean actually_draw, String str, int x_orig, int y_top, int width, int height_limit_in_pixels,
			int start_height_pixels, int line_height_expansion_pix, int paragraph_height_expansion_pix, int paragraph_indent_pix, int anchor,
			int char_offset)
	{
		drawwrappedtext_bad_wrap_count = 0;
		drawwrappedtext_line_count = 0;

		//
		// Pixel width of the current line.
		//
		int str_len_pix_conv = 0;
		int last_wrap_point = 0;
		int line_text_start_point = 0;
		int orig_char_offset = char_offset;

		if (orig_char_offset < 0)
		{
			last_wrap_point = 0;
			line_text_start_point = 0;
		}
		else
		{
			last_wrap_point = char_offset;
			line_text_start_point = char_offset;
		}

		int draw_y = y_top - start_height_pixels;

		// The input threshold is relative to the text's top, so it is shifted by draw_y here. It
		// is never reset, so callers must set it again before every call.
		drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h += draw_y;
		drawwrappedtext_what_character_first_draws_at_or_below_this_height__output__char = -1;
		drawwrappedtext_end_of_text_x = x_orig;
		drawwrappedtext_end_of_text_y = draw_y;
		drawwrappedtext_last_char_width = 0;

		boolean found_wrap_point = false;
		boolean new_paragraph = true;
		boolean right_justified = false;

		int str_len = 0;
		
		if (str != null)
		{
			str_len = str.length();
		}

		char ch;

		drawwrappedtext_font_height = GetFontHeight();

		int line_advance = drawwrappedtext_font_height + line_height_expansion_pix;

		if (str == null || str_len == 0 || height_limit_in_pixels <= 0)
		{
			drawwrappedtext_dont_draw_straddler_at_bottom = false;

			if (str != null && str_len != 0)
			{
				return orig_char_offset < 0 ? 0 : orig_char_offset;
			}

			// With nothing to draw, a measuring call reports a single line height and a drawing
			// call reports the text as finished.
			return orig_char_offset >= 0 ? -1 : line_advance;
		}

		SetClip(0, y_top, dph_screen_w__use_macro_instead, height_limit_in_pixels);

		int i;
		
		if (orig_char_offset < 0)
		{
			i = 0;
		}
		else
		{
			i = orig_char_offset;
		}
		
		// The loop runs one past the last character and treats that position as a space, so the
		// final line is measured and flushed like any other.
		for (; i <= str_len; i++)
		{
			if (i == str_len)
			{
				ch = ' ';
			}
			else
			{
				ch = str.charAt(i);
			}

			// see if we should check the string width
			if (ch == ' ' || ch == '\\' || ch == '}')
			{
				// Width is measured from the line start up to, but not including, the current
				// break character.
				str_len_pix_conv = GetSubstringWidth(str, line_text_start_point, i - line_text_start_point);

				//
				// Add indent to the string width if it's a new paragraph.
				//
				if (new_paragraph)
				{
					str_len_pix_conv += paragraph_indent_pix;
				}

				// if we are out of room, at the end of the string or at a paragraph / right-justify marker
				if (str_len_pix_conv > width || i == str_len || ch == '\\' || ch == '}')
				{
					int temp_start_point = line_text_start_point;
					int temp_end_point;
					boolean next_is_new_paragraph = false;
					boolean next_is_right_justified = false;

					// The line is emitted up to i only if it fits. A break marker on an over-wide
					// line still goes through the wrap path below.
					if ((i == str_len || ch == '\\' || ch == '}') && (str_len_pix_conv <= width))
					{
						// end of string or new paragraph, but the line can be contained within the given
						// width
						temp_end_point = i;
						line_text_start_point = i + 1;

						if (ch == '\\')
						{
							next_is_new_paragraph = true;
						}

						if (ch == '}')
						{
							next_is_right_justified = true;
						}
					}
					else
					{
						// the line is too wide, we have to wrap it
						i--;

						if (found_wrap_point == false)
						{
							// no spaces found, need to chop the text up
							temp_end_point = i;

							// When no space fits, characters are trimmed until the fragment fits.
							// If even one character is wider than width, this can reach
							// line_text_start_point and emit an empty line.
							while (GetSubstringWidth(str, line_text_start_point, temp_end_point - line_text_start_point) > width)
							{
								temp_end_point--;
							}

							// Try to find the last non-alphanumeric character and use it to break this
							// word
							boolean found_wrap_char = false;
							
							// A non-alphanumeric character is preferred as the break, and it stays
							// on the current line. The scan stops above line_text_start_point, so
							// a line is never left empty through this path.
							for (int j = temp_end_point - 1; j > line_text_start_point && found_wrap_char == false; j--)
							{
								if ((str.charAt(j) <= '9' && str.charAt(j) >= '0') || (str.charAt(j) <= 'Z' && str.charAt(j) >= 'A')
										|| (str.charAt(j) <= 'z' && str.charAt(j) >= 'a'))
								{
									// continue
								}
								else
								{
									// set the wrap point to here, and set the next start point
									// to here.
									temp_end_point = j + 1;
									found_wrap_char = true;
								}
							}

							line_text_start_point = temp_end_point;
							drawwrappedtext_bad_wrap_count++;     // It was necessary to wrap a word.
						}
						else
						{
							// we found a space somewhere
							temp_end_point = last_wrap_point;
							line_text_start_point = last_wrap_point + 1;
						}
					}

					if (temp_end_point - temp_start_point > 0)
					{
						if (right_justified)
						{
							HELPER_RotatedDrawWrappedText_DrawSubstring(actually_draw, str, temp_start_point, temp_end_point - temp_start_point,
									x_orig + width - 1, draw_y, 2);
						}
						else
						{
							int draw_x = x_orig + (new_paragraph ? paragraph_indent_pix : 0);

							HELPER_RotatedDrawWrappedText_DrawSubstring(actually_draw, str, temp_start_point, temp_end_point - temp_start_point,
									draw_x, draw_y, anchor);
						}

						drawwrappedtext_end_of_text_y = draw_y;
						drawwrappedtext_end_of_text_x = x_orig
								+ (right_justified ? width - 1 : (new_paragraph ? paragraph_indent_pix : 0) + GetSubstringWidth(str, temp_start_point, temp_end_point - temp_start_point));
						// Measures the final character of the emitted line, which is the one at
						// temp_end_point - 1.
						drawwrappedtext_last_char_width = GetSubstringWidth(str, temp_start_point + temp_end_point - temp_start_point - 1, 1);
					}

					drawwrappedtext_line_count++;
					
					if (next_is_right_justified)
					{
						// If the text after '}' up to the next '\\' fits beside the current line
						// with a 3-pixel gap, it is drawn right-aligned on this line. Otherwise i
						// is restored and that text starts the next line.
						int save_i = i;
						// look ahead to the next new paragraph or end of the text
						while (i < str_len && str.charAt(i) != '\\')
						{
							i++;
						}

						int right_justified_width = GetSubstringWidth(str, line_text_start_point, i - line_text_start_point);

						// if the right-justified part fits on the same line, draw it there
						if (right_justified_width + str_len_pix_conv + 3 < width)
						{
							HELPER_RotatedDrawWrappedText_DrawSubstring(actually_draw, str, line_text_start_point, i - line_text_start_point,
									x_orig + width - 1, draw_y, 2);

							next_is_right_justified = false;

							if (i < str_len)
							{
								next_is_new_paragraph = true;
							}

							line_text_start_point = i + 1;
						}
						else
						{
							i = save_i;
						}
					}

					draw_y += line_advance;
					right_justified = next_is_right_justified;
					new_paragraph = false;

					if (next_is_new_paragraph)
					{
						// Each extra consecutive '\\' adds paragraph spacing instead of an empty
						// line.
						while (i + 1 < str_len && str.charAt(i + 1) == '\\')
						{
							line_text_start_point++;    // go to the next character
							i++;
							draw_y += paragraph_height_expansion_pix;
						}

						new_paragraph = true;
					}

					found_wrap_point = false;

					//
					// Determine if we're done.
					//
					boolean done;

					// A measuring call never stops early and runs until the loop ends.
					if (orig_char_offset < 0)
					{
						done = false;
					}
					else if (i == str_len)
					{
						done = true;
					}
					else if (draw_y >= y_top + height_limit_in_pixels)
					{
						done = true;
					}
					else if (draw_y + drawwrappedtext_font_height > y_top + height_limit_in_pixels && drawwrappedtext_dont_draw_straddler_at_bottom)
					{
						done = true;
					}
					else
					{
						done = false;
					}

					if (done)
					{
						NoClip();
						drawwrappedtext_dont_draw_straddler_at_bottom = false;

						if (i != str_len)
						{
							// We cannot measure this string up until the end of it, since it draws
							// more characters than the available measure
							// height.
							drawwrappedtext_end_of_text_y = -100;
						}

						if (draw_y <= y_top + height_limit_in_pixels)
						{
							return i == str_len ? -1 : line_text_start_point;
						}
						else
						{
							// The last line was drawn past the limit, so the next page starts
							// again at that line.
							return temp_start_point;   // the last line overflows the area, continue from its start
						}
					}
					// end of test to see if we should be done, or we need to continue
				}
				else
				{
					// the line still fits, so this space is a point to wrap on
					found_wrap_point = true;
				}

				last_wrap_point = i;
			}
		}

		// Only reached when measuring (char_offset < 0): return the pixel height of the text.
		NoClip();
		drawwrappedtext_dont_draw_straddler_at_bottom = false;
		// Subtracts the spacing after the last line so the height ends at the last glyph row.
		// Adding start_height_pixels back removes the initial scroll offset.
		int pixels_written = draw_y - y_top + start_height_pixels - line_height_expansion_pix;
		return pixels_written;

	}
	
	public void DrawString_Ellipsis(String str, int x_orig, int y_top, int width, int anchor)
	{
		int str_len = 0;

		if (str != null)
		{
			str_len = str.length();
		}

		//
		// Account for a possible '}' right-justify marker.
		//
		int str_len_pix_conv = GetStringWidth(str);
		int pipe_index;

		for (pipe_index = 0; pipe_index < str_len; pipe_index++)
		{
			if (str.charAt(pipe_index) == '}')
			{
				break;
			}
		}

		if (pipe_index != str_len)
		{
			// The width of '}' is excluded and a 3-pixel gap is added, matching the same-line
			// right-justify rule in DrawWrappedText.
			str_len_pix_conv = GetSubstringWidth(str, 0, pipe_index) + GetSubstringWidth(str, pipe_index + 1, str_len - pipe_index - 1) + 3;
		}

		if (str_len_pix_conv < width)
		{
			DrawWrappedText(true, str, x_orig, y_top, width, GetFontHeight(), 0, 0, 0, 0, anchor, -1);
		}
		else
		{
			int cutoff_array_point = 0;
			int ellipsis_width = GetStringWidth("...");

			// No bound on str length. This relies on the full string being too wide, which the
			// branch guarantees.
			while (GetStringWidth(str, 0, cutoff_array_point) < width - ellipsis_width)
			{
				cutoff_array_point++;
			}

			// The loop stops at the first prefix that does not fit, so one character is dropped.
			// If that leaves nothing, nothing is drawn, not even the ellipsis.
			cutoff_array_point--; // back off an extra one to account for the
									// stopping case
			// case for if we end up with zero chars from above for some reason
			if (cutoff_array_point > 0)
			{
				int str_wid = GetStringWidth(str, 0, cutoff_array_point);

				if (anchor == 1)
				{
					// For anchor 1, x_orig is treated as the centre, and the text and ellipsis are
					// centred around it.
					x_orig -= (str_wid + ellipsis_width) >> 1;
				}

				DrawSubstring(str, 0, cutoff_array_point, x_orig, y_top, 0);

				x_orig += str_wid;
				DrawString("...", x_orig, y_top, 0);

			}
		}
	}
	
	/**
	 * Scales each channel by mod/out_of, clamped to 255, and drops alpha. Example: 0x808080 with
	 * 3/2 gives 0xC0C0C0. out_of must not be zero.
	 */
	public int ModulateColor(int color, int mod, int out_of)
	{
		int r = ( ( color >> 16 ) & 0xff ) * mod / out_of;
		int g = ( ( color >> 8 ) & 0xff ) * mod / out_of;
		int b = ( ( color  ) & 0xff ) * mod / out_of;

		if ( r > 255 ) { r = 255; }
		if ( g > 255 ) { g = 255; }
		if ( b > 255 ) { b = 255; }

		return ( r << 16 ) + ( g << 8 ) + b;
	}

    /**
     * Blends linearly: mod/out_of of color1 plus the rest of color2. mod should lie within
     * 0..out_of, or channels can go out of range and spill into neighbouring channels.
     */
    public int ModulateTwoColors(int color1, int color2, int mod, int out_of) 
    {
          int r = ((((((color1 >> 16) & 0xff) * mod)) + ((((color2 >> 16) & 0xff) * (out_of - mod)))) / out_of);
          int g = ((((((color1 >> 8) & 0xff) * mod)) + ((((color2 >> 8) & 0xff) * (out_of - mod)))) / out_of);
          int b = ((((((color1) & 0xff) * mod)) + ((((color2) & 0xff) * (out_of - mod)))) / out_of);

          return (r << 16) + (g << 8) + b;
    }

	//
	// Draw the graphical softbuttons.
	//
	public void DrawSoftbuttons(int color_bg, int color_text, int text_back_index, int text_advance_index, int use_band)
	{
		if (dph_draw_softbuttons == false) {
			return;
		}

		if (menu_mgr.menuGraphicalSoftbuttons == null || menu_mgr.menuGraphicalSoftbuttons.isLoaded() == false)
		{
			if (menu_mgr.menuGraphicalSoftbuttons == null) {
				menu_mgr.menuGraphicalSoftbuttons = new GS60_Android_Image();
			}
			
			menu_mgr.menuGraphicalSoftbuttons.LoadImage("/menu_sb.png");
		}

		SetColor(color_text);

		// The softbutton sheet is a 4x2 grid: the column is the button index and the row is the
		// released (0) or pressed (1) state.
		int img_width = menu_mgr.menuGraphicalSoftbuttons.getWidth() / 4;
		int img_height = menu_mgr.menuGraphicalSoftbuttons.getHeight() / 2;
		int whichIndex = 0;

		int x_pos = ( applet.positional_data != null ? applet.positional_data[0][6] : 1 ) + menu_bg_screen_xoff;
		int x_pos2 = applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][6] : 1) + menu_bg_screen_xoff - img_width;

		int y_pos = dph_screen_h__use_macro_instead + use_band - img_height - (applet.positional_data != null ? applet.positional_data[0][7] : 1);

		if (text_back_index >= 0) {
			// left pressable softbutton, drawn pressed while it is being held down
			if (touchscreen__held && touchscreen_gesture__release_in_place && touchscreen__press_x >= x_pos - 10 && touchscreen__press_x <= x_pos + img_width + 10 && touchscreen__press_y >= y_pos - 10 && touchscreen__press_y <= y_pos + img_height + 10) {
				whichIndex = 1;
			}
			
			menu_mgr.menuGraphicalSoftbuttons.DrawSubImage(x_pos, y_pos, img_width, img_height, x_pos - img_width * text_back_index, y_pos - whichIndex * img_height, 0xFFFFFF, 0);
			applet.NoClip();

			applet.Touchscreen_HotspotRegistry_AddHotspot(x_pos - 10, y_pos  - 10, img_width + 20, img_height + 20, 3, 24);
		}
		
		if (text_advance_index >= 0) {
			// right pressable softbutton
			whichIndex = 0;
			
			if (touchscreen__held && touchscreen_gesture__release_in_place && touchscreen__press_x >= x_pos2 - 10 && touchscreen__press_x <= x_pos2 + img_width + 10 && touchscreen__press_y >= y_pos - 10 && touchscreen__press_y <= y_pos + img_height + 10) {
				whichIndex = 1;
			}

			menu_mgr.menuGraphicalSoftbuttons.DrawSubImage(x_pos2, y_pos, img_width, img_height, x_pos2 - img_width * text_advance_index, y_pos - whichIndex * img_height, 0xFFFFFF, 0);
			applet.NoClip();

			applet.Touchscreen_HotspotRegistry_AddHotspot(x_pos2 - 10, y_pos - 10, img_width + 20, img_height + 20, 4, 24);
		}

	}

	public void DrawMenuBackground()
	{
		SetColor(0x000000);
		FillRect(0, 0, dph_screen_w__use_macro_instead, dph_screen_h__use_macro_instead);
		
		menu_bg_screen_xoff = 0;
		menu_bg_screen_yoff = 0;
		
		
		PROJ_DrawMenuBackgroundOverlay();
	}
	
	public PROJ_Menu_Mgr menu_mgr;
	
	public void DrawVerticallyScrollingMenuButtonOrTitle(GS60_MenuButton title, int x_pos, int y_pos, int screen_width, int anchor)
	{
		// Truncating to int wraps after about 24 days of uptime. Because only differences are
		// used, this matters only if starting_time is 0.
		int now = (int) SystemClock.uptimeMillis();
		int yoff = 0;
		int delta_time = now - title.starting_time;
		int FULL_PAUSE_TIME = 1250;
		int SCROLLING_TIME = 500;
		int font_height = GetFontHeight();

		// A starting_time of 0 means not yet started. The title is shown fully for 1250 ms, then
		// scrolls one line over 500 ms. After the last chunk (next offset negative), it returns to
		// the start.
		if (title.starting_time == 0)
		{
			title.starting_time = now;
		}
		else
		{
			if (delta_time > FULL_PAUSE_TIME)
			{
				delta_time -= FULL_PAUSE_TIME;

				if (title.next_scrolling_char < 0)
				{
					if (delta_time > SCROLLING_TIME)
					{
						title.scrolling_char = 0;
						title.starting_time = now;
					}
				}
				else
				{
					if (delta_time >= SCROLLING_TIME)
					{
						title.scrolling_char = title.next_scrolling_char;
						title.starting_time = now;
					}
					else
					{
						yoff = (delta_time * font_height) / SCROLLING_TIME;
					}
				}
			}
			// else it is still in the full display stage
		}

		if (title.navigate_to_menu_left != 0 || title.navigate_to_menu_right != 0)
		{
			// Reserves 22 pixels for the menu navigation arrows.
			screen_width -= 22;
		}

		if (title.long_scrolling_name != null)
		{
			// The title is drawn one line high from scrolling_char, offset upward by yoff. The
			// return value gives the next chunk's start, or -1 at the end.
			title.next_scrolling_char = DrawWrappedText(true, title.long_scrolling_name, x_pos, y_pos, screen_width, font_height, yoff, 0, 0, 0, anchor, title.scrolling_char);
		}
	}

}
