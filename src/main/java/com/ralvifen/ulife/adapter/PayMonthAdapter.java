/*
 * Lists owed property-bill months as rows with a check box, the year and month, the fee items and
 * the amount. createViewHolder and getView give BaseRecylerAdapter a MonthHolder and an inflated
 * item_pay_month row. onBindViewHolder sets the box from the month's own flag and keeps the
 * position under the cb_check tag key. The adapter itself handles the row tap: onClick flips the
 * box and passes the row view and position to mListener. The month's flag stays as it was until
 * the caller writes it back.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.PropertyPaymentInfo;

import java.util.List;

/**
 * The months owed on the property bill, each with its check box. A tap turns the row's check
 * over, leaves the new state as the row's tag (Boolean) and tells the item listener; the screen
 * stores it in the month and recalculates the total.
 */
public class PayMonthAdapter extends BaseRecylerAdapter {

    public PayMonthAdapter(Activity context, List<PropertyPaymentInfo> months) {
        super(context, months);
    }

    public PropertyPaymentInfo get(int position) {
        // This cast holds only as long as the list passed to the constructor holds
        // PropertyPaymentInfo items.
        return (PropertyPaymentInfo) mList.get(position);
    }

    /** The month's fee items, "name fee" separated by spaces. */
    static String itemNames(PropertyPaymentInfo info) {
        StringBuilder sb = new StringBuilder();
        if (info.getOweDetail() != null) {
            for (PropertyPaymentInfo.PayItemInfo item : info.getOweDetail()) {
                // A space goes before every item but the first. For example, items (A, 10) and (B,
                // 5) give "A 10  B 5". A null detail list gives an empty string.
                if (sb.length() > 0) {
                    sb.append("  ");
                }
                sb.append(item.getItemName()).append(" ").append(item.getItemFee());
            }
        }
        return sb.toString();
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int i) {
        return new MonthHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int i) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_pay_month, viewGroup, false);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, int position) {
        final MonthHolder holder = (MonthHolder) baseHolder;
        PropertyPaymentInfo info = get(position);
        // The box is set from the model on every bind, so a recycled row shows its own month's
        // state, not that of the row tapped last.
        holder.check.setChecked(info.getIsCheck());
        holder.title.setText(info.getOweyears() + "年" + info.getOwemonth() + "月");
        holder.desc.setText(itemNames(info));
        holder.money.setText("￥" + info.getOwemoney());
        // The position goes under the cb_check key, and onClick puts the new state in the unkeyed
        // tag, so neither overwrites the other.
        holder.itemView.setTag(R.id.cb_check, position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag(R.id.cb_check);
        CheckBox check = v.findViewById(R.id.cb_check);
        // The tap lands on the row, not on the box, so the box is flipped here by hand.
        boolean isCheck = !check.isChecked();
        check.setChecked(isCheck);
        // The new state is left on the view as a Boolean in the unkeyed tag for the listener to
        // read.
        v.setTag(isCheck);
        if (mListener != null) {
            mListener.onItemClick(v, position);
        }
    }

    static class MonthHolder extends BaseRecyclerHolder {
        CheckBox check;
        TextView title, desc, money;

        MonthHolder(View view) {
            super(view);
            check = view.findViewById(R.id.cb_check);
            title = view.findViewById(R.id.tv_title);
            desc = view.findViewById(R.id.tv_desc);
            money = view.findViewById(R.id.tv_money);
        }
    }
}
