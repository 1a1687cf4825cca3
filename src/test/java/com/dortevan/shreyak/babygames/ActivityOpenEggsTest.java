/*
 * Robolectric tests for the egg-opening screen, driving it through an ActivityController and
 * reading its fields, shadows and the shared GameUtils.items list. Each test launches a fresh
 * activity with open, then moves the paused clock with advance, so timed animations, speech, music
 * and hints are checked against the moment of launch or of a tap. Egg reveals are followed by
 * watching which of the eight slot views turn visible, and sound effects are counted as SoundPool
 * playbacks of the short boing. Many asserted times are windows, such as speech starting between
 * 590 and 610 ms after a tap.
 */
package com.dortevan.shreyak.babygames;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dortevan.shreyak.babygames.MUtils.GameItem;
import com.dortevan.shreyak.babygames.MUtils.GameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityOpenEggsTest {

    /**
     * Kept so a test can pause, resume, stop or destroy the last activity that open launched.
     */
    private ActivityController<ActivityOpenEggs> controller;

    @Before
    public void setUp() {
        // Frames run only as the clock is moved on, so times are read against the launch.
        ShadowChoreographer.setPaused(true);
        // Gives the shadow media player a known entry for the background track, 600000 ms long
        // with no preparation delay, so the activity's music player can be prepared under
        // Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dortevan.shreyak.babygames/"
                + R.raw.background_music), new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /**
     * A null category leaves the extra out, which the first test expects to open the animals
     * category.
     */
    private ActivityOpenEggs open(String category) {
        Intent intent = new Intent();
        if (category != null)
            intent.putExtra("INTENT_EXTRA_ACCESS_STRING", category);
        // setup takes the activity through create, start and resume, so each test begins on a
        // resumed screen.
        controller = Robolectric.buildActivity(ActivityOpenEggs.class, intent).setup();
        return controller.get();
    }

    /** Moves the clock on in frame-sized steps, so animations and their listeners run as on a device. */
    private static void advance(long millis) {
        // Runs in 10 ms steps and rounds up to a whole step: advance(25) runs steps at t = 0, 10
        // and 20, 30 ms in all.
        for (long t = 0; t < millis; t += 10)
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    private static int boings(ActivityOpenEggs activity) {
        // Counts every play of the short boing since the sound pool was created, so tests compare
        // counts taken before and after a stretch of time.
        return shadowOf(activity.soundPool).getResourcePlaybacks(R.raw.boing_short).size();
    }

    /** Taps each egg in turn, letting each reveal finish, and returns the revealed names. */
    private static List<String> openAllEggs(ActivityOpenEggs activity, List<Integer> slotOfEach) {
        List<String> names = new ArrayList<>();
        // eggViews order sets the order of names, so slotOfEach.get(k) is the slot filled by the
        // k-th egg, as long as each reveal makes exactly one new slot visible.
        for (ImageView egg : activity.eggViews) {
            assertTrue(egg.hasOnClickListeners());
            egg.performClick();
            // 1800 ms covers the whole reveal; tappedEggRevealsSpeaksAndFillsASlot shows the slot
            // fills and taps come back between 1790 and 1810 ms.
            advance(1800);
            names.add(activity.surpriseItemText.getText().toString());
            // Slots already listed are skipped, so only the slot this reveal made visible is
            // appended.
            for (int i = 0; i < 8; i++)
                if (activity.supAnimalViews.get(i).getVisibility() == View.VISIBLE && !slotOfEach.contains(i))
                    slotOfEach.add(i);
        }
        return names;
    }

    @Test
    public void opensTheLaunchCategoryWithItsLayoutItemsAndSounds() {
        // Extra, category, layout, item count, an item with a loaded sound (none for food).
        Object[][] cases = {
                {null, "INTENT_EXTRA_STRING_ANIMALS", R.layout.activity_open_eggs, 21, "Bird"},
                {"INTENT_EXTRA_STRING_VEHICLES", "INTENT_EXTRA_STRING_VEHICLES", R.layout.activity_open_eggs_city, 16, "Spaceship"},
                {"INTENT_EXTRA_STRING_FOODNDRINK", "INTENT_EXTRA_STRING_FOODNDRINK", R.layout.activity_open_eggs_home, 17, null}};
        // Each case launches its own activity, so GameUtils.items holds that category's full list
        // before any egg is tapped.
        for (Object[] c : cases) {
            ActivityOpenEggs activity = open((String) c[0]);
            assertEquals(c[1], activity.category);
            // The layout is inflated on its own to get its background colour, which must match the
            // root view the activity set as content; matching colours show which layout was
            // chosen.
            View expected = LayoutInflater.from(activity).inflate((Integer) c[2], null);
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(((ColorDrawable) expected.getBackground()).getColor(),
                    ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
            assertEquals(c[3], GameUtils.items.size());
            // For food c[4] is null, no name matches, and every item must carry null sound ids;
            // for the others only the named item is checked for a loaded first sound id.
            for (GameItem item : GameUtils.items)
                if (item.name.equals(c[4]))
                    assertTrue(item.soundIds[0] > 0);
                else if (c[4] == null)
                    assertNull(item.soundIds);
            for (ImageView egg : activity.eggViews)
                assertEquals(View.VISIBLE, egg.getVisibility());
        }
    }

    @Test
    public void tappedEggRevealsSpeaksAndFillsASlot() {
        ActivityOpenEggs activity = open("INTENT_EXTRA_STRING_INSTRUMENTS");
        activity.egg3.performClick();

        // The tap hides the whole egg and shows a red bottom half in its place.
        assertEquals(View.GONE, activity.egg3.getVisibility());
        assertEquals(View.VISIBLE, activity.brideBottom.getVisibility());
        assertEquals(R.drawable.egg_bottom_red, shadowOf(activity.brideBottom.getDrawable()).getCreatedFromResId());
        GameItem item = activity.surpriseItem;
        assertEquals(item.name.toUpperCase(), activity.surpriseItemText.getText().toString());
        // Instruments start with 16 items, so 15 remain: the revealed item is taken out of the
        // shared list.
        assertEquals(15, GameUtils.items.size());
        assertFalse(GameUtils.items.contains(item));
        // Other eggs lose their click listeners for the length of the reveal.
        assertFalse(activity.egg1.hasOnClickListeners());

        // Speech is checked in a window: nothing at 590 ms, the item name at 610 ms.
        advance(590);
        assertNull(shadowOf(activity.tts).getLastSpokenText());
        advance(20);
        assertEquals(item.name, shadowOf(activity.tts).getLastSpokenText());
        // At 1790 ms taps are still blocked; by 1810 ms the slot shows the item's small image and
        // taps are back.
        advance(1180);
        assertFalse(activity.egg1.hasOnClickListeners());
        advance(20);
        int filled = 0;
        for (ImageView slot : activity.supAnimalViews)
            if (slot.getVisibility() == View.VISIBLE) {
                filled++;
                assertEquals(item.digitalCharResId, shadowOf(slot.getDrawable()).getCreatedFromResId());
            }
        assertEquals(1, filled);
        assertTrue(activity.egg1.hasOnClickListeners());

        // Destroying the activity shuts the text-to-speech engine down.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(activity.tts).isShutdown());
    }

    @Test
    public void eightEggsOfASecondCategoryRevealItsOwnItemsInTurn() {
        // A tap in an animals screen first takes an item from the shared list; the numbers screen
        // opened after it must still reveal its own first eight items in order.
        open("INTENT_EXTRA_STRING_ANIMALS").egg1.performClick();
        ActivityOpenEggs activity = open("INTENT_EXTRA_STRING_NUMBERS");
        List<Integer> slots = new ArrayList<>();

        List<String> names = openAllEggs(activity, slots);

        assertEquals(Arrays.asList("ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT"), names);
        // Eight distinct slots mean every reveal filled a new one.
        assertEquals(8, slots.size());
    }

    @Test
    public void flyingVehiclesLandInTheFirstFourSlots() {
        ActivityOpenEggs activity = open("INTENT_EXTRA_STRING_VEHICLES");
        List<String> flying = Arrays.asList("BROOM", "HELICOPTER", "HOT AIR BALLOON", "FIGHTER PLANE");
        List<Integer> slots = new ArrayList<>();

        List<String> names = openAllEggs(activity, slots);

        // Only the first group of eight vehicles is revealed, in some order, matching the group
        // GameUtilsTest shows is shuffled ahead of the second.
        assertEquals(new HashSet<>(Arrays.asList("AMBULANCE", "BUS", "CAR", "BIKE", "BROOM", "HELICOPTER",
                "HOT AIR BALLOON", "FIGHTER PLANE")), new HashSet<>(names));
        // A flying vehicle must land in slots 0 to 3 and any other in 4 to 7; the name is the
        // failure message.
        for (int i = 0; i < 8; i++)
            assertEquals(names.get(i), flying.contains(names.get(i)), slots.get(i) < 4);
    }

    @Test
    public void eggsJumpExcitedThenStopThenCalmWithABoingWhileResumed() {
        ActivityOpenEggs activity = open(null);
        // Kept to check that the calm jump later is the same animation object as at launch.
        Animation firstJump = activity.egg1.getAnimation();
        activity.egg1.performClick();
        // 3000 ms after a tap the eggs are super excited and have boinged more than 20 times.
        advance(3000);
        Animation excitedJump = activity.egg2.getAnimation();
        assertEquals(ActivityOpenEggs.EggMood.SUPER_EXCITED, activity.mood);
        assertTrue(boings(activity) > 20);

        // While paused no boing plays, even over 2000 ms.
        controller.pause();
        int paused = boings(activity);
        advance(2000);
        assertEquals(paused, boings(activity));
        controller.resume();
        // After 1500 ms resumed the boings stop for at least 1400 ms; within 2000 ms more the mood
        // is calm and boinging starts again.
        advance(1500);
        int stopped = boings(activity);
        advance(1400);
        assertEquals(stopped, boings(activity));

        advance(2000);
        assertEquals(ActivityOpenEggs.EggMood.CALM, activity.mood);
        assertTrue(boings(activity) > stopped);
        // The calm state reuses the launch jump on egg1, while egg2 gets a new animation rather
        // than keeping the excited one.
        assertSame(firstJump, activity.egg1.getAnimation());
        assertNotSame(excitedJump, activity.egg2.getAnimation());
    }

    @Test
    public void fingerHintShowsAt9111msRepeatsAndHidesOnATap() {
        ActivityOpenEggs activity = open(null);
        // The hint is still hidden at 9100 ms and shows by 9120 ms.
        advance(9100);
        assertEquals(View.INVISIBLE, activity.fingerIndicator.getVisibility());
        advance(20);
        assertEquals(View.VISIBLE, activity.fingerIndicator.getVisibility());
        Animation firstRun = activity.fingerIndicator.getAnimation();
        // A different animation object 6800 ms later shows the hint run was started again.
        advance(6800);
        Animation secondRun = activity.fingerIndicator.getAnimation();
        assertNotNull(secondRun);
        assertNotSame(firstRun, secondRun);

        // Any egg tap hides the hint, and it does not return within the next 10 s.
        activity.egg2.performClick();
        assertEquals(View.INVISIBLE, activity.fingerIndicator.getVisibility());
        advance(10000);
        assertEquals(View.INVISIBLE, activity.fingerIndicator.getVisibility());
    }

    @Test
    public void musicStartsAt6sLoopsPausesResumesAndIsReleased() {
        ActivityOpenEggs activity = open(null);
        MediaPlayer music = activity.backgroundMusic;
        // Music is silent at 5900 ms and playing, looped, at 6100 ms.
        advance(5900);
        assertFalse(music.isPlaying());
        advance(200);
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());

        // Pause and resume stop and restart the same player.
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());

        // Destroy releases the player to END and clears both audio fields.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        assertNull(activity.backgroundMusic);
        assertNull(activity.soundPool);
    }

    @Test
    public void sunRaysRotateAndTurnIntoACloudAnimationOnlyWhereTheLayoutHasThem() throws Exception {
        // The colours layout has no sun rays, so the field and the view are both null.
        ActivityOpenEggs home = open("INTENT_EXTRA_STRING_COLORS");
        assertNull(home.sunRays);
        assertNull(home.findViewById(R.id.iv_sun_rays));

        for (String category : new String[]{null, "INTENT_EXTRA_STRING_VEHICLES"}) {
            ActivityOpenEggs activity = open(category);
            Animation rotate = activity.sunRays.getAnimation();
            assertEquals(Animation.INFINITE, rotate.getRepeatCount());
            // The listener is read from Animation's private mListener field so repeats can be
            // fired directly instead of waiting out real rotations.
            Field listenerField = Animation.class.getDeclaredField("mListener");
            listenerField.setAccessible(true);
            Animation.AnimationListener listener = (Animation.AnimationListener) listenerField.get(rotate);
            // Repeats are fired until the activity creates its cloud animation; the 10000 cap ends
            // the loop if it never does, so the next assertions fail instead of the test hanging.
            for (int i = 0; i < 10000 && activity.sunAnimation == null; i++)
                listener.onAnimationRepeat(rotate);
            // The rays' image becomes a running two-frame animation.
            assertSame(activity.sunAnimation, activity.sunRays.getDrawable());
            assertEquals(2, activity.sunAnimation.getNumberOfFrames());
            assertTrue(activity.sunAnimation.isRunning());
        }
    }

    @Test
    public void exitButtonFinishesTheScreen() {
        ActivityOpenEggs activity = open(null);
        // The button held as resetButton is the exit: its tap finishes the activity.
        activity.resetButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsLoadTheRewardedPlacementUnlessOneWasShownThisSession() {
        // The log is cleared first so only this launch's UnityAds lines are counted; with no flag
        // stored, exactly one is written.
        ShadowLog.clear();
        ActivityOpenEggs activity = open(null);
        assertEquals(1, ShadowLog.getLogsForTag("UnityAds").size());

        ShadowLog.clear();
        // commit writes synchronously, so the flag is in place before the next launch reads it;
        // mode 0 is private mode.
        activity.getSharedPreferences("BABY_PREFS_SHK", 0).edit().putBoolean("PREFF_AD_SHOWN_THIS_SESSION", true).commit();
        open(null);
        // The stored flag sets the static session flag and no UnityAds line is logged.
        assertTrue(ActivityOpenEggs.adShownThisSession);
        assertTrue(ShadowLog.getLogsForTag("UnityAds").isEmpty());
    }
}
