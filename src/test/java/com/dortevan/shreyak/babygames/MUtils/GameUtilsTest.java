/*
 * Robolectric tests for GameUtils' static helpers: the category item lists, the ads and package
 * checks, the report email and the debug-only log and toast output. The item tests go through the
 * static items list that loadItems fills and getItems reuses, so each assertion reads whatever the
 * latest load left there. debugEnabled is static as well, and tearDown switches it back off after
 * every test.
 */
package com.dortevan.shreyak.babygames.MUtils;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {

    /**
     * The application context serves as the Context for every helper call and for the shadows that
     * record started activities and toasts.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Without this reset debugOutputOnlyWhileDebugEnabled would leave debug output on for
        // tests that run after it.
        GameUtils.debugEnabled = false;
    }

    private static List<String> names(List<GameItem> items) {
        List<String> names = new ArrayList<>();
        for (GameItem item : items)
            names.add(item.name);
        return names;
    }

    @Test
    public void eachCategoryLoadsItsItemsAndGetItemsKeepsThem() {
        // UNKNOWN matches no category and loads an empty list; each size assertion names its
        // category as the failure message.
        String[] categories = {"ANIMALS", "NUMBERS", "ALPHABETS", "VEHICLES", "FRUITS", "FOODNDRINK", "COLORS", "INSTRUMENTS", "UNKNOWN"};
        int[] sizes = {21, 10, 26, 16, 15, 17, 16, 16, 0};
        for (int i = 0; i < categories.length; i++) {
            GameUtils.loadItems(context, "INTENT_EXTRA_STRING_" + categories[i]);
            assertEquals(categories[i], sizes[i], GameUtils.items.size());
        }
        // The static monkey ids are read when the Monkey item is built, so setting them before the
        // load makes them its sound ids, in order.
        GameUtils.monkeyId1 = 7;
        GameUtils.monkeyId2 = 8;
        GameUtils.monkeyId3 = 9;
        GameUtils.loadItems(context, "INTENT_EXTRA_STRING_ANIMALS");
        GameItem monkey = GameUtils.items.get(7);
        assertEquals("Monkey", monkey.name);
        assertArrayEquals(new int[]{7, 8, 9}, monkey.soundIds);
        // The slot image is the same resource as the revealed image.
        assertEquals(monkey.imageResId, monkey.digitalCharResId);
        // With a list already loaded, getItems returns it unchanged even for another category: the
        // animals list comes back for numbers.
        assertSame(GameUtils.items, GameUtils.getItems(context, "INTENT_EXTRA_STRING_NUMBERS"));

        // Clearing the list makes getItems load the asked category, here numbers, whose items
        // carry no sound ids.
        GameUtils.items = null;
        assertEquals("One", GameUtils.getItems(context, "INTENT_EXTRA_STRING_NUMBERS").get(0).name);
        assertNull(GameUtils.items.get(0).soundIds);
    }

    @Test
    public void vehiclesAreTwoShuffledGroupsOfEightTheFirstGroupFirst() {
        List<String> first = Arrays.asList("Ambulance", "Broom", "Bus", "Car", "Helicopter", "Bike", "Hot air balloon", "Fighter plane");
        List<String> second = Arrays.asList("Motor bike", "Parachute", "Aeroplane", "Police car", "Scooter", "Spaceship", "Tractor", "UFO");
        boolean shuffled = false;
        // Each run checks both halves by membership; shuffled turns true only when a single run
        // reorders both halves, and twenty runs give that many chances.
        for (int run = 0; run < 20; run++) {
            GameUtils.loadItems(context, "INTENT_EXTRA_STRING_VEHICLES");
            List<String> names = names(GameUtils.items);
            assertEquals(new HashSet<>(first), new HashSet<>(names.subList(0, 8)));
            assertEquals(new HashSet<>(second), new HashSet<>(names.subList(8, 16)));
            shuffled |= !names.subList(0, 8).equals(first) && !names.subList(8, 16).equals(second);
        }
        assertTrue(shuffled);
    }

    @Test
    public void adsFlagDefaultsToOnAndRepackagedComparesThePackage() {
        // With nothing stored the ads flag reads as on; storing false turns it off.
        assertTrue(GameUtils.isAdsEnabled(context));
        context.getSharedPreferences("BABY_PREFS_SHK", 0).edit().putBoolean("PREFF_ADS_ON", false).commit();
        assertFalse(GameUtils.isAdsEnabled(context));

        // Only the package name is compared: the real one is not repackaged, a wrapper reporting
        // another name is.
        assertFalse(GameUtils.isRepackaged(context));
        assertTrue(GameUtils.isRepackaged(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.dortevan.shreyak.babygames.copy";
            }
        }));
    }

    @Test
    public void reportEmailOpensAChooserOrToastsWithoutAnEmailApp() {
        // An email app resolves by default, so a chooser wraps a SENDTO intent with a bare mailto:
        // address and the subject.
        GameUtils.sendReportEmail(context);
        Intent chooser = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Report issue.", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With activity checking on, an intent nothing handles throws ActivityNotFoundException,
        // and sendReportEmail shows a toast instead.
        shadowOf(context).checkActivities(true);
        GameUtils.sendReportEmail(context);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugOutputOnlyWhileDebugEnabled() {
        ShadowLog.clear();
        // With the flag off none of the three helpers logs or toasts.
        GameUtils.logDebug("tag", "hidden");
        GameUtils.showToast(context, "hidden");
        GameUtils.logMemoryUsage();
        assertTrue(ShadowLog.getLogs().isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());

        GameUtils.debugEnabled = true;
        // A null context with the flag on must not throw.
        GameUtils.showToast(null, "ignored");
        GameUtils.logDebug("tag", "shown");
        GameUtils.showToast(context, "toasted");
        GameUtils.logMemoryUsage();
        assertEquals("shown", ShadowLog.getLogsForTag("tag").get(0).msg);
        assertEquals("toasted", ShadowToast.getTextOfLatestToast());
        // logMemoryUsage writes three lines under the tag mem.
        assertEquals(3, ShadowLog.getLogsForTag("mem").size());
    }
}
