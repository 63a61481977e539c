/*
 * Shows one parking card that arrives as a serializable extra under "data_extra". onCreate binds
 * the views and click handlers, reads the card, then calls initView to fill every field from it;
 * initData only closes the loading dialog. The card type decides between two cases. Type "02"
 * shows the garage code and hides the pay section. Any other type shows "--" and the pay section.
 * Pay hands the same card on to ParkingMonthFeeActivity, and the record button opens
 * ParkingBDPayRecordActivity for the card's id.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.BDParkingCard;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.DescItemView;

public class ParkingBDCarDetailActivity extends BaseActivity {

    DescItemView divCar;
    DescItemView parkingName;
    DescItemView divCode;
    DescItemView divPackage;
    DescItemView divAuthDate;

    LinearLayout llAuthorizeTime;
    LinearLayout llTimeLayout;
    DescItemView divAStatus;
    LinearLayout llWarningInfo;
    TextView tvAlert;
    LinearLayout llPayLayout;
    Button btnPay;

    /**
     * Set once in onCreate, before initView runs. initView dereferences it with no null check, so
     * the "data_extra" extra must be present.
     */
    private BDParkingCard card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_bd_car_detail);

        divCar = (DescItemView) findViewById(R.id.div_car);
        parkingName = (DescItemView) findViewById(R.id.div_parking_name);
        divCode = (DescItemView) findViewById(R.id.div_code);
        divPackage = (DescItemView) findViewById(R.id.div_package);
        divAuthDate = (DescItemView) findViewById(R.id.div_auth_date);

        llAuthorizeTime = (LinearLayout) findViewById(R.id.ll_authorize_time);
        llTimeLayout = (LinearLayout) findViewById(R.id.ll_time_layout);
        divAStatus = (DescItemView) findViewById(R.id.div_status);
        llWarningInfo = (LinearLayout) findViewById(R.id.ll_warning_info);
        tvAlert = (TextView) findViewById(R.id.tv_alert);
        llPayLayout = (LinearLayout) findViewById(R.id.ll_pay_layout);
        btnPay = (Button) findViewById(R.id.btn_pay);

        findViewById(R.id.btn_record).setOnClickListener((v)-> onClickRecord());
        findViewById(R.id.btn_pay).setOnClickListener((v)-> onClickPay());
        findViewById(R.id.iv_question).setOnClickListener((v)-> onClickQuestion());
        findViewById(R.id.left_rl).setOnClickListener((v)-> onClickBack());

        // This must come before initView and initData, because initView reads every displayed
        // value from card.
        card = (BDParkingCard) getIntent().getSerializableExtra("data_extra");

        initView();
        initData();
    }

    @Override
    public void initView() {
        // The literal is the receiver, so a null card type just compares false and falls into the
        // else branch. Only "02" (in any case) shows the garage code and hides the pay section.
        if ("02".equalsIgnoreCase(card.getCardType())) {
            divCode.setContent(card.getGarageCode());
            llPayLayout.setVisibility(View.GONE);
        }
        else {
            divCode.setContent("--");
            llPayLayout.setVisibility(View.VISIBLE);
        }

        // The button is re-enabled first so that only statuses above 3 disable it. For example,
        // status 4 or 5 disables pay, while 1 to 3 leave it enabled. For type "02" the whole pay
        // section is hidden anyway.
        btnPay.setEnabled(true);
        if (3 < card.getShowStatus()) {
            btnPay.setEnabled(false);
        }

        divCar.setContent(card.getPlate());
        parkingName.setContent(card.getParkinglotName());
        divPackage.setContent(card.getPackageName());
        divAuthDate.setContent(card.getStartTime() + "至" + card.getEndTime());

        // Statuses 1, 2 and 3 each get their own color, and 4 and 5 share one. Any other value
        // leaves whatever content color the view already had.
        if (card.getShowStatus() == 1)
            divAStatus.setContentColor(Color.parseColor("#42BA25"));
        else if (card.getShowStatus() == 2)
            divAStatus.setContentColor(Color.parseColor("#EAB525"));
        else if (card.getShowStatus() == 3)
            divAStatus.setContentColor(Color.parseColor("#DA4838"));
        else if (card.getShowStatus() == 4 || card.getShowStatus() == 5)
            divAStatus.setContentColor(Color.parseColor("#999999"));

        divAStatus.setContent(card.getShowStatusName());

        // Each comma-separated interval becomes its own row, so "A,B" adds two TextViews.
        // split(",") drops trailing empty pieces, so "A,B," still gives two rows, but "A,,B" adds
        // an empty middle row. Rows are appended without clearing llTimeLayout, so running
        // initView twice would duplicate them.
        if (!TextUtils.isEmpty(card.getPackageWeekIntervalesStr())) {
            llAuthorizeTime.setVisibility(View.VISIBLE);

            String[] arrDate = card.getPackageWeekIntervalesStr().split(",");
            for (String str : arrDate) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are in pixels, so the dp values go through XUtil.dip2px
                // before they are assigned.
                layoutParams.leftMargin = XUtil.dip2px(this, 5.0f);
                layoutParams.rightMargin = XUtil.dip2px(this, 5.0f);
                layoutParams.bottomMargin = XUtil.dip2px(this, 4.0f);
                textView.setLayoutParams(layoutParams);
                textView.setText(str);
                // The size is given in dip rather than sp, so it does not follow the system
                // font-scale setting.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                textView.setTextColor(Color.parseColor("#333333"));
                TextPaint textPaint = textView.getPaint();
                // Fake bold makes the paint draw the text bold without needing a bold typeface.
                textPaint.setFakeBoldText(true);
                // Single line with an end ellipsis keeps a long interval from wrapping and pushing
                // the layout.
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);

                llTimeLayout.addView(textView);
            }
        } else {
            llAuthorizeTime.setVisibility(View.GONE);
        }

        // The warning strip appears only when tips has text. Both null and "" hide it.
        if (TextUtils.isEmpty(card.getTips())) {
            llWarningInfo.setVisibility(View.GONE);
        } else {
            llWarningInfo.setVisibility(View.VISIBLE);
            tvAlert.setText(card.getTips());
        }
    }

    @Override
    public void initData() {
        // No request is made on this screen. All its content comes from the intent extra, so this
        // only closes the loading dialog.
        dismissLoadingDialog();
    }

    public void onClickBack() {
        finish();
    }

    public void onClickQuestion() {
        // Tells the user how parking outside the authorized time slots is billed.
        Toaster.showLong(this, "授权时段外按临停计费");
    }

    public void onClickPay() {
        Intent intent = new Intent(this, ParkingMonthFeeActivity.class);
        // The whole serializable card is forwarded under the same "data_extra" key this screen
        // reads.
        intent.putExtra("data_extra", card);
        startActivity(intent);
    }

    public void onClickRecord() {
        Intent intent = new Intent(this, ParkingBDPayRecordActivity.class);
        // The card id goes under "orderId". ParkingBDPayRecordActivity reads that key into cardId
        // and sends it.
        intent.putExtra("orderId", card.getId());
        startActivity(intent);
    }

}
