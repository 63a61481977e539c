/*
 * Collects seek bar settings, starting from the bar's current values, and hands them to
 * BubbleSeekBar.config() on build(). The setters chain, and changing a bound pulls the stored
 * progress inside it.
 */
package repo;

/**
 * Settings of a BubbleSeekBar, applied together by build().
 */
public class BubbleConfigBuilder {

    /**
     * These fields are package-private so that BubbleSeekBar.config() reads them directly.
     */
    float min;
    float max;
    float progress;
    int sectionCount;
    boolean hideBubble;
    private final BubbleSeekBar mBubbleSeekBar;

    BubbleConfigBuilder(BubbleSeekBar bubbleSeekBar, float min, float max, float progress,
                        int sectionCount, boolean hideBubble) {
        this.mBubbleSeekBar = bubbleSeekBar;
        this.min = min;
        this.max = max;
        this.progress = progress;
        this.sectionCount = sectionCount;
        this.hideBubble = hideBubble;
    }

    public BubbleConfigBuilder min(float min) {
        this.min = min;
        // E.g. progress 5 with min(8) becomes 8; a lower min leaves the progress unchanged.
        this.progress = Math.max(progress, min);
        return this;
    }

    public BubbleConfigBuilder max(float max) {
        this.max = max;
        this.progress = Math.min(progress, max);
        return this;
    }

    public BubbleConfigBuilder progress(float progress) {
        this.progress = progress;
        return this;
    }

    public BubbleConfigBuilder sectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
        return this;
    }

    public BubbleConfigBuilder hideBubble() {
        this.hideBubble = true;
        return this;
    }

    /**
     * Nothing changes on the bar until this runs.
     */
    public void build() {
        mBubbleSeekBar.config(this);
    }
}
