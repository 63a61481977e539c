package com.telvozo.core.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.util.Locale;

/**
 * A chronometer that counts down the seconds set and tells its listener when it reaches 0. It
 * counts while hidden too (the call screen keeps its ring countdown GONE), so it ticks from its
 * own handler rather than Chronometer's, which runs only while the view is shown.
 */
public class CountdownTimer extends Chronometer implements Chronometer.OnChronometerTickListener {

    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }

    private long time;
    private OnTimeCompleteListener listener;
    private boolean counting;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!counting) return;
            onChronometerTick(CountdownTimer.this);
            if (counting) handler.postDelayed(this, 1000);
        }
    };

    public CountdownTimer(Context context) {
        this(context, null);
    }

    public CountdownTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        counting = true;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    @Override
    public void stop() {
        counting = false;
        handler.removeCallbacks(tick);
        super.stop();
    }

    /** Seconds left. */
    public void setTime(long seconds) {
        time = seconds;
        setText(format(time));
    }

    public long getTime() {
        return time;
    }

    public void setListener(OnTimeCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        if (time <= 0) {
            stop();
            if (listener != null) listener.onTimeComplete();
            return;
        }
        time--;
        setText(format(time));
    }

    static String format(long seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
