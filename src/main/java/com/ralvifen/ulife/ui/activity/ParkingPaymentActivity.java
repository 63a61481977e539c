/*
 * Renews one parking card, passed as the "card_info" extra, for a chosen number of months.
 * initView fills the card labels, attaches the seek bar listener and queries the card's pay info.
 * onSuccess stores that info, parses the current end date, caps the seek bar at payMaxMonth and
 * resets the selection. The listener turns the seek bar position into addMonth, a new expiry date
 * and totalMoney. onSubmitClick reads those three fields to build the checkout parameters and
 * starts CheckOutCountActivity for a result. A RESULT_OK return queries the card again so the
 * screen shows the new expiry.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpParkingRequest;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.ParkingCard;
import com.ralvifen.ulife.model.ParkingPayInfo;
import com.ralvifen.ulife.utils.DateUtil;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.view.MainTitleView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import repo.BubbleConfigBuilder;
import repo.BubbleSeekBar;

/**
 * 停车续费
 */
public class ParkingPaymentActivity extends BaseActivity {

    MainTitleView titleView;
    TextView tvType;
    TextView tvCardName;
    TextView tvVisitCar;
    TextView tvParkingName;
    RelativeLayout rlCardContent;
    TextView tvExpire;
    TextView tvExpireValue;
    TextView tvRenewal;
    BubbleSeekBar seekBar;
    TextView tvExpiryTime;
    TextView tvRenewalMoney;
    TextView tvPayee;
    TextView btnConfirm;
    RelativeLayout rlSubmit;
    LinearLayout llPayDetail;
    private ParkingCard parkingCard;
    private HttpParkingRequest httpParkingRequest;
    private ParkingPayInfo parkingPayInfo;
    /**
     * Stays 0 until the user moves the seek bar; onSubmitClick refuses any value of 0 or less.
     */
    private int addMonth = 0;
    /**
     * Stays null until the first onSuccess. The listener ignores progress while it is null, so it
     * never reads parkingPayInfo before the info has arrived.
     */
    private Date endDate = null;
    /**
     * The renewal total, formatted with two decimals; it is shown on screen and sent as
     * "payMoney".
     */
    private String totalMoney;

    private static final int RES_PARKING_PAY_CODE = 1212;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_payment);
        titleView = findViewById(R.id.title_view);
        tvType = findViewById(R.id.tv_type);
        tvCardName = findViewById(R.id.tv_card_name);
        tvVisitCar = findViewById(R.id.tv_visit_car);
        tvParkingName = findViewById(R.id.tv_parking_name);
        rlCardContent = findViewById(R.id.rl_card_content);
        tvExpire = findViewById(R.id.tv_expire);
        tvExpireValue = findViewById(R.id.tv_expire_value);
        tvRenewal = findViewById(R.id.tv_renewal);
        seekBar = findViewById(R.id.seek_bar);
        tvExpiryTime = findViewById(R.id.tv_expiry_time);
        tvRenewalMoney = findViewById(R.id.tv_renewal_money);
        tvPayee = findViewById(R.id.tv_payee);
        btnConfirm = findViewById(R.id.btn_confirm);
        rlSubmit = findViewById(R.id.rl_submit);
        llPayDetail = findViewById(R.id.ll_pay_detail);

        findViewById(R.id.btn_confirm).setOnClickListener(v -> onSubmitClick());
        findViewById(R.id.rl_submit).setOnClickListener(v -> onSubmitOk());
        findViewById(R.id.left_rl).setOnClickListener(v -> onBackClick());
        // This extra must be present, because initView reads the card immediately.
        parkingCard = (ParkingCard) getIntent().getSerializableExtra("card_info");
        httpParkingRequest = new HttpParkingRequest(this, this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        tvParkingName.setText(parkingCard.getParkingLotName());
        tvVisitCar.setText(parkingCard.getCarNo());
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if (!isFinishing() && endDate != null) {
                    addMonth = progress;
                    // Clamps the choice to payMaxMonth. For example, with a maximum of 12,
                    // progress 15 becomes addMonth 12 and the bar is moved back to 12.
                    if (!TextUtils.isEmpty(parkingPayInfo.getPayMaxMonth())) {
                        int maxMonth = Integer.parseInt(parkingPayInfo.getPayMaxMonth());
                        if (addMonth > maxMonth) {
                            addMonth = maxMonth;
                            seekBar.setProgress(addMonth);
                        }
                    }

                    String month = String.format(Locale.CHINA, "%d", addMonth);
                    tvRenewal.setText(month + "个月");

                    // Calendar.add on MONTH rolls over into the next year as needed. A day number
                    // past the end of the target month is clamped to that month's last day.
                    Calendar cl = DateUtil.getCalendarByDate(endDate);
                    cl.add(Calendar.MONTH, addMonth);

                    tvExpiryTime.setText(DateUtil.getStringByCalendar(cl));

                    // Total = monthly money × months, computed in BigDecimal from strings. For
                    // example, money "150" for 3 months gives 450, which is formatted below as
                    // "450.00".
                    BigDecimal total = new BigDecimal(month);
                    BigDecimal price = new BigDecimal(parkingPayInfo.getMoney()).multiply(total);

                    DecimalFormat df = new DecimalFormat("0.00");
                    totalMoney = df.format(price.floatValue());

                    tvRenewalMoney.setText("￥" + totalMoney);
                    btnConfirm.setText("确认支付 ￥" + totalMoney);
                }
            }
        });
        seekBar.correctOffsetWhenContainerOnScrolling();

        // Asks for the card's pay info by car number; onSuccess handles the reply.
        showLoadingDialog();
        httpParkingRequest.queryCard(parkingCard.getCarNo());
    }

    public void onBackClick() {
        // Returning RESULT_OK makes ParkingZeroOneActivity reload its card list.
        setResult(RESULT_OK);
        finish();
    }

    public void onSubmitOk() {
        onSubmitClick();
    }

    public void onSubmitClick() {

        // Blocks checkout until at least one month is chosen.
        if (addMonth <= 0) {
            Toaster.showLong(this, "请选择缴费时间！");
            return;
        }

        Intent intent = new Intent(this, CheckOutCountActivity.class);
        Map<String,Object> payParams = new HashMap<>();
        payParams.put("carNo", parkingCard.getCarNo());
        payParams.put("cardId", parkingCard.getId());
        payParams.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno());
        payParams.put("communityPkno", BindCommunityManager.getInstance().getBindCurrentArea().getCommunityPkno());
        payParams.put("partsPkno", BindCommunityManager.getInstance().getBindCurrentArea().getPartsPkno());
        payParams.put("effectiveFromDate", parkingPayInfo.getStartDateString());
        payParams.put("oldEndDate", parkingPayInfo.getEndDateString());
        // The new end date comes from the label the seek bar listener last updated, so it matches
        // addMonth.
        payParams.put("effectiveToDate", tvExpiryTime.getText()+"");
        payParams.put("moneyType", parkingPayInfo.getMoney());
        payParams.put("month", addMonth+"");
        payParams.put("parkCode", parkingCard.getParkingNo());
        payParams.put("payMoney", totalMoney);
        payParams.put("phone",UserInfo.getInstance().getUser()!=null?UserInfo.getInstance().getUser().getPhone():"");
        payParams.put("supplierId","3");

        // The cast picks the Serializable putExtra overload; HashMap implements Serializable.
        intent.putExtra("payParam",(Serializable) payParams);
        intent.putExtra("payBy","ZeroOne");

        startActivityForResult(intent,RES_PARKING_PAY_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful checkout, the card is queried again. onSuccess then shows the new end
        // date and resets the seek bar to 0.
        if (resultCode == RESULT_OK){
            showLoadingDialog();
            httpParkingRequest.queryCard(parkingCard.getCarNo());
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        if (!TextUtils.isEmpty(erroMsg.toString())){
            Toaster.showLong(mContext,erroMsg.toString());
        }else {
            Toaster.showLong(mContext,"查询失败");
        }
        // Any failure closes the screen after the toast.
        finish();
    }

    @Override
    public void onFail(int type, int errCode, Object erroMsg) {
        onFail(type,erroMsg);
    }

    @Override
    public void onSuccess(int requestCodes, Object o) {
        dismissLoadingDialog();
        parkingPayInfo = (ParkingPayInfo) o;
        // The end date string must follow the "yyyy-MM-dd" pattern to be parsed; it is the base
        // the listener adds months to.
        endDate = DateUtil.getDateByString(parkingPayInfo.getEndDateString(), "yyyy-MM-dd");

        tvExpireValue.setText(parkingPayInfo.getEndDateString());

        // The seek bar maximum changes only when payMaxMonth is non-empty. Otherwise the bar keeps
        // its existing configuration.
        if (!TextUtils.isEmpty(parkingPayInfo.getPayMaxMonth())) {
            BubbleConfigBuilder configBuilder = seekBar.getConfigBuilder();
            configBuilder.max(Integer.parseInt(parkingPayInfo.getPayMaxMonth()));
            configBuilder.build();
        }
        // Clears any earlier choice, so a refresh after payment starts again from zero months.
        addMonth = 0;
        seekBar.setProgress(0);
    }
}
