/*
 * Draws 2D shapes and images, which may be split across several textures, through the OpenGL ES
 * 1.x fixed-function pipeline. It keeps the enable flags, blend function, matrix mode and texture
 * environment in int fields, so each GL state call is made only when the wanted value differs from
 * the cached one. Every draw writes into three shared direct float buffers, for positions, texture
 * coordinates and colours, whose pointers InvalidateState hands to GL; Init must therefore run
 * before any drawing. Batched quads follow a fixed order: BatchedQuad_Init, then per-quad
 * coordinate and colour calls, then a position call, and finally BatchedQuad_Execute. A 1024-slot
 * pool maps small indices to GL texture names using bit masks and a queue of deferred deletions.
 */
package com.pellerio.BigWinSlots;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

class GS60_Renderer_OpenGL
{
    /**
     * Set to false by Init; while it is false, the batched quad methods write client-side arrays
     * and Execute draws them with glDrawArrays.
     */
    private boolean GL11_available;


    /**
     * GL interface fetched from the main instance in InvalidateState; every method dereferences
     * it, so no drawing may happen before Init.
     */
    private GL10 gl;


    // For batched quad rendering
    private int batched_quad__vertex_count;
    /**
     * Direct, native-order buffer of 512 floats (2048 bytes), enough for 256 vertices; every
     * non-batched draw method also reuses it as scratch space, overwriting it from index 0.
     */
    private FloatBuffer vertices; // 2 coordinates per vertex
    /**
     * Same size as vertices, 512 floats; texture coordinates are normalised to the power-of-two
     * texture size, so texel column x maps to x divided by float_pow2_w.
     */
    private FloatBuffer tex_coordinates; // 2 coordinates per vertex
    /**
     * 4096 bytes give 1024 floats, again 256 vertices; GL reads it only while the colour array is
     * enabled, which only BatchedQuad_Execute does, and only with flag bit 1.
     */
    private FloatBuffer vertex_colors; // 4 elements (RGBA) per vertex

    /**
     * Reciprocal of the first texture's power-of-two width, cached by BatchedQuad_Init so that
     * per-quad texture coordinates multiply instead of divide; it is 1.0 when there is no loaded
     * image.
     */
    private float batched_quad__recip_pow2_w;
    private float batched_quad__recip_pow2_h;
    /**
     * Image whose first texture the batch binds; null draws untextured quads.
     */
    private GS60_Android_Image batched_quad__image;
    /**
     * Bit value 1 enables the per-vertex colour array; bit value 2 makes Execute overwrite every
     * quad's texture coordinates with the whole texture.
     */
    private int batched_quad__flags;
    /**
     * Tint as 0xRRGGBB; 0x00FFFFFF together with cur_alpha 255 selects GL_REPLACE instead of a
     * modulated colour.
     */
    private int batched_quad__color;


    // Rendering state
    private int last_loaded_texture_name;
    /**
     * Global opacity from 0 to 255 applied by every draw method; at 255 the shape methods turn
     * blending off.
     */
    public int cur_alpha;
    /**
     * Depth of pushes made through this class; a non-zero depth switches image filtering from
     * GL_NEAREST to GL_LINEAR in DrawSubImage and BatchedQuad_Execute, so each push must be
     * matched by modelviewMatrix_Pop.
     */
    private int gs60_modelview_matrix_push_count;

    // Cached OpenGL state (-1 means unknown)
    private int state__texture;
    /**
     * Same inverted encoding: 0 means GL_BLEND is enabled and 1 means it is disabled.
     */
    private int state__blend;
    /**
     * The client array fields use 1 for enabled and 0 for disabled, the opposite of the two flags
     * above.
     */
    private int state__texture_coord_array;
    private int state__vertex_array;
    private int state__color_array;
    /**
     * Hold the GL blend factor constants last passed to glBlendFunc; the shape and batch paths use
     * GL_SRC_ALPHA while the image paths use GL_ONE, so switching between them reissues the call.
     */
    private int state__blend_func_src;
    private int state__blend_func_dest;
    /**
     * Only GL_MODELVIEW is ever stored here; the matrix methods set it before pushing or
     * multiplying.
     */
    private int state__matrix_mode;
    /**
     * Holds GL_MODULATE or GL_REPLACE, whichever glTexEnvf last set.
     */
    private int state__texture_env_mode;

    private GS60_Applet applet; // Used for cur_color and hotspot registration

    public GS60_Renderer_OpenGL()
    {
    }

    /**
     * Prepares the renderer and may be called again: the buffers are allocated once and kept,
     * while the texture cache, alpha, push depth and GL state caches are reset each time.
     */
    public void Init(GS60_Applet _applet)
    {
        applet = _applet;

        GL11_available = false;

        // Allocated only on the first Init, so the buffers stay the same objects across later
        // calls.
        if (vertices==null)
        {
            // 2048 bytes hold 512 floats, two per vertex, for 256 vertices; the batch path never
            // exceeds 252 vertices because it flushes once the count reaches 250 in steps of 6.
            ByteBuffer byteBuffer =  ByteBuffer.allocateDirect(2048); 
            // GL reads these buffers from native memory, so they must be direct and in the
            // platform byte order.
            byteBuffer.order(ByteOrder.nativeOrder());
            vertices = byteBuffer.asFloatBuffer();
        }
        if (tex_coordinates==null)
        {
            ByteBuffer byteBuffer =  ByteBuffer.allocateDirect(2048); 
            byteBuffer.order(ByteOrder.nativeOrder());
            tex_coordinates = byteBuffer.asFloatBuffer();
        }
        if (vertex_colors==null)
        {
            // Four floats per vertex need twice the space: 4096 bytes, 1024 floats, again 256
            // vertices.
            ByteBuffer byteBuffer =  ByteBuffer.allocateDirect(4096); 
            byteBuffer.order(ByteOrder.nativeOrder());
            vertex_colors = byteBuffer.asFloatBuffer();
        }

        last_loaded_texture_name = -1;
        cur_alpha = 0xFF;
        // Restarting at zero makes image filtering nearest again until the next push.
        gs60_modelview_matrix_push_count = 0;

        // -1 marks that no batch is open until BatchedQuad_Init sets it to 0.
        batched_quad__vertex_count = -1;

        // Must come last, because it fetches the GL object and registers the buffers allocated
        // above.
        InvalidateState();
    }

    /**
     * Binds a GL texture name to GL_TEXTURE_2D, skipping the call when the name equals the cached
     * one; any other code that binds textures must call InvalidateTexture, or this cache will skip
     * a needed bind.
     */
    public void TextureBind(int name)
    {
        if (last_loaded_texture_name != name)
        {
            gl.glBindTexture(GL10.GL_TEXTURE_2D,name);
            last_loaded_texture_name = name;
        }
    }

    /**
     * Forces the next TextureBind to call glBindTexture.
     */
    public void InvalidateTexture()
    {
        last_loaded_texture_name = -1;
    }

    public void Release()
    {

    }

    /**
     * Forgets all cached GL state so each setting is reissued on its next use, then refetches the
     * GL object and points the vertex, texture coordinate and colour arrays at this object's
     * buffers; call it whenever GL state may have changed outside this class.
     */
    public void InvalidateState()
    {
        InvalidateTexture();
        state__blend = -1;
        state__texture = -1;
        state__texture_coord_array = -1;
        state__vertex_array = -1;
        state__color_array = -1;
        state__blend_func_src = -1;
        state__blend_func_dest = -1;
        state__matrix_mode = -1;
        state__texture_env_mode = -1;

        // Refetched on each call, so the renderer always draws through the GL object the main
        // instance currently holds.
        gl = GS60_Android_Main.gs60_android_main.gl;
        // Array pointers are GL state rather than per-draw arguments; setting them once here lets
        // every draw method just rewrite buffer contents and call glDrawArrays, and each array is
        // read only while its client state is enabled.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tex_coordinates);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, vertex_colors);
    }

    /**
     * Opens a batch: records tint, flags and image, empties the vertex count and caches the
     * reciprocals of the first texture's power-of-two size. For example, a texture padded to 512
     * wide gives 1/512, so a source x of 128 maps to 0.25.
     */
    public void BatchedQuad_Init(GS60_Android_Image img,int color,int flags)
    {
        batched_quad__flags = flags;
        batched_quad__color = color;
        batched_quad__vertex_count = 0;
        batched_quad__image = img;
        // An image that is null or not yet loaded has no texture size, so reciprocals of 1.0 keep
        // the later multiplications finite.
        if (img!=null && img.img_loaded)
        {
            batched_quad__recip_pow2_w = (1.0f/img.textureArray[0].float_pow2_w);
            batched_quad__recip_pow2_h = (1.0f/img.textureArray[0].float_pow2_h);
        }
        else
        {
            batched_quad__recip_pow2_w = 1.0f;
            batched_quad__recip_pow2_h = 1.0f;
        }
    }
    /**
     * Draws the open batch with one glDrawArrays call after putting texturing, the colour array,
     * blending and the texture environment into the state the batch needs, then closes the batch
     * by setting the count to -1.
     */
    public void BatchedQuad_Execute()
    {
        // Returns early on an empty batch and leaves the count at 0, so quads can still be added.
        if ( batched_quad__vertex_count == 0 )
            return;

        if (batched_quad__image!=null)
        {
            // Only textureArray[0] is bound, so a batch draws from one texture of its image.
            TextureBind(batched_quad__image.textureArray[0].GetName());

            {
                // Nearest filtering when no transform is pushed, linear filtering otherwise.
                gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,(gs60_modelview_matrix_push_count==0?GL10.GL_NEAREST:GL10.GL_LINEAR));
                gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,(gs60_modelview_matrix_push_count==0?GL10.GL_NEAREST:GL10.GL_LINEAR));
            }

            if (state__texture!=0)
            {
                state__texture = 0;
                gl.glEnable(GL10.GL_TEXTURE_2D);
            }
            if (state__texture_coord_array != 1)
            {
                state__texture_coord_array = 1;
                gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            }
        }
        else
        {
            // Untextured batches turn off both texturing and the coordinate array, so GL does not
            // sample the previously bound texture with stale coordinates.
            if (state__texture != 1)
            {
                state__texture = 1;
                gl.glDisable(GL10.GL_TEXTURE_2D);
            }
            if (state__texture_coord_array != 0)
            {
                state__texture_coord_array = 0;
                gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            }
        }

        // vertex color array
        if ((batched_quad__flags&1)==1)
        {
            // Per-vertex colours come from vertex_colors, which the BatchedQuad_AddVertexColor
            // methods fill for each quad.
            if (state__color_array != 1)
            {
                state__color_array = 1;
                gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            }
        }
        else
        {
            if (state__color_array != 0)
            {
                state__color_array = 0;
                gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            }
        }

        // blending
        boolean modulate = (batched_quad__color!=0x00FFFFFF || cur_alpha != 0xFF);
        // GL_REPLACE would discard vertex colours, so flag bit 1 forces modulation even for a
        // white, opaque tint.
        if ((batched_quad__flags&1)==1)
            modulate = true;

        // Blending is turned off only for an untextured, white, fully opaque batch; every textured
        // batch blends, so texture alpha is honoured.
        if ( (!modulate) && (batched_quad__image == null) )
        {
            if (state__blend!=1)
            {
                state__blend = 1;
                gl.glDisable(GL10.GL_BLEND);
            }
        }
        else
        {
            if (state__blend!=0)
            {
                state__blend = 0;
                gl.glEnable(GL10.GL_BLEND);
            }
            // Straight alpha blending: result = src*srcAlpha + dst*(1-srcAlpha); an alpha of 128
            // takes about half of each.
            if ( (state__blend_func_src!=GL10.GL_SRC_ALPHA)||(state__blend_func_dest!=GL10.GL_ONE_MINUS_SRC_ALPHA) )
            {
                state__blend_func_src = GL10.GL_SRC_ALPHA;
                state__blend_func_dest = GL10.GL_ONE_MINUS_SRC_ALPHA;
                gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
            }
        }

        if (modulate)
        {
            if (state__texture_env_mode != GL10.GL_MODULATE)
            {
                state__texture_env_mode = GL10.GL_MODULATE;
                gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
            }

            // cur_alpha 255 gives 1.0 and 128 gives about 0.502.
            float fAlpha = ((float)cur_alpha/255.0f);
            // The tint is not premultiplied by alpha here, because this path blends with
            // GL_SRC_ALPHA, unlike the image paths that use GL_ONE.
            // Keep the factor and the blend function in step when changing either.
            float factor = 1.0f/255.0f;
            // For example, tint 0xFF8000 gives (1.0, 0.502, 0.0) as the constant colour, which
            // GL_MODULATE multiplies with each texel; when the colour array is enabled, the
            // per-vertex colours take the place of this constant.
            gl.glColor4f(((batched_quad__color >> 16) & 0xFF)*factor,((batched_quad__color >> 8) & 0xFF)*factor,((batched_quad__color) & 0xFF)*factor,fAlpha);
        }
        else
        {
            // White and opaque: texels are used unchanged and the current colour is not touched.
            if (state__texture_env_mode != GL10.GL_REPLACE)
            {
                state__texture_env_mode = GL10.GL_REPLACE;
                gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
            }
        }

        // Positions are always needed, so the vertex array is enabled for every batch.
        if (state__vertex_array != 1)
        {
            state__vertex_array = 1;
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        }

        // Client-side arrays path (used when GL11 is not available)
        if (!GL11_available)
        {
            if ( (batched_quad__flags & 2)==2 ) // Use the full texture for every quad
            {
                // Steps one quad (6 vertices) at a time and writes the unit square in the slot
                // order the Add methods use: bottom-left, bottom-right, top-left, top-left,
                // bottom-right, top-right, with v=1 at the bottom.
                for (int j=0;j<batched_quad__vertex_count;j+=6)
                {
                    tex_coordinates.put((j+0)*2,0.0f);
                    tex_coordinates.put((j+0)*2+1,1.0f);
                    tex_coordinates.put((j+1)*2,1.0f);
                    tex_coordinates.put((j+1)*2+1,1.0f);
                    tex_coordinates.put((j+2)*2,0.0f);
                    tex_coordinates.put((j+2)*2+1,0.0f);

                    tex_coordinates.put((j+3)*2,0.0f);
                    tex_coordinates.put((j+3)*2+1,0.0f);
                    tex_coordinates.put((j+4)*2,1.0f);
                    tex_coordinates.put((j+4)*2+1,1.0f);
                    tex_coordinates.put((j+5)*2,1.0f);
                    tex_coordinates.put((j+5)*2+1,0.0f);
                }
            }
            // GL_TRIANGLES takes each group of three vertices as one triangle, so 6 vertices per
            // quad give the two triangles the Add methods wrote.
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, batched_quad__vertex_count);
        }

        // Closes the batch; adding more quads requires another BatchedQuad_Init.
        batched_quad__vertex_count = -1;
    }
    /**
     * Writes texture coordinates for the next quad from a rectangle in texel units, scaled by the
     * cached reciprocals. It does not advance the vertex count, so it must be called before the
     * position method for the same quad. For example, x=64 and w=64 on a 256-wide texture give u
     * from 0.25 to 0.5.
     */
    public void BatchedQuad_AddTextureCoordinates_AxisAligned_int(int x,int y,int w,int h)
    {
        float tl_x = ((float)x)*batched_quad__recip_pow2_w;
        float tl_y = ((float)y)*batched_quad__recip_pow2_h;
        float tr_x = tl_x + w*batched_quad__recip_pow2_w;
        float tr_y = tl_y;
        float bl_x = tl_x;
        // Texture v grows downward here, matching the vertex y that grows downward in the position
        // methods, so the bottom corners take y+h.
        float bl_y = tl_y + h*batched_quad__recip_pow2_h;
        float br_x = tr_x;
        float br_y = bl_y;

        // Client-side arrays path (used when GL11 is not available)
        if (!GL11_available)
        {
            // The first triangle is bottom-left, bottom-right, top-left and the second is
            // top-left, bottom-right, top-right; the position and colour methods use the same slot
            // order.
            tex_coordinates.put((batched_quad__vertex_count+0)*2, bl_x);
            tex_coordinates.put((batched_quad__vertex_count+0)*2+1, bl_y);
            tex_coordinates.put((batched_quad__vertex_count+1)*2, br_x);
            tex_coordinates.put((batched_quad__vertex_count+1)*2+1, br_y);
            tex_coordinates.put((batched_quad__vertex_count+2)*2, tl_x);
            tex_coordinates.put((batched_quad__vertex_count+2)*2+1, tl_y);

            tex_coordinates.put((batched_quad__vertex_count+3)*2, tl_x);
            tex_coordinates.put((batched_quad__vertex_count+3)*2+1, tl_y);
            tex_coordinates.put((batched_quad__vertex_count+4)*2, br_x);
            tex_coordinates.put((batched_quad__vertex_count+4)*2+1, br_y);
            tex_coordinates.put((batched_quad__vertex_count+5)*2, tr_x);
            tex_coordinates.put((batched_quad__vertex_count+5)*2+1, tr_y);
        }
    }
    /**
     * Gives all six vertices of the next quad one colour, with c as 0xRRGGBB and alpha from 0 to
     * 255. Like the coordinate method, it does not advance the count, so call it before the
     * position method. For example, 0x336699 with alpha 255 gives (0.2, 0.4, 0.6, 1.0).
     */
    public void BatchedQuad_AddVertexColor_1(int c, int alpha)
    {
        float r = ((c >> 16) & 0xFF)/255.0f;
        float g = ((c >> 8) & 0xFF)/255.0f;
        float b = (c & 0xFF)/255.0f;
        float a = (alpha)/255.0f;

        // Four floats per vertex, so vertex n of the batch starts at float 4n.
        int indx = (batched_quad__vertex_count+0)*4;
        vertex_colors.put(indx+0,r);
        vertex_colors.put(indx+1,g);
        vertex_colors.put(indx+2,b);
        vertex_colors.put(indx+3,a);

        indx = (batched_quad__vertex_count+1)*4;
        vertex_colors.put(indx+0,r);
        vertex_colors.put(indx+1,g);
        vertex_colors.put(indx+2,b);
        vertex_colors.put(indx+3,a);

        indx = (batched_quad__vertex_count+2)*4;
        vertex_colors.put(indx+0,r);
        vertex_colors.put(indx+1,g);
        vertex_colors.put(indx+2,b);
        vertex_colors.put(indx+3,a);

        indx = (batched_quad__vertex_count+3)*4;
        vertex_colors.put(indx+0,r);
        vertex_colors.put(indx+1,g);
        vertex_colors.put(indx+2,b);
        vertex_colors.put(indx+3,a);

        indx = (batched_quad__vertex_count+4)*4;
        vertex_colors.put(indx+0,r);
        vertex_colors.put(indx+1,g);
        vertex_colors.put(indx+2,b);
        vertex_colors.put(indx+3,a);

        indx = (batched_quad__vertex_count+5)*4;
        vertex_colors.put(indx+0,r);
        vertex_colors.put(indx+1,g);
        vertex_colors.put(indx+2,b);
        vertex_colors.put(indx+3,a);
    }
    /**
     * Same as the packed form, but with separate channels from 0 to 255; values outside that range
     * are not clamped here and reach GL as floats above 1 or below 0.
     */
    public void BatchedQuad_AddVertexColor_1(int _r, int _g, int _b, int alpha)
    {
        float r = ((float)_r)/255.0f;
        float g = ((float)_g)/255.0f;
        float b = ((float)_b)/255.0f;
        float a = (alpha)/255.0f;

        int indx = (batched_quad__vertex_count+0)*4;
        vertex_colors.put(indx+0,r);
        vertex_colors.put(indx+1,g);
        vertex_colors.put(indx+2,b);
        vertex_colors.put(indx+3,a);

        indx = (batched_quad__vertex_count+1)*4;
        vertex_colors.put(indx+0,r);
        vertex_colors.put(indx+1,g);
        vertex_colors.put(indx+2,b);
        vertex_colors.put(indx+3,a);

        indx = (batched_quad__vertex_count+2)*4;
        vertex_colors.put(indx+0,r);
        vertex_colors.put(indx+1,g);
        vertex_colors.put(indx+2,b);
        vertex_colors.put(indx+3,a);

        indx = (batched_quad__vertex_count+3)*4;
        vertex_colors.put(indx+0,r);
        vertex_colors.put(indx+1,g);
        vertex_colors.put(indx+2,b);
        vertex_colors.put(indx+3,a);

        indx = (batched_quad__vertex_count+4)*4;
        vertex_colors.put(indx+0,r);
        vertex_colors.put(indx+1,g);
        vertex_colors.put(indx+2,b);
        vertex_colors.put(indx+3,a);

        indx = (batched_quad__vertex_count+5)*4;
        vertex_colors.put(indx+0,r);
        vertex_colors.put(indx+1,g);
        vertex_colors.put(indx+2,b);
        vertex_colors.put(indx+3,a);
    }
    /**
     * Colours each corner of the next quad separately: c1 top-left, c2 top-right, c3 bottom-left
     * and c4 bottom-right. GL then interpolates the colours across each triangle, which gives a
     * gradient.
     */
    public void BatchedQuad_AddVertexColor_4(int c1, int alpha1, int c2, int alpha2, int c3, int alpha3, int c4, int alpha4)
    {
        float r1 = ((c1 >> 16) & 0xFF)/255.0f;
        float g1 = ((c1 >> 8) & 0xFF)/255.0f;
        float b1 = (c1 & 0xFF)/255.0f;
        float a1 = (alpha1)/255.0f;

        float r2 = ((c2 >> 16) & 0xFF)/255.0f;
        float g2 = ((c2 >> 8) & 0xFF)/255.0f;
        float b2 = (c2 & 0xFF)/255.0f;
        float a2 = (alpha2)/255.0f;

        float r3 = ((c3 >> 16) & 0xFF)/255.0f;
        float g3 = ((c3 >> 8) & 0xFF)/255.0f;
        float b3 = (c3 & 0xFF)/255.0f;
        float a3 = (alpha3)/255.0f;

        float r4 = ((c4 >> 16) & 0xFF)/255.0f;
        float g4 = ((c4 >> 8) & 0xFF)/255.0f;
        float b4 = (c4 & 0xFF)/255.0f;
        float a4 = (alpha4)/255.0f;

        // Slot 0 is bottom-left, so it takes corner 3; slots 2 and 3 both hold the shared top-left
        // vertex, and slots 1 and 4 hold the shared bottom-right vertex.
        int indx = (batched_quad__vertex_count+0)*4;
        vertex_colors.put(indx+0,r3);
        vertex_colors.put(indx+1,g3);
        vertex_colors.put(indx+2,b3);
        vertex_colors.put(indx+3,a3);

        indx = (batched_quad__vertex_count+1)*4;
        vertex_colors.put(indx+0,r4);
        vertex_colors.put(indx+1,g4);
        vertex_colors.put(indx+2,b4);
        vertex_colors.put(indx+3,a4);

        indx = (batched_quad__vertex_count+2)*4;
        vertex_colors.put(indx+0,r1);
        vertex_colors.put(indx+1,g1);
        vertex_colors.put(indx+2,b1);
        vertex_colors.put(indx+3,a1);

        indx = (batched_quad__vertex_count+3)*4;
        vertex_colors.put(indx+0,r1);
        vertex_colors.put(indx+1,g1);
        vertex_colors.put(indx+2,b1);
        vertex_colors.put(indx+3,a1);

        indx = (batched_quad__vertex_count+4)*4;
        vertex_colors.put(indx+0,r4);
        vertex_colors.put(indx+1,g4);
        vertex_colors.put(indx+2,b4);
        vertex_colors.put(indx+3,a4);

        indx = (batched_quad__vertex_count+5)*4;
        vertex_colors.put(indx+0,r2);
        vertex_colors.put(indx+1,g2);
        vertex_colors.put(indx+2,b2);
        vertex_colors.put(indx+3,a2);
    }
    /**
     * Per-corner form with separate channels from 0 to 255, in the same corner order as the packed
     * version.
     */
    public void BatchedQuad_AddVertexColor_4(int _r1, int _g1, int _b1, int _a1, int _r2, int _g2, int _b2, int _a2, int _r3, int _g3, int _b3, int _a3, int _r4, int _g4, int _b4, int _a4)
    {
        float r1 = ((float)_r1)/255.0f;
        float g1 = ((float)_g1)/255.0f;
        float b1 = ((float)_b1)/255.0f;
        float a1 = ((float)_a1)/255.0f;

        float r2 = ((float)_r2)/255.0f;
        float g2 = ((float)_g2)/255.0f;
        float b2 = ((float)_b2)/255.0f;
        float a2 = ((float)_a2)/255.0f;

        float r3 = ((float)_r3)/255.0f;
        float g3 = ((float)_g3)/255.0f;
        float b3 = ((float)_b3)/255.0f;
        float a3 = ((float)_a3)/255.0f;

        float r4 = ((float)_r4)/255.0f;
        float g4 = ((float)_g4)/255.0f;
        float b4 = ((float)_b4)/255.0f;
        float a4 = ((float)_a4)/255.0f;

        int indx = (batched_quad__vertex_count+0)*4;
        vertex_colors.put(indx+0,r3);
        vertex_colors.put(indx+1,g3);
        vertex_colors.put(indx+2,b3);
        vertex_colors.put(indx+3,a3);

        indx = (batched_quad__vertex_count+1)*4;
        vertex_colors.put(indx+0,r4);
        vertex_colors.put(indx+1,g4);
        vertex_colors.put(indx+2,b4);
        vertex_colors.put(indx+3,a4);

        indx = (batched_quad__vertex_count+2)*4;
        vertex_colors.put(indx+0,r1);
        vertex_colors.put(indx+1,g1);
        vertex_colors.put(indx+2,b1);
        vertex_colors.put(indx+3,a1);

        indx = (batched_quad__vertex_count+3)*4;
        vertex_colors.put(indx+0,r1);
        vertex_colors.put(indx+1,g1);
        vertex_colors.put(indx+2,b1);
        vertex_colors.put(indx+3,a1);

        indx = (batched_quad__vertex_count+4)*4;
        vertex_colors.put(indx+0,r4);
        vertex_colors.put(indx+1,g4);
        vertex_colors.put(indx+2,b4);
        vertex_colors.put(indx+3,a4);

        indx = (batched_quad__vertex_count+5)*4;
        vertex_colors.put(indx+0,r2);
        vertex_colors.put(indx+1,g2);
        vertex_colors.put(indx+2,b2);
        vertex_colors.put(indx+3,a2);
    }
    /**
     * Writes the positions of the next quad and advances the count by 6, which is why the
     * coordinate and colour methods must come first. For example, x=10, y=20, w=30, h=40 puts the
     * bottom-left at (10, 60) and the top-right at (40, 20).
     */
    public void BatchedQuad_AddPosition_AxisAligned_int(int x,int y, int w, int h)
    {
        // Client-side arrays path (used when GL11 is not available)
        if (!GL11_available)
        {
            vertices.put((batched_quad__vertex_count+0)*2, x);
            vertices.put((batched_quad__vertex_count+0)*2+1, (float)y+h);
            vertices.put((batched_quad__vertex_count+1)*2, (float)x+w);
            vertices.put((batched_quad__vertex_count+1)*2+1, (float)y+h);
            vertices.put((batched_quad__vertex_count+2)*2, x);
            vertices.put((batched_quad__vertex_count+2)*2+1, y);

            vertices.put((batched_quad__vertex_count+3)*2, x);
            vertices.put((batched_quad__vertex_count+3)*2+1, y);
            vertices.put((batched_quad__vertex_count+4)*2, (float)x+w);
            vertices.put((batched_quad__vertex_count+4)*2+1, (float)y+h);
            vertices.put((batched_quad__vertex_count+5)*2, (float)x+w);
            vertices.put((batched_quad__vertex_count+5)*2+1, y);

            batched_quad__vertex_count += 6; // Two triangles
        }

        // Flush the batch when it is full, and start a new one
        if (batched_quad__vertex_count>=250)
        {
            // Counts move in steps of 6, so the flush happens at 252 vertices, after 42 quads,
            // just under the 256 the buffers hold; the newest quad is already written and is drawn
            // with this flush.
            BatchedQuad_Execute();
            // Reopening with the same image, tint and flags lets the caller keep adding quads
            // without knowing a flush happened.
            BatchedQuad_Init(batched_quad__image,batched_quad__color,batched_quad__flags);
        }
    }
    /**
     * Writes a quad from four arbitrary corners: corner 1 takes the slot a top-left would use,
     * corner 2 top-right, corner 3 bottom-left and corner 4 bottom-right. The values are stored as
     * given, with no division by 16384. Like the aligned version, it advances the count by 6 and
     * may flush.
     */
    public void BatchedQuad_AddPosition_Unaligned_fixed(int x1,int y1,int x2, int y2, int x3, int y3, int x4, int y4)
    {
        // Client-side arrays path (used when GL11 is not available)
        if (!GL11_available)
        {
            vertices.put((batched_quad__vertex_count+0)*2, x3);
            vertices.put((batched_quad__vertex_count+0)*2+1, y3);

            vertices.put((batched_quad__vertex_count+1)*2, x4);
            vertices.put((batched_quad__vertex_count+1)*2+1, y4);

            vertices.put((batched_quad__vertex_count+2)*2, x1);
            vertices.put((batched_quad__vertex_count+2)*2+1, y1);

            vertices.put((batched_quad__vertex_count+3)*2, x1);
            vertices.put((batched_quad__vertex_count+3)*2+1, y1);
            vertices.put((batched_quad__vertex_count+4)*2, x4);
            vertices.put((batched_quad__vertex_count+4)*2+1, y4);
            vertices.put((batched_quad__vertex_count+5)*2, x2);
            vertices.put((batched_quad__vertex_count+5)*2+1, y2);

            batched_quad__vertex_count += 6; // Two triangles
        }

        // Flush the batch when it is full, and start a new one
        if (batched_quad__vertex_count>=250)
        {
            // Same flush rule as the axis-aligned method: 42 quads, 252 vertices.
            BatchedQuad_Execute();
            BatchedQuad_Init(batched_quad__image,batched_quad__color,batched_quad__flags);
        }
    }

    /**
     * Fills an axis-aligned rectangle with applet.cur_color and cur_alpha as one four-vertex
     * triangle strip, writing over the first eight floats of the shared vertex buffer. It first
     * turns off texturing and the colour and texture arrays, so the constant colour alone decides
     * the fill.
     */
    public void FillRect(int x, int y, int w, int h)
    {
        if (state__color_array != 0)
        {
            state__color_array = 0;
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }

        if (state__texture != 1)
        {
            state__texture = 1;
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }

        if (state__texture_coord_array != 0)
        {
            state__texture_coord_array = 0;
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }

        int cur_color = applet.cur_color;
        // Strip order is top-left, top-right, bottom-left, bottom-right: the triangles (0,1,2) and
        // (1,2,3) cover the rectangle.
        vertices.put(0, x);
        vertices.put(1, y);
        vertices.put(2, (float)x+w);
        vertices.put(3, y);
        vertices.put(4, x);
        vertices.put(5, (float)y+h);
        vertices.put(6, (float)x+w);
        vertices.put(7, (float)y+h);

        // Blending is enabled only for partial transparency and opaque fills skip it; cur_alpha 0
        // still draws through blending, just with no visible result.
        if (cur_alpha!=255)
        {
            if (state__blend!=0)
            {
                state__blend = 0;
                gl.glEnable(GL10.GL_BLEND);
            }
            if (state__blend_func_src != GL10.GL_SRC_ALPHA || state__blend_func_dest != GL10.GL_ONE_MINUS_SRC_ALPHA)
            {
                state__blend_func_src = GL10.GL_SRC_ALPHA;
                state__blend_func_dest = GL10.GL_ONE_MINUS_SRC_ALPHA;
                gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
        else
        {
            if (state__blend != 1)
            {
                state__blend = 1;
                gl.glDisable(GL10.GL_BLEND);
            }
        }

        if (state__vertex_array != 1)
        {
            state__vertex_array = 1;
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        }

        // Channels come from 0xRRGGBB: 0x336699 gives 0.2, 0.4 and 0.6, and cur_alpha 128 gives an
        // alpha of about 0.502.
        gl.glColor4f(((float)((applet.cur_color >> 16) & 0xFF))/255.0f,((float)((applet.cur_color >> 8) & 0xFF))/255.0f,((float)((applet.cur_color) & 0xFF))/255.0f,((float)cur_alpha)/255.0f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Fills a quad given by four corners in fixed point with 14 fractional bits, so 16384 is one
     * pixel, using the same colour and blend rules as FillRect. For example, x1 = 163840 is pixel
     * 10.
     */
    public void FillQuad(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4)
    {
        if (state__color_array != 0)
        {
            state__color_array = 0;
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }

        if (state__texture != 1)
        {
            state__texture = 1;
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }

        if (state__texture_coord_array != 0)
        {
            state__texture_coord_array = 0;
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }

        int cur_color = applet.cur_color;
        vertices.put(0, x1/16384.0f);
        vertices.put(1, y1/16384.0f);
        vertices.put(2, x2/16384.0f);
        vertices.put(3, y2/16384.0f);
        // The strip visits corners 1, 2, 4, 3, so the fill covers the quad when the corners are
        // listed in order around its edge.
        vertices.put(4, x4/16384.0f);
        vertices.put(5, y4/16384.0f);
        vertices.put(6, x3/16384.0f);
        vertices.put(7, y3/16384.0f);

        if (cur_alpha!=255)
        {
            if (state__blend!=0)
            {
                state__blend = 0;
                gl.glEnable(GL10.GL_BLEND);
            }
            if (state__blend_func_src != GL10.GL_SRC_ALPHA || state__blend_func_dest != GL10.GL_ONE_MINUS_SRC_ALPHA)
            {
                state__blend_func_src = GL10.GL_SRC_ALPHA;
                state__blend_func_dest = GL10.GL_ONE_MINUS_SRC_ALPHA;
                gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
        else
        {
            if (state__blend != 1)
            {
                state__blend = 1;
                gl.glDisable(GL10.GL_BLEND);
            }
        }

        if (state__vertex_array != 1)
        {
            state__vertex_array = 1;
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        }

        gl.glColor4f(((float)((applet.cur_color >> 16) & 0xFF))/255.0f,((float)((applet.cur_color >> 8) & 0xFF))/255.0f,((float)((applet.cur_color) & 0xFF))/255.0f,((float)cur_alpha)/255.0f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }


    /**
     * Fills a disc of radius r pixels centred at (x, y) as a triangle fan over points on the
     * circle. The point count is twice the radius, kept between 24 and 180: r=5 gives 24, r=50
     * gives 100 and r=200 gives 180, which fits the 256-vertex buffer.
     */
    public void DrawCircle(int x, int y, int r)
    {
        if (state__color_array != 0)
        {
            state__color_array = 0;
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }

        if (state__texture != 1)
        {
            state__texture = 1;
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }

        if (state__texture_coord_array != 0)
        {
            state__texture_coord_array = 0;
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }

        int cur_color = applet.cur_color;

        int num_tri = r*2;
        if (num_tri<24)
            num_tri=24;
        if (num_tri>180)
            num_tri=180;

        // Angle step between points; with 100 points it is 2π/100, about 0.0628 radians.
        float theta = (float)((2.0*Math.PI)/((double)num_tri));
        float cur_rads = 0.0f;

        for (int i=0;i<num_tri;i++)
        {
            // Cosine and sine are computed in double for each point and narrowed to float when
            // stored.
            vertices.put((i*2),(float)(x+r*Math.cos(cur_rads)));
            vertices.put((i*2)+1,(float)(y+r*Math.sin(cur_rads)));
            cur_rads+=theta;
        }
        if (cur_alpha!=255)
        {
            if (state__blend!=0)
            {
                state__blend = 0;
                gl.glEnable(GL10.GL_BLEND);
            }
            if (state__blend_func_src != GL10.GL_SRC_ALPHA || state__blend_func_dest != GL10.GL_ONE_MINUS_SRC_ALPHA)
            {
                state__blend_func_src = GL10.GL_SRC_ALPHA;
                state__blend_func_dest = GL10.GL_ONE_MINUS_SRC_ALPHA;
                gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
        else
        {
            if (state__blend != 1)
            {
                state__blend = 1;
                gl.glDisable(GL10.GL_BLEND);
            }
        }

        if (state__vertex_array != 1)
        {
            state__vertex_array = 1;
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        }

        gl.glColor4f(((float)((applet.cur_color >> 16) & 0xFF))/255.0f,((float)((applet.cur_color >> 8) & 0xFF))/255.0f,((float)((applet.cur_color) & 0xFF))/255.0f,((float)cur_alpha)/255.0f);
        // The fan uses point 0 as its hub and joins it to each pair of neighbours; for a circle
        // this covers the whole disc without a centre vertex.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, num_tri);
    }

    /**
     * Draws a one-pixel line between two points with the current colour and alpha, using the same
     * state setup as the fill methods.
     */
    public void DrawLine(int x1, int y1, int x2, int y2)
    {
        if (state__color_array != 0)
        {
            state__color_array = 0;
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }

        if (state__texture != 1)
        {
            state__texture = 1;
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }

        if (state__texture_coord_array != 0)
        {
            state__texture_coord_array = 0;
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }

        vertices.put(0, x1);
        vertices.put(1, y1);
        vertices.put(2, x2);
        vertices.put(3, y2);
        // Set on every call, since no cache here tracks line width.
        gl.glLineWidth(1.0f);

        if (cur_alpha!=255)
        {
            if (state__blend!=0)
            {
                state__blend = 0;
                gl.glEnable(GL10.GL_BLEND);
            }
            if (state__blend_func_src != GL10.GL_SRC_ALPHA || state__blend_func_dest != GL10.GL_ONE_MINUS_SRC_ALPHA)
            {
                state__blend_func_src = GL10.GL_SRC_ALPHA;
                state__blend_func_dest = GL10.GL_ONE_MINUS_SRC_ALPHA;
                gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
        else
        {
            if (state__blend != 1)
            {
                state__blend = 1;
                gl.glDisable(GL10.GL_BLEND);
            }
        }

        gl.glColor4f(((float)((applet.cur_color >> 16) & 0xFF))/255.0f,((float)((applet.cur_color >> 8) & 0xFF))/255.0f,((float)((applet.cur_color) & 0xFF))/255.0f,((float)cur_alpha)/255.0f);


        if (state__vertex_array != 1)
        {
            state__vertex_array = 1;
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        }

        // GL_LINES takes vertices in pairs, so two vertices make one segment.
        gl.glDrawArrays(GL10.GL_LINES, 0, 2);
    }

    /**
     * Draws the part of an image that falls inside a screen rectangle, with the image's top-left
     * placed at (draw_loc_x, draw_loc_y). For each texture of the image, the rectangle is clipped
     * to that texture's screen area, using the texture's offset and content size, and what remains
     * is drawn as a textured strip. Nothing happens until the image is loaded.
     */
    public void DrawSubImage(GS60_Android_Image img, int destx, int desty, int w, int h, int draw_loc_x, int draw_loc_y, int color, int flags)
    {
        if (img.img_loaded)
        {
            // GL state is set up only once per call, on the first texture that survives clipping;
            // if every texture is clipped out, the call changes no blend or array state.
            boolean drew_something = false;

            gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
            {
            for (int j=0;j<img.num_images;j++)
            {

                GS60_Android_Image.TextureInfo textureInfo = img.textureArray[j];

                int _destx = destx;
                int _desty = desty;

                // Screen position of this texture's top-left: the image origin plus the texture's
                // offset inside the image.
                int _draw_loc_x = draw_loc_x + textureInfo.offset_x;
                int _draw_loc_y = draw_loc_y + textureInfo.offset_y;

                int _w = w;
                int _h = h;

                // Clip left
                if (_draw_loc_x > _destx)
                {
                    // For example, a rectangle from x=90 and a texture starting at x=100 give a
                    // delta of 10, so the rectangle starts at 100 and loses 10 pixels of width.
                    int delta = _draw_loc_x - _destx;
                    _destx += delta;
                    _w -= delta;
                }

                // Clip top
                if (_draw_loc_y > _desty)
                {
                    int delta = _draw_loc_y - _desty;
                    _desty += delta;
                    _h -= delta;
                }

                // Clip right
                {
                    int right = _destx+_w;
                    if (right > textureInfo.content_size_w+_draw_loc_x)
                    {
                        // For example, a texture from 100 with content width 50 ends at 150; a
                        // rectangle from 120 with width 60 ends at 180, so a delta of 30 cuts the
                        // width to 30.
                        int delta = (_destx+_w) - _draw_loc_x - textureInfo.content_size_w;
                        _w -= delta;
                    }
                }

                // Clip bottom
                {
                    int bottom = _desty+_h;
                    if (bottom > textureInfo.content_size_h+_draw_loc_y)
                    {
                        int delta = (_desty+_h) - _draw_loc_y - textureInfo.content_size_h;
                        _h -= delta;
                    }
                }

                // A rectangle that misses this texture ends up with zero or negative size and is
                // skipped.
                if ( (_w<=0) || (_h<=0) )
                    continue;


                {
                    float recip_w = 1.0f/textureInfo.float_pow2_w;
                    float recip_h = 1.0f/textureInfo.float_pow2_h;

                    // The clipped rectangle's offset inside the texture, divided by the
                    // power-of-two size: 32 pixels into a texture padded to 128 starts at u=0.25.
                    float tl_x = (_destx-_draw_loc_x)*recip_w;
                    float tl_y = (_desty-_draw_loc_y)*recip_h;
                    float tr_x = tl_x + _w*recip_w;
                    float tr_y = tl_y;
                    float bl_x = tl_x;
                    float bl_y = tl_y + _h*recip_h;
                    float br_x = tr_x;
                    float br_y = bl_y;

                    // Written in strip order bottom-left, bottom-right, top-left, top-right to
                    // match the vertices below.
                    tex_coordinates.put(0, bl_x);
                    tex_coordinates.put(1, bl_y);
                    tex_coordinates.put(2, br_x);
                    tex_coordinates.put(3, br_y);
                    tex_coordinates.put(4, tl_x);
                    tex_coordinates.put(5, tl_y);
                    tex_coordinates.put(6, tr_x);
                    tex_coordinates.put(7, tr_y);

                    vertices.put(0,_destx);
                    vertices.put(1,(float)_desty+_h);
                    vertices.put(2,(float)_destx+_w);
                    vertices.put(3,(float)_desty+_h);
                    vertices.put(4,_destx);
                    vertices.put(5,_desty);
                    vertices.put(6,(float)_destx+_w);
                    vertices.put(7,_desty);

                    // Bound for each texture of the image; TextureBind skips the call when that
                    // texture is already bound.
                    TextureBind(textureInfo.GetName());
                    {   
                        // Nearest filtering when no transform is pushed, linear filtering otherwise.
                        gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,(gs60_modelview_matrix_push_count==0?GL10.GL_NEAREST:GL10.GL_LINEAR));
                        gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,(gs60_modelview_matrix_push_count==0?GL10.GL_NEAREST:GL10.GL_LINEAR));
                    }


                    if (!drew_something)
                    {
                        drew_something = true;

                        // blending
                        boolean modulate = (color!=0x00FFFFFF || cur_alpha != 0xFF);

                        if (state__color_array != 0)
                        {
                            state__color_array = 0;
                            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
                        }
                        if (state__blend!=0)
                        {
                            state__blend = 0;
                            gl.glEnable(GL10.GL_BLEND);
                        }
                        // GL_ONE as the source factor expects colour already weighted by alpha,
                        // which is why the tint below is scaled by alpha too.
                        if ( (state__blend_func_src!=GL10.GL_ONE)||(state__blend_func_dest!=GL10.GL_ONE_MINUS_SRC_ALPHA) )
                        {
                            state__blend_func_src = GL10.GL_ONE;
                            state__blend_func_dest = GL10.GL_ONE_MINUS_SRC_ALPHA;
                            gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);
                        }
                        if (state__texture!=0)
                        {
                            state__texture = 0;
                            gl.glEnable(GL10.GL_TEXTURE_2D);
                        }

                        if (modulate)
                        {
                            if (state__texture_env_mode != GL10.GL_MODULATE)
                            {
                                state__texture_env_mode = GL10.GL_MODULATE;
                                gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
                            }

                            float fAlpha = ((float)cur_alpha/255.0f);
                            // For example, cur_alpha 128 with tint 0xFFFFFF gives about 0.502 for
                            // each of red, green, blue and alpha.
                            float factor = fAlpha/255.0f;
                            gl.glColor4f(((color >> 16) & 0xFF)*factor,((color >> 8) & 0xFF)*factor,((color) & 0xFF)*factor,fAlpha);
                        }
                        else
                        {
                            if (state__texture_env_mode != GL10.GL_REPLACE)
                            {
                                state__texture_env_mode = GL10.GL_REPLACE;
                                gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
                            }
                        }

                        if (state__vertex_array != 1)
                        {
                            state__vertex_array = 1;
                            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                        }
                        if (state__texture_coord_array != 1)
                        {
                            state__texture_coord_array = 1;
                            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                        }
                    }

                    // Each texture gets its own four-vertex strip, since the shared buffers hold
                    // only one quad's data at a time here.
                    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                }
            }
            }
        }
    }

    /**
     * Draws the whole image at its position by passing the image's own size as the screen
     * rectangle, so clipping only splits it across its textures.
     */
    public void DrawImage(GS60_Android_Image img, int draw_loc_x, int draw_loc_y, int color, int flags)
    {
        DrawSubImage(img,draw_loc_x,draw_loc_y,img.imsize_w,img.imsize_h,draw_loc_x,draw_loc_y,color,flags);
    }

    /**
     * Smallest of four floats, used for the left and top of a quad's bounding box.
     */
    public float MinOfPoints(float a, float b, float c, float d)
    {
        float min1 = (a<b?a:b);
        float min2 = (c<d?c:d);
        return (min1<min2?min1:min2);
    }
    /**
     * Largest of four floats, used for the right and bottom of a quad's bounding box.
     */
    public float MaxOfPoints(float a, float b, float c, float d)
    {
        float max1 = (a>b?a:b);
        float max2 = (c>d?c:d);
        return (max1>max2?max1:max2);
    }
    /**
     * Draws a source rectangle of an image onto a quad with four arbitrary corners, all in fixed
     * point with 14 fractional bits, and can register a touch hotspot covering the quad's bounding
     * box. Corners 1 to 4 take the source's top-left, top-right, bottom-left and bottom-right.
     * Only images with exactly one texture are drawn.
     */
    public void DrawScaledSubImage(GS60_Android_Image img, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int src_x, int src_y, int src_w, int src_h, int color, int flags, int hotspot_keycode, int hotspot_flags)
    {
        if (img.img_loaded)
        {
            if (img.num_images == 1)
            {
                // blending
                boolean modulate = (color!=0x00FFFFFF || cur_alpha != 0xFF);

                if (state__blend!=0)
                {
                    state__blend = 0;
                    gl.glEnable(GL10.GL_BLEND);
                }
                if ( (state__blend_func_src!=GL10.GL_ONE)||(state__blend_func_dest!=GL10.GL_ONE_MINUS_SRC_ALPHA) )
                {
                    state__blend_func_src = GL10.GL_ONE;
                    state__blend_func_dest = GL10.GL_ONE_MINUS_SRC_ALPHA;
                    gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);
                }

                if (state__texture != 0)
                {
                    state__texture = 0;
                    gl.glEnable(GL10.GL_TEXTURE_2D);
                }

                if (modulate)
                {
                    if (state__texture_env_mode != GL10.GL_MODULATE)
                    {
                        state__texture_env_mode = GL10.GL_MODULATE;
                        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
                    }

                    float fAlpha = ((float)cur_alpha/255.0f);
                    // As in DrawSubImage, the tint is scaled by alpha to suit the GL_ONE source
                    // factor; 0x808080 with cur_alpha 255 gives about 0.502 per channel.
                    float factor = fAlpha/255.0f;
                    gl.glColor4f(((color >> 16) & 0xFF)*factor,((color >> 8) & 0xFF)*factor,((color) & 0xFF)*factor,fAlpha);

                }
                else
                {
                    if (state__texture_env_mode != GL10.GL_REPLACE)
                    {
                        state__texture_env_mode = GL10.GL_REPLACE;
                        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
                    }
                }

                if (state__color_array != 0)
                {
                    state__color_array = 0;
                    gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
                }

                if (state__vertex_array != 1)
                {
                    state__vertex_array = 1;
                    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                }
                if (state__texture_coord_array != 1)
                {
                    state__texture_coord_array = 1;
                    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                }

                // 16384 units per pixel, so 163840 becomes 10.0.
                float fx1 = ((float)x1)/16384.0f;
                float fx2 = ((float)x2)/16384.0f;
                float fx3 = ((float)x3)/16384.0f;
                float fx4 = ((float)x4)/16384.0f;
                float fy1 = ((float)y1)/16384.0f;
                float fy2 = ((float)y2)/16384.0f;
                float fy3 = ((float)y3)/16384.0f;
                float fy4 = ((float)y4)/16384.0f;

                // A keycode of 0 registers no hotspot. The box runs from the smallest to the
                // largest corner, each truncated to whole pixels: x values of 10.7 and 50.2 give a
                // left of 10 and a width of 40.
                if (hotspot_keycode !=0)
                    applet.Touchscreen_HotspotRegistry_AddHotspot((int)MinOfPoints(fx1,fx2,fx3,fx4), (int)MinOfPoints(fy1,fy2,fy3,fy4), (int)MaxOfPoints(fx1,fx2,fx3,fx4)-(int)MinOfPoints(fx1,fx2,fx3,fx4),(int)MaxOfPoints(fy1,fy2,fy3,fy4)-(int)MinOfPoints(fy1,fy2,fy3,fy4), hotspot_keycode,hotspot_flags);

                // Clamp-to-edge is used while the source lies inside the image; a source reaching
                // past any edge switches to GL_REPEAT, so the texture tiles across the quad. The
                // image size is shifted left by 14 to compare in the same fixed point.
                boolean clamp = true;
                if (src_x<0 || src_y <0 || src_x+src_w>(img.imsize_w<<14) || src_y+src_h>(img.imsize_h<<14))
                    clamp = false;

                for (int j=0;j<img.num_images;j++)
                {
                    // Skip textures that don't overlap the source rectangle
                    if (img.textureArray[j].offset_x*16384<src_x+src_w && img.textureArray[j].offset_y*16384<src_y+src_h && (img.textureArray[j].offset_x+img.textureArray[j].content_size_w)*16384>=src_x && (img.textureArray[j].offset_y+img.textureArray[j].content_size_h)*16384>=src_y)
                    {
                        {
                            // The fixed-point source is divided by 16384 times the power-of-two
                            // size; for example, src_x = 32*16384 on a 256-wide texture gives u =
                            // 0.125.
                            float _tlx = src_x/(16384.0f*img.textureArray[j].float_pow2_w);
                            float _tly = src_y/(16384.0f*img.textureArray[j].float_pow2_h);
                            float _trx = _tlx + src_w/(16384.0f*img.textureArray[j].float_pow2_w);
                            float _tr_y = _tly;
                            float _blx = _tlx;
                            float _bly = _tly + src_h/(16384.0f*img.textureArray[j].float_pow2_h);
                            float _brx = _trx;
                            float _bry = _bly;

                            tex_coordinates.put(0, _blx);
                            tex_coordinates.put(1, _bly);
                            tex_coordinates.put(2, _brx);
                            tex_coordinates.put(3, _bry);
                            tex_coordinates.put(4, _tlx);
                            tex_coordinates.put(5, _tly);
                            tex_coordinates.put(6, _trx);
                            tex_coordinates.put(7, _tr_y);

                            // Strip order corner 3, 4, 1, 2 pairs with the texture order
                            // bottom-left, bottom-right, top-left, top-right above.
                            vertices.put(0,fx3);
                            vertices.put(1,fy3);
                            vertices.put(2,fx4);
                            vertices.put(3,fy4);
                            vertices.put(4,fx1);
                            vertices.put(5,fy1);
                            vertices.put(6,fx2);
                            vertices.put(7,fy2);

                            TextureBind(img.textureArray[j].GetName());
                            // Always linear here, whatever the matrix depth, since the corners
                            // themselves can scale or skew the image.
                            gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
                            gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
                            if (clamp)
                            {
                                gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
                                gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
                            }
                            else
                            {
                                gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_REPEAT);
                                gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_REPEAT);
                            }
                            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                        }
                    }
                }
            }
            else if (img.num_images>1)
            {
            }
        }
    }

    /**
     * Draws a nine-part box: the four corners keep their corner_w by corner_h size, the edges
     * stretch along one axis and the centre along both, so a small frame image can fill any draw_w
     * by draw_h area. The source is an img_w by img_h region at (img_draw_xoff, img_draw_yoff) in
     * the texture, in pixels. Only single-texture images are drawn.
     */
    public void DrawExpandingBoxEx(GS60_Android_Image img, int draw_x, int draw_y, int draw_w, int draw_h, int img_w, int img_h, int corner_w, int corner_h, int img_draw_xoff, int img_draw_yoff, int flags, int c)
    {
        if (img.img_loaded)
        {
            if (img.num_images == 1)
            {
                int color = c;

                // blending
                boolean modulate = (color!=0x00FFFFFF || cur_alpha != 0xFF);

                if (state__blend!=0)
                {
                    state__blend = 0;
                    gl.glEnable(GL10.GL_BLEND);
                }
                if ( (state__blend_func_src!=GL10.GL_ONE)||(state__blend_func_dest!=GL10.GL_ONE_MINUS_SRC_ALPHA) )
                {
                    state__blend_func_src = GL10.GL_ONE;
                    state__blend_func_dest = GL10.GL_ONE_MINUS_SRC_ALPHA;
                    gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);
                }

                if (state__texture != 0)
                {
                    state__texture = 0;
                    gl.glEnable(GL10.GL_TEXTURE_2D);
                }

                if (state__color_array != 0)
                {
                    state__color_array = 0;
                    gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
                }

                if (modulate)
                {
                    if (state__texture_env_mode != GL10.GL_MODULATE)
                    {
                        state__texture_env_mode = GL10.GL_MODULATE;
                        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
                    }

                    float fAlpha = ((float)cur_alpha/255.0f);
                    float factor = fAlpha/255.0f;
                    gl.glColor4f(((color >> 16) & 0xFF)*factor,((color >> 8) & 0xFF)*factor,((color) & 0xFF)*factor,fAlpha);
                }
                else
                {
                    if (state__texture_env_mode != GL10.GL_REPLACE)
                    {
                        state__texture_env_mode = GL10.GL_REPLACE;
                        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
                    }
                }

                if (state__vertex_array != 1)
                {
                    state__vertex_array = 1;
                    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                }
                if (state__texture_coord_array != 1)
                {
                    state__texture_coord_array = 1;
                    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                }
                // Four column edges: draw_x 0, draw_w 200 and corner_w 16 give 0, 16, 184 and 200.
                // The rows follow the same pattern in y.
                float fx0 = (float)(draw_x);
                float fx1 = (float)(draw_x + corner_w);
                float fx2 = (float)(draw_x + draw_w - corner_w);
                float fx3 = (float)(draw_x + draw_w);

                float fy0 = (float)(draw_y);
                float fy1 = (float)(draw_y + corner_h);
                float fy2 = (float)(draw_y + draw_h - corner_h);
                float fy3 = (float)(draw_y + draw_h);

                for (int j=0;j<img.num_images;j++)
                {
                    // Matching source columns in texture units: plain pixels over the power-of-two
                    // size, with no fixed-point scaling.
                    float _tc0x = img_draw_xoff/img.textureArray[j].float_pow2_w;
                    float _tc1x = (img_draw_xoff + corner_w)/img.textureArray[j].float_pow2_w;
                    float _tc2x = (img_draw_xoff + img_w - corner_w)/img.textureArray[j].float_pow2_w;
                    float _tc3x = (img_draw_xoff + img_w)/img.textureArray[j].float_pow2_w;
                    float _tc0y = img_draw_yoff/img.textureArray[j].float_pow2_h;
                    float _tc1y = (img_draw_yoff + corner_h)/img.textureArray[j].float_pow2_h;
                    float _tc2y = (img_draw_yoff + img_h - corner_h)/img.textureArray[j].float_pow2_h;
                    float _tc3y = (img_draw_yoff + img_h)/img.textureArray[j].float_pow2_h;

                    TextureBind(img.textureArray[j].GetName());
                    // Linear filtering lets the stretched edges and centre scale smoothly.
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);

                    // Top row as one strip of 8 vertices that alternates between the top and
                    // bottom of the row across the four column edges, giving three cells.
                    vertices.put(0,fx0);
                    vertices.put(1,fy0);
                    vertices.put(2,fx0);
                    vertices.put(3,fy1);
                    vertices.put(4,fx1);
                    vertices.put(5,fy0);
                    vertices.put(6,fx1);
                    vertices.put(7,fy1);
                    vertices.put(8,fx2);
                    vertices.put(9,fy0);
                    vertices.put(10,fx2);
                    vertices.put(11,fy1);
                    vertices.put(12,fx3);
                    vertices.put(13,fy0);
                    vertices.put(14,fx3);
                    vertices.put(15,fy1);

                    tex_coordinates.put(0, _tc0x);
                    tex_coordinates.put(1, _tc0y);
                    tex_coordinates.put(2, _tc0x);
                    tex_coordinates.put(3, _tc1y);
                    tex_coordinates.put(4, _tc1x);
                    tex_coordinates.put(5, _tc0y);
                    tex_coordinates.put(6, _tc1x);
                    tex_coordinates.put(7, _tc1y);
                    tex_coordinates.put(8, _tc2x);
                    tex_coordinates.put(9, _tc0y);
                    tex_coordinates.put(10, _tc2x);
                    tex_coordinates.put(11, _tc1y);
                    tex_coordinates.put(12, _tc3x);
                    tex_coordinates.put(13, _tc0y);
                    tex_coordinates.put(14, _tc3x);
                    tex_coordinates.put(15, _tc1y);
                    // 8 vertices make 6 triangles, two per cell.
                    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 8);

                    // Middle row: only the y entries at odd indices change, since every row shares
                    // the same x columns.
                    vertices.put(1,fy1);
                    vertices.put(3,fy2);
                    vertices.put(5,fy1);
                    vertices.put(7,fy2);
                    vertices.put(9,fy1);
                    vertices.put(11,fy2);
                    vertices.put(13,fy1);
                    vertices.put(15,fy2);
                    tex_coordinates.put(1, _tc1y);
                    tex_coordinates.put(3, _tc2y);
                    tex_coordinates.put(5, _tc1y);
                    tex_coordinates.put(7, _tc2y);
                    tex_coordinates.put(9, _tc1y);
                    tex_coordinates.put(11, _tc2y);
                    tex_coordinates.put(13, _tc1y);
                    tex_coordinates.put(15, _tc2y);
                    if ( (flags&2)==2 ) // Draw only the left and right edges of the middle row
                    {
                        // Vertices 0 to 3 span the left cell and 4 to 7 the right cell, so the
                        // centre cell between them is not drawn.
                        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 4, 4);
                    }
                    else
                        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 8);

                    // Bottom row, again changing only the y values and v coordinates.
                    vertices.put(1,fy2);
                    vertices.put(3,fy3);
                    vertices.put(5,fy2);
                    vertices.put(7,fy3);
                    vertices.put(9,fy2);
                    vertices.put(11,fy3);
                    vertices.put(13,fy2);
                    vertices.put(15,fy3);

                    tex_coordinates.put(1, _tc2y);
                    tex_coordinates.put(3, _tc3y);
                    tex_coordinates.put(5, _tc2y);
                    tex_coordinates.put(7, _tc3y);
                    tex_coordinates.put(9, _tc2y);
                    tex_coordinates.put(11, _tc3y);
                    tex_coordinates.put(13, _tc2y);
                    tex_coordinates.put(15, _tc3y);

                    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 8);
                }
            }
            else if (img.num_images>1)
            {
            }
        }
    }


    //===============================================================
    //===============================================================
    //===============================================================



    void modelviewMatrix_Push_SetScaleTranslationRotation(int scale_x, int scale_y, int fp_translate_x, int fp_translate_y, int rot)
    {
      {
          // Pushes the modelview matrix and applies scaling and rotation about the pivot
          // (translate_x, translate_y), all in fixed point: scale 16384 is 1.0 and rotation 16384
          // is a full turn, so 4096 is 90 degrees.
          float translate_x = ((float)fp_translate_x)/16384.0f;
          float translate_y = ((float)fp_translate_y)/16384.0f;

          if (state__matrix_mode != GL10.GL_MODELVIEW)
          {
              state__matrix_mode = GL10.GL_MODELVIEW;
              gl.glMatrixMode(GL10.GL_MODELVIEW);
          }
          // Pushing first lets modelviewMatrix_Pop undo everything below, and the push depth rises
          // to match.
          gl.glPushMatrix();
          {
              float fsx = ((float)scale_x)/16384.0f;
              float fsy = ((float)scale_y)/16384.0f;
              float frot = 360.0f*rot/16384.0f;

              // GL multiplies each call on the right, so vertices see these in reverse order:
              // moved by minus the pivot, scaled, rotated, then moved back. For example, with
              // pivot (100, 100), scale 0.5 and rotation 0, the point (200, 100) goes to (150,
              // 100).
              gl.glTranslatef(translate_x, translate_y, 0.0f);
              gl.glRotatef(frot, 0f, 0f, 1.0f); 
              gl.glScalef( fsx, fsy, 1.0f);
              gl.glTranslatef(-translate_x, -translate_y, 0.0f);
          }
          // A non-zero depth switches image filtering to linear, so scaled or rotated images are
          // sampled smoothly.
          gs60_modelview_matrix_push_count++;
      }
    }
    /**
     * Saves the current modelview matrix so that later Set calls can be undone by
     * modelviewMatrix_Pop.
     */
    void modelviewMatrix_Push()
    {
      {
          if (state__matrix_mode != GL10.GL_MODELVIEW)
          {
              state__matrix_mode = GL10.GL_MODELVIEW;
              gl.glMatrixMode(GL10.GL_MODELVIEW);
          }
          gl.glPushMatrix();
          gs60_modelview_matrix_push_count++;
        }
    }

    /**
     * Multiplies a scale onto the current matrix without pushing, so the push depth and filter
     * choice stay unchanged; the scale acts about the origin, and 8192 gives 0.5.
     */
    void modelviewMatrix_SetScale(int scale_x, int scale_y)
    {
      {
          if (state__matrix_mode != GL10.GL_MODELVIEW)
          {
              state__matrix_mode = GL10.GL_MODELVIEW;
              gl.glMatrixMode(GL10.GL_MODELVIEW);
          }
          float fsx = ((float)scale_x)/16384.0f;
          float fsy = ((float)scale_y)/16384.0f;
          gl.glScalef( fsx, fsy, 1.0f);
      }
    }
    /**
     * Adds a fixed-point translation to the current matrix without pushing; 16384 moves one pixel.
     */
    void modelviewMatrix_SetTranslation(int fp_translate_x, int fp_translate_y)
    {
          if (state__matrix_mode != GL10.GL_MODELVIEW)
          {
              state__matrix_mode = GL10.GL_MODELVIEW;
              gl.glMatrixMode(GL10.GL_MODELVIEW);
          }
          float translate_x = ((float)fp_translate_x)/16384.0f;
          float translate_y = ((float)fp_translate_y)/16384.0f;
          gl.glTranslatef(translate_x, translate_y, 0.0f);
    }
    /**
     * Rotates the current matrix about the origin by rot/16384 of a full turn without pushing;
     * 8192 gives 180 degrees.
     */
    void modelviewMatrix_SetRotation(int rot)
    {
      {
          if (state__matrix_mode != GL10.GL_MODELVIEW)
          {
              state__matrix_mode = GL10.GL_MODELVIEW;
              gl.glMatrixMode(GL10.GL_MODELVIEW);
          }
          float frot = 360.0f*rot/16384.0f;
          gl.glRotatef(frot, 0f, 0f, 1.0f);
      }
    }
    /**
     * Restores the matrix saved by the last push and lowers the depth; an unmatched pop drives the
     * depth negative, which keeps linear filtering on.
     */
    void modelviewMatrix_Pop()
    {
      {
          if (state__matrix_mode != GL10.GL_MODELVIEW)
          {
              state__matrix_mode = GL10.GL_MODELVIEW;
              gl.glMatrixMode(GL10.GL_MODELVIEW);
          }
          gl.glPopMatrix();
          gs60_modelview_matrix_push_count--;
        }
    }

    /**
     * Limits drawing to a screen rectangle whose y grows downward. GL's scissor box has its origin
     * at the bottom left, so y is flipped: on a screen 800 high, y=100 and h=50 give a GL y of
     * 650.
     */
    void openglScissor_Set(int x, int y, int w, int h)
    {
      {
        gl.glScissor(x,GS60_Android_Main.gs60_android_main.true_screen_h-(y+h),w,h);
        gl.glEnable(GL10.GL_SCISSOR_TEST);
      }
    }

    /**
     * Turns scissoring off; the last box stays set but is ignored until the test is enabled again.
     */
    void openglScissor_Clr()
    {
      {
        gl.glDisable(GL10.GL_SCISSOR_TEST);
      }
    }


    //===============================================================
    //===============================================================
    //===============================================================


    private int[] appwide_texture_names=new int[1024]; // NOTE: You can only have up to 1024 images
    /**
     * One bit per slot, 1024 slots over 32 bits giving 32 ints; a set bit means the slot is taken.
     */
    private int[] appwide_texture_names_used_mask=new int[1024/8/4];
    /**
     * Same layout; a set bit marks a slot queued for deletion by
     * textureName_DeleteTexture__DELAYED__EXCUTE.
     */
    private int[] appwide_texture_names_delayed_delete_mask=new int[1024/8/4];

    /**
     * Smallest and largest queued index; first at 1024 with last at 0 stands for an empty queue,
     * so the execute pass walks only the span that holds marks.
     */
    private int texture_names_delayed_delete_first;
    private int texture_names_delayed_delete_last;


    /**
     * Cleared after context loss, so the next allocation regenerates every GL name.
     */
    private boolean appwide_texture_names__allocated=false;


    /**
     * Returns a free slot index rather than a GL name; textureName_GetFromIndex turns the index
     * into the name. On first use, or after the context-loss reset, it clears both masks and
     * generates 1023 names. It returns 0 when every slot is taken, and 0 is never a valid slot,
     * since slot 0 stays marked used.
     */
    int textureName_Allocate()
    {
        int j;

        if (!appwide_texture_names__allocated)
        {
            appwide_texture_names__allocated = true;
            for (j=0;j<1024;j++)
                appwide_texture_names[j]=0;
            for (j=0;j<1024/8/4;j++)
            {
                appwide_texture_names_used_mask[j]=0;
                appwide_texture_names_delayed_delete_mask[j]=0;
            }
            // Empty-queue sentinel for the delayed delete range.
            texture_names_delayed_delete_first = 1024;
            texture_names_delayed_delete_last = 0;

            // NOTE: Index 0 is left as texture name "0" and is marked used below, so it is never handed out or deleted.
            gl.glGenTextures(1024-1,appwide_texture_names,1);

            int count=0;
            for (j=0;j<1024;j++)
            {
                // Slots still holding 0 got no name from GL, slot 0 included, so they are marked
                // used and never returned.
                if (appwide_texture_names[j]==0)
                    appwide_texture_names_used_mask[j/32]|=1<<(j%32);
                else
                    count++;
            }

        }

        for (j=0;j<1024/8/4;j++)
        {
            // 0xFFFFFFFF is -1 as an int, with all 32 bits set, so a full word is skipped without
            // testing each bit.
            if (appwide_texture_names_used_mask[j]==0xFFFFFFFF)
                continue;
            for (int bit=0;bit<32;bit++)
            {
                // The first clear bit wins, so the lowest free index is returned; word 1 with bits
                // 0 to 4 set gives index 32+5 = 37.
                if ( (appwide_texture_names_used_mask[j]&(1<<bit))==0 )
                {
                    appwide_texture_names_used_mask[j]|=1<<bit;
                    return j*32+bit;
                }
            }
        }
        return 0;
    }
    /**
     * Deletes every queued slot in the recorded range, clearing each mark before the delete, then
     * resets the range to empty. A queue holding only slot 0 leaves last at 0 and is skipped.
     */
    public void textureName_DeleteTexture__DELAYED__EXCUTE()
    {
        if (texture_names_delayed_delete_last>0)
        {
            for (int j=texture_names_delayed_delete_first;j<=texture_names_delayed_delete_last;j++)
            {
                int index = j/32;
                int bit = j%32;
                if ((appwide_texture_names_delayed_delete_mask[index] & (1<<bit))!=0)
                {
                    appwide_texture_names_delayed_delete_mask[index] &= ~(1<<bit);
                    textureName_DeleteTexture(j);
                }
            }
            texture_names_delayed_delete_first = 1024;
            texture_names_delayed_delete_last = 0;
        }
    }
    /**
     * Marks a slot for later deletion and widens the range to include it; queuing a slot twice
     * sets the same bit, so the slot is deleted once.
     */
    public void textureName_DeleteTexture__DELAYED(int texture_index)
    {
            appwide_texture_names_delayed_delete_mask[texture_index/32] |= 1<<(texture_index%32);
            if (texture_index<texture_names_delayed_delete_first)
                texture_names_delayed_delete_first = texture_index;
            if (texture_index>texture_names_delayed_delete_last)
                texture_names_delayed_delete_last = texture_index;
    }
    /**
     * Frees the slot for reuse and deletes its GL texture; the offset form of glDeleteTextures
     * deletes the single name stored at texture_index.
     */
    void textureName_DeleteTexture(int texture_index)
    {
        int index = texture_index/32;
        int bit = texture_index%32;
        appwide_texture_names_used_mask[index] &= ~ (1<<bit);
        gl.glDeleteTextures(1,appwide_texture_names,texture_index);

        // The deleted name may still be the cached binding, so the cache is cleared to make the
        // next TextureBind bind again.
        InvalidateTexture();

    }
    /**
     * Looks up the GL name for a slot; the index must be below 1024.
     */
    int textureName_GetFromIndex(int index)
    {
        return appwide_texture_names[index];
    }


    /**
     * Names from a lost context are no longer valid, so this only clears the flag; the next
     * textureName_Allocate then clears the masks and generates fresh names.
     */
    void textureName_ForceReinitializationDueToLossOfOpenGLContext()
    {
        appwide_texture_names__allocated = false;
    }
}
