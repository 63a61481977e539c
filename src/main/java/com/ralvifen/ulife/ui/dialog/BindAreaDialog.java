/*
 * Shows a confirm/cancel prompt inflated from the bing_area layout. Confirm starts
 * BindHouseActivity through the constructor's context and then dismisses, while cancel only
 * dismisses. changeStatus and changeColor restyle the title and buttons, but they use views that
 * initView binds in onCreate, so they work only after the dialog has been created, for example
 * after showDialog. showDialog and closeDialog check isShowing first, so repeated calls do
 * nothing.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.ui.activity.BindHouseActivity;

public class BindAreaDialog extends Dialog {
    private Context mContext;
    public Button mConfirm;
    public Button mCancle;
    private TextView title;

    public BindAreaDialog(Context context) {
        super(context, R.style.dialogs);
        this.mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View modelDialogView = LayoutInflater.from(mContext)
                .inflate(R.layout.bing_area, null);

        setContentView(modelDialogView);
        initView(modelDialogView);
    }

    private void initView(View view) {
        this.mConfirm = (Button) view.findViewById(R.id.confirm);
        this.mCancle = (Button) view.findViewById(R.id.cancel);
        this.title = (TextView) view.findViewById(R.id.title);
        this.mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // The activity is started before the dialog closes, and mContext is the context
                // given to the constructor.
                i.setClass(mContext, BindHouseActivity.class);
                mContext.startActivity(i);
                closeDialog();
            }
        });
    }
    /**
     * The title goes through String.isEmpty, so a null title throws. left and right go through
     * TextUtils.isEmpty, which treats null as empty. Any empty or null argument keeps the current
     * text.
     */
    public void changeStatus(String title,String left,String right){
        if(!title.isEmpty())
            this.title.setText(title);
        if(!TextUtils.isEmpty(left))
            mConfirm.setText(left);
        if(!TextUtils.isEmpty(right))
            mCancle.setText(right);
    }
    /**
     * left and right are color resource ids, not color values. Each is resolved through the
     * context's resources, with left applied to confirm and right to cancel.
     */
    public void changeColor(int left,int right){
        mConfirm.setTextColor(mContext.getResources().getColor(left));
        mCancle.setTextColor(mContext.getResources().getColor(right));
    }

    public void closeDialog() {
        if (isShowing())
            dismiss();
    }

    public void showDialog() {
        if (!isShowing())
            show();
    }

}
