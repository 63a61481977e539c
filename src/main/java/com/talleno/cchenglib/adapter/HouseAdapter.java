/*
 * Shows one row per House with its building-room title, unit name, status icon and red dot, and
 * turns rows for houses not pending review into buttons that post WHAT_ENTER with the House to the
 * given Handler. getView reuses a row's ViewHolder from its tag and resets each changeable part on
 * every bind, so a recycled row never keeps another house's arrow, dot, icon or click listener.
 */
package com.talleno.cchenglib.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talleno.cchenglib.R;
import com.talleno.cchenglib.VisualIntercomActivity;
import com.oecommunity.core.network.bean.House;

import java.util.List;

/**
 * 房间适配器
 */
public class HouseAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<House> mHouseList;
    /**
     * Receives the WHAT_ENTER message when an enterable row is tapped.
     */
    private Handler mHandler;

    public HouseAdapter(Context context, List<House> houseList, Handler mHandle) {
        mInflater = LayoutInflater.from(context);
        mHouseList = houseList;
        this.mHandler = mHandle;
    }

    @Override
    public int getCount() {
        // The house list is used as stored, so it must be non-null.
        return mHouseList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHouseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final House mHouse = mHouseList.get(position);
        ViewHolder holder;
        int status = mHouse.getStatus();
        if (view == null) {
            // Inflated without a parent view.
            view = mInflater.inflate(R.layout.item_house_list, null);
            holder = new ViewHolder();
            holder.tv_house_address = (TextView) view.findViewById(R.id.tv_house_address);
            holder.tv_house_account = (TextView) view.findViewById(R.id.tv_house_account);
            holder.iv_house_status = (ImageView) view.findViewById(R.id.iv_house_status);
            holder.iv_redDot_house = (ImageView) view.findViewById(R.id.iv_redDot_house);
            holder.rl_content = (LinearLayout) view.findViewById(R.id.rl_content);
            holder.tv_house_arrow = (TextView) view.findViewById(R.id.tv_house_arrow);
            holder.iv_arrow_house = (ImageView) view.findViewById(R.id.iv_arrow_house);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The title joins building and room with a dash, e.g. building "3" and room "201" give
        // "3-201".
        holder.tv_house_account.setText(String.format("%s-%s", mHouse.getBuilding_name(), mHouse.getRoom_name()));
        holder.tv_house_address.setText(mHouse.getUnit_name());

        // The arrow appears only for type 2 houses whose status is HOUSE_STATUS_APPLY_SUCCESSED; a
        // null type throws when unboxed by intValue.
        if(2 == mHouse.getType().intValue() && status == VisualIntercomActivity.HOUSE_STATUS_APPLY_SUCCESSED){
            holder.tv_house_arrow.setVisibility(View.VISIBLE);
            holder.iv_arrow_house.setVisibility(View.VISIBLE);
        }else {
            holder.tv_house_arrow.setVisibility(View.GONE);
            holder.iv_arrow_house.setVisibility(View.GONE);
        }

        // The red dot shows for any non-null, non-zero certification count; null and 0 both hide
        // it.
        if(mHouse.getHousCertificationNum() == null || mHouse.getHousCertificationNum() == 0){
            holder.iv_redDot_house.setVisibility(View.GONE);
        }else {
            holder.iv_redDot_house.setVisibility(View.VISIBLE);
        }

        // Cleared before the status check so a reused row from an enterable house does not stay
        // clickable while pending review.
        holder.rl_content.setOnClickListener(null);

        // Only the two pending statuses show an icon and leave the row without a click listener.
        if(VisualIntercomActivity.HOUSE_STATUS_WAIT_MANAGER == status){//待物业审核
            holder.iv_house_status.setVisibility(View.VISIBLE);
            holder.iv_house_status.setImageResource(R.drawable.flag_property_vertify);
        }else if(VisualIntercomActivity.HOUSE_STATUS_WAIT_OWNER == status){//待业主审核
            holder.iv_house_status.setVisibility(View.VISIBLE);
            holder.iv_house_status.setImageResource(R.drawable.flag_owner_vertify);
        }else{
            // Any other status hides the icon and makes the row enterable.
            holder.iv_house_status.setVisibility(View.GONE);
            holder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends WHAT_ENTER with the house as obj.
                    mHandler.obtainMessage(VisualIntercomActivity.WHAT_ENTER, mHouse).sendToTarget();
                }
            });
        }
        return view;
    }

    static class ViewHolder{
        public TextView tv_house_account;
        public TextView tv_house_address;
        public ImageView iv_house_status;
        public ImageView iv_redDot_house;
        public LinearLayout rl_content;
        public TextView tv_house_arrow;
        public ImageView iv_arrow_house;
    }
}
