package com.telvozo.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.util.Locale;

/** A chronometer that counts down the seconds set and tells its listener when it reaches 0. */
public class CountdownTimer extends Chronometer implements Chronometer.OnChronometerTickListener {

    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }

    private long time;
    private OnTimeCompleteListener listener;

    public CountdownTimer(Context context) {
        this(context, null);
    }

    public CountdownTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnChronometerTickListener(this);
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
