/*
 * Lets the user pick parking-fee payment records for an electronic invoice. On create it loads the
 * invoice list and shows it in a RecyclerView. The check flag of each ParkingInvoice in
 * invoiceList holds the selection. Every selection change goes through updateBottomView, which
 * recomputes the count, the invoiceable amount and the select-all state. Next packs the selected
 * records into BDInvoiceParams for ApplyBDInvoiceActivity, and a successful return from that
 * screen reloads the list.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.ParkingInvoiceAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpBDParking;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.BDInvoiceParams;
import com.ralvifen.ulife.model.ParkingInvoice;
import com.ralvifen.ulife.ui.dialog.MyConfirmDialog;
import com.ralvifen.ulife.view.MainEmptyView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ParkingInvoiceOptionsActivity extends BaseActivity implements RecyclerViewItemClickListener {

    RecyclerView recyclerView;
    MainEmptyView mainEmptyView;
    CheckBox cbAllCheck;
    TextView tvCountOrder;
    RelativeLayout rlAlert;
    TextView tvAlert;
    Button btnNext;
    /**
     * Null until the first successful load. The isCheck flag of each item is the selection state
     * that calcSelectedItem, checkAllInvoice and onItemClick read and write.
     */
    private List<ParkingInvoice> invoiceList;
    private ParkingInvoiceAdapter invoiceAdapter;
    private HttpBDParking httpBDParking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_invoice_options);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mainEmptyView = (MainEmptyView) findViewById(R.id.mev_empty);
        cbAllCheck = (CheckBox) findViewById(R.id.cb_checks);
        tvCountOrder = (TextView) findViewById(R.id.tv_count_order);
        rlAlert = (RelativeLayout) findViewById(R.id.rl_alert);
        tvAlert = (TextView) findViewById(R.id.tv_alert);
        btnNext = (Button) findViewById(R.id.btn_next);
        findViewById(R.id.btn_next).setOnClickListener(view -> onClickNext());
        findViewById(R.id.right_rl).setOnClickListener(view -> onClickRecord());
        findViewById(R.id.left_rl).setOnClickListener(view -> onClickBack());
        httpBDParking = new HttpBDParking(this, this);
        invoiceAdapter = new ParkingInvoiceAdapter(this);
        invoiceAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(invoiceAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // initView hides the alert and empty views before initData starts the request, so neither
        // of them shows while loading.
        initView();
        initData();
    }


    @Override
    public void initView() {
        rlAlert.setVisibility(View.GONE);
        mainEmptyView.setVisibility(View.GONE);

        // Select-all writes the box's new state into every item, then refreshes the summary and
        // redraws all rows, since the check of every row may have changed.
        cbAllCheck.setOnClickListener(view -> {
            checkAllInvoice(cbAllCheck.isChecked());
            updateBottomView();
            invoiceAdapter.notifyDataSetChanged();
        });
    }


    @Override
    public void initData() {
        // The loading dialog shown here is dismissed in onSuccess or onFail.
        showLoadingDialog();
        httpBDParking.getCarInvoice();
    }

    /**
     * 接口数据变化了， 根据接口数据更新 ui
     */
    public void refreshView() {
        if (CheckParamsUtils.checkListIsZero(invoiceList)) {
            mainEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            mainEmptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        //更新底部选择逻辑
        updateBottomView();
    }


    /**
     * 设置底部view
     */
    public void updateBottomView() {
        // Before onSuccess has set invoiceList, calcSelectedItem returns an empty list.
        List<ParkingInvoice> checkedList = calcSelectedItem();

        // With nothing selected, the next button and select-all are disabled here. The block at
        // the end re-enables select-all whenever the list has items, so it stays disabled only for
        // an empty or unloaded list.
        if (CheckParamsUtils.checkListIsZero(checkedList)) {
            rlAlert.setVisibility(View.GONE);
            tvCountOrder.setText("请选择订单");
            btnNext.setEnabled(false);

            cbAllCheck.setEnabled(false);
            cbAllCheck.setTextColor(ContextCompat.getColor(this, R.color.gray));
        } else {
            tvCountOrder.setText(String.format("共%d个订单", checkedList.size()));

            // can sums payPrice minus cannotInvoicePrice over the selection, and totalInvoice sums
            // payPrice. For example, two items paying 30 (0 not invoiceable) and 20 (5 not
            // invoiceable) give can 45 and total 50.
            BigDecimal can = new BigDecimal(0);
            BigDecimal totalInvoice = new BigDecimal(0);
            for (ParkingInvoice invoice : checkedList) {
                can = can.add((new BigDecimal(invoice.getPayPrice())).subtract(
                        new BigDecimal(invoice.getCannotInvoicePrice())));
                totalInvoice = totalInvoice.add(new BigDecimal(invoice.getPayPrice()));
            }
            // When the two sums differ, the alert shows the electronic amount and the remainder,
            // 45 and 5 in the example above. stripTrailingZeros turns a value such as 45.00 into
            // 45.
            if (can.compareTo(totalInvoice) != 0) {
                rlAlert.setVisibility(View.VISIBLE);
                tvAlert.setText(String.format("其中%s元可开电子发票，剩余%s元目前不支持开电子发" +
                                "票，提交申请后请移步管理处领取纸质发票，不便之处敬请谅解。",
                        can.stripTrailingZeros().toPlainString(),
                        totalInvoice.subtract(can).stripTrailingZeros().toPlainString()));
            } else {
                rlAlert.setVisibility(View.GONE);
            }

            btnNext.setEnabled(true);
        }

        //列表不为空时启用全选
        if (!CheckParamsUtils.checkListIsZero(invoiceList)) {
            cbAllCheck.setEnabled(true);
            //全部选中时勾选全选，否则取消勾选
            boolean isCheckedAll = (checkedList.size() == invoiceList.size());
            cbAllCheck.setChecked(isCheckedAll);
            cbAllCheck.setTextColor(ContextCompat.getColor(this, R.color.main_blue));
        }
    }

    /**
     * Builds a new list of the items whose isCheck is true, in list order. An empty invoiceList
     * gives an empty result, and callers can size and iterate it without a null check.
     */
    private List<ParkingInvoice> calcSelectedItem() {
        List<ParkingInvoice> checkedList = new ArrayList<>(10);
        if (CheckParamsUtils.checkListIsZero(invoiceList)) {
            return checkedList;
        }
        for (ParkingInvoice parkingInvoice : invoiceList) {
            if (parkingInvoice.getIsCheck()) {
                checkedList.add(parkingInvoice);
            }
        }
        return checkedList;
    }

    private void checkAllInvoice(boolean isCheckAll) {
        if (CheckParamsUtils.checkListIsZero(invoiceList)) {
            return;
        }

        for (ParkingInvoice invoice : invoiceList) {
            invoice.setIsCheck(isCheckAll);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row view's tag is cast to Boolean and taken as the item's new check state. position
        // indexes invoiceList directly.
        boolean isCheckAll = (Boolean) view.getTag();
        ParkingInvoice invoice = invoiceList.get(position);
        invoice.setIsCheck(isCheckAll);
        updateBottomView();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    public void onClickBack() {
        finish();
    }

    public void onClickRecord() {
        Intent intent = new Intent(this, ParkingInvoiceRecordActivity.class);
        startActivity(intent);
    }

    public void onClickNext() {
        StringBuilder linkPayOrderId = new StringBuilder();

        List<ParkingInvoice> calcList = calcSelectedItem();
        BigDecimal cannot = new BigDecimal(0);
        BigDecimal totalInvoice = new BigDecimal(0);
        for (ParkingInvoice invoice : calcList) {

            //不允许跨物业项目一起开票
            if (!invoice.getItemId().equalsIgnoreCase(calcList.get(0).getItemId())) {
                showAlertDialog(invoice.getParkinglotName());
                return;
            }

            //拼接上payOrderId类似"1,2"
            if (TextUtils.isEmpty(linkPayOrderId)) {
                linkPayOrderId.append(invoice.getPayOrderId());
            } else {
                linkPayOrderId.append(",");
                linkPayOrderId.append(invoice.getPayOrderId());
            }
            cannot = cannot.add(new BigDecimal(invoice.getCannotInvoicePrice()));
            totalInvoice = totalInvoice.add(new BigDecimal(invoice.getPayPrice()));
        }

        // If the whole selected amount is non-invoiceable, for example a total of 20 with 20 that
        // cannot be invoiced, nothing is left for an electronic invoice, so it stops with a toast.
        if (totalInvoice.compareTo(cannot) == 0) {
            Toaster.showLong(this, "可开电子发票金额为0元");
            return;
        }

        BDInvoiceParams invoiceParams = new BDInvoiceParams();
        invoiceParams.setIdParams(linkPayOrderId.toString());
        // Only the invoiceable part, total minus cannot, is submitted: 45 for the 50 and 5
        // example.
        invoiceParams.setTotalMoney(totalInvoice.subtract(cannot).stripTrailingZeros().toPlainString());
        invoiceParams.setSupplying("Example Supplier Co., Ltd.");
        invoiceParams.setContent("车位管理费");
        invoiceParams.setApplyDesc("一张发票，包含" + calcList.size() + "个交易记录");

        Intent intent = new Intent(this, ApplyBDInvoiceActivity.class);
        intent.putExtra("data_extra", invoiceParams);
        // Request code 2011 is matched in onActivityResult, which reloads the list after a
        // successful application.
        startActivityForResult(intent, 2011);
    }

    /**
     * Static, so it takes its context from ActivityUiManager's current activity rather than from
     * this instance. In the callback only the confirm button acts, opening SettingActivity.
     */
    private static void showAlertDialog(String parkingName) {
        MyConfirmDialog dialog = new MyConfirmDialog(ActivityUiManager.getInstance().currentActivity(),
                (view, data) -> {
                    if (view.getId() == R.id.confirm) {
                        Intent intent = new Intent();
                        intent.setClass(ActivityUiManager.getInstance().currentActivity(), SettingActivity.class);
                        ActivityUiManager.getInstance().currentActivity().startActivity(intent);
                    }
                });
        dialog.showDialog();
        dialog.changeStatus("开票提示", Html.fromHtml("已选停车场： \n <font color='#00A4FF'>" + parkingName +
                "</font>和其它选项不是同一个物业项目，请分开开票！"), "确定", "取消");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from request 2011 refetches the invoices. Other returns keep the
        // current list and selection.
        if (requestCode == 2011 && resultCode == RESULT_OK) {
            showLoadingDialog();
            httpBDParking.getCarInvoice();
        }
    }

    @Override
    public void onFail(int type, Object jsonObject) {
        dismissLoadingDialog();
        // Shows the failure object's text when it is non-empty, otherwise a generic query-failed
        // message.
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            Toaster.showLong(mContext, jsonObject.toString());
        } else {
            Toaster.showLong(mContext, "查询失败");
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int type, Object jsonObject) {
        dismissLoadingDialog();
        // The response is cast unchecked to the invoice list, and type is not inspected.
        // refreshView then toggles the empty view and recomputes the bottom bar from the new
        // items' flags.
        invoiceList = (List<ParkingInvoice>) jsonObject;
        invoiceAdapter.update(invoiceList);
        refreshView();
    }

}
