/*
 * Recycler adapter for a category's goods list, built on the refresh library's
 * BaseRecyclerAdapter, which supplies header and footer rows through getViewHolder. updateGoods
 * replaces the goods list and redraws every row. Each row uses the text-detail style: it shows the
 * name, a struck-through market price, the discount price, the paid count and any coupon names.
 * Tapping the detail area opens ServiceActivity on the goods detail URL with the app's extra query
 * parameters, then reports a click event tagged with this category.
 */
package com.ralvifen.ulife.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import java.util.List;
import java.util.Map;

/**
 * @description 电商分类商品列表的recyclerview适配器
 *
 */
public class MallCategoryAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    /**
     * Sent as "oneclassify" in click reports.
     */
    private String mCategory;
    /**
     * The adapter's own list; updateGoods copies into it rather than keeping the caller's list.
     */
    private List<MailGoods.GoodsVo> goodsVos;

    public MallCategoryAdapter(Context context,String category) {
        mContext = context;
        mCategory = category;
        goodsVos = new ArrayList<>(20);
    }

    /**
     * vos must not be null. The old contents are replaced, not added to.
     */
    public void updateGoods(List<MailGoods.GoodsVo> vos) {
        goodsVos.clear();
        goodsVos.addAll(vos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        if (view instanceof IFooterCallBack) {
            return new FooterItemHolder(view);
        }
        return new HeaderItemHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.mail_goods_item, parent, false);
        return new HotGoodsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        final HotGoodsHolder goodsHolder = (HotGoodsHolder) holder;
        //隐藏上部的小提示
        goodsHolder.tipsLayout.setVisibility(View.GONE);

        final MailGoods.GoodsVo goodsVo = goodsVos.get(position);

        //显示商品详情布局,隐藏大图
        goodsHolder.detailLayout.setVisibility(View.VISIBLE);
        // Only the text detail row stays visible, because the large picture view is hidden.
        goodsHolder.goodsPic.setVisibility(View.GONE);
        //商品主文字信息
        goodsHolder.goodsIcon.setImageURI(goodsVo.getImg());
        goodsHolder.goodsTitle.setText(goodsVo.getGoodName());
        //市场价
        goodsHolder.goodsPrice2.setText(String.format("¥%s", String.valueOf(goodsVo.getGoodPrice())));
        // Replaces the paint's flags with exactly anti-aliasing plus strike-through.
        goodsHolder.goodsPrice2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        //优惠价
        goodsHolder.goodsPrice.setText(String.format("¥%s", String.valueOf(goodsVo.getDiscountPrice())));
        // A sales count of 120 shows as "120人已付款".
        goodsHolder.payCount.setText(String.format("%s人已付款", goodsVo.getSalesNum()));

        String couponInfo = getCouponInfo(goodsVo.getCoupons());
        // A null coupon list gives null and an empty list gives "", and both hide the coupon line.
        if (TextUtils.isEmpty(couponInfo)){
            goodsHolder.tvCouponInfo.setVisibility(View.GONE);
        } else {
            goodsHolder.tvCouponInfo.setVisibility(View.VISIBLE);
            goodsHolder.tvCouponInfo.setText(couponInfo);
        }

        //商品详情点击事件
        goodsHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ServiceActivity.class);
                // Without a detail URL the tap does nothing: no activity starts and no click is
                // reported.
                if (TextUtils.isEmpty(goodsVo.getGoodsDetailUrl())) {
                    return;
                }
                // Adds "?" only when the URL has no query part yet, so the extra parameters always
                // follow a "?".
                if (goodsVo.getGoodsDetailUrl().contains("?")) {
                    intent.putExtra("target", goodsVo.getGoodsDetailUrl() + XUtil.getAppendWebUrlParams(mContext));
                } else {
                    intent.putExtra("target", goodsVo.getGoodsDetailUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                }
                mContext.startActivity(intent);

                //商品点击事件上报
                Map<String,String> goodsClick = new HashMap<>(4);
                goodsClick.put("goodsid",goodsVo.getGoodPkno());
                goodsClick.put("showtype","文字");
                goodsClick.put("oneclassify",mCategory);
                // Reads the holder's position at click time rather than the bound one, so moved
                // rows report where they are now; adapter position 0 gives "第1推荐位".
                goodsClick.put("position","第"+(goodsHolder.getAdapterPosition()+1)+"推荐位");
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_CATE_GOODS,goodsClick);
            }
        });
    }

    /**
     * Joins coupon names with commas and trims the trailing one: ["A","B"] becomes "A,B," and then
     * "A,B". A null list returns null.
     */
    private String getCouponInfo (List<MailGoods.CouponInfo> couponInfos){
        if (couponInfos == null)
            return null;
        String info = "";
        for (MailGoods.CouponInfo couponInfo:couponInfos){
            info += couponInfo.getName() + ",";
        }
        if (info.length() > 0){
            info = info.substring(0,info.length()-1);
        }
        return info;
    }

    @Override
    public int getAdapterItemCount() {
        return goodsVos.size();
    }

    /**
     * Looks up each row's subviews once by id from mail_goods_item, so binding can set them
     * directly.
     */
    private class HotGoodsHolder extends BaseRecyclerHolder {

        private final LinearLayout tipsLayout;
        private final SimpleDraweeView goodsIcon;
        private final TextView goodsTitle;
        private final TextView goodsPrice;
        private final TextView goodsPrice2;
        private final TextView payCount;
        private final SimpleDraweeView goodsPic;
        private final RelativeLayout detailLayout;
        private final TextView tvCouponInfo;

        public HotGoodsHolder(View itemView) {
            super(itemView);
            tipsLayout = (LinearLayout) itemView.findViewById(R.id.goods_tips);
            goodsIcon = (SimpleDraweeView) itemView.findViewById(R.id.goods_icon);
            goodsTitle = (TextView) itemView.findViewById(R.id.goods_title);
            goodsPrice = (TextView) itemView.findViewById(R.id.goods_price);
            goodsPrice2 = (TextView) itemView.findViewById(R.id.goods_price2);
            payCount = (TextView) itemView.findViewById(R.id.pay_count);
            goodsPic = (SimpleDraweeView) itemView.findViewById(R.id.goods_pic);
            detailLayout = (RelativeLayout) itemView.findViewById(R.id.detail_layout);
            tvCouponInfo = (TextView) itemView.findViewById(R.id.tv_coupon_info);
        }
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
}
