/*
 * Shows parking cards through the refreshview library's BaseRecyclerAdapter, one row per
 * BDParkingCard held in cardList. updateItems replaces the contents of cardList, and
 * getAdapterItemCount reports its size. onBindViewHolder splits a card's plate string into a first
 * plate and a list of the rest, and fills in the parking lot and package names. It uses showStatus
 * to choose between a warning block and the car details and to show or hide a number view. Tapping
 * a row opens ParkingBDCarDetailActivity with the card as an extra.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.BDParkingCard;
import com.ralvifen.ulife.ui.activity.ParkingBDCarDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ParkingBDCardAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private List<BDParkingCard> cardList;
    private Context mContext;

    public ParkingBDCardAdapter(Context context) {
        mContext = context;
        cardList = new ArrayList<>(10);
    }

    /**
     * The list is cleared first, so cards from an earlier call never remain. New items are copied
     * in only when checkListIsZero returns false.
     */
    public void updateItems(List<BDParkingCard> items) {
        cardList.clear();
        if (!CheckParamsUtils.checkListIsZero(items)) {
            cardList.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return cardList.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        if (view instanceof IFooterCallBack) {
            return new ParkingBDCardAdapter.FooterItemHolder(view);
        } else {
            return new ParkingBDCardAdapter.HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.parking_bd_car_item, parent, false);
        return new ParkingBDCardAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        ParkingBDCardAdapter.ViewHolder holder1 = (ParkingBDCardAdapter.ViewHolder) holder;
        final BDParkingCard card = cardList.get(position);
        // A plate without a comma, such as "A1", hides the list view and shows "A1" on its own.
        if (card.getPlate().contains(",")) {
            holder1.tvCarList.setVisibility(View.VISIBLE);
            // The limit of -1 keeps trailing empty parts, so "A1," splits into "A1" and "".
            // Without it the split would give a single element, and ss[1] below would throw.
            String[] ss = card.getPlate().split(",", -1);
            holder1.tvVisitCar.setText(ss[0]);
            if (ss.length == 2) {
                holder1.tvCarList.setText(ss[1]);
            } else {
                // With three or more plates, the rest are joined by " \ ". For example, "A1,B2,C3"
                // shows "A1" as the first plate and "B2 \ C3" in the list.
                StringBuilder builder = new StringBuilder(ss[1]);
                for(int i = 2; i < ss.length; i++) {
                    builder.append(" \\ ");
                    builder.append(ss[i]);
                }
                holder1.tvCarList.setText(builder);
            }
        } else {
            holder1.tvCarList.setVisibility(View.GONE);
            holder1.tvVisitCar.setText(card.getPlate());
        }
        holder1.tvParkingName.setText(card.getParkinglotName());
        holder1.tvCardType.setText(card.getPackageName());
        // The listener captures this card, so each row opens the detail screen for its own card
        // under "data_extra".
        holder1.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ParkingBDCarDetailActivity.class);
            intent.putExtra("data_extra", card);
            mContext.startActivity(intent);
        });

        // getShowStatus must not be null, because intValue is called on it. A status of 0 shows
        // the warning block and hides the car details, and any other value does the reverse.
        if (card.getShowStatus().intValue() == 0) {
            holder1.rlWarningInfo.setVisibility(View.VISIBLE);
            holder1.llCarInfo.setVisibility(View.GONE);
        } else {
            holder1.rlWarningInfo.setVisibility(View.GONE);
            holder1.llCarInfo.setVisibility(View.VISIBLE);
        }

        // A status of 2 or more also shows tvNumber, while 0 and 1 hide it. For example, a status
        // of 2 shows both the car details and the number.
        if (card.getShowStatus().intValue() > 1) {
            holder1.tvNumber.setVisibility(View.VISIBLE);
        } else {
            holder1.tvNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's text views and its two alternative blocks, llCarInfo and rlWarningInfo, of
     * which binding shows only one at a time.
     */
    static class ViewHolder extends BaseRecyclerHolder {
        TextView tvVisitCar;
        TextView tvCarList;
        TextView tvParkingName;
        TextView tvCardType;
        TextView tvNumber;
        LinearLayout llCarInfo;
        RelativeLayout rlWarningInfo;

        ViewHolder(View view) {
            super(view);
            tvVisitCar = view.findViewById(R.id.tv_visit_car);
            tvCarList = view.findViewById(R.id.tv_car_list);
            tvParkingName = view.findViewById(R.id.tv_parking_name);
            tvCardType = view.findViewById(R.id.tv_type);
            tvNumber = view.findViewById(R.id.tv_number);
            llCarInfo = view.findViewById(R.id.ll_car_info);
            rlWarningInfo = view.findViewById(R.id.rl_warning_info);
        }
    }

    /**
     * Header and footer holders only wrap the view given by getViewHolder.
     */
    private static class HeaderItemHolder extends BaseRecyclerHolder {

        HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }

    private static class FooterItemHolder extends BaseRecyclerHolder {

        FooterItemHolder(View itemView) {
            super(itemView);
        }
    }
}
