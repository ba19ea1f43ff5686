/*
 * Holds the owning applet and a menu flag, with empty hooks for visibility, backgrounding,
 * painting, key and touch events that a subclass can override.
 */
package com.pellerio.BigWinSlots;

class GS60_Canvas
{
	public GS60_Applet applet;
	public boolean is_menu;

	private GS60_Canvas() {
	}


	public GS60_Canvas(GS60_Applet app) {
		applet = app;
		is_menu = false;
	}


	public void showNotify(int show_mode) {
	}


	public void hideNotify(int hide_mode) {
	}


	public void appMovedToBackground() {
	}


	public void appMovedToForeground() {
	}


	public void paint() {
	}


	public void keyPressed(int keyCode) {
	}


	public void keyReleased(int keyCode) {
	}


	public void touchEvent(int type) {
	}
}
