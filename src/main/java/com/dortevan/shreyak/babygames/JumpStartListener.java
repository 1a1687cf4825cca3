/*
 * When a take-off animation ends, plays the landing animation on the same egg if it is still
 * visible; an egg hidden mid-jump stops here, ending its loop.
 */
package com.dortevan.shreyak.babygames;

import android.view.View;
import android.view.animation.Animation;

public class JumpStartListener implements Animation.AnimationListener {

    public final EggJumper jumper;
    public final Animation endAnimation;

    public JumpStartListener(EggJumper jumper, Animation endAnimation) {
        this.jumper = jumper;
        this.endAnimation = endAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (jumper.target.getVisibility() == View.VISIBLE) {
            jumper.target.startAnimation(endAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
