/*
 * Feeds a mall page's RecyclerView from two ordered card lists: fixed cards (banner, category
 * grid, adverts, topics) first, then goods cards, both reached through one flat position. Each
 * card's getCardType picks the layout in onCreateViewHolder, and onBindViewHolder dispatches on
 * the holder class to helpers that fill the views. Click listeners open ServiceActivity or
 * MailCategoryActivity and report a behavior event. updateCards replaces both lists and refreshes.
 * tipsPos and isProductTips persist across binds so that the "guess you like" label appears on a
 * single goods row, and that row's position is the base for reported click positions.
 */
package com.ralvifen.ulife.mail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.ultraviewpager.UltraViewPager;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.mail.entities.MailCard;
import com.ralvifen.ulife.model.MailAdverts;
import com.ralvifen.ulife.model.MailAllAds;
import com.ralvifen.ulife.model.MailCategory;
import com.ralvifen.ulife.model.MailGoods;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.shortcut.DeviceUtils;
import com.ralvifen.ulife.ui.activity.MailCategoryActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮乐卡片Adapter
 */
public class MailCardsAdapter extends BaseRecyclerAdapter {
    /**
     * View type ids compared with MailCard.getCardType(); ADVERTS and ACTIVITIES share one layout
     * and holder, and any value not matched earlier in onCreateViewHolder gets the hot goods
     * layout.
     */
    static final int TYPE_ITEM_BANNER = 0;
    static final int TYPE_ITEM_CATEGORIES = 1;
    static final int TYPE_ITEM_ADVERTS = 2;
    static final int TYPE_ITEM_ACTIVITIES = 3;
    static final int TYPE_ITEM_TOPICS = 4;
    static final int TYPE_ITEM_HOT_GOODS = 5;

    /**
     * Fixed cards always come before goods cards: a position p below fixCards.size() reads
     * fixCards[p], otherwise goodsCards[p - fixCards.size()]; with 3 fixed and 10 goods cards,
     * position 5 maps to goodsCards[2].
     */
    private List<MailCard> fixCards;
    private List<MailCard> goodsCards;
    /**
     * Must be non-null with a non-null catePkno, since the constructor and click handlers call
     * getCatePkno() on it; its children fill the category grid and its code chooses which click
     * event is reported.
     */
    private MailCategory category;

    /**
     * Used to inflate layouts, resolve dimensions and start activities from click listeners.
     */
    private Context mContext;
    //针对「猜你喜欢」标签
    private int tipsPos = -1;   //标签位置
    /**
     * While true, the next goods row bound with fixed cards present takes the label and clears
     * this flag, so at most one row claims it per reset.
     */
    private boolean isProductTips = true;   //点击具体分类列表时要根据是否为二级分类列表来显示标签

    /**
     * Lists are created empty; nothing shows until updateCards is called.
     */
    MailCardsAdapter(Context context, MailCategory category) {
        this.category = category;
        fixCards = new ArrayList<>(5);
        goodsCards = new ArrayList<>(20);
        mContext = context;

        //isProductTips默认为true
        if (!category.getCatePkno().equalsIgnoreCase("0000") && (category.getChildren() == null || category.getChildren().size() < 1)) {
            isProductTips = false;
        }
    }

    /**
     * Contents are copied into the adapter's own lists, so later changes to the caller's lists
     * have no effect; a null list is treated as empty.
     */
    void updateCards(List<MailCard> fixCards, List<MailCard> goodsCards, boolean needClearTips) {
        this.fixCards.clear();
        if (fixCards != null)
            this.fixCards.addAll(fixCards);
        this.goodsCards.clear();
        if (goodsCards != null)
            this.goodsCards.addAll(goodsCards);

        // Resets to the starting label state (-1, true) whatever the constructor chose, so the
        // first goods row bound after this refresh takes the label; without the reset, tipsPos
        // keeps the old row.
        if (needClearTips) {
            tipsPos = -1;
            isProductTips = true;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only cards in the two lists.
        return fixCards.size() + goodsCards.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Same split as getAdapterItem: the position is offset by fixCards.size() once it passes
        // the fixed cards.
        return position < fixCards.size() ? fixCards.get(position).getCardType() : goodsCards.get(position - fixCards.size()).getCardType();
    }

    private MailCard getAdapterItem(int position) {
        return position < fixCards.size() ? fixCards.get(position) : goodsCards.get(position - fixCards.size());
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Used for views that are not cards: views implementing IFooterCallBack get a
        // FooterItemHolder, every other view gets a HeaderItemHolder, and neither holds any
        // fields.
        return view instanceof IFooterCallBack ? new FooterItemHolder(view) : new HeaderItemHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        if (viewType == TYPE_ITEM_BANNER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mail_banner_layout, parent, false);
            return new BannerHolder(view);
        } else if (viewType == TYPE_ITEM_CATEGORIES) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mail_category_layout, parent, false);
            return new CategoryHolder(view);
        } else if (viewType == TYPE_ITEM_ADVERTS) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mail_advert_layout, parent, false);
            return new AdvertHolder(view);
        } else if (viewType == TYPE_ITEM_ACTIVITIES) {
            // Activity cards reuse the advert layout and holder, so they bind through the same
            // MailAdverts or SmallAdvrts branches.
            View view = LayoutInflater.from(mContext).inflate(R.layout.mail_advert_layout, parent, false);
            return new AdvertHolder(view);
        } else if (viewType == TYPE_ITEM_TOPICS) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mail_topic_layout, parent, false);
            return new TopicHolder(view);
        } else { //TYPE_ITEM_HOT_GOODS
            View view = LayoutInflater.from(mContext).inflate(R.layout.mail_goods_item, parent, false);
            return new HotGoodsHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The card is fetched before the holder type is checked, so each branch below reads the
        // same card.
        MailCard card = getAdapterItem(position);
        if (holder instanceof BannerHolder) {
            //banner
            initBannerUltraViewPager(((BannerHolder) holder).ultraViewPager, card);
        } else if (holder instanceof CategoryHolder) {
            //分类
            initCategoryLayout((GridLayout) ((CategoryHolder) holder).itemView);
        } else if (holder instanceof AdvertHolder) {
            //添加广告或活动
            AdvertHolder advertHolder = (AdvertHolder) holder;
            // Visibility is set on every bind because a recycled holder may have shown the other
            // advert kind last time: SmallAdvrts shows the two-picture row, anything else shows
            // the single big picture.
            if (card.getData() instanceof MailAllAds.SmallAdvrts) {
                advertHolder.ad_pic_small.setVisibility(View.VISIBLE);
                advertHolder.ad_pic_bigger.setVisibility(View.GONE);
            } else {
                advertHolder.ad_pic_bigger.setVisibility(View.VISIBLE);
                advertHolder.ad_pic_small.setVisibility(View.GONE);
            }
            initAdvertLayout((AdvertHolder) holder, card);
        } else if (holder instanceof TopicHolder) {
            TopicHolder topicHolder = (TopicHolder) holder;
            // The topic layout also has a single-picture area; it is hidden here so only the
            // horizontal list shows.
            initTopicRecyclerView(topicHolder.topicRecyclerView, card);
            topicHolder.topicRecyclerView.setVisibility(View.VISIBLE);
            topicHolder.topicPicLayout.setVisibility(View.GONE);
        } else if (holder instanceof HotGoodsHolder) {
            HotGoodsHolder hotgdHolder = (HotGoodsHolder) holder;

            //关于标签显示
            if (fixCards.size() > 0 && (isProductTips || tipsPos == position)) {
                hotgdHolder.tipsLayout.setVisibility(View.VISIBLE);
                isProductTips = false;
                tipsPos = position;
            } else {
                hotgdHolder.tipsLayout.setVisibility(View.GONE);
            }

            //类型为商品或者图片商品
            MailGoods.GoodsPo goodsPo = (MailGoods.GoodsPo) card.getData();
            if (goodsPo.getGoodsVo() != null) {
                hotgdHolder.detailLayout.setVisibility(View.VISIBLE);
                hotgdHolder.goodsPic.setVisibility(View.GONE);

                hotgdHolder.goodsIcon.setImageURI(goodsPo.getGoodsVo().getImg());
                hotgdHolder.goodsTitle.setText(goodsPo.getGoodsVo().getGoodName());
                // The original price is shown struck through; setFlags replaces all paint flags
                // with just strike-through and anti-alias.
                hotgdHolder.goodsPrice2.setText(String.format("¥%s", String.valueOf(goodsPo.getGoodsVo().getGoodPrice())));
                hotgdHolder.goodsPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                hotgdHolder.goodsPrice.setText(String.format("¥%s",String.valueOf(goodsPo.getGoodsVo().getDiscountPrice())));
                hotgdHolder.payCount.setText(String.format("%s人已付款", goodsPo.getGoodsVo().getSalesNum()));
                //如果有优惠、入张券，有多少显示多少
                String couponInfo = getCouponInfo(goodsPo.getGoodsVo().getCoupons());
                if (TextUtils.isEmpty(couponInfo)){
                    hotgdHolder.tvCouponInfo.setVisibility(View.GONE);
                }else {
                    hotgdHolder.tvCouponInfo.setVisibility(View.VISIBLE);
                    hotgdHolder.tvCouponInfo.setText(couponInfo);
                }
                hotgdHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ServiceActivity.class);

                        // The intent is built before this check, but with an empty detail URL the
                        // click opens nothing and reports nothing.
                        if (TextUtils.isEmpty(goodsPo.getGoodsVo().getGoodsDetailUrl())) return;

                        // If the URL already has a "?", the app's web parameters are appended
                        // directly; otherwise a "?" is put first, so "a/b" becomes "a/b?" followed
                        // by the parameters.
                        if (goodsPo.getGoodsVo().getGoodsDetailUrl().contains("?")) {
                            intent.putExtra("target", goodsPo.getGoodsVo().getGoodsDetailUrl() + XUtil.getAppendWebUrlParams(mContext));
                        } else {
                            intent.putExtra("target", goodsPo.getGoodsVo().getGoodsDetailUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                        }
                        intent.putExtra("title", goodsPo.getGoodsVo().getGoodName());
                        mContext.startActivity(intent);

                        //data report
                        Map<String, String> eventTags = new HashMap<>(4);
                        eventTags.put("goodsid", goodsPo.getGoodsVo().getGoodPkno());
                        eventTags.put("goodsname", goodsPo.getGoodsVo().getGoodName());
                        eventTags.put("showtype", "文字");
                        // Position relative to the label row, using the position captured at bind
                        // time: with tipsPos 3, a click on position 5 reports "2"; if no row has
                        // the label, tipsPos is -1 and position 5 reports "6".
                        eventTags.put("position", String.valueOf(position - tipsPos));
                        // Category code "0000" reports the recommendation event; any other
                        // category reports the category event with its name added as oneclassify.
                        if (category.getCatePkno().equalsIgnoreCase("0000")) {
                            //大类
                            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_REC_GOODS, eventTags);
                        } else {
                            //小类
                            eventTags.put("oneclassify", category.getCateName());
                            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_CATE_GOODS, eventTags);
                        }
                    }
                });
            } else { //goodsVo为null时显示图片商品
                hotgdHolder.detailLayout.setVisibility(View.GONE);
                hotgdHolder.goodsPic.setVisibility(View.VISIBLE);

                // Picture goods show only bgPic; the click target is outUrl, and the fixed title
                // "商品详情" is passed in place of a goods name.
                hotgdHolder.goodsPic.setImageURI(goodsPo.getBgPic());
                hotgdHolder.goodsPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ServiceActivity.class);

                        if (TextUtils.isEmpty(goodsPo.getOutUrl())) return;

                        if (goodsPo.getOutUrl().contains("?")) {
                            intent.putExtra("target", goodsPo.getOutUrl() + XUtil.getAppendWebUrlParams(mContext));
                        } else {
                            intent.putExtra("target", goodsPo.getOutUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                        }
                        intent.putExtra("title", "商品详情");
                        mContext.startActivity(intent);

                        //data report
                        Map<String, String> eventTags = new HashMap<>(4);
                        // For picture goods, goodsid carries the platform category code, not a
                        // goods code.
                        eventTags.put("goodsid", goodsPo.getPlatformCatePkno());
                        eventTags.put("showtype", ".图片");
                        if (category.getCatePkno().equalsIgnoreCase("0000")) {
                            //大类
                            eventTags.put("position", "第" + String.valueOf(position - tipsPos) + "推荐位");
                            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_REC_GOODS, eventTags);
                        } else {
                            //小类
                            eventTags.put("oneclassify", category.getCateName());
                            eventTags.put("position", "第" + String.valueOf(position - tipsPos) + "推荐位");
                            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_CATE_GOODS, eventTags);
                        }
                    }
                });
            }
        }
    }

    /**
     * Joins coupon names with commas and drops the trailing comma: names A and B give "A,B". A
     * null list returns null, an empty list returns "", and the caller treats both as no coupons.
     */
    private String getCouponInfo(List<MailGoods.CouponInfo> couponList){
        if (couponList == null) return null;

        String infoStr = "";
        for (MailGoods.CouponInfo coupon : couponList){
            infoStr += coupon.getName() + ",";
        }
        if (infoStr.length() > 0)
            return infoStr.substring(0, infoStr.length()-1);
        else
            return "";
    }

    /**
     * Two advert shapes share this holder: SmallAdvrts fills the left and right pictures, and any
     * other data must be a MailAdverts, which fills the big picture.
     */
    private void initAdvertLayout(AdvertHolder advertHolder, MailCard card) {
        if (card.getData() instanceof MailAllAds.SmallAdvrts) {
            //左右各一张
            final MailAllAds.SmallAdvrts advrts = (MailAllAds.SmallAdvrts) card.getData();

            // A null side leaves that picture's image unset here, and its click listener returns
            // early without opening anything.
            if (advrts.getFirstAdverst() != null) {
                advertHolder.ad_pic_lft.setImageURI(advrts.getFirstAdverst().getImg());
            }
            if (advrts.getSecondAdverst() != null){
                advertHolder.ad_pic_rgt.setImageURI(advrts.getSecondAdverst().getImg());
            }

            advertHolder.ad_pic_lft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (advrts.getFirstAdverst() == null) return;

                    Intent intent = new Intent();
                    intent.setClass(mContext, ServiceActivity.class);
                    // Same query joining as the goods links: params are appended directly after an
                    // existing "?", otherwise a "?" is put before them.
                    if (advrts.getFirstAdverst().getUrl().contains("?")) {
                        intent.putExtra("target", advrts.getFirstAdverst().getUrl() + XUtil.getAppendWebUrlParams(mContext));
                    } else {
                        intent.putExtra("target", advrts.getFirstAdverst().getUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                    }
                    intent.putExtra("title", advrts.getFirstAdverst().getLongDesc());
                    mContext.startActivity(intent);

                    //data report
                    Map<String, String> eventTags = new HashMap<>(4);
                    eventTags.put("ADid", advrts.getFirstAdverst().getAdvertisingPkno());
                    eventTags.put("ADname",advrts.getFirstAdverst().getLongDesc());
                    // Left and right pictures report separate events, so the side clicked can be
                    // told apart.
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_AD_LEFT, eventTags);
                }
            });

            advertHolder.ad_pic_rgt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (advrts.getSecondAdverst() == null) return;

                    Intent intent = new Intent();
                    intent.setClass(mContext, ServiceActivity.class);
                    if (advrts.getSecondAdverst().getUrl().contains("?")) {
                        intent.putExtra("target", advrts.getSecondAdverst().getUrl() + XUtil.getAppendWebUrlParams(mContext));
                    } else {
                        intent.putExtra("target", advrts.getSecondAdverst().getUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                    }
                    intent.putExtra("title", advrts.getSecondAdverst().getLongDesc());
                    mContext.startActivity(intent);

                    //data report
                    Map<String, String> eventTags = new HashMap<>(4);
                    eventTags.put("ADid", advrts.getSecondAdverst().getAdvertisingPkno());
                    eventTags.put("ADname",advrts.getSecondAdverst().getLongDesc());
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_AD_RIGHT, eventTags);
                }
            });
        } else {
            // Any advert data that is not SmallAdvrts is cast to MailAdverts; other types would
            // throw here.
            final MailAdverts adverts = (MailAdverts) card.getData();
            advertHolder.ad_pic_bigger.setImageURI(adverts.getImg());

            advertHolder.ad_pic_bigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ServiceActivity.class);
                    if (adverts.getUrl().contains("?")) {
                        intent.putExtra("target", adverts.getUrl() + XUtil.getAppendWebUrlParams(mContext));
                    } else {
                        intent.putExtra("target", adverts.getUrl() + "?" + XUtil.getAppendWebUrlParams(mContext));
                    }
                    intent.putExtra("title", adverts.getLongDesc());
                    mContext.startActivity(intent);

                    //data report
                    Map<String, String> eventTags = new HashMap<>(4);
                    eventTags.put("ADid", adverts.getAdvertisingPkno());
                    eventTags.put("ADname",adverts.getLongDesc());
                    // Same URL building as the small pictures, reported under its own big-advert
                    // event.
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_AD_BIGGER, eventTags);
                }
            });
        }
    }

    /**
     * Lays the category's children out 4 per row. Height is rows × 85dp + 8dp: 6 children give 2
     * rows, so 178dp. With no children the height is 8dp and four empty fillers are added.
     */
    private void initCategoryLayout(GridLayout gridLayout) {
        int count = category.getChildren() != null ? category.getChildren().size() : 0;
        //分类每排4列
        int rows = (int) Math.ceil((double) count / 4);
        gridLayout.getLayoutParams().height = rows * XUtil.dip2px(mContext, 85) + XUtil.dip2px(mContext, 8);

        // Clears cells from the previous bind of this recycled grid without triggering layout at
        // once; the single requestLayout at the end handles the new cells.
        gridLayout.removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.mail_type_item, gridLayout, false);
            SimpleDraweeView iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            iconView.setImageURI(category.getChildren().get(i).getCateImg());
            TextView typeName = (TextView) itemView.findViewById(R.id.tv_name);
            // Kept final so the click listener opens the child category it was bound to.
            final MailCategory cate = category.getChildren().get(i);
            typeName.setText(cate.getCateName());

            //点击跳转到邮乐二级列表页
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MailCategoryActivity.class);

                    intent.putExtra("catePk", cate.getCatePkno());
                    intent.putExtra("cateName", cate.getCateName());
                    intent.putExtra("title", cate.getCateName());

                    mContext.startActivity(intent);
                    //data report
                    Map<String, String> eventTags = new HashMap<>(4);
                    eventTags.put("twoclassify", cate.getCateName());
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_SUB_CATEGORY, eventTags);
                }
            });

            //权重都为1，这样跨度都为1
            GridLayout.Spec spec1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? GridLayout.spec(i / 4, 1.0f) : null;
            GridLayout.Spec spec2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? GridLayout.spec(i % 4, 1.0f) : null;
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(spec1, spec2);
            layoutParams.height = 0;
            layoutParams.width = 0;
            itemView.setLayoutParams(layoutParams);
            gridLayout.addView(itemView);
        }
        //如果不足4列，添加空view以对齐
        if (count < 4) {
            for (int i = 0; i < 4 - count; i++) {
                TextView view = new TextView(mContext);
                GridLayout.Spec spec1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? GridLayout.spec((count + i) / 4, 1.0f) : null;
                GridLayout.Spec spec2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? GridLayout.spec((count + i) % 4, 1.0f) : null;
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(spec1, spec2);
                layoutParams.height = 0;
                layoutParams.width = 0;
                view.setLayoutParams(layoutParams);
                gridLayout.addView(view);
            }
        }

        gridLayout.requestLayout();
    }

    /**
     * Holds the pager that initBannerUltraViewPager sets up again on each bind.
     */
    private class BannerHolder extends BaseRecyclerHolder {
        View itemView;
        UltraViewPager ultraViewPager;

        private BannerHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.ultraViewPager = (UltraViewPager) itemView.findViewById(R.id.ultra_viewpager);
        }
    }

    private class CategoryHolder extends BaseRecyclerHolder {
        View itemView;
        public CategoryHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * topicPic and topicTitle are looked up but not set by this adapter's bind code.
     */
    private class TopicHolder extends BaseRecyclerHolder {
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
     * One layout holds both goods variants; bind shows either detailLayout (text goods) or
     * goodsPic (picture goods) and hides the other.
     */
    private class HotGoodsHolder extends BaseRecyclerHolder {
        private LinearLayout tipsLayout;        //猜你喜欢标签布局
        private SimpleDraweeView goodsIcon;
        private TextView goodsTitle;
        private TextView goodsPrice;
        private TextView goodsPrice2;
        private TextView payCount;
        private SimpleDraweeView goodsPic;
        private TextView tvCouponInfo;
        private RelativeLayout detailLayout;     //详细信息所用布局

        HotGoodsHolder(View itemView) {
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
            
            // Fixes the big picture's width-to-height ratio so its height follows its width.
            ad_pic_bigger.setAspectRatio(2.514493f);
        }
    }

    /**
     * The card's data must be a List of banners; a new MailBannerAdapter is set on each bind.
     * Indicator and infinite looping are set up only when there are at least two banners, while
     * auto-scroll (interval 3000) and the fixed width-to-height ratio apply in every case.
     */
    private void initBannerUltraViewPager(UltraViewPager ultraViewPager, MailCard card) {
        final List bannersList = (List) card.getData();

        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        //initialize UltraPagerAdapter，and add child view to UltraViewPager
        MailBannerAdapter adapter = new MailBannerAdapter(bannersList);

        ultraViewPager.setAdapter(adapter);

        if (bannersList.size() > 1){
            //initialize built-in indicator
            ultraViewPager.initIndicator();
            //set style of indicators
            ultraViewPager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(ContextCompat.getColor(mContext, R.color.main_blue))
                    .setNormalColor(Color.WHITE)
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics()));

            ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
            ultraViewPager.getIndicator().setMargin(0,0,0,XUtil.dip2px(mContext,12));
            //set the indicator visible
            ultraViewPager.getIndicator().build();

            //循环滚动
            ultraViewPager.setInfiniteLoop(true);
        }

        //auto scroll
        ultraViewPager.setAutoScroll(3000);

        //set the ratio of width and height
        ultraViewPager.setRatio(1.9946809f);
    }

    /**
     * The card's data must be a List of topics; layout manager and adapter are replaced on every
     * bind.
     */
    private void initTopicRecyclerView(RecyclerView topicRecyclerView, MailCard card) {
        List topicList = (List) card.getData();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topicRecyclerView.setLayoutManager(layoutManager);

        //计算item宽度
        int screenW = DeviceUtils.getScreenWidth(mContext);
        // One spacing unit used both as outer padding and as the gap between items.
        int greater = XUtil.dip2px(mContext, 14);   //padding and item spacing
        //subtract two more spacings if there is more than one item
        int itemW = screenW - (topicList.size() < 2 ? greater * 2 : greater * 4);

        topicRecyclerView.setAdapter(new MailTopicRecyclerAdapter(mContext, topicList, itemW));
        //前后间距问题，需要去除一个间距
        if (topicList.size() > 1 && topicRecyclerView.getItemDecorationCount() == 0) {
            topicRecyclerView.addItemDecoration(new SpacesItemDecoration(greater), 0);
        }else if(topicList.size() < 2 && topicRecyclerView.getItemDecorationCount() != 0){
            topicRecyclerView.removeItemDecorationAt(0);
        }
    }
}
