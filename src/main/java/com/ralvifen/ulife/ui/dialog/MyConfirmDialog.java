/*
 * A confirm/cancel dialog sized to 70% of the activity's display width, with title, body and
 * button labels supplied through changeStatus. onCreate inflates the layout and binds the views,
 * so changeStatus and getConfirm depend on the dialog having been created first, for example by
 * showing it. Both buttons dismiss first and then hand the clicked view to the optional
 * DialogOnClickListener, which has to tell the two buttons apart itself. showDialog and
 * closeDialog check isShowing, so repeated calls do nothing.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.DialogOnClickListener;

public class MyConfirmDialog extends Dialog {
    private Activity mActivity;

    private Button confirm, cancle;
    private TextView tvTitle, tvContent;

    /**
     * Null with the one-argument constructor; then the buttons only close the dialog.
     */
    private DialogOnClickListener mListener;

    public MyConfirmDialog(Activity activity) {
        super(activity, R.style.dialogs);
        this.mActivity = activity;
    }

    public MyConfirmDialog(Activity activity, DialogOnClickListener listener) {
        this(activity);
        this.mListener = listener;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.confirm_dialog, null);
        this.setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        // Width is taken from the activity's default display: on a 1080-pixel-wide screen lp.width
        // becomes (int) (1080 * 0.7) = 756.
        int x = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        int y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (x * 0.7);
        dialogWindow.setAttributes(lp);
        // Both an outside tap and the back key close the dialog without reaching mListener, since
        // only the button handlers call it.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        confirm = (Button) view.findViewById(R.id.confirm);
        cancle = (Button) view.findViewById(R.id.cancel);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        //取消按钮
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the listener runs with this dialog
                // already closed.
                closeDialog();
                if (mListener != null) {
                    mListener.onDialogClick(v);
                }
            }
        });
        //确定的按钮
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                if (mListener != null) {
                    mListener.onDialogClick(v);
                }
            }
        });
    }

    /**
     * A null or empty title or content hides that view instead of setting text, and no later call
     * makes it visible again. Button labels keep their layout text when the argument is empty;
     * confirm and cancle must not be null because isEmpty is called on them directly.
     */
    public void changeStatus(String title, String content, String confirm, String cancle) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        if (!confirm.isEmpty()) {
            this.confirm.setText(confirm);
        }
        if (!cancle.isEmpty()) {
            this.cancle.setText(cancle);
        }
    }
    /**
     * Same rules as the String overload; the Spanned content keeps its styling on the body view.
     */
    public void changeStatus(String title, Spanned content, String confirm, String cancle) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        if (!confirm.isEmpty()) {
            this.confirm.setText(confirm);
        }
        if (!cancle.isEmpty()) {
            this.cancle.setText(cancle);
        }
    }

    public void closeDialog() {
        // Does nothing when the dialog is not visible.
        if (MyConfirmDialog.this.isShowing()) {
            MyConfirmDialog.this.dismiss();
        }
    }

    public void showDialog() {
        if (!MyConfirmDialog.this.isShowing()) {
            MyConfirmDialog.this.show();
        }
    }

    /**
     * Null until onCreate has bound the views.
     */
    public Button getConfirm() {
        return confirm;
    }
}
