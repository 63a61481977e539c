/*
 * Extends the platform SeekBar with a range and flags kept in fields, plus its own listener
 * interface. The constructor installs an internal OnSeekBarChangeListener. It turns every progress
 * change into onProgressChanged followed by getProgressOnFinally, and the end of a touch into
 * getProgressOnActionUp. The range and flags change only through getConfigBuilder() followed by
 * build(), which calls config().
 */
package repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The month picker of the parking fee screens: a seek bar over whole steps between min and max,
 * set up through its BubbleConfigBuilder, that reports each change (and the value where the
 * finger lets go) to its OnProgressChangedListener.
 */
public class BubbleSeekBar extends SeekBar {

    /**
     * Every callback passes the bar and the integer progress; progressFloat is that same integer
     * as a float.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /**
     * Listener with empty methods, to override only what is needed.
     */
    public static abstract class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }

        @Override
        public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        @Override
        public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }

    private OnProgressChangedListener mListener;
    private float mMin = 0;
    private float mMax = 100;
    /**
     * Section count and the hide flag are stored for callers and the builder; this class only
     * reports them through the getters.
     */
    private int mSectionCount = 10;
    private boolean mHideBubble = false;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This internal listener is what forwards changes to mListener; replacing it through
        // setOnSeekBarChangeListener would stop those callbacks.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onProgressChanged(BubbleSeekBar.this, getProgress(), getProgressFloat(), fromUser);
                    // Both methods fire on each change, whether user-driven or programmatic, and
                    // fromUser tells them apart.
                    mListener.getProgressOnFinally(BubbleSeekBar.this, getProgress(), getProgressFloat(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgressFloat());
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.mListener = listener;
    }

    public float getProgressFloat() {
        // Always a whole number, since SeekBar progress is an int.
        return getProgress();
    }

    public float getMinValue() {
        return mMin;
    }

    public float getMaxValue() {
        return mMax;
    }

    public int getSectionCount() {
        return mSectionCount;
    }

    public boolean isBubbleHidden() {
        return mHideBubble;
    }

    /**
     * The bar draws itself where it is, so a scrolling parent needs no correction here.
     */
    public void correctOffsetWhenContainerOnScrolling() {
    }

    public BubbleConfigBuilder getConfigBuilder() {
        // Seeds the builder with the current values, so builder options that are not set keep
        // them.
        return new BubbleConfigBuilder(this, mMin, mMax, getProgress(), mSectionCount, mHideBubble);
    }

    void config(BubbleConfigBuilder builder) {
        mMin = builder.min;
        mMax = builder.max;
        mSectionCount = builder.sectionCount;
        mHideBubble = builder.hideBubble;
        // ProgressBar keeps max at least min and min at most max, so max is set on both sides of
        // min. Going from 200..300 to 0..50, the first setMax is held at 200, and setMin(0) then
        // lets the second setMax(50) take effect.
        setMax((int) mMax);
        setMin((int) mMin);
        setMax((int) mMax);
        // Progress is clamped into the new range and then truncated; 3.7 within 0..12 becomes 3.
        setProgress((int) Math.max(mMin, Math.min(mMax, builder.progress)));
    }
}
