/*
 * Shows a two-button confirm dialog built from the exit_app layout and passes button clicks to a
 * DialogOnClickListener supplied by the caller. The views are created in onCreate, which Dialog
 * runs on the first show or create, so changeStatus and getConfirm need that to have happened
 * first.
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

public class ConfirmDialog extends Dialog {
    private Context mContext;
    private Button confirm, cancle;
    private TextView title;
    private DialogOnClickListener mListener;
    /**
     * -1 means the constructor got no type, and only in that case is a cancel click not passed to
     * the listener.
     */
    private int mType = -1;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialogs);
        mContext = context;
    }

    public ConfirmDialog(Context context, DialogOnClickListener listener) {
        this(context);
        mListener = listener;
    }

    public ConfirmDialog(Context context, DialogOnClickListener listener, int type) {
        this(context);
        mListener = listener;
        mType = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.exit_app, null);
        setContentView(view);
        initView(view);
    }


    private void initView(View rootView) {
        confirm = (Button) rootView.findViewById(R.id.confirm);
        cancle = (Button) rootView.findViewById(R.id.cancel);
        title = (TextView) rootView.findViewById(R.id.title);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel reaches the listener only when a type other than -1 was given; the dialog
                // closes in both cases.
                if (mType != -1) {

                    mListener.onDialogClick(v);
                }
                closeDialog();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog first and then always notifies the listener.
                closeDialog();
                mListener.onDialogClick(v);
            }
        });

    }

    /**
     * 改变内容
     */
    public void changeStatus(String titleName, String confirmName, String cancelName) {
        // Each argument must be non-null; an empty one leaves that view's current text unchanged.
        if (!titleName.isEmpty()) {
            title.setText(titleName);
        }
        if (!confirmName.isEmpty()) {
            confirm.setText(confirmName);
        }
        if (!cancelName.isEmpty()) {
            cancle.setText(cancelName);
        }
    }

    public void closeDialog() {
        // Dismisses only while showing, so a second call does nothing.
        if (this != null) {
            if (this.isShowing())
                this.dismiss();
        }
    }

    public void showDialog() {
        if (!this.isShowing())
            this.show();
    }

    public Button getConfirm() {
        return confirm;
    }
}
