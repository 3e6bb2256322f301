package com.solberel.ml;

import android.os.Handler;

public class TimerUpdateManager implements Runnable {

    private StartLamp mCallback;
    private Handler mHandler;
    private long mDelay;
    private long mLastTime;

    /**
     * Constructor that let us inject all things we need
     *
     * @param handler an instance of a handler - which triggers the run action
     * @param callback where to call back with the elapsed time
     * @param delay in between timer updated, in milliseconds
     */
    TimerUpdateManager(Handler handler, StartLamp callback, long delay) {
        // setup base data
        mCallback = callback;
        mHandler = handler;
        mDelay = delay;

        // initiate the first timing point
        mLastTime = System.currentTimeMillis();
    }

    @Override
    public void run()
    {
        // Elapsed since the previous run or reset; with a 100 ms delay this reports roughly 100.
        long time = System.currentTimeMillis() - mLastTime;
        mLastTime = System.currentTimeMillis();
        // Reposts itself, so updates repeat every mDelay ms until removed from the handler.
        mHandler.postDelayed(this, mDelay);
        mCallback.onTimeUpdate(time);
    }

    public void reset()
    {
        mLastTime = System.currentTimeMillis();
    }
}
