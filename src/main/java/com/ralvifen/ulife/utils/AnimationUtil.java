package com.ralvifen.ulife.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides of the parking screen's panels, each over half a second: a panel comes in from below or
 * leaves downwards, and the upper panel moves up out of view and back.
 */
public class AnimationUtil {

    private static final long DURATION = 500;

    private AnimationUtil() {
    }

    private static TranslateAnimation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    /** From below the view into its place. */
    public static TranslateAnimation moveToViewLocation() {
        return slide(1.0f, 0.0f);
    }

    /** From its place down out of view. */
    public static TranslateAnimation moveToViewBottom() {
        return slide(0.0f, 1.0f);
    }

    /** From its place up out of view. */
    public static TranslateAnimation moveToTop() {
        return slide(0.0f, -1.0f);
    }

    /** From above back into its place. */
    public static TranslateAnimation moveToLocation() {
        return slide(-1.0f, 0.0f);
    }
}
