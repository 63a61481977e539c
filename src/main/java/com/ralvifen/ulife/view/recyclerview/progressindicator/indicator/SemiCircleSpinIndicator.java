/*
 * Draws a spinner made of a single arc that covers 120 degrees, centred on the right-hand side of
 * the bounds and drawn without lines to the centre. createAnimation spins the whole target view
 * from 0 to 360 degrees every 600 ms, with no end.
 */
package com.ralvifen.ulife.view.recyclerview.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawArc(rectF, -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(getTarget(), "rotation", 0f, 180f, 360f);
        rotationAnim.setDuration(600);
        rotationAnim.setRepeatCount(-1);
        // The animator is started here, before the list is returned.
        rotationAnim.start();
        animators.add(rotationAnim);
        return animators;
    }
}
