/*
 * Shows the outcome screen after a payment and routes the user to the matching record screen,
 * keyed by the "payBy" extra. The "payBy" and "payMoney" extras set the amount, the button texts
 * and the click handlers. initData then reports a payment-success behavior to CouponManager for
 * the known kinds. The activity stays registered on the default EventBus from onCreate until
 * onDestroy, and coupon messages arriving in between open a coupon dialog. An advert area is set
 * up in initView and released on destroy.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.advert.AdvertListView;
import com.ralvifen.ulife.advert.AdvertManager;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.coupon.CouponManager;
import com.ralvifen.ulife.event.EvenCouponMessage;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.view.MainTitleView;
import com.ralvifen.ulife.view.OverScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener, HttpResultCallBack {

    RelativeLayout leftRL;
    OverScrollView detailLayout;
    MainTitleView titleView;
    LinearLayout rootLayout;
    ImageView checkOutIcon;
    TextView success;
    TextView payable;
    TextView payCount;
    LinearLayout llP;
    TextView tvContinue;
    TextView tvViewDetail;
    /**
     * 广告位
     */
    LinearLayout llAdvertLayout;
    AdvertListView advertListView;

    /**
     * Kind of payment from the "payBy" extra; it stays null when the extra is absent, and the
     * detail button then gets no click listener.
     */
    private String payBy;


    /**
     * Bound house passed on to the property and prepay record screens; it stays null unless the
     * "mBindCurrentArea" extra was sent.
     */
    private BindCurrentArea mBindCurrentArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_success);

        leftRL = findViewById(R.id.left_rl);
        titleView = findViewById(R.id.title_view);
        checkOutIcon = findViewById(R.id.check_out_icon);
        success = findViewById(R.id.success);
        payable = findViewById(R.id.payable);
        payCount = findViewById(R.id.pay_count);
        llP = findViewById(R.id.ll_p);
        detailLayout = findViewById(R.id.detail_layout);
        rootLayout = findViewById(R.id.root_layout);
        tvContinue = findViewById(R.id.tv_continue);
        tvViewDetail = findViewById(R.id.tv_view_detail);
        advertListView = findViewById(R.id.alv_advertising);
        llAdvertLayout = findViewById(R.id.ll_advert_layout);
        //Register eventBus
        EventBus.getDefault().register(this);
        // initView must run before initData, because initData branches on payBy, which initView
        // sets.
        initView();
        initData();
    }

    @Override
    public void initView() {
        leftRL.setOnClickListener(this);
        // The continue and detail buttons get click handlers only when "payBy" is present;
        // otherwise only the back control responds.
        if (getIntent().hasExtra("payBy")) {
            tvContinue.setOnClickListener(this);
            tvViewDetail.setOnClickListener(this);
            payBy = getIntent().getStringExtra("payBy");
            String payCountText =  getIntent().getStringExtra("payMoney");

            payCount.setText("￥" + payCountText);
            tvContinue.setText("完成");
            tvViewDetail.setText("查看详情");
        }
        if (getIntent().hasExtra("mBindCurrentArea")) {
            mBindCurrentArea = (BindCurrentArea) getIntent().getSerializableExtra("mBindCurrentArea");
        }

        // Hands the advert container and list to the shared AdvertManager singleton, which
        // onDestroy releases.
        AdvertManager.getInst().init(this, llAdvertLayout, advertListView, false);
    }

    @Override
    public void initData() {
        dismissLoadingDialog();

        // Parking lot, parking card and visitor payments report the PLOTFEE event, while property
        // and repair report the PROPERTY event. ZeroOne, Prepay and unknown kinds report nothing.
        if ("ParkingLot".equals(payBy) || "ParkingBD".equals(payBy)) {
            CouponManager.getInst().reportBehavior(this, "PLOTFEE_PAY_SUCCESS", null);
        }
        else if ("Property".equals(payBy) || "Repair".equals(payBy)) {
            CouponManager.getInst().reportBehavior(this, "PROPERTY_PAY_SUCCESS", null);
        }
        else if ("Visitor".equals(payBy)) {
            CouponManager.getInst().reportBehavior(this, "PLOTFEE_PAY_SUCCESS", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdvertManager.getInst().release();
        // Unregistering here balances the register in onCreate, so no coupon event reaches a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because the coupon dialog touches views; it is skipped once the
     * activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCouponMessage(EvenCouponMessage msg) {
        if(!isFinishing()) {
            CouponManager.getInst().showCoupon(this);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View view) {

        // Back and continue both just close the screen.
        if (view.getId() == R.id.left_rl) {
            finish();
        }

        if (view.getId() == R.id.tv_continue) {
            finish();
        }

        if (view.getId() == R.id.tv_view_detail) {
            // Each kind opens its record screen with the id extras the payment flow passed in.
            // ZeroOne forwards "orderDetailId" as the car number, and an unknown kind opens
            // nothing.
            switch (payBy) {
                case "Repair":
                    Intent intent = new Intent(this, PropertyRepairDetailActivity.class);
                    intent.putExtra("repairPk", getIntent().getStringExtra("RepairPkno"));
                    startActivity(intent);
                    break;

                case "ParkingLot":
                    String payRecordDetailId = getIntent().getStringExtra("orderDetailId");
                    Intent details = new Intent(PaySuccessActivity.this, ParkingLotPaymentDetailActivity.class);
                    details.putExtra("orderDetailId", payRecordDetailId);
                    startActivity(details);
                    break;

                case "Property":
                    Intent record = new Intent(this, PropertyPayListActivity.class);
                    record.putExtra("mBindCurrentArea", mBindCurrentArea);
                    startActivity(record);
                    break;

                case "Visitor":
                    Intent visitorRecord = new Intent(this, CarVisitRecordActivity.class);
                    visitorRecord.putExtra("tabSelected", 1);
                    startActivity(visitorRecord);
                    break;

                case "ParkingBD":
                    String cardId = getIntent().getStringExtra("ParkingCardId");
                    Intent intentBD = new Intent(this, ParkingBDPayRecordActivity.class);
                    intentBD.putExtra("orderId", cardId);
                    startActivity(intentBD);
                    break;

                case "ZeroOne":
                    String carNo = getIntent().getStringExtra("orderDetailId");
                    Intent details2 = new Intent(PaySuccessActivity.this, ParkingPayRecordActivity.class);
                    details2.putExtra("carNo", carNo);
                    startActivity(details2);
                    break;

                case "Prepay":
                    Intent intentPrepay = new Intent(this, PrepayHistoryActivity.class);
                    intentPrepay.putExtra("mBindCurrentArea", mBindCurrentArea);
                    startActivity(intentPrepay);
                    break;

                default:
                    break;
            }

            // The success screen closes after any detail click, so backing out of the record
            // screen does not return here.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, the same as the close buttons.
        finish();
    }
}
