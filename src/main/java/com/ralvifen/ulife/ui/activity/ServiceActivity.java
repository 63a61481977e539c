/*
 * Hosts a WebFragment that shows either a URL or a content string passed in the launching intent,
 * under a title bar whose share, entry and close buttons follow intent extras and later events.
 * initView reads the extras, sets the starting button states and places the fragment in the
 * container. The activity registers with the default EventBus in onCreate and unregisters in
 * onDestroy. Between those calls, main-thread subscribers update the close button from the web
 * history depth, show coupons, toggle the share and entry buttons, and forward payment results to
 * the fragment. Back presses and the back button go to the fragment's history.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.UserPreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.coupon.CouponManager;
import com.ralvifen.ulife.event.EvenCouponMessage;
import com.ralvifen.ulife.event.EventPaymentMessage;
import com.ralvifen.ulife.event.EventWebEntryMessage;
import com.ralvifen.ulife.event.EventWebHistoryUpdate;
import com.ralvifen.ulife.model.WebEntry;
import com.ralvifen.ulife.ui.dialog.ShareDialog;
import com.ralvifen.ulife.ui.fragment.WebFragment;
import com.ralvifen.ulife.utils.ShareUtil;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btn_entry;
    private ImageView btn_right;
    /**
     * Set from the goBack extra. When true, the close button stays visible whatever the history
     * depth is.
     */
    private boolean isGoBack;
    private WebFragment mWebFragment;
    TextView text_title;
    RelativeLayout ll_back;
    RelativeLayout llClose;
    ImageView tvClose;
    private ShareDialog dialog;

    private final ShareUtil mShareUtil = new ShareUtil();
    private RelativeLayout rl_title;
    /**
     * The page URL to share. Each share click reads it fresh from the fragment, so it follows
     * navigation inside the web view.
     */
    String mUrl = null;
    String mBackTarget = "";

    /**
     * The content loaded when target is not a URL. It stays empty if the extra is absent.
     */
    String webString = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ll_back = findViewById(R.id.back_rl);
        text_title = findViewById(R.id.text_title);
        tvClose = findViewById(R.id.tv_close);
        llClose = findViewById(R.id.ll_close);
        XUtil.setActionBar(this, true);
        // Both preference singletons get the application context, which outlives this activity.
        SharePreferenceUtil.getInstance().setAppContext(getApplicationContext());
        UserPreferenceUtil.getInstance().setAppContext(getApplicationContext());
        // Paired with the unregister in onDestroy. The @Subscribe methods below only receive
        // events between these two calls.
        EventBus.getDefault().register(ServiceActivity.this);
        initView();
    }

    @Override
    public void initView() {
        btn_right = findViewById(R.id.btn_right);
        btn_entry = findViewById(R.id.btn_entry);
        // Sharing turns on when the isShare extra is present with any value, or when target is
        // non-empty and contains the mall-index path. isShare itself is declared outside this
        // class.
        if (getIntent().hasExtra("isShare") || (getIntent().hasExtra("target")
                && !TextUtils.isEmpty(getIntent().getStringExtra("target"))
                && getIntent().getStringExtra("target").contains("gotoMallIndex.do"))) {
            isShare = true;
            btn_right = findViewById(R.id.btn_right);
            btn_right.setImageResource(R.mipmap.share);
            btn_right.setOnClickListener(view -> {

                mUrl = mWebFragment.getNowUrl();

                share();

            });
            btn_right.setVisibility(View.VISIBLE);
        } else {
            isShare = false;
            btn_right.setVisibility(View.GONE);
        }
        rl_title = findViewById(R.id.rl_title);
        // Without the hasTitle extra the title bar keeps its layout visibility. With it, true
        // shows the bar and false hides it.
        if (getIntent().hasExtra("hasTitle")) {
            if (getIntent().getBooleanExtra("hasTitle", true)) {
                rl_title.setVisibility(View.VISIBLE);
            } else {
                rl_title.setVisibility(View.GONE);
            }
        }
        if (getIntent().hasExtra("back_target")) {

            mBackTarget = getIntent().getStringExtra("back_target");

        }
        if (getIntent().hasExtra("title")) {
            text_title.setText(getIntent().getStringExtra("title"));
        }
        if (getIntent().hasExtra("webString")) {
            webString = getIntent().getStringExtra("webString");
        }

        String url = getIntent().getStringExtra("target");
        ll_back.setOnClickListener(this);
        isGoBack = getIntent().getBooleanExtra("goBack", false);
        // The close button starts visible only when goBack is set or isThirdpartUrl accepts the
        // target. Otherwise it stays hidden until a history update reports more than one page.
        if (isGoBack || isThirdpartUrl(url)) {

        } else {
            llClose.setVisibility(View.GONE);
        }
        llClose.setOnClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The target decides the fragment's argument: url for a valid URL, otherwise webString,
        // which may be empty.
        if (VerifyUtil.isUrl(url)) {
            if (mWebFragment == null) {
                mWebFragment = new WebFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            mWebFragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.id_container_service, mWebFragment).commit();
        } else {
            if (mWebFragment == null) {
                mWebFragment = new WebFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("webString", webString);
            mWebFragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.id_container_service, mWebFragment).commit();
        }
        // The base initialisation runs last, after the buttons and the fragment transaction are
        // set up.
        super.initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleDlgMessage(EventWebHistoryUpdate s) {
        // The event carries the web history depth as an Integer, and unboxing a null would throw.
        // Example: depth 2 shows the close button, while depth 1 hides it unless goBack was
        // passed.
        Integer ret = (Integer) s.getData();
        if (isGoBack || ret > 1) {
            llClose.setVisibility(View.VISIBLE);
        } else {
            llClose.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleCouponMessage(EvenCouponMessage s) {

        // This is skipped while the activity is finishing, so no coupon UI is attached to a
        // closing screen.
        if (!isFinishing()) {
            CouponManager.getInst().showCoupon(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandleEntryMessage(EventWebEntryMessage s) {

        if (!isFinishing()) {
            WebEntry entry = (WebEntry) s.getData();
            // Entry types work as follows: 1 turns on sharing, 2 shows the entry button for params
            // when it is a URL, -1 hides sharing and -2 hides the entry button. Any other value
            // changes nothing.
            if (entry.getType() == 1) {
                isShare = true;
                btn_right = findViewById(R.id.btn_right);
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mUrl = mWebFragment.getNowUrl();
                        share();
                    }
                });
                btn_right.setVisibility(View.VISIBLE);

            } else if (entry.getType() == 2) {
                if (VerifyUtil.isUrl(entry.getParams())) {
                    btn_entry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener captures entry, so the button keeps loading that
                            // event's params until a later type 2 event replaces the listener.
                            mWebFragment.loadUrl(entry.getParams());
                        }
                    });
                    btn_entry.setVisibility(View.VISIBLE);
                }
            } else if (entry.getType() == -1) {
                isShare = false;
                btn_right.setVisibility(View.GONE);
            } else if (entry.getType() == -2) {
                btn_entry.setVisibility(View.GONE);
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HandlePayMessage(EventPaymentMessage s) {
        if (!(s.getData() instanceof String)) return; // a WeChat pay result is QuickPayActivity's

        // A String payload goes to the fragment unchanged. mWebFragment exists here because
        // initView creates it on both branches.
        mWebFragment.go((String) s.getData());
    }

    public void hideTitle(boolean state) {
        if (state) {
            rl_title.setVisibility(View.GONE);
        } else {
            rl_title.setVisibility(View.VISIBLE);
        }
    }

    private void share() {
        // Uses mUrl, which each caller sets from the fragment right before this call. The
        // description uses the fragment's current page title.
        dialog = new ShareDialog(ServiceActivity.this, mUrl, "该分享来自" + this.getResources().getString(R.string.app_name), "分享链接:" + mWebFragment.myTitle, null);
        dialog.setShareUtil(mShareUtil);
        dialog.show();
    }

    private void shareEx() {
        dialog = new ShareDialog(ServiceActivity.this, mUrl, "狗年旺旺旺，99.8%中奖，示例商城万份礼包随心送", "比直播答题还刺激，直接送！！京东购物卡，百万优币等你拿。", "http://cdn.example/sprintShare1.png");
        dialog.setShareUtil(mShareUtil);
        dialog.show();
    }

    protected void onDestroy() {
        super.onDestroy();
        mWebFragment = null;
        EventBus.getDefault().unregister(ServiceActivity.this);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMS_READ_STORAGE_STATE) {
            int grantResult = grantResults[0];
        }
    }

    public void onClick(View v) {
        if (v == ll_back) {
            // The back button walks web history through the fragment; only the close button
            // finishes the activity directly.
            mWebFragment.goBack(true);
        } else if (v == llClose) {
            finish();
        }
    }

    /**
     * This overload takes a String, so a String argument lands here. It writes to the custom title
     * text view rather than the window title.
     */
    public void setTitle(String title) {
        text_title.setText(title);
    }

    public void onBackPressed() {
        // super is not called, so leaving the screen is left to the fragment's goBack.
        mWebFragment.goBack(true);
    }

    /**
     * The request code matched in onRequestPermissionsResult.
     */
    public static final int PERMS_READ_STORAGE_STATE = 10001;


    /**
     * Returns true for an empty url. For a URL with a path, it returns true only when the path
     * contains thirdPartOauth; a URL with no path gives false. Example: a target whose path holds
     * thirdPartOauth keeps the close button visible from the start.
     */
    private boolean isThirdpartUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String path = XUtil.getUrlPath(url);
        if (TextUtils.isEmpty(path)) {
            if (url.contains(XUtil.containUrl())) {
                return false;
            } else {
                return false;
            }
        } else {
            return path.contains("thirdPartOauth");
        }
    }
}
