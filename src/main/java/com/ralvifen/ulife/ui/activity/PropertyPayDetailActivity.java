/*
 * Shows one property-fee payment record handed over by the list screen, together with its invoice
 * state fetched from the server. onCreate binds the views, and then initView reads the area and
 * record extras and fills in the amounts, period, payment channel, deductions and fee breakdown;
 * if either extra is missing it finishes instead. initData then requests the invoice detail for
 * that house and fee item. The onSuccess and onFail callbacks store or clear mInvoiceDetail, and
 * onClickInvoices uses it to pick which invoice screen to open. A RESULT_OK from the apply screen
 * (request 2011) fetches the invoice detail again.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpRequestInvoice;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.InvoiceDetail;
import com.ralvifen.ulife.model.PayHistoryListInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.OptionItemView;

/**
 * Describe:物业缴费详情
 */
public class PropertyPayDetailActivity extends BaseActivity implements View.OnClickListener, RecyclerViewItemClickListener {

    /**
     * View fields are bound by findViewById in onCreate before initView runs, because initView
     * writes to all of them.
     */
    RelativeLayout mBack;
    TextView total_price;
    TextView txt_payStatus;
    TextView txt_house;
    TextView tv_month;
    TextView tvPayTime;
    TextView txtPayType;
    TextView txtUbit;
    TextView txtFee;
    LinearLayout itemDetail;
    LinearLayout sumInfoLayout;
    OptionItemView oivInvoice;
    TextView tvChannel;

    private LayoutInflater mLayoutInflater;

    /**
     * Record read from the "mPayListInfo" extra in initView; it stays null when the activity
     * finishes early, and initData checks for that.
     */
    private PayHistoryListInfo mPayListInfo;
    //发票详情
    private InvoiceDetail mInvoiceDetail;

    /**
     * Created in initData and reused by onActivityResult to fetch the invoice again after an
     * application.
     */
    private HttpRequestInvoice httpRequestInvoice;

    /**当前绑定区域详情**/
    private BindCurrentArea mBindCurrentArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_property_pay_detail);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        total_price = (TextView) findViewById(R.id.total_price);
        txt_payStatus = (TextView) findViewById(R.id.txt_payStatus);
        txt_house = (TextView) findViewById(R.id.txt_house);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tvPayTime = (TextView) findViewById(R.id.txt_payTime);
        txtPayType = (TextView) findViewById(R.id.txt_payType);
        txtUbit = (TextView) findViewById(R.id.txt_ubit);
        txtFee = (TextView) findViewById(R.id.txt_pay_fee);
        itemDetail = (LinearLayout) findViewById(R.id.ll_item_detail);
        sumInfoLayout = (LinearLayout) findViewById(R.id.ll_sum_info);
        oivInvoice = (OptionItemView) findViewById(R.id.oiv_invoice);
        tvChannel = (TextView) findViewById(R.id.txt_channel);
        // Taps go to onClickInvoices, which ignores them until an invoice detail has loaded.
        findViewById(R.id.ll_invoices).setOnClickListener(view -> onClickInvoices());
        mPageName = "物业缴费-记录详情";
        XUtil.setActionBar(this, true);
        // initView must run before initData, since initData uses the fields initView sets and
        // returns when they are still null.
        initView();
        initData();
    }

    @Override
    public void initView() {
        mLayoutInflater = LayoutInflater.from(this);
        mBack.setOnClickListener(this);
        // The area is read under "__current_bind_area__", the key the list screen uses when it
        // starts this one.
        mBindCurrentArea = (BindCurrentArea) getIntent().getSerializableExtra("__current_bind_area__");
        // Both the record extra and a non-null area are required; otherwise the else branch
        // finishes the activity.
        if (getIntent().hasExtra("mPayListInfo") && mBindCurrentArea != null) {
            mPayListInfo = (PayHistoryListInfo) getIntent().getSerializableExtra("mPayListInfo");
            txt_house.setText(mPayListInfo.getHouseName());
            // Status "Y" shows getOweymoney and "N" shows getOwemoney; any other status, including
            // null, leaves total_price with its layout text.
            if ("Y".equals(mPayListInfo.getPaystatus())) {
                total_price.setText("¥" + mPayListInfo.getOweymoney() + "元");
            } else if ("N".equals(mPayListInfo.getPaystatus())){
                total_price.setText("¥" + mPayListInfo.getOwemoney() + "元");
            }
            // The year and month values are joined with Chinese year and month suffixes to show
            // the billing period.
            tv_month.setText(mPayListInfo.getOweyears() + "年" + mPayListInfo.getOwemonth() + "月");
            // Any status other than "Y", including null, shows the unpaid label, unlike the amount
            // branches above, which skip unknown values.
            txt_payStatus.setText("Y".equals(mPayListInfo.getPaystatus())? "已缴费" : "未缴费");
            PayHistoryListInfo.PayChannel payChannel = mPayListInfo.getPayChannel();
            // Each channel field is written only when the channel exists and the value is
            // non-empty; otherwise the layout default remains.
            if (payChannel!=null && !TextUtils.isEmpty(payChannel.getPayTime())){
                tvPayTime.setText(payChannel.getPayTime());
            }
            if (payChannel!=null && !TextUtils.isEmpty(payChannel.getChannelDesc())){
                txtPayType.setText(payChannel.getChannelDesc());
            }
            if (payChannel!=null && !TextUtils.isEmpty(payChannel.getPayType())){
                tvChannel.setText(payChannel.getPayType());
            }
            //优惠
            PayHistoryListInfo.Deductible deductible = mPayListInfo.getDeductible();
            if (deductible!=null && !TextUtils.isEmpty(deductible.getDeductMoney())){
                // The amount and description are joined with no separator; the description is not
                // checked for null.
                txtUbit.setText(deductible.getDeductMoney()+deductible.getDeductDesc());
            }
            //花币
            PayHistoryListInfo.Deductible payGoldInfo = mPayListInfo.getPayGoldInfo();
            if (payGoldInfo!=null && !TextUtils.isEmpty(payGoldInfo.getDeductMoney())){
                txtFee.setText("¥"+payGoldInfo.getDeductMoney());
            }
            TextView tv = (TextView) findViewById(R.id.tv_pay_sum);
            // Same Y/N choice as total_price, but the sum row shows the bare number with no
            // currency sign or unit.
            if ("Y".equals(mPayListInfo.getPaystatus())) {
                tv.setText(String.valueOf(mPayListInfo.getOweymoney()));
            } else if ("N".equals(mPayListInfo.getPaystatus())) {
                tv.setText(String.valueOf(mPayListInfo.getOwemoney()));
            }
            // One row is inflated per fee item; attachToRoot false keeps itemDetail's layout
            // params, and addView then attaches the row.
            if (mPayListInfo.getOweDetail() != null) {
                for (int i = 0; i < mPayListInfo.getOweDetail().size(); i++) {
                    View view = mLayoutInflater.inflate(R.layout.pay_histroy_fee_item, itemDetail, false);
                    TextView name = (TextView) view.findViewById(R.id.tv_detail_name);
                    name.setText(mPayListInfo.getOweDetail().get(i).getItemName());
                    TextView money = (TextView) view.findViewById(R.id.tv_detail_money);
                    money.setText(mPayListInfo.getOweDetail().get(i).getItemFee());
                    itemDetail.addView(view);
                }
            }
            final ImageView im_right = (ImageView) findViewById(R.id.iv_arrow_btn);
            // The breakdown and sum start hidden; the title row click below shows or hides both
            // together and swaps the arrow icon.
            itemDetail.setVisibility(View.GONE);
            sumInfoLayout.setVisibility(View.GONE);
            findViewById(R.id.rl_title_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // itemDetail's visibility alone decides the state; sumInfoLayout just follows
                    // it.
                    if (itemDetail.getVisibility() == View.VISIBLE) {
                        itemDetail.setVisibility(View.GONE);
                        sumInfoLayout.setVisibility(View.GONE);
                        im_right.setImageResource(R.mipmap.icon_arrow_down);
                    } else {
                        itemDetail.setVisibility(View.VISIBLE);
                        sumInfoLayout.setVisibility(View.VISIBLE);
                        im_right.setImageResource(R.mipmap.icon_arrow_top);
                    }
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void initData() {
        // initView finishes the activity when the extras are missing
        if (mBindCurrentArea == null || mPayListInfo == null) {
            return;
        }
        // The dialog is dismissed in onSuccess or onFail, whichever callback arrives.
        showLoadingDialog();
        httpRequestInvoice = new HttpRequestInvoice(this, this);
        // This activity is passed as the listener, so the result comes back through onSuccess or
        // onFail here.
        httpRequestInvoice.get(mBindCurrentArea.getHousePkno(), mPayListInfo.getOweItemId());
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener.
        if (v == mBack) {
            finish();
        }
    }

    public void onClickInvoices() {
        // Null before the first success and after any failure, so taps do nothing then.
        if (mInvoiceDetail == null) return;
        // Status 0 opens the apply screen for a result, 4 or 5 opens the apply-result screen, and
        // any other status opens the invoice detail; the first two report the entry-click event,
        // the last the detail-click event.
        if (mInvoiceDetail.getInvoiceStatus() == 0) {//申请发票
            Intent intent = new Intent(this, ApplyInvoiceActivity.class);
            intent.putExtra("data_params", mPayListInfo.getOweItemId());
            intent.putExtra("data_extra", mInvoiceDetail);
            intent.putExtra("__current_bind_area__", mBindCurrentArea);
            // Request code 2011 is matched in onActivityResult to trigger a refetch.
            startActivityForResult(intent, 2011);
            BehaviorDataReport.reportEvent(BehaviorDataReport.INVOICE_ENTRY_CLICK);
        } else if (mInvoiceDetail.getInvoiceStatus() == 4 || mInvoiceDetail.getInvoiceStatus() == 5) {
            Intent intent = new Intent(this, ApplyInvoiceResultActivity.class);
            intent.putExtra("data_extra", mInvoiceDetail);
            startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.INVOICE_ENTRY_CLICK);
        } else {//查看发票
            Intent intent = new Intent(this, InvoiceDetailActivity.class);
            intent.putExtra("data_extra", mInvoiceDetail);
            startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.INVOICE_DETAIL_CLICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetching after a successful application updates the status label and the branch
        // onClickInvoices takes next.
        if (requestCode == 2011 && resultCode == RESULT_OK) {
            showLoadingDialog();
            httpRequestInvoice.get(mBindCurrentArea.getHousePkno(), mPayListInfo.getOweItemId());
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Cleared so that onClickInvoices ignores taps after a failed fetch.
        mInvoiceDetail = null;
        dismissLoadingDialog();
        // When the message object is not a String, the cast throws and the generic retry text is
        // shown instead.
        try {
            Toaster.showLong(this, (String) erroMsg);
        } catch (Exception e) {
            Toaster.showLong(this, "请求失败，请重试！");
        }
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // The error code is dropped; handling is the same as the two-argument overload.
        onFail(type, errorMsg);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();
        // A null result clears mInvoiceDetail but leaves the previous status text on screen.
        mInvoiceDetail = (InvoiceDetail) jsonObject;
        if (mInvoiceDetail != null) {
            oivInvoice.setContent(mInvoiceDetail.getInvoiceStatusDesc());
        }
    }

    /**
     * Required by RecyclerViewItemClickListener; this screen has no list to click.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

}
