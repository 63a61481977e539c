/*
 * Shows a list of visitor parking payment records in a pull-to-refresh list, and lets the user
 * apply for an invoice on any record that does not have one yet. updateRecords replaces the
 * adapter's own copy of the records and redraws the list. getAdapterItemCount gives the refresh
 * library the number of data rows. Each row is bound from the record at its position.
 * getViewHolder only wraps the refresh library's header and footer views.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.BDInvoiceParams;
import com.ralvifen.ulife.model.BDVisitorPay;
import com.ralvifen.ulife.ui.activity.ApplyBDInvoiceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区访客的停车缴费记录列表
 */
public class BDVisitorPayAdapter extends BaseRecyclerAdapter {

    /**
     * The adapter's own list. updateRecords copies elements into it, so later changes to the
     * caller's list show up only after the next update.
     */
    private List<BDVisitorPay> records;
    private Context mContext;

    public BDVisitorPayAdapter(Context context) {
        mContext = context;
        records = new ArrayList<>(20);
    }

    /**
     * Clears and refills the rows, then redraws the whole list. Passing an empty list empties the
     * view.
     */
    public void updateRecords(List<BDVisitorPay> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // The refresh library hands its footer here as a view implementing IFooterCallBack. Every
        // other non-item view is wrapped as a header, and neither holder binds anything.
        if (view instanceof IFooterCallBack) {
            return new FooterItemHolder(view);
        } else {
            return new HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every data row uses the same layout. viewType and isItem are not consulted.
        View view = LayoutInflater.from(mContext).inflate(R.layout.visit_pay_item, parent, false);
        return new PayRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        BDVisitorPay pay = records.get(position);

        PayRecordHolder payHolder = (PayRecordHolder) holder;
        // Rows in this list never show the shared layout's time title.
        payHolder.tvTimeTitle.setVisibility(View.GONE);
        // Uses full-width parentheses, e.g. name "Li" and car "A123" give "Li（A123）". The next
        // line joins start and end time with "至".
        payHolder.tvMainInfo.setText(pay.getVisitorName() + "（" + pay.getCarNo() + "）");
        payHolder.tvInOutTime.setText(pay.getStartTime() + "至" + pay.getEndTime());
        payHolder.tvPayTime.setText(pay.getPayTime());
        payHolder.tvPayMoney.setText(pay.getPrice() + " 元");

        // The invoice button is visible only when the invoice id is null or empty, so an invoiced
        // record offers no button.
        if (TextUtils.isEmpty(pay.getInvoiceId())) {
            payHolder.btnInvoice.setVisibility(View.VISIBLE);
        } else {
            payHolder.btnInvoice.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a recycled row always captures the current
        // record in pay.
        payHolder.btnInvoice.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ApplyBDInvoiceActivity.class);
            BDInvoiceParams params = new BDInvoiceParams();
            // The car number and price come from the record; the supplier, content and description
            // are fixed texts. The parameters travel under the "data_extra" key.
            params.setIdParams(pay.getCarNo());
            params.setTotalMoney(pay.getPrice());
            params.setSupplying("示例供应商");
            params.setContent("车位代缴费");
            params.setApplyDesc("一张发票，包含1个交易记录");
            intent.putExtra("data_extra", params);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getAdapterItemCount() {
        // Only records are counted here.
        return records.size();
    }

    /**
     * Looks up the row's child views once per inflated row and keeps them for later binds.
     */
    static class PayRecordHolder extends BaseRecyclerHolder {

        TextView tvTimeTitle;
        TextView tvMainInfo;        //访客姓名（车牌号）
        TextView tvPayMoney;
        TextView tvInOutTime;       //进出场时间
        TextView tvPayTime;         //缴费时间
        Button btnInvoice;

        PayRecordHolder(View itemView) {
            super(itemView);
            tvTimeTitle = (TextView) itemView.findViewById(R.id.tv_time_title);
            tvMainInfo = (TextView) itemView.findViewById(R.id.tv_main_info);
            tvPayMoney = (TextView) itemView.findViewById(R.id.tv_pay_money);
            tvInOutTime = (TextView) itemView.findViewById(R.id.tv_in_out_time);
            tvPayTime = (TextView) itemView.findViewById(R.id.tv_pay_time);
            btnInvoice = (Button) itemView.findViewById(R.id.btn_invoice);
        }
    }

    private class FooterItemHolder extends BaseRecyclerHolder {

        FooterItemHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeaderItemHolder extends BaseRecyclerHolder {

        HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }
}
