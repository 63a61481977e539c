/*
 * Shows one card per door visitor pass with its address, password, date and the current time
 * window. Tapping a card shares a snapshot of it. onBindViewHolder fills each card inside a try
 * block. The tap handler draws the tapped view into a bitmap with convertViewToBitmap and shows it
 * in a ShareDialog. The Activity passed in inflates the rows and builds the dialog.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.ui.dialog.ShareDialog;
import com.ralvifen.ulife.utils.ShareUtil;
import com.oecommunity.accesscontrol.api.bean.DoorVisitor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VisitorZeroAdapter extends BaseRecyclerAdapter {

    /**
     * Created in the constructor and afterwards only cleared and refilled, so the null check in
     * getAdapterItemCount never sees null.
     */
    private ArrayList<DoorVisitor> doorVisitors;
    private Activity mContext;

    public VisitorZeroAdapter(Activity context) {
        mContext = context;
        doorVisitors = new ArrayList(10);
    }

    /**
     * Copies the given references into the adapter's own list and redraws. A null argument throws
     * from addAll.
     */
    public void updateVisitor(List<DoorVisitor> data) {
        doorVisitors.clear();
        doorVisitors.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        if(doorVisitors != null){
            return doorVisitors.size();
        }else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // A view that implements IFooterCallBack gets a FooterItemHolder, and any other view gets
        // a HeaderItemHolder. Only item rows carry pass data.
        if (view instanceof IFooterCallBack) {
            return new FooterItemHolder(view);
        } else {
            return new HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every item row is a ViewHolder inflated from item_visitor_pass, which the cast in
        // onBindViewHolder expects.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_visitor_pass, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        ViewHolder holder1 = (ViewHolder) holder;
        // Any exception while binding is caught and dropped; fields set before it stay, and the
        // date, window and click action, cleared first, stay empty.
        holder1.tvVisitorDate.setText("");
        holder1.tvVisitorDiv.setText("");
        holder1.itemView.setOnClickListener(null);
        try {
            // A new formatter is made on each bind and renders the date as year-month-day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            DoorVisitor doorVisitor = doorVisitors.get(position);
            // A null entry sets nothing further. The date, window and click action stay cleared,
            // while the address and password keep the recycled row's text.
            if (doorVisitor != null) {
                holder1.tvVisitorLoca.setText(doorVisitor.getAddress());
                holder1.tvVisitorPass.setText(doorVisitor.getPwd());
               // The date is wrapped in a Long, which SimpleDateFormat.format reads as
               // milliseconds since the epoch.
               holder1.tvVisitorDate.setText(simpleDateFormat.format(Long.valueOf(doorVisitor.getDate())));
                // Rounds the current hour down to a multiple of the active time. At 14:xx with an
                // active time of 4, 14 / 4 = 3 and 3 * 4 = 12, so the window reads 12:00~16:00. An
                // active time of 0 throws ArithmeticException, which the catch swallows, leaving
                // the window text empty.
                int hour_int = new Date().getHours() / doorVisitors.get(position).getActiveTime() * doorVisitors.get(position).getActiveTime();
                int hour_int_n = hour_int + doorVisitors.get(position).getActiveTime();
                holder1.tvVisitorDiv.setText(hour_int+":"+"00"+"~"+hour_int_n+":00");
                // The tap action is set only after every field above bound without error. The
                // snapshot uses the tapped row's current width and height.
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareUtil shareUtil = new ShareUtil();
                        ShareDialog shareDialog = new ShareDialog(mContext, convertViewToBitmap(v, v.getWidth(), v.getHeight()));
                        shareDialog.setShareUtil(shareUtil);
                        shareDialog.show();
                    }
                });
            }

        } catch (Exception e) {
        }
    }


    private static class HeaderItemHolder extends BaseRecyclerHolder {

        public HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }

    private static class FooterItemHolder extends BaseRecyclerHolder {

        public FooterItemHolder(View itemView) {
            super(itemView);
        }
    }

    static class ViewHolder extends BaseRecyclerHolder {
        ImageView ivVisitorLocation;
        TextView  tvVisitorLoca;
        ImageView   ivVisitorShare;
        TextView   tvVisitorPass;
        TextView   tvVisitorDate;
        TextView   tvVisitorDiv;
        LinearLayout llVisitorBg;
        ViewHolder(View itemView) {
            super(itemView);
            ivVisitorLocation=(ImageView) itemView.findViewById(R.id.iv_visitor_location);
            tvVisitorLoca=(TextView) itemView.findViewById(R.id.tv_visitor_loca);
            ivVisitorShare=(ImageView)itemView.findViewById(R.id.iv_visitor_share);
            tvVisitorPass=(TextView)itemView.findViewById(R.id.tv_visitor_pass);
            tvVisitorDate=(TextView)itemView.findViewById(R.id.tv_visitor_date);
            tvVisitorDiv=(TextView)itemView.findViewById(R.id.tv_visitor_div);
            llVisitorBg=(LinearLayout) itemView.findViewById(R.id.ll_visitor_bg);
        }
    }
    //将view转换成bitmap
    public static Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {
        // Allocates an ARGB_8888 bitmap of the given size and draws the view onto it. A width or
        // height of 0 makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
