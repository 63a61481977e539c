/*
 * Builds a sheet anchored to the bottom of the screen from the dialog_car_prefix layout and the
 * car_dialog theme. It slides in with ActionSheetDialogAnimation and is stretched to the width
 * DeviceUtils reports for the screen. The class sets up no click handling of its own.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.shortcut.DeviceUtils;

/**
 * 车辆牌照选择框
 */

public class CarPrefixDialog extends Dialog {

    private Context mContext;

    public CarPrefixDialog(Context context) {
        super(context, R.style.car_dialog);
        mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View modelDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_car_prefix, null);
        setContentView(modelDialogView);

        // set dialog atrributes
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // The window attributes are edited as a copy, and the new width takes effect only once it
        // is passed back through setAttributes.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(mContext);    // 屏幕宽度
        dialogWindow.setAttributes(lp);
    }

}
