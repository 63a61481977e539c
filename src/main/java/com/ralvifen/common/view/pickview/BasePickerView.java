/*
 * Builds a dialog with no title whose window is pinned to the bottom at full width. Its content is
 * a white frame, and subclasses inflate their layouts into that frame. show, dismiss and isShowing
 * wrap the dialog, and findViewById searches only the frame.
 */
package com.ralvifen.common.view.pickview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * The frame of the pickers: a panel at the bottom of the screen; a subclass inflates its layout
 * into contentContainer.
 */
public class BasePickerView {

    protected final Context context;
    protected ViewGroup contentContainer;
    private final Dialog dialog;

    public BasePickerView(Context context) {
        this.context = context;
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(Color.WHITE);
        dialog = new Dialog(context);
        // This must come before setContentView, because the window feature cannot be requested
        // once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentContainer);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background replaces the dialog's default one, so only the
            // white panel is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        // The guard makes a repeated call do nothing while the dialog is already in that state.
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Whether a tap outside the panel or the back key closes it. */
    public BasePickerView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }
}
