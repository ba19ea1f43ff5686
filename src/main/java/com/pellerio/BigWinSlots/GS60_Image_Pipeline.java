/*
 * Builds an 8-bit palettized picture together with a signed light offset for each pixel, then
 * flattens both into a bitmap-backed image. After Init, callers paint palette indices with Fill or
 * by decoding run-length pictures, and add light with AddSpotlight or by decoding run-length
 * lightmaps. The painting calls share one 256-entry palette that grows as new colors are met.
 * CreateImage then rounds the light channel to steps of 16 with error diffusion and recolors each
 * lit pixel through new palette entries. It writes the palette and pixels into a
 * GS60_DynamicImage, which is loaded into a GS60_Android_Image. Palette index 0 is kept free, so a
 * remapped index of 0 can mean leave this pixel alone.
 */
package com.pellerio.BigWinSlots;

class GS60_Image_Pipeline
{
    /**
     * Pixel columns per row; Init rounds the requested width up to an even number, so a row can be
     * one pixel wider than asked.
     */
    private int width;
    private int height;

    /**
     * Palette channels, indexed by palette index; the allocators never write entry 0, and entry 1
     * starts as magenta, which marks transparent pixels.
     */
    private byte pal_red[] = new byte[256];
    private byte pal_grn[] = new byte[256];
    private byte pal_blu[] = new byte[256];
    /**
     * Next free palette index; it is 2 after Init and at most 256, and once it reaches 256 entry
     * 255 is overwritten.
     */
    public int pal_entries_used;

    /**
     * Maps a color index of the picture being decoded to a local palette index (0 meaning leave
     * the pixel unchanged) or, for lightmaps, to a signed light offset; every decode call rebuilds
     * it.
     */
    private byte pal_remapper[] = new byte[256];

    /**
     * One palette index per pixel, row-major with a stride of width.
     */
    private byte image[] = null;
    /**
     * Signed light offset per pixel, in the same layout as image; CreateImage quantizes it and
     * applies it.
     */
    private short light_channel[] = null;

    /**
     * Starts a blank canvas in which every pixel points at palette entry 1 and carries no light;
     * palette colors above entry 1 stay in the arrays but count as free again.
     */
    public void Init( int w, int h )
    {
        Unload();

        // Example: w 7 gives 8, and w 8 stays 8.
        width = (w+1) & ~1;
        height = h;

        // Entry 0 stays reserved and entry 1 is the default color set just below, so the first new
        // color lands at index 2.
        pal_entries_used = 2;

        // we go with a fully transparent pixel (transparent, since it is closest to the target color)
        //   in case there is an instance where we cannot match ANY color
        pal_red[1] = (byte)0xff;
        pal_grn[1] = 0x00;
        pal_blu[1] = (byte)0xff;

        image = new byte[ width * height ];
        light_channel = new short[ width * height ];

        // Java already zeroes the new light_channel; this loop is what points every pixel at entry
        // 1.
        for( int idx = width*height-1; idx >= 0; --idx )
        {
            image[idx] = 1;
            light_channel[idx] = 0;
        }

    }

    /**
     * Drops both pixel buffers but leaves the palette and pal_entries_used alone, so Init must run
     * again before any drawing or CreateImage.
     */
    public void Unload()
    {
        image = null;
        light_channel = null;
    }

    /**
     * Turns the canvas into a GS60_Android_Image, reusing gs60_image when it is not null.
     * QuantizeLightmap has to run first because it can add palette entries, and only the entries
     * present when the palette is written reach the bitmap.
     */
    public GS60_Android_Image CreateImage( GS60_Applet applet, GS60_Android_Image gs60_image, boolean has_transparent )
    {
        // this function assumes all colors are allocated, and the complete lightmap has been created

        QuantizeLightmap( has_transparent );

        GS60_DynamicImage dyn_img = new GS60_DynamicImage();
        dyn_img.Init( width, height, has_transparent );

        // Palette data starts at byte 54, just past the 14-byte file header and the 40-byte info
        // header of a BMP.
        int bmp_pos = 54;
        byte bmp[] = dyn_img.bmp;

        // set palette
        int entry = 1;
        // Entries are written from index 1 in blue, green, red, reserved order, so local index i
        // becomes bitmap index i-1 and entry 0 is not written.
        while ( entry < pal_entries_used )
        {
            bmp[bmp_pos++] = pal_blu[entry];
            bmp[bmp_pos++] = pal_grn[entry];
            bmp[bmp_pos++] = pal_red[entry];
            bmp[bmp_pos++] = 0;
            ++entry;
        }

        int pixel = 0;
        for (int y = 0; y < height; ++y)
        {
            // Each canvas row goes to the byte offset that GS60_DynamicImage reports for that row.
            int row_pos = dyn_img.GetPixelRow( y );
            for ( int x = 0; x < width; ++x  )
            {
                // Shifts each index down by one to match the palette written above (entry 2
                // becomes bitmap index 1); the shifted value is also written back into image.
                image[pixel] += -1;
                bmp[row_pos++] = image[pixel++];
            }
        }

        if( gs60_image == null )
        {
            gs60_image = new GS60_Android_Image();
        }

        gs60_image.LoadImageFromMemoryImage(dyn_img.GetBMP(), 0, dyn_img.GetBMPSize(), false );

        // The load reads from dyn_img's buffer, so Release comes only after it.
        dyn_img.Release();

        return gs60_image;
    }

    /**
     * Scans rows top to bottom and rounds each pixel's light to a multiple of 16. It pushes the
     * rounding error onto the pixel to the right (half, rounded down) and the pixel below (the
     * rest), so later pixels absorb earlier errors. Each pixel whose rounded light is not zero is
     * recolored to a lit palette entry.
     */
    private void QuantizeLightmap( boolean transparent )
    {
        int step_size = 0x10;
        int half_step = step_size>>1;

        // NOTE! (step_size> half_step) must be satisfied for this to work!!!

        int next_row = width;

        int idx = 0;
        for(int y=0; y < height; ++y)
        {
            for(int x=0; x < width; ++x)
            {
                // Rounds to the nearest multiple of 16, negatives included: 21 gives 29&~15 = 16,
                // and -9 gives -1&~15 = -16.
                int allowed_channel_amount = (light_channel[idx]+half_step) & ~(step_size-1);

                // The rounding error: 5 for 21, and 7 for -9.
                int delta_amount = light_channel[idx]-allowed_channel_amount;

                int pal_entry = image[idx]&0xff;

                // check for transparency (fully transparent) so that we never apply lighting to it
                if( (transparent == false) || (pal_red[pal_entry] != (byte)0xff) || (pal_grn[pal_entry] != 0x00) || (pal_blu[pal_entry] != (byte)0xff) )
                {
                    // Example: error 5 sends 2 right and 3 down, while error -5 sends -3 right
                    // (the shift rounds down) and -2 down. Transparent magenta pixels skip all of
                    // this, so their error is dropped rather than passed on.
                    int delta_x = delta_amount>>1;
                    int delta_y = delta_amount-delta_x;

                    // The last column and the last row have no neighbor in that direction, so that
                    // share of the error is lost.
                    if( x < width-1 )
                    {
                        light_channel[idx+1] += delta_x;
                    }

                    if( y < height-1 )
                    {
                        light_channel[idx+next_row] += delta_y;
                    }

                    // Zero light keeps the original index, so unlit pixels need no palette search.
                    if( allowed_channel_amount != 0 )
                    {
                        pal_entry &= 0xff;
                        image[idx] = AllocatePaletteEntry_Lit( pal_red[pal_entry], pal_grn[pal_entry], pal_blu[pal_entry], allowed_channel_amount );
                    }
                }

                ++idx;
            }
        }
    }

    /**
     * Returns the first index from 1 up whose color matches exactly, or else stores the color at
     * pal_entries_used. Example: with the count at 3, a new color goes to entry 3 and the count
     * becomes 4. After Init it never returns 0, which keeps 0 free as the leave-unchanged marker.
     */
    private byte AllocatePaletteEntry_Unlit( byte r, byte g, byte b)
    {
        for(int i=1; i < pal_entries_used; ++i)
        {
            if((pal_red[i] == r) && (pal_grn[i] == g) && (pal_blu[i] == b))
            {
                return ((byte)i);
            }
        }

        // color was not in palette, use a new entry (the last entry is reused once the palette is full)
        if( pal_entries_used >= 256 )
        {
            // The write below then goes to entry 255, and the post-increment brings the count back
            // to 256.
            pal_entries_used = 255;
        }

        pal_red[pal_entries_used] = r;
        pal_grn[pal_entries_used] = g;
        pal_blu[pal_entries_used] = b;

        // (byte)255 is -1, which is still non-zero for callers that treat 0 as transparent.
        return ((byte)(pal_entries_used++));
    }

    /**
     * Adds light_value to each channel and clamps the result to 0 to 255, then finds or appends
     * that color in the same way as AllocatePaletteEntry_Unlit. Example: red 200 with light 80
     * gives 280, clamped to 255, and red 30 with light -48 gives -18, clamped to 0.
     */
    private byte AllocatePaletteEntry_Lit( byte r, byte g, byte b, int light_value)
    {
        // first, light our pixel per the current lightmap
        if (light_value != 0)
        {
            // Masking with 0xff reads the byte as 0 to 255 instead of as a signed value.
            int temp_r = light_value+(r&0xff);
            if( temp_r < 0 )
            {
                r = 0;
            }
            else if( temp_r > 0xff )
            {
                r = (byte)0xff;
            }
            else
            {
                r = (byte)temp_r;
            }

            temp_r = light_value+(g&0xff);
            if( temp_r < 0 )
            {
                g = 0;
            }
            else if( temp_r > 0xff )
            {
                g = (byte)0xff;
            }
            else
            {
                g = (byte)temp_r;
            }

            temp_r = light_value+(b&0xff);
            if( temp_r < 0 )
            {
                b = 0;
            }
            else if( temp_r > 0xff )
            {
                b = (byte)0xff;
            }
            else
            {
                b = (byte)temp_r;
            }
        }

        for(int i=1; i < pal_entries_used; ++i)
        {
            if((pal_red[i] == r) && (pal_grn[i] == g) && (pal_blu[i] == b))
            {
                return ((byte)i);
            }
        }

        // color was not in palette, use a new entry (the last entry is reused once the palette is full)
        if( pal_entries_used >= 256 )
        {
            pal_entries_used = 255;
        }

        pal_red[pal_entries_used] = r;
        pal_grn[pal_entries_used] = g;
        pal_blu[pal_entries_used] = b;

        return ((byte)(pal_entries_used++));
    }

    /**
     * Splits a 0xRRGGBB value, finds or adds it as an unlit palette entry and points every pixel
     * at it; the light channel is not touched.
     */
    public void Fill( int color )
    {
        byte r = ( byte )( ( color >> 16 )&0xff );
        byte g = ( byte )( ( color >> 8 )&0xff );
        byte b = ( byte )( ( color )&0xff );

        byte pal_entry = AllocatePaletteEntry_Unlit( r, g, b );

        for( int i = width * height - 1; i >= 0; --i )
        {
            image[i] = pal_entry;
        }

    }

    /**
     * Packs a palette entry back into 0xRRGGBB; the masks stop sign extension, so a 0xff byte
     * gives 0xff and not -1.
     */
    public int GetColor( int index )
    {
        return ((pal_red[index]&0xff)<<16)+((pal_grn[index]&0xff)<<8)+(pal_blu[index]&0xff);
    }

    /**
     * Overwrites a palette entry directly without changing pal_entries_used, so an index at or
     * above that count is still treated as free and can be overwritten by the allocators.
     */
    public void SetColor( int index, int color )
    {
        pal_red[index] = ( byte )((color>>16)&0xff);
        pal_grn[index] = ( byte )((color>>8)&0xff);
        pal_blu[index] = ( byte )(color&0xff);
    }

    /**
     * Adds light to every pixel according to its distance from (spot_x, spot_y): full brightness
     * within r0, nothing from r1 outward, and a linear falloff in between. Offsets and radii are
     * shifted left by 14 bits and must still fit in an int. If r1 equals r0, the reciprocal
     * divides by zero and throws.
     */
    public void AddSpotlight( int spot_x, int spot_y, int brightness, int r0, int r1 )
    {
        int spot_idx = 0;

        // standard distance function:  sqrt( (x-a)^2 + (y-b)^2 )

        r0 <<= 14;
        // r1 - r0 is now D*16384 for a gap of D pixels, so the reciprocal computed next is
        // 16384/D, which is 1/D in 14-bit fixed point; D 4 gives 4096.
        r1 <<= 14;

        // 14-bit fixed points for 0-1 range
        int recip_r1_minus_r0 = ( int )( ( 1L << 28 ) / ( r1 - r0 ) );

        // arrives at near the same result as the square root function
        //   (within a percent or two, and we don't care, since we're going for visuals here)
        // (x,y) must be premultiplied by 14-bit fixed point
        for( int y = 0; y < height; ++y )
        {
            int y_dist = ( y - spot_y ) << 14;
            for( int x = 0; x < width; ++x )
            {
                // calculate distance
                int x_dist = ( x - spot_x ) << 14;
                int fast_dist;
                // Both branches use an alpha-max-beta-min estimate of about 0.961 of the larger
                // offset plus 0.398 of the smaller one. Because + binds tighter than >>, the
                // middle term is (half plus whole) shifted right by 2, which is 0.375 of the
                // smaller offset. Example: offsets 3 and 4 give 3.84 + 1.20, about 5.04 against
                // the true 5.
                if( ( y_dist < 0 ? -y_dist : y_dist ) > ( x_dist < 0 ? -x_dist : x_dist ) )
                {
                    fast_dist = ( y_dist < 0 ? -y_dist : y_dist ) - ( ( y_dist < 0 ? -y_dist : y_dist ) >> 5 ) - ( ( y_dist < 0 ? -y_dist : y_dist ) >> 7 ) + ( ( ( x_dist < 0 ? -x_dist : x_dist ) >> 1 ) + ( x_dist < 0 ? -x_dist : x_dist ) >> 2 ) + ( ( ( x_dist < 0 ? -x_dist : x_dist ) + ( ( x_dist < 0 ? -x_dist : x_dist ) >> 1 ) ) >> 6 );
                }
                else
                {
                    fast_dist = ( x_dist < 0 ? -x_dist : x_dist ) - ( ( x_dist < 0 ? -x_dist : x_dist ) >> 5 ) - ( ( x_dist < 0 ? -x_dist : x_dist ) >> 7 ) + ( ( ( y_dist < 0 ? -y_dist : y_dist ) >> 1 ) + ( y_dist < 0 ? -y_dist : y_dist ) >> 2 ) + ( ( ( y_dist < 0 ? -y_dist : y_dist ) + ( ( y_dist < 0 ? -y_dist : y_dist ) >> 1 ) ) >> 6 );
                }

                // Pixels at r1 or farther get no light.
                if( fast_dist < r1 )
                {
                    if( fast_dist > r0 )
                    {
                        // interpolate brightness
                        int interpolated_brightness = ( int )( ( ( ( long ) ( r1 - fast_dist ) * recip_r1_minus_r0 ) >> 14 ) );
                        // The interpolated factor is (r1 - dist)/(r1 - r0) in 14-bit fixed point.
                        // Example: with r0 2, r1 6 and distance 5 the factor is 4096, so a
                        // brightness of 64 adds 16.
                        light_channel[spot_idx] += ( int )( ( long )( brightness ) * interpolated_brightness >> 14 );
                    }
                    else
                    {
                        // Pixels at or inside r0 get the full brightness.
                        light_channel[spot_idx] += brightness;
                    }
                }

                ++spot_idx;
            }
        }
    }

    /**
     * Wraps the byte array in a fresh bit reader and decodes one picture from it; the reader
     * overload below describes the format and the flags.
     */
    public void AddFromRLE_LightmapStencilOrImage( byte stream_src[], int draw_x, int draw_y, int stencil_color_0, int stencil_color_1, int flags )
    {
        // unpack

        GS60_BitStreamReader bs = new GS60_BitStreamReader();

        bs.Init( stream_src );

        AddFromRLE_LightmapStencilOrImage( bs, draw_x, draw_y, stencil_color_0, stencil_color_1, flags );
    }

    /**
     * Decodes one run-length picture from bs and either paints it into image or adds it to
     * light_channel, clipped to the canvas. The stream holds a skipped byte, the width and height,
     * a color table, two run-length field widths, and then rows of runs. A set flag bit starts a
     * repeated run of one color index; a clear bit starts a literal run with one index per pixel.
     * All rows are read even when clipped, so bs ends just past the picture.
     */
    public void AddFromRLE_LightmapStencilOrImage( GS60_BitStreamReader bs, int draw_x, int draw_y, int stencil_color_0, int stencil_color_1, int flags )
    {
        // flags....
        //   0x01 = transparent
        //   0x02 = horizontal center
        //   0x04 = vertical center
        //   0x08 = image (magenta palette entries are transparent)
        //   0x10 = lightmap
        //   0x20 = stencil, blue channel blends between the two stencil colors (black is transparent)

        boolean drawing_lightmap;
        boolean drawing_image;
        boolean remap_color_black_to_stencil;
        boolean use_transparency;
        // When both bits are set, lightmap mode wins, since only drawing_lightmap selects the blit
        // branch below.
        if( ( flags&0x10 ) != 0 )
        {
            drawing_lightmap = true;
        }
        else
        {
            drawing_lightmap = false;
        }

        if( ( flags&0x08 ) != 0 )
        {
            drawing_image = true;
        }
        else
        {
            drawing_image = false;
        }

        if( ( flags&0x20 ) != 0 )
        {
            remap_color_black_to_stencil = true;
        }
        else
        {
            remap_color_black_to_stencil = false;
        }

        if( ( flags&0x01 ) != 0 )
        {
            use_transparency = true;
        }
        else
        {
            use_transparency = false;
        }

        // Each stencil color is split into the first color plus the per-channel difference to the
        // second, for the blend below.
        int stencil_color_r0 = (stencil_color_0>>16)&0xff;
        int stencil_color_g0 = (stencil_color_0>>8)&0xff;
        int stencil_color_b0 = stencil_color_0&0xff;
        int stencil_color_delta_r = ((stencil_color_1>>16)&0xff)-((stencil_color_0>>16)&0xff);
        int stencil_color_delta_g = ((stencil_color_1>>8)&0xff)-((stencil_color_0>>8)&0xff);
        int stencil_color_delta_b = (stencil_color_1&0xff)-(stencil_color_0&0xff);

        // The first byte is read and discarded.
        bs.Read( 0x08 );

        // Sizes take 8 bits, and 0 escapes to a 16-bit value, so a size of 256 or more needs the
        // escape.
        int w = bs.Read( 8 );
        if( w == 0 )
        {
            w = bs.Read( 16 );
        }

        // The full source row length, kept because w is clipped below while every source row still
        // spans this many pixels.
        int total_src_image_width = w;

        int h = bs.Read( 8 );
        if( h == 0 )
        {
            h = bs.Read( 16 );
        }

        int src_image_w = w;
        // The unclipped height, used to read past the whole picture when nothing is visible.
        int src_image_h = h;

        // clipping
        int src_pixels_to_skip = 0;
        int dest_rows_to_skip = 0;
        int dest_rows_below = 0;

        // Centering moves the origin back by half the size; for example, width 9 centered
        // horizontally at x 20 starts at 16.
        int dest_x = draw_x - ( ( ( flags&0x02 ) != 0 ) ? w>>1 : 0 );
        int dest_y = draw_y - ( ( ( flags&0x04 ) != 0 ) ? h>>1 : 0 );

        // top
        if( dest_y < 0 )
        {
            // Example: dest_y -3 with h 10 draws 7 rows from canvas row 0, after skipping 3 source
            // rows.
            h += dest_y;
            dest_rows_to_skip = -dest_y;
            dest_y = 0;
        }

        // bottom: these rows are read after the drawn ones
        if( h+dest_y > height )
        {
            // Example: dest_y 95 and h 10 on a canvas of height 100 draw 5 rows and read the last
            // 5 afterwards.
            dest_rows_below = h+dest_y-height;
            h = height-dest_y;
        }

        // left
        if( dest_x < 0 )
        {
            w += dest_x;
            // These left-clipped pixels are skipped again at the start of every drawn row.
            src_pixels_to_skip = -dest_x;
            dest_x = 0;
        }

        // right
        if( w+dest_x > width )
        {
            // Right-clipped pixels need no counter, because each row's leftover source pixels are
            // read past after drawing.
            w = width-dest_x;
        }

        // A picture clipped off entirely draws no row, but all its rows are still read.
        if( h <= 0 || w <= 0 )
        {
            // With h at 0, the color table below also allocates no palette entries for this
            // picture.
            h = 0;
            dest_rows_to_skip = src_image_h;
            dest_rows_below = 0;
        }

        // palette remapper
        int nColors = bs.Read( 8 );
        // A count of 0 stands for 256 colors.
        if( nColors == 0 )
        {
            nColors = 256;
        }

        int nbits_color = GS60_BitStreamReader.Utility_BitsReqdToRepresentIntRange( nColors );
        // Bits per channel in the color table; each value is shifted up to 8 bits, so a 5-bit 31
        // becomes 248.
        int nbits_color_rgb = bs.Read( 4 );

        int entry=0;
        int red, grn, blu;
        while( entry < nColors )
        {
            red = bs.Read( nbits_color_rgb );
            red <<= 8-nbits_color_rgb;
            grn = bs.Read( nbits_color_rgb );
            grn <<= 8-nbits_color_rgb;
            blu = bs.Read( nbits_color_rgb );
            blu <<= 8-nbits_color_rgb;

            if( drawing_lightmap )
            {
                // Lightmaps use only the red channel, centered on 0x80: 0xC0 adds 64, 0x40
                // subtracts 64, and 0x80 adds nothing.
                pal_remapper[entry] = ( byte )(red-0x80);
            }
            else if( h > 0 )
            {
                // Colors are allocated only when rows will be drawn, so fully clipped pictures use
                // up no palette entries.
                boolean discard_pal_entry = false;

                // support encoding red as partial stencil where we draw pure white colors, using stencil over black (with black using transparency)
                if( remap_color_black_to_stencil )
                {
                    if ((red==0xff) && (blu==0xff) && (grn==0x00))
                    {
                        red = blu = grn = 0;
                    }

                    // With transparency on, black maps to 0 and leaves the destination unchanged.
                    if( (blu == 0) && use_transparency )
                    {
                        discard_pal_entry = true;
                    }
                    else
                    {
                        // first, calculate stencil coloring
                        int stencil_red = (stencil_color_r0 + (((blu&0xff) * stencil_color_delta_r) / 255));
                        int stencil_grn = (stencil_color_g0 + (((blu&0xff) * stencil_color_delta_g) / 255));
                        int stencil_blu = (stencil_color_b0 + (((blu&0xff) * stencil_color_delta_b) / 255));
                        // Blue picks a point between the two stencil colors: 0 gives
                        // stencil_color_0 and 255 gives stencil_color_1, while 128 with red
                        // channels 0 and 200 gives 0 + 128*200/255 = 100.
                        red = stencil_red;
                        grn = stencil_grn;
                        blu = stencil_blu;
                    }
                }

                // This check runs after the stencil blend, so a blend that yields magenta is
                // dropped too.
                if( drawing_image && use_transparency )
                {
                    // transparency marker for palette
                    if ((red==0xff) && (blu==0xff) && (grn==0x00))
                    {
                        discard_pal_entry = true;
                    }
                }

                if( discard_pal_entry )
                {
                    // After Init the allocator never hands out 0, so here it can only mean leave
                    // the pixel unchanged.
                    pal_remapper[entry] = 0;
                }
                else
                {
                    pal_remapper[entry] = AllocatePaletteEntry_Unlit( ( byte )red, ( byte )grn, ( byte )blu );
                }
            }

            ++entry;
        }

        // Bit widths of the length field for repeated runs and for literal runs.
        int image_tile_nRle = bs.Read( 3 );
        int image_tile_nNot = bs.Read( 3 );

        int k, t;

        // if clipping top
        while( dest_rows_to_skip > 0 )
        {
            // Run lengths are summed until they cover a source row, and their color indices are
            // skipped unread.
            k = 0;
            while( k < src_image_w )
            {
                if( bs.Read( 1 ) != 0 )
                {
                    // readrun
                    t = bs.Read( image_tile_nRle );
                    bs.Skip( nbits_color );
                }
                else
                {
                    // unique
                    t = bs.Read( image_tile_nNot );
                    bs.Skip( t * nbits_color );
                }
                k += t;
            }

            --dest_rows_to_skip;
        }
        // Index of the top-left drawn pixel; it serves both buffers, since they share one layout.
        int idx_dest_lh_row = width*dest_y+dest_x;

        int idx_lch_dest;
        int idx_img_dest;
        int nRemaining_srcPixels;
        int nPixelsToSkip;
        int nRemaining_destPixelsToBlt;
        int is_read_run;

        // blit section
        for( ; h > 0; --h )
        {
            // Both cursors start at the row's first drawn pixel, and the row start then moves down
            // one canvas row.
            idx_lch_dest = idx_dest_lh_row;
            idx_img_dest = idx_dest_lh_row;
            idx_dest_lh_row += width;

            // Reset this line's remaining pixel count
            nRemaining_srcPixels = total_src_image_width;
            // nRemaining_srcPixels drops by each run length as its header is read, so after
            // drawing it counts the row's source pixels whose runs are still unread.
            nPixelsToSkip = src_pixels_to_skip;

            // burn through runs clipped off the left side, keeping the visible part of the first drawn run
            while( true )
            {
                is_read_run = bs.Read( 1 );
                if( is_read_run != 0 )
                {
                    // readrun
                    t = bs.Read( image_tile_nRle );
                    nRemaining_srcPixels -= t;

                    // skip entire run if it is fully clipped
                    if( t <= nPixelsToSkip )
                    {
                        nPixelsToSkip -= t;
                        bs.Skip( nbits_color );
                        continue;
                    }
                    // A partly clipped repeated run leaves its one color index in the stream for
                    // the drawing loop to read.
                    t -= nPixelsToSkip;
                }
                else
                {
                    // unique
                    t = bs.Read( image_tile_nNot );
                    nRemaining_srcPixels -= t;

                    // skip entire run if it is fully clipped
                    if( t <= nPixelsToSkip )
                    {
                        nPixelsToSkip -= t;
                        bs.Skip( t * nbits_color );
                        continue;
                    }
                    t -= nPixelsToSkip;
                    // Example: with 5 pixels to skip, a repeated run of 3 is dropped, leaving 2; a
                    // literal run of 6 then skips 2 indices and keeps 4 pixels.
                    bs.Skip( nbits_color * nPixelsToSkip );
                }
                break;
            }

            // w is at least 1 here, because h is 0 whenever w is not positive.
            nRemaining_destPixelsToBlt = w;
            if( drawing_lightmap )
            {
                // lightmap: add the remapped values to the light channel
                while( true )
                {
                    if( is_read_run == 0 )
                    {
                        // unique run, one color per pixel
                        if( t >= nRemaining_destPixelsToBlt )
                        {
                            // What is left of t is the number of this run's pixels past the right
                            // edge.
                            t -= nRemaining_destPixelsToBlt;
                            while( nRemaining_destPixelsToBlt-- != 0 )
                            {
                                // pal_remapper holds signed bytes, so each pixel's light changes
                                // by -128 to 127.
                                light_channel[idx_lch_dest++] += pal_remapper[bs.Read( nbits_color )];
                            }
                            // skip the pixels clipped off the right side
                            bs.Skip( t * nbits_color );
                            break;
                        }
                        nRemaining_destPixelsToBlt -= t;
                        while( t-- != 0 )
                        {
                            light_channel[idx_lch_dest++] += pal_remapper[bs.Read( nbits_color )];
                        }
                    }
                    else
                    {
                        // repeated run, one color for all pixels
                        short iPixel_color = pal_remapper[bs.Read( nbits_color )];
                        // The run's single index has already been read, so a run cut at the right
                        // edge leaves nothing to skip.
                        if( t >= nRemaining_destPixelsToBlt )
                        {
                            if( iPixel_color != 0 )
                            {
                                while( nRemaining_destPixelsToBlt-- != 0 )
                                {
                                    light_channel[idx_lch_dest++] += iPixel_color;
                                }
                            }
                            break;
                        }
                        nRemaining_destPixelsToBlt -= t;
                        // A zero offset changes nothing, so only the cursor moves ahead.
                        if( iPixel_color != 0 )
                        {
                            while( t-- != 0 )
                            {
                                light_channel[idx_lch_dest++] += iPixel_color;
                            }
                        }
                        else
                        {
                            idx_lch_dest += t;
                        }
                    }

                    // The next run header; its length is counted off before the run is drawn.
                    is_read_run = bs.Read( 1 );
                    t = bs.Read( is_read_run != 0 ? image_tile_nRle : image_tile_nNot );
                    nRemaining_srcPixels -= t;
                }
            }
            else
            {
                // image: palette index 0 leaves the destination unchanged
                while( true )
                {
                    if( is_read_run == 0 )
                    {
                        // unique run, one color per pixel
                        if( t >= nRemaining_destPixelsToBlt )
                        {
                            t -= nRemaining_destPixelsToBlt;
                            while( nRemaining_destPixelsToBlt-- != 0 )
                            {
                                byte iPixel_color = pal_remapper[bs.Read( nbits_color )];
                                // An index of 0 keeps the pixel already there, so transparent
                                // colors show what lies beneath.
                                if( iPixel_color != 0 )
                                {
                                    image[idx_img_dest] = iPixel_color;
                                }
                                idx_img_dest++;
                            }
                            // skip the pixels clipped off the right side
                            bs.Skip( t * nbits_color );
                            break;
                        }
                        nRemaining_destPixelsToBlt -= t;
                        while( t-- != 0 )
                        {
                            byte iPixel_color = pal_remapper[bs.Read( nbits_color )];
                            if( iPixel_color != 0 )
                            {
                                image[idx_img_dest] = iPixel_color;
                            }
                            idx_img_dest++;
                        }
                    }
                    else
                    {
                        // repeated run, one color for all pixels
                        byte iPixel_color = pal_remapper[bs.Read( nbits_color )];
                        if( t >= nRemaining_destPixelsToBlt )
                        {
                            if( iPixel_color != 0 )
                            {
                                while( nRemaining_destPixelsToBlt-- != 0 )
                                {
                                    image[idx_img_dest++] = iPixel_color;
                                }
                            }
                            break;
                        }
                        nRemaining_destPixelsToBlt -= t;
                        // A zero index moves the cursor past the run without writing.
                        if( iPixel_color != 0 )
                        {
                            while( t-- != 0 )
                            {
                                image[idx_img_dest++] = iPixel_color;
                            }
                        }
                        else
                        {
                            idx_img_dest += t;
                        }
                    }

                    is_read_run = bs.Read( 1 );
                    t = bs.Read( is_read_run != 0 ? image_tile_nRle : image_tile_nNot );
                    nRemaining_srcPixels -= t;
                }
            }

            //
            // burn through the rest of the runs (if any) for this scanline, and after the last
            // drawn one those of the rows clipped off the bottom
            //
            if( h == 1 )
            {
                // On the last drawn row, the rows clipped off the bottom are added to the count,
                // so the loop below reads through them as one stretch.
                nRemaining_srcPixels += dest_rows_below*total_src_image_width;
            }
            // The count has to land exactly on 0, so runs must end exactly at row ends.
            while( nRemaining_srcPixels != 0 )
            {
                if( bs.Read( 1 ) != 0 )
                {
                    // read, skip
                    t = bs.Read( image_tile_nRle );
                    bs.Skip( nbits_color );
                }
                else
                {
                    // non, skip
                    t = bs.Read( image_tile_nNot );
                    bs.Skip( nbits_color*t );
                }
                nRemaining_srcPixels -= t;
            }
        }
    }

    /**
     * Allocates nothing; Init must run before drawing.
     */
    public GS60_Image_Pipeline()
    {
    }
}
