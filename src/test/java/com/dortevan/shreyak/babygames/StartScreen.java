package com.dortevan.shreyak.babygames;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the screen under Robolectric, its host here, as the launcher does, or with the category
 * given as -Dcategory=INTENT_EXTRA_STRING_..., then taps the eggs in turn and prints what it shows
 * and says: mvn -q test -Dtest=StartScreen -Dcategory=INTENT_EXTRA_STRING_VEHICLES
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (System.getProperty("category") != null)
            intent.putExtra("INTENT_EXTRA_ACCESS_STRING", System.getProperty("category"));
        ActivityOpenEggs activity = Robolectric.buildActivity(ActivityOpenEggs.class, intent).setup().get();
        System.out.println("Opened " + activity.category + " with " + (activity.sunRays == null ? "no" : "rotating")
                + " sun rays and " + activity.eggViews.size() + " jumping eggs; mood " + activity.mood);
        for (int egg = 1; egg <= activity.eggViews.size(); egg++) {
            activity.eggViews.get(egg - 1).performClick();
            ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
            StringBuilder slots = new StringBuilder();
            for (ImageView slot : activity.supAnimalViews)
                slots.append(slot.getVisibility() == View.VISIBLE ? '#' : '.');
            System.out.println("Egg " + egg + ": " + activity.surpriseItemText.getText() + ", spoken \""
                    + shadowOf(activity.tts).getLastSpokenText() + "\", slots " + slots);
        }
    }
}
