/*
 * Shows the result of an elevator call: updateStatus sets a success or failure icon and message,
 * then dismisses the dialog one second later. The views are bound in onCreate, so updateStatus
 * must be called only after the dialog has been shown.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvifen.ulife.R;

/**
 * 呼叫电梯状态弹窗
 */

public class ElevatorDialog extends Dialog {
    private Context mContext;
    private TextView tvDesc;
    private ImageView ivStatus;
    public ElevatorDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_elevator, null);
        ivStatus = view.findViewById(R.id.iv_status);
        tvDesc = view.findViewById(R.id.tv_desc);
        setContentView(view);
    }

    public void updateStatus(boolean isSuccess) {
        if (isSuccess) {
            ivStatus.setImageResource(R.mipmap.img_elevator_success);
            tvDesc.setText("呼叫电梯成功");
        } else {
            ivStatus.setImageResource(R.mipmap.img_elevator_fail);
            tvDesc.setText("呼叫电梯失败，请重试");
        }
        // Posted on the image view so the dismiss runs on the UI thread after 1000 ms.
        ivStatus.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }
}
