/*
 * Counts five seconds down in the view's text and tells a listener when the count starts, pauses
 * and ends. startCountDown resets the count, shows it at once and posts mStart to the main-thread
 * handler. mStart marks the view running, calls onStart and schedules mTick, which lowers the
 * count once a second until it reaches zero, then clears the running flag and calls onEnd. Leaving
 * the window removes both pending runnables. It reports onPause only while the count runs, so a
 * count that has finished or never started gives no pause.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * A small skip control showing 跳过 and the seconds left. The count starts on the main thread
 * right after startCountDown, so a listener set just after the call hears onStart too.
 */
public class CountdownView extends TextView {
    private static final int COUNTDOWN_SECONDS = 5;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CountdownListener mCountdownListener;
    private int mSecondsLeft;
    /**
     * True from onStart until onEnd or a detach; it is the only state that decides whether
     * onDetachedFromWindow owes the listener an onPause.
     */
    private boolean mRunning = false;

    private final Runnable mStart = new Runnable() {
        @Override
        public void run() {
            mRunning = true;
            if (mCountdownListener != null) {
                mCountdownListener.onStart();
            }
            mHandler.postDelayed(mTick, 1000);
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // From five the ticks show 4, 3, 2, 1 and 0, one second apart, so onEnd comes about
            // five seconds after onStart, with 跳过 0 left on screen.
            mSecondsLeft--;
            showSecondsLeft();
            if (mSecondsLeft > 0) {
                mHandler.postDelayed(this, 1000);
                return;
            }
            mRunning = false;
            if (mCountdownListener != null) {
                mCountdownListener.onEnd();
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        setPadding(20, 10, 20, 10);
    }

    public void setCountdownListener(CountdownListener listener) {
        mCountdownListener = listener;
    }

    public void startCountDown() {
        mSecondsLeft = COUNTDOWN_SECONDS;
        showSecondsLeft();
        mHandler.post(mStart);
    }

    private void showSecondsLeft() {
        setText("跳过 " + mSecondsLeft);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops the count before its end.
        mHandler.removeCallbacks(mStart);
        mHandler.removeCallbacks(mTick);
        // Checked first, so that a detach after onEnd, or before mStart ran, stays silent.
        if (mRunning) {
            mRunning = false;
            if (mCountdownListener != null) {
                mCountdownListener.onPause();
            }
        }
    }

    public interface CountdownListener {
        void onStart();

        void onPause();

        void onEnd();
    }
}
