/*
 * Shows the intro screen and leads to StartLamp. onCreate sets the layout, puts one of twelve
 * sample questions chosen at random into the fifth text view, dims the lamp image and fades in the
 * seven text views one after another, sets their font, then plays the intro sound. The lamp image
 * and the sample-question view carry this activity as touch listener, so lifting a finger on
 * either one vibrates and opens StartLamp.
 */
package com.solberel.ml;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class StartApplication extends Activity implements OnTouchListener {
	/**
	 * Seeded from the clock, so the sample question differs between launches.
	 */
	private Random mRandomizer = new Random(System.currentTimeMillis());
	/**
	 * The array order is the fade-in order, and every id must name a TextView in the start layout,
	 * because both loops over it cast to TextView.
	 */
	int[] mRes = { R.id.intro, R.id.first, R.id.second, R.id.third,
			R.id.fourth, R.id.fifth, R.id.sixth };
	private ArrayList<String> mList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the other setup calls, since they all look up views in this layout.
		setContentView(R.layout.start);
		setupTips();
		startupAnimation(mRes);
		setFontAndTouch(mRes);
		VibrationManager.setup(this);

		try {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
		}

		StartLamp.playMPSound(this, R.raw.intro);
	}

	private void setupTips() {
		mList.add("Should I go on vacation?");
		mList.add("Should I ask her/him out?");
		mList.add("Will I be rich?");
		mList.add("Should I go out tonight?");
		mList.add("Should we see a movie?");
		mList.add("Will I ever be a rockstar?");
		mList.add("Is my new career the right one?");
		mList.add("Will I get free drinks tonight?");
		mList.add("Will I get a job soon?");
		mList.add("Will I get abducted by Aliens?");
		mList.add("Should I pursue my dreams?");
		mList.add("Does he/she still love me?");
		// nextInt(size) gives an index from 0 to 11 for the twelve entries above.
		int pos = mRandomizer.nextInt(mList.size());
		String tip = mList.get(pos);
		// Only this view and the lamp image get the touch listener; the other text views ignore
		// touches.
		TextView view = (TextView) findViewById(R.id.fifth);
		view.setOnTouchListener(this);
		view.setText("Questions could be like \"" + tip + "\"");
	}

	/**
	 * Set the intro font and white text color.
	 */
	private void setFontAndTouch(int[] res) {
		for (int id : res) {
			TextView view = (TextView) findViewById(id);
			Typeface font = Typeface.createFromAsset(getAssets(),
					"fonts/intro.ttf");
			view.setTypeface(font);
			view.setTextColor(Color.WHITE);
		}
	}

	private void startupAnimation(int[] res) {
		try {
			ImageView imgView = (ImageView) findViewById(R.id.ImageView01);
			imgView.setOnTouchListener(this);
			Drawable lamp = getResources().getDrawable(R.drawable.lamp_off);
			Drawable mutableLamp = lamp.mutate();
			// An alpha of 30 out of 255 draws the lamp faint on the intro screen.
			mutableLamp.setAlpha(30);
			imgView.setBackgroundDrawable(mutableLamp);

		} catch (Exception e) {
			// A failure here is only printed, so the text fade-ins below still run.
			e.printStackTrace();
		}

		long counter = 0;
		for (int id : res) {
			TextView view = (TextView) findViewById(id);
			Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			// Each view starts 500 later than the one before. The first starts at 0 and the
			// seventh at 3000, so with a 700 duration the last one is fully shown at 3700.
			fadeIn.setStartOffset(500 * counter);
			fadeIn.setDuration(700);
			view.startAnimation(fadeIn);
			counter++;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for ACTION_DOWN keeps the gesture's later events, including ACTION_UP,
		// coming to this listener; other actions such as moves return false.
		boolean ret = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// do nothing
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			VibrationManager.vibrate(45);
			// Each finger lift starts a new StartLamp, so repeated taps can open it more than
			// once.
			Intent i = new Intent(this, StartLamp.class);
			startActivity(i);
		} else {
			ret = false;
		}
		return ret;
	}

}
