/*
 * Holds the shared static state and helpers for the games: a per-game item list, sound id fields,
 * a debug switch, and small preference, logging, toast and email helpers. The sound id fields are
 * plain static ints that other code must fill before loadItems runs, because loadItems copies
 * their current values into each item's int array. getItems caches one list in the static items
 * field, so the first game string it is given decides what every later getItems call returns until
 * items is cleared or loadItems runs again. The logging and toast helpers check debugEnabled,
 * while the fallback toast in sendReportEmail does not.
 */
package com.dortevan.shreyak.babygames.MUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Debug;
import android.util.Log;
import android.widget.Toast;

import com.dortevan.shreyak.babygames.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All fields and methods are static, so this state is shared by every screen in the process and
 * lasts as long as the process.
 */
public class GameUtils {

    /**
     * Switch read by logDebug, logMemoryUsage and showToast; while it is false those three produce
     * no output, and because it is a mutable public static a change made anywhere applies to every
     * later call.
     */
    public static boolean debugEnabled = false;

    /**
     * Cache built by loadItems and returned by getItems; null until the first load, and swapped
     * for a new list on each loadItems call, so references taken earlier still point at the old
     * list.
     */
    public static List<GameItem> items;
    public static List<String> pendingNames;

    /**
     * Like every int id field here, these hold 0 until something assigns them.
     */
    public static int boingId;
    public static int eggTease1Id;
    public static int eggTease2Id;
    public static int tadaSurpriseId;
    public static int eggPickId;

    /**
     * Animal sound ids copied into the animal items; monkey and baby each supply three ids, so
     * their items carry three-element arrays, while the others carry one.
     */
    public static int birdId;
    public static int catId;
    public static int chickenId;
    public static int cowId;
    public static int dogId;
    public static int frogId;
    public static int horseId;
    public static int monkeyId1, monkeyId2, monkeyId3;
    public static int pigId;
    public static int babyId1, babyId2, babyId3;


    public static int bearId;
    public static int camelId;
    public static int donkeyId;
    public static int duckId;
    public static int eagleId;
    public static int elephantId;
    public static int lionId;
    public static int owlId;
    public static int sheepId;
    public static int snakeId;
    public static int wolfId;




    /**
     * Vehicle sound ids; the broom item takes all five broom part ids in order, giving it a
     * five-element array.
     */
    public static int ambulanceId;
    public static int broomPart1Id, broomPart2Id, broomPart3Id, broomPart4Id, broomPart5Id;
    public static int busId;
    public static int carId;
    public static int helicopterId;
    public static int bikeId;
    public static int hotAirBalloonId;
    public static int fighterPlaneId;
    public static int motorBikeId;
    public static int parachuteId;
    public static int aeroplaneId;
    public static int policeCarId;
    public static int scooterId;
    public static int spaceShipId;
    public static int tractorId;
    public static int ufoId;

    /**
     * Instrument sound ids, one per instrument item.
     */
    public static int banjoId;
    public static int bellId;
    public static int celloId;
    public static int congoId;
    public static int drumId;
    public static int fluteId;
    public static int gongId;
    public static int guitarId;
    public static int harmonicaId;
    public static int harpId;
    public static int hornId;
    public static int keyboardId;
    public static int pianoId;
    public static int trumpetId;
    public static int violinId;
    public static int xylophoneId;

    public static int extraSoundId1;
    public static int extraSoundId2;
    public static int extraSoundId3;
    public static int extraSoundId4;
    public static int extraSoundId5;

    /**
     * Returns the stored ad flag, or true when nothing has been stored under that key yet, so ads
     * count as on until some code writes false.
     */
    public static boolean isAdsEnabled(Context context) {
        // MODE_PRIVATE keeps the file to this app; the file and key names must match whatever code
        // writes the flag, or the default true is read instead.
        SharedPreferences pref = context.getSharedPreferences("BABY_PREFS_SHK", Context.MODE_PRIVATE);
        return pref.getBoolean("PREFF_ADS_ON", true);
    }

    /**
     * Lazy load: only a null items triggers loadItems, so the game string matters only on the
     * first call. For example, getItems with the animals string and then with the numbers string
     * returns the 21 animal items both times. An unknown string yields an empty list that is not
     * null, which also stops later calls from rebuilding.
     */
    public static List<GameItem> getItems(Context context, String gameEnumString) {
        if(items == null)
            loadItems(context, gameEnumString);
        return items;
    }

    /**
     * Rebuilds items from scratch for one game string, pairing a localized name, a drawable and an
     * optional sound id array for each entry. The string is matched exactly with equals, so a null
     * string throws NullPointerException and any unmatched string leaves items empty. The arrays
     * hold the values the id fields have at this moment, so ids assigned later are not seen until
     * the next load.
     */
    public static void loadItems(Context context, String gameEnumString) {

        // Assigned before any branch runs, so the old cache is replaced even when no branch
        // matches.
        items = new ArrayList<>();

        // Animals: 21 items in this fixed order, with no shuffle.
        if (gameEnumString.equals("INTENT_EXTRA_STRING_ANIMALS")) {
            items.add(new GameItem(context.getString(R.string.Bird), R.drawable.sup_item_bird, new int[]{birdId}));
            items.add(new GameItem(context.getString(R.string.Cat), R.drawable.sup_item_cat, new int[]{catId}));
            items.add(new GameItem(context.getString(R.string.Chicken), R.drawable.sup_item_chicken, new int[]{chickenId}));
            items.add(new GameItem(context.getString(R.string.Cow), R.drawable.sup_item_cow, new int[]{cowId}));
            items.add(new GameItem(context.getString(R.string.Dog), R.drawable.sup_item_dog, new int[]{dogId}));
            items.add(new GameItem(context.getString(R.string.Frog), R.drawable.sup_item_frog, new int[]{frogId}));
            items.add(new GameItem(context.getString(R.string.Horse), R.drawable.sup_item_horse, new int[]{horseId}));
            // Three sounds for one item, stored in order monkeyId1, monkeyId2, monkeyId3.
            items.add(new GameItem(context.getString(R.string.Monkey), R.drawable.sup_item_monkey, new int[]{monkeyId1, monkeyId2, monkeyId3}));
            items.add(new GameItem(context.getString(R.string.Pig), R.drawable.sup_item_pig, new int[]{pigId}));
            items.add(new GameItem(context.getString(R.string.Baby), R.drawable.sup_item_baby, new int[]{babyId1, babyId2, babyId3}));

            items.add(new GameItem(context.getString(R.string.Bear), R.drawable.sup_item_bear, new int[]{bearId}));
            items.add(new GameItem(context.getString(R.string.Camel), R.drawable.sup_item_camel, new int[]{camelId}));
            items.add(new GameItem(context.getString(R.string.Donkey), R.drawable.sup_item_donkey, new int[]{donkeyId}));
            items.add(new GameItem(context.getString(R.string.Duck), R.drawable.sup_item_duck, new int[]{duckId}));
            items.add(new GameItem(context.getString(R.string.Eagle), R.drawable.sup_item_eagle, new int[]{eagleId}));
            items.add(new GameItem(context.getString(R.string.Elephant), R.drawable.sup_item_elephant, new int[]{elephantId}));
            items.add(new GameItem(context.getString(R.string.Lion), R.drawable.sup_item_lion, new int[]{lionId}));
            items.add(new GameItem(context.getString(R.string.Owl), R.drawable.sup_item_owl, new int[]{owlId}));
            items.add(new GameItem(context.getString(R.string.Sheep), R.drawable.sup_item_sheep, new int[]{sheepId}));
            items.add(new GameItem(context.getString(R.string.Snake), R.drawable.sup_item_snake, new int[]{snakeId}));
            items.add(new GameItem(context.getString(R.string.Wolf), R.drawable.sup_item_wolf, new int[]{wolfId}));

        } else if (gameEnumString.equals("INTENT_EXTRA_STRING_NUMBERS")) {
            // Numbers, like alphabets, fruits, food and colors, pass null for the sound array, so
            // code that reads an item's sounds must handle null.
            items.add(new GameItem(context.getString(R.string.One), R.drawable.num_one, null));
            items.add(new GameItem(context.getString(R.string.Two), R.drawable.num_two, null));
            items.add(new GameItem(context.getString(R.string.Three), R.drawable.num_three, null));
            items.add(new GameItem(context.getString(R.string.Four), R.drawable.num_four, null));
            items.add(new GameItem(context.getString(R.string.Five), R.drawable.num_five, null));
            items.add(new GameItem(context.getString(R.string.Six), R.drawable.num_six, null));
            items.add(new GameItem(context.getString(R.string.Seven), R.drawable.num_seven, null));
            items.add(new GameItem(context.getString(R.string.Eight), R.drawable.num_eight, null));
            items.add(new GameItem(context.getString(R.string.Nine), R.drawable.num_nine, null));
            items.add(new GameItem(context.getString(R.string.Ten), R.drawable.num_ten, null));
        } else if (gameEnumString.equals("INTENT_EXTRA_STRING_ALPHABETS")) {

            // 26 entries, A to Z in order, each using the capital-letter drawable.
            items.add(new GameItem(context.getString(R.string.A), R.drawable.alph_a_caps, null));
            items.add(new GameItem(context.getString(R.string.B), R.drawable.alph_b_caps, null));
            items.add(new GameItem(context.getString(R.string.C), R.drawable.alph_c_caps, null));
            items.add(new GameItem(context.getString(R.string.D), R.drawable.alph_d_caps, null));
            items.add(new GameItem(context.getString(R.string.E), R.drawable.alph_e_caps, null));
            items.add(new GameItem(context.getString(R.string.F), R.drawable.alph_f_caps, null));
            items.add(new GameItem(context.getString(R.string.G), R.drawable.alph_g_caps, null));
            items.add(new GameItem(context.getString(R.string.H), R.drawable.alph_h_caps, null));
            items.add(new GameItem(context.getString(R.string.I), R.drawable.alph_i_caps, null));
            items.add(new GameItem(context.getString(R.string.J), R.drawable.alph_j_caps, null));
            items.add(new GameItem(context.getString(R.string.K), R.drawable.alph_k_caps, null));
            items.add(new GameItem(context.getString(R.string.L), R.drawable.alph_l_caps, null));
            items.add(new GameItem(context.getString(R.string.M), R.drawable.alph_m_caps, null));
            items.add(new GameItem(context.getString(R.string.N), R.drawable.alph_n_caps, null));
            items.add(new GameItem(context.getString(R.string.O), R.drawable.alph_o_caps, null));
            items.add(new GameItem(context.getString(R.string.P), R.drawable.alph_p_caps, null));
            items.add(new GameItem(context.getString(R.string.Q), R.drawable.alph_q_caps, null));
            items.add(new GameItem(context.getString(R.string.R), R.drawable.alph_r_caps, null));
            items.add(new GameItem(context.getString(R.string.S), R.drawable.alph_s_caps, null));
            items.add(new GameItem(context.getString(R.string.T), R.drawable.alph_t_caps, null));
            items.add(new GameItem(context.getString(R.string.U), R.drawable.alph_u_caps, null));
            items.add(new GameItem(context.getString(R.string.V), R.drawable.alph_v_caps, null));
            items.add(new GameItem(context.getString(R.string.W), R.drawable.alph_w_caps, null));
            items.add(new GameItem(context.getString(R.string.X), R.drawable.alph_x_caps, null));
            items.add(new GameItem(context.getString(R.string.Y), R.drawable.alph_y_caps, null));
            items.add(new GameItem(context.getString(R.string.Z), R.drawable.alph_z_caps, null));
        } else if (gameEnumString.equals("INTENT_EXTRA_STRING_VEHICLES")) {

            // Vehicles is the only branch whose order differs between loads; every other branch
            // keeps the order written here.
            items.add(new GameItem(context.getString(R.string.AMBULANCE), R.drawable.sup_item_ambulance, new int[]{ambulanceId}));
            // Five sounds for one item, kept in part order 1 to 5.
            items.add(new GameItem(context.getString(R.string.BROOM), R.drawable.sup_item_broom, new int[]{broomPart1Id, broomPart2Id, broomPart3Id, broomPart4Id,broomPart5Id}));
            items.add(new GameItem(context.getString(R.string.BUS), R.drawable.sup_item_bus, new int[]{busId}));
            items.add(new GameItem(context.getString(R.string.CAR), R.drawable.sup_item_car, new int[]{carId}));
            items.add(new GameItem(context.getString(R.string.HELICOPTER), R.drawable.sup_item_chopper, new int[]{helicopterId}));
            items.add(new GameItem(context.getString(R.string.BIKE), R.drawable.sup_item_cycle, new int[]{bikeId}));
            items.add(new GameItem(context.getString(R.string.HOT_AIR_BALLOON), R.drawable.sup_item_h_a_b, new int[]{hotAirBalloonId}));
            items.add(new GameItem(context.getString(R.string.FIGHTER_PLANE), R.drawable.sup_item_jet, new int[]{fighterPlaneId}));

            // At this point items holds exactly the eight vehicles above, so only they are
            // permuted.
            Collections.shuffle(items);

            // The second group is shuffled on its own and always follows the first.
            List<GameItem> upVehicles = new ArrayList<>();
            // A separate list, so the shuffle below cannot mix these eight with the first eight.
            upVehicles.add(new GameItem(context.getString(R.string.MOTOR_BIKE), R.drawable.sup_item_motor_bike, new int[]{motorBikeId}));
            upVehicles.add(new GameItem(context.getString(R.string.PARACHUTE), R.drawable.sup_item_parachute, new int[]{parachuteId}));
            upVehicles.add(new GameItem(context.getString(R.string.AEROPLANE), R.drawable.sup_item_plane, new int[]{aeroplaneId}));
            upVehicles.add(new GameItem(context.getString(R.string.POLICE_CAR), R.drawable.sup_item_police_car, new int[]{policeCarId}));
            upVehicles.add(new GameItem(context.getString(R.string.SCOOTER), R.drawable.sup_item_scooter, new int[]{scooterId}));
            upVehicles.add(new GameItem(context.getString(R.string.SPACESHIP), R.drawable.sup_item_space_ship, new int[]{spaceShipId}));
            upVehicles.add(new GameItem(context.getString(R.string.TRACTOR), R.drawable.sup_item_tractor, new int[]{tractorId}));
            upVehicles.add(new GameItem(context.getString(R.string.U_F_O), R.drawable.sup_item_u_f_o, new int[]{ufoId}));
            // Shuffled in place before appending, so its order is independent of the first
            // group's.
            Collections.shuffle(upVehicles);

            // Appending after both shuffles gives 16 vehicles: indices 0 to 7 always come from the
            // first group and 8 to 15 from this one.
            items.addAll(upVehicles);

        } else if (gameEnumString.equals("INTENT_EXTRA_STRING_FRUITS")) {
            // Fruits: 15 items in fixed order.
            items.add(new GameItem(context.getString(R.string.APPLE), R.drawable.sup_item_apple, null));
            items.add(new GameItem(context.getString(R.string.APRICOT), R.drawable.sup_item_apricot, null));
            items.add(new GameItem(context.getString(R.string.BANANA), R.drawable.sup_item_banana, null));
            items.add(new GameItem(context.getString(R.string.CHERRY), R.drawable.sup_item_cherry, null));
            items.add(new GameItem(context.getString(R.string.GRAPES), R.drawable.sup_item_grapes, null));
            items.add(new GameItem(context.getString(R.string.GUAVA), R.drawable.sup_item_guava, null));
            items.add(new GameItem(context.getString(R.string.MANGO), R.drawable.sup_item_mango, null));
            items.add(new GameItem(context.getString(R.string.ORANGE), R.drawable.sup_item_orange, null));
            items.add(new GameItem(context.getString(R.string.PAPAYA), R.drawable.sup_item_papaya, null));
            items.add(new GameItem(context.getString(R.string.PEACH), R.drawable.sup_item_peach, null));
            items.add(new GameItem(context.getString(R.string.PEAR), R.drawable.sup_item_pear, null));
            items.add(new GameItem(context.getString(R.string.PINEAPPLE), R.drawable.sup_item_pineapple, null));
            items.add(new GameItem(context.getString(R.string.POMEGRANATE), R.drawable.sup_item_pomegrante, null));
            items.add(new GameItem(context.getString(R.string.STRAWBERRY), R.drawable.sup_item_strawberries, null));
            items.add(new GameItem(context.getString(R.string.WATERMELON), R.drawable.sup_item_watermelon, null));
        } else if (gameEnumString.equals("INTENT_EXTRA_STRING_FOODNDRINK")) {
            // Food and drink: 17 items in fixed order.
            items.add(new GameItem(context.getString(R.string.BREAD), R.drawable.sup_item_bread, null));
            items.add(new GameItem(context.getString(R.string.BURGER), R.drawable.sup_item_buger, null));
            items.add(new GameItem(context.getString(R.string.CAKE), R.drawable.sup_item_cake, null));
            items.add(new GameItem(context.getString(R.string.CANDY), R.drawable.sup_item_candy, null));
            items.add(new GameItem(context.getString(R.string.CEREAL), R.drawable.sup_item_cereal, null));
            items.add(new GameItem(context.getString(R.string.CHEESE), R.drawable.sup_item_cheese, null));
            items.add(new GameItem(context.getString(R.string.CHOCOLATE), R.drawable.sup_item_chocolate, null));
            items.add(new GameItem(context.getString(R.string.COOKIE), R.drawable.sup_item_cookie, null));
            items.add(new GameItem(context.getString(R.string.CUPCAKE), R.drawable.sup_item_cupcake, null));
            items.add(new GameItem(context.getString(R.string.DOUGHNUT), R.drawable.sup_item_donut, null));
            items.add(new GameItem(context.getString(R.string.EGG), R.drawable.sup_item_egg, null));
            items.add(new GameItem(context.getString(R.string.FRENCH_FRIES), R.drawable.sup_item_fries, null));
            items.add(new GameItem(context.getString(R.string.ICE_CREAM), R.drawable.sup_item_ice_cream, null));
            items.add(new GameItem(context.getString(R.string.LEMONADE), R.drawable.sup_item_lemonade, null));
            items.add(new GameItem(context.getString(R.string.MILK), R.drawable.sup_item_milk, null));
            items.add(new GameItem(context.getString(R.string.PIZZA), R.drawable.sup_item_pizza, null));
            items.add(new GameItem(context.getString(R.string.SANDWICH), R.drawable.sup_item_sandwich, null));
        } else if (gameEnumString.equals("INTENT_EXTRA_STRING_COLORS")) {
            // Colors: 16 items, each shown with a balloon drawable of that color.
            items.add(new GameItem(context.getString(R.string.RED_COLOR), R.drawable.baloon_red, null));
            items.add(new GameItem(context.getString(R.string.GREEN_COLOR), R.drawable.baloon_green, null));
            items.add(new GameItem(context.getString(R.string.BLUE_COLOR), R.drawable.baloon_blue, null));
            items.add(new GameItem(context.getString(R.string.BLACK_COLOR), R.drawable.baloon_black, null));
            items.add(new GameItem(context.getString(R.string.WHITE_COLOR), R.drawable.baloon_white, null));
            items.add(new GameItem(context.getString(R.string.PINK_COLOR), R.drawable.baloon_pink, null));
            items.add(new GameItem(context.getString(R.string.LIGHT_GREEN_COLOR), R.drawable.baloon_light_green, null));
            items.add(new GameItem(context.getString(R.string.SKY_BLUE_COLOR), R.drawable.baloon_sky_blue, null));
            items.add(new GameItem(context.getString(R.string.YELLOW_COLOR), R.drawable.baloon_yellow, null));
            items.add(new GameItem(context.getString(R.string.BROWN_COLOR), R.drawable.baloon_brown, null));
            items.add(new GameItem(context.getString(R.string.GREY_COLOR), R.drawable.baloon_grey, null));
            items.add(new GameItem(context.getString(R.string.ORANGE_COLOR), R.drawable.baloon_orange, null));
            items.add(new GameItem(context.getString(R.string.PURPLE_COLOR), R.drawable.baloon_purple, null));
            items.add(new GameItem(context.getString(R.string.CYAN_COLOR), R.drawable.baloon_cyan, null));
            items.add(new GameItem(context.getString(R.string.MAGENTA_COLOR), R.drawable.baloon_magenta, null));
            items.add(new GameItem(context.getString(R.string.VIOLET_COLOR), R.drawable.baloon_violet, null));
        } else if (gameEnumString.equals("INTENT_EXTRA_STRING_INSTRUMENTS")) {
            // Instruments: 16 items, each with a single sound id.
            items.add(new GameItem(context.getString(R.string.BANJO), R.drawable.sup_item_banjo, new int[]{banjoId}));
            items.add(new GameItem(context.getString(R.string.BELL), R.drawable.sup_item_bell, new int[]{bellId}));
            items.add(new GameItem(context.getString(R.string.CELLO), R.drawable.sup_item_cello, new int[]{celloId}));
            items.add(new GameItem(context.getString(R.string.CONGO), R.drawable.sup_item_congo, new int[]{congoId}));
            items.add(new GameItem(context.getString(R.string.DRUMS), R.drawable.sup_item_drum, new int[]{drumId}));
            items.add(new GameItem(context.getString(R.string.FLUTE), R.drawable.sup_item_flute, new int[]{fluteId}));
            items.add(new GameItem(context.getString(R.string.GONG), R.drawable.sup_item_gong, new int[]{gongId}));
            items.add(new GameItem(context.getString(R.string.GUITAR), R.drawable.sup_item_guitar, new int[]{guitarId}));
            items.add(new GameItem(context.getString(R.string.HARMONICA), R.drawable.sup_item_harmonica, new int[]{harmonicaId}));
            items.add(new GameItem(context.getString(R.string.HARP), R.drawable.sup_item_harp, new int[]{harpId}));
            items.add(new GameItem(context.getString(R.string.HORN), R.drawable.sup_item_horn, new int[]{hornId}));
            items.add(new GameItem(context.getString(R.string.KEYBOARD), R.drawable.sup_item_keyboard, new int[]{keyboardId}));
            items.add(new GameItem(context.getString(R.string.PIANO), R.drawable.sup_item_piano, new int[]{pianoId}));
            items.add(new GameItem(context.getString(R.string.TRUMPET), R.drawable.sup_item_trumpet, new int[]{trumpetId}));
            items.add(new GameItem(context.getString(R.string.VIOLIN), R.drawable.sup_item_violin, new int[]{violinId}));
            items.add(new GameItem(context.getString(R.string.XYLOPHONE), R.drawable.sup_item_xylophone, new int[]{xylophoneId}));
        }
    }

    // True when the app runs under a package name other than the original one.
    public static boolean isRepackaged(Context argContext) {
        // The package name is logged under the tag "paid", and only while debugEnabled is true.
        GameUtils.logDebug("paid","argContext.getPackageName() = "+argContext.getPackageName());

        // Compares the whole package name exactly, so any different name, including the same name
        // with a suffix such as .debug, returns true.
        return (!argContext.getPackageName().equals("com.dortevan.shreyak.babygames"));
    }

    /**
     * Writes native heap and Java runtime memory figures in megabytes to the warning log; it
     * returns at once unless debugEnabled is set.
     */
    public static void logMemoryUsage() {

        if(!debugEnabled) return;

        // Dividing bytes by 1048576.0 (1024 times 1024) gives megabytes; the .0 forces floating
        // division, so 3670016 bytes becomes 3.5 rather than 3.
        double allocated = Debug.getNativeHeapAllocatedSize()/1048576.0;
        double available = Debug.getNativeHeapSize()/1048576.0;
        double free = Debug.getNativeHeapFreeSize()/1048576.0;

        // Setting both the minimum and maximum fraction digits to 2 prints every figure with
        // exactly two decimals, e.g. 3.5 as 3.50; grouping and the decimal separator come from the
        // default locale's pattern.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        Log.w("mem","debug. =================================");
        // Native heap line: allocated bytes, total native heap size, and the free part of it, all
        // from android.os.Debug.
        Log.w("mem","debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");

        // Java heap line: totalMemory is what the runtime holds now, maxMemory is the most it may
        // grow to, and freeMemory is the unused part of totalMemory.
        Log.w("mem","debug.memory: allocated: " + df.format(Runtime.getRuntime().totalMemory()/1048576.0) + "MB of " + df.format(Runtime.getRuntime().maxMemory()/1048576.0)+"MB (" + df.format(Runtime.getRuntime().freeMemory()/1048576.0) +"MB free)");

    }

    /**
     * Forwards to Log.w only while debugEnabled is true; each Log call in this class either goes
     * through here or checks the flag itself.
     */
    public static void logDebug(String tag, String msg) {
        if(debugEnabled){
            Log.w(tag, msg);
        }
    }

    /**
     * Opens a chooser to compose an issue report with a fixed recipient and subject.
     */
    public static void sendReportEmail(Context argContext) {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setType("message/rfc822");
        // ACTION_SENDTO with a bare mailto: Uri limits the matching apps to those that handle
        // mailto links; the recipient comes from EXTRA_EMAIL instead of the Uri.
        i.setData(Uri.parse("mailto:"));
        i.putExtra(Intent.EXTRA_EMAIL , new String[]{"support@example.com"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Report issue.");
        // Starting the chooser is the step that may fail, so it is the only part inside the try.
        try {
            Intent chooser = Intent.createChooser(i, "Send mail...");
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, where
            // startActivity would otherwise throw; EXCLUDE_FROM_RECENTS keeps the chooser's task
            // out of the recent apps list.
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            argContext.startActivity(chooser);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(argContext,"There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Debug-only toast, so nothing appears in normal runs. A null context returns before the flag
     * is read, and when the flag is on the message is also logged under the tag "TOASTED".
     */
    public static void showToast(Context context, String message) {
        if(context == null)
            return;
        if(debugEnabled) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            Log.w("TOASTED", message);
        }
    }
}
