/*
 * When a landing animation ends and the loop is not suspended, posts a JumpRestartTask on the
 * activity's uiHandler after a random wait of 0 to maxDelay - 1 ms. Posting there lets setMood and
 * onDestroy cancel it. maxDelay must be above zero here, because Random.nextInt throws otherwise.
 */
package com.dortevan.shreyak.babygames;

import android.view.animation.Animation;

import java.util.Random;

public class JumpEndListener implements Animation.AnimationListener {

    public final EggJumper jumper;
    public final Animation startAnimation;

    public JumpEndListener(EggJumper jumper, Animation startAnimation) {
        this.jumper = jumper;
        this.startAnimation = startAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!jumper.activity.idleSuspended) {
            jumper.activity.uiHandler.postDelayed(new JumpRestartTask(this), new Random().nextInt(jumper.maxDelay));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
