// Stand-in for the elmelia ad client's VDOView banner (not in the tree): an empty view; "e" is the banner-rotation Timer that IvdopiaAdaptor cancels by reflection.
package com.elmelia.client.android;

import android.content.Context;
import android.view.View;

import java.util.Timer;

public class VDOView extends View {
	private Timer e;
	private boolean rotate;

	public VDOView(Context c) {
		super(c);
	}

	public void rotateBanners(boolean rotate) {
		this.rotate = rotate;
	}
}
