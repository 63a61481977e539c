/*
 * A loading indicator whose cancellability is chosen at construction. showDialog and closeDialog
 * check isShowing first, so repeated calls are harmless.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ralvifen.ulife.R;

public class LoadingDialog extends Dialog {
	private String loadingMsg = "正在加载";
    private boolean canCancel = true;

    private Context mContext;
	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
        mContext = context;
	}

	public LoadingDialog(Context context, String msg, boolean canCancel) {
		this(context);
		// A null or empty message keeps the default text.
		if (!TextUtils.isEmpty(msg)) {
			this.loadingMsg = msg;
		}
        this.canCancel = canCancel;
	}

	public void setLoadingMsg(String msg){

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(R.layout.loading_ralvifen, null);
		setContentView(view);
        // When canCancel is true, both the back key and outside taps close the indicator;
        // otherwise neither does.
        if (!canCancel) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
	}
	
	public void closeDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
	}

    public void showDialog() {
        if (!this.isShowing()) {
            this.show();
        }
    }
	
}
