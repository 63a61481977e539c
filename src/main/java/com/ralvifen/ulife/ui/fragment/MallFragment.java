/*
 * Runs the mall page: a tab pager of product categories, a cart count badge, the user's service
 * area and a dropdown that lists every category. onCreateView finds the views, lets initView set
 * up the pager, adapter, indicator and category window, registers on EventBus, then calls
 * initData. initData sends the category and cart requests, either at once or after an upgrade
 * prompt closes. Results return through onSuccess and onFail, which post loading events that
 * HandleDlgMessage counts. Address changes and refresh requests also arrive as EventBus events,
 * and the category window reports back through onDismiss and onSelected.
 */
package com.ralvifen.ulife.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvifen.common.checkVersion.ModuleUpdate;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.pagerindicator.view.indicator.IndicatorViewPager;
import com.ralvifen.common.pagerindicator.view.indicator.ScrollIndicatorView;
import com.ralvifen.common.pagerindicator.view.indicator.slidebar.ColorBar;
import com.ralvifen.common.pagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.MailAdapter;
import com.ralvifen.ulife.address.AddressManager;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.coupon.CouponManager;
import com.ralvifen.ulife.event.EventRefreshMessage;
import com.ralvifen.ulife.event.EventUpdateAddress;
import com.ralvifen.ulife.event.EventUpdateLoadingDlg;
import com.ralvifen.ulife.http.HttpRequestMall;
import com.ralvifen.ulife.model.MailCategory;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.AddrSelectActivity;
import com.ralvifen.ulife.ui.activity.MailSearchActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.activity.SettingActivity;
import com.ralvifen.ulife.ui.dialog.RalvifenLoading;
import com.ralvifen.ulife.ui.dialog.MyConfirmDialog;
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
 * 优商圈主界面
 */

public class MallFragment extends BaseFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, HttpResultCallBack, MailCategoryWindow.MailCategoryListener {
    TextView textGoodsNum, titleView;
    ImageView ivSearchBtn;
    ImageView imgCard;
    RelativeLayout btnCard;
    ScrollIndicatorView mailIndicator;
    ViewPager mailViewPager;
    TextView serviceArea;
    AppBarLayout barLayout;
    View categoryLayout;
    MailAdapter mailAdapter;
    ImageView arrowBtn;
    TextView tvAllCate;
    View moreBtn;

    private MailCategoryWindow categoryWindow;
    private Animation upAnim, downAnim;
    /**
     * Latest AppBarLayout offset, stored by onOffsetChanged and passed to the category window when
     * it opens, so the dropdown follows how far the bar has scrolled.
     */
    private int verticalOffset;

    private IndicatorViewPager indicatorViewPager;
    private HttpRequestMall requestMall;
    /**
     * Pager tabs in page order. After a load, index 0 holds the local "推荐" entry, so pager
     * positions and window positions index this list directly.
     */
    private List<MailCategory> categories;
    private RalvifenLoading mLoadingDialog;
    /**
     * Counts outstanding 4099 "show loading" events against 4100 "done" events. It starts at 0,
     * so the first 4099 brings it to 1. The dialog closes once the count is below 1 on a 4100. For
     * example, two 4099 events give 2, and the dialog closes only after the second 4100.
     */
    private int dlgDisplayCount = 0;
    /**
     * Makes the coupon behavior report in HandleDlgMessage run at most once for each fragment
     * instance, on the first close of the loading dialog.
     */
    private boolean isQueryCoupon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "优商圈";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mail, container, false);
        titleView = view.findViewById(R.id.text_title);
        serviceArea = view.findViewById(R.id.tv_srv_area);
        imgCard = view.findViewById(R.id.img_card);
        ivSearchBtn = view.findViewById(R.id.iv_search_btn);
        textGoodsNum = view.findViewById(R.id.text_goods_num);
        btnCard = view.findViewById(R.id.btn_card);
        mailIndicator = view.findViewById(R.id.mail_indicator);
        mailViewPager = view.findViewById(R.id.mail_viewPager);
        moreBtn = view.findViewById(R.id.mail_more_btn);
        categoryLayout = view.findViewById(R.id.rl_type_layout);
        tvAllCate = view.findViewById(R.id.tv_all_type);
        arrowBtn = view.findViewById(R.id.mail_arrow_btn);
        barLayout = view.findViewById(R.id.browser_toolbar_layout);
        // The capacity is only an initial size. onSuccess clears and refills this same list, and
        // the adapter and window receive this same reference.
        categories = new ArrayList<>(10);

        initView(view);
        // Registered with each new view, before initData, as onDestroyView unregisters.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        serviceArea.setOnClickListener(this);
        ivSearchBtn.setOnClickListener(this);
        imgCard.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        barLayout.addOnOffsetChangedListener(this);

        mLoadingDialog = new RalvifenLoading(getActivity());

        if (AddressManager.getInst().getAddressInfo() != null) {
            serviceArea.setText(AddressManager.getInst().getAddressInfo().getShortDesc());
        }

        // Tab titles change color and size as the selection moves, and a colored bar 3 sp tall
        // (converted to pixels) marks the current tab.
        mailIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(0xff44a4f8, 0xff4a4a4a).setSize(15.400001f, 14));
        mailIndicator.setScrollBar(new ColorBar(getContext(), 0xff44a4f8, XUtil.sp2px(getContext(), 3)));

        mailAdapter = new MailAdapter(getContext());
        // ViewPager treats any limit below 1 as 1, so one page on each side of the current page is
        // still kept.
        mailViewPager.setOffscreenPageLimit(0);
        indicatorViewPager = new IndicatorViewPager(mailIndicator, mailViewPager);
        indicatorViewPager.setAdapter(mailAdapter);

        // Passing this fragment as the listener routes the window's dismiss and item picks to
        // onDismiss and onSelected.
        categoryWindow = new MailCategoryWindow(getActivity(), this);
        upAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_arrow_up);
        downAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_arrow_down);
    }

    @Override
    public void initData() {
        requestMall = new HttpRequestMall(getContext(), this);

        // When the module needs a newer app version, a prompt appears first. Both buttons still
        // send the category and cart requests, and confirm also opens SettingActivity. This path
        // posts no 4099, so the loading dialog does not appear.
        if (ModuleUpdate.updateVersion(getContext(), "mallIndexPage")) {
            MyConfirmDialog dialog = new MyConfirmDialog(ActivityUiManager.getInstance().currentActivity(),
                    (view, args) -> {
                        if (view.getId() == R.id.confirm) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), SettingActivity.class);
                            startActivity(intent);
                        }
                        requestMall.requestTopCategory();
                        requestMall.requestShopcart();
                    });
            dialog.showDialog();
            dialog.changeStatus("升级提示", "使用该功能需要更新APP到最新版本", "确定", "取消");
        }
        else {
            requestMall.requestTopCategory();
            requestMall.requestShopcart();

            // Opens the loading dialog. The matching 4100 comes from the category response in
            // onSuccess, or from onFail.
            EventBus.getDefault().post(new EventUpdateLoadingDlg(4099));
        }
    }

    @Override
    public void onClick(View v) {
        //我的地址
        if (v.getId() == R.id.tv_srv_area) {
            startActivity(new Intent(getContext(), AddrSelectActivity.class));
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_ADDRESS);
        }
        //进入购物车
        else if (v.getId() == R.id.img_card) {
            Intent intent = new Intent(getContext(), ServiceActivity.class);
            // The cart is a web page opened in ServiceActivity, and the app's parameters from
            // XUtil are appended to its query string.
            intent.putExtra("target", "https://app.example/mall/index.html#carts?" + XUtil.getAppendWebUrlParams(getContext()));
            startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_TITLE_SHOPCART);
        }
        //搜索
        else if (v.getId() == R.id.iv_search_btn) {
            startActivity(new Intent(getContext(), MailSearchActivity.class));
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_SEARCH_CLICK);
        }
        //查看所有类别
        else if (v.getId() == R.id.mail_more_btn) {
            displayAllCategory();
        }
    }

    /**
     * Undoes the header change made by displayAllCategory. It runs when the window is dismissed or
     * an item is picked.
     */
    private void hiderAllCategory() {
        tvAllCate.setVisibility(View.GONE);
        mailIndicator.setVisibility(View.VISIBLE);
        arrowBtn.startAnimation(downAnim);
    }

    private void displayAllCategory() {
        // The current page index goes to the window along with the list, so the window can mark
        // the tab that is open.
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

        if (!hidden) {
            // Refreshes the cart badge each time the fragment is shown again after being hidden,
            // because onResume does not run on that change.
            requestMall.requestShopcart();
            CouponManager.getInst().reportBehavior(getActivity(), "OPEN_YSHOPING_INDEX", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cart badge on every resume, for example after returning from the cart
        // page.
        requestMall.requestShopcart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleUIMessage(EventUpdateAddress msg) {
        if (AddressManager.getInst().getAddressInfo() != null) {
            serviceArea.setText(AddressManager.getInst().getAddressInfo().getShortDesc());
            mailAdapter.updatePresent();
            return;
        }

        serviceArea.setText("请设置地区");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleDlgMessage(EventUpdateLoadingDlg msg) {
        if (msg.getMsgType() == 4099) {
            dlgDisplayCount++;

            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
        else if (msg.getMsgType() == 4100) {
            // 4100 also arrives from onFail for any request type, and from paths that posted no
            // 4099. The count can therefore drop below 0, and the dialog is closed only if it is
            // showing.
            dlgDisplayCount--;

            if (mLoadingDialog.isShowing() && dlgDisplayCount < 1) {
                mLoadingDialog.close();

                // The coupon behavior report runs here only on the first close. Later opens of the
                // page send it from onHiddenChanged.
                if (!isQueryCoupon) {
                    isQueryCoupon = true;
                    CouponManager.getInst().reportBehavior(getActivity(), "OPEN_YSHOPING_INDEX", null);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleRefreshMessage(EventRefreshMessage msg) {
        // Only reloads when no server categories are held, such as after an empty or failed first load.
        if (categories == null || categories.size() <= 1) {
            requestMall.requestTopCategory();
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        //返回商品分类数据
        if (type == BlkConstant.TYPE_OF_MAIL_TOP_CATEGORY) {
            // Balances the 4099 posted by initData, and is posted before the list is rebuilt.
            EventBus.getDefault().post(new EventUpdateLoadingDlg(4100));
            categories.clear();
            MailCategory category = new MailCategory();
            category.setCateName("推荐");
            category.setCatePkno("0000");
            // The local "推荐" entry always comes first, ahead of the server categories. This is why
            // onSelected skips position 0 in reports.
            categories.add(0, category);
            categories.addAll((List<MailCategory>) jsonObject);
            mailAdapter.updateCategory(categories);

            // Counts the local entry. Five server categories give 6 and show the more button,
            // while four give 5 and hide it.
            if (categories.size() > 5) {
                moreBtn.setVisibility(View.VISIBLE);
            }
            else {
                moreBtn.setVisibility(View.GONE);
            }
        }
        //查询购物车订单数量信息
        else if (type == BlkConstant.TYPE_OF_MAIL_GET_SHOPCART_RESULT) {
            // The response is cast straight to Integer. The badge is made visible for any count, 0
            // included, and is never hidden here.
            int all = (Integer) jsonObject;
            textGoodsNum.setText(String.valueOf(all));
            textGoodsNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Handles failures of any request type, including the cart count. The local "推荐" tab is
        // put first when the list is empty so the pager still has a page.
        EventBus.getDefault().post(new EventUpdateLoadingDlg(4100));
        MailCategory category = new MailCategory();
        category.setCateName("推荐");
        category.setCatePkno("0000");
        // When categories already came from an earlier load, they are kept as they are and handed
        // to the adapter again.
        if (categories.isEmpty()) {
            categories.add(0, category);
        }
        mailAdapter.updateCategory(categories);
    }

    @Override
    public void onDismiss() {
        hiderAllCategory();
    }

    @Override
    public void onSelected(int position) {
        hiderAllCategory();
        // Moves the pager only when the pick differs from the current page, with a smooth scroll.
        if (indicatorViewPager.getCurrentItem() != position) {
            indicatorViewPager.setCurrentItem(position, true);
        }

        // Position 0 is the local "推荐" entry and is not reported. The upper bound keeps get()
        // inside the list.
        if (position > 0 && position < categories.size()) {
            Map<String, String> param = new HashMap<>(4);
            param.put("oneclassify", categories.get(position).getCateName());
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_CATE_SELECT, param);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }
}
