package com.solberel.ml;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Draws one of two lamp bitmaps, stretched to the view size, on black, and can shift it by a
 * random offset.
 */
public class LampView extends View {
    Bitmap mLamp;
    Bitmap mLampOn;
    Bitmap mLampOff;
    Resources mAppResource;
    private Random mRandomizer = new Random(System.currentTimeMillis());
    private int mWiggleX = 0;
    private int mWiggleY = 0;
    private int mXPos = 0;
    private int mYPos = 0;
    
    public LampView (Context context) {
        super(context);
        mAppResource = context.getApplicationContext().getResources();
    }

    public LampView (Context context, AttributeSet attrs) {
        super(context, attrs);
        mAppResource = context.getApplicationContext().getResources();
    }

    public LampView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        mAppResource = context.getApplicationContext().getResources();
    }	

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mLamp refers to the same bitmap as mLampOn or mLampOff, so all of them are released
        // before new ones are decoded for the new size.
        if (mLamp != null)
            mLamp.recycle();
        if (mLampOn != null) {
            mLampOn.recycle();
        }
        if (mLampOff != null) {
            mLampOff.recycle();
        }
        Bitmap orgOn = BitmapFactory.decodeResource(mAppResource, R.drawable.lamp_on);
        Bitmap orgOff = BitmapFactory.decodeResource(mAppResource, R.drawable.lamp_off);
        // Only the scaled copies are kept; the full-size decodes are released right away, unless
        // the view is the image's size and the scaling handed back the decode itself.
        mLampOn = scaleImage(orgOn, w, h);
        if (orgOn != mLampOn)
            orgOn.recycle();
        mLampOff = scaleImage(orgOff, w, h);
        if (orgOff != mLampOff)
            orgOff.recycle();
        // After every resize the lamp shows as off.
        mLamp = mLampOff;
    }

    /**
     * Each axis is stretched on its own, so the aspect ratio is not kept. A 200x400 image going
     * into a 100x100 view scales by 0.5 and 0.25.
     */
    private Bitmap scaleImage(Bitmap org, float newWidth, float newHeight) {
        int oldWidth = org.getWidth();
        int oldHeight = org.getHeight();
        // calculate the scale 
        float scaleWidth = newWidth / oldWidth;
        float scaleHeight = newHeight / oldHeight;
        // createa matrix for the manipulation
        Matrix m = new Matrix();
        // resize bitmap
        m.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        Bitmap newBitmap = Bitmap.createBitmap(org, 0, 0, oldWidth, oldHeight, m, true);
        return newBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /* every time onDraw is called, reset the background to black */
        canvas.drawColor(Color.BLACK);
        if (mLamp != null) {
            /* draw the lamp shifted by the mXPos, mYPos offset */
            canvas.drawBitmap(mLamp, mXPos, mYPos, null);
        }
        super.onDraw(canvas);
    }

    /**
     * This also recentres a wiggled lamp. Before the first size change both bitmaps are null, so
     * only black is drawn.
     */
    public void setLampOn(boolean on) {
        resetWiggle();
        if (on) {
            mLamp = mLampOn;
        }
        else {
            mLamp = mLampOff;
        }
        invalidate();
    }

    /**
     * step must be at least 1, or nextInt throws. Each offset falls between -(step-1) and step-1,
     * so a step of 5 moves up to 4 pixels either way.
     */
    public void wiggleScreen(int step) {
        /* reset the previous wiggle movement */
        resetWiggle();
        int xWiggle, yWiggle;
        xWiggle = mRandomizer.nextInt(step);
        yWiggle = mRandomizer.nextInt(step);
        if (mRandomizer.nextInt(2) == 0) {
            xWiggle = -xWiggle;
        }
        mWiggleX = xWiggle;
        if (mRandomizer.nextInt(2) == 0) {
            yWiggle = -yWiggle;
        }
        mWiggleY = yWiggle;
        offsetScreen(mWiggleX, mWiggleY);
        invalidate();
    }

    /* sets the offset used by onDraw to move the screen */
    private void offsetScreen(int x, int y) {
        mXPos = x;
        mYPos = y;
    }

    private void resetWiggle() {
        mXPos = 0;
        mYPos = 0;
    }

    public void resetLamp() {
        resetWiggle();
        invalidate();
    }
}
