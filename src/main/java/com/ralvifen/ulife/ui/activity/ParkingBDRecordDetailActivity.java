/*
 * Shows one payment record passed as a serializable "record" extra. The record's plate field can
 * hold several comma-separated plates. The first plate goes in the main plate view and the rest
 * are joined into a second line, which is hidden when there is only one plate.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.BDPaymentRecord;
import com.ralvifen.ulife.view.DescItemView;

public class ParkingBDRecordDetailActivity extends BaseActivity {

    TextView tvCarNo;
    TextView tvCarList;
    TextView tvParkingName;
    DescItemView divPrice;
    DescItemView divExpireTime;
    DescItemView divPayTime;
    DescItemView divReceiver;

    BDPaymentRecord record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_bd_fee_detail);

        tvCarNo = (TextView) findViewById(R.id.tv_car_no);
        tvCarList = (TextView) findViewById(R.id.tv_car_list);
        tvParkingName = (TextView) findViewById(R.id.tv_parking_name);
        divPrice = (DescItemView) findViewById(R.id.div_pay_price);
        divExpireTime = (DescItemView) findViewById(R.id.div_expire_time);
        divPayTime = (DescItemView) findViewById(R.id.div_pay_time);
        divReceiver = (DescItemView) findViewById(R.id.div_receiver);

        findViewById(R.id.left_rl).setOnClickListener((v)-> onBackClick());

        record = (BDPaymentRecord) getIntent().getSerializableExtra("record");

        // Example: "A,B,C" puts "A" in tvCarNo and "B \ C" in tvCarList, while "A" alone hides
        // tvCarList.
        if (record.getPlate().contains(",")) {
            tvCarList.setVisibility(View.VISIBLE);

            // A limit of -1 keeps trailing empty pieces, so "A," gives ["A", ""]. Because a comma
            // is known to be present, there are always at least two elements, and plates[1] is
            // safe in both branches below.
            String[] plates = record.getPlate().split(",", -1);
            tvCarNo.setText(plates[0]);
            if (plates.length == 2) {
                tvCarList.setText(plates[1]);
            }
            else {
                StringBuilder sb = new StringBuilder(plates[1]);
                for (int i = 2; i < plates.length; i++) {
                    // The Java literal " \\ " renders as a space, a single backslash and a space
                    // between plates.
                    sb.append(" \\ ").append(plates[i]);
                }
                tvCarList.setText(sb);
            }
        }
        else {
            tvCarList.setVisibility(View.GONE);
            tvCarNo.setText(record.getPlate());
        }

        // The parking-name view is filled with the record's package name.
        tvParkingName.setText(record.getPackageName());
        // The price is prefixed with the full-width yuan sign and concatenated as is, with no
        // formatting.
        divPrice.setContent("￥" + record.getPayPrice());
        divExpireTime.setContent(record.getExpireDate());
        divPayTime.setContent(record.getPayTime());
        divReceiver.setContent(record.getPayee());
    }

    public void onBackClick() {
        finish();
    }
}
