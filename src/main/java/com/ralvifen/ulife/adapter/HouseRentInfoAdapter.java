/*
 * Fills recycler rows from a list of HouseRent objects, showing an image, a price, a title and a
 * summary line. The price label depends on the type passed at construction: the sale type shows a
 * per-unit price, and any other value, or none, shows a monthly rent. Row clicks go to the base
 * adapter's mListener with the row position, and addAll and clear change the base list in place.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.HouseRent;
import com.ralvifen.ulife.ui.activity.ShareHouseRentActivity;

import java.util.List;

public class HouseRentInfoAdapter extends BaseRecylerAdapter {
    /**
     * Stays null with the two-argument constructor, which makes every row show the monthly rent.
     */
    private String mType;

    public HouseRentInfoAdapter(Activity mContext, Object mList) {
        super(mContext, mList);
    }

    public HouseRentInfoAdapter(Activity mContext, Object mList, String type) {
        super(mContext, mList);
        mType =  type;
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new HouseRentHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.house_rent_item, parent, false);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, final int position) {
        final HouseRent info= (HouseRent) mList.get(position);
        HouseRentHolder holder= (HouseRentHolder) baseHolder;
        // An image is shown only for a non-null, non-empty name. Otherwise the image is cleared
        // and a placeholder background is set, which matters because rows are recycled and would
        // keep an earlier listing's picture.
        if (info.getDescImage1() != null && !info.getDescImage1().equals("")) {
            Logger.e("https://images.example/front/" + info.getDescImage1());
            holder.iv.setImageURI(Uri.parse("https://images.example/front/" + info.getDescImage1()));
        } else {	//无图片时显示默认图
            holder.iv.setImageURI((Uri) null);
            holder.iv.setBackgroundResource(R.mipmap.none);
        }
        // Compares with the string form of the sale constant: an mType of sell gives, for example,
        // "500000元/套", while any other type gives "3000元/月".
        if (ShareHouseRentActivity.TYPE.sell.toString().equals(mType)){
            holder.money.setText(info.getPrice()+"元/套");
        }else {
            holder.money.setText(info.getMonthPrice()+"元/月");
        }
        // Concatenating with "" turns a null title into the text "null" instead of passing null to
        // setText.
        holder.title.setText(""+info.getHouseTitle());
        // For input time T, houseNum 3 and hallNum 2, the line reads "T/个人/3房2厅".
        holder.other.setText(info.getInputTime()+"/个人/"+info.getHouseNum()+"房"+info.getHallNum()+"厅");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and is correct until the list changes and
                // the rows are rebound.
                mListener.onItemClick(v,position);
            }
        });
    }

    public void addAll(Object data){
        // data must be a List, because of the unchecked cast.
        mList.addAll((List<Object>) data);
    }

    @Override
    public void clear() {
        mList.clear();
    }

    /**
     * Holds the four child views looked up once per inflated row.
     */
    private class HouseRentHolder extends BaseRecyclerHolder {
        private SimpleDraweeView iv;
        private TextView title;
        private TextView money;
        private TextView other;

        public HouseRentHolder(View view) {
            super(view);
            iv = (SimpleDraweeView) view.findViewById(R.id.house_rent_img);
            title = (TextView) view.findViewById(R.id.house_rent_describe);
            money = (TextView) view.findViewById(R.id.house_rent_money);
            other = (TextView) view.findViewById(R.id.house_rent_other);

        }
    }
}
