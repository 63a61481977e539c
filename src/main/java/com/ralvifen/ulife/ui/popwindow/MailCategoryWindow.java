/*
 * A full-screen popup whose dimmed root holds a white four-column grid of category names.
 * setCategory rebuilds the grid for a list and the current index, and showAsDropDown resets the
 * selected flag before showing. A cell's click sets that flag, closes the window and reports the
 * cell's position. The dismiss listener reads the flag, so a non-null listener hears either
 * onSelected or onDismiss for each showing, never both.
 */
package com.ralvifen.ulife.ui.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvifen.ulife.model.MailCategory;

import java.util.List;

/**
 * All the shop's categories at once, dropped below the tab strip; the current one is marked. A
 * tap picks one (onSelected with its position); closing it otherwise reports onDismiss.
 */
public class MailCategoryWindow extends PopupWindow {

    public interface MailCategoryListener {
        void onDismiss();

        void onSelected(int position);
    }

    /**
     * The grid's column count, and also the divisor of the screen width for each cell's width.
     */
    private static final int COLUMNS = 4;
    private final Activity mActivity;
    private final MailCategoryListener mListener;
    private final GridLayout mGrid;
    /**
     * True from a cell tap until the next showAsDropDown; it keeps the dismiss listener from also
     * reporting onDismiss.
     */
    private boolean selected;

    public MailCategoryWindow(Activity activity, MailCategoryListener listener) {
        super(activity);
        this.mActivity = activity;
        this.mListener = listener;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#80000000"));
        mGrid = new GridLayout(activity);
        mGrid.setColumnCount(COLUMNS);
        mGrid.setBackgroundColor(Color.WHITE);
        root.addView(mGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap on the dimmed area closes the window, and that close is reported as onDismiss.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The transparent background lets the root's colour show through. Focusable and
        // outside-touchable make the back key and outside touches dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!selected && mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
    }

    public void setCategory(List<MailCategory> categories, int current) {
        // Each call rebuilds the grid from scratch; a null list leaves the grid empty.
        mGrid.removeAllViews();
        if (categories == null) {
            return;
        }
        // E.g. a 1080-pixel-wide screen gives 270-pixel cells, so four cells fill a row and the
        // fifth category starts the next row.
        int width = mActivity.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        // 10dp in pixels, e.g. 30 px at density 3, used above and below each name.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                mActivity.getResources().getDisplayMetrics());
        for (int i = 0; i < categories.size(); i++) {
            final int position = i;
            TextView tv = new TextView(mActivity);
            tv.setText(categories.get(i).getCateName());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad, 0, pad);
            // Only the cell at current is coloured orange; a current of -1 or past the end marks
            // none.
            tv.setTextColor(i == current ? Color.parseColor("#FF6A00") : Color.parseColor("#333333"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismiss, so the dismiss listener run by dismiss sees it and stays
                    // silent.
                    selected = true;
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(position);
                    }
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = width;
            mGrid.addView(tv, lp);
        }
    }

    /**
     * verticalOffset is the app bar's offset (0 or less); the window starts below the anchor.
     */
    public void showAsDropDown(View anchor, int verticalOffset) {
        // Reset so that a showing ending without a tap reports onDismiss, even after a pick in an
        // earlier showing.
        selected = false;
        super.showAsDropDown(anchor, 0, 0);
    }
}
