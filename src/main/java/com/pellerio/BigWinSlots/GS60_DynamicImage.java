/*
 * Builds and edits an 8-bit paletted image held as a complete in-memory BMP file: a 54-byte
 * header, a 256-entry blue-green-red-zero palette, then bottom-up pixel rows padded to a multiple
 * of four bytes. Init allocates the buffer and Resize writes the header. The adaptive RLE loaders
 * first peek at the stream's dimensions, call Init, then decode the palette and the run-coded
 * pixel indices into the buffer. Palette edits (tint, stencil, colour swap) rewrite the 256
 * entries in place, while the copy methods rebuild this image from another one, optionally rotated
 * or mirrored.
 */
package com.pellerio.BigWinSlots;

public class GS60_DynamicImage {

    public int w;
    public int h;
    /**
     * Byte length of each stored row: w rounded up to a multiple of four, e.g. w=10 gives 12, the
     * last two bytes being padding.
     */
    public int stride_w;
    private boolean transparent;
    /**
     * Packed 0xRRGGBB offset added to each decoded palette component; the constructor sets it to
     * zero.
     */
    private int bias_color;

    /**
     * Whole BMP file: bytes 0-53 header, 54-1077 palette of 256 four-byte entries, then pixel
     * data; null before Init and after Release.
     */
    public byte[] bmp;
    
    GS60_DynamicImage() {
        bmp = null;
        bias_color = 0;
    }
    
    /**
     * Init must run again before any method that touches bmp.
     */
    public void Release() {
        bmp = null;
    }

    /**
     * Negative because rows are stored bottom-up: GetPixelRow(y) plus this value equals
     * GetPixelRow(y+1).
     */
    public int GetPixelDataStride() {
        return -stride_w;
    }


    public byte[] GetBMP() {
        return bmp;
    }
    /**
     * 1078 is the 54-byte header plus the 1024-byte palette.
     */
    public int GetBMPSize() {
        return stride_w*h+1078;
    }
    
    /**
     * Writes the header into the existing buffer without reallocating, so bmp must already hold
     * stride_w*h+1078 bytes; bytes it skips keep their earlier contents.
     */
    public void Resize(int _width, int _height)
    {
        w=_width;
        stride_w=(w+3)&(~3);
        h=_height;

        bmp[0]=(byte)'B';
        bmp[1]=(byte)'M';
        // Bytes 2-5: little-endian file size, e.g. w=10, h=2 gives 12*2+1078 = 1102.
        bmp[2]=(byte)(stride_w*h + 54 + (256*4));
        bmp[3]=(byte)((stride_w*h + 54 + (256*4))>>8);
        bmp[4]=(byte)((stride_w*h + 54 + (256*4))>>16);
        bmp[5]=(byte)((stride_w*h + 54 + (256*4))>>24);
        // Bytes 10-13: pixel data offset 1078 = 4*256+54, hence 54 here and 4 in the next byte.
        bmp[10]=(byte)(54+(256*4));
        bmp[11]=4;
        bmp[12]=0;
        bmp[13]=0;
        bmp[14]=40;
        bmp[15]=0;
        bmp[16]=0;
        bmp[17]=0;
        bmp[18]=(byte)w;
        bmp[19]=(byte)(w>>8);
        bmp[20]=(byte)(w>>16);
        bmp[21]=(byte)(w>>24);
        // A positive height marks the rows as bottom-up, which GetPixelRow depends on.
        bmp[22]=(byte)h;
        bmp[23]=(byte)(h>>8);
        bmp[24]=(byte)(h>>16);
        bmp[25]=(byte)(h>>24);
        bmp[26]=1;
        bmp[27]=0;
        bmp[28]=8;
        bmp[29]=0;
        // Bytes 46-49 and 50-53: colours used and important colours, each 256 (0x100), so only the
        // second byte of each is 1.
        bmp[46] = 0;
        bmp[47] = 1;
        bmp[48] = 0;
        bmp[49] = 0;
        bmp[50] = 0;
        bmp[51] = 1;
        bmp[52] = 0;
        bmp[53] = 0;
    }
    
    /**
     * Row 0 is the top row but the last in memory, e.g. h=2 and stride 12 give 1090 for y=0 and
     * 1078 for y=1.
     */
    public int GetPixelRow(int y) {
        return (h-1-y)*stride_w + 54+(256*4);
    }

    /**
     * Walks the runs of an adaptive RLE stream only until the run covering (x_loc, y_loc) is
     * found, then seeks back to the palette and returns that entry as 0xRRGGBB, with no bias or
     * compression-code-2 offset applied.
     */
    static int GetColorAtXYFromRLEBitstream(GS60_BitStreamReader bs, int x_loc, int y_loc) {
        int width, height;
        int x,y, like_run_count, unlike_run_count;
        int rgb_bits, pal_entries, nbits_color, palette_entry, pal_offset;

        int ret_color = 0;

        bs.Read(8);
        // A zero 8-bit width means the real width follows in 16 bits; height uses the same escape.
        width = bs.Read(8);
        if(width==0) {
            width = bs.Read(16);
        }
        height = bs.Read(8);
        if(height==0) {
            height = bs.Read(16);
        }
        pal_entries = bs.Read(8);
        if(pal_entries==0) {
            pal_entries=256;
        }
        nbits_color=GS60_BitStreamReader.Utility_BitsReqdToRepresentIntRange(pal_entries);
        rgb_bits = bs.Read(4);

        // Remember where the palette starts, then jump past it; each entry is three components of
        // rgb_bits each.
        pal_offset=bs.GetOffset();
        bs.Skip(pal_entries*3*rgb_bits);

        // COMPRESSED DATA
        {
            int like_run;
            int count;

            like_run_count = bs.Read(3);
            unlike_run_count = bs.Read(3);

            palette_entry = -1;

            for(y=0; y<height; y++) {
                for(x=0; x<width;) {
                    // One flag per run: 1 is a like run (count copies of one index), 0 an unlike
                    // run (count separate indices).
                    like_run=bs.Read(1);
                    if( like_run != 0 ) {
                        count=bs.Read(like_run_count);
                        x+=count;
                        // x is now one past this run, so x_loc<x on the target row means the
                        // target lies inside it.
                        if( y_loc==y && x_loc<x ) {
                            palette_entry=bs.Read(nbits_color);
                            break;
                        }
                        bs.Skip(nbits_color);
                    }
                    else {
                        count=bs.Read(unlike_run_count);
                        x+=count;
                        if( y_loc==y && x_loc<x ) {
                            // Skip the indices before the target; e.g. a run covering x 4-9 with
                            // x_loc 6 skips two.
                            bs.Skip(nbits_color*(x_loc-(x-count)));
                            palette_entry=bs.Read(nbits_color);
                            break;
                        }
                        bs.Skip(nbits_color*count);
                    }
                }

                // The inner break only leaves the x loop; this stops the row loop once the pixel
                // is found.
                if( palette_entry>=0 ) {
                    break;
                }
            }
        }

        // PALETTE
        {
            int color;
            bs.SetOffset(pal_offset + palette_entry*3*rgb_bits);

            // Scale each component to 8 bits; e.g. rgb_bits 5 turns 31 into 248.
            color = bs.Read(rgb_bits)<<(8-rgb_bits);
            ret_color += (color<<16);
            color = bs.Read(rgb_bits)<<(8-rgb_bits);
            ret_color += (color<<8);
            color = bs.Read(rgb_bits)<<(8-rgb_bits);
            ret_color += color;
        }

        return ret_color;
    }
    
    /**
     * Decodes a whole adaptive RLE stream: compression code, width, height, palette count,
     * component width, palette, two 3-bit run-count widths, then the runs for each row; bmp must
     * already be big enough for the decoded size, which LoadFromAdaptiveRleBitstream arranges by
     * calling Init first.
     */
    public void ReloadFromAdaptiveRleBitstream(GS60_BitStreamReader bs) {
        int x,y, like_run_count, unlike_run_count;
        int compression_code, rgb_bits, pal_entries, nbits_color;

        compression_code = bs.Read(8);
        int width = bs.Read(8);
        if(width==0) {
            width = bs.Read(16);
        }
        int height = bs.Read(8);
        if(height==0) {
            height = bs.Read(16);
        }

        // configure destination to match source image size
        Resize(width, height);

        pal_entries = bs.Read(8);
        if(pal_entries==0) {
            pal_entries=256;
        }
        nbits_color=GS60_BitStreamReader.Utility_BitsReqdToRepresentIntRange(pal_entries);
        rgb_bits = bs.Read(4);

        // PALETTE
        {
            int color;
            int r,g,b;
            int bmp_cursor;

            int bias_r=(bias_color >> 16) & 0xff;
            int bias_g=(bias_color >> 8) & 0xff;
            int bias_b=(bias_color) & 0xff;

            bmp_cursor=54; // BMP file header + info header size
            // Only pal_entries entries are written; the rest keep their earlier bytes.
            for( color=0; color<pal_entries; color++) {
                r=bs.Read(rgb_bits)<<(8-rgb_bits);
                g=bs.Read(rgb_bits)<<(8-rgb_bits);
                b=bs.Read(rgb_bits)<<(8-rgb_bits);

                r += bias_r;
                g += bias_g;
                b += bias_b;

                // Code 2 stores components offset by 128, so a decoded 224 becomes 96.
                if(compression_code==2) {
                    r-=128;
                    g-=128;
                    b-=128;
                }

                // Clamp to a byte after adding the bias and removing the offset.
                if(r<0) r=0;
                if(g<0) g=0;
                if(b<0) b=0;
                if(r>255) r=255;
                if(g>255) g=255;
                if(b>255) b=255;

                bmp[bmp_cursor++] = (byte)b;
                bmp[bmp_cursor++] = (byte)g;
                bmp[bmp_cursor++] = (byte)r;
                bmp[bmp_cursor++] = 0;
            }
        }

        // COMPRESSED DATA
        {
            int pix;
            int like_run;
            int count;

            int color;
            int pixel_pos;

            like_run_count = bs.Read(3);
            unlike_run_count = bs.Read(3);

            // Begin at the top row and step back one stride per row, since the top row sits last
            // in memory.
            pixel_pos = GetPixelRow(0);

            for(y=0; y<height; y++) {
                int bmp_cursor = pixel_pos;

                // Runs are expected to fill exactly width pixels per row; padding bytes are never
                // written.
                for(x=0; x<width;) {
                    like_run=bs.Read(1);
                    if( like_run != 0 ) {
                        count=bs.Read(like_run_count);
                        x+=count;
                        color=bs.Read(nbits_color);
                        for(pix=count; pix!=0; --pix) {
                            bmp[bmp_cursor++] = (byte)color;
                        }
                    }
                    else {
                        count=bs.Read(unlike_run_count);
                        x+=count;
                        for(pix=count; pix!=0; --pix) {
                            bmp[bmp_cursor++] = (byte)bs.Read(nbits_color);
                        }
                    }
                }

                pixel_pos += GetPixelDataStride();
            }
        }
    }

    /**
     * Reads the header only to learn the size, rewinds to the saved offset, allocates with Init,
     * then lets ReloadFromAdaptiveRleBitstream parse the stream from its start.
     */
    public void LoadFromAdaptiveRleBitstream(GS60_BitStreamReader bs, boolean transparent) {
        int offset = bs.GetOffset();

        bs.Read(8);
        int width = bs.Read(8);
        if(width==0) {
            width = bs.Read(16);
        }
        int height = bs.Read(8);
        if(height==0) {
            height = bs.Read(16);
        }
        bs.Read(8);

        bs.SetOffset(offset);

        Init(width, height, transparent);
        ReloadFromAdaptiveRleBitstream(bs);
    }

    public void LoadFromAdaptiveRleFile(GS60_Applet applet, String j2me_fname, boolean transparent) {
        byte[] data = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(j2me_fname);
        GS60_BitStreamReader bs = new GS60_BitStreamReader();
        bs.Init(data);
        LoadFromAdaptiveRleBitstream(bs, transparent);
    }




    /**
     * Blends all 256 palette entries toward tint_color in 14-bit fixed point where 16384 is full
     * weight: (old*(16384-f) + tint*f)>>14, so red 200 toward 0 with f=8192 gives 100. An entry
     * whose original 0xRRGGBB equals override_from[k] takes override_to[k] instead, first match
     * winning; a factor of 0 changes nothing.
     */
    public void TintPalette(int tint_color, int tint_factor, int num_override, int[] override_from, int[] override_to) {
        if( tint_factor != 0 ) {
            int temp_red;
            int temp_grn;
            int temp_blu;
            int c;

            int red;
            int grn;
            int blu;

            int tinted_r;
            int tinted_g;
            int tinted_b;

            int k;

            int tint_r = tint_factor * ((tint_color>>16)&0xff);
            int tint_g = tint_factor * ((tint_color>>8)&0xff);
            int tint_b = tint_factor * ((tint_color>>0)&0xff);
            int orig_factor = (16384 - tint_factor);

            int i=256;
            int read_iter = 54;
            int write_iter = 54;

            while(i-- > 0) {

                temp_blu=bmp[read_iter++];
                temp_grn=bmp[read_iter++];
                temp_red=bmp[read_iter++];
                ++read_iter;

                // Masking undoes byte sign extension so c lies in 0..0xFFFFFF and can match
                // override_from values.
                c=((temp_red &0xff)<<16)+((temp_grn&0xff)<<8)+((temp_blu&0xff));

                red = (c>>16) & 0xff;
                grn = (c>>8) & 0xff;
                blu = (c>>0) & 0xff;

                tinted_r=(byte)((orig_factor*red + tint_r)>>14);
                tinted_g=(byte)((orig_factor*grn + tint_g)>>14);
                tinted_b=(byte)((orig_factor*blu + tint_b)>>14);

                for( k=0; k<num_override; k++ ) {
                    if(c == override_from[k]) {
                        tinted_r = (override_to[k]>>16) & 0xff;
                        tinted_g = (override_to[k]>>8) & 0xff;
                        tinted_b = (override_to[k]>>0) & 0xff;
                        break;
                    }
                }

                bmp[write_iter++]=(byte)tinted_b;
                bmp[write_iter++]=(byte)tinted_g;
                bmp[write_iter++]=(byte)tinted_r;
                bmp[write_iter++]=0;


            }
        }
    }

// applies color stencil to greyscale image
public void StencilPalette(int bg_color, int fg_color) {
    int red;

    // Uses each entry's first (blue) byte as a grey level and maps it per channel from bg_color at
    // 0 to fg_color at 255: (fg-bg)*level/255+bg, e.g. bg 0, fg 200, level 128 gives 100.
    int i=256;
    int read_iter = 54;

    while(i-- > 0) {

        // The level is read before the first write overwrites that byte.
        red=bmp[read_iter]&0xff;

        bmp[read_iter++]=(byte)((((fg_color>>0)&0xff) - ((bg_color>>0)&0xff))*red/255 + ((bg_color>>0)&0xff));
        bmp[read_iter++]=(byte)((((fg_color>>8)&0xff) - ((bg_color>>8)&0xff))*red/255 + ((bg_color>>8)&0xff));
        bmp[read_iter++]=(byte)((((fg_color>>16)&0xff) - ((bg_color>>16)&0xff))*red/255 + ((bg_color>>16)&0xff));
        bmp[read_iter++]=0;
    }
}


    /**
     * Rewrites every entry equal to old_color; an old_color with bits in its top byte never
     * matches, as c stays within 24 bits.
     */
    public void ChangePaletteColor(int old_color, int new_color) {
        int temp_red;
        int temp_grn;
        int temp_blu;
        int c;

        int i=256;
        int read_iter = 54;

        while(i-- > 0) {

            // Keep the entry start so a match can be rewritten after reading has moved past it.
            int write_iter = read_iter;

            temp_blu=bmp[read_iter++];
            temp_grn=bmp[read_iter++];
            temp_red=bmp[read_iter++];
            ++read_iter;

            c=((temp_red &0xff)<<16)+((temp_grn&0xff)<<8)+((temp_blu&0xff));
            if( c == old_color ) {
                bmp[write_iter++]=(byte)((new_color >> 0) & 0xff);
                bmp[write_iter++]=(byte)((new_color >> 8) & 0xff);
                bmp[write_iter++]=(byte)((new_color >> 16) & 0xff);
                bmp[write_iter++]=0;
            }
        }
    }


    /**
     * Rebuilds this image as a rotated or mirrored copy of copy_from, keeping its palette and
     * transparency flag; flags&7 selects the transform, and when flags&3 is 1 or 3 (cases 1, 3, 5
     * and 7) width and height swap. copy_from must be another instance, because Init replaces this
     * buffer before source pixels are read.
     */
    public void CreateFromDynamicImage_Special(GS60_DynamicImage copy_from, int flags) {
        int old_w = copy_from.w;
        int old_h = copy_from.h;
        int new_w = old_w;
        int new_h = old_h;
        int x;
        int y;

        int rot = flags&3;
        int rot_flip = flags&7;

        if( rot==1 || rot==3 ) {
            new_w = copy_from.h;
            new_h = copy_from.w;
        }

        Init(new_w, new_h, copy_from.transparent);

        // Copy the palette
        int src_cursor=54;
        int dst_cursor=54;
        {
            int color;

            int temp_red;
            int temp_grn;
            int temp_blu;

            int c;

            int r,g,b;

            for( color=0; color<256; color++) {

                temp_blu=copy_from.bmp[src_cursor++];
                temp_grn=copy_from.bmp[src_cursor++];
                temp_red=copy_from.bmp[src_cursor++];
                ++src_cursor;

                c=((temp_red &0xff)<<16)+((temp_grn&0xff)<<8)+((temp_blu&0xff));

                r = (c>>16) & 0xff;
                g = (c>>8) & 0xff;
                b = (c>>0) & 0xff;

                bmp[dst_cursor++]=(byte)b;
                bmp[dst_cursor++]=(byte)g;
                bmp[dst_cursor++]=(byte)r;
                bmp[dst_cursor++]=0;
            }
        }

// PIXEL DATA
int color;
                for(y=0; y<new_h; y++) {
                    int row = GetPixelRow(y);
                    int pixel = 0;

                    for(x=0; x<new_w; x++) {

                        // Maps destination (x, y) to a source byte; e.g. clockwise takes source
                        // column y of row old_h-1-x.
                        switch(rot_flip) {

                            default: // no-op
                                pixel = x+copy_from.GetPixelRow(y);
                                break;

                            case 1: // rotate clockwise
                                pixel = y+copy_from.GetPixelRow(old_h-1-x);
                                break;
                            case 2: // rotate 180
                                pixel = (old_w-1-x)+copy_from.GetPixelRow(old_h-1-y);
                                break;
                            case 3: // rotate CCW
                                pixel = old_w-1-y+copy_from.GetPixelRow(x);
                                break;
                            case 4: // flip horiz
                                pixel = (old_w-1-x)+copy_from.GetPixelRow(y);
                                break;
                            case 5: // flip diag
                                pixel = old_w-1-y+copy_from.GetPixelRow(old_h-1-x);
                                break;
                            case 6: // flip X axis
                                pixel = x+copy_from.GetPixelRow(old_h-1-y);
                                break;
                            case 7: // flip diag other way
                                pixel = y+copy_from.GetPixelRow(x);
                                break;

                        }


                        color = copy_from.bmp[pixel];
                        bmp[row++] = (byte)color;

                        

                    }
                }


    }


    /**
     * Decodes into a temporary image, with flags bit 3 choosing transparency, copies it here
     * through the flags transform, then drops the temporary buffer.
     */
    public void LoadFromAdaptiveRleBitstream_Special(GS60_BitStreamReader bs, int flags) {
        GS60_DynamicImage temp_img;

        temp_img = new GS60_DynamicImage();
        temp_img.LoadFromAdaptiveRleBitstream(bs, (flags&8)!=0);
        CreateFromDynamicImage_Special(temp_img, flags);
        temp_img.Release();
    }

        public void LoadFromAdaptiveRleFile_Special(GS60_Applet applet, String j2me_fname, int flags) {
        GS60_DynamicImage temp_img;

        temp_img = new GS60_DynamicImage();
        temp_img.LoadFromAdaptiveRleFile(applet, j2me_fname, (flags&8)!=0);
        CreateFromDynamicImage_Special(temp_img, flags);
        temp_img.Release();
    }

    /**
     * Exact byte-for-byte copy, header included.
     */
    public void CreateFromDynamicImage(GS60_DynamicImage copy_from) {
        int i;

        Release();
        Init(copy_from.w, copy_from.h, copy_from.transparent);
        i=stride_w*h + 1078 - 1;
        while(i>=0) {
            bmp[i] = copy_from.bmp[i];
            --i;
        }
    }

    
    /**
     * Must run before Resize or any decoding, since it allocates a zeroed buffer of
     * stride_w*h+1078 bytes and then writes the header into it.
     */
    public void Init(int _width, int _height, boolean _transparent) {
        int i;
        
        w = _width;
        stride_w=(w+3)&(~3);
        h = _height;
        transparent = _transparent;
        
        Release();
        bmp = new byte[stride_w*h + 1078];

        i=stride_w*h + 1078 - 1;
        while(i>=0) {
            bmp[i] = 0;
            --i;
        }
        
        Resize(w, h);
    }
    
    
}
