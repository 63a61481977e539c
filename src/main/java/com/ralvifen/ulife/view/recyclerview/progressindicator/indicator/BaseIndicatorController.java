/*
 * Drives a loading animation drawn into a target view. initAnimation stores the animators that the
 * subclass builds in createAnimation, and setAnimationStatus then starts, ends or cancels each of
 * them. The subclass's draw paints a frame using the target's size. setTarget must come first,
 * because getWidth, getHeight and postInvalidate read the target without a null check.
 */
package com.ralvifen.ulife.view.recyclerview.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * One loading animation drawn into a target view: the subclass draws a frame (draw) and makes the
 * animators that move it (createAnimation); setAnimationStatus starts, stops or cancels them.
 */
public abstract class BaseIndicatorController {

    public enum AnimStatus {
        START, END, CANCEL
    }

    private View mTarget;
    private List<Animator> mAnimators;

    public void setTarget(View target) {
        this.mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public void postInvalidate() {
        mTarget.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();

    public void initAnimation() {
        mAnimators = createAnimation();
    }

    public void setAnimationStatus(AnimStatus animStatus) {
        // Before initAnimation, or when createAnimation returned null, status changes do nothing.
        if (mAnimators == null) {
            return;
        }
        for (Animator animator : mAnimators) {
            // Checking isRunning lets START be repeated without restarting and skips animators
            // already stopped. END jumps an animator to its final values, while CANCEL stops it
            // where it is.
            boolean isRunning = animator.isRunning();
            switch (animStatus) {
                case START:
                    if (!isRunning) {
                        animator.start();
                    }
                    break;
                case END:
                    if (isRunning) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    if (isRunning) {
                        animator.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
