/*
 * Drives the home RecyclerView from one HomeInfo by flattening it into an ordered list of CardData
 * rows, each holding a view type and the payload its card binds. updateHome clears that list, lets
 * the retained entry and advert cards reset, rebuilds the rows through buildCardList and redraws.
 * getItemViewType returns each row's stored type, onCreateViewHolder turns that type into a new
 * IHomeCard wrapped in a CardHolder, and onBindViewHolder passes the row's payload to the card's
 * initData. The type constants therefore serve both as row kinds and as RecyclerView view types.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.ulife.model.HomeInfo;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** 功能入口 */
    public static final int TYPE_ENTRY            = 1;
    /** 头条消息 */
    public static final int TYPE_MESSAGE          = 2;
    /** 轮播广告 */
    public static final int TYPE_BANNER           = 3;
    /** 功能模块 */
    public static final int TYPE_MODULE           = 4;
    /** 生活信息 */
    public static final int TYPE_LIFE             = 5;
    public static final int TYPE_GOODS_INFO       = 7;
    public static final int TYPE_GOODS_DETAIL     = 8;
    public static final int TYPE_ORDER_NOPAY      = 9;
    public static final int TYPE_NOTIFY_IMG       = 10;
    public static final int TYPE_NOTIFY_INFO      = 11;
    public static final int TYPE_SUBJECT          = 12;
    public static final int TYPE_SUBJECT_GRP      = 13;
    public static final int TYPE_ACTIVITY         = 14;
    public static final int TYPE_ACTIVITY_GRP     = 15;
    /** 推荐商品 */
    public static final int TYPE_ENTRY_RECOMMEND  = 16;
    /** 底部logo */
    public static final int TYPE_FOOTER_LOGO      = 17;


    private Context mContext;
    /**
     * Set only in onCreateViewHolder, so these stay null until the first entry or banner row is
     * created. After that they point to the most recently created card of that type.
     */
    private EntryCard mEntryCard;
    private HomeInfo mHomeInfo;
    private AdvertCard mAdvertCard;
    /** 保存首页卡片的布局内容 */
    private List<CardData> mCardList;

    /**
     * The payload's class depends on the type: HomeInfo for the entry and footer rows, the message
     * or banner list for those rows, a CardModule for a module header, a single JSONObject for
     * life and theme 1 rows, and the module's whole item list for a recommend row.
     */
    public static class CardData {
        /** 卡片的类型 */
        private int type;
        /** 卡片内容的数据 */
        private Object data;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        IHomeCard card;
        View itemView;

        CardHolder(View itemView,IHomeCard _card) {
            super(itemView);
            this.card = _card;
            this.itemView = itemView;
        }
    }

    public MainAdapter(Context _context){
        this.mContext = _context;
        this.mCardList = new ArrayList<CardData>(10);
    }

    /**
     * 更新卡片列表
     * @param homeInfo
     */
    public void updateHome(HomeInfo homeInfo) {
        // Clearing before buildCardList is required because buildCardList only appends; without it
        // every row would repeat. homeInfo must not be null, since buildCardList reads its lists
        // without checking it.
        mCardList.clear();
        if(!CheckParamsUtils.checkObjectIsNull(mEntryCard)) {
            mEntryCard.resetBind();
        }
        if(!CheckParamsUtils.checkObjectIsNull(mAdvertCard)) {
            mAdvertCard.resetBind();
        }
        mHomeInfo = homeInfo;
        buildCardList();
        notifyDataSetChanged();
    }

    /**
     * Row order is fixed: the entry row, then the message and banner rows when their lists pass
     * the CheckParamsUtils check, then each module that has items, then the footer. For example,
     * two messages, no banners and one theme 0 module with three items give entry, message,
     * module, three life rows and footer, seven rows in all.
     */
    private void buildCardList() {
        /** 入口卡片只有一条数据 */
        CardData cardDataEntry = new CardData();
        cardDataEntry.setType(TYPE_ENTRY);
        cardDataEntry.setData(mHomeInfo);
        mCardList.add(cardDataEntry);

        /** 消息卡片只有一条数据 */
        if(!CheckParamsUtils.checkListIsZero(mHomeInfo.getMessageList())) {
            CardData cardDataMsg = new CardData();
            cardDataMsg.setType(TYPE_MESSAGE);
            cardDataMsg.setData(mHomeInfo.getMessageList());
            mCardList.add(cardDataMsg);
        }

        /** 广告卡片只有一条数据 */
        if(!CheckParamsUtils.checkListIsZero(mHomeInfo.getBannerList())) {
            CardData cardDataAdvert = new CardData();
            cardDataAdvert.setType(TYPE_BANNER);
            cardDataAdvert.setData(mHomeInfo.getBannerList());
            mCardList.add(cardDataAdvert);
        }

        /**
         * 模块卡片有多条数据，但只有模块和模块数据两层，不需要循环生成卡片类型
         * 模块卡片按照顺序添加模块然后所有模块里面的内容各占一行
         */
        if(!CheckParamsUtils.checkListIsZero(mHomeInfo.getModuleList())) {
            for(HomeInfo.CardModule cardModule : mHomeInfo.getModuleList()){
                CardData cardDataModule = new CardData();
                cardDataModule.setType(TYPE_MODULE);
                cardDataModule.setData(cardModule);
                /** 卡片里面内容为空，不显示该卡片 */
                if(CheckParamsUtils.checkListIsZero(cardModule.getItemList())) {
                    continue;
                }
                mCardList.add(cardDataModule);
                for(JSONObject itemObject : cardModule.getItemList()){
                    CardData cardDataItem = new CardData();
                    // A theme other than 0, 1 or 2 still gets its header row but no item rows.
                    if (cardModule.getModuleTheme() == 0) {
                        cardDataItem.setType(TYPE_LIFE);
                        cardDataItem.setData(itemObject);
                        mCardList.add(cardDataItem);
                    } else if (cardModule.getModuleTheme() == 1) {
                        // 按code区分卡片类型，未知的code跳过
                        String entityRef = itemObject.getString("code");
                        if ("EXPOSED_SUBJECT".equalsIgnoreCase(entityRef)) {
                            cardDataItem.setType(TYPE_SUBJECT_GRP);
                        } else if ("SINGLE_GOODS_SMALL_IMG".equalsIgnoreCase(entityRef)){
                            cardDataItem.setType(TYPE_GOODS_INFO);
                        } else if ("SINGLE_GOODS_BIG_IMG".equalsIgnoreCase(entityRef)) {
                            cardDataItem.setType(TYPE_GOODS_DETAIL);
                        } else if ("SUBJECT".equalsIgnoreCase(entityRef)) {
                            cardDataItem.setType(TYPE_SUBJECT);
                        } else {
                            continue;
                        }
                        cardDataItem.setData(itemObject);
                        mCardList.add(cardDataItem);
                    } else if (cardModule.getModuleTheme() == 2) {
                        // A theme 2 module with five items therefore yields its header row plus
                        // one recommend row whose payload is all five items.
                        cardDataItem.setType(TYPE_ENTRY_RECOMMEND);
                        cardDataItem.setData(cardModule.getItemList());
                        mCardList.add(cardDataItem);
                        // 整个列表作为一张卡片，只添加一次
                        break;
                    }
                }
            }
        }

        /** 最下方logo信息 */
        CardData cardFooter = new CardData();
        cardFooter.setType(TYPE_FOOTER_LOGO);
        cardFooter.setData(mHomeInfo);
        mCardList.add(cardFooter);
    }


    @Override
    public int getItemCount() {
        // Always at least two after updateHome, since the entry and footer rows are added
        // unconditionally; zero before the first update.
        return mCardList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mCardList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every branch returns a CardHolder, which the cast in onBindViewHolder relies on.
        // Unmatched types, including TYPE_NOTIFY_INFO, fall through to MsgTextCard.
        if(viewType == TYPE_ENTRY) {
            mEntryCard = new EntryCard();
            return new CardHolder(mEntryCard.initView(parent),mEntryCard);
        } else if(viewType==TYPE_MESSAGE) {
            MessageCard card = new MessageCard();
            return new CardHolder(card.initView(parent), card);
        } else if(viewType==TYPE_BANNER){
            mAdvertCard = new AdvertCard();
            return new CardHolder(mAdvertCard.initView(parent), mAdvertCard);
        } else if(viewType == TYPE_LIFE) {
            LifeCard card = new LifeCard();
            return new CardHolder(card.initView(parent), card);
        } else if(viewType==TYPE_GOODS_INFO){
            GoodsInCard card = new GoodsInCard();
            return new CardHolder(card.initView(parent),card);
        } else if(viewType==TYPE_GOODS_DETAIL){
            GoodsCard card = new GoodsCard();
            return new CardHolder(card.initView(parent),card);
        } else if(viewType==TYPE_ORDER_NOPAY){
            OrderCard card = new OrderCard();
            return new CardHolder(card.initView(parent),card);
        } else if(viewType==TYPE_SUBJECT){
            SubjectCard card = new SubjectCard();
            return new CardHolder(card.initView(parent),card);
        } else if(viewType==TYPE_SUBJECT_GRP){
            GoodsGrpCard card = new GoodsGrpCard();
            return new CardHolder(card.initView(parent),card);
        } else if(viewType==TYPE_ACTIVITY){
            ActivityCard card = new ActivityCard();
            return new CardHolder(card.initView(parent),card);
        } else if(viewType==TYPE_ACTIVITY_GRP){
            ActivityGrpCard card = new ActivityGrpCard();
            return new CardHolder(card.initView(parent),card);
        } else if(viewType == TYPE_NOTIFY_IMG) {
            MsgImgCard card = new MsgImgCard();
            return new CardHolder(card.initView(parent), card);
        } else if(viewType == TYPE_ENTRY_RECOMMEND) {
            RecommendCard card = new RecommendCard();
            return new CardHolder(card.initView(parent), card);
        } else if(viewType == TYPE_FOOTER_LOGO) {
            FooterCard card = new FooterCard();
            return new CardHolder(card.initView(parent), card);
        } else if(viewType == TYPE_MODULE) {
            ModuleCard card = new ModuleCard();
            return new CardHolder(card.initView(parent), card);
        } else {
            MsgTextCard card = new MsgTextCard();
            return new CardHolder(card.initView(parent), card);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception from initData is caught and printed, so one malformed card leaves its row
        // with whatever was set before the failure instead of stopping the list.
        CardHolder cardHolder = (CardHolder)holder;
        try {
            cardHolder.card.initData(mCardList.get(position).getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
