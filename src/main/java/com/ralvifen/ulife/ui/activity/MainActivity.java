/*
 * Hosts the four tab pages in R.id.main_content and switches between them by hiding the others and
 * showing or adding the chosen one, so each page is created once and keeps its state. mFragments
 * and mCurrentTab are the shared state. On a rebuild, onCreate refills mFragments from the
 * fragment manager and restores the saved tab. Tab clicks, a new login intent and EventUpdateTabs
 * events all go through switchTab. The EventBus registration made in onCreate is undone in
 * onDestroy, together with turning intercom speaking off.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvifen.common.checkVersion.CheckVersionService;
import com.ralvifen.common.event.LogoutEvent;
import com.ralvifen.common.event.UpdateEvent;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.event.EventUpdateTabs;
import com.ralvifen.ulife.service.AppService;
import com.ralvifen.ulife.ui.fragment.FindFragment;
import com.ralvifen.ulife.ui.fragment.MainFragment;
import com.ralvifen.ulife.ui.fragment.MallFragment;
import com.ralvifen.ulife.ui.fragment.SettingFragment;
import com.ralvifen.ulife.utils.XUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：四个标签页（0 首页 MainFragment，1 优商圈 MallFragment，2 发现 FindFragment，3 我的 SettingFragment），
 * 以 show/hide 切换。EventUpdateTabs（4098）的 data 为要切换到的标签序号。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static final int TAB_MAIN = 0;
    public static final int TAB_MALL = 1;
    public static final int TAB_FIND = 2;
    public static final int TAB_SETTING = 3;

    /**
     * The tags share their positions with the TAB_ constants and mFragments, and they are how
     * pages re-added by the fragment manager are found again.
     */
    private static final String[] TAGS = {"tab_main", "tab_mall", "tab_find", "tab_setting"};
    private static final String KEY_TAB = "current_tab";

    private TextView[] mTabViews;
    private Fragment[] mFragments = new Fragment[4];
    /**
     * -1 means no tab is shown yet, so the first switchTab call never takes the same-tab early
     * return.
     */
    private int mCurrentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        XUtil.setActionBar(this, true);
        initView();
        EventBus.getDefault().register(this);

        FragmentManager manager = getSupportFragmentManager();
        int tab = TAB_MAIN;
        if (savedInstanceState != null) {
            // 重建时取回已恢复的标签页，避免叠加第二份
            for (int i = 0; i < TAGS.length; i++) {
                // A tag that is not found leaves null, and switchTab then creates that page when
                // it is first chosen.
                mFragments[i] = manager.findFragmentByTag(TAGS[i]);
            }
            // mCurrentTab is still -1 here, so the restored tab is always shown by the switchTab
            // call below.
            tab = savedInstanceState.getInt(KEY_TAB, TAB_MAIN);
        }
        switchTab(tab);
        // 主页在时 D-Power 对讲服务接听门口机请求（首页登录 SIP 账号）
        AppApplication.getInstance().enableSipSpeak(true);

        // 刚登录进来（isLogin）时登录已是最新；其余启动由 AppService 用保存的账号刷新登录，并缓存启动广告
        if (!getIntent().getBooleanExtra("isLogin", false)) {
            startService(new Intent(this, AppService.class));
        }
    }

    @Override
    public void initView() {
        mTabViews = new TextView[]{
                (TextView) findViewById(R.id.tab_home),
                (TextView) findViewById(R.id.tab_mall),
                (TextView) findViewById(R.id.tab_find),
                (TextView) findViewById(R.id.tab_mine)};
        for (TextView tabView : mTabViews) {
            tabView.setOnClickListener(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads of isLogin see this intent.
        setIntent(intent);
        if (intent.getBooleanExtra("isLogin", false)) {
            // When tab 0 is already shown this does nothing.
            switchTab(TAB_MAIN);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB, mCurrentTab);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabViews.length; i++) {
            if (v == mTabViews[i]) {
                if (i == mCurrentTab) {
                    // 再次点击当前的首页则刷新
                    if (mFragments[i] instanceof MainFragment) {
                        ((MainFragment) mFragments[i]).refresh();
                    }
                } else {
                    switchTab(i);
                }
                // The loop stops at the matching tab; a view that is not a tab falls through
                // without effect.
                return;
            }
        }
    }

    /**
     * 切换到序号为 index 的标签页，未创建的在这里创建
     */
    public void switchTab(int index) {
        // Out-of-range indexes, such as 4 from an event, and the current tab are ignored, so
        // repeated calls do not commit another transaction.
        if (index < 0 || index >= TAGS.length || index == mCurrentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            // Every other page that is still visible is hidden, so at most the chosen page remains
            // visible.
            if (i != index && mFragments[i] != null && !mFragments[i].isHidden()) {
                transaction.hide(mFragments[i]);
            }
        }
        if (mFragments[index] == null) {
            mFragments[index] = createFragment(index);
            // The tag is what onCreate looks up to find this page again after a rebuild.
            transaction.add(R.id.main_content, mFragments[index], TAGS[index]);
        } else {
            transaction.show(mFragments[index]);
        }
        // commitAllowingStateLoss lets a switch from an event or a new intent go through even
        // after the state has been saved; that change may then be lost if the activity is rebuilt.
        transaction.commitAllowingStateLoss();
        // mCurrentTab is set at once even though the commit runs later, so a second call for the
        // same index returns early.
        mCurrentTab = index;
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setSelected(i == index);
            // The tab views follow the TAB_ order; only the chosen one gets the selected state and
            // the selected colour.
            mTabViews[i].setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.shell_tab_selected : R.color.shell_tab_normal));
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case TAB_MALL:
                return new MallFragment();
            case TAB_FIND:
                return new FindFragment();
            case TAB_SETTING:
                return new SettingFragment();
            // TAB_MAIN and any other index give MainFragment; switchTab only passes 0 to 3.
            default:
                return new MainFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTabs(EventUpdateTabs event) {
        // 4098 is the tab-switch message type; data that is not an Integer is ignored.
        if (event.getMsgType() == 4098 && event.getData() instanceof Integer) {
            switchTab((Integer) event.getData());
        }
    }

    /**
     * 令牌过期（40018）等：退出登录，回到登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // 同时失败的几个请求各发一次，只处理第一次
        if (isFinishing()) {
            return;
        }
        Toaster.showShort(this, "登录已失效，请重新登录");
        XUtil.appLoginOut(this);
    }

    /**
     * 版本过低（40020）：检查新版本并弹出升级框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(UpdateEvent event) {
        new CheckVersionService("https://api.example/app/AppLogin/getAppVersion.do", this, null).checkVersion();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Speaking was turned on in onCreate, so intercom answering lasts only as long as this
        // activity.
        AppApplication.getInstance().enableSipSpeak(false);
        super.onDestroy();
    }
}
