/*
 * Runs an egg-opening game screen: eight coloured eggs hop in a staggered loop, and tapping one
 * shows a big egg in the same colour and reveals a random item of the chosen category. The item
 * appears with its picture and upper-cased name, the name is spoken, and its small image is placed
 * in a free slot. The category from the launching intent picks the layout, the sounds loaded and
 * the item list. The jump loop runs in separate runnable and listener classes that read this
 * activity's mood, delay and suspension fields and post their work on uiHandler, so clearing that
 * handler stops it. Timers switch from excited jumping to music and calm jumping, and a finger
 * hint repeats until an egg is tapped.
 */
package com.dortevan.shreyak.babygames;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dortevan.shreyak.babygames.MUtils.GameItem;
import com.dortevan.shreyak.babygames.MUtils.GameUtils;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import static com.dortevan.shreyak.babygames.MUtils.GameUtils.*;

/**
 * Acts as its own Unity Ads initialisation listener, so onInitializationComplete below runs after
 * the UnityAds.initialize call at the end of onCreate.
 */
public class ActivityOpenEggs extends AppCompatActivity implements IUnityAdsInitializationListener {

    /**
     * Static, so it outlives one screen; onCreate overwrites it from the saved preference before
     * deciding whether to initialise ads.
     */
    public static boolean adShownThisSession = false;

    public ImageView egg1;
    public ImageView egg2;
    public ImageView egg3;
    public ImageView egg4;
    public ImageView egg5;
    public ImageView egg6;
    public ImageView egg7;
    public ImageView egg8;
    public ImageView resetButton;
    public ImageView supAnimal1;
    public ImageView supAnimal2;
    public ImageView supAnimal3;
    public ImageView supAnimal4;
    public ImageView supAnimal5;
    public ImageView supAnimal6;
    public ImageView supAnimal7;
    public ImageView supAnimal8;
    public ImageView surpriseItemImage;
    public TextView surpriseItemText;
    public ImageView fingerIndicator;
    public ImageView highlightGlow;

    public ImageView brideBottom;
    public ImageView brideTop;
    public ImageView brideTopNoEyes;
    public ImageView brideMouth;
    public ImageView brideRearBottom;

    /**
     * Carries every pending jump task for all eggs, so removeCallbacksAndMessages(null) on it is
     * how jumping is paused or restarted. It must exist before the first setMood call.
     */
    public Handler uiHandler;
    /**
     * Replaced by each showFingerHint call, so hideFinger can only cancel what the most recent
     * handler holds.
     */
    public Handler hintHandler;
    public SoundPool soundPool;
    public MediaPlayer backgroundMusic;
    public ImageView sunRays;
    public AnimationDrawable sunAnimation;
    public TextToSpeech tts;
    public GameItem surpriseItem;

    public float x = 0.0f;
    public float y = 0.0f;

    public List<ImageView> supAnimalViews = new ArrayList<>();

    /**
     * While true, a finished landing animation posts no next jump, so each egg's loop ends after
     * its current hop. setMood sets it false for CALM and SUPER_EXCITED.
     */
    public boolean idleSuspended = true;
    /**
     * Milliseconds between the first jumps of neighbouring eggs; mJumpMaxDelay is the exclusive
     * upper bound of the random pause before each later jump.
     */
    public int mJumpDelayStep = 95;
    public int mJumpMaxDelay = 95;

    /**
     * Read by EggJumper every time it runs, to choose high or low jump animations.
     */
    public EggMood mood = EggMood.STOPPED;

    /**
     * Index i holds the colour of egg i+1. revealEgg indexes eggBottom, eggTopEyes and
     * eggTopNoEyes with eggNumber - 1, so the three arrays must keep the same colour order and
     * eight entries each.
     */
    public int[] eggBottom = new int[]{
            R.drawable.egg_bottom_yellow,
            R.drawable.egg_bottom_pink,
            R.drawable.egg_bottom_red,
            R.drawable.egg_bottom_purple,
            R.drawable.egg_bottom_blue,
            R.drawable.egg_bottom_black,
            R.drawable.egg_bottom_green,
            R.drawable.egg_bottom_orange};

    public int[] eggTopEyes = new int[]{
            R.drawable.egg_top_eyes_yellow,
            R.drawable.egg_top_eyes_pink,
            R.drawable.egg_top_eyes_red,
            R.drawable.egg_top_eyes_purple,
            R.drawable.egg_top_eyes_blue,
            R.drawable.egg_top_eyes_black,
            R.drawable.egg_top_eyes_green,
            R.drawable.egg_top_eyes_orange};

    public int[] eggTopNoEyes = new int[]{
            R.drawable.egg_top_no_eyes_yellow,
            R.drawable.egg_top_no_eyes_pink,
            R.drawable.egg_top_no_eyes_red,
            R.drawable.egg_top_no_eyes_purple,
            R.drawable.egg_top_no_eyes_blue,
            R.drawable.egg_top_no_eyes_black,
            R.drawable.egg_top_no_eyes_green,
            R.drawable.egg_top_no_eyes_orange};

    public int eggStage;
    public List<ImageView> eggViews = new ArrayList<>();
    /**
     * Set by the 6 s timer. From then on onResume starts the music again.
     */
    public boolean pendingPlay = false;
    /**
     * Cleared in onPause and set in onResume; playBoing and playBackgroundMusic do nothing while
     * it is false.
     */
    public boolean isResumed = true;
    /**
     * Overwritten in onCreate by the intent extra when it is present. Opened from the launcher,
     * without the extra, the screen keeps this category.
     */
    public String category = "INTENT_EXTRA_STRING_ANIMALS";
    /**
     * Counts calls of finishAfterDelay.
     */
    public int exitCount = 0;
    public boolean flag = true;

    /**
     * Plays the short boing once at half volume and normal rate, but only while the screen is
     * resumed and the pool still exists. onDestroy nulls the pool, so a late jump callback finds
     * null and stays silent. A failure to play is logged, not thrown.
     */
    public static void playBoing(ActivityOpenEggs activity) {
        if (activity.isResumed) {
            SoundPool soundPool = activity.soundPool;
            if (soundPool != null) {
                try {
                    soundPool.play(boingId, 0.5f, 0.5f, 1, 0, 1f);
                } catch (Exception e) {
                    e.printStackTrace();
                    logDebug("err", e.getMessage());
                }
            }
        }
    }

    /**
     * SUPER_EXCITED and CALM run the jump loop with different timing and jump heights; STOPPED
     * fires one low jump per egg and leaves the loop suspended.
     */
    public enum EggMood {
        SUPER_EXCITED,
        CALM,
        STOPPED
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the presence of the extra is checked; its value then drives the layout, the sounds
        // loaded and the item list.
        if (getIntent().hasExtra("INTENT_EXTRA_ACCESS_STRING"))
            category = getIntent().getStringExtra("INTENT_EXTRA_ACCESS_STRING");
        // When 'OPEN-EGGS' launched from VEHICLES menu, load cityscape.
        if (category.equals("INTENT_EXTRA_STRING_VEHICLES")) {
            setContentView(R.layout.activity_open_eggs_city);
        } else if (category.equals("INTENT_EXTRA_STRING_FOODNDRINK") || category.equals("INTENT_EXTRA_STRING_COLORS")) {
            // FOODNDRINK and COLORS share the home layout; these two categories also skip the sun
            // rays view and its rotation further down.
            setContentView(R.layout.activity_open_eggs_home);
        } else {
            setContentView(R.layout.activity_open_eggs);
        }
        // Hides the navigation and status bars; sticky immersive mode lets a swipe show them
        // briefly without leaving fullscreen. onResume sets the same flags again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Init Sounds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            soundPool = new SoundPool.Builder().setMaxStreams(15).build();
        else
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        // API 21 and later get a pool of up to 15 streams; older versions use the deprecated
        // constructor with 10 streams on the music stream. The ids go into static fields from
        // GameUtils. The five sounds here load in every category, and the blocks below add only
        // the current category's sounds, so ids of other categories keep whatever value they
        // already hold.
        boingId = soundPool.load(this, R.raw.boing_short, 1);
        eggTease1Id = soundPool.load(this, R.raw.egg_tease_1, 1);
        eggTease2Id = soundPool.load(this, R.raw.egg_tease_2, 1);
        tadaSurpriseId = soundPool.load(this, R.raw.tada_surprise, 1);
        eggPickId = soundPool.load(this, R.raw.egg_pick, 1);
        if (category.equals("INTENT_EXTRA_STRING_ANIMALS")) {

            birdId = soundPool.load(this, R.raw.bird_squeak, 1);
            catId = soundPool.load(this, R.raw.cat_meow, 1);
            chickenId = soundPool.load(this, R.raw.chicken_kukudo, 1);
            cowId = soundPool.load(this, R.raw.cow_moo, 1);
            dogId = soundPool.load(this, R.raw.dog_bark, 1);
            frogId = soundPool.load(this, R.raw.frog_croaking, 1);
            horseId = soundPool.load(this, R.raw.horse_neig, 1);
            monkeyId1 = soundPool.load(this, R.raw.monkey_keke_1, 1);
            monkeyId2 = soundPool.load(this, R.raw.monkey_keke_2, 1);
            monkeyId3 = soundPool.load(this, R.raw.monkey_keke_3, 1);
            pigId = soundPool.load(this, R.raw.pig_oink_cut, 1);

            babyId1 = soundPool.load(this, R.raw.baby_1, 1);
            babyId2 = soundPool.load(this, R.raw.baby_2, 1);
            babyId3 = soundPool.load(this, R.raw.baby_3, 1);
            bearId = soundPool.load(this, R.raw.bear_1, 1);
            camelId = soundPool.load(this, R.raw.cammel_1, 1);
            donkeyId = soundPool.load(this, R.raw.donkey_1, 1);
            duckId = soundPool.load(this, R.raw.duck_1, 1);
            eagleId = soundPool.load(this, R.raw.eagle_1, 1);
            elephantId = soundPool.load(this, R.raw.elephant_1, 1);
            lionId = soundPool.load(this, R.raw.lion_1, 1);
            owlId = soundPool.load(this, R.raw.owl_1, 1);
            sheepId = soundPool.load(this, R.raw.sheep_1, 1);
            snakeId = soundPool.load(this, R.raw.snake_1, 1);
            wolfId = soundPool.load(this, R.raw.wolf_1, 1);

        } else if (category.equals("INTENT_EXTRA_STRING_VEHICLES")) {
            ambulanceId = soundPool.load(this, R.raw.ambulance_1, 1);
            broomPart1Id = soundPool.load(this, R.raw.witch_1, 1);
            broomPart2Id = soundPool.load(this, R.raw.witch_2, 1);
            broomPart3Id = soundPool.load(this, R.raw.witch_3, 1);
            broomPart4Id = soundPool.load(this, R.raw.witch_4, 1);
            broomPart5Id = soundPool.load(this, R.raw.witch_5, 1);
            busId = soundPool.load(this, R.raw.bus_1, 1);
            carId = soundPool.load(this, R.raw.car_1, 1);
            helicopterId = soundPool.load(this, R.raw.helecopter_5, 1);
            bikeId = soundPool.load(this, R.raw.bike_ring_1, 1);

            hotAirBalloonId = soundPool.load(this, R.raw.hot_air_baloon_1, 1);
            fighterPlaneId = soundPool.load(this, R.raw.plane_fighter_1, 1);
            motorBikeId = soundPool.load(this, R.raw.motor_bike_1, 1);
            parachuteId = soundPool.load(this, R.raw.parachute_1, 1);
            aeroplaneId = soundPool.load(this, R.raw.jet_pessanger_1, 1);
            policeCarId = soundPool.load(this, R.raw.police_1, 1);
            scooterId = soundPool.load(this, R.raw.scooter_1, 1);
            spaceShipId = soundPool.load(this, R.raw.space_ship_1, 1);
            tractorId = soundPool.load(this, R.raw.tractor_1, 1);
            ufoId = soundPool.load(this, R.raw.ufo_1, 1);
        } else if (category.equals("INTENT_EXTRA_STRING_INSTRUMENTS")) {

            banjoId = soundPool.load(this, R.raw.banjo, 1);
            bellId = soundPool.load(this, R.raw.bell, 1);
            celloId = soundPool.load(this, R.raw.cello, 1);
            congoId = soundPool.load(this, R.raw.congo, 1);
            drumId = soundPool.load(this, R.raw.drums, 1);
            fluteId = soundPool.load(this, R.raw.flute, 1);
            gongId = soundPool.load(this, R.raw.gong, 1);
            guitarId = soundPool.load(this, R.raw.guitar, 1);
            harmonicaId = soundPool.load(this, R.raw.harmonica, 1);
            harpId = soundPool.load(this, R.raw.harp, 1);
            hornId = soundPool.load(this, R.raw.horn, 1);
            keyboardId = soundPool.load(this, R.raw.keyboard, 1);
            pianoId = soundPool.load(this, R.raw.piano, 1);
            trumpetId = soundPool.load(this, R.raw.trumpet, 1);
            violinId = soundPool.load(this, R.raw.violin, 1);
            xylophoneId = soundPool.load(this, R.raw.xylophone, 1);

        }
        // The sound ids are assigned, so this screen's own category can be loaded.
        loadItems(this, category);
        // MediaPlayer.create returns null when the resource cannot be prepared;
        // playBackgroundMusic tries to create it again in that case.
        backgroundMusic = MediaPlayer.create(this, R.raw.background_music);
        // Load vars
        egg1 = findViewById(R.id.iv_egg_1);
        egg2 = findViewById(R.id.iv_egg_2);
        egg3 = findViewById(R.id.iv_egg_3);
        egg4 = findViewById(R.id.iv_egg_4);
        egg5 = findViewById(R.id.iv_egg_5);
        egg6 = findViewById(R.id.iv_egg_6);
        egg7 = findViewById(R.id.iv_egg_7);
        egg8 = findViewById(R.id.iv_egg_8);
        eggViews.add(egg1);
        eggViews.add(egg2);
        eggViews.add(egg3);
        eggViews.add(egg4);
        eggViews.add(egg5);
        eggViews.add(egg6);
        eggViews.add(egg7);
        eggViews.add(egg8);

        resetButton = findViewById(R.id.iv_reset_button);
        supAnimal1 = findViewById(R.id.iv_sup_animal_1);
        supAnimal2 = findViewById(R.id.iv_sup_animal_2);
        supAnimal3 = findViewById(R.id.iv_sup_animal_3);
        supAnimal4 = findViewById(R.id.iv_sup_animal_4);
        supAnimal5 = findViewById(R.id.iv_sup_animal_5);
        supAnimal6 = findViewById(R.id.iv_sup_animal_6);
        supAnimal7 = findViewById(R.id.iv_sup_animal_7);
        supAnimal8 = findViewById(R.id.iv_sup_animal_8);
        // Slot order matters: getFreeSupAnimal treats indexes 0 to 3 as the flying-vehicle slots
        // and 4 onward as the rest.
        supAnimalViews.add(supAnimal1);
        supAnimalViews.add(supAnimal2);
        supAnimalViews.add(supAnimal3);
        supAnimalViews.add(supAnimal4);
        supAnimalViews.add(supAnimal5);
        supAnimalViews.add(supAnimal6);
        supAnimalViews.add(supAnimal7);
        supAnimalViews.add(supAnimal8);
        brideBottom = findViewById(R.id.iv_bride_bottom);
        brideTop = findViewById(R.id.iv_bride_top);
        brideTopNoEyes = findViewById(R.id.iv_bride_top_woEyes);
        brideMouth = findViewById(R.id.iv_bride_mouth);
        brideRearBottom = findViewById(R.id.iv_bride_rear_bottom);
        surpriseItemImage = findViewById(R.id.iv_surprize_item);
        surpriseItemText = findViewById(R.id.tv_surprize_item_text);
        highlightGlow = findViewById(R.id.iv_highlight_glow);
        fingerIndicator = findViewById(R.id.iv_finger_indicator);
        if (!category.equals("INTENT_EXTRA_STRING_FOODNDRINK") && !category.equals("INTENT_EXTRA_STRING_COLORS"))
            sunRays = findViewById(R.id.iv_sun_rays);

        // Must exist before setMood, which clears it and posts to it.
        uiHandler = new Handler();

        // Starts the fast, high jumping at once; the 6 s and 8 s timers below change it.
        setMood(EggMood.SUPER_EXCITED);

        setEggClickListeners();

        // Each tap leaves the screen through finishAfterDelay.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAfterDelay(ActivityOpenEggs.this);
            }
        });

        // Created on the application context. The language is set to US English only when the
        // engine reports success; otherwise it keeps its default. onDestroy shuts it down.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.US);
                }
            }
        });

        // Same category test as the sunRays lookup above, so sunRays is set whenever this block
        // runs. The rotation repeats without end.
        if (!category.equals("INTENT_EXTRA_STRING_FOODNDRINK") && !category.equals("INTENT_EXTRA_STRING_COLORS")) {
            Animation rotate = AnimationUtils.loadAnimation(ActivityOpenEggs.this, R.anim.rotate_infinitely);
            rotate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // On each repeat there is a 1 in 128 chance to swap the rays for a looping
                    // two-frame animation: one of the two cloud images picked at random, then the
                    // sun, 1000 ms each. Every hit builds a fresh AnimationDrawable, so the cloud
                    // image can change on a later hit.
                    if (new Random().nextInt(128) == 4) {
                        sunAnimation = new AnimationDrawable();
                        int[] clouds = new int[2];
                        clouds[0] = R.drawable.clouds_1;
                        clouds[1] = R.drawable.clouds_2;
                        int cloudResId = clouds[new Random().nextInt(clouds.length)];

                        sunAnimation.addFrame(getResources().getDrawable(cloudResId), 1000);
                        sunAnimation.addFrame(getResources().getDrawable(R.drawable.sun), 1000);
                        sunAnimation.setOneShot(false);
                        sunRays.setImageDrawable(sunAnimation);
                        sunAnimation.start();
                    }
                }
            });
            sunRays.startAnimation(rotate);
        }

        // At 6 s, jumping stops and pending jump tasks are dropped before the music starts. At 8
        // s, setMood(CALM) restarts the loop with calm timing, so there is a 2 s pause. Neither
        // runs once the screen is destroyed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed())
                    return;
                idleSuspended = true;
                uiHandler.removeCallbacksAndMessages(null);
                pendingPlay = true;
                playBackgroundMusic();
            }
        }, 6000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed())
                    return;
                setMood(EggMood.CALM);
            }
        }, 8000);


        if (GameUtils.debugEnabled) {
            GameUtils.logDebug("Mem", "maxMemory:" + Runtime.getRuntime().maxMemory());
            GameUtils.logMemoryUsage();
        }

        // The first hint shows after 9111 ms; the end of each hint schedules the next one 4000 ms
        // later.
        showFingerHint(9111);

        // Reads the flag from private preferences. When it is false or missing, Unity Ads is
        // initialised and this activity receives the result.
        adShownThisSession = getSharedPreferences("BABY_PREFS_SHK", MODE_PRIVATE).getBoolean("PREFF_AD_SHOWN_THIS_SESSION", false);
        if (!adShownThisSession) {
            // Initialize Unity Ads
            UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", false, this);
        }
    }

    /**
     * Both branches finish the screen at once, and another finish call is posted for 2500 ms
     * later, which logs before it runs. The counter rises on every call.
     */
    public static void finishAfterDelay(final ActivityOpenEggs activity) {
        activity.exitCount++;

        if (activity.exitCount > 1) {
            activity.finish();
        } else {
            activity.finish();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                logDebug("finish", "real finish");
                activity.finish();
            }
        }, 2500);
    }

    /**
     * QUEUE_FLUSH drops any speech still queued, so a quick second reveal cuts off the previous
     * name. API 21 and later use the four-argument form, older versions the deprecated
     * three-argument one.
     */
    @SuppressWarnings("deprecation")
    public static void speak(ActivityOpenEggs activity, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        else
            activity.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Returns a random index among candidate slots whose view is not visible, or -1 when every
     * candidate is visible. Outside VEHICLES, every slot from 0 to size - 1 is a candidate. It
     * reads surpriseItem, so revealEgg must set that first.
     */
    public final int getFreeSupAnimal() {
        List<Integer> freeNumbers = new ArrayList<>();
        int maxLimit = supAnimalViews.size();
        int startFrom = 0;
        // Flying vehicles take the first four slots, all other vehicles the remaining ones.
        if(category.equals("INTENT_EXTRA_STRING_VEHICLES")) {
            String itemName = surpriseItem.name;
            String[] flyingVehicles = new String[8];
            flyingVehicles[0] = getString(R.string.BROOM);
            flyingVehicles[1] = getString(R.string.HELICOPTER);
            flyingVehicles[2] = getString(R.string.HOT_AIR_BALLOON);
            flyingVehicles[3] = getString(R.string.FIGHTER_PLANE);
            flyingVehicles[4] = getString(R.string.PARACHUTE);
            flyingVehicles[5] = getString(R.string.AEROPLANE);
            flyingVehicles[6] = getString(R.string.SPACESHIP);
            flyingVehicles[7] = getString(R.string.U_F_O);


            // pendingNames comes from GameUtils and is filled with the eight flying-vehicle names
            // only while it is null. An item counts as flying when its name equals an entry
            // exactly. With eight slots, a helicopter may land in 0 to 3 and a car in 4 to 7.
            if (pendingNames == null)
                pendingNames = Arrays.asList(flyingVehicles);
            boolean isItemPending = false;
            for (String pendingName : pendingNames) {
                if (pendingName.equals(itemName)) {
                    isItemPending = true;
                    break;
                }
            }
            if (isItemPending)
                maxLimit = 4;
            else
                startFrom = 4;
        }
        for (int i = startFrom; i < maxLimit; i++) {
            if (supAnimalViews.get(i).getVisibility() != View.VISIBLE) {
                freeNumbers.add(i);
            }
        }

        if (freeNumbers.size() == 0)
            return -1;
        else
            return freeNumbers.get(new Random().nextInt(freeNumbers.size()));
    }

    /**
     * Handles a tap on egg eggNumber, 1 to 8. The steps run in this order: silence the hint, lock
     * every egg, show the big egg in the tapped colour, then pick and show the item. The name is
     * spoken at 600 ms, and at 1800 ms the small image is placed and the eggs are unlocked.
     */
    public static void revealEgg(final ActivityOpenEggs activity, final int eggNumber) {

        activity.hideFinger();

        logMemoryUsage();
        // Disable Eggs
        activity.egg1.setOnClickListener(null);
        // With the line above, all eight eggs lose their listeners, so no second tap can start
        // another reveal; setEggClickListeners restores them 1800 ms later.
        activity.egg2.setOnClickListener(null);
        activity.egg3.setOnClickListener(null);
        activity.egg4.setOnClickListener(null);
        activity.egg5.setOnClickListener(null);
        activity.egg6.setOnClickListener(null);
        activity.egg7.setOnClickListener(null);
        activity.egg8.setOnClickListener(null);

        // Play sound 'Tap!'
        activity.soundPool.play(eggPickId, 0.4f, 0.4f, 1, 0, 1f);

        // Reveal egg
        activity.brideBottom.setVisibility(View.VISIBLE);
        activity.brideBottom.setImageResource(activity.eggBottom[eggNumber - 1]);
        activity.brideTop.setVisibility(View.VISIBLE);
        activity.brideTop.setImageResource(activity.eggTopEyes[eggNumber - 1]);
        activity.brideMouth.setVisibility(View.VISIBLE);
        activity.brideMouth.setImageResource(R.drawable.egg_mouth_norm);
        // The eyeless top gets the tapped colour but stays hidden; nothing here shows it.
        activity.brideTopNoEyes.setVisibility(View.GONE);
        activity.brideTopNoEyes.setImageResource(activity.eggTopNoEyes[eggNumber - 1]);
        final Animation animRevealEgg = AnimationUtils.loadAnimation(activity, R.anim.intro_egg);
        final Animation animRevealEgg2 = AnimationUtils.loadAnimation(activity, R.anim.intro_egg);
        final Animation animRevealEgg3 = AnimationUtils.loadAnimation(activity, R.anim.intro_egg);
        activity.brideBottom.startAnimation(animRevealEgg);
        activity.brideTop.startAnimation(animRevealEgg2);
        activity.brideMouth.startAnimation(animRevealEgg3);
        activity.eggStage = 2;
        // Calc. random surprise item.
        if (getItems(activity, activity.category).size() < 1) {
            // Reached when getItems returns an empty list for the category, so the list is loaded
            // again before an index is drawn.
            loadItems(activity, activity.category);
        }
        int randomIndex = 0;
        // These five categories draw a random index below the list size; VEHICLES and any other
        // category always take index 0, the first entry.
        if (activity.category.equals("INTENT_EXTRA_STRING_ANIMALS") || activity.category.equals("INTENT_EXTRA_STRING_FRUITS")
                || activity.category.equals("INTENT_EXTRA_STRING_FOODNDRINK") || activity.category.equals("INTENT_EXTRA_STRING_COLORS")
                || activity.category.equals("INTENT_EXTRA_STRING_INSTRUMENTS")) {
            int maxAnimalCount = getItems(activity, activity.category).size();
            randomIndex = new Random().nextInt(maxAnimalCount);
        }
        activity.surpriseItem = getItems(activity, activity.category).get(randomIndex);
        // The chosen index is also removed from the static items list in GameUtils, but only when
        // that list is long enough to hold it.
        if (items != null && items.size() > randomIndex)
            items.remove(randomIndex);
        activity.surpriseItemImage.setImageResource(activity.surpriseItem.imageResId);
        // Upper-casing with the US locale keeps the caption independent of the device language.
        activity.surpriseItemText.setText(activity.surpriseItem.name.toUpperCase(Locale.US));
        // The 600 ms delay lets the egg intro animation begin before the name is spoken.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Plays item name
                speak(activity, activity.surpriseItem.name);
            }
        }, 600);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A result of -1 means no candidate slot is free, so no image is added, but the
                // eggs are still unlocked below.
                int supAnimalNumber = activity.getFreeSupAnimal();
                if (supAnimalNumber != -1) {
                    int posId;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // In a right-to-left layout the slot is mirrored: with eight views, slot 0
                        // becomes 7 and slot 3 becomes 4. Layout direction exists from API 17, so
                        // older devices use the slot unchanged.
                        if (activity.getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                            posId = (activity.supAnimalViews.size()) - (supAnimalNumber + 1);
                        else
                            posId = supAnimalNumber;
                    } else {
                        posId = supAnimalNumber;
                    }

                    activity.supAnimalViews.get(posId).setImageResource(activity.surpriseItem.digitalCharResId);
                    Animation animRevealSupAnimal1 = AnimationUtils.loadAnimation(activity, R.anim.intro_sup);
                    activity.supAnimalViews.get(posId).startAnimation(animRevealSupAnimal1);
                    // Making the view visible stops getFreeSupAnimal from offering this slot
                    // again.
                    activity.supAnimalViews.get(posId).setVisibility(View.VISIBLE);


                }
                // The eggs still shown take taps again.
                activity.setEggClickListeners();

            }
        }, 1800);


    }

    /**
     * Ends a running hint first, because its end schedules the next one, then cancels any pending
     * hint and returns the finger to its idle image, hidden.
     */
    public final void hideFinger() {
        if (fingerIndicator != null)
            fingerIndicator.clearAnimation();
        if (hintHandler != null) {
            hintHandler.removeCallbacksAndMessages(null);
        }
        if (fingerIndicator != null && fingerIndicator.getVisibility() == View.VISIBLE) {
            fingerIndicator.setImageResource(R.drawable.finger_idle_64);
            fingerIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Schedules one hint after delay ms on a new handler stored in hintHandler. The finger
     * switches to the pressed image when the guide animation starts.
     */
    public final void showFingerHint(long delay) {
        hintHandler = new Handler();
        hintHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view is looked up again if it is still null when the hint fires.
                if (fingerIndicator == null)
                    fingerIndicator = findViewById(R.id.iv_finger_indicator);
                fingerIndicator.setVisibility(View.VISIBLE);
                Animation animFinger = AnimationUtils.loadAnimation(ActivityOpenEggs.this, R.anim.guide_hand_move);
                fingerIndicator.setImageResource(R.drawable.finger_idle_64);
                animFinger.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        fingerIndicator.setImageResource(R.drawable.finger_press_64);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // This self-call is what makes the hint repeat every 4000 ms after each
                        // animation ends.
                        showFingerHint(4000);
                    }
                });
                fingerIndicator.startAnimation(animFinger);

            }
        }, delay);
    }

    /**
     * Each listener hides its egg before revealing, which also ends that egg's jump loop, because
     * the jump classes only animate visible views. A hidden egg keeps its listener but, being
     * gone, receives no taps. This runs at start and again after each reveal.
     */
    public final void setEggClickListeners() {
        egg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                egg1.setVisibility(View.GONE);
                revealEgg(ActivityOpenEggs.this, 1);
            }
        });
        egg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                egg2.setVisibility(View.GONE);
                revealEgg(ActivityOpenEggs.this, 2);
            }
        });
        egg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                egg3.setVisibility(View.GONE);
                revealEgg(ActivityOpenEggs.this, 3);
            }
        });
        egg4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                egg4.setVisibility(View.GONE);
                revealEgg(ActivityOpenEggs.this, 4);
            }
        });
        egg5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                egg5.setVisibility(View.GONE);
                revealEgg(ActivityOpenEggs.this, 5);
            }
        });
        egg6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                egg6.setVisibility(View.GONE);
                revealEgg(ActivityOpenEggs.this, 6);
            }
        });
        egg7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                egg7.setVisibility(View.GONE);
                revealEgg(ActivityOpenEggs.this, 7);
            }
        });
        egg8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                egg8.setVisibility(View.GONE);
                revealEgg(ActivityOpenEggs.this, 8);
            }
        });
    }

    /**
     * Does nothing when the player cannot be created, is already playing or the screen is paused.
     * The pause check stops the 6 s timer from starting music behind another screen. Otherwise the
     * music plays looping at half volume.
     */
    public final void playBackgroundMusic() {
        if (backgroundMusic == null) {
            backgroundMusic = MediaPlayer.create(this, R.raw.background_music);
        }
        if (backgroundMusic == null)
            return;
        if (backgroundMusic.isPlaying())
            return;
        if (!isResumed)
            return;

        backgroundMusic.setLooping(true);
        backgroundMusic.setVolume(0.5f, 0.5f);
        backgroundMusic.start();
    }

    /**
     * Clears every pending jump, sets the timing for the mood and posts one EggJumper per egg,
     * staggered by the step. SUPER_EXCITED: eggs start at 0, 85, ..., 595 ms, then pause 0 to 99
     * ms between jumps. CALM: starts at 0, 450, ..., 3150 ms, with pauses of 0 to 13999 ms.
     * STOPPED: all eight fire once at 0 and the loop stays suspended, so the end listener never
     * draws from a zero bound.
     */
    public final void setMood(EggMood mood) {
        idleSuspended = true;
        uiHandler.removeCallbacksAndMessages(null);
        switch (mood) {
            case CALM:
                this.mood = EggMood.CALM;
                mJumpDelayStep = 450;
                mJumpMaxDelay = 14000;
                idleSuspended = false;
                break;
            case SUPER_EXCITED:
                this.mood = EggMood.SUPER_EXCITED;
                mJumpDelayStep = 85;
                mJumpMaxDelay = 100;
                idleSuspended = false;
                break;
            case STOPPED:
                this.mood = EggMood.STOPPED;
                mJumpDelayStep = 0;
                mJumpMaxDelay = 0;
                idleSuspended = true;
                break;
        }
        scheduleJump(egg1, 0, mJumpMaxDelay);
        scheduleJump(egg2, mJumpDelayStep, mJumpMaxDelay);
        scheduleJump(egg3, mJumpDelayStep * 2, mJumpMaxDelay);
        scheduleJump(egg4, mJumpDelayStep * 3, mJumpMaxDelay);
        scheduleJump(egg5, mJumpDelayStep * 4, mJumpMaxDelay);
        scheduleJump(egg6, mJumpDelayStep * 5, mJumpMaxDelay);
        scheduleJump(egg7, mJumpDelayStep * 6, mJumpMaxDelay);
        scheduleJump(egg8, mJumpDelayStep * 7, mJumpMaxDelay);
    }

    /**
     * Posting on uiHandler means clearing that handler cancels the jump if it has not started yet.
     */
    public final void scheduleJump(View target, long delay, int maxDelay) {
        uiHandler.postDelayed(new EggJumper(this, target, maxDelay), delay);
    }

    /**
     * Clearing isResumed also silences playBoing and blocks playBackgroundMusic until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (backgroundMusic != null)
            backgroundMusic.pause();
        isResumed = false;
    }

    /**
     * The bar-hiding flags are set again because the system can clear them while the screen is
     * away.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Before the 6 s timer has set pendingPlay, music stays off here, and the timer starts it
        // instead.
        if (pendingPlay)
            playBackgroundMusic();
    }

    /**
     * The player is stopped only while playing, then reset and released. Both fields are nulled so
     * later callbacks find nothing to use. The jump loop and the finger hint stop, and the speech
     * engine is shut down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        idleSuspended = true;
        uiHandler.removeCallbacksAndMessages(null);
        hideFinger();
        tts.shutdown();
        if (backgroundMusic != null) {
            if (backgroundMusic.isPlaying())
                backgroundMusic.stop();
            backgroundMusic.reset();
            backgroundMusic.release();
            backgroundMusic = null;
        }
        // autoPause pauses all active streams before the pool is released.
        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Requests the rewardedVideo placement once initialisation succeeds; loadListener only logs
     * the outcome.
     */
    @Override
    public void onInitializationComplete() {
        UnityAds.load("rewardedVideo", loadListener);
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        Log.e("UnityAdsExample", "Unity Ads initialization failed with error: [" + error + "] " + message);
    }

    // Implement load and show listener interface
    public IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            Log.e("UnityAds", "onUnityAdsAdLoaded reached");
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
        }
    };

    public IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            Log.e("UnityAdsExample", "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            Log.v("UnityAdsExample", "onUnityAdsShowStart: " + placementId);
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            Log.v("UnityAdsExample", "onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: " + placementId);
        }
    };
}
