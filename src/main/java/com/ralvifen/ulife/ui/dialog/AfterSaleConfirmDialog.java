/*
 * Shows a two-button confirm dialog sized to the screen, with an optional listener and type. The
 * confirm button always closes the dialog and then passes the clicked view to the listener. The
 * cancel button calls the listener only when a type was supplied. changeStatus replaces the title
 * and button labels after the views exist.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.DialogOnClickListener;

public class AfterSaleConfirmDialog extends Dialog {

    private Activity mContext;

    private Button confirm;

    private Button cancle;

    private TextView title;

    private DialogOnClickListener mListener;

    /**
     * -1 means no type was given; only the three-argument constructor changes it, and any other
     * value makes the cancel button report to the listener as well.
     */
    private int mType = -1;

    /**
     * 构造方法
     */
    public AfterSaleConfirmDialog(Activity context) {
        super(context, R.style.dialogs);
        mContext = context;
    }

    public AfterSaleConfirmDialog(Activity context, DialogOnClickListener listener) {
        this(context);
        mListener = listener;
    }

    public AfterSaleConfirmDialog(Activity context, DialogOnClickListener listener, int type) {
        this(context);
        mListener = listener;
        mType = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater factory = LayoutInflater.from(mContext);
        View view = factory.inflate(R.layout.confirm_dialog, null);
        this.setContentView(view);
        initView(view);
    }

    /**
     * For a 1080×1920 display the window becomes 702×384 pixels, which is 65% of the width and 20%
     * of the height, truncated.
     */
    private void initView(View view) {
        //dialog宽为屏幕宽的65%，高为屏幕高的20%
        Display display = mContext.getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (w * 0.65);
        params.height = (int) (h * 0.2);
        window.setAttributes(params);
        // 触摸dialog框外的地方dialog消失
        setCanceledOnTouchOutside(true);
        setCancelable(true);  //按返回键可以关闭dialog
        //确认
        confirm = (Button) view.findViewById(R.id.confirm);
        //取消
        cancle = (Button) view.findViewById(R.id.cancel);
        //标题
        title = (TextView) view.findViewById(R.id.title);
        //取消事件，依赖点击类型
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the cancel view itself, so it can tell cancel from confirm
                // by the view.
                if (mType != -1) {
                    mListener.onDialogClick(v);
                }
                closeDialog();
            }
        });

        //确认事件
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so a listener that opens another
                // dialog is not covered by this one.
                closeDialog();
                mListener.onDialogClick(v);
            }
        });
    }


    /**
     * 对dialog外观进行改变，空字符串保持原文字
     */
    public void changeStatus(String titleReason, String confirmReason, String cancelReason) {

        // The views are assigned only in onCreate, which runs on the first show, so this must be
        // called after showDialog. All three arguments must be non-null; an empty string keeps the
        // current text.
        if (!titleReason.isEmpty()) {
            title.setText(titleReason);
        }
        if (!confirmReason.isEmpty()) {
            confirm.setText(confirmReason);
        }
        if (!cancelReason.isEmpty()) {
            cancle.setText(cancelReason);
        }
    }


    /**
     * 对dialog进行隐藏
     */
    public void closeDialog() {
        // The isShowing guards make closeDialog and showDialog safe to call repeatedly.
        if (this.isShowing()) {
            this.dismiss();
        }

    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        if (!this.isShowing()) {
            this.show();
        }
    }

    public Button getConfirm() {
        return confirm;
    }
}
