/*
 * Bitmap font that parses a bit-packed file of per-character glyph rectangles, decodes the PNG
 * sheets that follow into images, and draws text by copying each glyph's rectangle. Init reads
 * metrics and glyph tables and keeps the raw bytes. Tint decodes those bytes into one block of
 * images per tint slot, first recoloring the PNG palette for fonts that are not full color.
 * SetFontAndColor picks the tinted slot closest to a requested color pair, and GetSubstringWidth
 * and DrawSubstring use the glyph tables with that slot. Init must run before Tint, and Tint
 * before Release or Finalize, which drop the bytes Tint reads; a font set up by InitPhoneFont
 * measures a fixed width and draws nothing here.
 */
package com.pellerio.BigWinSlots;

class GS60_GraphicalFont
{
	GS60_Applet applet;

	/**
	 * Glyph tables with one entry per character from first_char_in_font to last_char_in_font: the
	 * split image holding the glyph, its source rectangle, and a vertical offset added to the draw
	 * y. A width of 0 marks a character with no glyph.
	 */
	private byte   [] split_image_num;
	private byte   [] split_image_x;
	private byte   [] split_image_y;
	private byte   [] split_image_w;
	private byte   [] split_image_h;
	private byte   [] split_image_yoff;
	/**
	 * Raw font file bytes, kept after Init because Tint reads the PNG data from them and patches
	 * palettes in place; Finalize drops them.
	 */
	private byte   [] temp_file_data;

	/**
	 * Pixels added after every glyph; either read from the file or derived from the height in
	 * Init.
	 */
	public  int            font_kerning;
	public  int            font_height;
	private int            first_char_in_font;
	private int            last_char_in_font;
	private int            num_split_images;
	/**
	 * Byte offset in temp_file_data where the first PNG starts, just past the glyph tables.
	 */
	private int            tile_file_data__first_image_index;
	/**
	 * Extra downward shift for every glyph; set only when Init raises a too-small ascent.
	 */
	private int            font_yoff;

	private int num_tint_combos;

	/**
	 * Tint uses this as the count of slots already filled; after SetFontAndColor or SetReTintIndex
	 * it is the slot DrawSubstring draws from.
	 */
	private int            cur_tint_index;
	/**
	 * Per slot, the colors the slot was tinted with; SetFontAndColor scores requested colors
	 * against these.
	 */
	private int fg_color [];
	private int bg_color [];
	/**
	 * Last requested foreground; for fonts that are not full color it is passed to DrawSubImage.
	 */
	private int exact_fg_color;
	private boolean font_slot_tinted[];
	/**
	 * Decoded images laid out by slot: slot s, split image i is at s*num_split_images+i.
	 */
	private GS60_Android_Image font_images[];
	public boolean fullcolor_font;

	public int phone_font_id;
	public boolean is_phone_font;

	/**
	 * Maps a char to a glyph table index by subtracting the first char, so with first char 32, 'A'
	 * (65) gives 33. Chars above the last char map to index 0, the font's first character.
	 */
	private int HELPER_ConvertCharToArrayIndex (char ch)
	{
		return (ch <= (char)last_char_in_font) ? (ch - first_char_in_font) : 0;
	}

	/**
	 * Parses the header and glyph tables and records where the PNG data begins; no images are
	 * decoded until Tint.
	 */
	public void Init (GS60_Applet app, String j2me_fname, int alternate_phone_font, int num_tint_combinations, int flags)
	{
        applet = app;
        cur_tint_index = 0;


		boolean is_16_bit = false;
		// 127 is a sentinel for "no kerning in the file"; the value is replaced from the height
		// further down.
		font_kerning = 127;
		fullcolor_font = false;

		{
			this.phone_font_id = alternate_phone_font;
			this.is_phone_font = false;
		}


		num_tint_combos = num_tint_combinations;

		temp_file_data = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead (j2me_fname);
		{
			{
				GS60_BitStreamReader bs = new GS60_BitStreamReader ();
				bs.Init (temp_file_data);

				// Type 3 files carry a header byte count, flags (bit 0 16-bit, bit 1 full color)
				// and a signed kerning byte. Header bytes past those two are skipped so the fields
				// that follow stay aligned.
				int _type = bs.Read (8);
				if (_type == 3)
				{
					int nbytes_header       = bs.Read (8);
					byte file_flags          = (byte)bs.Read (8);
					is_16_bit          = ((file_flags & 1) != 0);
					fullcolor_font  = ((file_flags & 2) != 0);
					font_kerning    = (byte)bs.Read (8);
					for (int header_byte=2; header_byte < nbytes_header; ++header_byte)
						bs.Read (8);
				}
				else if (_type == 2)
				{
 					is_16_bit = true;
				}

				font_height            = bs.Read (8);
				int descent               = bs.Read (8);
				int ascent               = bs.Read (8);
				num_split_images          = bs.Read (8);
				// Bit widths of each glyph table field, so each per-character record is packed to
				// exactly these sizes.
				int nbits_x                 = bs.Read (4);
				int nbits_y                 = bs.Read (4);
				int nbits_w                 = bs.Read (4);
				int nbits_h                 = bs.Read (4);
				int nbits_yoff                 = bs.Read (4);

				if (font_kerning == 127)
				{
					// Example: height 24 gives (24+12)/12 = 3 pixels, with integer division
					// rounding down.
					font_kerning = (font_height + 12) / 12;
				}

				int nbits_img = GS60_BitStreamReader.Utility_BitsReqdToRepresentIntRange (num_split_images);

				first_char_in_font           = bs.Read (8);
				last_char_in_font            = bs.Read (8);
				int num_chars_in_font      = last_char_in_font - first_char_in_font + 1;
				split_image_num      = new byte [num_chars_in_font];
				split_image_x        = new byte [num_chars_in_font];
				split_image_y        = new byte [num_chars_in_font];
				split_image_w        = new byte [num_chars_in_font];
				split_image_h        = new byte [num_chars_in_font];
				split_image_yoff        = new byte [num_chars_in_font];

				{
					// Every slot starts untinted, so SetFontAndColor ignores it until Tint fills
					// it.
					fg_color=new int[num_tint_combinations];
					bg_color=new int[num_tint_combinations];
					font_slot_tinted=new boolean[num_tint_combinations];
					for (int idx=0; idx < num_tint_combinations; ++idx)
					{
						fg_color[idx]=0;
						bg_color[idx]=0;
						font_slot_tinted[idx]=false;
					}

					font_images=new GS60_Android_Image[num_split_images*num_tint_combinations];
				}


				for (int idx = 0; idx < num_chars_in_font; ++idx)
				{
					// One flag bit per character; when clear, no record follows, and the zero
					// width means drawing skips the glyph and only the kerning advance is applied.
					if (0 != bs.Read (1))
					{
						split_image_num [idx] = (byte) bs.Read (nbits_img);
						split_image_x   [idx] = (byte) bs.Read (nbits_x);
						split_image_y   [idx] = (byte) bs.Read (nbits_y);
						split_image_w   [idx] = (byte) bs.Read (nbits_w);
						split_image_h   [idx] = (byte) bs.Read (nbits_h);
						split_image_yoff[idx] = (byte) bs.Read (nbits_yoff);
					}
					else
					{
						split_image_w[idx] = 0;
					}
				}

				// Raises ascent to at least three quarters of descent and shifts glyphs down by
				// the gap. Example: descent 8 and ascent 4 give new ascent 6, so font_yoff is 2
				// and the height grows by 2.
				if (ascent < (descent * 3) / 4)
				{
					int new_ascent = (descent * 3) / 4;
					font_yoff =+ (new_ascent - ascent);

					font_height += font_yoff;
					ascent = new_ascent;
				}

				// Makes room below for a descent of at least three quarters of ascent. Example:
				// ascent 12 and descent 4 give 9, so the height grows by 5.
				if (descent < (ascent * 3) / 4)
				{
					int new_descent = (ascent * 3) / 4;
					font_height += (new_descent - descent);
				}

				// PNG data begins on a byte boundary after the bit-packed tables; this offset is
				// where Tint starts reading.
				bs.SyncToByteBoundary ();
				tile_file_data__first_image_index = bs.GetOffset ();
			}
			

		}
	}

	/**
	 * Leaves the glyph tables and images unset; only the applet and phone font id are kept.
	 */
	public void InitPhoneFont (GS60_Applet app, int phone_font, int flags)
	{
        applet = app;
        is_phone_font = true;
        phone_font_id = phone_font;
	}

	/**
	 * Frees every decoded image and drops the tables and raw bytes, so the object needs Init again
	 * before it can be used.
	 */
	public void Release()
	{


		fg_color=null;
		bg_color=null;
		font_slot_tinted=null;

		split_image_num = null;
		split_image_x = null;
		split_image_y = null;
		split_image_w = null;
		split_image_h = null;
		split_image_yoff = null;

		if(font_images != null)
		{
			// The array length is the product of these counts, so every entry is visited.
			for (int idx = 0; idx < num_split_images*num_tint_combos; ++idx)
			{
				if(font_images[idx]!=null)
				{
					font_images[idx].ReleaseImage();
				}
			}
		}
		font_images=null;

		Finalize();
	}

	/**
	 * Fills only the first slot, with white glyphs on black, not the argument colors. It runs only
	 * while cur_tint_index is 0; later calls do nothing until the index is set back to 0. Any
	 * exception ends decoding silently.
	 */
	public void Tint (int _bg_color, int _fg_color, int flags)
	{
		try
		{
			if (!fullcolor_font)
			{
			}

			if (cur_tint_index == 0)
			{
				int fg_tint;
				int bg_tint;

				fg_tint = 16777215;
				bg_tint = 0;

				if ((cur_tint_index == 0 || !fullcolor_font) && cur_tint_index < num_tint_combos)
				{
					int tint_index=(cur_tint_index++);
					font_slot_tinted[tint_index]=true;
					fg_color[tint_index]=fg_tint;
					bg_color[tint_index]=bg_tint;

					GS60_BitStreamReader bs = new GS60_BitStreamReader ();
					bs.Init (temp_file_data);
					bs.SetOffset (tile_file_data__first_image_index);

					// First image index of this slot's block in font_images.
					int starting_img_index=tint_index*num_split_images;

					GS60_Image_Pipeline image_pipeline=new GS60_Image_Pipeline();


					{for (int split_idx = 0; split_idx < num_split_images; ++split_idx)
					{
						int img_index = starting_img_index + split_idx;
						// Releases the old image before the slot's entry is reloaded.
						if (font_images[img_index] != null)
						{
							font_images[img_index].ReleaseImage();
						}

						// Each PNG in the file starts on a byte boundary.
						bs.SyncToByteBoundary ();



						byte[] PNG_ITERATOR_png_buf;
						int PNG_ITERATOR_png_iter;
						int PNG_ITERATOR_png_offset;

						{
							PNG_ITERATOR_png_buf = temp_file_data;
							// png_offset stays at the PNG signature, while png_iter moves from
							// chunk to chunk.
							PNG_ITERATOR_png_iter = PNG_ITERATOR_png_offset = bs.byte_offset;

							int png_palette_offset = 0;
							int png_palette_len = 0;
							int png_alpha_offset = 0;
							int png_alpha_len;

							bg_color[tint_index] = 0;

							// a slot already tinted with the same color ends the tinting
							for (int slot = 0; slot < tint_index; ++slot)
							{
								// For slot 0 there is no earlier slot, so this never returns
								// there.
								if (fg_color[tint_index] == fg_color[slot])
								{
									return;
								}
							}

							if (!fullcolor_font)
							{
								// walk the PNG chunks up to IEND, remembering PLTE and tRNS
								while (true)
								{

									// png_iter always points at the current chunk's data, with its
									// length at iter-8 and its type at iter-4. The first step
									// skips the 8-byte signature plus the first chunk's length and
									// type. Later steps add data length plus 12 for the CRC and
									// the next length and type. Example: a PNG at 100 gives iter
									// 116; a 13-byte chunk then moves it to 141.
									if (PNG_ITERATOR_png_iter == PNG_ITERATOR_png_offset)
										PNG_ITERATOR_png_iter += 8 + 8;
									else
										PNG_ITERATOR_png_iter += (((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 0] & 0xff) << 24) + ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 1] & 0xff) << 16) + ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 2] & 0xff) << 8) + ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 3] & 0xff) << 0)) + 12;

									// The IEND type ends the walk; its 4-byte CRC follows
									// png_iter.
									if (0x49 == (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 4]) && 0x45 == (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 3]) && 0x4e == (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 2]) && 0x44 == (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 1]))
									{
										break;
									}
									else if (0x50 == (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 4]) && 0x4c == (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 3]) && 0x54 == (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 2]) && 0x45 == (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 1]))
									{
										// Remembers the palette data offset and byte length for
										// the recolor below.
										png_palette_offset = PNG_ITERATOR_png_iter;
										png_palette_len = ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 0] & 0xff) << 24) + ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 1] & 0xff) << 16) + ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 2] & 0xff) << 8) + ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 3] & 0xff) << 0);
									}
									else if (0x74 == (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 4]) && 0x52 == (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 3]) && 0x4E == (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 2]) && 0x53 == (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 1]))
									{
										png_alpha_offset = PNG_ITERATOR_png_iter;
										png_alpha_len = ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 0] & 0xff) << 24) + ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 1] & 0xff) << 16) + ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 2] & 0xff) << 8) + ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 3] & 0xff) << 0);
									}
								}

								// Only images with both a palette and a tRNS chunk are recolored.
								// Every entry gets the same RGB, so the pixels differ only in
								// their tRNS alpha.
								if (png_palette_offset != 0 && png_alpha_offset != 0)
								{
									int slot;

									// paint every palette entry with the tint color
									for (slot = 0; slot < png_palette_len; slot += 3)
									{
										// Entries are 3 bytes (R, G, B); a 48-byte palette is
										// written as 16 entries.
										temp_file_data[png_palette_offset + slot + 0] = (byte) ((fg_color[tint_index] >> 16) & 0xff);
										temp_file_data[png_palette_offset + slot + 1] = (byte) ((fg_color[tint_index] >> 8) & 0xff);
										temp_file_data[png_palette_offset + slot + 2] = (byte) ((fg_color[tint_index]) & 0xff);
									}

									// rewrite the CRC of the PLTE chunk
									{
										// The CRC sits right after the chunk data, at data offset
										// plus length. It is recomputed from the type onward and
										// stored big-endian one byte at a time.
										int PNG_ITERATOR_temp_csum_loc = png_palette_offset + (((PNG_ITERATOR_png_buf[png_palette_offset - 8 + 0] & 0xff) << 24) + ((PNG_ITERATOR_png_buf[png_palette_offset - 8 + 1] & 0xff) << 16) + ((PNG_ITERATOR_png_buf[png_palette_offset - 8 + 2] & 0xff) << 8) + ((PNG_ITERATOR_png_buf[png_palette_offset - 8 + 3] & 0xff) << 0));
										PNG_ITERATOR_png_buf[PNG_ITERATOR_temp_csum_loc + 0] = (byte) (GS60_Applet.static_applet.png_checksum__compute_crc (PNG_ITERATOR_png_buf, PNG_ITERATOR_temp_csum_loc, png_palette_offset - 4) >> 24);
										PNG_ITERATOR_png_buf[PNG_ITERATOR_temp_csum_loc + 1] = (byte) (GS60_Applet.static_applet.png_checksum__compute_crc (PNG_ITERATOR_png_buf, PNG_ITERATOR_temp_csum_loc, png_palette_offset - 4) >> 16);
										PNG_ITERATOR_png_buf[PNG_ITERATOR_temp_csum_loc + 2] = (byte) (GS60_Applet.static_applet.png_checksum__compute_crc (PNG_ITERATOR_png_buf, PNG_ITERATOR_temp_csum_loc, png_palette_offset - 4) >> 8);
										PNG_ITERATOR_png_buf[PNG_ITERATOR_temp_csum_loc + 3] = (byte) (GS60_Applet.static_applet.png_checksum__compute_crc (PNG_ITERATOR_png_buf, PNG_ITERATOR_temp_csum_loc, png_palette_offset - 4) >> 0);
									}


								}
							}
							else
							{
								// Full-color images are left untouched; the walk only finds IEND
								// to learn the image length.
								do
								{
									if (PNG_ITERATOR_png_iter == PNG_ITERATOR_png_offset)
										PNG_ITERATOR_png_iter += 8 + 8;
									else
										PNG_ITERATOR_png_iter += (((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 0] & 0xff) << 24) + ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 1] & 0xff) << 16) + ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 2] & 0xff) << 8) + ((PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 8 + 3] & 0xff) << 0)) + 12;
								} while (0x49 != (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 4]) || 0x45 != (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 3]) || 0x4e != (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 2]) || 0x44 != (PNG_ITERATOR_png_buf[PNG_ITERATOR_png_iter - 1]));
							}

						}


						if(font_images[img_index]==null)
						{
							font_images[img_index]=new GS60_Android_Image();
						}
						// The length covers signature through IEND plus its 4-byte CRC. Example:
						// from 100 to iter 300 gives 204 bytes.
						font_images[img_index].LoadImageFromMemoryImage (PNG_ITERATOR_png_buf, PNG_ITERATOR_png_offset, PNG_ITERATOR_png_iter - PNG_ITERATOR_png_offset + 4 /*for terminating CRC*/, false);

						// Advances the bit stream past this PNG, in bits, so the next split image
						// starts after it.
						bs.Skip (8 * (PNG_ITERATOR_png_iter - PNG_ITERATOR_png_offset + 4));
					}}





				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Drops the raw file bytes; after this, Tint has no data to decode from.
	 */
	public void Finalize()
	{
		try
		{
			{
				if (temp_file_data != null)
				{
					temp_file_data = null;
					temp_file_data = null;
				}
			}

		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Makes this the applet's current font. For bitmap fonts it picks the tinted slot whose colors
	 * are nearest the request.
	 */
	public void SetFontAndColor (int _bg_color, int _fg_color, int flags)
	{
		exact_fg_color=_fg_color;
		applet.cur_font = this;

		if(is_phone_font)
		{
			applet.SetColor (_fg_color);
		}
		else
		{
			int fg_red=(_fg_color>>(16))&0xff;
			int fg_grn=(_fg_color>>(8))&0xff;
			int fg_blu=(_fg_color)&0xff;

			int bg_red=(_bg_color>>(16))&0xff;
			int bg_grn=(_bg_color>>(8))&0xff;
			int bg_blu=(_bg_color)&0xff;

			int best_index=0;
			int best_score=999999999;

			for(int j=0; j<num_tint_combos; ++j)
			{
				if(font_slot_tinted[j])
				{
					// Sum of absolute channel differences, with the foreground weighted double.
					// Example: requesting red 0xFF0000 on black against a white-on-black slot
					// gives (0+255+255)*2 + 0 = 1020.
					int score=(
						(
							(
								(((fg_color[j]>>(16))&0xff)-fg_red) < 0 ? -(((fg_color[j]>>(16))&0xff)-fg_red) : (((fg_color[j]>>(16))&0xff)-fg_red)
							)+
							(
								(((fg_color[j]>>(8))&0xff)-fg_grn) < 0 ? -(((fg_color[j]>>(8))&0xff)-fg_grn) : (((fg_color[j]>>(8))&0xff)-fg_grn)
							)+
							(
								(((fg_color[j])&0xff)-fg_blu) < 0 ? -(((fg_color[j])&0xff)-fg_blu) : (((fg_color[j])&0xff)-fg_blu)
							)
						)<<1
					) + (
							(
								(((bg_color[j]>>(16))&0xff)-bg_red) < 0 ? -(((bg_color[j]>>(16))&0xff)-bg_red) : (((bg_color[j]>>(16))&0xff)-bg_red)
							)+
							(
								(((bg_color[j]>>(8))&0xff)-bg_grn) < 0 ? -(((bg_color[j]>>(8))&0xff)-bg_grn) : (((bg_color[j]>>(8))&0xff)-bg_grn)
							)+
							(
								(((bg_color[j]>>(0))&0xff)-bg_blu) < 0 ? -(((bg_color[j]>>(0))&0xff)-bg_blu) : (((bg_color[j]>>(0))&0xff)-bg_blu)
							)
					);

					// Strict comparison keeps the earliest slot on ties; with no tinted slot,
					// index 0 is chosen.
					if(score < best_score)
					{
						best_score=score;
						best_index=j;
					}
				}
			}

			cur_tint_index = best_index;
		}
	}

	/**
	 * width is a character count, not pixels. The result is the glyph widths plus kerning between
	 * characters, for example 7 + 8 + 2 = 17 for two glyphs with kerning 2. Glyphless characters
	 * add 0.
	 */
	public int GetSubstringWidth (String str, int start_index, int width)
	{
		int retval;

		if (is_phone_font)
		{
			// Phone fonts report a fixed 10 whatever the text.
			retval = 10;
		}
		else
		{
			retval = 0;
			for (int j = start_index; j < start_index + width; ++j)
			{
				retval += split_image_w [HELPER_ConvertCharToArrayIndex (str.charAt (j))];
			}

			if (width > 1)
			{
				retval += (width - 1) * font_kerning;
			}
		}

		return retval;
	}

	public int GetStringWidth (String str)
	{
		return GetSubstringWidth (str, 0, str.length());
	}

	public void DrawSubstring (String str, int draw_start, int draw_len, int x, int y, int clip_y_top, int clip_y_bot)
	{
		if (is_phone_font)
		{
		}
		else
		{
			// Start of the current slot's image block.
			int base_image=cur_tint_index*num_split_images;
			int base_y = y + font_yoff;

			for (int j = draw_start; j < draw_start + draw_len; ++j)
			{
				int ch = HELPER_ConvertCharToArrayIndex (str.charAt (j));

				if (split_image_w [ch] > 0)
				{
					int screen_y = base_y + split_image_yoff[ch];
					int screen_h = split_image_h[ch];

					// A negative clip_y_top turns clipping off. Example: glyph top 10 with clip
					// top 14 moves the top to 14 and cuts the height by 4.
					if(clip_y_top>=0)
					{
						if (clip_y_top > screen_y)
						{
							int diff = clip_y_top - screen_y;
							screen_y += diff;
							screen_h -= diff;
						}

						if (clip_y_bot < screen_y + screen_h)
						{
							screen_h = clip_y_bot - screen_y;
						}
					}

					if (screen_h > 0)
					{
						GS60_Android_Image image = font_images[split_image_num[ch]+base_image];
						byte draw_w = split_image_w[ch];
						int img_x = x - split_image_x[ch];
						int img_y = base_y - split_image_y[ch];

						// Full-color fonts pass white; others pass the exact requested foreground.
						image.DrawSubImage (x, screen_y, draw_w, screen_h, img_x, split_image_yoff[ch] + img_y, fullcolor_font?16777215:exact_fg_color, 0);
						// Clears the clip left by the draw, then restores the band to the full
						// screen width when clipping is on.
						applet.NoClip ();
						if(clip_y_top>=0)
						{
							applet.SetClip (0, clip_y_top, applet.dph_screen_w__use_macro_instead, clip_y_bot - clip_y_top);
						}
					}

					// Glyphless characters skip this and advance by kerning alone. DrawSubstring
					// also adds kerning after the last char, which GetSubstringWidth does not
					// count.
					x += split_image_w[ch];
				}

				x += font_kerning;
			}
		}
	}

	/**
	 * Sets the slot DrawSubstring uses without a range check; it must be below num_tint_combos, or
	 * indexing font_images fails.
	 */
	public void SetReTintIndex(int index)
	{
		cur_tint_index = index;
	}

};
