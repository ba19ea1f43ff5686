// Stand-in for the Rentavik SDK's IViewAnimator (not in the tree).
package com.rentavik.lib.component;

public interface IViewAnimator {
	void startAnimation();
}
