/*
 * A small white popup menu built in code with two text items, bind and remove. Each item closes
 * the menu first and then calls its listener method, if a listener was given. getBindView and
 * getRemoveView return the two item views to the caller.
 */
package com.ralvifen.ulife.ui.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvifen.ulife.R;

/**
 * The parking screen's "more" menu: bind a car, remove the car shown.
 */
public class ParkingEditMenu extends PopupWindow {

    public interface MenuActionListener {
        void onBind();

        void onRemove();
    }

    /**
     * Kept as fields so that the getters can return them.
     */
    private final TextView tvBind;
    private final TextView tvRemove;

    public ParkingEditMenu(Activity context, final MenuActionListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        tvBind = item(context, "绑定车辆");
        tvRemove = item(context, "删除车辆");
        layout.addView(tvBind);
        layout.addView(tvRemove);
        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onBind();
                }
            }
        });
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRemove();
                }
            }
        });
        setContentView(layout);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.AnimToolsTop);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Focusable and outside-touchable with a background set, so a touch outside or the back
        // key closes the menu without calling the listener.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private static TextView item(Activity context, String text) {
        TextView tv = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        // 12dp of padding above and below and twice that at the sides, e.g. 36 px and 72 px at
        // density 3.
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setText(text);
        return tv;
    }

    public View getBindView() {
        return tvBind;
    }

    public View getRemoveView() {
        return tvRemove;
    }
}
