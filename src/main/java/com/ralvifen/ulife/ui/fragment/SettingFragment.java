/*
 * Builds the "mine" profile screen and keeps it current. The fixed entries and header are looked
 * up once in onCreateView and wired to onClick. A per-page style configuration, cached in
 * SharePreferenceUtil and refreshed over HTTP, re-skins the fixed entries and appends extra rows.
 * The profile, version check and style requests all report back through onSuccess and onFail,
 * distinguished by the task id. onSuccess fills in counters, name, avatar and the update tip.
 * onClick routes each entry to a native activity or to ServiceActivity with a web target.
 */
package com.ralvifen.ulife.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralvifen.common.checkVersion.AppVersionInfo;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.BusinessUtils;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.UserPreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpCheckVersion;
import com.ralvifen.ulife.http.HttpRequestHome;
import com.ralvifen.ulife.http.HttpRequestProfile;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.FunctionCardInfo;
import com.ralvifen.ulife.model.MyProfile;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.shortcut.DeviceUtils;
import com.ralvifen.ulife.ui.activity.AfterSaleActivity;
import com.ralvifen.ulife.ui.activity.BindHouseActivity;
import com.ralvifen.ulife.ui.activity.HelpListActivity;
import com.ralvifen.ulife.ui.activity.MyIntegralActivity;
import com.ralvifen.ulife.ui.activity.MyUbitActivity;
import com.ralvifen.ulife.ui.activity.PropertyRepairListActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.activity.SettingActivity;
import com.ralvifen.ulife.ui.activity.SignPayListActivity;
import com.ralvifen.ulife.ui.dialog.RalvifenLoading;
import com.ralvifen.ulife.ui.dialog.ServiceDialog;
import com.ralvifen.ulife.ui.dialog.SettingGuideDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.SettingListItem;
import com.ralvifen.ulife.view.SettingMineItem;
import com.ralvifen.ulife.view.SettingValueItem;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends BaseFragment implements View.OnClickListener, HttpResultCallBack {

    private View rootView;
    RelativeLayout top_layout;
    SettingValueItem item_integral;
    SettingValueItem item_ubit;
    SettingValueItem item_coupon;
    SettingMineItem item_repair;
    SettingMineItem item_post;
    SettingMineItem item_huodong;
    SettingMineItem item_shoucang;
    TextView txt_name;

    SettingListItem item_house;
    SettingListItem item_order;
    SettingListItem item_sales;
    SettingListItem item_address;
    SettingListItem item_service;
    SettingListItem item_help;
    SettingListItem item_setting;

    SimpleDraweeView id_circleiv_headicon;
    ImageView head_icon_bigger;
    LinearLayout settingContainer;

    /**
     * Created once in onCreateView. Shown from onSuccess only when the profile lacks a nickname or
     * head image and the per-login flag is not yet set.
     */
    private SettingGuideDialog mGuideDialog;
    private ServiceDialog mServiceDialog;
    private RalvifenLoading mLoadingDialog;

    private HttpRequestProfile mHttpRequestProfile;
    private HttpCheckVersion httpCheckVersion;
    /**
     * Stays null until the first successful profile response. The online-service entry relies on
     * its customer service data and does nothing but report the click while it is null.
     */
    private MyProfile myProfile;

    /**
     * Serves getUserInfo in onResume and getCardConfig in getStyleIcon. The list below starts
     * empty rather than null, and is replaced whenever a configuration string is parsed.
     */
    private HttpRequestHome httpRequestHome;
    // 样式配置
    private List<FunctionCardInfo> mCardInfo = new ArrayList<>();
    private String membersPkno;

    /**
     * Builds the view tree, then creates the dialogs before initData because initData shows the
     * loading dialog at once. Views are looked up before initData as well, since a cached style
     * configuration is applied there immediately.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not resolved
        // against container. The returned view is attached by the fragment framework.
        rootView = inflater.inflate(R.layout.fragment_profile, null);

        top_layout = (RelativeLayout) rootView.findViewById(R.id.top_layout);
        head_icon_bigger = (ImageView) rootView.findViewById(R.id.head_icon_bigger);
        id_circleiv_headicon = (SimpleDraweeView) rootView.findViewById(R.id.id_circleiv_headicon);
        // 我的服务
        item_integral = (SettingValueItem) rootView.findViewById(R.id.item_integral);
        item_ubit = (SettingValueItem) rootView.findViewById(R.id.item_ubit);
        item_coupon = (SettingValueItem) rootView.findViewById(R.id.item_coupon);

        item_repair = (SettingMineItem) rootView.findViewById(R.id.item_repair);
        item_post = (SettingMineItem) rootView.findViewById(R.id.item_post);
        item_huodong = (SettingMineItem) rootView.findViewById(R.id.item_huodong);
        item_shoucang = (SettingMineItem) rootView.findViewById(R.id.item_shoucang);
        txt_name = (TextView) rootView.findViewById(R.id.txt_name);
        item_house = (SettingListItem) rootView.findViewById(R.id.item_house);
        item_order = (SettingListItem) rootView.findViewById(R.id.item_order);
        item_sales = (SettingListItem) rootView.findViewById(R.id.item_sales);
        item_address = (SettingListItem) rootView.findViewById(R.id.item_address);
        item_service = (SettingListItem) rootView.findViewById(R.id.item_service);
        item_help = (SettingListItem) rootView.findViewById(R.id.item_help);
        item_setting = (SettingListItem) rootView.findViewById(R.id.item_setting);
        settingContainer = (LinearLayout) rootView.findViewById(R.id.setting_container);

        mPageName = "我的";
        mGuideDialog = new SettingGuideDialog(getContext());
        mServiceDialog = new ServiceDialog(getContext());
        mLoadingDialog = new RalvifenLoading(getContext());
        // initData runs before initView, so a cached style is painted before the click listeners
        // are attached. Rows added by initStyle set their own listener and do not depend on
        // initView.
        initData();
        initView(rootView);

        return rootView;
    }

    /**
     * Starts every request the page needs and paints any cached style first. The loading dialog
     * opened here closes on the profile success branch of onSuccess, or on any onFail.
     */
    @Override
    public void initData() {
        // No profile request is sent from here. The dialog stays open until onResume's profile
        // call, or another task's failure, closes it.
        mLoadingDialog.show();
        mHttpRequestProfile = new HttpRequestProfile(getActivity(), this);

        // Must exist before getStyleIcon below and before onResume, both of which call through it.
        httpRequestHome = new HttpRequestHome(getActivity(), this);

        // 检查App新版本
        httpCheckVersion = new HttpCheckVersion(getContext(), this);
        httpCheckVersion.checkAppVersion();

        // The cached JSON is read as a string; an empty value skips parsing. A stored list renders
        // custom icons without waiting for the network.
        String strCfg = SharePreferenceUtil.getInstance().get("home_my_config", "").toString();
        if (!CheckParamsUtils.checkStringIsNull(strCfg)) {
            mCardInfo = JSON.parseArray(strCfg, FunctionCardInfo.class);
            initStyle();
        }

        // Requests a fresh configuration only when a user is logged in. The reply replaces the
        // cache in onSuccess.
        getStyleIcon();
    }

    /**
     * Routes every fixed entry and the header to onClick, which tells them apart by view id.
     * Records one page-show event at creation; onHiddenChanged covers later reappearances.
     */
    @Override
    public void initView(View view) {
        item_integral.setOnClickListener(this);
        item_ubit.setOnClickListener(this);
        item_coupon.setOnClickListener(this);
        item_repair.setOnClickListener(this);
        item_post.setOnClickListener(this);
        item_huodong.setOnClickListener(this);
        item_shoucang.setOnClickListener(this);

        top_layout.setOnClickListener(this);

        item_house.setOnClickListener(this);
        item_order.setOnClickListener(this);
        item_sales.setOnClickListener(this);
        item_address.setOnClickListener(this);
        item_service.setOnClickListener(this);
        item_help.setOnClickListener(this);
        item_setting.setOnClickListener(this);

        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_SHOW_PROFILE);
    }

    /**
     * 获取定制图标
     */
    public void getStyleIcon() {
        // A logged-out user keeps whatever configuration was cached or already loaded.
        if (UserInfo.getInstance().getUser() != null) {
            httpRequestHome.getCardConfig("MY_PAGE");
        }
    }

    /**
     * 定制样式
     */
    public void initStyle() {
        // Applies mCardInfo to the page. Fixed entries matched by module code only get a new icon,
        // and the background code loads the header image with Glide. Any other code becomes a new
        // 44dp row plus a 1dp divider in settingContainer. Nothing changes for a null or empty
        // list.
        if (mCardInfo == null || mCardInfo.size() == 0) {
            return;
        }
        // Static and dynamic modules of every card are merged into one list, in card order, so a
        // code is handled the same way whichever group it came from.
        List<FunctionCardInfo.Modules> list = new ArrayList<>();
        for (FunctionCardInfo info : mCardInfo) {
            list.addAll(info.getModules());
            list.addAll(info.getDymModules());
        }

        // Only the generated rows live in settingContainer. Clearing it first keeps the cached
        // pass in initData and a later network pass from stacking duplicate rows. Fixed entries
        // are simply re-iconed.
        settingContainer.removeAllViews();
        // 设置icon与背景
        for (FunctionCardInfo.Modules modules : list) {
            // When a fixed code appears more than once, each match overwrites the previous icon,
            // so the last one in list order wins.
            switch (modules.getCode()) {
                case "wodeshouhou":
                    //我的售后
                    item_sales.setActualIcon(modules.getImage());
                    break;
                case "shouhuodizhi":
                    //收货地址
                    item_address.setActualIcon(modules.getImage());
                    break;
                case "wodefangwu":
                    //我的房屋
                    item_house.setActualIcon(modules.getImage());
                    break;
                case "wodedingdan":
                    //我的订单
                    item_order.setActualIcon(modules.getImage());
                    break;
                case "zaixiankefu":
                    //在线客服
                    item_service.setActualIcon(modules.getImage());
                    break;
                case "shiyongbangzhu":
                    //我的帮助
                    item_help.setActualIcon(modules.getImage());
                    break;
                case "shezhi":
                    //我的设置
                    item_setting.setActualIcon(modules.getImage());
                    break;
                case "wodeyemianbeijingtu":
                    //我的背景图
                    if (getContext() != null) {
                        // Skipped when the fragment is detached, because Glide.with needs a live
                        // context.
                        Glide.with(getContext()).load(modules.getImage()).into(head_icon_bigger);
                    }

                    break;
                case "wodebaoxiu":
                    //我的报修
                    item_repair.setActualIcon(modules.getImage());
                    break;
                case "wodetiezi":
                    //我的帖子
                    item_post.setActualIcon(modules.getImage());
                    break;
                case "wodehuodong":
                    //我的活动
                    item_huodong.setActualIcon(modules.getImage());
                    break;
                case "wodeshouchang":
                    //我的收藏
                    item_shoucang.setActualIcon(modules.getImage());
                    break;
                // Unmatched codes are rendered generically. A list with three unknown codes adds
                // six children: row, divider, row, divider, row, divider.
                default:
                    // Without a context no view can be built. The module is dropped and the loop
                    // moves on.
                    if (getContext() == null) {
                        continue;
                    }
                    SettingListItem mItem = new SettingListItem(getContext());
                    // A freshly constructed view normally has no layout params yet. The else
                    // branch only adjusts the height if the item set some itself.
                    ViewGroup.LayoutParams params = mItem.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XUtil.dip2px(getContext(), 44));
                    } else {
                        params.height = XUtil.dip2px(getContext(), 44);
                    }
                    mItem.setLayoutParams(params);
                    mItem.setActualIcon(modules.getImage());
                    mItem.setTitle(modules.getName());
                    // The tag drives the generic branch of onClick. A non-empty URL is preferred,
                    // otherwise the code is stored so onClick can match special codes.
                    if (!TextUtils.isEmpty(modules.getUrl())) {
                        mItem.setTag(modules.getUrl());
                    } else {
                        mItem.setTag(modules.getCode());
                    }
                    mItem.setMsgColor(ContextCompat.getColor(getContext(), R.color.main_red));
                    mItem.setMsgContent(modules.getDescription());
                    mItem.setOnClickListener(this);
                    settingContainer.addView(mItem);
                    // A plain 1dp view in the line colour acts as the separator after each
                    // generated row.
                    View view = new View(getContext());
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XUtil.dip2px(getContext(), (float) 1));
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_color));
                    view.setLayoutParams(layoutParams);
                    settingContainer.addView(view);
                    break;
            }
        }
    }

    /**
     * Runs on every return to the page, so counters, name and style refresh after actions taken
     * elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        httpRequestHome.getUserInfo();
        // A logged-out user sends an empty member key rather than skipping the request.
        mHttpRequestProfile.getProfile(UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance()
                .getUser().getMembersPkno());

        getStyleIcon();
    }

    /**
     * When the fragment is toggled with hide/show instead of being recreated, only this callback
     * sees it becoming visible again, so the show event is reported here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_SHOW_PROFILE);
        }
    }

    /**
     * These setters take preformatted strings. onSuccess converts the numeric profile fields with
     * String.valueOf before calling them.
     */
    public void setIntegral(String integral) {
        item_integral.setValue(integral);
    }

    public void setUbit(String ubit) {
        item_ubit.setValue(ubit);
    }

    public void setCoupon(String coupon) {
        item_coupon.setValue(coupon);
    }


    public void setUserInfo() {
        if (UserInfo.getInstance().getUser() != null) {
            txt_name.setText(UserInfo.getInstance().getUser().getNickName());
        }
    }

    /**
     * The count is written to the repair entry's message count.
     */
    public void setPostMsg(String msgCount) {
        item_repair.setMsgCount(msgCount);
    }

    public void setOrderInfo(String msgCount) {
        item_order.setMsgCount(msgCount);
    }

    /**
     * Closes the loading dialog for any failed task, not only the profile request. A failed
     * version or style call therefore also hides it.
     */
    @Override
    public void onFail(int task, Object erroMsg) {
        mLoadingDialog.close();
    }

    /**
     * Single callback for all requests, branched on the task id. Each branch casts the payload to
     * the type that task delivers, so the task constants and payload types must stay paired.
     */
    @Override
    public void onSuccess(int task, Object jsonObject) {
        // Only this branch closes the loading dialog on success. Other tasks leave it as it is.
        if (task == BlkConstant.TYPE_OF_GET_PROFILE) {
            mLoadingDialog.close();
            myProfile = (MyProfile) jsonObject;
            // 设置积分
            setIntegral(String.valueOf(myProfile.getBonusTotal()));
            // 设置优惠券
            setCoupon(String.valueOf(myProfile.getCountEcCoupon()));
            // 设置优币
            setUbit(String.valueOf(myProfile.getResidualUrCoins()));
            // 设置名称
            txt_name.setText(myProfile.getNickName());
            // 设置房屋地址
            if (!TextUtils.isEmpty(myProfile.getAddress())) {
                item_house.setMsgContent(myProfile.getAddress());

            }
            // A malformed head image URL is caught and logged so the rest of the profile still
            // renders.
            try {
                id_circleiv_headicon.setImageURI(Uri.parse(myProfile.getHeadImgurl()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 判断有没有填写用户信息
            String userName = UserInfo.getInstance().getUser().getLoginName();
            // The flag is stored per login name, so each account on the device is prompted
            // separately.
            boolean isEditProfile = (boolean) UserPreferenceUtil.getInstance().get(userName, "_setting_profile_", false);
            // Example: a profile with a nickname but an empty head image URL, for an account never
            // prompted, shows the guide. A second response for the same account finds the flag
            // true and stays silent.
            if ((TextUtils.isEmpty(myProfile.getNickName()) || TextUtils.isEmpty(myProfile.getHeadImgurl())) && !isEditProfile) {
                // 弹出引导设置对话框
                mGuideDialog.show();
                // Written right after showing, so the guide appears at most once per login name
                // while the preference survives.
                UserPreferenceUtil.getInstance().put(userName, "_setting_profile_", true);
            }
        } else if (Constants.TYPE_OF_CHECK_VERSION == task) {
            // A cast or comparison failure is caught, leaving the previous tip in place.
            try {
                AppVersionInfo appVersionInfo = ((AppVersionInfo) jsonObject);
                // Compares the server version with the installed one. Only a result of exactly 1
                // puts the server version on the settings entry; any other result clears the tip.
                if (BusinessUtils.compareVersion(appVersionInfo.getVersionNum(), BusinessUtils.getAppVersion(getContext())) == 1) {
                    item_setting.setMsgTip(appVersionInfo.getVersionNum());
                } else {
                    item_setting.setMsgTip(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (task == 2011) {
            // A null or empty payload neither overwrites the cache nor replaces mCardInfo.
            if (jsonObject != null && !"".equals(jsonObject)) {
                SharePreferenceUtil.getInstance().put("home_my_config", jsonObject.toString());
                mCardInfo = JSON.parseArray(jsonObject.toString(), FunctionCardInfo.class);
            }
            // Runs even when nothing new arrived, re-rendering from the current list. It returns
            // early if that list is empty.
            initStyle();
        }
    }


    /**
     * 根据URL下载图片
     */
    public void downAdvertImage(Context mContext, final String uri) {
        // Fetches and decodes an image through Fresco's pipeline. It caches a copy in
        // AppApplication.advertBitmapMap under the same URI and shows it in the header background.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The request has no size limits set. Progressive rendering is enabled, and the context is
        // passed as the caller id.
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, mContext);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                // The bitmap given to a BaseBitmapDataSubscriber is only valid during this
                // callback. A separate immutable ARGB_8888 copy is kept instead. A null result is
                // stored as null.
                final Bitmap copy = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
                AppApplication.advertBitmapMap.put(uri, copy);
                // With CallerThreadExecutor the callback runs on whatever thread delivered the
                // result. Posting to the view moves setImageBitmap onto the UI thread.
                head_icon_bigger.post(new Runnable() {
                    @Override
                    public void run() {
                        head_icon_bigger.setImageBitmap(copy);
                    }
                });
                Log.e("WaitActivity", "onNewResultImpl-yes:" + uri);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                Log.e("WaitActivity", "onFailureImpl:" + uri);
            }

        }, CallerThreadExecutor.getInstance());
    }

    /**
     * 绘制更大一些的头像
     */
    public void drawBiggerIcon(Bitmap mBitmap) {
        // Scales the bitmap to the screen width, crops a header-height band from its vertical
        // middle, and shows it as the header background. It also turns the name text white for
        // contrast.
        if (mBitmap == null) {
            return;
        }
        try {
            int screenWidth = DeviceUtils.getScreenWidth(getContext());
            Bitmap backBitmap = zoomImg(mBitmap, screenWidth);
            // Example: a 540x800 bitmap on a 1080-pixel-wide screen scales to 1080x1600. With a
            // 600-pixel header, the offset is (1600-600)/2 = 500, so rows 500 to 1099 are kept.
            int scale = (backBitmap.getHeight() - (getResources().getDimensionPixelSize(R.dimen.setting_header_height))) / 2;
            // A negative offset is clamped to 0. If the scaled image is shorter than the header,
            // though, the crop exceeds the bitmap. Bitmap.createBitmap then throws, and the catch
            // leaves the previous image.
            Bitmap bitmap = Bitmap.createBitmap(backBitmap, 0, scale < 0 ? 0 : scale, screenWidth,
                    (getResources().getDimensionPixelSize(R.dimen.setting_header_height)));
            head_icon_bigger.setImageBitmap(bitmap);
            if (getContext() != null) {
                // Guarded separately because ContextCompat.getColor needs a context; the bitmap
                // itself was already applied.
                txt_name.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按照指定宽度等比例缩放
     */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth) {
        // 获得图片的宽高
        int width = bitmap.getWidth();
        // Returns a new bitmap whose width equals newWidth, with the height scaled by the same
        // factor to keep the aspect ratio.
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth;
        // Example: width 720 to newWidth 1080 gives 1.5, so a 720x1280 image becomes 1080x1920.
        scaleWidth = ((float) newWidth) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The same factor on both axes is what preserves the proportions. Filtering is enabled for
        // smoother results.
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Dispatches by view id for the fixed entries and the header. Any other clicked view with a
     * tag, meaning the rows generated by initStyle, falls to the final branch.
     */
    @Override
    public void onClick(View v) {
        // Read on each click, so a login after creation is picked up; an empty string when logged
        // out. It is placed in the coupon, profile and address URLs.
        membersPkno = UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance().getUser().getMembersPkno();
        if (v.getId() == R.id.item_integral) {
            Intent intent = new Intent();
            intent.setClass(getContext(), MyIntegralActivity.class);
            startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_POINT);
        } else if (v.getId() == R.id.item_ubit) {

            Intent intent = new Intent();
            intent.setClass(getContext(), MyUbitActivity.class);
            startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_UBIT);
        } else if (v.getId() == R.id.item_coupon) {

            Intent intent = new Intent();
            intent.setClass(getContext(), ServiceActivity.class);
            // The member key is placed straight into the query, then the common web parameters are
            // appended.
            intent.putExtra("target", "https://service.example/mall/index.html#coupons?memberPk=" + membersPkno + XUtil.getAppendWebUrlParams(getActivity()));
            intent.putExtra("title", "优惠券");
            startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_COUPON);
        } else if (v.getId() == R.id.top_layout) {
            // The header, repair and settings entries act only when checkUserIsLogin returns true.
            // The other entries open regardless of login state.
            if (XUtil.checkUserIsLogin(getActivity())) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ServiceActivity.class);
                intent.putExtra("target", "https://service.example/mall/index.html#profile?memberPk=" + membersPkno + XUtil.getAppendWebUrlParams(getActivity()));
                intent.putExtra("title", "我的资料");
                startActivity(intent);
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_UPDATE_PIC);
            }
        } else if (v.getId() == R.id.item_repair) {
            if (XUtil.checkUserIsLogin(getActivity())) {
                Intent intent = new Intent();
                intent.setClass(getContext(), PropertyRepairListActivity.class);
                startActivity(intent);
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_REPAIR);
            }
        } else if (v.getId() == R.id.item_post) {
            Intent intent = new Intent();
            intent.setClass(getContext(), ServiceActivity.class);
            intent.putExtra("target", "https://service.example/front/forum/member/memberNewsIndex.do?" + XUtil.getAppendWebUrlParams(getActivity()));
            intent.putExtra("title", "我的帖子");
            startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_POST);
        } else if (v.getId() == R.id.item_huodong) {
            Intent intent = new Intent();
            intent.setClass(getContext(), ServiceActivity.class);
            intent.putExtra("target", "https://service.example/front/forum/member/memberActivityIndex.do?" + XUtil.getAppendWebUrlParams(getActivity()));
            intent.putExtra("title", "我的活动");
            startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_ACTIVITY);
        } else if (v.getId() == R.id.item_shoucang) {
            Intent intent = new Intent();
            intent.setClass(getContext(), ServiceActivity.class);
            intent.putExtra("target", "https://service.example/mall/index.html#favorite?" + XUtil.getAppendWebUrlParams(getActivity()));
            intent.putExtra("title", "我的收藏");
            startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_COLLECTION);
        } else if (v.getId() == R.id.item_house) {
            // These entries start activities through getActivity(), while some earlier ones use
            // the fragment's own startActivity.
            Intent intent = new Intent(getActivity(), BindHouseActivity.class);
            getActivity().startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_ROOM);
        } else if (v.getId() == R.id.item_order) {
            Intent intent = new Intent(getActivity(), ServiceActivity.class);
            intent.putExtra("target", "https://service.example/mall/index.html#orders?" + XUtil.getAppendWebUrlParams(getActivity()));
            getActivity().startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_ORDER);
        } else if (v.getId() == R.id.item_sales) {
            Intent intent = new Intent(getActivity(), AfterSaleActivity.class);
            getActivity().startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_AFTER_SALE);
        } else if (v.getId() == R.id.item_address) {
            Intent intent = new Intent(getActivity(), ServiceActivity.class);
            intent.putExtra("target", "https://service.example/mall/index.html#addresses?memberPk=" + membersPkno + XUtil.getAppendWebUrlParams(getActivity()));
            getActivity().startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_ADDRESS);
        } else if (v.getId() == R.id.item_service) {
            // Until a profile response has arrived there is no customer service data, so the
            // dialog is not shown; the click is still reported.
            if (myProfile != null) {
                mServiceDialog.show(myProfile.getCustomerService());
            }
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_ONLINE_SERVICE);
        } else if (v.getId() == R.id.item_help) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), HelpListActivity.class);
            getActivity().startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_MY_HELP);
        } else if (v.getId() == R.id.item_setting) {
            if (XUtil.checkUserIsLogin(getActivity())) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_MY_SETTING);
            }
        } else if (v.getTag() != null) {
            String url = (String) v.getTag();
            // This code opens the sign-pay list only when the community check passes. The URL
            // check below still runs independently.
            if ("jiesuanzhongxintuoshou".equalsIgnoreCase(url)) {
                // 判断社区是否绑定
                boolean bindCommunity = BindCommunityManager.getInstance().checkAuditStatus(getActivity(), true);
                if (bindCommunity) {
                    Intent intent = new Intent(getActivity(), SignPayListActivity.class);
                    getActivity().startActivity(intent);
                    BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_MY_SIGN);
                }
            }
            // Only a non-empty tag accepted by VerifyUtil.isUrl opens a web page.
            if (!TextUtils.isEmpty(url) && VerifyUtil.isUrl(url)) {
                Intent intent = new Intent(getActivity(), ServiceActivity.class);
                // The common parameters are joined directly when the URL already has a query.
                // Otherwise a question mark is inserted first, matching how the fixed entries
                // build their targets.
                if (url.contains("?")) {
                    intent.putExtra("target", url + XUtil.getAppendWebUrlParams(getActivity()));
                } else {
                    intent.putExtra("target", url + "?" + XUtil.getAppendWebUrlParams(getActivity()));
                }
                // Guards against the fragment having been detached between the click and this
                // point.
                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_ORDER);
            }
        }
    }
}
