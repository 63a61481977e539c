/*
 * Lays out one horizontal row per step text, with a drawn marker and its connecting lines on the
 * left and the text on the right. Every setter stores its value and rebuilds all rows at once, so
 * the setters can be called in any order. A step before the active position shows the complete
 * icon, the active step shows the attention icon, and later steps show the default icon. Text and
 * line colours treat the active step as completed too. With reverse on, the last step is the top
 * row.
 */
package com.ralvifen.common.view.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直的步骤视图：左边一列图标和连线，右边是每一步的文字。
 * 序号小于进行位置的步骤用完成图标，等于进行位置的用关注图标，其余用默认图标；
 * reverseDraw(true) 时最后一步画在最上面。
 */
public class VerticalStepView extends LinearLayout {
    private final List<String> texts = new ArrayList<>();
    /**
     * Any int is accepted: -1 marks every step as pending, and texts.size() marks every step as
     * completed.
     */
    private int complectingPosition;
    private boolean reverse;
    private float linePaddingProportion = 1f;
    private int completedLineColor = Color.GRAY;
    private int unCompletedLineColor = Color.LTGRAY;
    private int completedTextColor = Color.DKGRAY;
    private int unCompletedTextColor = Color.GRAY;
    private Drawable completeIcon, defaultIcon, attentionIcon;

    public VerticalStepView(Context context) {
        this(context, null);
    }

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public VerticalStepView setStepsViewIndicatorComplectingPosition(int position) {
        complectingPosition = position;
        rebuild();
        return this;
    }

    public VerticalStepView reverseDraw(boolean reverse) {
        this.reverse = reverse;
        rebuild();
        return this;
    }

    public VerticalStepView setStepViewTexts(List<String> texts) {
        this.texts.clear();
        if (texts != null) this.texts.addAll(texts);
        rebuild();
        return this;
    }

    public VerticalStepView setLinePaddingProportion(float proportion) {
        linePaddingProportion = proportion;
        rebuild();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        rebuild();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        rebuild();
        return this;
    }

    public VerticalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        rebuild();
        return this;
    }

    public VerticalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        rebuild();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        rebuild();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        rebuild();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        rebuild();
        return this;
    }

    private void rebuild() {
        // The rows are rebuilt from scratch each time, so a setter called on a built view takes
        // effect at once.
        removeAllViews();
        int n = texts.size();
        float density = getResources().getDisplayMetrics().density;
        for (int row = 0; row < n; row++) {
            // For example, with four texts in reverse, row 0 shows step 3 and row 3 shows step 0.
            int step = reverse ? n - 1 - row : row;
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            // first and last go by row, not by step, so the top row never draws a line above and
            // the bottom row never draws one below, in either order.
            StepMark mark = new StepMark(getContext(), step, row == 0, row == n - 1);
            // The marker is 32 dp wide and as tall as its row, so its lines reach the lines of the
            // neighbouring rows.
            line.addView(mark, new LayoutParams((int) (32 * density), LayoutParams.MATCH_PARENT));
            TextView text = new TextView(getContext());
            text.setText(texts.get(step));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(step <= complectingPosition ? completedTextColor : unCompletedTextColor);
            text.setGravity(Gravity.CENTER_VERTICAL);
            // The text padding sets the row height: proportion 2 at density 3 gives 36 px above
            // and 36 px below.
            int pad = (int) (6 * density * linePaddingProportion);
            text.setPadding((int) (8 * density), pad, 0, pad);
            line.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** 一步的图标和它上下的连线。 */
    private class StepMark extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int step;
        private final boolean first, last;

        StepMark(Context context, int step, boolean first, boolean last) {
            super(context);
            this.step = step;
            this.first = first;
            this.last = last;
            paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            // Both lines take the step's colour, so the line between a completed step and a
            // pending step is split half and half.
            paint.setColor(step <= complectingPosition ? completedLineColor : unCompletedLineColor);
            if (!first) canvas.drawLine(cx, 0, cx, cy - size / 2f, paint);
            if (!last) canvas.drawLine(cx, cy + size / 2f, cx, getHeight(), paint);
            // For example, with position 2, steps 0 and 1 get the complete icon, step 2 gets the
            // attention icon, and steps 3 onward get the default icon.
            Drawable icon = step < complectingPosition ? completeIcon : (step == complectingPosition ? attentionIcon : defaultIcon);
            if (icon != null) {
                // Icons are 16 dp squares centred in the marker; the bounds are reset on each draw
                // because one drawable serves every row.
                icon.setBounds((int) (cx - size / 2f), (int) (cy - size / 2f), (int) (cx + size / 2f), (int) (cy + size / 2f));
                icon.draw(canvas);
            } else {
                // Without an icon, a filled dot of radius 4 dp is drawn instead.
                canvas.drawCircle(cx, cy, size / 4f, paint);
            }
        }
    }
}
