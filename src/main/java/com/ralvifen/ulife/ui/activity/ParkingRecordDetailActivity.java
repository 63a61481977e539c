/*
 * Read-only detail screen for one ParkingRecord.Detail, passed as the "record" extra. It shows the
 * car number as the title of the first row, and the money, end time and creation date as the
 * content of the next three rows.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.ParkingRecord;
import com.ralvifen.ulife.view.MainTitleView;
import com.ralvifen.ulife.view.OptionItemView;

/**
 * 停车续费记录详情
 */
public class ParkingRecordDetailActivity extends BaseActivity {

    MainTitleView titleView;
    OptionItemView oivCard;
    OptionItemView oivMoney;
    OptionItemView oivExpire;
    OptionItemView oivCreate;
    OptionItemView oivReceiver;
    ParkingRecord.Detail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay_detail);
        titleView = findViewById(R.id.title_view);
        oivCard = findViewById(R.id.oiv_card);
        oivMoney = findViewById(R.id.oiv_money);
        oivExpire = findViewById(R.id.oiv_expire);
        oivCreate = findViewById(R.id.oiv_create);
        oivReceiver = findViewById(R.id.oiv_receiver);
        findViewById(R.id.left_rl).setOnClickListener(v -> onBackClick());
        // The extra must be present, because its fields are read right away.
        detail = (ParkingRecord.Detail) getIntent().getSerializableExtra("record");
        oivCard.setTitle(detail.getCarNo());
        oivMoney.setContent(detail.getMoney());
        oivExpire.setContent(detail.getAddTimeTo());
        oivCreate.setContent(detail.getCreateDate());
    }

    public void onBackClick() {
        finish();
    }
}
