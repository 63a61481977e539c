/*
 * Lets the user renew a parking month card by choosing a number of months and paying. onCreate
 * reads the card passed as "data_extra", builds the views and requests the card's renewal rules.
 * onSuccess stores the rules in mCardRenew, and refreshView shows the current expiry, card type
 * and payee and sets the slider range. Moving the slider updates mSelectNum, mSelectEndDate and
 * totalPrice, which onClickPay packs into the parameter map sent to QuickPayActivity. A successful
 * payment result resets the slider and requests the rules again.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpBDParking;
import com.ralvifen.ulife.model.BDCardRenew;
import com.ralvifen.ulife.model.BDParkingCard;
import com.ralvifen.ulife.utils.DateUtil;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.view.DescItemView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import repo.BubbleConfigBuilder;
import repo.BubbleSeekBar;

/**
 * 物业智能无感停车-我的车辆列表-缴费.
 */
public class ParkingMonthFeeActivity extends BaseActivity {

    private TextView tvCarNo;
    private TextView tvCarList;
    private TextView tvParkingName;
    private DescItemView divExpireTime;//到期时间
    private DescItemView divCardType;
    private DescItemView divMonths;//续费月份
    private DescItemView divAfterExpire;//续费后到期
    private DescItemView divReceiver;//收款单位
    private TextView tvMoney;
    private BubbleSeekBar seekBar;
    private TextView tvAlert;

    private Button btnPay;

    private HttpBDParking httpBDParking;

    /**
     * Supplied by the caller and read right away in initView and initData, so the extra has to
     * hold a card.
     */
    private BDParkingCard mCardInfo;

    /**
     * Null until the first rules response arrives. The three fields below are set by the slider
     * listener and read by onClickPay.
     */
    private BDCardRenew mCardRenew;
    private long mSelectNum;
    private String mSelectEndDate;
    private String totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_bd_fee);

        mCardInfo = (BDParkingCard) getIntent().getSerializableExtra("data_extra");
        httpBDParking = new HttpBDParking(this, this);
        initView();
        initData();
    }

    @Override
    public void initView() {

        tvCarNo = findViewById(R.id.tv_car_no);
        tvCarList = findViewById(R.id.tv_car_list);
        tvParkingName = findViewById(R.id.tv_parking_name);
        divExpireTime = findViewById(R.id.div_expire_time);
        divCardType = findViewById(R.id.div_card_type);
        divMonths = findViewById(R.id.div_months);
        seekBar = findViewById(R.id.seek_bar);
        tvAlert = findViewById(R.id.tv_alert);
        divAfterExpire = findViewById(R.id.div_after_expire);
        divReceiver = findViewById(R.id.div_receiver);
        tvMoney = findViewById(R.id.tv_money);
        btnPay = findViewById(R.id.btn_pay);

        findViewById(R.id.left_rl).setOnClickListener(v -> onClickBack());

        btnPay.setOnClickListener(v -> onClickPay());

        // Several plates arrive comma-separated. For example, "A1,B2,C3" shows A1 as the main
        // plate and "B2 \ C3" on the extra line.
        if (mCardInfo.getPlate().contains(",")) {
            tvCarList.setVisibility(View.VISIBLE);
            String[] plates = mCardInfo.getPlate().split(",");

            tvCarNo.setText(plates[0]);

            // A value such as "A1," splits to only ["A1"], because split drops trailing empty
            // strings, so the extra line is left blank.
            if (plates.length < 2) {
                tvCarList.setText("");
            } else if (plates.length == 2) {
                tvCarList.setText(plates[1]);
            } else {
                StringBuilder sb = new StringBuilder(plates[1]);
                for (int i = 2; i < plates.length; i++) {
                    sb.append(" \\ ").append(plates[i]);
                }
                tvCarList.setText(sb);
            }
        } else {
            tvCarList.setVisibility(View.GONE);
            tvCarNo.setText(mCardInfo.getPlate());
        }
        tvParkingName.setText(mCardInfo.getParkinglotName());

        seekBar.correctOffsetWhenContainerOnScrolling();
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if (isFinishing()) return;
                if (mCardInfo == null) return;
                // Before the rules load, a slider move only shows a toast, so no price or end date
                // is computed.
                if (mCardRenew == null) {
                    Toaster.showLong(mContext, "没有获得缴费规则，请重试");
                    return;
                }
                mSelectNum = progress;
                // A fixed locale keeps plain ASCII digits, which the BigDecimal constructor below
                // can parse.
                String progress1 = String.format(Locale.CHINA, "%d", progress);
                divMonths.setContent(progress1+"个月");
                // The end date is the renewal start plus the chosen months, minus one day. For
                // example, starting on the 10th with 3 months ends on the 9th three months later.
                if (progress != 0) {
                    Calendar calendarByDate = DateUtil.getCalendarByDate(mCardRenew.getCurrentRenewStartTime());
                    calendarByDate.add(Calendar.MONTH, progress);
                    calendarByDate.add(Calendar.DATE, -1);
                    mSelectEndDate = DateUtil.getStringByCalendar(calendarByDate);
                    divAfterExpire.setContent(mSelectEndDate);
                } else {
                    // At zero months no end date is shown, and mSelectEndDate keeps its previous
                    // value. onClickPay blocks this case anyway.
                    divAfterExpire.setContent("");
                }
                // Example: 3 months at a month price of 100 gives 300. The "#.##" pattern drops
                // trailing zeros and rounds half up to two decimals, so ￥300 is shown.
                BigDecimal multiply = new BigDecimal(progress1).multiply(new BigDecimal(mCardRenew.getMonthPrice()));
                DecimalFormat df   = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                df.setRoundingMode(RoundingMode.HALF_UP);
                totalPrice = df.format(multiply.floatValue());
                tvMoney.setText(String.format("￥%s", totalPrice));
            }
        });
    }

    @Override
    public void initData() {
        showLoadingDialog();
        httpBDParking.getCarInfo(mCardInfo.getId());
    }

    public void refreshView() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
        divExpireTime.setContent(format.format(mCardRenew.getEndTime()));
        divCardType.setContent(mCardRenew.getPackageTypeName());
        divReceiver.setContent(mCardRenew.getReceivingUnit());

        BubbleConfigBuilder configBuilder = seekBar.getConfigBuilder();
        // With no maximum in the rules the slider allows 12 months. The section count equals the
        // maximum, so each step is one month.
        if (mCardRenew.getRenewMonthCountMax() != null) {
            configBuilder.max(mCardRenew.getRenewMonthCountMax().intValue());
            configBuilder.sectionCount(mCardRenew.getRenewMonthCountMax());
        } else {
            configBuilder.max(12);
            configBuilder.sectionCount(12);
        }
        // The config changes take effect only once build is called.
        configBuilder.build();
    }

    public void onClickBack() {
        finish();
    }

    public void onClickPay() {
        // Payment needs at least one month chosen on the slider.
        if (mSelectNum == 0) {
            Toaster.showLong(this, "请选择续费时间");
            return;
        }
        // A maximum of zero means the card cannot be renewed right now, even if the slider was
        // moved.
        if (mCardRenew.getRenewMonthCountMax() != null && mCardRenew.getRenewMonthCountMax() == 0) {//没有可充值空间
            Toaster.showLong(this, "最大可续月份为0，如有疑问，请联系物业管理处");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
        Intent intent = new Intent(this, QuickPayActivity.class);
        Map<String, String> payParam = new HashMap<>();
        // orderType, payChannel and payBy are fixed values for this payment kind. The start date
        // is formatted here, while the end date and total reuse the strings the slider produced.
        payParam.put("orderType", "8");
        payParam.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        payParam.put("parkingMonthCardId", mCardInfo.getId());
        payParam.put("parkingMonthCount", String.valueOf(mSelectNum));
        payParam.put("parkingStartTime", format.format(mCardRenew.getCurrentRenewStartTime()));
        payParam.put("parkingEndTime", mSelectEndDate);
        payParam.put("payChannel", "APP");
        payParam.put("totalMoney", totalPrice);

        intent.putExtra("payParam", (Serializable) payParam);
        intent.putExtra("payBy", "ParkingBD");
        // The request code 2011 is matched in onActivityResult.
        startActivityForResult(intent, 2011);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment resets the slider to zero and requests the card rules again,
        // to show the new expiry. Cancelled or failed payments leave the screen as it was.
        if (requestCode == 2011 && resultCode == Activity.RESULT_OK) {
            showLoadingDialog();
            seekBar.setProgress(0);
            //重新加载数据
            httpBDParking.getCarInfo(mCardInfo.getId());
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        dismissLoadingDialog();
        // The message object must be non-null. An empty message falls back to a generic
        // query-failed text.
        if (!TextUtils.isEmpty(erroMsg.toString())) {
            Toaster.showLong(mContext, erroMsg.toString());
        } else {
            Toaster.showLong(mContext, "查询失败");
        }
    }

    @Override
    public void onSuccess(int type, Object object) {
        dismissLoadingDialog();
        // The type is not checked: the only request this screen sends is getCarInfo, so every
        // result is treated as the card renewal rules.
        mCardRenew = (BDCardRenew) object;
        refreshView();
    }
}
