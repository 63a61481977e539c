/*
 * Drives one mall category screen: it sends the mall requests, builds card lists from the replies
 * and pushes them into a pull-to-refresh RecyclerView. Category "0000" requests ads and hot-sale
 * goods in parallel; any other category builds its child-navigation card locally and requests that
 * category's goods. Replies arrive through onSuccess and onFail, which share the requestStep
 * counter, the accumulated goods list and the two card lists. requestStep starts at -1 and each
 * reply or local build adds one, so the adapter is first updated only once two steps are done. A
 * fresh load resets page to 1; load-more pre-increments it and a failed load-more steps it back.
 */
package com.ralvifen.ulife.mall;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.RalvifenRefreshViewFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.event.EventRefreshMessage;
import com.ralvifen.ulife.event.EventUpdateLoadingDlg;
import com.ralvifen.ulife.http.HttpRequestMall;
import com.ralvifen.ulife.mall.entities.MailCard;
import com.ralvifen.ulife.model.MailAllAds;
import com.ralvifen.ulife.model.MailCateGoods;
import com.ralvifen.ulife.model.MailCategory;
import com.ralvifen.ulife.model.MailGoods;
import com.ralvifen.ulife.view.MainEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 处理apk端电商主推和分类推荐的显示逻辑
 *
 */
public class MallCardsPresent implements HttpResultCallBack, XRefreshView.XRefreshViewListener {
    private Context mContext;
    private XRefreshView refreshView;
    private MallCardsAdapter cardsAdapter;
    private RecyclerView recyclerView;

    /**
     * Recreated on every initData with this object as its result callback; onRefresh and
     * onLoadMore reuse the current one.
     */
    private HttpRequestMall requestMail;
    /**
     * 1-based page number sent with goods requests.
     */
    private int page = 1;
    /**
     * Also the "last page" test: a reply with fewer than 10 goods marks loading complete.
     */
    private int pageSize = 10;

    //当前类型界面请求网络的请求步骤计数器, 因广告&商品都需要刷新后才显示界面
    private int requestStep = -1;
    //是否是加载更多的请求
    private boolean moreRequest = false;
    //固定卡片(广告,横幅,导航)
    private List<MailCard> fixCards;
    //商品卡片
    private List<MailCard> goodsCards;

    /**
     * Last ads reply; it is only stored here.
     */
    private MailAllAds allAds;
    //保存商品信息
    private List<MailGoods.GoodsPo> goods;
    /**
     * Its catePkno chooses the request path: "0000" takes the ads plus hot-sale path.
     */
    private MailCategory category;

    /**
     * parentView must contain refresh_view and recycler_view, and requests go out as soon as the
     * object is built.
     */
    public MallCardsPresent(Context context, View parentView, MailCategory category) {
        mContext = context;
        this.category = category;
        goods = new ArrayList<>(20);
        fixCards = new ArrayList<>(4);
        goodsCards = new ArrayList<>(30);
        refreshView = (XRefreshView) parentView.findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recycler_view);

        initView();
        initData();
    }

    private void initView() {
        // XRefreshView
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        refreshView.setMoveForHorizontal(true);
        //禁用自动加载更多功能
        refreshView.setAutoLoadMore(false);
        // Keeps the footer visible after the last page has loaded.
        refreshView.setHideFooterWhenComplete(false);
        //设置松开就可以加载的样式
        //而不是滑动到底部就加载更多
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        //加载完成后禁止继续上拉
        refreshView.enablePullUpWhenLoadCompleted(false);

        // body
        cardsAdapter = new MallCardsAdapter(mContext, category);
        RalvifenRefreshViewFooter footerView = new RalvifenRefreshViewFooter(mContext);
        cardsAdapter.setCustomLoadMoreView(footerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //装载数据
        recyclerView.setAdapter(cardsAdapter);
        recyclerView.setHasFixedSize(true);

        // The empty view appears only while enableEmptyView(true) is in effect.
        refreshView.setEmptyView(new MainEmptyView(mContext,R.mipmap.ic_empty_goods,R.string.empty_no_goods,-1));
    }

    private void initData() {
        fixCards.clear();
        goodsCards.clear();
        moreRequest = false;
        page = 1;
        requestMail = new HttpRequestMall(mContext, this);

        // 主推分类(0000)请求广告和热销商品, 其他分类只需发送普通的分类商品请求
        if (category.getCatePkno().equalsIgnoreCase("0000")) {
            requestMail.requestAdAndTopic();
            requestMail.requestHotSales(this.page, this.pageSize);
        } else {
            // Non-main categories get only the child-navigation card, built locally. That counts
            // as one step, so their single goods reply takes requestStep to 1 and triggers the
            // first display.
            createFixCards(null, category);
            requestMail.requestByCategory(category.getCatePkno(), this.page, this.pageSize);
        }

        // Posted before any reply; the matching 4100 event is posted once the cards are shown.
        EventBus.getDefault().post(new EventUpdateLoadingDlg(4099));
    }

    /**
     * Public entry point that reloads from page 1 and rebuilds the request object.
     */
    public void refreshView() {
        initData();
    }

    /**
     * Card types: 0 banner, 2 paired small ads, 3 strip ad, 4 subject list, 1 child navigation.
     * Each is added only when its data is present.
     */
    private void createFixCards(MailAllAds data, MailCategory category) {
        requestStep++;
        if (data != null) {
            // 轮播图广告
            if ((data.getyShopAdverstList() != null) && (data.getyShopAdverstList().size() > 0)) {
                MailCard bannerCard = new MailCard();
                bannerCard.setCardType(0);
                bannerCard.setData(data.getyShopAdverstList());
                // Inserted at index 0 so the banner stays first whatever is already in the list.
                fixCards.add(0, bannerCard);
            }
            // 单个活动广告位
            if ((data.getFirstAdverst() != null) || (data.getSecondAdverst() != null)) {
                MailAllAds.SmallAdvrts temp = new MailAllAds.SmallAdvrts();
                temp.setFirstAdverst(data.getFirstAdverst());
                temp.setSecondAdverst(data.getSecondAdverst());

                MailCard adCard = new MailCard();
                adCard.setCardType(2);
                adCard.setData(temp);
                fixCards.add(adCard);
            }
            // 长条形广告位
            if (data.getThreeAdverst() != null) {
                MailCard adCard = new MailCard();
                adCard.setCardType(3);
                adCard.setData(data.getThreeAdverst());
                fixCards.add(adCard);
            }
            // 专题广告列表
            if ((data.getSubjectVoList() != null) && (data.getSubjectVoList().size() > 0)) {
                MailCard topicCard = new MailCard();
                topicCard.setCardType(4);
                topicCard.setData(data.getSubjectVoList());
                fixCards.add(topicCard);
            }
        }

        // 子类列表
        if ((category != null) && (category.getChildren() != null) && (category.getChildren().size() > 0)) {
            MailCard cardNav = new MailCard();
            cardNav.setCardType(1);
            cardNav.setData(category.getChildren());
            fixCards.add(cardNav);
        }
    }

    /**
     * Appends one type-5 card per goods item. Callers clear goodsCards first, so the cards mirror
     * the goods list one to one.
     */
    private void createGoodsCards(List<MailGoods.GoodsPo> list) {
        requestStep++;

        // 商品信息
        for (MailGoods.GoodsPo po : list) {
            MailCard goodCard = new MailCard();
            goodCard.setCardType(5);
            goodCard.setData(po);

            goodsCards.add(goodCard);
        }
    }

    @Override
    public void onSuccess(int taskId, Object data) {
        // Any successful reply hides the empty view before the cards are rebuilt.
        refreshView.enableEmptyView(false);
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }

        if (taskId == BlkConstant.TYPE_OF_MAIL_AD_AND_TOPIC) {
            // On a fresh load the old fixed cards are dropped before createFixCards rebuilds them.
            if (!this.moreRequest)
                fixCards.clear();
            // 创建广告和子类卡片数据
            allAds = (MailAllAds) data;
            createFixCards(allAds, category);
        } else if (taskId == BlkConstant.TYPE_OF_MAIL_HOT_SALE_GOODS) {//主推商品
            MailGoods mailGoods = (MailGoods) data;
            if (!this.moreRequest) {
                goods.clear();
                // Clears the complete flag so pulling up can load pages again after a fresh load.
                refreshView.setLoadComplete(false);
            }

            // Cleared on every reply because createGoodsCards rebuilds from the full goods list;
            // without this the cards would repeat.
            goodsCards.clear();
            //不足一页时表示已全部加载
            if (mailGoods.getData() == null || mailGoods.getData().size() < pageSize) {
                refreshView.setLoadComplete(true);
            } else {
                refreshView.stopLoadMore(false);
            }

            if (mailGoods.getData() != null) {
                for (MailGoods.GoodsPo goods : mailGoods.getData()) {
                    this.goods.add(goods);
                }
            }
            // 创建商品卡片数据
            createGoodsCards(this.goods);
        }else if (taskId == BlkConstant.TYPE_OF_MAIL_GET_GOODS_BY_CATE) {//分类商品
            MailCateGoods cateGoods = (MailCateGoods) data;
            if (!this.moreRequest) {
                goods.clear();
                goodsCards.clear();
            }

            goodsCards.clear();
            // Unlike the hot-sale path, a full page here sets the complete flag back to false.
            if (cateGoods.getData() == null || cateGoods.getData().size() < pageSize) {
                refreshView.setLoadComplete(true);
            }else {
                refreshView.setLoadComplete(false);
            }

            if (cateGoods.getData() != null) {
                for (MailGoods.GoodsVo goodsVo : cateGoods.getData()) {
                    // Wraps each GoodsVo in a GoodsPo so both paths share the goods list and card
                    // type.
                    MailGoods.GoodsPo temp = new MailGoods.GoodsPo();
                    temp.setGoodsVo(goodsVo);

                    this.goods.add(temp);
                }
            }
            // 创建商品卡片数据
            createGoodsCards(this.goods);
        }

        // Main category, first load: the ads reply takes the count from -1 to 0 and the goods
        // reply takes it to 1, so cards show only after both arrive, in either order.
        if (requestStep > 0) {
            if ((fixCards.size() > 0) || (goodsCards.size() > 0)) {
                // The last argument tells the adapter whether this is a fresh load rather than an
                // appended page.
                cardsAdapter.updateCards(fixCards, goodsCards, !moreRequest);
            } else {
                refreshView.enableEmptyView(true);
            }

            EventBus.getDefault().post(new EventUpdateLoadingDlg(4100));
        }
    }

    /**
     * A failed request still counts as a step, so one failure does not stop the other reply from
     * being shown.
     */
    @Override
    public void onFail(int taskId, Object errorMsg) {
        //停止刷新操作
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        // Always ends any load-more in progress, even when the failed request was an ads request.
        refreshView.stopLoadMore(false);

        if (taskId == BlkConstant.TYPE_OF_MAIL_AD_AND_TOPIC) {
            this.requestStep++;
        } else if (taskId == BlkConstant.TYPE_OF_MAIL_HOT_SALE_GOODS) {
            this.requestStep++;
        } else if (taskId == BlkConstant.TYPE_OF_MAIL_GET_GOODS_BY_CATE) {
            this.requestStep++;
        }
        // Undoes the pre-increment from onLoadMore: if page 2 fails, page goes back to 1, so the
        // next load-more asks for page 2 again.
        if (this.moreRequest && (taskId == BlkConstant.TYPE_OF_MAIL_HOT_SALE_GOODS || taskId == BlkConstant.TYPE_OF_MAIL_GET_GOODS_BY_CATE)) this.page--;

        // Shows whatever cards exist so far.
        if (requestStep > 0) {
            cardsAdapter.updateCards(fixCards, goodsCards, !moreRequest);
            EventBus.getDefault().post(new EventUpdateLoadingDlg(4100));
        }

        // Checked separately, so the empty view can appear even before requestStep passes 0.
        if ((fixCards.size() == 0) && (goodsCards.size() == 0)) {
            refreshView.enableEmptyView(true);
        }
    }

    @Override
    public void onFail(int taskId, int code, Object errorMsg) {

    }

    @Override
    public void onRefresh(boolean isPullDown) {
        this.page = 1;
        this.moreRequest = false;

        if (category.getCatePkno().equalsIgnoreCase("0000")) {
            requestMail.requestAdAndTopic();
            requestMail.requestHotSales(this.page, this.pageSize);
        } else {
            requestMail.requestByCategory(category.getCatePkno(),this.page,this.pageSize);
        }

        EventBus.getDefault().post(new EventRefreshMessage(4101));
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        this.moreRequest = true;

        if (category.getCatePkno().equalsIgnoreCase("0000")) {
            this.requestMail.requestHotSales(++this.page,this.pageSize);
        } else {
            this.requestMail.requestByCategory(category.getCatePkno(),++this.page,this.pageSize);
        }
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
}
