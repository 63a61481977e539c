/*
 * Shows a visiting car's plate, visitor name and end date taken from a VisitorInvite, and closes
 * when its content is tapped. Callers use show(VisitorInvite), which shows the dialog before
 * filling the text views because those views are bound in onCreate. The constructors chain down to
 * the three-argument one, which resolves the theme.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.VisitorInvite;
import com.ralvifen.ulife.utils.DialogOnClickListener;

/**
 * 车辆访客弹窗
 */

public class CarVisitDialog extends Dialog {

    private Context mContext;
    private DialogOnClickListener mListener;
    TextView tvVisitCar;
    TextView tvVisitorName;
    TextView tvExpireTime;

    public CarVisitDialog(Context context) {
        // -1 means no theme was given, and the last constructor maps it to R.style.dialogs.
        this(context, -1);
    }

    public CarVisitDialog(Context context, int themeResId) {
        this(context,null, themeResId);
    }

    public CarVisitDialog(Context context, DialogOnClickListener listener, int themeResId) {
        super(context, themeResId == -1 ? R.style.dialogs : themeResId);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View modelDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_car_visit, null);
        setContentView(modelDialogView);
        tvVisitCar = (TextView) findViewById(R.id.tv_visit_car);
        tvVisitorName = (TextView) findViewById(R.id.tv_visitor_name);
        tvExpireTime = (TextView) findViewById(R.id.tv_expire_time);
        initView(modelDialogView);
    }

    private void initView(View view) {

        // A tap anywhere on the root layout dismisses the dialog, unless a child view consumes the
        // click itself.
        view.setOnClickListener((v)->this.dismiss());

    }

    /**
     * super.show() must come first: the first show runs onCreate, which binds the three TextViews,
     * and calling setText earlier would hit null fields. A null visitor throws.
     */
    public void show(VisitorInvite visitor){
        super.show();
        this.tvVisitCar.setText(visitor.getCarNo());
        this.tvVisitorName.setText(visitor.getVisitorName());
        this.tvExpireTime.setText(visitor.getEndDate());
    }
}
