/*
 * Runs a hold-to-light game on a LampView. A touch-down draws a random hold threshold and posts
 * mTimer to mHandler, and onTimeUpdate then advances a state machine by frameDelta. While the lamp
 * is held, the fraction of the threshold already reached sets a step from 1 to 6 that drives
 * vibration and the lamp wiggle; once the threshold is passed, the lamp lights with a sound.
 * Releasing after the threshold shows and plays a random FakeDB entry after a short wait, raises
 * the thresholds and saves a question count; releasing earlier only stops the timer. The touch
 * path and the timer path share mGenericTimer and mCurrentState.
 */
package com.solberel.ml;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class StartLamp extends Activity implements OnTouchListener {
	private static final int STATE_NONE = 0;
	private static final int STATE_PRESSED = 1;
	private static final int STATE_LAMP_ON = 2;
	private static final int STATE_SHOW_MESSAGE = 3;
	private static final int STATE_FINISHED = 4;

	private FakeDB mDB = new FakeDB();
	private Handler mHandler = new Handler();
	private VibrationManager mVibration;
	private TimerUpdateManager mTimer;
	private LampView mLamp;
	private TextView mMessage;
	/**
	 * Sums frameDelta during a hold and during the wait before an answer. It is reset on press and
	 * after an answer is shown.
	 */
	private long mGenericTimer = 0;

	/*
	 * Final time range will be MIN + Random(0, RANDOM_PRESS_TIME_RANGE); both
	 * values increase with every answer shown.
	 */
	private static int MIN_PRESS_TIME = 2500;
	/**
	 * Because both values are static, their growth lasts across new instances of this activity in
	 * the same process.
	 */
	private static int RANDOM_PRESS_TIME_RANGE = 2200;
	/**
	 * Drawn again on every press, so each hold needs a different length.
	 */
	private long PRESS_TIME_THRESHOLD = 0;

	private Random mRandomizer = new Random(System.currentTimeMillis());
	private int mCurrentState = STATE_NONE;
	private int mQuestionsAskedTotal = 0;

	Animation mFadeIn = new AlphaAnimation(0.0f, 1.0f);
	Animation mFadeOut = new AlphaAnimation(1.0f, 0.0f);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setup();
		int[] res = { R.id.message };
		setFont(res);
	}

	/**
	 * Set the title font and white text color.
	 */
	private void setFont(int[] res) {
		for (int id : res) {
			TextView view = (TextView) findViewById(id);
			Typeface font = Typeface.createFromAsset(getAssets(),
					"fonts/title.ttf");
			view.setTypeface(font);
			view.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Setup first time runtime variables.
	 */
	private void setup() {
		SharedPreferences settings = getSharedPreferences("magicprefs", 0);
		mQuestionsAskedTotal = settings.getInt("counter", 0);
		// Reaching 200 saved questions raises the static FakeDB.sAskedQuestions to
		// SECOND_THRESHOLD from the start of this screen.
		if (mQuestionsAskedTotal > 199) {
			FakeDB.sAskedQuestions = FakeDB.SECOND_THRESHOLD;
		}
		
		mFadeIn.setDuration(1000);
		mFadeOut.setDuration(300);

		mLamp = (LampView) findViewById(R.id.lampbutton01);
		mLamp.setOnTouchListener(this);
		mLamp.startAnimation(mFadeIn);

		mMessage = (TextView) findViewById(R.id.message);
		mMessage.setVisibility(View.INVISIBLE);
		mMessage.setTextColor(Color.WHITE);

		try {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
		}

		// initialize the objects required
		mTimer = new TimerUpdateManager(mHandler, this, 30);
		mVibration = new VibrationManager(this);
	}

	@Override
	protected void onDestroy() {
		// Removes any pending run of mTimer from the handler, so none stays queued after the
		// activity is gone.
		mHandler.removeCallbacks(mTimer);
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = true;
		// A new press hides the previous answer and starts a fresh hold.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// start the timer
			mMessage.setVisibility(View.INVISIBLE);
			mMessage.startAnimation(mFadeOut);
			pressLamp();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			releaseLamp();
			mLamp.setLampOn(false);
			ret = false;
		} else {
			ret = false;
		}
		return ret;
	}

	private void showText(Entry entry) {
		mMessage.setText(entry.text);
		mMessage.setVisibility(View.VISIBLE);

		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(1000);
		mMessage.startAnimation(fadeIn);
	}

	private void playEntry(Entry entry) {
		playMPSound(this, entry.sound_id);
	}

	private void pressLamp() {
		mGenericTimer = 0;
		mCurrentState = STATE_PRESSED;
		// With the starting values this is 2500 plus nextInt(2200), a value from 2500 to 4699.
		PRESS_TIME_THRESHOLD = getPressTimeThreshold();
		mTimer.reset();
		// runFinished and onDestroy remove this posted timer again.
		mHandler.post(mTimer);
	}

	private void releaseLamp() {
		mLamp.resetLamp();
		mMessage.setText("");
		// The lamp-on step does not reset mGenericTimer, so a release after the lamp has lit still
		// passes this check. The timer is zeroed so that runShowMessage measures its delay from
		// the moment of release.
		if (mGenericTimer > PRESS_TIME_THRESHOLD) {
			playMPSound(this, R.raw.zoff);
			mGenericTimer = 0;
			mCurrentState = STATE_SHOW_MESSAGE;
			VibrationManager.vibrate(30);
		} else {
			mCurrentState = STATE_FINISHED;
		}
	}

	private long getPressTimeThreshold() {
		// nextInt needs a positive bound; RANDOM_PRESS_TIME_RANGE only grows from 2200, so it
		// stays positive.
		return MIN_PRESS_TIME + (mRandomizer.nextInt(RANDOM_PRESS_TIME_RANGE));
	}

	public void onTimeUpdate(long frameDelta) {
		// STATE_NONE has no case, so timer updates do nothing in that state.
		switch (mCurrentState) {
		case STATE_PRESSED:
			runStatePressed(frameDelta);
			break;
		case STATE_LAMP_ON:
			runLampOn(frameDelta);
			break;
		case STATE_SHOW_MESSAGE:
			runShowMessage(frameDelta);
			break;
		case STATE_FINISHED:
			runFinished(frameDelta);
			break;
		}
	}

	/**
	 * Removes the timer posted by pressLamp once a hold is done; onDestroy removes it too.
	 */
	private void runFinished(long frameDelta) {
		// need to stop timer handler
		mHandler.removeCallbacks(mTimer);
		mCurrentState = STATE_NONE;
	}

	private void runShowMessage(long frameDelta) {
		mGenericTimer += frameDelta;
		// The answer appears only once more than 600 has passed since release.
		if (mGenericTimer > 600) {
			Entry entry = mDB.getRandomMessage();
			showText(entry);
			playEntry(entry);
			// After the first answer the range is 2600 and the minimum is 2600, so the next
			// threshold falls between 2600 and 5199.
			RANDOM_PRESS_TIME_RANGE += 400;
			MIN_PRESS_TIME += 100;
			mGenericTimer = 0;
			mCurrentState = STATE_FINISHED;
			increaseAskCounter(); 
		}

	}

	private void runLampOn(long frameDelta) {
		// Runs for a single update: switching to STATE_NONE stops the step feedback while the lamp
		// stays lit until the finger lifts.
		mCurrentState = STATE_NONE;
		mLamp.setLampOn(true);
		VibrationManager.vibrate(40);
	}

	private void runStatePressed(long frameDelta) {
		// this is where we check for completion, emit vibrations etc
		// increment delta count, determine if we are to finish and spawn
		// proper responses

		mGenericTimer += frameDelta;
		// PRESS_TIME_THRESHOLD is at least MIN_PRESS_TIME, so the divisor is never zero. The value
		// goes above 1 once the threshold is passed.
		float percentage = ((float) mGenericTimer / (float) PRESS_TIME_THRESHOLD);
		dispatchPressTimerEvent(percentage);

		// we're done now, launch event
		if (mGenericTimer > PRESS_TIME_THRESHOLD) {
			mCurrentState = STATE_LAMP_ON;
			playMPSound(this, R.raw.zon);
		}
	}

	private void dispatchPressTimerEvent(float percentage) {
		// Up to 0.1 there is no feedback. Above it the last band passed sets the step; for example
		// 0.4 passes 0.35 but not 0.5 and gives 3. Every timer update in this range vibrates
		// again.
		if (percentage > 0.1f) {
			int val = 1;

			if (percentage > 0.2f) {
				val = 2;
			}

			if (percentage > 0.35f) {
				val = 3;
			}

			if (percentage > 0.5f) {
				val = 4;
			}

			if (percentage > 0.7f) {
				val = 5;
			}

			if (percentage > 0.9f) {
				val = 6;
			}
			mVibration.vibrateForStep(val);
			mLamp.wiggleScreen(val);
		}
	}

	// plays a raw sound resource and releases the player once it completes
	public static void playMPSound(final Context context, int id) {
		try {
			final MediaPlayer mp = MediaPlayer.create(context, id);
			// MediaPlayer.create returns null when the player cannot be made, and then the sound
			// is skipped.
			if (mp != null) {
				mp.start();
				mp.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// This mp is the completed player passed in by the callback, so each sound
						// frees its own player.
						mp.release();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void increaseAskCounter() {
		mQuestionsAskedTotal++;
		// Equality checks make each milestone toast show only once, at the moment the count
		// reaches it.
		if(mQuestionsAskedTotal == 50) {
			Toast.makeText(this, "You've now asked 50 questions. The developer whish to say thank you!", Toast.LENGTH_LONG).show();
		}
		
		if(mQuestionsAskedTotal == 100) {
			Toast.makeText(this, "This is your 100th question!", Toast.LENGTH_LONG).show();
		}
		
		if(mQuestionsAskedTotal == 200) {
			Toast.makeText(this, "200 questions, wow ! You must enjoy this :-). Additional bonus answers are now enabled !", Toast.LENGTH_LONG).show();
		}
		
		if(mQuestionsAskedTotal == 1000) {
			Toast.makeText(this, "1000 questions ! WOW. Really, thank you for using this application!", Toast.LENGTH_LONG).show();
		}
		
		
		// Uses the same file and key that setup reads. commit writes synchronously, so the count
		// is saved after every answer.
		SharedPreferences settings = getSharedPreferences("magicprefs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("counter", mQuestionsAskedTotal);
		editor.commit();
	}
}
