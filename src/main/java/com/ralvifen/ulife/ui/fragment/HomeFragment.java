/*
 * Drives the home screen: a pull-to-refresh list with a banner carousel header, function cards and
 * paged message cards, plus a title showing the bound community and an unread notice badge.
 * Lifecycle callbacks, user refresh and load-more send requests through the HttpRequest helpers,
 * and responses are handled in onSuccess and onFail, which branch on the request type. Those
 * handlers update fields and views and share state through SharePreferenceUtil caches,
 * BindCommunityManager's current area and the static AppApplication.noticeCount. Door-access SDK
 * setup proceeds only once both the stored door-type data and the bound community are present. A
 * license check may show an agreement dialog whose answer either confirms the license or logs the
 * user out.
 */
package com.ralvifen.ulife.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.andview.refreshview.RalvifenRefreshViewFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.ralvifen.common.checkVersion.CheckVersionService;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.home.BannerCard;
import com.ralvifen.ulife.home.HomeAdapter;
import com.ralvifen.ulife.http.HttpLicenseRequest;
import com.ralvifen.ulife.http.HttpRequestDoorType;
import com.ralvifen.ulife.http.HttpRequestHome;
import com.ralvifen.ulife.http.HttpRequestPropertyService;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.FunctionCardInfo;
import com.ralvifen.ulife.model.HomeAdvertInfo;
import com.ralvifen.ulife.model.HomeCard;
import com.ralvifen.ulife.model.LicenseInfo;
import com.ralvifen.ulife.model.MessageInfo;
import com.ralvifen.ulife.model.NoticeCount;
import com.ralvifen.ulife.model.User;
import com.ralvifen.ulife.model.ZeroKeyInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.BindHouseActivity;
import com.ralvifen.ulife.ui.activity.MessageActivity;
import com.ralvifen.ulife.ui.activity.WelfareActivity;
import com.ralvifen.ulife.ui.dialog.AgreementDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MainEmptyView;
import com.talleno.talkback.visualintercom.VisualIntercomProxy;
import com.oecommunity.accesscontrol.DeviceProxy;
import com.oecommunity.core.TalleNoSDK;
import com.oecommunity.core.callback.RequestCallback;
import com.oecommunity.core.callback.Result;
import com.ralvifen.ulife.constant.BlkConstant;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, XRefreshView.XRefreshViewListener {

    RecyclerView recyclerView;
    private HttpRequestHome httpRequestHome;
    private HttpRequestPropertyService httpRequestPropertyService;
    private View rootView;
    /**
     * Message-card page number, starting at 1; onRefresh resets it to 1 and onLoadMore increments
     * it before requesting.
     */
    private int page = 1;
    /**
     * Page size sent with each message-card request; a response with fewer cards than this marks
     * the list as fully loaded.
     */
    private final int pageSize = 10;
    /**
     * True while a load-more request is pending, so the message-card response appends to listItems
     * instead of replacing it.
     */
    private boolean moreRequest = false;
    /**
     * Accumulated message cards across all loaded pages; handed to the adapter together with the
     * advert and function-card lists.
     */
    private List<HomeCard.CardItem> listItems = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private List<MessageInfo> listMessage = new ArrayList<>();
    private List<HomeAdvertInfo> homeAdvertList = new ArrayList<>();
    private List<FunctionCardInfo> functionCardInfoList = new ArrayList<>();
    TextView titleName;
    RelativeLayout rightRl;
    LinearLayout homeDown;
    TextView txtCount;
    private CheckVersionService checkVersionService;
    private LinearLayoutManager layoutManager;
    /**
     * Tracks whether the sign button has been slid out, so each scroll event triggers an animation
     * only on a state change rather than on every pixel scrolled.
     */
    private boolean isHidden = false;
    private Animation inAnim;
    private Animation outAnim;
    BannerCard bannerCard = new BannerCard();
    TextView signBtn;
    // 此处添加零壹云门禁代码
    private TalleNoSDK mTallenoSDK = null;
    private DeviceProxy mDeviceProxy = null;
    private HttpRequestDoorType requestDoorType;
    private HttpLicenseRequest httpLicenseRequest;
    XRefreshView xRefreshView;
    private AgreementDialog agreementDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK singletons and request helpers are created here, before any view exists, because
        // checkLicence and the version check below already send requests.
        mDeviceProxy = DeviceProxy.getInstance(getContext());
        mTallenoSDK = TalleNoSDK.getInstance(getContext());
        httpLicenseRequest = new HttpLicenseRequest(getContext(), this);
        requestDoorType = new HttpRequestDoorType(getContext(), this);
        httpRequestHome = new HttpRequestHome(getActivity(), this);
        httpRequestPropertyService = new HttpRequestPropertyService(getContext(), this);
        // The version checker gets the activity and a null third argument; it runs once per
        // fragment creation, not on resume.
        checkVersionService = new CheckVersionService("https://appserver.example/app/AppLogin/getAppVersion.do", getActivity(), null);
        checkLicence();
        checkVersionService.checkVersion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        titleName = rootView.findViewById(R.id.name);
        rightRl = rootView.findViewById(R.id.right_rl);
        txtCount = rootView.findViewById(R.id.txt_count);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        xRefreshView = rootView.findViewById(R.id.xRefreshView);
        signBtn = rootView.findViewById(R.id.sign_btn);
        homeDown = rootView.findViewById(R.id.home_down);
        initView(rootView);
        return rootView;
    }

    @Override
    public void initView(View view) {
        homeDown.setOnClickListener(this);
        rightRl.setOnClickListener(this);
        signBtn.setOnClickListener(this);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        // Keeps the refresh header visible for 1500 ms after a refresh completes.
        xRefreshView.setPinnedTime(1500);
        xRefreshView.setXRefreshViewListener(this);
        xRefreshView.setMoveForHorizontal(true);
        // Load-more is manual: the user must pull up and release, matching enableReleaseToLoadMore
        // below.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setHideFooterWhenComplete(false);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        // Once setLoadComplete(true) is set by a short page, pulling up no longer triggers
        // onLoadMore until a refresh resets it.
        xRefreshView.enablePullUpWhenLoadCompleted(false);
        homeAdapter = new HomeAdapter(getContext());
        //--开始--设置xrefresh加载更多样式
        RalvifenRefreshViewFooter customHeader = new RalvifenRefreshViewFooter(getContext());
        homeAdapter.setCustomLoadMoreView(customHeader);
        //--结束--

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(homeAdapter);
        recyclerView.setHasFixedSize(true);
        xRefreshView.setEmptyView(new MainEmptyView(getContext(), R.mipmap.ic_empty_content, R.string.empty_no_goods, -1));
        // The banner is installed as the adapter header; it is first filled with the still-empty
        // advert list and refilled when the advert response arrives.
        homeAdapter.setHeaderView(bannerCard.initView(recyclerView), recyclerView);
        bannerCard.initData(homeAdvertList);
        inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.sign_slide_in_right);
        outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.sign_slide_out_right);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Position 0 is the banner header, so the sign button is shown only while the
                // banner is at least partly on screen.
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position == 0 && isHidden) {
                    isHidden = false;
                    // The listener is attached after starting the animation; its onAnimationStart
                    // makes the button visible and resumes the banner carousel.
                    signBtn.startAnimation(inAnim);
                    inAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            signBtn.setVisibility(View.VISIBLE);
                            bannerCard.start();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else if (position > 0 && !isHidden) {
                    isHidden = true;
                    signBtn.startAnimation(outAnim);
                    // On the slide-out, the button is hidden and the carousel paused only when the
                    // animation ends, so the button stays visible while it slides away.
                    outAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            signBtn.setVisibility(View.GONE);
                            bannerCard.stop();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        });
        // Loads the function-card config cached by the earlier config response, so cards appear
        // before the network answers; an empty cache leaves the list empty.
        String conf = SharePreferenceUtil.getInstance().get("home_app_config", "").toString();
        if (!CheckParamsUtils.checkStringIsNull(conf)) {
            functionCardInfoList = JSON.parseArray(conf, FunctionCardInfo.class);
        }
        // Initial data requests; responses arrive later in onSuccess, and the adapter update below
        // uses whatever lists are already present.
        getBindArea();
        getHomeAdvertList();
        getMainFunConfig();
        getMsgCard();
        requestDoorType.getDoorType();
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_SHOW_HOME);//打开主页
        homeAdapter.updateHome(homeAdvertList, functionCardInfoList, listItems);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the carousel while the fragment is not in the foreground; onResume and
        // onHiddenChanged restart it.
        bannerCard.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the bound community and message cards on every resume, since another screen
        // may have changed the binding.
        getBindArea();
        if (UserInfo.getInstance().getUser() != null) {
            httpRequestPropertyService.getPropertyNotice(UserInfo.getInstance().getUser().getMembersPkno());
        }
        bannerCard.start();
        getMsgCard();
        checkLicence();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // Stops the carousel and clears the shared lists; rootView is dropped so the inflated
        // hierarchy is no longer referenced from here.
        bannerCard.stop();
        if (rootView != null) {
            rootView = null;
        }
        if (homeAdvertList != null) {
            homeAdvertList.clear();
        }
        if (listMessage != null) {
            listMessage.clear();
        }
        if (functionCardInfoList != null) {
            functionCardInfoList.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (UserInfo.getInstance().getUser() != null) {
                httpRequestPropertyService.getPropertyNotice(UserInfo.getInstance().getUser().getMembersPkno());
            }
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_SHOW_HOME);//打开主页
            getMainFunConfig();
            getHomeAdvertList();
            getMsgCard();
            bannerCard.start();
            checkLicence();
        } else {
            bannerCard.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used by toBindArea, so returning from the bind-house screen
        // reloads config and adverts whatever the result code.
        if (requestCode == 1001) {
            getMainFunConfig();
            getHomeAdvertList();
        }
    }

    public void refresh() {
        // Starts the pull-down refresh from code, as if the user had pulled the list.
        xRefreshView.startRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_down:
                // The bind screen opens only if XUtil.checkUserIsLogin approves the current user.
                if (XUtil.checkUserIsLogin(getActivity())) {
                    toBindArea();
                }
                break;
            case R.id.right_rl:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MESSAGE_CENTER);//消息
                break;
            case R.id.sign_btn:
                Intent intent = new Intent();
                intent.setClass(getActivity(), WelfareActivity.class);
                startActivity(intent);
                //激活主页签到打开
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_SIGN_SHORTCUT);
                break;
        }
    }

    public void getHomeAdvertList() {
        // Adverts are fetched by the fixed position key "INDEX_ADS"; the response is handled in
        // the advert branch of onSuccess.
        httpRequestHome.getAdvertList("INDEX_ADS");
    }

    public void checkLicence() {
        // Checks the license only for a logged-in user who has a non-empty unified customer id;
        // otherwise nothing is sent.
        if (UserInfo.getInstance().getUser() != null) {
            if (!TextUtils.isEmpty(UserInfo.getInstance().getUser().getUnifiedCustomerId())) {
                httpLicenseRequest.check();
            }
        }
    }

    public void getMainFunConfig() {
        // Requests the function-card config under the key "INDEX_FC21"; its response is the 2011
        // branch of onSuccess.
        httpRequestHome.getCardConfig("INDEX_FC21");
    }

    public void getMsgCard() {
        if (UserInfo.getInstance().getUser() != null) {
            // Uses the current page and pageSize, so the same call serves both refresh (page 1)
            // and load-more (page n).
            httpRequestHome.getHomeMsgCard(UserInfo.getInstance().getUser().getMembersPkno(), page, pageSize);
        }
    }


    private void toBindArea() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), BindHouseActivity.class);
        // Request code 1001 is matched in onActivityResult.
        startActivityForResult(intent, 1001);
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_HOUSE_INFO);//绑定
    }

    /**
     * 获取当前绑定
     */
    private void getBindArea() {
        if (UserInfo.getInstance().getUser() != null) {
            httpRequestHome.getBindAreaCurrent();
        }
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // A full refresh resets paging and clears cards before the new first page arrives, so a
        // load-more result cannot mix with refreshed data.
        page = 1;
        listItems.clear();
        moreRequest = false;
        getMainFunConfig();
        getHomeAdvertList();
        getMsgCard();
        getBindArea();
        checkLicence();
        requestDoorType.getDoorType();
        // Unlike onResume, this sends the notice request even with no user, passing an empty
        // member id.
        httpRequestPropertyService.getPropertyNotice(UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance().getUser().getMembersPkno());//物业提示
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // The page is advanced before the request, so the response is treated as an append via
        // moreRequest.
        moreRequest = true;
        page++;
        getMsgCard();
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onRelease(float direction) {

    }


    @Override
    public void onFail(int reqType, Object erroMsg) {
        // The error object is cast to String for the toast; a non-String message throws
        // ClassCastException, which is caught and only printed.
        try {
            Toaster.showLong(getContext(), (String) erroMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For request type 5 or a failed bind-area request, the title falls back to the community
        // name cached by a previous successful bind-area response, else to the generic bind-area
        // text.
        if (reqType == 5 || reqType == BlkConstant.TYPE_OF_GET_BIND_AREA_CURRENT) {
            String bindAreaStr = (String) SharePreferenceUtil.getInstance().get("__current_bind_area__", "");
            BindCurrentArea bindCurrentArea = null;
            if (!TextUtils.isEmpty(bindAreaStr)) {
                bindCurrentArea = JSON.parseObject(bindAreaStr, BindCurrentArea.class);
            }
            if (bindCurrentArea == null || TextUtils.isEmpty(bindCurrentArea.getCommunityName())) {
                titleName.setText(getResources().getString(R.string.bind_area));
            } else {
                titleName.setText(bindCurrentArea.getCommunityName());
            }
        } else if (reqType == BlkConstant.TYPE_OF_GET_HOME_MSG_CARD) {
            // A failed message-card request ends any running refresh and finishes load-more with
            // false.
            if (xRefreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
                xRefreshView.stopRefresh();
            }
            xRefreshView.stopLoadMore(false);
        }
    }

    @Override
    public void onSuccess(int reqType, Object result) {
        // Runs for every successful response of any type, so the first answer to arrive ends the
        // refresh spinner even though other requests from the same refresh may still be pending.
        xRefreshView.enableEmptyView(false);
        if (xRefreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            xRefreshView.stopRefresh();
        }
        if (reqType == BlkConstant.TYPE_OF_DOOR_TYPE) {
            // 此处添加零壹云门禁代码
            ZeroKeyInfo zeroKeyInfo = (ZeroKeyInfo) result;
            // The door info is stored in preferences because initZeroOneSdk reads it back from
            // there rather than from this result.
            SharePreferenceUtil.getInstance().setObject("door_type", zeroKeyInfo);
            initZeroOneSdk();

        } else if (reqType == BlkConstant.TYPE_OF_GET_BIND_AREA_CURRENT) {
            //当前社区
            if (result == null) {
                SharePreferenceUtil.getInstance().remove("__current_bind_area__");
                titleName.setText(getResources().getString(R.string.bind_area));
                BindCommunityManager.getInstance().setBindCurrentArea(null);
            } else {
                BindCurrentArea bindCurrentArea = (BindCurrentArea) result;
                BindCommunityManager.getInstance().setBindCurrentArea(bindCurrentArea);
                SharePreferenceUtil.getInstance().put("__current_bind_area__", JSON.toJSON(result));
                titleName.setText(bindCurrentArea.getCommunityName());
            }
            // Door SDK setup is attempted after both the door-type and the bind-area responses, so
            // whichever of the two arrives last completes it.
            initZeroOneSdk();

        } else if (reqType == BlkConstant.TYPE_OF_GET_HOME_ADVERT) {
            //广告
            if (result != null && !"".equals(result)) {
                homeAdvertList = JSON.parseArray(result.toString(), HomeAdvertInfo.class);
                if (homeAdvertList != null) {
                    SharePreferenceUtil.getInstance().put("home_app_advert", result.toString());
                }
                bannerCard.initData(homeAdvertList);
            }
        } else if (reqType == 2011) {
            //配置
            if (result != null && !"".equals(result)) {
                SharePreferenceUtil.getInstance().put("home_app_config", result.toString());
                functionCardInfoList = JSON.parseArray(result.toString(), FunctionCardInfo.class);
                homeAdapter.updateHome(homeAdvertList, functionCardInfoList, listItems);
            }
        } else if (reqType == BlkConstant.TYPE_OF_GET_HOME_MSG_CARD) {
            // On a refresh (not load-more) the old cards are dropped and the load-complete flag
            // reset, so pull-up works again.
            if (!moreRequest) {
                listItems.clear();
                xRefreshView.setLoadComplete(false);
            }
            if (result != null) {
                HomeCard homeCard = (HomeCard) result;
                if (homeCard.getCardList() != null && homeCard.getCardList().size() > 0) {
                    listItems.addAll(homeCard.getCardList());
                }
                // Example: with pageSize 10, a page of 10 cards keeps load-more enabled, while a
                // page of 7 or a null card list marks loading complete.
                if (homeCard.getCardList() != null && homeCard.getCardList().size() >= pageSize) {
                    xRefreshView.setLoadComplete(false);
                } else {
                    xRefreshView.setLoadComplete(true);
                }
                homeAdapter.updateHome(homeAdvertList, functionCardInfoList, listItems);
            }
        } else if (reqType == BlkConstant.TYPE_OF_PROPERTY_NOTICE) {
            //消息
            List<NoticeCount> countList = (List<NoticeCount>) result;
            if (countList.size() == 0) {
                AppApplication.noticeCount = 0;
                txtCount.setVisibility(View.GONE);
            } else {
                // The static count is rebuilt from zero each time by summing every entry's unread
                // string; example: unread "3" and "120" sum to 123, shown as "99+", while a total
                // of 0 hides the badge.
                AppApplication.noticeCount = 0;
                txtCount.setVisibility(View.VISIBLE);
                for (NoticeCount noticeCount : countList) {
                    AppApplication.noticeCount += Integer.parseInt(noticeCount.getUnread());
                }
                if (AppApplication.noticeCount == 0) {
                    txtCount.setVisibility(View.GONE);
                } else if (AppApplication.noticeCount > 99) {
                    txtCount.setText("99+");
                } else {
                    txtCount.setText(String.valueOf(AppApplication.noticeCount));
                }
            }
        } else if (reqType == BlkConstant.TYPE_OF_CHECK_LICENSE) {
            LicenseInfo licenseInfo = (LicenseInfo) result;
            // Only an explicit "false" (any case) skips the dialog; any other value, including
            // null, goes on to show it.
            if ("false".equalsIgnoreCase(licenseInfo.getUpdateLicense())) {
                //不用更新强制更新 不显示
                return;
            }
            // The dialog is created once and reused; it needs a live activity, and a dialog
            // already on screen is not shown or filled again.
            if (agreementDialog == null && getActivity() != null) {
                agreementDialog = new AgreementDialog(getActivity());
            }
            if (agreementDialog != null && !agreementDialog.isShowing()) {
                agreementDialog.show();
                // initData runs after show, passing the user's phone, the upgrade title and
                // remark, and the agreement callback.
                agreementDialog.initData(UserInfo.getInstance().getUser().getPhone(), true, licenseInfo.getLicense().getVersionUpgradeTitle(), licenseInfo.getLicense().getVersionUpgradeRemark(), mAgreeListener);
            }

        }
    }

    /**
     * 协议回调
     */
    private AgreementDialog.AgreeListener mAgreeListener = new AgreementDialog.AgreeListener() {
        // Agreeing confirms the license with the server; declining logs the user out when the
        // activity is still attached.
        @Override
        public void onAgreeResult(boolean isAgree) {
            if (isAgree) {
                httpLicenseRequest.confirm();
            } else {
                if (getActivity() != null) {
                    XUtil.appLoginOut(getActivity());
                }
            }
        }
    };

    // 此处添加零壹云门禁代码
    private void initZeroOneSdk() {
        // Setup stops unless door info is stored, a community is bound and the door info lists at
        // least one community.
        ZeroKeyInfo zeroKeyInfo = SharePreferenceUtil.getInstance().getObject("door_type", ZeroKeyInfo.class);
        if (zeroKeyInfo == null) {
            return;
        }
        BindCurrentArea bindCurrentArea = BindCommunityManager.getInstance().getBindCurrentArea();
        if (bindCurrentArea == null) {
            return;
        }
        if (CheckParamsUtils.checkListIsZero(zeroKeyInfo.getCommunities())) {
            //该社区没有 零壹云门禁 直接跳出
            return;
        }
        boolean isExist = false;
        // The bound community's pkno must match a listed community ignoring case; otherwise the
        // SDK is not initialised for it.
        for (String com : zeroKeyInfo.getCommunities()) {
            if (com.equalsIgnoreCase(bindCurrentArea.getCommunityPkno())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            //切换默认社区 没有零壹云桩
            return;
        }
        User user = UserInfo.getInstance().getUser();
        // The SDK is initialised with the stored key and secret and the constant 40, then
        // refreshed for the current login name.
        mTallenoSDK.init(zeroKeyInfo.getKey(), zeroKeyInfo.getSecret(), 40);
        mTallenoSDK.refreshInfo(user.getLoginName(), new RequestCallback<String>() {
            @Override
            public void onResult(Result<String> result) {
                // On success, an empty supported-unit list triggers a toast that the user has no
                // door permissions, but the visual intercom is still initialised; on failure, the
                // SDK's message is toasted.
                if (result.isSuccess()) {
                    if (mDeviceProxy.getSupportUnits().isEmpty()) {
                        Toaster.showShort(getContext(), "该用户未分配任何开门权限");
                    }
                    //初始化可视桩SDK
                    VisualIntercomProxy.getInstance(getContext()).initVisualIntercom(getContext());
                } else {
                    Toaster.showShort(getContext(), "OEasy更新失败: " + result.getMessage());
                }
            }
        });

    }
}
