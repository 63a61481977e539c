/*
 * Shows mall search results as goods cards inside the refresh-view library's adapter. That adapter
 * gets its header and footer holders from getViewHolder, and every other row is a HotGoodsHolder.
 * updateGoods replaces the backing list and redraws. onBindViewHolder fills one card from the
 * GoodsVo at its position, joins the coupon names into one label, and sets a click that opens
 * ServiceActivity on the goods detail address with the app's web parameters added.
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
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.XUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MallSearchResultAdapter extends BaseRecyclerAdapter{
    private Context mContext;

    /**
     * Adapter-owned copy of the current results. Only updateGoods changes it, and its size is the
     * item count reported to the base adapter.
     */
    private List<MailGoods.GoodsVo> goodsVos;

    public MallSearchResultAdapter(Context context) {
        mContext = context;
        goodsVos = new ArrayList<>(20);
    }

    public void updateGoods(List<MailGoods.GoodsVo> goods) {
        // Copies the caller's list rather than keeping it, so later changes to that list do not
        // reach the adapter. Passing null makes addAll throw after the old items were already
        // cleared.
        goodsVos.clear();
        goodsVos.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // A view that implements the library's footer callback becomes a footer holder; any other
        // view handed here is treated as a header.
        return view instanceof IFooterCallBack ? new FooterItemHolder(view)
                : new HeaderItemHolder(view);
    }

    /**
     * viewType and isItem are ignored: every row created here inflates the same goods card layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // 热门商品
        View view = LayoutInflater.from(mContext).inflate(R.layout.mail_goods_item, parent, false);
        return new HotGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The cast holds because onCreateViewHolder only ever returns HotGoodsHolder.
        HotGoodsHolder hotGoodsHolder = (HotGoodsHolder) holder;
        // Search rows hide the card's tips area and large picture and show the detail area.
        // Visibility is reset on each bind because holders are recycled and may carry another
        // row's state.
        hotGoodsHolder.tipsLayout.setVisibility(View.GONE);
        final MailGoods.GoodsVo goodsVo = goodsVos.get(position);
        hotGoodsHolder.detailLayout.setVisibility(View.VISIBLE);
        hotGoodsHolder.goodsPic.setVisibility(View.GONE);
        hotGoodsHolder.goodsIcon.setImageURI(goodsVo.getImg());
        hotGoodsHolder.goodsTitle.setText(goodsVo.getGoodName());
        hotGoodsHolder.goodsPrice2.setText(String.format("¥%s", String.valueOf(goodsVo.getGoodPrice())));
        // goodsPrice2 shows the regular price struck through. setFlags replaces the whole flag
        // set, so anti-aliasing is passed again alongside the strike-through.
        hotGoodsHolder.goodsPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        hotGoodsHolder.goodsPrice.setText(String.format("¥%s", String.valueOf(goodsVo.getDiscountPrice())));
        hotGoodsHolder.payCount.setText(String.format("%s人已付款", goodsVo.getSalesNum()));
        // A null coupon list gives null and an empty list gives an empty string. Both hide the
        // label, so a recycled row never shows a previous item's coupons.
        String couponInfo = getCouponInfo(goodsVo.getCoupons());
        if (TextUtils.isEmpty(couponInfo)) {
            hotGoodsHolder.tvCouponInfo.setVisibility(View.GONE);
        } else {
            hotGoodsHolder.tvCouponInfo.setVisibility(View.VISIBLE);
            hotGoodsHolder.tvCouponInfo.setText(couponInfo);
        }
        hotGoodsHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ServiceActivity.class);
                // Without a detail address the click does nothing, and the intent built above is
                // discarded.
                if (TextUtils.isEmpty(goodsVo.getGoodsDetailUrl())) {
                    return;
                }
                // Appends the app's web parameters directly after an existing query. When the
                // address has no '?', it starts a query first, so a bare detail address gets '?'
                // followed by the parameters.
                if (goodsVo.getGoodsDetailUrl().contains("?")) {
                    intent.putExtra("target", goodsVo.getGoodsDetailUrl() + XUtil.getAppendWebUrlParams(mContext));
                } else {
                    intent.putExtra("target", goodsVo.getGoodsDetailUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                }
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Joins coupon names by appending each name plus a comma, then dropping the final comma. Names
     * A and B give 'A,', then 'A,B,', and finally 'A,B'. Returns null for a null list and an empty
     * string for an empty list.
     */
    private String getCouponInfo(List<MailGoods.CouponInfo> coupons) {
        if (coupons == null){
            return null;
        }
        Iterator<MailGoods.CouponInfo> iterator = coupons.iterator();
        String name = "";
        while (iterator.hasNext()){
            name = name + iterator.next().getName() + ",";
        }
        if (name.length() > 0) {
            return name.substring(0, name.length() - 1);
        } else {
            return "";
        }
    }

    @Override
    public int getAdapterItemCount() {
        return goodsVos.size();
    }

    /**
     * Holds the goods card's views, looked up once at creation so that binding only sets their
     * content.
     */
    private class HotGoodsHolder extends BaseRecyclerHolder {
        private LinearLayout tipsLayout;
        private SimpleDraweeView goodsIcon;
        private TextView goodsTitle;
        private TextView goodsPrice;
        private TextView goodsPrice2;
        private TextView payCount;
        private SimpleDraweeView goodsPic;
        private RelativeLayout detailLayout;
        private TextView tvCouponInfo;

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

    /**
     * Plain holder for header views the refresh-view base adapter adds; nothing is bound to it
     * here.
     */
    private class HeaderItemHolder extends BaseRecyclerHolder {

        HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Plain holder for the footer view, also left unbound by this adapter.
     */
    private class FooterItemHolder extends BaseRecyclerHolder {

        FooterItemHolder(View itemView) {
            super(itemView);
        }
    }
}
