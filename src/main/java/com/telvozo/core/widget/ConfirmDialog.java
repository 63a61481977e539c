/*
 * Builds a confirm dialog entirely in code: a white vertical panel with a title, a message and a
 * row of equally wide cancel and OK buttons, on a transparent window. Each setter changes one view
 * and returns the dialog, so calls can be chained before show(). Button clicks go to the listener
 * when one is set, and then the dialog does not close itself, so the listener has to dismiss it.
 * With no listener, either button simply cancels the dialog.
 */
package com.telvozo.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title, a message and cancel/OK buttons; the listener hears which was pressed. */
public class ConfirmDialog extends Dialog {

    /**
     * Receives the button presses from the click handlers, one method per button.
     */
    public interface OnDialogConfirmListener {
        void onOk();

        void onCancel();
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView okView;
    private OnDialogConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16dp converted to pixels. The same value pads the panel and the message, and three times
        // it (48dp) is each button's height.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextColor(Color.DKGRAY);
        okView = new TextView(context);
        okView.setText("确定");
        okView.setGravity(Gravity.CENTER);
        okView.setTextColor(Color.rgb(0x25, 0x97, 0xea));
        // Width 0 with weight 1 splits the row evenly; when cancel is GONE, OK takes the whole
        // row.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, pad * 3, 1));
        buttons.addView(okView, new LinearLayout.LayoutParams(0, pad * 3, 1));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
        // A transparent window background leaves only the white panel visible.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default close, so the listener decides whether the
                // dialog goes away.
                if (listener != null) listener.onCancel(); else cancel();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onOk(); else cancel();
            }
        });
    }

    public ConfirmDialog setTitleVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden title frees its space.
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConfirmDialog setTitleText(int resId) {
        titleView.setText(resId);
        return this;
    }

    public ConfirmDialog setMessageText(int resId) {
        messageView.setText(resId);
        return this;
    }

    public ConfirmDialog setMessageText(String message) {
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setOkText(int resId) {
        okView.setText(resId);
        return this;
    }

    public ConfirmDialog setOkText(String text) {
        okView.setText(text);
        return this;
    }

    public ConfirmDialog setCancelGone() {
        cancelView.setVisibility(View.GONE);
        return this;
    }

    public ConfirmDialog setCancelTextColor(ColorStateList color) {
        // A null colour keeps the current one.
        if (color != null) cancelView.setTextColor(color);
        return this;
    }

    public ConfirmDialog setOkTextColor(ColorStateList color) {
        if (color != null) okView.setTextColor(color);
        return this;
    }

    public ConfirmDialog setListener(OnDialogConfirmListener listener) {
        // Passing null brings back the default close-on-click behaviour.
        this.listener = listener;
        return this;
    }
}
