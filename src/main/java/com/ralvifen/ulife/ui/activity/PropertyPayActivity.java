/*
 * Shows the unpaid monthly property bills of the currently bound house, lets the user pick months
 * and one deduction (ubit or payment fund), and opens one of two payment screens. onCreate binds
 * views and listeners, initView shows the loading state, and initData sends three requests whose
 * results come back through onSuccess and onFail keyed by request type. When the bill list arrives
 * it is sorted by year then month and fully checked, then wrapped in a new adapter.
 * calcMonthPayment totals the checked months into total, upayTotal and totalFee, and the update
 * methods redraw from those fields. Every selection change clears the chosen deduction before
 * recalculating. Payment requires a run of checked months starting at the earliest one, and a
 * successful return from any child screen opened with request code 2011 reloads all data.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.PayMonthAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestPropertyPayment;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.Deduction;
import com.ralvifen.ulife.model.PrepayHistory;
import com.ralvifen.ulife.model.PropertyPaymentInfo;
import com.ralvifen.ulife.model.ShowPaymentInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.dialog.DeductDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MainEmptyView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 新缴费界面
 */
public class PropertyPayActivity extends BaseActivity implements DeductDialog.DeductResultListener, RecyclerViewItemClickListener {
    TextView tvCommunity;
    TextView tvHouse;
    RecyclerView rvMonths;
    MainEmptyView mevEmpty;
    TextView tvTotalPrice;
    TextView tvPayCount;
    TextView tvPayTips;
    CheckBox cbAllCheck;
    RelativeLayout rlDeduct;
    TextView tvTokenCount;
    TextView tvTokenMoney;
    TextView tvAlert;
    RelativeLayout llAlert;
    Button btnPay;
    TextView tvTokenType;
    //  获取小区当前房屋信息
    private BindCurrentArea mBindCurrentArea;
    /**
     * Built in onCreate with this activity passed twice; its replies are dispatched to onSuccess
     * and onFail by request type constant.
     */
    private HttpRequestPropertyPayment mHttpPayment;
    //  缴费总金额
    private float total = 0.0f;
    //  可扣减金额
    private float upayTotal = 0.0f;
    // 物业管理费
    private float totalFee = 0.0f;
    /**
     * Set by calcMonthPayment when any checked month has an item whose name contains the late-fee
     * text; updatePaymentView uses it to show or hide the tip and alert rows.
     */
    private boolean isPayAlert;
    /**
     * Null until the first bill-list reply, because only initAdapter creates it; the select-all
     * listener can rely on it because that checkbox stays disabled until a non-empty list has
     * arrived.
     */
    private PayMonthAdapter mMonthAdapter;
    /**
     * Static, so the list is shared by every instance of this screen; defaultView sets it to null
     * and each bill-list reply replaces it with the sorted list.
     */
    public static List<PropertyPaymentInfo> mAllMonths;
    //  扣减方式 0 - 没有扣减 1 - 优币扣减 2 - 缴费金扣减
    private int mDeductType = DeductDialog.TYPE_NONE;
    //  扣减金额 优币 or 缴费金
    private float mDeductMoney = 0.0f;
    //  预缴帐户余额
    private PrepayHistory mPrepayHistory;
    //  可用抵扣余额
    private Deduction deduction = new Deduction();
    //  缴费状态 3 - 托收中
    private String status = "1";
    //  支付渠道 origin - 默认通道 其他 - 随薪付通道
    private String paymentFlag = "origin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pays);
        tvCommunity = (TextView) findViewById(R.id.tv_community);
        tvHouse = (TextView) findViewById(R.id.tv_house);
        rvMonths = (RecyclerView) findViewById(R.id.rv_months);
        mevEmpty = (MainEmptyView) findViewById(R.id.mev_empty);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvPayCount = (TextView) findViewById(R.id.tv_pay_count);
        tvPayTips = (TextView) findViewById(R.id.tv_pay_tips);
        rlDeduct = (RelativeLayout) findViewById(R.id.rl_deduct);
        tvTokenCount = (TextView) findViewById(R.id.tv_token_count);
        tvTokenMoney = (TextView) findViewById(R.id.tv_token_money);
        btnPay = (Button) findViewById(R.id.btn_pay);
        tvTokenType = (TextView) findViewById(R.id.tv_token_type);
        cbAllCheck = (CheckBox) findViewById(R.id.cb_checks);
        tvAlert = (TextView) findViewById(R.id.tv_alert);
        llAlert = (RelativeLayout) findViewById(R.id.ll_alert);
        //  点击开始支付
        findViewById(R.id.btn_pay).setOnClickListener(view -> onClickPay());
        //  点击选择抵扣方式
        findViewById(R.id.tv_token_money).setOnClickListener(view -> onClickDeduct());
        //   点击打开缴费明细列表
        findViewById(R.id.btn_history).setOnClickListener(view -> onClickHistory());
        //   点击打开常见问题 H5界面
        findViewById(R.id.tv_question).setOnClickListener(view -> onClickQuestion());
        //   点击预缴物业费
        findViewById(R.id.btn_prepay).setOnClickListener(view -> onClickPrepay());
        //   点击返回
        findViewById(R.id.left_rl).setOnClickListener(view -> onClickBack());
        XUtil.setActionBar(this, true);
        // Created before initData runs, because initData sends its requests through this object
        // straight away.
        mHttpPayment = new HttpRequestPropertyPayment(this, this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Resets the screen to the loading layout with zero totals before any data has arrived.
        super.initView();
        mevEmpty.setVisibility(View.GONE);
        rvMonths.setLayoutManager(new LinearLayoutManager(this));
        //  初始化默认界面
        defaultView(true, null);
        //  选择 / 取消选择 所有费用清单
        cbAllCheck.setOnClickListener(view -> {
            // checkAllPayMonth also clears the deduction, so the adapter is refreshed and the
            // totals are recomputed against the new selection with no deduction applied.
            checkAllPayMonth(cbAllCheck.isChecked());
            mMonthAdapter.notifyDataSetChanged();
            calcMonthPayment();
            updatePaymentView();
        });
    }

    // 加载数据
    @Override
    public void initData() {
        super.initData();
        // The loading dialog is dismissed only by the bill-list reply or by a failure, not by the
        // ubit or prepay replies.
        showLoadingDialog();
        //  获取当前房屋信息
        mBindCurrentArea = BindCommunityManager.getInstance().getBindCurrentArea();
        //  设置界面
        tvCommunity.setText(mBindCurrentArea.getCommunityName() + mBindCurrentArea.getPartsName());
        tvHouse.setText(mBindCurrentArea.getBuildingName() + mBindCurrentArea.getHouseNo());
        // Stays disabled until a reply delivers at least one bill month.
        btnPay.setEnabled(false);
        //  获取优币数量
        mHttpPayment.getUbitCount();
        // The prepay balance is looked up by house key, while the bill list below is looked up by
        // owner member key.
        mHttpPayment.getPrepayHistory(mBindCurrentArea.getHousePkno());
        //  获取缴费信息
        mHttpPayment.getPayPropertyPayInfo(mBindCurrentArea.getOwnermemPkno());
    }

    public void initAdapter() {
        // A new adapter is made on every bill-list reply, so the list shown always wraps the
        // current mAllMonths, and item taps route to onItemClick.
        mMonthAdapter = new PayMonthAdapter(this, mAllMonths);
        rvMonths.setAdapter(mMonthAdapter);
        mMonthAdapter.setOnItemClickListner(this);
    }


    /**
     * Sets total to zero and mAllMonths to null and hides the deduction row, but leaves upayTotal,
     * totalFee and the deduction balances as they are. With isLoading the list area stays visible;
     * a non-empty msg shows the empty view with the error logo and that text; otherwise the plain
     * empty view is shown.
     */
    private void defaultView(boolean isLoading, String msg) {
        total = 0.0f;
        mAllMonths = null;
        rlDeduct.setVisibility(View.GONE);
        tvPayCount.setText("￥0.00");
        // Html.fromHtml renders the label grey and the amount red; total was just set to zero, so
        // the amount is zero formatted by XUtil.formatMoney.
        tvTotalPrice.setText(Html.fromHtml("<font color=#666666>账单金额 合计 <font/>" + "<font color=#DA4838>" + XUtil.formatMoney(total) + "<font/><font color=#666666> 元<font/>"));
        btnPay.setEnabled(false);
        cbAllCheck.setEnabled(false);
        cbAllCheck.setTextColor(ContextCompat.getColor(this, R.color.gray));
        if (isLoading) {
            rvMonths.setVisibility(View.VISIBLE);
            mevEmpty.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(msg)) {
            rvMonths.setVisibility(View.GONE);
            mevEmpty.setVisibility(View.VISIBLE);
            mevEmpty.setEmptyLogo(R.mipmap.ic_pay_error);
            mevEmpty.setEmptyDesc(msg);
        } else {
            rvMonths.setVisibility(View.GONE);
            mevEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void updateView() {
        // A null or empty bill list falls back to the plain empty view instead of drawing totals.
        if (CheckParamsUtils.checkListIsZero(mAllMonths)) {
            defaultView(false, null);
            return;
        }
        tvTotalPrice.setText(Html.fromHtml("<font color=#666666>账单金额 合计 <font/>" + "<font color=#DA4838>" + XUtil.formatMoney(total) + "<font/><font color=#666666> 元<font/>"));
        // Reapplies the current deduction so the deduction row becomes visible and its label
        // matches mDeductType and mDeductMoney.
        updateDeductView(mDeductType, mDeductMoney);
        updatePaymentView();
    }

    /**
     * 更新抵扣方式界面
     *
     * @param type        抵扣类型  0 - 没有扣减  1 - 优币扣减 2 - 缴费金扣减
     * @param deductMoney 抵扣金额
     */
    private void updateDeductView(int type, float deductMoney) {
        // Storing into the fields here lets onDeductFee rely on this method alone to record the
        // fee deduction.
        mDeductType = type;
        mDeductMoney = deductMoney;
        rlDeduct.setVisibility(View.VISIBLE);
        switch (mDeductType) {
            case DeductDialog.TYPE_NONE:
                // With no deduction chosen, the ubit balance is shown when it is positive, and
                // otherwise the payment-fund balance is shown.
                if (deduction != null && deduction.getUbit() > 0) {
                    //  显示优币
                    tvTokenCount.setText(Html.fromHtml("<font color=#666666>优币余额： <font/>" + "<font color=#2597EA>" + deduction.getUbit() + "优币<font/>"));
                } else if (deduction != null) {
                    //  显示缴费金余额
                    tvTokenCount.setText(Html.fromHtml("<font color=#666666>缴费金余额： <font/>" + "<font color=#2597EA>" + deduction.getPaymentFund() + "元<font/>"));
                }
                tvTokenMoney.setText("请选择");
                tvTokenMoney.setTextColor(ContextCompat.getColor(this, R.color.black6666));
                break;
            case DeductDialog.TYPE_UBIT:
                tvTokenCount.setText(Html.fromHtml("<font color=#666666>优币余额： <font/>" + "<font color=#2597EA>" + deduction.getUbit() + "优币<font/>"));
                // The cast drops any fraction, so a deduction of 12.0 ubits reads as a 12-ubit
                // deduction.
                tvTokenMoney.setText(String.format("抵扣 %s优币", (int) mDeductMoney));
                tvTokenMoney.setTextColor(ContextCompat.getColor(this, R.color.main_red));
                break;
            case DeductDialog.TYPE_FEE:
                tvTokenCount.setText(Html.fromHtml("<font color=#666666>缴费金余额： <font/>" + "<font color=#2597EA>" + deduction.getPaymentFund() + "元<font/>"));
                tvTokenMoney.setText(String.format("抵扣 %s元", XUtil.formatMoney(mDeductMoney)));
                tvTokenMoney.setTextColor(ContextCompat.getColor(this, R.color.main_red));
                break;
            default:
                // An unknown type only shows a toast, and the label keeps whatever text it had
                // before.
                Toaster.showLong(this, "折扣类型选择错误");
                break;
        }
    }

    /**
     * 更新界面
     */
    private void updatePaymentView() {
        // The late-fee tip and the alert row are shown or hidden together.
        if (isPayAlert) {
            tvPayTips.setVisibility(View.VISIBLE);
            llAlert.setVisibility(View.VISIBLE);
        } else {
            llAlert.setVisibility(View.GONE);
            tvPayTips.setVisibility(View.GONE);
        }

        // Payable is total minus the deduction, with a ubit count taken as that many yuan. For
        // example, total 120 with a 20-ubit deduction shows 100, formatted by XUtil.formatMoney.
        BigDecimal bigMoney = new BigDecimal(mDeductMoney);
        BigDecimal pmoney = new BigDecimal(total);
        float countFee = pmoney.subtract(bigMoney).floatValue();
        tvPayCount.setText(String.format("￥%s", XUtil.formatMoney(countFee)));

        // The select-all box is enabled only when bills exist, and it is ticked only when every
        // month is checked, so unticking one month also unticks it.
        if (!CheckParamsUtils.checkListIsZero(mAllMonths)) {
            cbAllCheck.setEnabled(true);
            if (isAllPayMonthChecked()) {
                cbAllCheck.setChecked(true);
            } else {
                cbAllCheck.setChecked(false);
            }
            cbAllCheck.setTextColor(ContextCompat.getColor(this, R.color.main_blue));
        } else {
            cbAllCheck.setEnabled(false);
            cbAllCheck.setTextColor(ContextCompat.getColor(this, R.color.gray));
        }
    }

    /**
     * 重置扣减状态
     */
    private void resetDeduction() {
        // Only the fields are cleared here; the deduction label is redrawn when calcMonthPayment
        // later calls updateView.
        mDeductMoney = 0.0f;
        mDeductType = DeductDialog.TYPE_NONE;
    }

    /**
     * 计算每月缴费金额
     * <p>
     * 重点字段：
     * 1. owemoney - 月度账单缴费费用
     * 2. oweDetail - 月度缴费项目费用详细
     * 3. itemFee - 月度缴费单项费用
     * 4. isCheck - 月度缴费选中状态
     */
    private void calcMonthPayment() {
        // 正常费用
        total = 0.0f;
        // 可以扣减的费用
        upayTotal = 0.0f;
        // 物业管理费
        totalFee = 0.0f;
        //  标记是否有违约金
        isPayAlert = false;
        // mAllMonths must be non-null here; on an empty list the totals stay zero and updateView
        // shows the empty view.
        if (mAllMonths.size() > 0) {
            //  标记是否存在错误金额
            boolean isPayErrorMoney = false;
            BigDecimal bigMoney = new BigDecimal(0);
            BigDecimal bigUpay = new BigDecimal(0);
            BigDecimal bigFee = new BigDecimal(0);
            for (PropertyPaymentInfo itemInfo : mAllMonths) {
                // Only checked months count toward any of the three totals.
                if (!itemInfo.getIsCheck()) {
                    continue;
                }
                // The bill total is each checked month's owemoney, not the sum of its item fees.
                bigMoney = bigMoney.add(new BigDecimal(itemInfo.getOwemoney()));
                if (!CheckParamsUtils.checkListIsZero(itemInfo.getOweDetail())) {
                    for (PropertyPaymentInfo.PayItemInfo payItemInfo : itemInfo.getOweDetail()) {
                        //  计算物业费金额
                        if (payItemInfo.getItemName().equalsIgnoreCase("物业管理费")) {
                            bigFee = bigFee.add(new BigDecimal(payItemInfo.getItemFee()));
                            //   存在违约金时显示提示
                        } else if (payItemInfo.getItemName().contains("违约金")) {
                            isPayAlert = true;
                        }
                        // An empty deductible amount marks the whole calculation as erroneous and
                        // skips only that item.
                        if (TextUtils.isEmpty(payItemInfo.getUpayAmount())) {
                            isPayErrorMoney = true;
                            continue;
                        }
                        //  计算可扣减金额
                        try {
                            // Zero amounts are not added, and a non-numeric value makes parseFloat
                            // throw, which sets the error flag. For example, checked months of 100
                            // and 80 with one item whose upayAmount is 30 and another that is
                            // empty give upayTotal 180.
                            if (Float.parseFloat(payItemInfo.getUpayAmount()) != 0) {
                                bigUpay = bigUpay.add(new BigDecimal(payItemInfo.getUpayAmount()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isPayErrorMoney = true;
                            continue;
                        }
                    }
                }

            }
            //  赋值总账单金额
            total = bigMoney.floatValue();
            //  赋值可扣减金额
            if (isPayErrorMoney) {
                // If any checked item has an empty or unparsable upayAmount, the deductible amount
                // falls back to the whole bill total. A parse failure skips only that item. Later
                // items and months still add their upayAmount.
                upayTotal = total;
            } else {
                upayTotal = bigUpay.floatValue();
            }
            // totalFee is passed, together with total and upayTotal, to the deduction dialog.
            totalFee = bigFee.floatValue();
        }
        // Redraws even when nothing is checked, so total shows zero while the list stays visible.
        updateView();
    }

    /**
     * 点击返回
     */
    public void onClickBack() {
        finish();
    }

    /**
     * 点击跳转到预缴物业费界面
     */
    public void onClickPrepay() {
        // The click is reported before the checks, so it is logged even when the prepay screen
        // does not open.
        BehaviorDataReport.reportEvent(BehaviorDataReport.PREPAY_ENTRY_CLICK);
        // The prepay balance reply may not have arrived yet or may have failed; the user is asked
        // to retry instead of opening the screen.
        if (CheckParamsUtils.checkObjectIsNull(mPrepayHistory)) {
            Toaster.showLong(this, "暂无法获取预缴账户余额，请稍后重试");
            return;
        }
        // A non-empty message in the reply blocks prepaying and is shown as the reason.
        if (!TextUtils.isEmpty(mPrepayHistory.getMsg())) {
            Toaster.showLong(this, mPrepayHistory.getMsg());
            return;
        }
        Intent intent = new Intent(this, PrepayFeeActivity.class);
        // The prestore amount is passed as a string extra.
        intent.putExtra("data_params", mPrepayHistory != null ? String.valueOf(mPrepayHistory.getPrestoreAmount()) : "0");
        intent.putExtra("__current_bind_area__", mBindCurrentArea);
        // Uses the same request code as the payment screens, so a successful prepay also reloads
        // bills, ubits and balance in onActivityResult.
        startActivityForResult(intent, 2011);
    }

    /**
     * 点击查看缴费帮助
     */
    public void onClickQuestion() {
        Intent intent = new Intent(this, ServiceActivity.class);
        // The help page address has the app's common web parameters from XUtil appended.
        intent.putExtra("target", "https://app.example/front/help/gotoHelpsDetailPage.do?helpPkno=3942dda8-d0df-4071-b86a-4600f63da91b" + XUtil.getAppendWebUrlParams(this));
        startActivity(intent);
        BehaviorDataReport.reportEvent(BehaviorDataReport.PROPERTY_CLICK_PAYMENT_QUESTION);
    }

    /**
     * 点击查询缴费记录
     */
    public void onClickHistory() {
        Intent intent = new Intent(this, PropertyPayListActivity.class);
        // The extra key is the field name, the same key the payment screens receive.
        intent.putExtra("mBindCurrentArea", mBindCurrentArea);
        startActivity(intent);
    }

    /**
     * 点击缴费抵扣
     */
    public void onClickDeduct() {
        // The dialog gets the balances and the three totals from the last calculation, and reports
        // the user's choice back through onDeductUbit or onDeductFee.
        new DeductDialog(this, deduction, total, upayTotal, totalFee, this).show();
        BehaviorDataReport.reportEvent(BehaviorDataReport.PROPERTY_CLICK_PAYMENT_DEDUCT);
    }

    /**
     * 点击立即缴费
     */
    public void onClickPay() {
        //  1. 无缴费数据
        if (CheckParamsUtils.checkListIsZero(mAllMonths)) {
            // The checks run in order: no bills, then nothing selected, then a gap in the
            // selection, then the collection state.
            Toaster.showLong(mContext, "暂无缴费信息");
            return;
        }
        //  2. 无选择月份
        if (CheckParamsUtils.checkListIsZero(getSelectedMonths())) {
            Toaster.showLong(mContext, "请选择缴费月份");
            return;
        }
        //  3. 选择月份不是连续排序
        if (!checkSelectedMonthASC()) {
            Toaster.showLong(mContext, "请按顺序选择连续的缴费月份");
            return;
        }
        // The status comes from the first month as received; status 3 blocks payment in either
        // channel.
        if("3".equals(status)){
            Toaster.showLong(mContext, "缴费托收中，暂时无法缴费！");
            return;
        }
        // origin - 原通道缴费 其他 - 随薪付通道缴费
        if ("origin".equalsIgnoreCase(paymentFlag)) {
            payPrevChannel();
        } else {
            payQuickChannel();
        }
    }

    /**
     * 判断是否是按顺序月份
     */
    private boolean checkSelectedMonthASC() {
        // Months are sorted oldest first, so a valid selection must equal the first n months of
        // the list. With Jan, Feb and Mar, choosing Jan and Feb passes, but choosing Feb and Mar
        // fails because Jan is in the prefix and not selected.
        List<PropertyPaymentInfo> selectedMonths = getSelectedMonths();
        int allMonthSize = mAllMonths.size();
        int selectedSize = selectedMonths.size();
        List<PropertyPaymentInfo> tempList = new ArrayList<>();
        // A selection is always a subset, so this range test mainly rejects an empty selection.
        if (selectedSize > 0 && selectedSize <= allMonthSize) {
            for (int index = 0; index < selectedSize; index++) {
                tempList.add(mAllMonths.get(index));
            }
            return selectedMonths.containsAll(tempList);
        }
        return false;
    }

    /**
     * 进入缴费界面
     */
    public void payPrevChannel() {
        //  1. 创建缴费信息保存对象
        ShowPaymentInfo mShowPaymentInfo = new ShowPaymentInfo();
        // Both deduction values start at zero and only the one matching mDeductType is filled in.
        int ubitNum = 0;
        float usePaymentFund = 0.0f;
        //  2. 设置折扣数据
        if (mDeductType == DeductDialog.TYPE_NONE) {
            // With no deduction both fields are sent as 0; with one deduction only its own field
            // is set on the object.
            mShowPaymentInfo.setUbit("0");
            mShowPaymentInfo.setUsePaymentFund("0");
        } else if (mDeductType == DeductDialog.TYPE_UBIT) {
            ubitNum = (int) mDeductMoney;
            mShowPaymentInfo.setUbit(String.valueOf(ubitNum));
        }
        if (mDeductType == DeductDialog.TYPE_FEE) {
            usePaymentFund = mDeductMoney;
            mShowPaymentInfo.setUsePaymentFund(String.valueOf(usePaymentFund));
        }
        //  3. 设置缴费信息
        List<ShowPaymentInfo.oweDetail> payItems = new ArrayList<>();
        List<PropertyPaymentInfo> selectList = getSelectedMonths();
        // Each selected month sends only its year, month and owed amount, in sorted order.
        for (PropertyPaymentInfo pInfo : selectList) {
            ShowPaymentInfo.oweDetail oweDetail = new ShowPaymentInfo.oweDetail();
            oweDetail.setOweYears(pInfo.getOweyears());
            oweDetail.setOweMonth(pInfo.getOwemonth());
            oweDetail.setOweMoney(pInfo.getOwemoney());
            payItems.add(oweDetail);
        }
        mShowPaymentInfo.setOweDetail(payItems);
        //   4. 转换Json
        String payJsonData = JSON.toJSONString(mShowPaymentInfo);
        Intent intent = new Intent(this, CheckOutCountActivity.class);
        Map<String, Serializable> params = new HashMap<>();
        // The amount subtracted is the ubit count when it is positive, and otherwise the fund
        // amount. For example, total 200 with 30 ubits gives a payMoney of 170.
        BigDecimal bigMoney = ubitNum > 0 ? new BigDecimal(ubitNum) : new BigDecimal(usePaymentFund);
        BigDecimal pmoney = new BigDecimal(total);
        float countFee = pmoney.subtract(bigMoney).floatValue();
        params.put("ownermemPkno", mBindCurrentArea.getOwnermemPkno());
        params.put("payMoney", String.valueOf(XUtil.formatMoney(countFee)));
        params.put("payInfo", payJsonData);
        // HashMap is Serializable, so the whole parameter map travels as one extra.
        intent.putExtra("payParam", (Serializable) params);
        intent.putExtra("payBy", "Property");
        intent.putExtra("mBindCurrentArea", mBindCurrentArea);
        startActivityForResult(intent, 2011);
    }

    /**
     * 进入随薪付界面
     */
    public void payQuickChannel() {
        //  1. 设置折扣数据
        int ubitNum = 0;
        float usePaymentFund = 0.0f;
        // Same deduction split as the original channel, but here both values are sent as separate
        // parameters beside the net total.
        if (mDeductType == DeductDialog.TYPE_UBIT) {
            ubitNum = (int) mDeductMoney;
        }
        if (mDeductType == DeductDialog.TYPE_FEE) {
            usePaymentFund = mDeductMoney;
        }
        //  2. 设置缴费信息
        List<PropertyPaymentInfo> selectList = getSelectedMonths();
        //   3. 转换Json
        String payJsonData = JSON.toJSONString(selectList);
        Intent intent = new Intent(this, QuickPayActivity.class);
        Map<String, Serializable> params = new HashMap<>();
        BigDecimal bigMoney = ubitNum > 0 ? new BigDecimal(ubitNum) : new BigDecimal(usePaymentFund);
        BigDecimal pmoney = new BigDecimal(total);
        float countFee = pmoney.subtract(bigMoney).floatValue();
        params.put("housePkno", mBindCurrentArea.getHousePkno());
        // The member key comes from the logged-in user held by the UserInfo singleton.
        params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        // Order type 1 and channel APP are fixed values for every property payment sent this way.
        params.put("orderType", "1");
        params.put("payChannel", "APP");
        params.put("totalMoney", String.valueOf(XUtil.formatMoney(countFee)));
        params.put("ubitNum", String.valueOf(ubitNum));
        params.put("usePaymentFund", String.valueOf(usePaymentFund));
        params.put("payCost", payJsonData);
        intent.putExtra("payParam", (Serializable) params);
        intent.putExtra("payBy", "Property");
        intent.putExtra("mBindCurrentArea", mBindCurrentArea);
        startActivityForResult(intent, 2011);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked view's tag is cast to a boolean and taken as the new checked state of that
        // month.
        boolean isCheck = (boolean) view.getTag();
        mMonthAdapter.get(position).setIsCheck(isCheck);
        // The deduction is cleared because its limits depended on the old selection, then the
        // totals are recomputed.
        resetDeduction();
        calcMonthPayment();
        updatePaymentView();
    }

    @Override
    public void onDeductUbit(int count) {
        //  设置优币抵扣
        mDeductMoney = count;
        mDeductType = DeductDialog.TYPE_UBIT;
        updateDeductView(DeductDialog.TYPE_UBIT, mDeductMoney);
        updatePaymentView();
    }

    @Override
    public void onDeductFee(float count) {
        //  设置余额抵扣
        updateDeductView(DeductDialog.TYPE_FEE, count);
        updatePaymentView();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void checkAllPayMonth(boolean check) {
        // Does nothing on an empty or null list, so the deduction is kept in that case.
        if (CheckParamsUtils.checkListIsZero(mAllMonths)) {
            return;
        }
        for (PropertyPaymentInfo info : mAllMonths) {
            info.setIsCheck(check);
        }
        //   重置一下
        resetDeduction();
    }

    /**
     * 判断是否全部月份都选中了
     */
    private boolean isAllPayMonthChecked() {
        if (CheckParamsUtils.checkListIsZero(mAllMonths)) {
            // An empty or null list counts as not all checked, so the select-all box stays
            // unticked.
            return false;
        }
        for (PropertyPaymentInfo info : mAllMonths) {
            if (!info.getIsCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取选中的月份
     */
    private List<PropertyPaymentInfo> getSelectedMonths() {
        // Keeps the sorted order of mAllMonths and needs it to be non-null; onClickPay checks this
        // before any call.
        List<PropertyPaymentInfo> list = new ArrayList<>(10);
        for (PropertyPaymentInfo info : mAllMonths) {
            if (info.getIsCheck()) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from a screen opened with request code 2011 triggers a reload;
        // a cancel leaves the current selection and deduction in place.
        if (requestCode == 2011 && resultCode == RESULT_OK) {
            showLoadingDialog();
            //  初始化默认界面,清空界面数据
            defaultView(true, null);
            //  获取优币数量
            mHttpPayment.getUbitCount();
            //  获取缴费信息
            mHttpPayment.getPayPropertyPayInfo(mBindCurrentArea.getOwnermemPkno());
            //   并重新获取 预缴账户余额数据
            mHttpPayment.getPrepayHistory(mBindCurrentArea.getHousePkno());
        }
    }

    @Override
    public void onFail(int type, Object errorMsg) {
        dismissLoadingDialog();
        String errorStr = "获取数据失败";
        try {
            // A message that is not a String makes the cast throw, and the default text is kept.
            errorStr = (String) errorMsg;
        } catch (Exception e) {
        }
        // Only a failed bill-list request replaces the list area with an error view; other
        // failures show a toast.
        if (type == BlkConstant.TYPE_OF_PAY_PROPERTY_PAYINFO) {
            defaultView(false, errorStr);
        } else {
            Toaster.showLong(mContext, errorStr);
        }
    }

    @Override
    public void onSuccess(int type, Object json) {
        if (type == BlkConstant.TYPE_OF_PAY_PROPERTY_PAYINFO) {
            // Only the bill-list reply closes the loading dialog.
            dismissLoadingDialog();
            // A null reply is treated as an empty list, so the empty view is shown instead of
            // failing.
            mAllMonths = json == null ? new ArrayList<PropertyPaymentInfo>() : (List<PropertyPaymentInfo>) json;
            if (!CheckParamsUtils.checkListIsZero(mAllMonths)) {
                btnPay.setEnabled(true);
                // Status and channel are read from the first entry before sorting, that is, in the
                // order received.
                status = mAllMonths.get(0).getStatus();
                paymentFlag = mAllMonths.get(0).getChannel();
                Collections.sort(mAllMonths, new Comparator<PropertyPaymentInfo>() {
                    @Override
                    public int compare(PropertyPaymentInfo o1, PropertyPaymentInfo o2) {
                        // Years are ordered by compareTo; within the same year, months are
                        // compared with a Chinese-locale Collator.
                        if (o1.getOweyears().compareTo(o2.getOweyears()) == 0) {
                            return Collator.getInstance(Locale.CHINESE).compare(o1.getOwemonth(), o2.getOwemonth());
                        }
                        return o1.getOweyears().compareTo(o2.getOweyears());
                    }
                });

                // Every month starts checked, which also clears any previous deduction.
                checkAllPayMonth(true);
            }
            // The adapter is rebuilt even for an empty list, so old rows disappear.
            initAdapter();
            calcMonthPayment();
            updateView();
            //  获取优币抵扣信息
        } else if (type == BlkConstant.TYPE_OF_GET_UBIT_COUNT) {
            if (json == null) {
                // A null reply leaves zero balances rather than a null deduction that
                // updateDeductView would dereference.
                deduction = new Deduction();
            } else {
                deduction = (Deduction) json;
            }
            // Redrawing with no deduction also resets mDeductType and mDeductMoney, so an arriving
            // ubit reply discards a choice already made.
            updateDeductView(DeductDialog.TYPE_NONE, 0.0f);
        } else if (type == BlkConstant.TYPE_OF_GET_PREPAY_HISTORY) {
            // A null reply leaves mPrepayHistory null, and onClickPrepay then asks the user to
            // retry.
            mPrepayHistory = (PrepayHistory) json;
        }
    }
}
