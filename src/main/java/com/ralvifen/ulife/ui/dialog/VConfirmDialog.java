/*
 * Builds a confirm/cancel prompt from the exit_app layout, with a title and button labels that can
 * be replaced through changeStatus. Confirm always closes the dialog and then notifies the
 * listener. Cancel notifies the listener only when a type other than -1 was given to the
 * three-argument constructor, and then closes the dialog.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.DialogOnClickListener;

/**
 * 离开页面的提醒
 * <p>
 * 提醒弹窗(退出APP)
 */
public class VConfirmDialog extends Dialog {

    private Button cancle;
    private Button confirm;
    private Context mContext;
    private DialogOnClickListener mListener;
    private TextView title;

    /**
     * -1 means no type was given, and cancel then just closes the dialog.
     */
    private int mType = -1;

    /**
     * 构造函数
     *
     * @param context
     */
    public VConfirmDialog(Context context) {
        super(context, R.style.dialogs);
        this.mContext = context;
    }

    /**
     * Confirm clicks call mListener without a null check, so a dialog built with the one-argument
     * constructor must not have confirm pressed.
     */
    public VConfirmDialog(Context context, DialogOnClickListener listener) {
        this(context);
        mListener = listener;
    }

    /**
     * 信息提醒
     *
     * @param context
     * @param listener
     * @param type
     */
    public VConfirmDialog(Context context, DialogOnClickListener listener, int type) {
        this(context);
        mListener = listener;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.exit_app, null);
        setContentView(view);
        initView(view);

    }

    private void initView(View view) {
        this.confirm = (Button) view.findViewById(R.id.confirm);
        this.cancle = (Button) view.findViewById(R.id.cancel);
        this.title = view.findViewById(R.id.title);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener runs before closeDialog here, whereas confirm closes first. It
                // receives the cancel button as its view, so the two buttons can be told apart.
                if (mType != -1) {
                    mListener.onDialogClick(v);
                }
                closeDialog();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                mListener.onDialogClick(v);
            }
        });
    }

    /**
     * Must be called after onCreate has bound the views. An empty string keeps the layout's
     * existing text, and a null argument throws on isEmpty.
     */
    public void changeStatus(String titleStr, String confirmStr, String cancleStr) {
        if (!titleStr.isEmpty()) {
            this.title.setText(titleStr);
        }

        if (!confirmStr.isEmpty()) {
            this.confirm.setText(confirmStr);
        }

        if (!cancleStr.isEmpty()) {
            this.cancle.setText(cancleStr);
        }
    }

    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Returns null until onCreate has run initView.
     */
    public Button getConfirm() {
        return confirm;
    }
}
