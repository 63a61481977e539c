/*
 * Hosts a shopping screen: a pager of category pages under a scrolling tab indicator, plus an
 * address label, a search button, a cart count and a drop-down window listing every category. On
 * view creation it binds views, registers for EventBus events, wires listeners and starts two
 * requests through HttpRequestMail. Replies to those requests come back to onSuccess or onFail,
 * keyed by request id. Loading-dialog visibility is driven by a counter updated from
 * EventUpdateLoadingDlg events, which this class both posts and receives. The category list is
 * shared by the adapter, the drop-down window and selection reporting, with a fixed recommend
 * entry kept at index 0.
 */
package com.ralvifen.ulife.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.pagerindicator.view.indicator.IndicatorViewPager;
import com.ralvifen.common.pagerindicator.view.indicator.ScrollIndicatorView;
import com.ralvifen.common.pagerindicator.view.indicator.slidebar.ColorBar;
import com.ralvifen.common.pagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.MailAdapter;
import com.ralvifen.ulife.address.AddressManager;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.coupon.CouponManager;
import com.ralvifen.ulife.event.EventRefreshMessage;
import com.ralvifen.ulife.event.EventUpdateAddress;
import com.ralvifen.ulife.event.EventUpdateLoadingDlg;
import com.ralvifen.ulife.http.HttpRequestMail;
import com.ralvifen.ulife.model.MailCategory;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.AddrSelectActivity;
import com.ralvifen.ulife.ui.activity.MailSearchActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.MailGuideDialog;
import com.ralvifen.ulife.ui.popwindow.MailCategoryWindow;
import com.ralvifen.ulife.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 优商圈页面
 */
public class MailFragment extends BaseFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener,
        HttpResultCallBack, MailCategoryWindow.MailCategoryListener {

    TextView titleView;

    TextView serviceArea;

    ImageView imgCard;

    ImageView ivSearchBtn;

    TextView textGoodsNum;

    RelativeLayout btnCard;

    ScrollIndicatorView mailIndicator;

    ViewPager mailViewPager;

    View moreBtn;

    View categoryLayout;

    TextView tvAllCate;

    ImageView arrowBtn;

    AppBarLayout barLayout;

    /**
     * 分类页适配器
     */
    private MailAdapter mailAdapter;

    /**
     * 页卡标尺
     */
    private IndicatorViewPager indicatorViewPager;

    /**
     * Set when the loading dialog first closes, so the coupon behavior report on that path is sent
     * at most once per fragment instance.
     */
    private boolean isQueryCoupon;

    /**
     * 分类
     */
    private List<MailCategory> categories;

    private HttpRequestMail requestMail;

    /**
     * 加载提示框
     */
    private LoadingDialog mLoadingDialog;

    /**
     * 用户指引弹框
     */
    private MailGuideDialog mGuideDialog;

    /**
     * Counts outstanding loading requests, starting at -1. The first show event brings it to 0,
     * and one hide event brings it to -1, which is below 1 and closes the dialog.
     */
    private int dlgDisplayCount = -1;

    /**
     * Last offset reported by the app bar, handed to the category window when it drops down.
     */
    private int verticalOffset;

    private Animation upAnim;
    private Animation downAnim;

    private MailCategoryWindow categoryWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "优商圈";
    }

    /**
     * Builds the view in a fixed order: fields must be bound before initView touches them, and the
     * category list must exist before initData starts the requests whose replies fill it. The list
     * is recreated with each new view, which drops categories loaded for an earlier view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mail, container, false);
        ButterKnife.bind(this, rootView);
        categories = new ArrayList<MailCategory>(10);
        // Registered with each new view, before initData, so events posted from initData are
        // already delivered.
        EventBus.getDefault().register(this);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        serviceArea.setOnClickListener(this);
        ivSearchBtn.setOnClickListener(this);
        imgCard.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        barLayout.addOnOffsetChangedListener(this);
        mGuideDialog = new MailGuideDialog(getActivity());
        mLoadingDialog = new LoadingDialog(getActivity(), "正在加载...", true);
        // With no saved address the guide dialog is shown. While the guide is showing,
        // HandleDlgMessage does not open the loading dialog.
        if (AddressManager.getInst().getAddressInfo() != null) {
            serviceArea.setText(AddressManager.getInst().getAddressInfo().getShortDesc());
        }
        if (AddressManager.getInst().getAddressInfo() == null) {
            mGuideDialog.show();
        }
        mailIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFF44A4F8, 0xFF4A4A4A)
                .setSize(15.400001f, 14));
        mailIndicator.setScrollBar(new ColorBar(getContext(), 0xFF44A4F8, XUtil.sp2px(getContext(), 3)));

        mailAdapter = new MailAdapter(getContext());

        // Keeps up to five pages on each side of the current one alive, so switching among nearby
        // categories does not rebuild them.
        mailViewPager.setOffscreenPageLimit(5);
        indicatorViewPager = new IndicatorViewPager(mailIndicator, mailViewPager);
        indicatorViewPager.setAdapter(mailAdapter);

        categoryWindow = new MailCategoryWindow(getActivity(), this);

        upAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_arrow_up);
        downAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_arrow_down);
    }

    @Override
    public void initData() {
        requestMail = new HttpRequestMail(getContext(), this);
        requestMail.requestTopCategory();
        requestMail.requestShopcart();
        // One show event covers the top-category request; its reply in onSuccess or onFail posts a
        // hide event.
        EventBus.getDefault().post(new EventUpdateLoadingDlg(4099));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_srv_area:
                startActivity(new Intent(getContext(), AddrSelectActivity.class));

                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_ADDRESS);
                break;

            case R.id.iv_search_btn:
                startActivity(new Intent(getContext(), MailSearchActivity.class));

                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_SEARCH_CLICK);
                break;

            case R.id.img_card:
                // 打开购物车页面
                Intent intent = new Intent(getContext(), ServiceActivity.class);
                // The cart is a web page opened inside ServiceActivity, with the app's own URL
                // parameters appended to a fixed address.
                intent.putExtra("target", "https://app.example/mall/index.html#carts?" +
                        XUtil.getAppendWebUrlParams(getContext()));
                startActivity(intent);

                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_TITLE_SHOPCART);
                break;

            case R.id.mail_more_btn:
                displayAllCategory();
                break;
        }
    }

    /**
     * Restores the tab strip and turns the arrow back. It runs both when the window is dismissed
     * and when a category is picked.
     */
    private void hiderAllCategory() {
        tvAllCate.setVisibility(View.GONE);
        mailIndicator.setVisibility(View.VISIBLE);
        arrowBtn.startAnimation(downAnim);
    }

    private void displayAllCategory() {
        // The window receives the shared list and the pager's current index each time it opens, so
        // categories loaded since the last opening are included.
        categoryWindow.setCategory(categories, indicatorViewPager.getCurrentItem());
        categoryWindow.showAsDropDown(categoryLayout, verticalOffset);
        mailIndicator.setVisibility(View.GONE);
        tvAllCate.setVisibility(View.VISIBLE);
        arrowBtn.startAnimation(upAnim);

        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_CATE_EXPAND);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the cart count is refreshed and the
        // page-open behavior is reported.
        if (!hidden) {
            requestMail.requestShopcart();
            CouponManager.getInst().reportBehavior(getActivity(), "OPEN_YSHOPING_INDEX", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also refreshes the count on resume, so returning from the cart page updates the number
        // shown.
        requestMail.requestShopcart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Balances the register in onCreateView, so a recreated view does not register the same
        // subscriber twice, which EventBus rejects.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread after an address change. A set address updates the label, closes the
     * guide and calls updatePresent on the adapter. A cleared address restores the prompt text and
     * shows the guide again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleUIMessage(EventUpdateAddress msg) {
        if (AddressManager.getInst().getAddressInfo() != null) {
            serviceArea.setText(AddressManager.getInst().getAddressInfo().getShortDesc());
            mGuideDialog.dismiss();
            mailAdapter.updatePresent();
        } else {
            serviceArea.setText("请设置地区");
            mGuideDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleDlgMessage(EventUpdateLoadingDlg msg) {
        if (msg.getMsgType() == 4099) {
            dlgDisplayCount++;
            // The loading dialog is not stacked over the guide, but the counter still rises so
            // later hide events stay balanced.
            if (!mLoadingDialog.isShowing() && !mGuideDialog.isShowing()) {
                mLoadingDialog.showDialog();
            }
        } else if (msg.getMsgType() == 4100) {
            dlgDisplayCount--;
            // Closes only once the count falls below 1. If the dialog was never shown, the coupon
            // report on this path is skipped as well.
            if (mLoadingDialog.isShowing() && dlgDisplayCount < 1) {
                mLoadingDialog.closeDialog();
                if (!isQueryCoupon) {
                    isQueryCoupon = true;
                    CouponManager.getInst().reportBehavior(getActivity(), "OPEN_YSHOPING_INDEX", null);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleRefreshMessage(EventRefreshMessage msg) {
        // Refetches top categories only while none are loaded, so refresh events leave a populated
        // pager alone.
        if (categories == null || categories.size() == 0) {
            requestMail.requestTopCategory();
        }
    }

    @Override
    public void onSuccess(int id, Object object) {
        if (id == BlkConstant.TYPE_OF_MAIL_TOP_CATEGORY) {       // 查询顶级分类列表
            // Balances the show event posted by initData.
            EventBus.getDefault().post(new EventUpdateLoadingDlg(4100));
            // Clearing first keeps repeated replies from duplicating entries. The recommend entry
            // then goes ahead of the server list at index 0.
            categories.clear();
            MailCategory recommend = new MailCategory();
            recommend.setCateName("推荐");
            recommend.setCatePkno("0000");
            categories.add(0, recommend);
            // The reply object for this id must be a list of MailCategory.
            categories.addAll((List<MailCategory>) object);
            mailAdapter.updateCategory(categories);
            // A reply can arrive after onDestroyView has unbound the fields. In that case the list
            // and adapter are still updated, but the views are left alone.
            if (moreBtn == null) {
                return;
            }
            // Example: five server categories plus recommend make six entries, so the more button
            // shows; four make five, and it hides.
            if (categories.size() > 5) {        // 加载顶级分类后显示分类列表更多选项
                moreBtn.setVisibility(View.VISIBLE);
            } else {
                moreBtn.setVisibility(View.GONE);
            }
        } else if (id == BlkConstant.TYPE_OF_MAIL_GET_SHOPCART_RESULT) {     // 获取购物车商品数
            // Shopcart replies carry the item count as an Integer. The null check that follows
            // covers replies arriving after unbinding.
            int num = (Integer) object;
            if (textGoodsNum == null) {
                return;
            }
            textGoodsNum.setText(String.valueOf(num));
            textGoodsNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFail(int id, Object object) {
        // Every failure posts a hide event, whichever request failed.
        EventBus.getDefault().post(new EventUpdateLoadingDlg(4100));
        // 仅在没有分类时补充"推荐"分类
        if (categories.isEmpty()) {
            MailCategory recommend = new MailCategory();
            recommend.setCateName("推荐");
            recommend.setCatePkno("0000");
            categories.add(0, recommend);
        }
        // The adapter is refreshed even on failure, so the pager has at least the recommend page.
        mailAdapter.updateCategory(categories);
    }

    @Override
    public void onDismiss() {
        hiderAllCategory();
    }

    @Override
    public void onSelected(int position) {
        hiderAllCategory();
        // Skips setCurrentItem when the picked tab is already current.
        if (indicatorViewPager.getCurrentItem() != position) {
            indicatorViewPager.setCurrentItem(position, true);
        }
        // Index 0, the recommend entry, is not reported, and out-of-range positions are ignored.
        if (position > 0 && position < categories.size()) {
            Map<String, String> map = new HashMap<>(4);
            map.put("oneclassify", categories.get(position).getCateName());
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_CATE_SELECT, map);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }
}
