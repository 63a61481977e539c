/*
 * Lets the user pick how long a tenant authorization lasts and hands the resulting end date back
 * to the caller. initView wires the date picker, click handlers and radio group, and initData
 * seeds a default end date six months from now. Each radio change recomputes validDate from the
 * checked button's tag, and confirming returns it under "date". The date in the text field,
 * today's or one picked in the picker, is shown only and never enters the result.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvifen.common.view.pickview.TimePickerView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.utils.ShareUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AuditTenantTimeActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Shared calendar; each computation resets it to now with setTime before adding, so repeated
     * radio changes never stack their offsets.
     */
    private Calendar calendar = Calendar.getInstance();
    TextView btn_sure;
    TextView btn_cancel;
    TextView dateEdit;
    LinearLayout ll_contain;
    RadioGroup id_radioGroup;
    private final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private ShareUtil mShareUtil;
    private float years = 0.5f;
    private String validDate ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audit_tenant_time);
        btn_sure = (TextView) findViewById(R.id.btn_sure);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        dateEdit = (TextView) findViewById(R.id.txt_time_text);
        ll_contain = (LinearLayout) findViewById(R.id.ll_contain);
        id_radioGroup = (RadioGroup) findViewById(R.id.id_radioGroup);
        mShareUtil = new ShareUtil();
        mShareUtil.initWX(this);
        initView();
        initData();
    }

    private TimePickerView pvTime;
    @Override
    public void initView() {
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);

        pvTime.setOnTimeSelectListener(date ->{
            //回调时间不用了，这里只显示时间
            dateEdit.setText(mSimpleDateFormat.format(date));
        });

        btn_sure.setOnClickListener(this);
        dateEdit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // The listener makes ll_contain clickable, so touches inside it stop there instead of
        // reaching onTouchEvent and closing the screen; onClick has no branch for it.
        ll_contain.setOnClickListener(this);

        // i is -1 when the group is cleared, and validDate then keeps its last value.
        id_radioGroup.setOnCheckedChangeListener((group, i) -> {
            if (i != -1) {
                RadioButton radioButton = (RadioButton) group.findViewById(i);
                // The tag holds the period as text: "0.5" takes the six-month branch, while "2"
                // gives years 2.0 and an end date two years from today; the int cast drops any
                // other fraction.
                years = Float.parseFloat(radioButton.getTag().toString());
                if (years == 0.5) {
                    calendar.setTime(new Date());
                    calendar.add(Calendar.MONTH, 6);
                    validDate = mSimpleDateFormat.format(calendar.getTime());
                } else {
                    calendar.setTime(new Date());
                    calendar.add(Calendar.YEAR, (int)years);
                    validDate = mSimpleDateFormat.format(calendar.getTime());
                }
            }
        });
    }

    @Override
    public void initData() {
        // Matches the 0.5 default of years, so confirming without touching the radio group still
        // returns a date.
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, 6);
        validDate = mSimpleDateFormat.format(calendar.getTime());
        dateEdit.setText(mSimpleDateFormat.format(new Date()));
    }

    @Override
    public void onClick(View view) {
        if (view == btn_sure) {
            Intent intent = new Intent();
            intent.putExtra("date", validDate);
            setResult(1002,intent);
            finish();
        }else if(view==dateEdit){
            pvTime.show();
        }else if(view == btn_cancel){
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
