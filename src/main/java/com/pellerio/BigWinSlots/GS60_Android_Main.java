/*
 * Hosts an OpenGL-drawn game engine held in the static applet and connects it to the Android
 * activity lifecycle. onCreate makes the window fullscreen, clears assets, throws away any
 * surviving applet, builds the GL view and renderer, and starts the Tapjoy helper. The renderer's
 * onSurfaceChanged creates the applet once the surface size is known. onDrawFrame sleeps until the
 * applet's wake time and then paints. Lifecycle callbacks, the renderer and the message handler
 * all do their applet work while holding the sync lock, and alerts and the download progress
 * dialog are shown through the handler.
 */
package com.pellerio.BigWinSlots;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.LogPrinter;
import android.view.Window;
import android.view.WindowManager;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GS60_Android_Main extends Activity implements Serializable { 

	
	/**
	 * Set to this activity in onCreate and kept static so other classes can reach a Context.
	 */
	public static Context mContext;	
	
	
	/**
	 * Static handle to the running activity, assigned in onCreate; the handler uses it as the
	 * parent of the progress dialog.
	 */
	public static GS60_Android_Main gs60_android_main = null;
	/**
	 * Thread that runs the renderer's surface callbacks, recorded in onSurfaceCreated and again
	 * just before images are reloaded.
	 */
	public static Thread opengl_thread = null;
   
	
	

	private static LogPrinter printer = new LogPrinter(Log.INFO, "GS60:");
	/**
	 * Writes one line at INFO level under the "GS60:" tag.
	 */
	static void println(String x) {
	  printer.println(x);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	
	
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Must be set before the Tapjoy helper is built at the end of this method, because the
		// helper is given mContext.
		mContext = this;
		
		// Feature requests have to come before setupViews calls setContentView, since a window
		// rejects them once its content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  	 
		
		gs60_android_main = this;
    	
		
		// Turns off HTTP keep-alive for the platform HTTP stack for the rest of the process.
		System.setProperty("http.keepAlive", "false");
		
		GS60_AssetMgr.Clear();
		
		// applet is static, so an instance can survive when the activity is recreated in the same
		// process; it is told to reload positional data and then destroyed, so onSurfaceChanged
		// builds a fresh one.
		if (applet != null)
			applet.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();

		if (applet != null) {
			applet.destroyApp(true);
			applet = null;
		}
		
		// Only the view is built here; the applet is created on the first onSurfaceChanged.
		setupViews();

		gs60_android_tapjoy = new GS60_Android_Tapjoy(mContext);
	}
	
	@Override
	protected void onDestroy() {
		if (gs60_android_tapjoy != null)
			gs60_android_tapjoy.release();
		super.onDestroy();
	}
	
	/**
	 * Reached from onDrawFrame on the GL thread when the applet asks to exit; it destroys the
	 * applet before finishing the activity.
	 */
	public void Terminate() {
		if (applet != null) {
			applet.destroyApp(true);
			applet = null;
		}
		finish();
	}
	
	/**
	 * Lock held by the lifecycle callbacks, the renderer and the message handler around their
	 * applet work, so the UI and GL threads do not change it at the same time.
	 */
	public Object sync = new Object();
	public GS60_Android_View gs60_android_view;
	public static GS60_Android_Tapjoy gs60_android_tapjoy;
	public static GS60_Applet applet = null;
	
	/**
	 * Surface size in pixels, written by onSurfaceChanged and copied into the applet by
	 * setScreenDimensions.
	 */
	int true_screen_w, true_screen_h;
	
	GS60_Android_Renderer gs60_android_renderer;
	/**
	 * Last GL interface given to the renderer; comparing a new one with it is how a lost context
	 * is detected.
	 */
	GL10 gl;

	
	/**
	 * When true, the next drawn frame asks the applet to recalculate its screen dimensions once
	 * and then clears the flag.
	 */
	boolean should_send_recalc_screen_dimension_message = false;

	/**
	 * Direct native-order buffers reused by FillRect and DrawCircle; each call rewrites x and y,
	 * and z stays 0.
	 */
	FloatBuffer fillrect_vertices = null;
	FloatBuffer fillcircle_vertices = null;
	
	/**
	 * Called from onSurfaceChanged, so the applet starts only after the surface size is known:
	 * Init binds the view, setScreenDimensions copies the size, then startApp runs. Later calls
	 * leave existing objects alone.
	 */
	public void HELPER_ConditionalOneTimeInit() {
		
		if (applet == null) {
			applet = new GS60_Applet();
			gs60_android_view.Init(applet);
			setScreenDimensions();
			applet.startApp();
		}
		
		if (fillrect_vertices == null) {
			// 4 bytes per float × 3 coordinates × 4 vertices = 48 bytes, which is 12 floats.
			ByteBuffer vbb = ByteBuffer.allocateDirect(4 * 3 * 4); // (float__SIZE * #per-vertex * #verts)
			vbb.order(ByteOrder.nativeOrder());
			fillrect_vertices = vbb.asFloatBuffer();
			// i takes the values 2, 5, 8 and 11, the z slots of the four vertices.
			for (int i = 2; i < 12; i += 3)
				fillrect_vertices.put(i, 0.0f);
		}
				
		if (fillcircle_vertices == null) {
			// 180 vertices is the largest count DrawCircle uses: 4 × 3 × 180 = 2160 bytes.
			ByteBuffer vbb = ByteBuffer.allocateDirect(4 * 3 * 180); // (float__SIZE * #per-vertex * #verts)
			vbb.order(ByteOrder.nativeOrder());
			fillcircle_vertices = vbb.asFloatBuffer();
			for (int i = 0; i < 180 * 3; ++i)
				if (i % 3 == 2) // set z to 0
					fillcircle_vertices.put(i, 0.0f);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// GLSurfaceView needs onResume and onPause passed on so it can restart or stop its render
		// thread.
		if (gs60_android_view != null)
			gs60_android_view.onResume();  	
		
		synchronized (sync) {		
			// Acts only while suspend_flag is set, so a resume with no matching suspend does
			// nothing here.
			if (applet != null && applet.suspend_flag) {
				// Set by showTapjoyOffers; coming back from the offer wall triggers one points
				// refresh, and the flag is cleared so later resumes do not repeat it.
				if(gs60_android_tapjoy.gs60_tapjoy_resume_from_offers)
				{
					gs60_android_tapjoy.gs60_tapjoy_resume_from_offers = false;
					gs60_android_tapjoy.updateTapjoyPoints();
				}
				applet.myAppMovedToForeground();
				applet.myResumeNotify();
			}
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (gs60_android_view != null)
			gs60_android_view.onPause();
		
		synchronized (sync) {
			
			// Mirror of onResume: acts only while the applet is not yet suspended.
			if (applet != null && !applet.suspend_flag) {
				applet.mySuspendNotify();
				applet.myAppMovedToBackground();
			
				//Make sure we end keyboard input on a pause
				gs60_android_view.keyboardOnPause();
 
			}
			
		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		
		if(gs60_android_view != null)
		   gs60_android_view.keyboardRefresh();
	
		// True when a physical keyboard is exposed, that is, when hardKeyboardHidden is NO.
		gs60_android_view.hardware_keyboard = (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
		
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		if (applet != null) {
		}
	}
	
	public void setupViews()
	{		
		
		
		// setContentView must come before findViewById, which searches the inflated layout.
		setContentView(R.layout.main);
		gs60_android_view = (GS60_Android_View) findViewById(R.id.gs60_android_view);
		gs60_android_renderer = new GS60_Android_Renderer();		
		// setRenderer starts the GL thread, which then calls onSurfaceCreated and
		// onSurfaceChanged.
		gs60_android_view.setRenderer(gs60_android_renderer);
		gs60_android_view.requestFocus();
		
	}

	public void setScreenDimensions()
	{
		// Called once, just before startApp, so the applet starts with the real surface size.
		applet.dph_screen_w__use_macro_instead = true_screen_w;
		applet.dph_screen_h__use_macro_instead = true_screen_h;
	}
	
	public boolean BrowserLaunch(String url) {
		// Opens url in whichever activity handles ACTION_VIEW and always returns true; if no
		// activity can handle it, startActivity throws instead.
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		this.startActivity(myIntent);
		return true;
	}
	
	
	/*
	 * The screen size category name is computed once and cached.
	 */
	boolean screen_size_name_has_been_established = false;
	String screen_size_name = null;

	
	/**
	 * Sets the screen size name if the screen fits the given bounds and no name has been chosen yet.
	 */	
	public void GetAndroidSizeCategory_Name__PROJ_Callback(int min_w, int min_h, int max_w, int max_h, String name) {
		// The first match wins, and later calls do nothing once a name is set. Orientation is
		// normalized, so a 480x800 portrait screen gives w=800 and h=480.
		if (screen_size_name == null) {

			int w = (true_screen_w > true_screen_h) ? true_screen_w : true_screen_h; // tall side is screen width  
			int h = (true_screen_w > true_screen_h) ? true_screen_h : true_screen_w; // short side is screen height
			
			// Bounds are inclusive: 854x480 matches the first table row (800..854 by 480..480).
			if ((w >= min_w) && (w <= max_w)) {
				if ((h >= min_h) && (h <= max_h)) {
					screen_size_name = name;
				}
			}
		}		
	}
	
	
	public String GetAndroidSizeCategory_Name() {		
	
		// The table is scanned only once; if no row matches, every call returns null.
		if (!screen_size_name_has_been_established) {
			screen_size_name_has_been_established = true;
			
			// Rows are tried in order. For example, 1280x720 fails every row except "wxga"
			// (1200..1366 by 720..800).
			GetAndroidSizeCategory_Name__PROJ_Callback( 800,  480,  854,  480, "wvgaa");
			GetAndroidSizeCategory_Name__PROJ_Callback( 480,  272,  480,  360, "hvga");
			GetAndroidSizeCategory_Name__PROJ_Callback( 960,  540,  960,  540, "qhd");
			GetAndroidSizeCategory_Name__PROJ_Callback( 800,  600,  800,  600, "svga");
			GetAndroidSizeCategory_Name__PROJ_Callback(1024,  576, 1024,  600, "wsvga");
			GetAndroidSizeCategory_Name__PROJ_Callback(1200,  720, 1366,  800, "wxga");
			GetAndroidSizeCategory_Name__PROJ_Callback( 320,  240,  432,  240, "qvga");
			
		}
		
		return screen_size_name;
	}

	/**
	 * Click listener that carries one alert button's identity and actions back to the applet's
	 * menu manager.
	 */
	public class GS60_Android_AlertButtonObject implements DialogInterface.OnClickListener {
		public int popupId;
		public int buttonIndex;
		public int numButtons;
		
		/* details **/
		public int buttonId;
		public int buttonValue;
		public int gotoMenu;

		
		public GS60_Android_AlertButtonObject(int _popupId, int _buttonIndex, int _numButtons, int _buttonId, int _buttonValue, int _gotoMenu) {
			popupId = _popupId;
			buttonIndex = _buttonIndex;
			numButtons = _numButtons;
			
			buttonId = _buttonId;
			buttonValue = _buttonValue;
			gotoMenu = _gotoMenu;
		}		
 				
		@Override
		public void onClick(DialogInterface dialog, int which) {

			  // A dialog can outlive the applet, so clicks after the applet is gone are ignored.
			  if (applet == null || applet.menu_mgr == null)
			    return;
			
			  
			
			  // Zero means no action for both buttonId and gotoMenu, so a button can report
			  // itself, switch menus, do both or do neither.
			  if (buttonId != 0) {
				  applet.menu_mgr.PROJ_ButtonUsed(popupId, buttonIndex, numButtons, 0, buttonId, buttonValue/* value */, true);
			  }
	        
			  if (gotoMenu != 0) {
				  applet.menu_mgr.ActivateMenu(gotoMenu);
			  }
	        
		}
	}
	
	
	/**
	 * Shows alerts and the asset download progress dialog on the handler's thread.
	 */
	Handler GS60_Android_MessageHandler = new Handler() {
		// The handler is built while the activity is constructed, so messages run on the main
		// looper, where dialogs must be shown. what 1 shows a prepared AlertDialog.Builder; what 3
		// replaces the download progress dialog with one showing obj, or only closes it when obj
		// is null.
		@Override
		public void handleMessage(Message msg) {

synchronized (sync) {			
			switch (msg.what) {
			case 1: {
				((AlertDialog.Builder) msg.obj).show();
				
				break;
			}
			case 3: {
				String s = (String) msg.obj;
				// Any existing dialog is dismissed first, so at most one progress dialog is open.
				if (applet.builtin_asset_download_mgr__progress_dialog != null) {
					applet.builtin_asset_download_mgr__progress_dialog.dismiss();
					applet.builtin_asset_download_mgr__progress_dialog = null;
				}
				
				if (s != null) {	
					applet.builtin_asset_download_mgr__progress_dialog = new ProgressDialog(gs60_android_main);
					applet.builtin_asset_download_mgr__progress_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					applet.builtin_asset_download_mgr__progress_dialog.setMessage(s);
					// The user cannot cancel it; only another what-3 message closes it.
					applet.builtin_asset_download_mgr__progress_dialog.setCancelable(false);
					applet.builtin_asset_download_mgr__progress_dialog.show();
				}
				
				break;
			}
			default:
				super.handleMessage(msg);
				break;
				
				
			}
} // synchronized
		}
	};		
	
	
	// the alert is shown through the message handler
	public void createAlert(int popupId, 
            String titleStr, 
            String text, 
            String button0Name, int buttonId0, int buttonValue0, int gotoMenu0, 
            String button1Name, int buttonId1, int buttonValue1, int gotoMenu1, 
            String button2Name, int buttonId2, int buttonValue2, int gotoMenu2) 
    {
		
		
		// The count stops at the first null name: button1Name null gives one button even when
		// button2Name is set.
		int numButtons;
		if (button1Name == null) numButtons = 1;
		else if (button2Name == null) {
			numButtons = 2;
		} else {
			numButtons = 3;
		}
		
		AlertDialog.Builder dlg = new AlertDialog.Builder(this).setTitle(titleStr).setMessage(text).setCancelable(false);
		
		// Buttons map to positive, neutral and negative in index order 0, 1, 2, and each listener
		// gets its index and the total count.
		dlg.setPositiveButton(button0Name, new GS60_Android_AlertButtonObject(popupId, 0, numButtons, buttonId0, buttonValue0, gotoMenu0));
		if (numButtons >= 2)
			dlg.setNeutralButton(button1Name, new GS60_Android_AlertButtonObject(popupId, 1, numButtons, buttonId1, buttonValue1, gotoMenu1));
		if (numButtons >= 3)
			dlg.setNegativeButton(button2Name, new GS60_Android_AlertButtonObject(popupId, 2, numButtons, buttonId2, buttonValue2, gotoMenu2));
		
		// The builder is not shown here; the handler shows it later, while holding sync.
		Message msg = Message.obtain(GS60_Android_MessageHandler, 1, dlg);
		msg.sendToTarget();
    }
    
	public static void logHeap(java.lang.String msg)
    {
	    // Collects garbage before and after reading native heap figures, turning bytes into
	    // kilobytes by dividing by 1024.
	    System.gc();
	    System.gc();
		long heap_allocated_size = Debug.getNativeHeapAllocatedSize() / 1024; // convert to kbytes
		long heap_size = Debug.getNativeHeapSize() / 1024;                    // convert to kbytes
		long heap_free_size = Debug.getNativeHeapFreeSize() / 1024;           // convert to kbytes
	    System.gc();
	    System.gc();
 }
	

	
	

	class GS60_Android_Renderer implements GLSurfaceView.Renderer {
		
		/**
		 * Runs on the GL thread once per frame; sleeping first paces frames to the applet's timer.
		 */
		public void onDrawFrame(GL10 _gl) {
			
			      // sleep until the applet's desired wake time, clamped to 5..1000 ms
			      if (applet != null && !applet.exit_requested) {
	   	         int cur_time = (int) SystemClock.uptimeMillis();
	   	         // A wake time 40 ms ahead gives a 40 ms sleep, a time already past gives 5 ms,
	   	         // and anything more than a second away is capped at 1000 ms.
	   	         int sleep_amount = applet.timer_thread__desired_wake_time - cur_time;
	   	         if (sleep_amount > 1000)
	   	        	 sleep_amount = 1000;

	   	         if (sleep_amount < 5)
	   	        	 sleep_amount = 5;

	   				try {
	   					Thread.currentThread().sleep(sleep_amount);
	   				} catch (Exception ex) {
	   				}
	        }
	          
	          
	          
			  // The sleep happens outside the lock, so lifecycle callbacks and the handler are not
			  // held up while it waits.
			  synchronized (sync) {		
	        
	        
			  
				if (applet != null && !applet.suspend_flag) {
					
					if (applet.exit_requested) {
						Terminate();
					} else {
										
			
		
						/* force a recalculation of the screen dimensions if requested */ 
						if (should_send_recalc_screen_dimension_message) {		
							should_send_recalc_screen_dimension_message = false;
							applet.forceRecalcScreenDimensions_DontCallDirectly_UseMacroInstead(false);
						}
						

						// Keyboard input is handled first, then the image batch is converted, and
						// only then does the paint run.
						gs60_android_view.keyboardProcess();
						
						
						GS60_Android_Image.Batch_ConvertByteBufferToOpenGL();
						 
						

						applet.UserCallback_TriggerPaint();
						
					}
				}
			  }
			  
		}
               
              
		
		/**
		 * Becomes true when a surface arrives with a GL interface different from the earlier one,
		 * meaning GL objects from the old context are gone.
		 */
		boolean need_reload = false;

		public void onSurfaceChanged(GL10 _gl, int width, int height) {
			synchronized (sync) {			
				// Keeps a reload already flagged by onSurfaceCreated instead of overwriting it.
				if (!need_reload)
					need_reload = ((gl != null) && (gl != _gl));
				
				gl = _gl;
				true_screen_w = width;
				true_screen_h = height;
				
				// Must follow the size assignments above, because a new applet copies them.
				HELPER_ConditionalOneTimeInit();
				
				SetProjectionMatrix();
				
				if (need_reload) {
					
					opengl_thread = Thread.currentThread();
					applet.PROJ_ReloadImagesDueToLossOfOpenGLContext();
					
				}
			}
		}
		
		
		public void onSurfaceCreated(GL10 _gl, EGLConfig config) {
			// Compares with the earlier gl before replacing it; the first creation gives false
			// because gl is still null.
			need_reload = ((gl != null) && (gl != _gl));
			gl = _gl;
			
			// save a copy of the thread for RELOAD
			opengl_thread = Thread.currentThread(); 
		
		}

	
		/*
		 * SetProjectionMatrix
		 */
		public void SetProjectionMatrix() {
			// Maps one unit to one pixel with the origin at top-left and y growing downward; the
			// 0..1 depth range holds the z=0 vertices.
			gl.glViewport(0, 0, true_screen_w, true_screen_h);
	        gl.glMatrixMode(GL10.GL_PROJECTION);
	        gl.glLoadIdentity();
	        gl.glOrthof(0.0f, true_screen_w , true_screen_h, 0.0f, 0.0f, 1.0f);
	        gl.glMatrixMode(GL10.GL_MODELVIEW);
	        gl.glShadeModel(GL10.GL_FLAT);
		}
		
		
		/*
		 * FillRect
		 */
		public void FillRect(int x, int y, int w, int h) {

			
			
	        int m_cur_color = applet.cur_color;
	        
	        // Vertices go top-left, top-right, bottom-left, bottom-right, which draws two
	        // triangles as a strip.
	        fillrect_vertices.put(0, x);
	        fillrect_vertices.put(1, y);
	        
	        fillrect_vertices.put(3, x + w);
	        fillrect_vertices.put(4, y);

	        fillrect_vertices.put(6, x);
	        fillrect_vertices.put(7, y + h);
	        
	        fillrect_vertices.put(9, x + w);
	        fillrect_vertices.put(10, y + h);
	       
	        
	        
	        // Blending is turned on only below full opacity, and it is turned off again after
	        // drawing either way.
	        if (applet.cur_alpha != 0xFF) {
	    		gl.glEnable(GL10.GL_BLEND);
	    		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	        }
	    		

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);		
			gl.glVertexPointer(3, gl.GL_FLOAT, 0,  fillrect_vertices);
			// cur_color is 0xRRGGBB: 0xFF8000 gives 1.0, about 0.5 and 0.0.
			gl.glColor4f(((m_cur_color >> 16) & 0xFF) / 255.0f, ((m_cur_color >> 8) & 0xFF) / 255.0f, ((m_cur_color) & 0xFF) / 255.0f, applet.cur_alpha / 255.0f);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);	
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
						
    		gl.glDisable(GL10.GL_BLEND);
		
	        
		}
		
		/*
		 * DrawCircle
		 */
		public void DrawCircle(int cx, int cy, int r) {
		   int num_tri;

		   int m_cur_color = applet.cur_color;
		   
		   // The vertex count is the diameter clamped to 24..180: r=5 gives 24, r=50 gives 100,
		   // r=200 gives 180, and 180 is also the buffer's capacity.
		   if (r * 2 < 24)
			   num_tri = 24;
		   else if (r * 2 > 180)
			   num_tri = 180;
		   else
			   num_tri = r * 2;
		   float theta = (float) (2 * Math.PI / num_tri);
		   float cur_rads = 0;
		   
		   
		   
		   // Only points on the circumference are written, so the fan pivots on the first point.
		   for (int i = 0; i < num_tri * 3; i += 3) {
		          fillcircle_vertices.put(i,    (float) (cx + r * Math.cos(cur_rads)));
		          fillcircle_vertices.put(i + 1,(float) (cy + r * Math.sin(cur_rads)));
		     	  
		     	  cur_rads += theta;	     	  
		   }
		   
		   if (applet.cur_alpha != 0xFF) {
		    		gl.glEnable(GL10.GL_BLEND);
		    		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	        }

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);		
			gl.glVertexPointer(3, gl.GL_FLOAT, 0,  fillcircle_vertices);
			gl.glColor4f(((m_cur_color >> 16) & 0xFF) / 255.0f, ((m_cur_color >> 8) & 0xFF) / 255.0f, ((m_cur_color) & 0xFF) / 255.0f, applet.cur_alpha / 255.0f);
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, num_tri);	
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
						
    		gl.glDisable(GL10.GL_BLEND);

		}
		
	

		
		
		
	} // class GS60_Android_Renderer	




	
	/**
	 * Wraps the Tapjoy SDK: it connects when built, opens the offer wall and turns earned points
	 * into applet credit.
	 */
	public class GS60_Android_Tapjoy implements TapjoyNotifier, TapjoySpendPointsNotifier
	{
	  public boolean gs60_tapjoy_resume_from_offers;

	  
	  public GS60_Android_Tapjoy(Context c)
	  {
		  gs60_tapjoy_resume_from_offers = false;

		  //Start up Tapjoy.
		  TapjoyConnect.requestTapjoyConnect(c, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		  TapjoyConnect.getTapjoyConnectInstance();
	  }
	  
	  public void release()
	  {
	  }
	  
	  public void showTapjoyOffers()
	  {
		// Set before opening offers so that onResume refreshes points on return.
		gs60_tapjoy_resume_from_offers = true;
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	  }
	  
	  public void updateTapjoyPoints() {
		  TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
	  }
	  
    //Tapjoy Notifiers
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {

		// A positive balance is credited to the applet and then the same total is spent from the
		// Tapjoy balance.
		if (pointTotal > 0) {
			applet.PROJ_Tapjoy_Callback(pointTotal);
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);
		}
	}

	@Override
	public void getUpdatePointsFailed( String error) {
	}
	
    //Tapjoy Spend Points Notifiers
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
	}

	@Override
	public void getSpendPointsResponseFailed( String error) {
	}
	} 
       
    

}
