/*
 * A GL surface view that forwards touch and key input to the applet while holding the main
 * object's sync lock, and manages the soft keyboard. Touches are dropped while the keyboard is
 * shown, and only then do typed keys reach the applet. Keyboard requests only set flags;
 * keyboardProcess later applies them through the input method manager. onSizeChanged stores the
 * screen size for the applet and, like keyboardOnPause, marks the keyboard state to be reapplied.
 */
package com.pellerio.BigWinSlots;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

public class GS60_Android_View extends GLSurfaceView
{

	public
		GS60_Applet		applet;
	
	boolean keyboard_shown = false;
	boolean keyboard_state_needs_updating = false;
	boolean hardware_keyboard = false;
	
	/**
	 * The view must be focusable, including in touch mode, to receive key events.
	 */
	private void sharedContructorProcessing()
	{
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	// Do all constructor initialization here.
	public GS60_Android_View(Context context)
	{
		super(context);
		sharedContructorProcessing();
	}	
	
	public GS60_Android_View(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		sharedContructorProcessing();
	}
		
	public void Init( GS60_Applet _applet )
	{
		applet = _applet;
	}	
	
	protected void onSizeChanged (int w, int h, int oldw, int oldh)
    {
    	GS60_Android_Main.gs60_android_main.true_screen_w = w; //store this so the applet can read the screen dimensions
    	GS60_Android_Main.gs60_android_main.true_screen_h = h;
    	if(applet != null)
    	{
    		// Only requested once Init has attached an applet; before that, the size is stored but
    		// no recalculation is asked for.
    		GS60_Android_Main.gs60_android_main.should_send_recalc_screen_dimension_message = true;
    	}
    	
    	// A size change makes the next keyboardProcess call reapply the current keyboard state.
    	keyboardRefresh();
    	
	}
	
	protected void onDraw(Canvas canvas)
	{
		//do nothing.
	}

	public boolean onTrackballEvent(MotionEvent event)
	{
		// Lock the code first.
		synchronized (GS60_Android_Main.gs60_android_main.sync)
		{
		}
		return true;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		// Lock the code first.
		synchronized (GS60_Android_Main.gs60_android_main.sync)
		{
			// While the keyboard is shown, every touch is consumed without reaching the applet.
			if( keyboard_shown ){
				return true;
			}
			
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			
			// Any other action, such as a cancel, is ignored but still consumed by returning true.
			switch( action ){
			case MotionEvent.ACTION_DOWN:
				if( applet != null ){
					applet.myPointerPressed(x, y);
				}
				break;
			case MotionEvent.ACTION_UP:
				if( applet != null ){
					applet.myPointerReleased(x, y);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if( applet != null ){
					applet.myPointerDragged(x, y);
				}
				break;
			}
		}
		return true;
	}
	
	/**
	 * Enter maps to 1 and Delete to 5. Any other key with no unicode character gives -1, which
	 * callers skip. For example, a key producing 'a' returns 97.
	 */
	public int convertKeycode( int keycode, int unicode ){
		int ret = unicode;
		
		if( keycode == KeyEvent.KEYCODE_ENTER ){
			ret = 1;
		}else if( keycode == KeyEvent.KEYCODE_DEL ){
			ret = 5;
		}else if( unicode == 0 ){
			ret = -1;
		}
		
		return ret;
	}
	
	public boolean onKeyPreIme( int keyCode, KeyEvent event ) {
		synchronized (GS60_Android_Main.gs60_android_main.sync)
		{
			// Back is caught before the input method sees it. Both its down and up events are
			// consumed, and only the release sends key 2 to the applet.
			if( event.getKeyCode() == KeyEvent.KEYCODE_BACK )
			{
				if( event.getAction() == KeyEvent.ACTION_UP )
				{
					if( applet != null ){
						applet.propagateKeyPressedAndReleased(2);
					}
				}
				return true;
			}		
		}
			
		return super.onKeyPreIme(keyCode, event);
	}
	
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		if( applet != null ){
			synchronized (GS60_Android_Main.gs60_android_main.sync)
			{
				switch( keyCode ){
				case KeyEvent.KEYCODE_BACK:
					applet.propagateKeyPressedAndReleased(2);
					return true;
				default:
					if( keyboard_shown ){
						int ch = convertKeycode(keyCode, event.getUnicodeChar());
						
						if( ch != -1 ){
							applet.propagateKeyPressed(ch);
						}
					}
					break;
				}
			}
		}
		// Without an applet, no lock is taken and the event goes straight to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp( int keyCode, KeyEvent event ) {
		synchronized (GS60_Android_Main.gs60_android_main.sync)
		{
			if( keyboard_shown ){
				int ch = convertKeycode(keyCode, event.getUnicodeChar());
				
				if( ch != -1 ){
					applet.propagateKeyReleased(ch);
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Only records the request; the input method manager is not called until keyboardProcess runs.
	 */
	public boolean showKeyboard( boolean show ){
		keyboard_shown = show;
		keyboard_state_needs_updating = true;
		return true;
	}
	
	private void privateHideKeyboard(){
		InputMethodManager m = (InputMethodManager) GS60_Android_Main.gs60_android_main.getSystemService( Context.INPUT_METHOD_SERVICE );
        m.hideSoftInputFromWindow( getWindowToken(), 0 );
		
	}
	
	public boolean softKeyboardIsShown(){
		// Depends only on the hardware_keyboard field; the input method manager is not queried.
		return !hardware_keyboard;
	}
	
	public void keyboardProcess(){
        if( keyboard_state_needs_updating ){
        	// The flag is cleared before acting, so each request is applied once.
        	keyboard_state_needs_updating = false;
        	
        	if( keyboard_shown ){
        		InputMethodManager m = (InputMethodManager) GS60_Android_Main.gs60_android_main.getSystemService( Context.INPUT_METHOD_SERVICE );
		        m.showSoftInput( this, InputMethodManager.SHOW_FORCED );
        	}else{
        		privateHideKeyboard();
        	}
        }
	}
	
	/**
	 * keyboard_shown stays set while the flag is marked dirty, so the next keyboardProcess shows
	 * the keyboard again.
	 */
	public void keyboardOnPause(){
		if( keyboard_shown ){
			keyboard_state_needs_updating = true;
			privateHideKeyboard();
		}
	}
	
	public void keyboardRefresh(){ // have keyboardProcess reapply the current keyboard state
		keyboard_state_needs_updating = true;
	}
}
