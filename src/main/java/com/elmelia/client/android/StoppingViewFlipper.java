/*
 * A ViewFlipper that tries to stop flipping whenever it leaves its window. It swallows any
 * Exception from the parent's detach or from stopFlipping, and rethrows other Throwables only
 * after stopping.
 */
package com.elmelia.client.android;

import android.content.Context;
import android.widget.ViewFlipper;

final class StoppingViewFlipper extends ViewFlipper {
	public StoppingViewFlipper(Context context) {
		super(context);
	}
	
	@Override
	protected final void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (Exception e) {
			try{
				super.stopFlipping();
			} catch(Exception ex) {
				
			}
			return;
		}
		catch(Throwable t) {
			try {
				super.stopFlipping();
			} catch(Exception ex) {
				
			}
			throw t;
		}
		try {
			super.stopFlipping();
		} catch(Exception ex) {
			
		}
	}
}
