/*
 * Starts one egg's jump loop. It picks high take-off and landing animations for SUPER_EXCITED and
 * low ones for CALM or STOPPED, links the two through JumpStartListener and JumpEndListener, and
 * starts the take-off with a boing when the egg is visible. Those listeners and JumpRestartTask
 * then replay the same two animation objects; a new EggJumper from setMood brings new ones.
 */
package com.dortevan.shreyak.babygames;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class EggJumper implements Runnable {

    public final ActivityOpenEggs activity;
    public final View target;
    public final int maxDelay;

    public EggJumper(ActivityOpenEggs activity, View target, int maxDelay) {
        this.activity = activity;
        this.target = target;
        this.maxDelay = maxDelay;
    }

    @Override
    public void run() {
        Animation startAnim;
        Animation endAnim;
        if (activity.mood == ActivityOpenEggs.EggMood.CALM) {
            startAnim = AnimationUtils.loadAnimation(activity, R.anim.jump_low_start);
            endAnim = AnimationUtils.loadAnimation(activity, R.anim.jump_low_end);
        } else if (activity.mood == ActivityOpenEggs.EggMood.SUPER_EXCITED) {
            startAnim = AnimationUtils.loadAnimation(activity, R.anim.jump_high_start);
            endAnim = AnimationUtils.loadAnimation(activity, R.anim.jump_high_end);
        } else {
            startAnim = AnimationUtils.loadAnimation(activity, R.anim.jump_low_start);
            endAnim = AnimationUtils.loadAnimation(activity, R.anim.jump_low_end);
        }
        startAnim.setAnimationListener(new JumpStartListener(this, endAnim));
        endAnim.setAnimationListener(new JumpEndListener(this, startAnim));

        // An egg already hidden by a tap gets no animation, so its loop never starts.
        if (target.getVisibility() == View.VISIBLE) {
            target.startAnimation(startAnim);
            ActivityOpenEggs.playBoing(activity);
        }
    }
}
