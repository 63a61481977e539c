/*
 * Binds a list of GoodsVo items to goods rows for one category inside an XRefreshView list.
 * updateGoods replaces the list. Each row shows the image, title, struck-through original price,
 * discounted price, sales count and joined coupon names. A tap opens the item's detail URL, with
 * app parameters appended, in ServiceActivity, and then reports the click with this category and
 * the 1-based slot.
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
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * getViewHolder receives the non-item views: a view implementing IFooterCallBack gets a footer
 * holder, and any other view gets a header holder.
 */
public class MailCategoryAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    /**
     * Category label sent as "oneclassify" in the click report.
     */
    private String mCategory;
    private List<MailGoods.GoodsVo> goodsVos;

    public MailCategoryAdapter(Context mContext, String category) {
        this.mContext = mContext;
        this.mCategory = category;
        goodsVos = new ArrayList<>(20);
    }

    /**
     * Replaces all rows with children's items and redraws the whole list. children must not be
     * null, because addAll throws on null.
     */
    public void updateGoods(List<MailGoods.GoodsVo> children) {
        goodsVos.clear();
        goodsVos.addAll(children);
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
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View cardView = inflater.inflate(R.layout.mail_goods_item, parent, false);
        return new HotGoodsHolder(cardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        HotGoodsHolder hotGoodsHolder = (HotGoodsHolder)holder;
        // The layout also has a tips header and a large picture. Rows here hide both and show only
        // the detail block.
        hotGoodsHolder.tipsLayout.setVisibility(View.GONE);

        final MailGoods.GoodsVo goodsVo = goodsVos.get(position);
        hotGoodsHolder.detailLayout.setVisibility(View.VISIBLE);
        hotGoodsHolder.goodsPic.setVisibility(View.GONE);
        hotGoodsHolder.goodsIcon.setImageURI(goodsVo.getImg());
        hotGoodsHolder.goodsTitle.setText(goodsVo.getGoodName());
        hotGoodsHolder.goodsPrice2.setText(String.format("¥%s", String.valueOf(goodsVo.getGoodPrice())));
        // setFlags replaces all paint flags, so anti-aliasing is set again together with the
        // strike-through.
        hotGoodsHolder.goodsPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        hotGoodsHolder.goodsPrice.setText(String.format("¥%s", String.valueOf(goodsVo.getDiscountPrice())));
        hotGoodsHolder.payCount.setText(String.format("%s人已付款", goodsVo.getSalesNum()));
        // A null coupon list and an empty one both give empty text, which hides the coupon line.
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
                // With no detail URL, the tap does nothing and nothing is reported.
                if (TextUtils.isEmpty(goodsVo.getGoodsDetailUrl())) {
                    return;
                }
                // "?" is added only when the URL has no query yet; otherwise the parameters are
                // appended directly.
                if(goodsVo.getGoodsDetailUrl().contains("?")){
                    i.putExtra("target",goodsVo.getGoodsDetailUrl() + XUtil.getAppendWebUrlParams(mContext));
                }else {
                    i.putExtra("target", goodsVo.getGoodsDetailUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                }
                mContext.startActivity(i);
                Map<String, String> map = new HashMap<String, String>(4);
                map.put("goodsid", goodsVo.getGoodPkno());
                map.put("showtype", "文字");
                map.put("oneclassify", mCategory);
                // position is captured at bind time, so index 0 is reported as slot 1.
                map.put("position", "第" + (position + 1) + "推荐位");
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_CATE_GOODS, map);
            }
        });
    }

    /**
     * Joins coupon names with commas: A and B give "A,B,", and the last comma is cut to give
     * "A,B". Returns null for a null list and "" for an empty one.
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
     * Holds the views of one mail_goods_item row, looked up once when the row is created.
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
