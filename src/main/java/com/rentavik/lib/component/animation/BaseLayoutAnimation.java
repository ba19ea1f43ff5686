/*
 * Sets a ViewGroup's layout animation so that each child fades from fully opaque to transparent
 * while growing to 1.5 times its size around its centre, over 500 ms.
 */
package com.rentavik.lib.component.animation;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;

import com.rentavik.lib.component.IViewAnimator;

public class BaseLayoutAnimation implements IViewAnimator {
   
    private final ViewGroup mGroup;
    
    public BaseLayoutAnimation(ViewGroup group) {
        mGroup = group;
    }
    
    @Override
    public void startAnimation() {
        // Passing true makes the set share one interpolator across the fade and the scale.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(1.f, 0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        
        animation = new ScaleAnimation(1.f, 1.5f,
                1.f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        set.addAnimation(animation);

        // setLayoutAnimation only installs the controller, and Android plays it when the group
        // next lays out its children. A delay of 0 starts every child at the same time instead of
        // staggering them.
        mGroup.setLayoutAnimation(new LayoutAnimationController(set, 0f));
    }
}
