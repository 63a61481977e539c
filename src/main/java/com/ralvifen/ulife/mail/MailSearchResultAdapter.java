/*
 * Shows search results as goods rows in an XRefreshView list. It uses the same mail_goods_item
 * layout and row filling as the category adapter, but sends no click report. updateGoods swaps in
 * a new result list, onBindViewHolder fills a row from its GoodsVo, and a tap opens the detail URL
 * in ServiceActivity.
 */
package com.ralvifen.ulife.mail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.MailGoods;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.XUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Header and footer views come through getViewHolder, and data rows come through the
 * three-argument create and bind methods.
 */
public class MailSearchResultAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private List<MailGoods.GoodsVo> goodsVos;

    public MailSearchResultAdapter(Context mContext) {
        this.mContext = mContext;
        goodsVos = new ArrayList<>(20);
    }

    /**
     * Drops the previous results and shows children's items in full. A null argument throws in
     * addAll.
     */
    public void updateGoods(List<MailGoods.GoodsVo> children) {
        goodsVos.clear();
        goodsVos.addAll(children);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        if (view instanceof IFooterCallBack) {
            return new MailSearchResultAdapter.FooterItemHolder(view);
        } else {
            return new MailSearchResultAdapter.HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // One layout serves every result row, whatever the viewType.
        View cardView = inflater.inflate(R.layout.mail_goods_item, parent, false);
        return new MailSearchResultAdapter.HotGoodsHolder(cardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        MailSearchResultAdapter.HotGoodsHolder hotGoodsHolder = (MailSearchResultAdapter.HotGoodsHolder)holder;
        // Only the detail block is used: the tips header and the large picture stay hidden.
        hotGoodsHolder.tipsLayout.setVisibility(View.GONE);

        final MailGoods.GoodsVo goodsVo = goodsVos.get(position);
        hotGoodsHolder.detailLayout.setVisibility(View.VISIBLE);
        hotGoodsHolder.goodsPic.setVisibility(View.GONE);
        hotGoodsHolder.goodsIcon.setImageURI(goodsVo.getImg());
        hotGoodsHolder.goodsTitle.setText(goodsVo.getGoodName());
        hotGoodsHolder.goodsPrice2.setText(String.format("¥%s", String.valueOf(goodsVo.getGoodPrice())));
        // Because setFlags overwrites every paint flag, anti-aliasing is set again along with the
        // strike-through.
        hotGoodsHolder.goodsPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        hotGoodsHolder.goodsPrice.setText(String.format("¥%s", String.valueOf(goodsVo.getDiscountPrice())));
        hotGoodsHolder.payCount.setText(String.format("%s人已付款", goodsVo.getSalesNum()));
        // The coupon line is hidden when the result has no coupons or a null list.
        String couponInfo = getCouponInfo(goodsVo.getCoupons());
        if(TextUtils.isEmpty(couponInfo)){
            hotGoodsHolder.tvCouponInfo.setVisibility(View.GONE);
        }else{
            hotGoodsHolder.tvCouponInfo.setVisibility(View.VISIBLE);
            hotGoodsHolder.tvCouponInfo.setText(couponInfo);
        }

        hotGoodsHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(mContext, ServiceActivity.class);
                // A result without a detail URL ignores the tap.
                if (TextUtils.isEmpty(goodsVo.getGoodsDetailUrl())) {
                    return;
                }
                // Existing query strings get the parameters appended directly; other URLs first
                // get "?".
                if(goodsVo.getGoodsDetailUrl().contains("?")){
                    i.putExtra("target",goodsVo.getGoodsDetailUrl() + XUtil.getAppendWebUrlParams(mContext));
                }else{
                    i.putExtra("target",goodsVo.getGoodsDetailUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                }
                mContext.startActivity(i);
            }
        });
    }

    /**
     * Builds "A,B" from coupons named A and B by adding a comma after each name and cutting the
     * last one. Returns null for a null list and "" for an empty one.
     */
    private String getCouponInfo(List<MailGoods.CouponInfo> coupons){
        if(coupons == null){
            return null;
        }
        String tvCouponInfo = "";
        Iterator<MailGoods.CouponInfo> iteratorCoupon = coupons.iterator();
        while (iteratorCoupon.hasNext()) {
            tvCouponInfo += iteratorCoupon.next().getName() + ",";
        }
        if (tvCouponInfo.length() > 0) {
            tvCouponInfo = tvCouponInfo.substring(0, tvCouponInfo.length() - 1);
        }
        return tvCouponInfo;
    }
    @Override
    public int getAdapterItemCount() {
        return goodsVos.size();
    }

    private class HeaderItemHolder extends BaseRecyclerHolder {
        HeaderItemHolder(View view) {
            super(view);
        }
    }

    private class FooterItemHolder extends BaseRecyclerHolder {
        FooterItemHolder(View view) {
            super(view);
        }
    }

    /**
     * Caches the row views found in mail_goods_item when the holder is created.
     */
    private class HotGoodsHolder extends BaseRecyclerHolder {

        private LinearLayout tipsLayout;
        private ImageView tipsicon;
        private TextView tipsTitle;
        private SimpleDraweeView goodsIcon;
        private TextView goodsTitle;
        private TextView goodsPrice;
        private TextView goodsPrice2;
        private TextView payCount;
        private SimpleDraweeView goodsPic;
        private RelativeLayout detailLayout;
        private TextView tvCouponInfo;

        public HotGoodsHolder(View view) {
            super(view);
            tipsLayout = (LinearLayout)view.findViewById(R.id.goods_tips);
            tipsTitle = (TextView)view.findViewById(R.id.tips_title);
            goodsIcon = (SimpleDraweeView)view.findViewById(R.id.goods_icon);
            goodsTitle = (TextView)view.findViewById(R.id.goods_title);
            goodsPrice = (TextView)view.findViewById(R.id.goods_price);
            goodsPrice2 = (TextView)view.findViewById(R.id.goods_price2);
            payCount = (TextView)view.findViewById(R.id.pay_count);
            goodsPic = (SimpleDraweeView)view.findViewById(R.id.goods_pic);
            detailLayout = (RelativeLayout)view.findViewById(R.id.detail_layout);
            tvCouponInfo = (TextView)view.findViewById(R.id.tv_coupon_info);
        }

    }
}
