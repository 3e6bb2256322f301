package com.solberel.ml;

import android.content.Context;
import android.os.Vibrator;

/**
 * This class wraps up the vibration management.
 */
public class VibrationManager {

    public static boolean sVibrationEnabled = true;
    private int mLastStep = 0;

    /**
     * Constructor that makes sure we are properly setup
     *
     * @param context - get the vibration system service from this
     */
    public VibrationManager(Context context)
    {
        setup(context);
    }

    private static Vibrator sVibrator;

    public static void setup(Context context)
    {
        // Shared statically, so it is fetched once from the first context given.
        if (sVibrator == null)
        {
            sVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }


    public void vibrateForStep(int step)
    {
        // Vibrates only when the step changes; a repeated step stays silent. Duration grows with
        // step, e.g. step 3 gives 60 ms.
        if (mLastStep != step)
        {
            vibrate(step * 20);
            mLastStep = step;
        }
    }

    public static void vibrate(long[] pattern, int repeat)
    {
        if (sVibrationEnabled && sVibrator != null)
            sVibrator.vibrate(pattern, repeat);
    }

    public static void vibrate(long milliseconds)
    {
        if (sVibrationEnabled && sVibrator != null)
            sVibrator.vibrate(milliseconds);
    }
}
