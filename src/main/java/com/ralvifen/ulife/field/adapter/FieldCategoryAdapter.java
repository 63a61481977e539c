/*
 * Lists the merchants of one category as rows in an andview refresh RecyclerView, and a tap on a
 * row opens that merchant's detail page in ServiceActivity. The adapter owns its merchant list,
 * and updateMerchants replaces the whole content and redraws, so callers pass the full set each
 * time rather than appending a page. Header and footer views from the refresh library get empty
 * placeholder holders from getViewHolder, while onCreateViewHolder always inflates a merchant row.
 */
package com.ralvifen.ulife.field.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.field.model.FieldMerchant;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

public class FieldCategoryAdapter extends BaseRecyclerAdapter {

    private String mCategory;
    /**
     * Created once and never reassigned, so the adapter shows zero rows until the first
     * updateMerchants call.
     */
    private List<FieldMerchant> merchants;
    private Context mContext;

    public FieldCategoryAdapter(Context context, String category) {
        mContext = context;
        mCategory = category;
        merchants = new ArrayList<>(20);
    }

    /**
     * Clears first and then copies the given elements, so rows keep showing this snapshot even if
     * the caller later changes its own list; an empty list clears the screen, and a null argument
     * makes addAll throw.
     */
    public void updateMerchants(List<FieldMerchant> merchants) {
        this.merchants.clear();
        this.merchants.addAll(merchants);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Footer views are recognised by implementing IFooterCallBack; any other view passed here
        // is treated as a header.
        if (view instanceof IFooterCallBack) {
            return new FooterItemHolder(view);
        } else {
            return new HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean fromHeaderFooter) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.field_merchant_item, parent, false);
        return new MerchantHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean fromHeaderFooter) {
        // The cast relies on every data row having been created by onCreateViewHolder, which only
        // ever returns a MerchantHolder.
        MerchantHolder merchantHolder = (MerchantHolder) holder;
        final FieldMerchant merchant = merchants.get(position);
        merchantHolder.tvFlag.setText(merchant.getCategoryName());
        merchantHolder.ivMhtIcon.setImageURI(merchant.getMerchantIcon());
        merchantHolder.tvTitle.setText(merchant.getMerchantName());
        merchantHolder.icFlag.setImageURI(merchant.getCategoryIcon());
        merchantHolder.tvAddrArea.setText(merchant.getMerchantAddress());
        // The listener is replaced on every bind, so a recycled row always opens the merchant it
        // currently shows; a tap does nothing when VerifyUtil.isUrl rejects the detail value.
        merchantHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用于打开网页详情
                if (VerifyUtil.isUrl(merchant.getMerchantDetail())) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ServiceActivity.class);
                    intent.putExtra("target", merchant.getMerchantDetail());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // Only merchant rows are counted here; header and footer views are not part of this
        // number.
        return merchants.size();
    }

    private class HeaderItemHolder extends BaseRecyclerHolder {
        HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterItemHolder extends BaseRecyclerHolder {
        FooterItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the child views of one field_merchant_item row, so binding does not repeat
     * findViewById lookups.
     */
    static class MerchantHolder extends BaseRecyclerHolder {
        SimpleDraweeView ivMhtIcon;
        TextView tvTitle;
        TextView tvFlag;
        SimpleDraweeView icFlag;
        RelativeLayout flagLayout;
        TextView tvAddrArea;

        MerchantHolder(View view) {
            super(view);
            ivMhtIcon = (SimpleDraweeView) view.findViewById(R.id.iv_mht_icon);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvFlag = (TextView) view.findViewById(R.id.tv_flag);
            icFlag = (SimpleDraweeView) view.findViewById(R.id.ic_flag);
            flagLayout = (RelativeLayout) view.findViewById(R.id.flag_layout);
            tvAddrArea = (TextView) view.findViewById(R.id.tv_addr_area);
        }
    }
}
