/*
 * Feeds a mall page list from two card lists: fixed cards (banner, sub-category grid, adverts,
 * topics) come first and goods cards follow, so every adapter position maps into fixCards first
 * and then into goodsCards, shifted by fixCards.size(). Each card's getCardType value picks the
 * layout and holder class, and binding then branches on the holder class and casts the card data
 * to match. The fields tipsPos and isProductTips are shared across binds so that a tips strip
 * shows above one goods row only, and the click position that gets reported is counted from that
 * row. Clicks open ServiceActivity or MailCategoryActivity with extras and then send a
 * BehaviorDataReport event. Callers fill the adapter through updateCards, which replaces both
 * lists and redraws the whole list.
 */
package com.ralvifen.ulife.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.ultraviewpager.UltraViewPager;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.mall.entities.MailCard;
import com.ralvifen.ulife.model.MailAdverts;
import com.ralvifen.ulife.model.MailAllAds;
import com.ralvifen.ulife.model.MailCategory;
import com.ralvifen.ulife.model.MailGoods;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.shortcut.DeviceUtils;
import com.ralvifen.ulife.ui.activity.MailCategoryActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @category 商品集adapter
 *
 */

public class MallCardsAdapter extends BaseRecyclerAdapter{


    /**
     * Used for inflating layouts, converting dp to px, building intents and starting activities
     * from click listeners.
     */
    private Context   mContext;
    /**
     * Its children fill the sub-category grid, and its catePkno decides whether the tips strip
     * starts enabled and which click event the goods rows report.
     */
    private MailCategory category;
    /**
     * Cover adapter positions 0 to fixCards.size() - 1; goodsCards take the positions after them,
     * and updateCards copies entries into both lists.
     */
    private List<MailCard> fixCards;
    private List<MailCard> goodsCards;
    /**
     * Adapter position where the tips strip was placed, or -1 before any goods row has claimed it;
     * it is also the base for reported click positions.
     */
    private int tipsPos = -1;
    /**
     * True while the tips strip still waits for a goods row; the first goods bind that shows the
     * strip clears it.
     */
    private boolean isProductTips = true;

    /**
     * Values must match what MailCard.getCardType returns; onCreateViewHolder sends any value not
     * listed before TYPE_ITEM_HOT_GOODS to the goods layout.
     */
    static final int TYPE_ITEM_BANNER = 0;
    static final int TYPE_ITEM_CATEGORIES = 1;
    static final int TYPE_ITEM_ADVERTS = 2;
    static final int TYPE_ITEM_ACTIVITIES = 3;
    static final int TYPE_ITEM_TOPICS = 4;
    static final int TYPE_ITEM_HOT_GOODS = 5;

    /**
     * mailCategory and its catePkno must be non-null, because the check below calls methods on
     * them.
     */
    MallCardsAdapter(Context context,MailCategory mailCategory){
        this.category = mailCategory;
        fixCards = new ArrayList<>(5);
        goodsCards = new ArrayList<>(20);
        mContext = context;
        // For a category other than "0000" that has no children, the tips strip stays off until a
        // refreshing updateCards sets the flag back to true.
        if (!mailCategory.getCatePkno().equalsIgnoreCase("0000") && (mailCategory.getChildren() == null || mailCategory.getChildren().size() < 1)) {
            isProductTips = false;
        }
    }

    /**
     * 更新数据
     * @param fixCards
     * @param goods
     * @param isRefresh
     */
    void updateCards(List<MailCard> fixCards,List<MailCard> goods,boolean isRefresh){
        // Both lists are cleared before the copy, so a call replaces the data and does not append;
        // a null argument leaves that list empty.
        this.fixCards.clear();
        if (fixCards != null) {
            this.fixCards.addAll(fixCards);
        }
        this.goodsCards.clear();
        if (goods != null) {
            this.goodsCards.addAll(goods);
        }
        // A refresh lets the next first goods bind claim the tips strip again; a non-refresh call
        // keeps the current tipsPos, so the strip stays at the same position.
        if (isRefresh) {
            tipsPos = -1;
            isProductTips = true;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getAdapterItemCount() {
        // Counts only data cards, both fixed and goods.
        return fixCards.size() + goodsCards.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Same mapping as getAdapterItem; for example with 3 fixed cards, position 5 reads
        // goodsCards[2].
        if (position < fixCards.size()) {
            return fixCards.get(position).getCardType();
        }else {
            return goodsCards.get(position - fixCards.size()).getCardType();
        }
    }

    /**
     * 获取数据卡片
     * @param position
     * @return
     */
    private MailCard getAdapterItem(int position){
        // Must use the same split as getAdapterItemViewType, or a view type and the data bound to
        // it would come from different cards.
        if (position < fixCards.size()) {
            return fixCards.get(position);
        }else {
            return goodsCards.get(position - fixCards.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Builds holders for views that are not data items: an IFooterCallBack view gets a
        // FooterItemHolder and any other view a HeaderItemHolder, and onBindViewHolder fills in
        // neither.
        if (view instanceof IFooterCallBack) {
            return  new FooterItemHolder(view);
        }else {
            return  new HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RecyclerView.ViewHolder holder = null;
        // Advert and activity cards share mail_advert_layout and AdvertHolder, so activity cards
        // are bound along the advert path.
        if (viewType == TYPE_ITEM_BANNER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mail_banner_layout, parent, false);
            holder = new BannerHolder(view);
        }else if (viewType == TYPE_ITEM_CATEGORIES){
            View view = LayoutInflater.from(mContext).inflate(R.layout.mail_category_layout, parent, false);
            holder = new CategoryHolder(view);
        }else if(viewType == TYPE_ITEM_ADVERTS){
            View view = LayoutInflater.from(mContext).inflate(R.layout.mail_advert_layout, parent, false);
            holder = new AdvertHolder(view);
        }else if(viewType == TYPE_ITEM_ACTIVITIES){
            View view = LayoutInflater.from(mContext).inflate(R.layout.mail_advert_layout, parent, false);
            holder = new AdvertHolder(view);
        }else if(viewType == TYPE_ITEM_TOPICS){
            View view = LayoutInflater.from(mContext).inflate(R.layout.mail_topic_layout, parent, false);
            holder = new TopicHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mail_goods_item, parent, false);
            holder = new HotGoodsHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        // The card is looked up by position before the holder type is checked; the holder class
        // then decides how card.getData() is cast.
        MailCard card = getAdapterItem(position);
        if (holder instanceof BannerHolder) {
            initBannerUltraViewPager(((BannerHolder) holder).ultraViewPager,card);
        }else if(holder instanceof CategoryHolder){
            // The grid ignores the card's data and is built from category's children, with the
            // item root cast to GridLayout.
            initCategoryLayout((GridLayout) ((CategoryHolder) holder).itemView);
        }else if(holder instanceof AdvertHolder){
            final AdvertHolder advertHolder = (AdvertHolder) holder;
            // Holders are recycled, so both containers get their visibility set on every bind; a
            // SmallAdvrts payload shows the two-image row and anything else shows the single large
            // image.
            if (card.getData() instanceof MailAllAds.SmallAdvrts) {
                advertHolder.ad_pic_small.setVisibility(View.VISIBLE);
                advertHolder.ad_pic_bigger.setVisibility(View.GONE);
            }else {
                advertHolder.ad_pic_bigger.setVisibility(View.VISIBLE);
                advertHolder.ad_pic_small.setVisibility(View.GONE);
            }
            initAdvertLayout(advertHolder,card);
        }else if(holder instanceof TopicHolder){
            final TopicHolder topicHolder = (TopicHolder) holder;
            initTopicRecyclerView(topicHolder.topicRecyclerView,card);
            // Topic cards always show the horizontal list and hide the single-picture layout.
            topicHolder.topicRecyclerView.setVisibility(View.VISIBLE);
            topicHolder.topicPicLayout.setVisibility(View.GONE);
        }else if(holder instanceof HotGoodsHolder){
            HotGoodsHolder hotGoodsHolder = (HotGoodsHolder) holder;
            // Shows the strip only when fixed cards exist and either no row has claimed it yet or
            // this is the claimed row. For example, after a refresh with 4 fixed cards, the first
            // goods bind at position 4 shows it and sets tipsPos to 4; later binds show it again
            // only at position 4.
            if (fixCards.size() > 0 && (isProductTips || tipsPos == position)) {
                hotGoodsHolder.tipsLayout.setVisibility(View.VISIBLE);
                isProductTips = false;
                tipsPos = position;
            }else {
                hotGoodsHolder.tipsLayout.setVisibility(View.GONE);
            }
            // Goods cards must carry a GoodsPo; a non-null goodsVo gives the detailed text row,
            // and otherwise a picture-only row is shown from bgPic.
            final MailGoods.GoodsPo goodsPo = (MailGoods.GoodsPo) card.getData();
            if (goodsPo.getGoodsVo() != null) {
                hotGoodsHolder.detailLayout.setVisibility(View.VISIBLE);
                hotGoodsHolder.goodsPic.setVisibility(View.GONE);
                hotGoodsHolder.goodsIcon.setImageURI(goodsPo.getGoodsVo().getImg());
                hotGoodsHolder.goodsTitle.setText(goodsPo.getGoodsVo().getGoodName());
                // The list price is struck through and the discount price shown plainly, each
                // prefixed with ¥; setFlags replaces the paint flags, so anti-aliasing is set
                // again with the strike.
                hotGoodsHolder.goodsPrice2.setText(String.format("¥%s", String.valueOf(goodsPo.getGoodsVo().getGoodPrice())));
                hotGoodsHolder.goodsPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                hotGoodsHolder.goodsPrice.setText(String.format("¥%s", String.valueOf(goodsPo.getGoodsVo().getDiscountPrice())));
                hotGoodsHolder.payCount.setText(String.format("%s人已付款", goodsPo.getGoodsVo().getSalesNum()  ));
                // A null or empty coupon text hides the coupon label, so a recycled row never
                // keeps an earlier row's coupons.
                String couponInfo = getCouponInfo(goodsPo.getGoodsVo().getCoupons());
                if (TextUtils.isEmpty(couponInfo)) {
                    hotGoodsHolder.tvCouponInfo.setVisibility(View.GONE);
                } else {
                    hotGoodsHolder.tvCouponInfo.setVisibility(View.VISIBLE);
                    hotGoodsHolder.tvCouponInfo.setText(couponInfo);
                }
                // The listener keeps this bind's goodsPo and position; rebinding the holder sets a
                // new listener in its place.
                hotGoodsHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ServiceActivity.class);
                        // An empty detail URL makes the click do nothing: no activity starts and
                        // no event is sent.
                        if (TextUtils.isEmpty(goodsPo.getGoodsVo().getGoodsDetailUrl())) {
                            return;
                        }
                        //含有“?”需要拼接参数
                        if (goodsPo.getGoodsVo().getGoodsDetailUrl().contains("?")) {
                            intent.putExtra("target", goodsPo.getGoodsVo().getGoodsDetailUrl() + XUtil.getAppendWebUrlParams(mContext));
                        } else {
                            intent.putExtra("target", goodsPo.getGoodsVo().getGoodsDetailUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                        }
                        intent.putExtra("title", goodsPo.getGoodsVo().getGoodName());
                        mContext.startActivity(intent);
                        Map<String,String> pars = new HashMap<>(4);
                        pars.put("goodsid", goodsPo.getGoodsVo().getGoodPkno());
                        pars.put("goodsname", goodsPo.getGoodsVo().getGoodName());
                        pars.put("showtype", "文字");
                        // Reported as an offset from the tips row, so the row holding the strip
                        // reports 0 and one two places below reports 2; if tipsPos is still -1 the
                        // value is position + 1.
                        pars.put("position",String.valueOf(position - tipsPos));
                        // Category "0000" reports the recommended-goods event; any other category
                        // reports the category-goods event with its name added.
                        if (category.getCatePkno().equalsIgnoreCase("0000")) {
                            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_REC_GOODS,pars);
                        } else {
                            pars.put("oneclassify",category.getCateName());
                            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_CATE_GOODS,pars);
                        }
                    }
                });
            }else {
                hotGoodsHolder.detailLayout.setVisibility(View.GONE);
                hotGoodsHolder.goodsPic.setVisibility(View.VISIBLE);
                // Picture-only row: the background image stands in for the whole goods entry, and
                // its click uses outUrl.
                hotGoodsHolder.goodsPic.setImageURI(goodsPo.getBgPic());
                hotGoodsHolder.goodsPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ServiceActivity.class);
                        // An empty outUrl makes the click do nothing.
                        if (TextUtils.isEmpty(goodsPo.getOutUrl())) {
                            return;
                        }
                        //含有“?”需要拼接参数
                        if (goodsPo.getOutUrl().contains("?")) {
                            intent.putExtra("target", goodsPo.getOutUrl() + XUtil.getAppendWebUrlParams(mContext));
                        } else {
                            intent.putExtra("target", goodsPo.getOutUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                        }
                        intent.putExtra("title", "商品详情");
                        mContext.startActivity(intent);
                        Map<String,String> pars = new HashMap<>(4);
                        // The picture row reports the platform category key under "goodsid" and
                        // writes the offset from tipsPos in the "第N推荐位" form.
                        pars.put("goodsid", goodsPo.getPlatformCatePkno());
                        pars.put("showtype", ".图片");
                        if (category.getCatePkno().equalsIgnoreCase("0000")) {
                            pars.put("position","第"+String.valueOf(position - tipsPos)+ "推荐位");
                            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_REC_GOODS,pars);
                        }else {
                            pars.put("oneclassify",category.getCateName());
                            pars.put("position","第"+String.valueOf(position - tipsPos)+ "推荐位");
                            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_CATE_GOODS,pars);
                        }

                    }
                });
            }
        }
    }

    /**
     * Returns null for a null list, "" for an empty list, and otherwise the coupon names joined by
     * commas with the trailing comma removed, for example names A and B give "A,B". Callers treat
     * null and "" the same through TextUtils.isEmpty.
     */
    private String getCouponInfo(List<MailGoods.CouponInfo> coupons) {
        if (coupons == null) {
            return null;
        }
        String couponInfo = "";
        for (MailGoods.CouponInfo info : coupons) {
            couponInfo += info.getName() + ",";
        }
        if (couponInfo.length() > 0) {
            return couponInfo.substring(0, couponInfo.length() - 1);
        }
        return "";
    }


    /**
     * 加载广告控件
     * @param advertHolder
     * @param card
     */
    private void initAdvertLayout(AdvertHolder advertHolder, MailCard card) {
        // Small adverts show two images side by side; each image is loaded only when its advert
        // exists, and each click handler checks for null again before acting.
        if (card.getData() instanceof MailAllAds.SmallAdvrts) {
            final MailAllAds.SmallAdvrts advrts = (MailAllAds.SmallAdvrts) card.getData();
            if (advrts.getFirstAdverst() != null) {
                advertHolder.ad_pic_lft.setImageURI(advrts.getFirstAdverst().getImg());
            }
            if (advrts.getSecondAdverst() != null) {
                advertHolder.ad_pic_rgt.setImageURI(advrts.getSecondAdverst().getImg());
            }
            advertHolder.ad_pic_lft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (advrts.getFirstAdverst() == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(mContext, ServiceActivity.class);
                    //含有“?”需要拼接参数
                    if (advrts.getFirstAdverst().getUrl().contains("?")) {
                        intent.putExtra("target",advrts.getFirstAdverst().getUrl() + XUtil.getAppendWebUrlParams(mContext));
                    }else {
                        intent.putExtra("target", advrts.getFirstAdverst().getUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                    }
                    intent.putExtra("title",advrts.getFirstAdverst().getLongDesc());
                    mContext.startActivity(intent);
                    Map<String, String> pars = new HashMap<>(4);
                    pars.put("ADid", advrts.getFirstAdverst().getAdvertisingPkno());
                    pars.put("ADname", advrts.getFirstAdverst().getLongDesc());
                    // Left and right images report separate events, each with the advert key and
                    // description.
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_AD_LEFT, pars);
                }
            });
            advertHolder.ad_pic_rgt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (advrts.getSecondAdverst() == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(mContext, ServiceActivity.class);
                    //含有“?”需要拼接参数
                    if (advrts.getSecondAdverst().getUrl().contains("?")) {
                        intent.putExtra("target", advrts.getSecondAdverst().getUrl() + XUtil.getAppendWebUrlParams(mContext));
                    }else {
                        intent.putExtra("target", advrts.getSecondAdverst().getUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                    }
                    intent.putExtra("title",advrts.getSecondAdverst().getLongDesc());
                    mContext.startActivity(intent);
                    Map<String, String> pars = new HashMap<>(4);
                    pars.put("ADid", advrts.getSecondAdverst().getAdvertisingPkno());
                    pars.put("ADname", advrts.getSecondAdverst().getLongDesc());
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_AD_RIGHT, pars);
                }
            });
        }else {
            // Any non-small advert payload is cast to MailAdverts and shown as one large image
            // that reports its own event.
            final MailAdverts adverts = (MailAdverts) card.getData();
            advertHolder.ad_pic_bigger.setImageURI(adverts.getImg());
            advertHolder.ad_pic_bigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ServiceActivity.class);
                    //含有“?”需要拼接参数
                    if (adverts.getUrl().contains("?")) {
                        intent.putExtra("target", adverts.getUrl() + XUtil.getAppendWebUrlParams(mContext));
                    }else {
                        intent.putExtra("target", adverts.getUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                    }
                    intent.putExtra("title",adverts.getLongDesc());
                    mContext.startActivity(intent);
                    Map<String, String> pars = new HashMap<>(4);
                    pars.put("ADid", adverts.getAdvertisingPkno());
                    pars.put("ADname", adverts.getLongDesc());
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_AD_BIGGER, pars);
                }
            });
        }

    }

    /**
     * 加载品类模块
     * @param gridLayout
     */
    private void initCategoryLayout(GridLayout gridLayout) {
        // A null children list means an empty grid.
        int size = 0;
        if (category.getChildren() != null) {//children是列表
            size = category.getChildren().size();
        }
        // Four cells per row, so rows = ceil(size / 4); 6 children give 2 rows and a height of 2 ×
        // 85dp + 8dp = 178dp, and 0 children leave only the 8dp.
        int row = (int) Math.ceil(size / 4.0);
        //这里设置GridLayout的高度
        gridLayout.getLayoutParams().height = row * XUtil.dip2px(mContext, 85) + XUtil.dip2px(mContext, 8);
        // Clears cells from an earlier bind of this recycled grid without asking for a layout; the
        // requestLayout at the end covers that.
        gridLayout.removeAllViewsInLayout();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mail_type_item, gridLayout, false);
            final SimpleDraweeView iv_icon = (SimpleDraweeView) view.findViewById(R.id.iv_icon);
            iv_icon.setImageURI(category.getChildren().get(i).getCateImg());
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

            final MailCategory cate = category.getChildren().get(i);
            tv_name.setText(cate.getCateName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MailCategoryActivity.class);
                    intent.putExtra("catePk", cate.getCatePkno());
                    intent.putExtra("cateName", cate.getCateName());
                    intent.putExtra("title", cate.getCateName());
                    mContext.startActivity(intent);
                    Map<String, String> pars = new HashMap<>(4);
                    pars.put("twoclassify", cate.getCateName());
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_SUB_CATEGORY, pars);
                }
            });
            // GridLayout.spec with a weight exists only from API 21, so the weighted row and
            // column specs are built only on those versions; cell i goes to row i / 4 and column i
            // % 4.
            GridLayout.Spec rowSpec = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rowSpec = GridLayout.spec(i / 4, 1f);
            }
            GridLayout.Spec columnSpec = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                columnSpec = GridLayout.spec(i % 4, 1f);
            }
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            // Zero size together with weight 1 makes the cells split the row and the grid height
            // evenly.
            params.height = 0;
            params.width = 0;
            view.setLayoutParams(params);
            gridLayout.addView(view);
        }


        // Fills the first row up to four cells with empty TextViews, so with 2 children, columns 2
        // and 3 get placeholders and each real cell stays a quarter wide; from 4 children up
        // nothing is added.
        for (int i = size; i < 4; i++) {
            View view = new TextView(mContext);
            GridLayout.Spec rowSpec = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rowSpec = GridLayout.spec(i / 4, 1f);
            }
            GridLayout.Spec columnSpec = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                columnSpec = GridLayout.spec(i % 4, 1f);
            }
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.height = 0;
            params.width = 0;
            view.setLayoutParams(params);
            gridLayout.addView(view);
        }
        gridLayout.requestLayout();
    }


    /**
     * 加载ViewPager
     * @param ultraViewPager
     * @param card
     */
    private void initBannerUltraViewPager(UltraViewPager ultraViewPager,MailCard card) {
        // Card data must be a List of banners; a new MallBannerAdapter is set on every bind.
        List bannerList = (List) card.getData();
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        ultraViewPager.setAdapter(new MallBannerAdapter(bannerList));
        // The indicator and endless looping are turned on only for more than one banner; auto
        // scroll every 3000 ms and the fixed aspect ratio are set every time.
        if (bannerList.size() > 1) {
            ultraViewPager.initIndicator();
            ultraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(ContextCompat.getColor(mContext, R.color.main_blue)).
                    setNormalColor(Color.WHITE).setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics()));
            ultraViewPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            ultraViewPager.getIndicator().setMargin(0, 0, 0, XUtil.dip2px(mContext, 12));
            ultraViewPager.getIndicator().build();
            ultraViewPager.setInfiniteLoop(true);
        }
        ultraViewPager.setAutoScroll(3000);
        ultraViewPager.setRatio(1.9946809F);
    }

    /**
     * 加载专题模块RecyclerView
     * @param topicRecyclerView
     * @param card
     */
    private void initTopicRecyclerView(final RecyclerView topicRecyclerView,MailCard card) {
        // Card data must be a List of topic recommendations, shown in a horizontal list.
        final List recommends = (List) card.getData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topicRecyclerView.setLayoutManager(layoutManager);
        // Item width is the screen width minus 2 × 14dp for a single item and minus 4 × 14dp
        // (space << 2) otherwise; for example on a 1080px screen where 14dp converts to 42px, that
        // is 996px for one item and 912px for several.
        int width = DeviceUtils.getScreenWidth(mContext);
        int space = XUtil.dip2px(mContext, 14);
        if (recommends.size() < 2) {
            width -= space * 2;
        }else {
            width -= space << 2;
        }
        topicRecyclerView.setAdapter(new MallTopicRecyclerAdapter(mContext,recommends,width));
        // The spacing decoration is added at index 0 only once, and removed when fewer than two
        // items remain, so a recycled list does not keep spacing meant for a longer one; this
        // relies on index 0 holding that decoration.
        if (recommends.size() > 1 && topicRecyclerView.getItemDecorationCount() == 0) {
            //给普通的Item添加间距
            topicRecyclerView.addItemDecoration(
                    new SpacesItemDecoration(space), 0);
        }else if (recommends.size() < 2 && topicRecyclerView.getItemDecorationCount() != 0){
            //只有一个Item时要清除以前的间距
            topicRecyclerView.removeItemDecorationAt(0);
        }
    }

    /**
     * Holds the banner pager looked up once when the holder is created.
     */
    private class BannerHolder extends BaseRecyclerHolder {
        View itemView;
        UltraViewPager ultraViewPager;
        private BannerHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ultraViewPager = (UltraViewPager) itemView.findViewById(R.id.ultra_viewpager);
        }
    }


    /**
     * Holds only the root view, which onBindViewHolder casts to GridLayout, so
     * mail_category_layout's root must be a GridLayout.
     */
    private class CategoryHolder extends BaseRecyclerHolder{
        View itemView;
        public CategoryHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Holds the two-image container with its left and right images, plus the large image whose
     * aspect ratio is fixed once at creation.
     */
    private class AdvertHolder extends BaseRecyclerHolder{
        private SimpleDraweeView ad_pic_lft;
        private SimpleDraweeView ad_pic_rgt;
        private LinearLayout ad_pic_small;
        private SimpleDraweeView ad_pic_bigger;
        public AdvertHolder(View itemView) {
            super(itemView);
            this.ad_pic_lft = (SimpleDraweeView) itemView.findViewById(R.id.ad_pic_lft);
            this.ad_pic_rgt = (SimpleDraweeView) itemView.findViewById(R.id.ad_pic_rgt);
            this.ad_pic_small = (LinearLayout) itemView.findViewById(R.id.ad_pic_small);

            this.ad_pic_bigger = (SimpleDraweeView) itemView.findViewById(R.id.ad_pic_bigger);
            this.ad_pic_bigger.setAspectRatio(2.514493F);
        }
    }

    /**
     * Binding uses only topicRecyclerView and topicPicLayout; topicPic and topicTitle are looked
     * up but are not set here.
     */
    private class TopicHolder extends BaseRecyclerHolder{
        View itemView;
        SimpleDraweeView topicPic;
        RelativeLayout topicTitle;
        RecyclerView topicRecyclerView;
        LinearLayout topicPicLayout;
        private TopicHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.topicPic = (SimpleDraweeView) itemView.findViewById(R.id.topic_pic);
            this.topicTitle = (RelativeLayout) itemView.findViewById(R.id.topic_title);
            this.topicRecyclerView = (RecyclerView) itemView.findViewById(R.id.topic_RecyclerView);
            this.topicPicLayout = (LinearLayout) itemView.findViewById(R.id.topic_pic_layout);
        }
    }

    /**
     * Wraps footer views that implement IFooterCallBack and holds no fields of its own.
     */
    private class FooterItemHolder extends BaseRecyclerHolder{
        FooterItemHolder(View  itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps every non-item view that is not a footer and holds no fields of its own.
     */
    private class HeaderItemHolder extends BaseRecyclerHolder{
        HeaderItemHolder(View  itemView) {
            super(itemView);
        }
    }
    /**
     * Holds one goods row: the tips strip, the detailed text layout and the picture-only image,
     * with binding showing exactly one of the last two.
     */
    private class HotGoodsHolder extends BaseRecyclerHolder{
        private LinearLayout tipsLayout;
        private SimpleDraweeView goodsIcon;
        private TextView goodsTitle;
        private TextView goodsPrice;
        private TextView goodsPrice2;
        private TextView payCount;
        private SimpleDraweeView goodsPic;
        private RelativeLayout detailLayout;
        private TextView tvCouponInfo;


        HotGoodsHolder(View  itemView) {
            super(itemView);
            this.tipsLayout = (LinearLayout) itemView.findViewById(R.id.goods_tips);
            this.goodsIcon = (SimpleDraweeView) itemView.findViewById(R.id.goods_icon);
            this.goodsTitle = (TextView) itemView.findViewById(R.id.goods_title);
            this.goodsPrice = (TextView) itemView.findViewById(R.id.goods_price);
            this.goodsPrice2 = (TextView) itemView.findViewById(R.id.goods_price2);
            this.payCount = (TextView) itemView.findViewById(R.id.pay_count);
            this.goodsPic = (SimpleDraweeView) itemView.findViewById(R.id.goods_pic);
            this.detailLayout = (RelativeLayout) itemView.findViewById(R.id.detail_layout);
            this.tvCouponInfo = (TextView) itemView.findViewById(R.id.tv_coupon_info);
        }
    }

}
