/*
 * Offers two option buttons, with ids photo and camera, plus a cancel button, all from the
 * dialog_select_headicon layout. Both option buttons report onDialogClick(clickedView, true), so
 * the caller tells them apart by comparing the view with getPhoto() or getCamera(). The cancel
 * button and a system cancel both report a null view instead. The buttons are bound only in
 * onCreate, so the getters return null until the dialog has been shown once.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.utils.DialogOnClickListener;

public class ChooseDialog extends Dialog {
    private Context mContext;
    private Button mPhoto;
    private Button mCamera;


    private DialogOnClickListener mListener;

    public Button mCancel;


    /**
     * This constructor leaves mListener null; the button handlers and cancel() then skip it.
     */
    public ChooseDialog(Context context) {
        super(context, R.style.dialogs);
        mContext = context;
    }

    public ChooseDialog(Context context, DialogOnClickListener listener) {
        this(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View modelDialogView = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_select_headicon, null);

        setContentView(modelDialogView);
        initView(modelDialogView);
    }

    private TextView title;

    private void initView(View view) {

        this.mCamera = (Button) view.findViewById(R.id.camera);
        this.mPhoto = (Button) view.findViewById(R.id.photo);

        this.mCancel = (Button) view.findViewById(R.id.cancel);
        this.title = (TextView) view.findViewById(R.id.title);

        this.mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An option click leaves the dialog open, so closing it is up to the listener.
                if (mListener != null)
                    mListener.onDialogClick(v, true);
            }
        });

        this.mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onDialogClick(view, true);
            }
        });

        this.mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // closeDialog goes through dismiss rather than cancel(), so this null-view
                // callback fires only once and is not repeated by the cancel() override.
                closeDialog();
                if (mListener != null)
                    mListener.onDialogClick(null, true);
            }
        });

    }

    public void closeDialog() {
        if (isShowing())
            dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
        if (mListener != null)
            mListener.onDialogClick(null, true);
        Logger.e("cancel----->");
    }

    public void showDialog() {
        if (!isShowing())
            show();
    }

    public Button getPhoto() {
        return mPhoto;
    }

    public Button getCamera() {
        return mCamera;
    }
}
