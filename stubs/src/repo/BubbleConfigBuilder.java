package repo;

// Stand-in for the bubble seek bar library's config builder (see BubbleSeekBar): collects
// min, max and progress and applies them to its seek bar on build().

public class BubbleConfigBuilder {

    private final BubbleSeekBar mBubbleSeekBar;
    private float min;
    private float max = 100;
    private float progress;

    BubbleConfigBuilder(BubbleSeekBar bubbleSeekBar) {
        mBubbleSeekBar = bubbleSeekBar;
    }

    public BubbleConfigBuilder min(float min) {
        this.min = min;
        return this;
    }

    public BubbleConfigBuilder max(float max) {
        this.max = max;
        return this;
    }

    public BubbleConfigBuilder progress(float progress) {
        this.progress = progress;
        return this;
    }

    /** Sections only mark the track; the stand-in draws none. */
    public BubbleConfigBuilder sectionCount(int sectionCount) {
        return this;
    }

    /** The stand-in never shows a bubble. */
    public BubbleConfigBuilder hideBubble() {
        return this;
    }

    public void build() {
        mBubbleSeekBar.setMin((int) min);
        mBubbleSeekBar.setMax((int) max);
        mBubbleSeekBar.setProgress((int) progress);
    }
}
