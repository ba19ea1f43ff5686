package com.pellerio.BigWinSlots;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image decoded from an asset (or from memory) on any thread; its texture is made on the GL
 * thread by Batch_ConvertByteBufferToOpenGL, and the applet's GS60_Renderer_OpenGL draws it.
 */
class GS60_Android_Image {

	/** Shared by DrawLine: two 2-float vertices. */
	public static FloatBuffer vertex_buffer = ByteBuffer.allocateDirect(4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

	/**
	 * Images decoded but still without a texture. Any thread adds to it and the GL thread empties
	 * it; each Vector call is synchronized on its own.
	 */
	private static Vector<GS60_Android_Image> pending = new Vector<GS60_Android_Image>();
	/**
	 * The GL10 that the current texture names belong to. A different object means the context was
	 * made again.
	 */
	private static GL10 textures_gl;

	static class TextureInfo {
		public int offset_x, offset_y, content_size_w, content_size_h;
		public float float_pow2_w, float_pow2_h;
		int texture_index;

		public int GetName() {
			return GS60_Applet.static_applet.gs60_renderer.textureName_GetFromIndex(texture_index);
		}
	}

	public boolean img_loaded;
	public int num_images;
	public TextureInfo[] textureArray;
	public int imsize_w, imsize_h;

	private int[] argb; // decoded pixels until the texture is made

	public static boolean ImageExists(String fname) {
		return GS60_AssetMgr.BinaryDataExists_DontCallMe_UseMacroInstead(fname);
	}

	public void LoadImage(String fname) {
		byte[] data = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(fname);
		if (data != null)
			LoadImageFromMemoryImage(data, 0, data.length, false);
	}

	public void LoadImageFromMemoryImage(byte[] data, int offset, int len, boolean unused) {
		ReleaseImage();
		Bitmap bmp = BitmapFactory.decodeByteArray(data, offset, len);
		if (bmp == null)
			return;
		imsize_w = bmp.getWidth();
		imsize_h = bmp.getHeight();
		// Row-major pixels with a stride of imsize_w: pixel (x, y) is at y * imsize_w + x.
		argb = new int[imsize_w * imsize_h];
		bmp.getPixels(argb, 0, imsize_w, 0, 0, imsize_w, imsize_h);
		bmp.recycle();
		pending.add(this);
	}

	public boolean isLoaded() {
		// True as soon as decoding is done, before the texture exists, so callers do not load the
		// image again while it waits.
		return img_loaded || argb != null;
	}

	public int getWidth() {
		return imsize_w;
	}

	public int getHeight() {
		return imsize_h;
	}

	public void ReleaseImage() {
		// Taken out of the queue so that no texture is made later for a released image.
		pending.remove(this);
		argb = null;
		if (img_loaded)
			GS60_Applet.static_applet.gs60_renderer.textureName_DeleteTexture__DELAYED(textureArray[0].texture_index);
		img_loaded = false;
		num_images = 0;
		textureArray = null;
		imsize_w = imsize_h = 0;
	}

	/**
	 * Runs on the GL thread before each frame: makes the textures of the images decoded since the
	 * last frame (premultiplied RGBA in a power-of-two texture) and deletes released ones.
	 */
	public static void Batch_ConvertByteBufferToOpenGL() {
		GS60_Renderer_OpenGL r = GS60_Applet.static_applet.gs60_renderer;
		GL10 gl = GS60_Android_Main.gs60_android_main.gl;
		// The old texture names died with the old context, and the renderer's cached state no
		// longer matches.
		if (textures_gl != gl) {
			textures_gl = gl;
			r.textureName_ForceReinitializationDueToLossOfOpenGLContext();
			r.InvalidateState();
		}
		while (!pending.isEmpty()) {
			GS60_Android_Image img = pending.remove(0);
			TextureInfo t = new TextureInfo();
			// The texture is sized up to powers of two, e.g. 100x60 goes into 128x64. The padding
			// keeps the zeros of allocateDirect, so it is fully transparent.
			int pw = 1, ph = 1;
			while (pw < img.imsize_w) pw <<= 1;
			while (ph < img.imsize_h) ph <<= 1;
			ByteBuffer buf = ByteBuffer.allocateDirect(pw * ph * 4);
			for (int y = 0; y < img.imsize_h; y++) {
				// Each texture row is pw pixels of 4 bytes, so every image row starts at y * pw *
				// 4.
				buf.position(y * pw * 4);
				for (int x = 0; x < img.imsize_w; x++) {
					int c = img.argb[y * img.imsize_w + x];
					int a = c >>> 24;
					// Premultiplied R, G, B, A bytes; alpha is read unsigned. For example, red 200
					// at alpha 128 becomes 200 * 128 / 255 = 100.
					buf.put((byte) (((c >> 16) & 0xff) * a / 255)).put((byte) (((c >> 8) & 0xff) * a / 255)).put((byte) ((c & 0xff) * a / 255)).put((byte) a);
				}
			}
			// glTexImage2D reads from the buffer's position, which the loop left at the end.
			buf.position(0);
			t.texture_index = r.textureName_Allocate();
			t.content_size_w = img.imsize_w;
			t.content_size_h = img.imsize_h;
			// The image fills only the top-left content_size of this pow2-sized texture.
			t.float_pow2_w = pw;
			t.float_pow2_h = ph;
			gl.glBindTexture(GL10.GL_TEXTURE_2D, t.GetName());
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, pw, ph, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buf);
			r.InvalidateTexture();
			img.textureArray = new TextureInfo[] { t };
			img.num_images = 1;
			img.argb = null;
			img.img_loaded = true;
		}
		// Delayed deletes from ReleaseImage run here, on the GL thread.
		r.textureName_DeleteTexture__DELAYED__EXCUTE();
	}

	/**
	 * The applet's own fills and lines change GL state behind the renderer, and leave texturing as
	 * it is: each image draw resets the renderer's state cache and turns texturing off after it.
	 */
	private static GS60_Renderer_OpenGL Begin() {
		GS60_Renderer_OpenGL r = GS60_Applet.static_applet.gs60_renderer;
		r.cur_alpha = GS60_Applet.static_applet.cur_alpha;
		r.InvalidateState();
		return r;
	}

	private static void End() {
		GL10 gl = GS60_Android_Main.gs60_android_main.gl;
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public void DrawImage(int x, int y, int color, int flags) {
		Begin().DrawImage(this, x, y, color, flags);
		End();
	}

	public void DrawSubImage(int x, int y, int w, int h, int img_x, int img_y, int color, int flags) {
		Begin().DrawSubImage(this, x, y, w, h, img_x, img_y, color, flags);
		End();
	}

	public void DrawScaledSubImage(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int src_x, int src_y, int src_w, int src_h, int color, int flags) {
		Begin().DrawScaledSubImage(this, x1, y1, x2, y2, x3, y3, x4, y4, src_x, src_y, src_w, src_h, color, flags, 0, 0);
		End();
	}

	public void DrawExpandingBoxEx(int x, int y, int w, int h, int img_w, int img_h, int corner_w, int corner_h, int flags) {
		Begin().DrawExpandingBoxEx(this, x, y, w, h, img_w, img_h, corner_w, corner_h, 0, 0, flags, 0xFFFFFF);
		End();
	}
}
