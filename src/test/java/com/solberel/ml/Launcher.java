/*
 * Walks the app from its launcher intent through the intro and lamp screens, letting wall-clock
 * time and the main looper advance together, and reports what a user would see. After 4 s on the
 * intro it prints the labelled texts and saves a picture, taps the lamp image and starts whatever
 * activity that queued. It then holds the lamp until its bitmap becomes mLampOn, releases, and
 * prints the answer shown 1.7 s later.
 */
package com.solberel.ml;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as a user would, with Robolectric standing in for the phone; this class plays
 * only the host's and the finger's part. Not a test: run it with mvn -q test -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        // the phone can play every sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity declared for this package.
        Activity intro = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        pass(4000);
        printLines(intro.getWindow().getDecorView());
        picture(intro, "intro");

        touch(intro.findViewById(R.id.ImageView01), MotionEvent.ACTION_DOWN);
        touch(intro.findViewById(R.id.ImageView01), MotionEvent.ACTION_UP);
        Activity lamp = start(shadowOf(intro).getNextStartedActivity());
        pass(1000);
        picture(lamp, "lamp");

        LampView lampView = (LampView) lamp.findViewById(R.id.lampbutton01);
        touch(lampView, MotionEvent.ACTION_DOWN);
        System.out.println("Holding the lamp...");
        // Polled by identity every 30 ms; the loop ends only once the view swaps in its lit
        // bitmap.
        while (lampView.mLamp != lampView.mLampOn) {
            pass(30);
        }
        System.out.println("The lamp lights.");
        picture(lamp, "lamp-on");
        touch(lampView, MotionEvent.ACTION_UP);
        pass(1700);
        System.out.println("Answer: " + ((TextView) lamp.findViewById(R.id.message)).getText());
        picture(lamp, "answer");
    }

    private Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Starting " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets real time and the app's clock run on together. */
    private void pass(long ms) throws InterruptedException {
        // Rounds up to whole 30 ms steps: pass(1000) runs 34 steps, 1020 ms in all.
        for (long t = 0; t < ms; t += 30) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
    }

    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Times come from the current uptime and the point is the view's centre, so the view must
        // already be laid out.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    private void printLines(View view) {
        // Recurses through groups and prints only TextViews that carry an id.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printLines(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println("  " + ((TextView) view).getText());
        }
    }

    private void picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist; PNG ignores the quality 100.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/" + name + ".png");
    }
}
