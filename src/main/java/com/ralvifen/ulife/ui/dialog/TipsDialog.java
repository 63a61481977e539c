/*
 * Shows a two-button confirmation dialog that displays a phone number. Cancel only closes the
 * dialog. Confirm closes it and then forwards the clicked view to the DialogOnClickListener. The
 * views are bound in onCreate, so setPhoneNumber works only after the dialog has been shown once.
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

public class TipsDialog extends Dialog {
    public Button confirm, cancle;
    public TextView mPhone;
    private Context mContext;
    private DialogOnClickListener mListener;

    public TipsDialog(Context context) {

        super(context, R.style.dialogs);
        this.mContext = context;

    }

    /**
     * Confirm clicks call mListener without a null check, so this constructor is needed whenever
     * confirm can be pressed.
     */
    public TipsDialog(Context context, DialogOnClickListener listener) {
        this(context);
        mListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_sms_check, null);
        setContentView(view);
        initView(view);

    }

    private void initView(View view) {
        this.confirm = (Button) view.findViewById(R.id.confirm);
        this.cancle = (Button) view.findViewById(R.id.cancel);
        this.mPhone = (TextView) view.findViewById(R.id.sms_phone_numbers);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so the listener sees it already
                // dismissed.
                closeDialog();
                mListener.onDialogClick(v);
            }
        });

    }

    /**
     * mPhone is assigned in initView, so calling this before onCreate throws. The number gets the
     * "+86 " prefix: "123" becomes "+86 123".
     */
    public void setPhoneNumber(String phone) {

        this.mPhone.setText("+86 " + phone);

    }

    /**
     * The isShowing guards make closeDialog and showDialog idempotent.
     */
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
}
