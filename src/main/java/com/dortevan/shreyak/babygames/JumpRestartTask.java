/*
 * Replays the stored take-off animation with a boing if the egg is still visible. That animation
 * keeps its JumpStartListener, so the cycle continues.
 */
package com.dortevan.shreyak.babygames;

import android.view.View;

public class JumpRestartTask implements Runnable {

    public final JumpEndListener listener;

    public JumpRestartTask(JumpEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.jumper.target.getVisibility() == View.VISIBLE) {
            listener.jumper.target.startAnimation(listener.startAnimation);
            ActivityOpenEggs.playBoing(listener.jumper.activity);
        }
    }
}
