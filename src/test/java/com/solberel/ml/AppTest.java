/*
 * Drives the intro activity and the lamp activity under Robolectric with synthetic touches and
 * direct onTimeUpdate calls, then checks views, sounds, vibrations, saved counters and toasts.
 * setUp routes every data source a MediaPlayer opens into mPlayed, so a test asks whether a raw
 * sound played by comparing against sound(id). The lamp helpers build on each other: startLamp
 * gives a resumed lamp screen, light holds the lamp past its threshold, and answer releases it and
 * lets the answer delay run out. save and prefs share the counter kept in the magicprefs
 * preferences.
 */
package com.solberel.ml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Filled in the order sounds are opened; JUnit makes a new instance for each test, so it
     * starts empty every time.
     */
    private final List<DataSource> mPlayed = new ArrayList<DataSource>();

    @Before
    public void setUp() {
        // Called whenever a shadowed player is given a data source; the MediaInfo gives a 100 ms
        // duration and no preparation delay, so every sound counts as playable.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            mPlayed.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // The static count of asked questions outlives any one activity, so it is zeroed here for
        // the lamp-screen test that expects 0 and then 15.
        FakeDB.sAskedQuestions = 0;
    }

    @Test
    public void introFadesInItsLinesOverTheFaintLamp() {
        StartApplication intro = Robolectric.buildActivity(StartApplication.class).create().get();
        for (int i = 0; i < 7; i++) {
            TextView line = (TextView) intro.findViewById(intro.mRes[i]);
            assertEquals(500 * i, line.getAnimation().getStartOffset());
            assertEquals(Color.WHITE, line.getCurrentTextColor());
            assertNotEquals(Typeface.DEFAULT, line.getTypeface());
        }
        String example = ((TextView) intro.findViewById(R.id.fifth)).getText().toString();
        // The example must read Questions could be like followed by quoted text of at least one
        // character ending in a question mark.
        assertTrue(example, example.matches("Questions could be like \".+\\?\""));
        assertEquals(30, intro.findViewById(R.id.ImageView01).getBackground().getAlpha());
        assertTrue(mPlayed.contains(sound(R.raw.intro)));
        assertEquals(AudioManager.STREAM_MUSIC, intro.getVolumeControlStream());
    }

    @Test
    public void releasingTheLampImageOrTheExampleOpensTheLamp() {
        for (int id : new int[] { R.id.ImageView01, R.id.fifth }) {
            StartApplication intro = Robolectric.buildActivity(StartApplication.class).setup().get();
            touch(intro.findViewById(id), MotionEvent.ACTION_DOWN);
            // Pressing alone starts nothing; the lamp screen opens only on release, together with
            // a 45 ms vibration.
            assertNull(shadowOf(intro).getNextStartedActivity());
            touch(intro.findViewById(id), MotionEvent.ACTION_UP);
            assertEquals(StartLamp.class.getName(),
                    shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
            assertEquals(45, vibrator().getMilliseconds());
        }
    }

    @Test
    public void lampScreenHidesTheAnswerAndSwitchesOnTheBonusPast199() {
        // With 199 saved answers, creating the screen asks no questions, while a launch with 200
        // saved leaves sAskedQuestions at 15.
        save(199);
        StartLamp lamp = Robolectric.buildActivity(StartLamp.class).create().get();
        assertEquals(1000, lamp.findViewById(R.id.lampbutton01).getAnimation().getDuration());
        TextView message = (TextView) lamp.findViewById(R.id.message);
        assertEquals(View.INVISIBLE, message.getVisibility());
        assertEquals(Color.WHITE, message.getCurrentTextColor());
        assertEquals(0, FakeDB.sAskedQuestions);
        save(200);
        startLamp();
        assertEquals(15, FakeDB.sAskedQuestions);
    }

    @Test
    public void holdingPastTheThresholdLightsTheLamp() {
        StartLamp lamp = startLamp();
        LampView view = (LampView) lamp.findViewById(R.id.lampbutton01);
        touch(view, MotionEvent.ACTION_DOWN);
        long held = 0;
        long step = 0;
        // Each pass holds the lamp 100 ms longer and the loop ends once zon has been opened, which
        // must take more than 2500 ms; each vibration is at least as long as the one before,
        // ending at 120 ms.
        while (!mPlayed.contains(sound(R.raw.zon))) {
            lamp.onTimeUpdate(100);
            held += 100;
            assertTrue(vibrator().getMilliseconds() >= step);
            step = vibrator().getMilliseconds();
        }
        assertTrue(held > 2500);
        assertEquals(120, step);
        // When zon plays the picture has not switched yet; one more 30 ms tick swaps mLamp to the
        // lit bitmap and vibrates for 40 ms.
        assertNotSame(view.mLampOn, view.mLamp);
        lamp.onTimeUpdate(30);
        assertSame(view.mLampOn, view.mLamp);
        assertEquals(40, vibrator().getMilliseconds());
    }

    @Test
    public void releasingEarlyShowsNothingAndStopsTheTimer() {
        StartLamp lamp = startLamp();
        touch(lamp.findViewById(R.id.lampbutton01), MotionEvent.ACTION_DOWN);
        lamp.onTimeUpdate(2000);
        touch(lamp.findViewById(R.id.lampbutton01), MotionEvent.ACTION_UP);
        // Idling 5 s runs everything posted for that span, so a delayed answer or a
        // still-repeating tick would show up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, lamp.findViewById(R.id.message).getVisibility());
        assertFalse(mPlayed.contains(sound(R.raw.zoff)));
        assertTimerStopped();
    }

    @Test
    public void leavingTheLampScreenWhileHoldingStopsTheTimer() {
        ActivityController<StartLamp> controller = Robolectric.buildActivity(StartLamp.class).setup();
        touch(controller.get().findViewById(R.id.lampbutton01), MotionEvent.ACTION_DOWN);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTimerStopped();
    }

    @Test
    public void releasingALitLampShowsAndPlaysAnAnswerAndLengthensLaterHolds() throws Exception {
        StartLamp lamp = startLamp();
        int minimum = pressTime("MIN_PRESS_TIME");
        int range = pressTime("RANDOM_PRESS_TIME_RANGE");
        TextView message = (TextView) lamp.findViewById(R.id.message);
        light(lamp);
        touch(lamp.findViewById(R.id.lampbutton01), MotionEvent.ACTION_UP);
        assertTrue(mPlayed.contains(sound(R.raw.zoff)));
        assertEquals(30, vibrator().getMilliseconds());
        int sounds = mPlayed.size();
        // The answer is still hidden after 600 ms and appears at 601 ms, together with exactly one
        // more sound.
        lamp.onTimeUpdate(600);
        assertEquals(View.INVISIBLE, message.getVisibility());
        lamp.onTimeUpdate(1);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertNotEquals("", message.getText().toString());
        assertEquals(sounds + 1, mPlayed.size());
        boolean answerSound = false;
        // Accepts any raw id from a1_silence_001 to b1_silence_108, counting on those resource ids
        // being consecutive.
        for (int id = R.raw.a1_silence_001; id <= R.raw.b1_silence_108; id++) {
            answerSound |= sound(id).equals(mPlayed.get(sounds));
        }
        assertTrue(answerSound);
        // Each answer lengthens later holds: the minimum press grows by 100 and the random range
        // by 400.
        assertEquals(minimum + 100, pressTime("MIN_PRESS_TIME"));
        assertEquals(range + 400, pressTime("RANDOM_PRESS_TIME_RANGE"));
    }

    @Test
    public void answersAreCountedAcrossLaunchesAndTheFiftiethIsThanked() {
        // Starting from 49, one answer makes 50 and brings a toast naming 50 questions; the next
        // launch reads 50 back, reaches 51 and shows no second toast.
        save(49);
        answer(startLamp());
        assertEquals(50, prefs().getInt("counter", 0));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("50 questions"));
        answer(startLamp());
        assertEquals(51, prefs().getInt("counter", 0));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Passes when nothing is queued, which Robolectric reports as a zero duration, or when the
     * next task lies more than 30 ms past the current uptime.
     */
    private void assertTimerStopped() {
        // the 30 ms timer would be due again by now
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        assertTrue(next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 30);
    }

    private StartLamp startLamp() {
        return Robolectric.buildActivity(StartLamp.class).setup().get();
    }

    private void light(StartLamp lamp) {
        touch(lamp.findViewById(R.id.lampbutton01), MotionEvent.ACTION_DOWN);
        // One huge tick passes any threshold and plays zon; the following 30 ms tick switches the
        // picture on, as in the holding test.
        lamp.onTimeUpdate(1000000);
        lamp.onTimeUpdate(30);
    }

    private void answer(StartLamp lamp) {
        light(lamp);
        touch(lamp.findViewById(R.id.lampbutton01), MotionEvent.ACTION_UP);
        lamp.onTimeUpdate(700);
    }

    private void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private DataSource sound(int id) {
        // DataSource equality compares this string, so a played sound matches only if it was
        // opened through this same resource URI with the numeric id.
        return DataSource.toDataSource("android.resource://com.solberel.ml/" + id);
    }

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("magicprefs", 0);
    }

    private void save(int counter) {
        prefs().edit().putInt("counter", counter).commit();
    }

    private int pressTime(String name) throws Exception {
        // The fields are private, hence setAccessible; getInt(null) works only because they are
        // static.
        Field field = StartLamp.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(null);
    }
}
