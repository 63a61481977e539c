/*
 * Shows the home screen: a pull-to-refresh list built from a home-layout model, a label naming the
 * bound community, and shortcut buttons. It reacts to the results of several HTTP requests, which
 * all report back through onSuccess and onFail keyed by request code. The layout model starts from
 * a cached or bundled JSON copy, so the list can render before the network answers, and each
 * successful home request replaces it. Resume, re-show, pull-down and the bind-house result
 * re-issue the bind-area and other requests. The bind-area result updates the label, a shared
 * community manager and a local cache, and may open a privacy dialog or start a SIP login.
 * Door-access setup in initZeroOneSdk needs both the cached door-type data and the bound area, so
 * it runs after either result arrives.
 */
package com.ralvifen.ulife.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.libintercom.utils.IntercomObserver;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewState;
import com.ralvifen.common.checkVersion.CheckVersionService;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.home.MainAdapter;
import com.ralvifen.ulife.http.HttpLicenseRequest;
import com.ralvifen.ulife.http.HttpRequestDoorType;
import com.ralvifen.ulife.http.HttpRequestHome;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.manager.LeelinManager;
import com.ralvifen.ulife.manager.SipManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.HomeInfo;
import com.ralvifen.ulife.model.LicenseInfo;
import com.ralvifen.ulife.model.SipParam;
import com.ralvifen.ulife.model.User;
import com.ralvifen.ulife.model.ZeroKeyInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.BindHouseActivity;
import com.ralvifen.ulife.ui.activity.MessageActivity;
import com.ralvifen.ulife.ui.activity.WelfareActivity;
import com.ralvifen.ulife.ui.dialog.AdvertDialog;
import com.ralvifen.ulife.ui.dialog.AgreementDialog;
import com.ralvifen.ulife.ui.dialog.RalvifenLoading;
import com.ralvifen.ulife.ui.dialog.PrivacyDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;
import com.oecommunity.accesscontrol.DeviceProxy;
import com.oecommunity.core.TalleNoSDK;
import com.ralvifen.ulife.constant.BlkConstant;

/**
 * 主页
 */
public class MainFragment extends BaseFragment implements XRefreshView.XRefreshViewListener {

    /**
     * These views are looked up in onCreateView before initView runs, so they are null until the
     * view hierarchy exists.
     */
    RecyclerView recyclerView;

    XRefreshView refreshView;
    TextView tvBind;

    private MainAdapter homeAdapter;
    /**
     * Stays null if both the cached JSON and the bundled default fail to parse; otherwise it is
     * replaced on each successful home request.
     */
    private HomeInfo mHomeInfo;    //首页数据

    private HttpRequestHome httpRequestHome;
    private HttpRequestDoorType requestDoorType;
    private HttpLicenseRequest httpLicenseRequest;
    private RalvifenLoading mLoadingDialog;
    private AgreementDialog agreementDialog;
    private PrivacyDialog privacyDialog;
    private CheckVersionService checkVersionService;
    /**
     * Filled in onCreate from the libraries' singleton accessors and used by initZeroOneSdk and
     * its callback.
     */
    private TalleNoSDK mTallenoSDK = null;
    private DeviceProxy mDeviceProxy = null;

    /**
     * Answers the license agreement dialog opened in onSuccess. Agreeing confirms the new license
     * with the server; refusing logs the user out, and that step is skipped when the fragment has
     * no activity.
     */
    private AgreementDialog.AgreeListener mAgreeListener = new AgreementDialog.AgreeListener() {
        @Override
        public void onAgreeResult(boolean isAgreee) {
            if (isAgreee) {
                httpLicenseRequest.confirm();
            } else {
                if (getActivity() != null) {
                    XUtil.appLoginOut(getActivity());
                }
            }
        }
    };

    /**
     * Same pattern for the privacy dialog, which is opened when the bound area reports a new
     * privacy policy.
     */
    PrivacyDialog.PrivacyListener mPrivacyListener = new PrivacyDialog.PrivacyListener() {

        @Override
        public void onPrivacyResult(boolean isAgreee) {
            if (isAgreee) {
                httpLicenseRequest.confirmPrivacy();
            } else {
                if (getActivity() != null) {
                    XUtil.appLoginOut(getActivity());
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceProxy = DeviceProxy.getInstance(mContext);
        mTallenoSDK = TalleNoSDK.getInstance(getContext());
        httpRequestHome = new HttpRequestHome(getActivity(), this);
        requestDoorType = new HttpRequestDoorType(getContext(), this);
        httpLicenseRequest = new HttpLicenseRequest(getContext(), this);
        mLoadingDialog = new RalvifenLoading(getContext());

        SharePreferenceUtil.getInstance().remove("home_app_config"); //删除旧的首页配置
        // Cached home layout from an earlier successful run. An empty value means a first launch,
        // so the loading dialog is shown and the bundled default_ui JSON is used until the network
        // result closes it.
        String strHomeInfo = SharePreferenceUtil.getInstance().get("app_home_info", "").toString();
        try {
            if (!CheckParamsUtils.checkStringIsNull(strHomeInfo)) {
                mHomeInfo = JSON.parseObject(strHomeInfo, HomeInfo.class);
            } else {
                mLoadingDialog.show();
                mHomeInfo = JSON.parseObject(getString(R.string.default_ui), HomeInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A cache that fails to parse is removed so the next start falls back to the default
            // layout instead of failing again; mHomeInfo stays unset in that case.
            SharePreferenceUtil.getInstance().remove("app_home_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_index, container, false);
        recyclerView = layout.findViewById(R.id.recycler_view);
        refreshView = layout.findViewById(R.id.refresh_view);
        tvBind = layout.findViewById(R.id.tv_bind);
        layout.findViewById(R.id.btn_msg).setOnClickListener(v -> onClickMessage());
        layout.findViewById(R.id.btn_sign).setOnClickListener(v -> onClickSign());
        tvBind.setOnClickListener(v -> onClickBind());
        initView(layout);
        return layout;
    }

    @Override
    public void initView(View layout) {
        // Only pull-down is enabled; load-more paging is off, which is why onLoadMore stays empty.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        refreshView.setPinnedTime(1500);
        refreshView.setXRefreshViewListener(this);
        refreshView.setMoveForHorizontal(false);
        refreshView.setAutoLoadMore(false);
        // 设置时候显示到底部的提示
        refreshView.setHideFooterWhenComplete(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(false);
        homeAdapter = new MainAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(homeAdapter);
        // Rendering the cached or default model first keeps the screen filled while getHomeInfo is
        // in flight; its result calls updateHome again in onSuccess.
        homeAdapter.updateHome(mHomeInfo);
        recyclerView.setHasFixedSize(true);
        // These results come back through onSuccess or onFail as TYPE_OF_GET_HOME and
        // TYPE_OF_DOOR_TYPE.
        httpRequestHome.getHomeInfo();
        requestDoorType.getDoorType();
        // checkVersionService is built in onAttach, which runs before this, but only when an
        // activity was present at that point.
        checkVersionService.checkVersion(); //检测最新版本
        LeelinManager.getInstance().setupDomain();
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_SHOW_HOME);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            // Created here because onAttach is the first callback with the host activity. The
            // check also runs from initView and whenever the fragment is shown again.
            checkVersionService = new CheckVersionService("https://api.example/app/AppLogin/getAppVersion.do", getActivity(), null);
            checkVersionService.checkVersion();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the bound community and license state follow changes made in
        // other screens.
        getBindArea();
        checkLicence();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With show/hide navigation the fragment is not resumed again, so showing it repeats the
        // resume work plus the home, version and report calls.
        if (!hidden) {
            //重新刷新绑定列表
            getBindArea();
            checkLicence();
            httpRequestHome.getHomeInfo();
            checkVersionService.checkVersion(); //检测最新版本
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_SHOW_HOME);
        }
    }

    /**
     * 获取当前绑定区域
     */
    private void getBindArea() {
        // Skipped for guests; the result arrives as TYPE_OF_GET_BIND_AREA_CURRENT.
        if (UserInfo.getInstance().getUser() != null) {
            httpRequestHome.getBindAreaCurrent();
        }
    }

    /**
     * Asks the server about license updates only for a logged-in user with a non-empty unified
     * customer id; the answer arrives as TYPE_OF_CHECK_LICENSE in onSuccess.
     */
    public void checkLicence() {
        if (UserInfo.getInstance().getUser() != null) {
            if (!TextUtils.isEmpty(UserInfo.getInstance().getUser().getUnifiedCustomerId())) {
                httpLicenseRequest.check();
            }
        }
    }


    //绑定房屋
    public void onClickBind() {
        // Request code 1001 is matched in onActivityResult, which reloads the bound area and home
        // layout after the bind screen closes, whatever its result code.
        if (XUtil.checkUserIsLogin(getActivity())) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), BindHouseActivity.class);
            startActivityForResult(intent, 1001);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_HOUSE_INFO);
        }
    }

    /**
     * 签到
     */
    public void onClickSign() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WelfareActivity.class);
        startActivity(intent);
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_SIGN_SHORTCUT);
    }

    /**
     * 消息
     */
    public void onClickMessage() {
        Intent intent = new Intent(getActivity(), MessageActivity.class);
        startActivity(intent);
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MESSAGE_CENTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                getBindArea();
                httpRequestHome.getHomeInfo();
                break;
        }
    }

    /**
     * Scrolls back to the top of the list; it does not reload any data.
     */
    public void refresh() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onRefresh(boolean isPullDown) {   //刷新
        // Pull-down re-issues the same four requests. The spinner is stopped in onSuccess, or in
        // onFail only for the home request.
        getBindArea();
        checkLicence();
        httpRequestHome.getHomeInfo();
        requestDoorType.getDoorType();

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
    }

    /**
     * 初始化一住一行SDK
     */
    private void initZeroOneSdk() {
        // 获取门禁通行参数
        ZeroKeyInfo zeroKeyInfo = SharePreferenceUtil.getInstance().getObject("door_type", ZeroKeyInfo.class);
        // Each check returns quietly: door-type data must have been cached, a community must be
        // bound, and its community list must not be empty.
        if (zeroKeyInfo == null)
            return;
        // 是否绑定小区
        BindCurrentArea bindCurrentArea = BindCommunityManager.getInstance().getBindCurrentArea();
        if (bindCurrentArea == null)
            return;
        // 1行小区判断
        if (CheckParamsUtils.checkListIsZero(zeroKeyInfo.getCommunities()))
            return;
        boolean containsOneLine = false;
        // Matches the bound community against the enabled list, ignoring case. For example, a list
        // of A12 and b07 with bound B07 matches and setup continues, while bound C01 returns.
        for (String communityPkno : zeroKeyInfo.getCommunities()) {
            if (communityPkno.equalsIgnoreCase(bindCurrentArea.getCommunityPkno())) {
                containsOneLine = true;
                break;
            }
        }
        if (!containsOneLine) {
            return;
        }
        // 加载OEasySDK
        User user = UserInfo.getInstance().getUser();
        // The key and secret come from the door-type response. After info is refreshed for the
        // login name, a success with no supported units, or any failure, is shown as a toast.
        mTallenoSDK.init(zeroKeyInfo.getKey(), zeroKeyInfo.getSecret(), 40);
        mTallenoSDK.refreshInfo(user.getLoginName(), result -> {
            if (result.isSuccess()) {
                if (mDeviceProxy.getSupportUnits().isEmpty()) {
                    Toaster.showShort(getContext(), "该用户未分配任何开门权限");
                }
            } else {
                Toaster.showShort(getContext(), "OEasy更新失败: " + result.getMessage());
            }
        });
    }

    @Override
    public void onFail(int requestCode, int serCode, Object resultObject) {
        // The cast sits in a try because a failure may carry a non-String payload; in that case
        // the stack trace is printed and no toast appears.
        try {
            Toaster.showLong(getContext(), (String) resultObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed on every failure so a first-launch loading dialog never stays up.
        mLoadingDialog.close();
        if (requestCode == BlkConstant.TYPE_OF_GET_BIND_AREA_CURRENT) {
            // When the bound area can't be fetched, the label uses the last cached area. With no
            // cache, or an empty community name, it shows the bind prompt instead.
            String currentbindarea = (String) SharePreferenceUtil.getInstance().get("__current_bind_area__", "");
            BindCurrentArea bindCurrentArea = null;
            if (!TextUtils.isEmpty(currentbindarea)) {
                bindCurrentArea = JSON.parseObject(currentbindarea, BindCurrentArea.class);
            }
            if (CheckParamsUtils.checkObjectIsNull(bindCurrentArea) || TextUtils.isEmpty(bindCurrentArea.getCommunityName())) {
                tvBind.setText(getResources().getString(R.string.bind_area));
            } else {
                //有区域的情况下，沿用本地缓存的区域
                tvBind.setText(bindCurrentArea.getCommunityName());
                //初始
                LeelinManager.getInstance().setupHouse();
            }
        } else if (requestCode == BlkConstant.TYPE_OF_GET_HOME) {
            // Only the home request stops the pull-down spinner on failure; other failing requests
            // leave it running until another result arrives.
            if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
                refreshView.stopRefresh();
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, Object resultObject) {
        // Any successful request ends a running pull-down refresh, whichever arrives first.
        if (refreshView.getState() == XRefreshViewState.STATE_REFRESHING) {
            refreshView.stopRefresh();
        }
        if (requestCode == BlkConstant.TYPE_OF_GET_HOME) {
            //首页配置
            mLoadingDialog.close();
            mHomeInfo = (HomeInfo) resultObject;
            homeAdapter.updateHome(mHomeInfo);
            //首页弹框
            if (!TextUtils.isEmpty(mHomeInfo.getPopUpImage()) && VerifyUtil.isUrl(mHomeInfo.getPopUpImage())) {
                // Reached only for a non-empty image that passes VerifyUtil.isUrl.
                // XUtil.displayAdvert then decides whether to show it, and a new dialog is built
                // each time.
                if (XUtil.displayAdvert(mHomeInfo.getPopUpImage())) {
                    AdvertDialog mAdvertDialog = new AdvertDialog(getContext(), mHomeInfo.getPopUpImage(), mHomeInfo.getPopUpUrl());
                    mAdvertDialog.show();
                }
            }
        } else if (requestCode == BlkConstant.TYPE_OF_DOOR_TYPE) {
            ZeroKeyInfo zeroKeyInfo = (ZeroKeyInfo) resultObject;
            // Persisted because initZeroOneSdk reads door_type back from preferences, both now and
            // after later bind-area results.
            SharePreferenceUtil.getInstance().setObject("door_type", zeroKeyInfo);
            initZeroOneSdk();
        } else if (requestCode == BlkConstant.TYPE_OF_CHECK_LICENSE) {
            LicenseInfo licenseInfo = (LicenseInfo) resultObject;
            // A value of false, in any case, means there is no new license to accept; any other
            // value opens the agreement dialog.
            if ("false".equalsIgnoreCase(licenseInfo.getUpdateLicense()))
                return;
            // The dialog is created once and reused. initData is called after show on each check,
            // with the user's phone and the license texts.
            if (agreementDialog == null) {
                if (getActivity() != null) {
                    agreementDialog = new AgreementDialog(getActivity());
                }
            }
            if (agreementDialog != null && !agreementDialog.isShowing()) {
                agreementDialog.show();
                agreementDialog.initData(UserInfo.getInstance().getUser().getPhone(), true,
                        licenseInfo.getLicense().getVersionUpgradeTitle(), licenseInfo.getLicense().getVersionUpgradeRemark(),
                        mAgreeListener);
            }
        } else if (requestCode == BlkConstant.TYPE_OF_GET_BIND_AREA_CURRENT) {
            // A null result means no area is bound, so the cache, the label and the shared manager
            // are all cleared. In both branches initZeroOneSdk runs afterwards, and with no bound
            // area it returns at its second check.
            if (resultObject == null) {
                SharePreferenceUtil.getInstance().remove("__current_bind_area__");
                tvBind.setText(getResources().getString(R.string.bind_area));
                BindCommunityManager.getInstance().setBindCurrentArea(null);
            } else {
                BindCurrentArea bindCurrentArea = (BindCurrentArea) resultObject;
                BindCommunityManager.getInstance().setBindCurrentArea(bindCurrentArea);
                //初始
                LeelinManager.getInstance().setupHouse();
                // Cached as JSON so onFail can still show this community when the next bind-area
                // request fails.
                SharePreferenceUtil.getInstance().put("__current_bind_area__", JSON.toJSON(bindCurrentArea));
                tvBind.setText(bindCurrentArea.getCommunityName());
                // Only y, in any case, opens the privacy dialog; the dialog is reused and not
                // shown again while it is already open.
                if ("y".equalsIgnoreCase(bindCurrentArea.getHasNewPrivacy())) {
                    if (privacyDialog == null) {
                        privacyDialog = new PrivacyDialog(mContext, true, mPrivacyListener);
                    }
                    if (!privacyDialog.isShowing()) {
                        privacyDialog.show();
                    }
                }
                // 获取SIP
                if (!IntercomObserver.getIns().isLogin()) {
                    // SIP parameters are fetched only while the intercom is logged out; their
                    // arrival is handled as TYPE_OF_GET_SIP_PARAMS.
                    httpRequestHome.getSipParams();
                }
            }
            // 初始化一住一行SDK
            initZeroOneSdk();
        } else if (requestCode == BlkConstant.TYPE_OF_GET_SIP_PARAMS) {
            // Reads the parameters from SipManager rather than from resultObject; login goes ahead
            // only when both account and host are non-empty.
            SipParam sipParam = SipManager.getInstance().getSipParam();
            if (!CheckParamsUtils.checkObjectIsNull(sipParam))
                if (!TextUtils.isEmpty(sipParam.getAccount()) && !TextUtils.isEmpty(sipParam.getHost()))
                    new Thread(() -> {
                        try {
                            // Runs on a separate thread. A non-numeric port makes Integer.parseInt
                            // throw inside the try, so that error is only printed.
                            IntercomObserver.getIns().login(sipParam.getAccount(), sipParam.getPassword(), sipParam.getHost(), Integer.parseInt(sipParam.getPort()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }).start();
        }
    }

}
