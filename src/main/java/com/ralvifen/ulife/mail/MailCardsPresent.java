/*
 * Drives one mall tab's card list. It sends mall requests for a category, turns each answer into
 * MailCard rows and pushes them into MailCardsAdapter inside an XRefreshView. For key "0000" it
 * asks for ads/topics and hot sales together. For any other key it builds the sub-category card
 * locally and asks for that category's goods. Answers arrive in onSuccess/onFail, which share
 * goods, fixCards, goodsCards, page and moreRequest with onRefresh and onLoadMore. requestStep
 * counts finished steps from -1, so the adapter is first updated only after two steps have
 * completed.
 */
package com.ralvifen.ulife.mail;

import android.content.Context;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.RalvifenRefreshViewFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.event.EventRefreshMessage;
import com.ralvifen.ulife.event.EventUpdateLoadingDlg;
import com.ralvifen.ulife.http.HttpRequestMail;
import com.ralvifen.ulife.mail.entities.MailCard;
import com.ralvifen.ulife.model.MailAllAds;
import com.ralvifen.ulife.model.MailCateGoods;
import com.ralvifen.ulife.model.MailCategory;
import com.ralvifen.ulife.model.MailGoods;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves both as the HTTP callback given to HttpRequestMail and as the refresh view's pull
 * listener, so every network answer and every gesture lands in this one instance.
 */
public class MailCardsPresent implements HttpResultCallBack, XRefreshView.XRefreshViewListener {

    private Context mContext;
    private RecyclerView recyclerView;
    private XRefreshView refreshView;
    private HttpRequestMail requestMail;
    private MailCardsAdapter cardsAdapter;
    private MailCategory category;

    /**
     * Holds every goods item received since the last page-1 load, across all pages. goodsCards is
     * rebuilt from this whole list after each goods answer.
     */
    private List<MailGoods.GoodsPo> goods;
    /**
     * Holds the cards shown above the goods: ads, topics and sub-categories.
     */
    private List<MailCard> fixCards;
    private List<MailCard> goodsCards;
    private MailAllAds allAds;

    /**
     * 1-based page for goods requests. onLoadMore raises it before asking, and onFail lowers it
     * again if that request fails.
     */
    private int page = 1;
    private int pageSize = 10;           // 默认一页的数量
    /**
     * Each ad or goods answer adds one, success or failure, and so does each createFixCards call.
     * The list is pushed only while the count is above 0. For "0000", the first answer brings it
     * to 0 and the second to 1. Nothing here resets it, so after the first load every answer
     * updates the list.
     */
    private int requestStep = -1;       // 请求回调步骤
    /**
     * True while the latest request is a load-more. In that state, goods answers append to goods
     * and ad answers keep fixCards.
     */
    private boolean moreRequest = false;

    public MailCardsPresent(Context context, View contentView, MailCategory category) {
        this.mContext = context;
        this.category = category;
        goods = new ArrayList<>(20);
        fixCards = new ArrayList<>(4);
        goodsCards = new ArrayList<>(30);

        refreshView = (XRefreshView) contentView.findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);

        // Views and the adapter are set up before initData sends requests whose answers use them.
        initView();
        initData();
    }

    private void initView() {
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(false);
        refreshView.setHideFooterWhenComplete(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(false);

        cardsAdapter = new MailCardsAdapter(mContext, category);
        cardsAdapter.setCustomLoadMoreView(new RalvifenRefreshViewFooter(mContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cardsAdapter);
        recyclerView.setHasFixedSize(true);

        refreshView.setEmptyView(new MainEmptyView(mContext, R.mipmap.ic_empty_goods, R.string.empty_no_goods, -1));
    }

    /**
     * Starts a page-1 load: it clears both card lists and binds a new HttpRequestMail to this
     * callback. goods itself is cleared by the first goods answer, because moreRequest is false.
     */
    private void initData() {
        fixCards.clear();
        goodsCards.clear();
        moreRequest = false;
        requestMail = new HttpRequestMail(mContext, this);
        // "0000" needs two answers to reach requestStep 1. Other keys count createFixCards as one
        // step here, so they need only one answer.
        if (category.getCatePkno().equalsIgnoreCase("0000")) {
            requestMail.requestAdAndTopic();
            requestMail.requestHotSales(page, pageSize);
        }
        else {
            createFixCards(null, category);
            requestMail.requestByCategory(category.getCatePkno(), page, pageSize);
        }
        // 显示加载对话框
        EventBus.getDefault().post(new EventUpdateLoadingDlg(4099));
    }

    /**
     * Public reload: it resets page to 1 and then takes the same path as construction, but leaves
     * requestStep unchanged.
     */
    public void refreshView() {
        page = 1;
        initData();
    }

    /**
     * Adds cards in this order: carousel (type 0, inserted at index 0), double ad (2), single ad
     * (3), topic icons (4), then sub-categories (1). allAds is null when initData calls this for
     * non-"0000" keys, so only the category card can be added then.
     */
    private void createFixCards(MailAllAds allAds, MailCategory category) {
        requestStep ++;
        if (allAds != null) {
            // --> 1.add top Ad carousel
            if (allAds.getyShopAdverstList() != null && allAds.getyShopAdverstList().size() > 0) {
                MailCard adCard = new MailCard();
                adCard.setCardType(0);
                adCard.setData(allAds.getyShopAdverstList());
                fixCards.add(0, adCard);
            }

            // --> 2.add double topic ad
            if (allAds.getFirstAdverst() != null || allAds.getSecondAdverst() != null) {
                // Puts the first two ads into one object so that a single card carries both.
                // Either ad may be null.
                MailAllAds.SmallAdvrts attachAds = new MailAllAds.SmallAdvrts();
                attachAds.setFirstAdverst(allAds.getFirstAdverst());
                attachAds.setSecondAdverst(allAds.getSecondAdverst());

                MailCard attachCard = new MailCard();
                attachCard.setCardType(2);
                attachCard.setData(attachAds);
                fixCards.add(attachCard);
            }

            // --> 3.add single topic ad
            if (allAds.getThreeAdverst() != null) {
                MailCard topicCard = new MailCard();
                topicCard.setCardType(3);
                topicCard.setData(allAds.getThreeAdverst());
                fixCards.add(topicCard);
            }

            // --> 4.add topic icons
            if (allAds.getSubjectVoList() != null && allAds.getSubjectVoList().size() > 0) {
                MailCard topicIcons = new MailCard();
                topicIcons.setCardType(4);
                topicIcons.setData(allAds.getSubjectVoList());
                fixCards.add(topicIcons);
            }
        }

        // --> 5.category created here
        if (category != null && category.getChildren() != null && category.getChildren().size() > 0) {
            MailCard cateCard = new MailCard();
            cateCard.setCardType(1);
            cateCard.setData(category.getChildren());
            fixCards.add(cateCard);
        }
    }

    /**
     * Adds one type-5 card per item. Callers clear goodsCards first and pass the full goods list,
     * so the cards cover every loaded page.
     */
    private void createGoodsCards(List<MailGoods.GoodsPo> goods) {
        requestStep ++;
        for (MailGoods.GoodsPo goodsPo : goods) {
            MailCard good = new MailCard();
            good.setCardType(5);
            good.setData(goodsPo);
            goodsCards.add(good);
        }
    }

    @Override
    public void onSuccess(int code, Object response) {
        // The empty view is hidden now and enabled again at the end only if both lists are still
        // empty.
        refreshView.enableEmptyView(false);
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }

        if (code == BlkConstant.TYPE_OF_MAIL_AD_AND_TOPIC) {
            if (!moreRequest) {
                fixCards.clear();
            }
            allAds = (MailAllAds) response;
            createFixCards(allAds, category);
        }
        else if (code == BlkConstant.TYPE_OF_MAIL_HOT_SALE_GOODS) {
            MailGoods mailGoods = (MailGoods) response;
            if (!moreRequest) {
                goods.clear();
                refreshView.setLoadComplete(false);
            }
            // Cleared on every answer because it is rebuilt below from the whole goods list.
            goodsCards.clear();
            // A short page ends paging. With pageSize 10, 7 items or null data mark the load
            // complete, while exactly 10 keep load-more open.
            if (mailGoods.getData() == null || mailGoods.getData().size() < pageSize) {
                refreshView.setLoadComplete(true);
            }
            else {
                refreshView.stopLoadMore(false);
            }
            // 创建商品展示数组
            if (mailGoods.getData() != null) {
                for (MailGoods.GoodsPo goodsPo : mailGoods.getData()) {
                    // 为了加载更多使用
                    goods.add(goodsPo);
                }
            }
            createGoodsCards(goods);
        }
        else if (code == BlkConstant.TYPE_OF_MAIL_GET_GOODS_BY_CATE) {
            // Same flow as hot sales, except the answer holds GoodsVo items. Each one is wrapped
            // in a new GoodsPo so that both paths fill the same goods list.
            MailCateGoods mailGoods = (MailCateGoods) response;
            if (!moreRequest) {
                goods.clear();
                goodsCards.clear();
            }
            goodsCards.clear();
            if (mailGoods.getData() == null || mailGoods.getData().size() < pageSize) {
                refreshView.setLoadComplete(true);
            }
            else {
                refreshView.setLoadComplete(false);
            }
            // 创建商品展示数组
            if (mailGoods.getData() != null) {
                for (MailGoods.GoodsVo goodsPo : mailGoods.getData()) {
                    MailGoods.GoodsPo mailGoodsPo = new MailGoods.GoodsPo();
                    mailGoodsPo.setGoodsVo(goodsPo);

                    // 为了加载更多使用
                    goods.add(mailGoodsPo);
                }
            }
            createGoodsCards(goods);
        }

        // 刷新列表
        if (requestStep > 0) {
            if (fixCards.size() > 0 || goodsCards.size() > 0) {
                cardsAdapter.updateCards(fixCards, goodsCards, !moreRequest);
            }
            else {
                refreshView.enableEmptyView(true);
            }
            // 关闭加载对话框
            EventBus.getDefault().post(new EventUpdateLoadingDlg(4100));
        }
    }

    @Override
    public void onFail(int code, Object response) {
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        refreshView.stopLoadMore(false);

        if (code == BlkConstant.TYPE_OF_MAIL_AD_AND_TOPIC) {
            requestStep ++;
        }
        else if (code == BlkConstant.TYPE_OF_MAIL_HOT_SALE_GOODS) {
            requestStep ++;
        }
        else if (code == BlkConstant.TYPE_OF_MAIL_GET_GOODS_BY_CATE) {
            requestStep ++;
        }
        // Undoes onLoadMore's increment: page 3 drops back to 2, so the next pull asks for page 3
        // again.
        if (moreRequest && (code == BlkConstant.TYPE_OF_MAIL_HOT_SALE_GOODS || code == BlkConstant.TYPE_OF_MAIL_GET_GOODS_BY_CATE)) {
            page -= 1;
        }

        if (requestStep > 0) {
            cardsAdapter.updateCards(fixCards, goodsCards, !moreRequest);
            // 关闭加载对话框
            EventBus.getDefault().post(new EventUpdateLoadingDlg(4100));
        }
        // This check ignores requestStep, so empty lists show the empty view even on the first
        // failure.
        if (fixCards.size() == 0 && goodsCards.size() == 0) {
            refreshView.enableEmptyView(true);
        }
    }

    @Override
    public void onFail(int code, int errorCode, Object response) {
        // not used
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        page = 1;
        moreRequest = false;
        if (category.getCatePkno().equalsIgnoreCase("0000")) {
            requestMail.requestAdAndTopic();
            requestMail.requestHotSales(page, pageSize);
        }
        else {
            requestMail.requestByCategory(category.getCatePkno(), page, pageSize);
        }

        // 发送下拉刷新消息
        EventBus.getDefault().post(new EventRefreshMessage(4101));
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        moreRequest = true;
        if (category.getCatePkno().equalsIgnoreCase("0000")) {
            page += 1;
            requestMail.requestHotSales(page, pageSize);
        }
        else {
            page += 1;
            requestMail.requestByCategory(category.getCatePkno(), page, pageSize);
        }
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onRelease(float direction) {

    }

}
