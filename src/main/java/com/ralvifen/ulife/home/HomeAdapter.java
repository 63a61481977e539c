/*
 * Feeds a pull-to-refresh RecyclerView with an entry row followed by one row per home card, and
 * picks each row's card class from the card's type strings. updateHome replaces the adapter's
 * three lists and redraws everything. getAdapterItemViewType maps a position to a view type,
 * onCreateViewHolder builds the matching IHomeCard and wraps its view in a CardHolder, and
 * onBindViewHolder hands that card its CardItem. Position 0 is the entry row, so card rows read
 * cards at position minus one. The entry row is backed by one EntryCard instance that is reused
 * across rebinds.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.FunctionCardInfo;
import com.ralvifen.ulife.model.HomeAdvertInfo;
import com.ralvifen.ulife.model.HomeCard;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseRecyclerAdapter{

    /**
     * View type codes returned by getAdapterItemViewType and switched on in onCreateViewHolder.
     * They belong to this adapter only and differ from MainAdapter's codes that have the same
     * names.
     */
    public static final int TYPE_BANNER         = 1;
    public static final int TYPE_MESSAGE        = 2;
    public static final int TYPE_ENTRY          = 3;
    public static final int TYPE_GOODS_IMG      = 4;
    public static final int TYPE_GOODS_INFO     = 5;
    public static final int TYPE_GOODS_DETAIL   = 6;
    public static final int TYPE_ORDER_NOPAY    = 7;
    public static final int TYPE_NOTIFY_IMG     = 8;
    public static final int TYPE_NOTIFY_INFO    = 9;
    public static final int TYPE_SUBJECT        = 10;
    public static final int TYPE_SUBJECT_GRP    = 11;
    public static final int TYPE_ACTIVITY        = 12;
    public static final int TYPE_ACTIVITY_GRP    = 13;

    private Context mContext;
    private EntryCard entriesCard;
    /**
     * Starts true and is set true again by each updateHome. The first bind of the entry row after
     * that clears it, so scrolling the entry row back into view does not rebind the entries until
     * the next update.
     */
    private boolean isUpdating = true;

    private  List<HomeAdvertInfo> banners;
    private  List<FunctionCardInfo> entries;
    private  List<HomeCard.CardItem> cards;

    public HomeAdapter(Context _context){
        this.mContext = _context;
        entriesCard = new EntryCard();
        banners = new ArrayList<HomeAdvertInfo>(10);
        entries = new ArrayList<FunctionCardInfo>(20);
        cards = new ArrayList<HomeCard.CardItem>(20);
    }

    /**
     * Copies each list into the adapter's own list, so the caller can reuse its lists afterwards.
     * A null argument makes addAll throw before notifyDataSetChanged runs, and the earlier lists
     * are left partly replaced.
     */
    public void updateHome(List<HomeAdvertInfo> _banners, List<FunctionCardInfo> _entries, List<HomeCard.CardItem> _cards){
        banners.clear();
        banners.addAll(_banners);
        entries.clear();
        entries.addAll(_entries);
        cards.clear();
        cards.addAll(_cards);
        isUpdating = true;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        int ItemType;
        if(position==0){
            ItemType = TYPE_ENTRY;
        }else {
            final HomeCard.CardItem msg = cards.get(position - 1);
            if ("COMMUNITY_NOTICE".equals(msg.getCardType())) {//社区公告
                if(msg.getInfo().getMsgcardType().equals("HAS_IMG"))
                    ItemType = TYPE_NOTIFY_IMG;
                else
                    ItemType = TYPE_NOTIFY_INFO;
            }else if ("EVENT_CALENDAR".equals(msg.getCardType())) {//活动卡片
                ItemType = TYPE_ACTIVITY;
            }else if ("GROUP_EVENT_CALENDAR".equals(msg.getCardType())) {//活动分组卡片
                ItemType = TYPE_ACTIVITY_GRP;
            }else if ("SINGLE_GOODS_BIG_IMG".equals(msg.getCardType())) {//推荐单品(大图)
                if ("DEFINED_IMG_TITLE".equals(msg.getInfo().getMsgcardType())
                        ||"DEFINED_IMG_TITLE_DESC".equals(msg.getInfo().getMsgcardType())) {
                    ItemType = TYPE_GOODS_DETAIL;
                }else{
                    ItemType = TYPE_GOODS_IMG;
                }
            }else if ("SINGLE_GOODS_SMALL_IMG".equals(msg.getCardType())) {//推荐单品(小图)
                ItemType = TYPE_GOODS_INFO;
            }else if ("SUBJECT".equals(msg.getCardType())) {//主题卡片（单张）
                ItemType = TYPE_SUBJECT;
            }else if ("SUBJECT".equals(msg.getCardType())) {//主题卡片（单张）
                ItemType = TYPE_SUBJECT;
            }else if ("EXPOSED_SUBJECT".equals(msg.getCardType())) {//主题卡片分组
                ItemType = TYPE_SUBJECT_GRP;
            }else if ("SHOPP_CART".equals(msg.getCardType())) {//订单卡片
                ItemType = TYPE_ORDER_NOPAY;
            }else {
                ItemType = TYPE_NOTIFY_INFO;
            }
        }
        return ItemType;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        RecyclerView.ViewHolder holder;
        if (view instanceof IFooterCallBack) {
            holder = new HomeAdapter.FooterItemHolder(view);
        } else {
            holder = new HomeAdapter.HeaderItemHolder(view);
        }
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        if(viewType==TYPE_ENTRY){
            return new EntriesHolder(entriesCard.initView(parent));
        }else if(viewType==TYPE_GOODS_IMG){
            GoodsOutCard card = new GoodsOutCard();
            return new CardHolder(card.initView(parent),card);
        }else if(viewType==TYPE_GOODS_INFO){
            GoodsInCard card = new GoodsInCard();
            return new CardHolder(card.initView(parent),card);
        }else if(viewType==TYPE_GOODS_DETAIL){
            GoodsCard card = new GoodsCard();
            return new CardHolder(card.initView(parent),card);
        }else if(viewType==TYPE_ORDER_NOPAY){
            OrderCard card = new OrderCard();
            return new CardHolder(card.initView(parent),card);
        }else if(viewType==TYPE_SUBJECT){
            SubjectCard card = new SubjectCard();
            return new CardHolder(card.initView(parent),card);
        }else if(viewType==TYPE_SUBJECT_GRP){
            GoodsGrpCard card = new GoodsGrpCard();
            return new CardHolder(card.initView(parent),card);
        }else if(viewType==TYPE_ACTIVITY){
            ActivityCard card = new ActivityCard();
            return new CardHolder(card.initView(parent),card);
        }else if(viewType==TYPE_ACTIVITY_GRP){
            ActivityGrpCard card = new ActivityGrpCard();
            return new CardHolder(card.initView(parent),card);
        }else {
            if (viewType == TYPE_NOTIFY_IMG) {
                MsgImgCard card = new MsgImgCard();
                return new CardHolder(card.initView(parent), card);
            } else {
                MsgTextCard card = new MsgTextCard();
                return new CardHolder(card.initView(parent), card);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        if(holder instanceof  EntriesHolder){
            if(isUpdating) {
                isUpdating = false;
                entriesCard.initData(entries);
            }
        }else if(holder instanceof  CardHolder){
            ((CardHolder) holder).card.initData(cards.get(position-1));
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Position 0 is always the entry row and the cards follow it, so 5 cards give 6 rows.
        return (cards!=null?cards.size():0)+1;
    }

    private static class BannerHolder extends BaseRecyclerHolder {
        View itemView;
        private BannerHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
    private static class EntriesHolder extends BaseRecyclerHolder {
        View itemView;
        private EntriesHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
    /**
     * Keeps the card object next to its view so that onBindViewHolder can call that card's
     * initData when the holder is reused for another position.
     */
    private static class CardHolder extends BaseRecyclerHolder {
        IHomeCard card;
        View itemView;
        private CardHolder(View itemView,IHomeCard _card) {
            super(itemView);
            this.card = _card;
            this.itemView = itemView;
        }
    }

    private static class HeaderItemHolder extends BaseRecyclerHolder {
        HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }

    private static class FooterItemHolder extends BaseRecyclerHolder {
        FooterItemHolder(View itemView) {
            super(itemView);
        }
    }
}
