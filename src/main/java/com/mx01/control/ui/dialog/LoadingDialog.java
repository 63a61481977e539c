/*
 * Shows a loading dialog with a message and a spinning indicator. The message and whether the
 * dialog can be dismissed are set at construction and applied in onCreate, which inflates the
 * layout and starts the spinner. showDialog and closeDialog wrap show and dismiss, and each skips
 * the call when the dialog is already in that state.
 */
package com.mx01.control.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mx01.control.R;
import com.victor.loading.rotate.RotateLoading;

public class LoadingDialog extends Dialog {
    private TextView mTextView;

    private RotateLoading mGif;
    private Context mContext;
    private String loadingMsg = "正在加载";
    /**
     * When false, neither the back key nor a touch outside the dialog closes it.
     */
    private boolean canCancel = true;//加载完成是否可以点击其他地方关闭加载

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        mContext = context;
    }

    public LoadingDialog(Context context, String msg, boolean cancel) {
        this(context);
        // A null or empty message keeps the default text.
        if (!TextUtils.isEmpty(msg))
            loadingMsg = msg;
        canCancel = cancel;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.loading_dialog, null);
        setContentView(contentView);
        if (!canCancel) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
        mTextView = (TextView) findViewById(R.id.id_tv_loading_msg);
        mTextView.setText(loadingMsg);
        mGif = (RotateLoading) findViewById(R.id.id_loading_gif);
        mGif.start();
    }

    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Must be called after the dialog has been created, because mTextView is assigned only in
     * onCreate.
     */
    public void setLoadingMsg(String msg) {
        mTextView.setText(msg);
    }

    public void showDialog() {
        if (!isShowing())
            show();

    }


}
