/*
 * Shows parking invoices as rows that can be checked and expanded. update replaces the list and
 * resets the expand state so that only the first row starts open. onBindViewHolder fills each row
 * from its ParkingInvoice and reads that position's flag from mExpandHash to show or hide the
 * detail block. A tap on the row or on the checkbox stores the new check state as a Boolean tag on
 * the tapped view, then passes that view and the position to the listener from
 * setOnItemClickListener, so the listener has to be set before any row is tapped. The arrow button
 * flips the detail block and writes the new state back to mExpandHash.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.ParkingInvoice;
import com.ralvifen.ulife.report.BehaviorDataReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkingInvoiceAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private Context            mContext;
    private List<ParkingInvoice> invoiceList;
    private RecyclerViewItemClickListener mClickListener;
    /**
     * Expand flags keyed by adapter position. A missing key counts as collapsed, and key 0 is
     * seeded with true so the first row opens by default.
     */
    private Map<Integer, Boolean> mExpandHash;

    private LayoutInflater mLayoutInflater;

    public ParkingInvoiceAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        this.invoiceList = new ArrayList<>(10);
        this.mExpandHash = new HashMap<>(10);
        // Seeds the default so the first row is expanded before update has ever been called.
        this.mExpandHash.put(0, true);
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void update(List<ParkingInvoice> list) {
        invoiceList.clear();
        // Clearing and reseeding keeps expand flags from the old list off new rows at the same
        // positions. After every update only position 0 is open.
        mExpandHash.clear();
        mExpandHash.put(0, true);
        // When checkListIsZero reports the incoming list as empty, nothing is added and the
        // adapter shows no rows.
        if (!CheckParamsUtils.checkListIsZero(list)) {
            invoiceList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        if (CheckParamsUtils.checkListIsZero(invoiceList)) {
            return 0;
        }
        return invoiceList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_parking_invoice, parent, false);
        return new InvoiceListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        final InvoiceListHolder itemHolder = (InvoiceListHolder) holder;
        final ParkingInvoice invoice = invoiceList.get(position);
        // Check state comes from the model on every bind because holders are reused. The taps
        // below change only the CheckBox view, so a rebind shows getIsCheck again unless the
        // listener updates the model.
        itemHolder.cb_check.setChecked(invoice.getIsCheck());
        itemHolder.tv_title.setText(invoice.getParkinglotName());
        itemHolder.tvMoney.setText(invoice.getPayPrice());
        itemHolder.tvPackage.setText(invoice.getPackageName());
        itemHolder.tvCarNo.setText(invoice.getPlate());
        // The start and end times are joined with the character 至 into one range text.
        itemHolder.tvExpire.setText(invoice.getStartTime() + "至" + invoice.getEndTime());
        itemHolder.tvPayTime.setText(invoice.getPayTime());
        // A null from the map means the position was never toggled and is treated as collapsed.
        // Testing for null before unboxing keeps the Boolean from throwing. For example, position
        // 3 after an update has no key, so isOpen stays false and the detail block is hidden with
        // the down arrow.
        Boolean isExpand = mExpandHash.get(position);
        boolean isOpen = false;
        if (!CheckParamsUtils.checkObjectIsNull(isExpand) && isExpand) {
            isOpen = true;
        }
        if (isOpen) {
            itemHolder.ll_detail_layout.setVisibility(View.VISIBLE);
            itemHolder.iv_expand_btn.setImageResource(R.mipmap.icon_arrow_top);
        } else {
            itemHolder.ll_detail_layout.setVisibility(View.GONE);
            itemHolder.iv_expand_btn.setImageResource(R.mipmap.icon_arrow_down);
        }

        // A row tap flips the checkbox by hand and tags the row view with the new state, for
        // example unchecked to checked with tag true, so the listener can read the result from v.
        itemHolder.itemView.setOnClickListener((v) -> {
            if (itemHolder.cb_check.isChecked()) {
                itemHolder.cb_check.setChecked(false);
                v.setTag(false);
            } else {
                itemHolder.cb_check.setChecked(true);
                v.setTag(true);
            }
            mClickListener.onItemClick(v, position);
        });
        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new state. Tagging that value directly avoids flipping it a second time.
        itemHolder.cb_check.setOnClickListener((v) -> {
            v.setTag(itemHolder.cb_check.isChecked());
            mClickListener.onItemClick(v, position);
        });

        // Reads the flag with null meaning false, stores the opposite and updates the views in
        // place without notifying the adapter. The behaviour event is reported only when a row
        // expands, not when it collapses.
        itemHolder.iv_expand_btn.setOnClickListener((v) -> {
            boolean isExp = false;
            if (mExpandHash.get(position) != null) {
                isExp = mExpandHash.get(position);
            }
            if (isExp) {
                mExpandHash.put(position, false);
                itemHolder.ll_detail_layout.setVisibility(View.GONE);
                itemHolder.iv_expand_btn.setImageResource(R.mipmap.icon_arrow_down);
            } else {
                mExpandHash.put(position, true);
                itemHolder.ll_detail_layout.setVisibility(View.VISIBLE);
                itemHolder.iv_expand_btn.setImageResource(R.mipmap.icon_arrow_top);
                BehaviorDataReport.reportEvent(BehaviorDataReport.PROPERTY_CLICK_PAYMENT_DETAIL);
            }
        });
    }

    private static class InvoiceListHolder extends BaseRecyclerHolder {
        private LinearLayout header, ll_detail_layout;
        private TextView     tvYear, tv_title, tvMoney, tvPackage, tvCarNum, tvCarNo, tvExpire, tvPayTime;
        private CheckBox cb_check;
        private ImageView iv_expand_btn;
        private RelativeLayout section_layout;

        InvoiceListHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.ll_header);
            tvYear = itemView.findViewById(R.id.tv_year);
            tv_title = itemView.findViewById(R.id.tv_title);
            cb_check = itemView.findViewById(R.id.cb_check);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvPackage = itemView.findViewById(R.id.tv_package);
            tvCarNum = itemView.findViewById(R.id.tv_car_num);
            tvCarNo = itemView.findViewById(R.id.tv_car_no);
            tvExpire = itemView.findViewById(R.id.tv_expire);
            tvPayTime = itemView.findViewById(R.id.tv_pay_time);
            iv_expand_btn = itemView.findViewById(R.id.iv_expand_btn);
            ll_detail_layout = itemView.findViewById(R.id.ll_detail_layout);
            section_layout = itemView.findViewById(R.id.section_layout);

        }

    }
}
