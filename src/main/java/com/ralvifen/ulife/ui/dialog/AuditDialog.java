/*
 * Shows a bottom-anchored action sheet for approving an audit for half a year, one year or three
 * years, rejecting it, or cancelling. Every tap dismisses the sheet first. Reject calls
 * onRejected, cancel only closes, and an approval turns the chosen period into an end date counted
 * from today and formatted yyyy-MM-dd for onAccessed.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvifen.ulife.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 审核操作自定义对话框
 */
public class AuditDialog extends Dialog implements View.OnClickListener {

    TextView dialHalf;
    TextView dialOne;
    TextView dialThree;
    TextView dialReject;
    LinearLayout cancelBtn;
    private Context mContext;
    /**
     * Reused on each click; setTime resets it to now before the period is added, so earlier clicks
     * do not accumulate.
     */
    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private AuditOnClickListener auditOnClickListener;

    /**
     * 构造方法
     */
    public AuditDialog(Context context,AuditOnClickListener auditOnClickListener) {
        super(context, R.style.dialogs);
        mContext = context;
        this.auditOnClickListener = auditOnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater factory = LayoutInflater.from(mContext);
        View view = factory.inflate(R.layout.audit_dialog, null);
        this.setContentView(view);
        dialHalf = (TextView) findViewById(R.id.dial_half);
        dialOne = (TextView) findViewById(R.id.dial_one);
        dialThree = (TextView) findViewById(R.id.dial_three);
        dialReject = (TextView) findViewById(R.id.dial_reject);
        cancelBtn = (LinearLayout)findViewById(R.id.cancel_btn);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        //dialog宽为屏幕宽的90%
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (width * 0.9);
        window.setAttributes(params);

        dialHalf.setOnClickListener(this);
        dialOne.setOnClickListener(this);
        dialThree.setOnClickListener(this);
        dialReject.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    // The sheet is dismissed before any branch runs, so every choice closes it.
    dismiss();
        if(v.getId() == R.id.dial_reject) {
            auditOnClickListener.onRejected();
            return;
        }

    if(v.getId() == R.id.cancel_btn) {
        dismiss();
        return;
    }

    // Half a year cannot be added as whole years, so it is carried as 0.5 and handled separately
    // below.
    float years = 0;
    if(v.getId() == R.id.dial_half) {
        years = 0.5f;
    } else if(v.getId() == R.id.dial_one) {
        years = 1;
    } else if(v.getId() == R.id.dial_three) {
        years = 3;
    }

    String endDate;
    // 0.5 adds 6 calendar months. Otherwise the value is cast to an int number of years, so 1 adds
    // one year and 3 adds three, and the result is formatted, for example as 2-digit month and day
    // after a 4-digit year.
    if(years == 0.5) {
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH,6);
        endDate = simpleDateFormat.format(calendar.getTime());
    } else {
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, (int) years);
        endDate = simpleDateFormat.format(calendar.getTime());
    }
        auditOnClickListener.onAccessed(endDate);
    }

    public interface AuditOnClickListener{
        void onAccessed(String endDate);

        void onRejected();
    }
}
