/*
 * Lists after-sale records in a RecyclerView built on the refresh library's BaseRecyclerAdapter.
 * updateItems either replaces or extends the backing list and then redraws. Each bound row shows
 * the service number, status, product image and name. A click on the row opens
 * AfterSaleDetailActivity for that record. Header and footer views get empty holders, chosen by
 * whether the view implements IFooterCallBack.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.AfterSale;
import com.ralvifen.ulife.ui.activity.AfterSaleDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    private List<AfterSale> afterSales;

    public AfterSaleAdapter(Context context) {
        mContext = context;
        afterSales = new ArrayList<>(10);
    }

    /**
     * When isLoadMore is false the list is replaced; when it is true the new page is appended.
     * Example: with 10 items, a load-more of 5 gives 15, while a refresh with 5 gives 5.
     */
    public void updateItems(List<AfterSale> afterSaleList, boolean isLoadMore) {
        if (!isLoadMore) {// 刷新操作
            afterSales.clear();
        }
        afterSales.addAll(afterSaleList);
        // A full data-set change is signalled, so every visible row rebinds.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        if (view instanceof IFooterCallBack) {
            return new FooterItemHolder(view);
        } else {
            return new HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout
                .aftersale_list_item, parent, false);
        return new AfterSaleItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The cast relies on onCreateViewHolder creating only AfterSaleItemHolder for data rows.
        final AfterSaleItemHolder itemHolder = (AfterSaleItemHolder) holder;

        // 设置view
        final AfterSale sale = afterSales.get(position);
        // The listener is rebound on every bind. A recycled holder therefore opens the record it
        // currently shows, which the final local sale captures.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 售后详情
                Intent intent = new Intent(mContext, AfterSaleDetailActivity.class);
                // The detail screen gets the record's pkno under the extra key
                // "afterSaleServicePkno"; the activity must read that same key.
                intent.putExtra("afterSaleServicePkno", sale.getAfterSaleServicePkno());
                mContext.startActivity(intent);
            }
        });

        itemHolder.orderNum.setText("售后单号：" + sale.getAfterSaleServiceNo());
        // The status string from the model is shown as is, with no mapping.
        itemHolder.orderStatus.setText(sale.getStatus());

        itemHolder.productImg.setImageURI(sale.getGoodImg());
        itemHolder.productTitle.setText(sale.getGoodName());
    }

    @Override
    public int getAdapterItemCount() {
        if (afterSales != null) {
            return afterSales.size();
        } else {
            return 0;
        }
    }

    //-----------------------viewHolder-----------------------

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

    /**
     * Holds the four child views, found once per inflated row, so binding needs no further
     * lookups.
     */
    static class AfterSaleItemHolder extends BaseRecyclerHolder {
        TextView orderNum;
        TextView orderStatus;
        SimpleDraweeView productImg;
        TextView productTitle;

        AfterSaleItemHolder(View view) {
            super(view);
            orderNum = view.findViewById(R.id.order_num);
            orderStatus = view.findViewById(R.id.order_status);
            productImg = view.findViewById(R.id.product_img);
            productTitle = view.findViewById(R.id.product_title);
        }
    }

}
