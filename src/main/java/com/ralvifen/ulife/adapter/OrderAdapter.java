/*
 * Shows GoodsOrder entries through the refreshview library's BaseRecyclerAdapter, which handles
 * header and footer views apart from the item rows. The adapter keeps its own orders list, which
 * updateItems replaces as a whole, and getAdapterItemCount reports that list's size.
 * onCreateViewHolder inflates order_list_item for the rows, while getViewHolder wraps the header
 * and footer views. Binding only switches each row between a single-order block and a multi-order
 * scroll view. Tapping any row opens AfterSaleRequestActivity with no extras.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.GoodsOrder;
import com.ralvifen.ulife.ui.activity.AfterSaleRequestActivity;
import com.ralvifen.ulife.view.OverScrollView;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseRecyclerAdapter {

    private List<GoodsOrder> orders;
    private Context mContext;

    /**
     * Starts with an empty list, so the adapter shows no rows until updateItems is called.
     */
    public OrderAdapter(Context context) {
        mContext = context;
        orders = new ArrayList<>(10);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the argument list are
     * not seen. The argument must not be null, because addAll(null) throws.
     */
    public void updateItems(List<GoodsOrder> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Footer views implementing IFooterCallBack get a FooterItemHolder. Every other view
        // passed here is treated as a header.
        if (view instanceof IFooterCallBack) {
            return new OrderAdapter.FooterItemHolder(view);
        } else {
            return new OrderAdapter.HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_list_item, parent, false);
        return new OrderAdapter.OrderItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        OrderItemHolder orderItemHolder = (OrderItemHolder) holder;
        // A productStatus of 0 shows the single-order block. Any other value, such as 1, shows the
        // multi-order scroll view instead. Both visibilities are set each time because holders are
        // reused: a holder last bound to a multi order would otherwise keep its single block
        // hidden.
        if (orders.get(position).getProductStatus() == 0) {
            orderItemHolder.singe_order.setVisibility(View.VISIBLE);
            orderItemHolder.mutl_order.setVisibility(View.GONE);
        } else {
            orderItemHolder.mutl_order.setVisibility(View.VISIBLE);
            orderItemHolder.singe_order.setVisibility(View.GONE);
        }
        orderItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AfterSaleRequestActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * singe_order is bound to the view with id aftersale_content, and mutl_order to the view with
     * id mutl_order.
     */
    private class OrderItemHolder extends BaseRecyclerHolder {

        private ImageView product_img;
        private ImageView product_img1;
        private TextView product_unit;
        private TextView product_title;
        private RelativeLayout singe_order;
        private OverScrollView mutl_order;

        public OrderItemHolder(View itemView) {
            super(itemView);
            product_img = itemView.findViewById(R.id.product_img);
            product_img1 = itemView.findViewById(R.id.product_img1);
            product_unit = itemView.findViewById(R.id.product_unit);
            product_title = itemView.findViewById(R.id.product_title);
            singe_order = itemView.findViewById(R.id.aftersale_content);
            mutl_order = itemView.findViewById(R.id.mutl_order);
        }

    }

    /**
     * Header and footer holders only wrap their view and look up no child views.
     */
    private class HeaderItemHolder extends BaseRecyclerHolder {

        public HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterItemHolder extends BaseRecyclerHolder {

        public FooterItemHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Returns 0 when the list is null.
        if (orders != null) {
            return orders.size();
        } else {
            return 0;
        }
    }

}
