/*
 * Binds a list of door visitor passes to rows that show each visitor's address, password, visit
 * date and the current time slot. Rows are recycled by storing a ViewHolder in each inflated
 * view's tag. Any exception during binding is swallowed, leaving that row partly filled.
 */
package com.talleno.cchenglib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oecommunity.accesscontrol.api.bean.DoorVisitor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VisitorPassAdapter extends ArrayAdapter<DoorVisitor> {

    public VisitorPassAdapter(Context context, List<DoorVisitor> objects) {
        // The resource id is never used for inflation, because getView inflates item_visitor_pass
        // itself.
        super(context, -1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A recycled row already carries its ViewHolder in its tag, so the view lookups are
        // skipped.
        if (convertView != null) {
            mViewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(getContext(), R.layout.item_visitor_pass, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        // The date and time slot are cleared first, so a row whose binding throws does not keep
        // another visitor's; the address and password set before the throw stay.
        mViewHolder.mTvVisitoDate.setText("");
        mViewHolder.mTvVisitoDiv.setText("");
        try {
            // A new formatter is made for each row bound.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            DoorVisitor doorVisitor = getItem(position);
            if (doorVisitor != null) {
                mViewHolder.mTvVisitorLoca.setText(doorVisitor.getAddress());
                mViewHolder.mTvVisitorPass.setText(doorVisitor.getPwd());
                // SimpleDateFormat.format accepts a Number as milliseconds since the epoch, so the
                // date is converted to a Long first.
                mViewHolder.mTvVisitoDate.setText(df.format(Long.valueOf(doorVisitor.getDate())));
                // start of the current time slot, aligned to the active period
                int sTime = new Date().getHours() / doorVisitor.getActiveTime() * doorVisitor.getActiveTime();
                mViewHolder.mTvVisitoDiv.setText(sTime + ":00~" + (sTime + doorVisitor.getActiveTime()) + ":00");
            }

        } catch (Exception e) {

        }
        // The row is returned even when binding failed.
        return convertView;
    }

    /**
     * Looks up each child view once per inflated row.
     */
    static class ViewHolder {
        LinearLayout mLlVisitorBg;
        TextView mTvVisitorLoca;
        ImageView mIvVisitorShare;
        TextView mTvVisitorPass;
        TextView mTvVisitoDate;
        TextView mTvVisitoDiv;

        ViewHolder(View view) {
            mLlVisitorBg = (LinearLayout) view.findViewById(R.id.ll_visitor_bg);
            mTvVisitorLoca = (TextView) view.findViewById(R.id.tv_visitor_loca);
            mIvVisitorShare = (ImageView) view.findViewById(R.id.iv_visitor_share);
            mTvVisitorPass = (TextView) view.findViewById(R.id.tv_visitor_pass);
            mTvVisitoDate = (TextView) view.findViewById(R.id.tv_visitor_date);
            mTvVisitoDiv = (TextView) view.findViewById(R.id.tv_visitor_div);
        }
    }

}
