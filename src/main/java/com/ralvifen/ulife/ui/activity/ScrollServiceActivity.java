/*
 * Hosts a WebScrollFragment that shows either a web address or a content string passed in the
 * launch Intent, with an optional title bar and a share button. initView reads the Intent extras
 * into fields and then commits the fragment with its arguments. The fragment later reads the
 * HouseInfo back through getHouseInfo. The back area and the system back key both leave, either by
 * finishing or by starting the activity class named in the back_target extra.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.HouseInfo;
import com.ralvifen.ulife.ui.dialog.ShareDialog;
import com.ralvifen.ulife.ui.fragment.WebScrollFragment;
import com.ralvifen.ulife.utils.ShareUtil;
import com.ralvifen.ulife.utils.VerifyUtil;

public class ScrollServiceActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.left_rl)
    RelativeLayout ll_back;
    @Bind(R.id.text_title)
    TextView text_title;
    private ImageView btn_right;
    private WebScrollFragment mWebFragment;
    private ShareUtil mShareUtil = new ShareUtil();
    private ImageView im_return;
    /**
     * Filled from the fragment's current page just before each share, so the dialog gets the page
     * on screen rather than the starting target.
     */
    String mUrl = null;
    /**
     * An empty mBackTarget means back just leaves; otherwise it holds a class name inside this
     * app's package that is started on back.
     */
    String mBackTarget = "", webString = "";
    private RelativeLayout rl_title;
    private ShareDialog dialog;
    HouseInfo mHouseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_scroll);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        // The title bar is made visible only when hasTitle is present and true; otherwise it keeps
        // the visibility the layout gives it.
        if (getIntent().hasExtra("hasTitle")) {
            boolean hasTitle = getIntent().getBooleanExtra("hasTitle", false);
            if (hasTitle) {
                rl_title.setVisibility(View.VISIBLE);
            }
        }
        if (getIntent().hasExtra("back_target")) {
            mBackTarget = getIntent().getStringExtra("back_target");
        }
        if (getIntent().hasExtra("mHouseInfo")) {
            mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("mHouseInfo");
        }

        if (getIntent().hasExtra("title")) {

            text_title.setText(getIntent().getStringExtra("title"));
        }
        if (getIntent().hasExtra("webString")) {
            webString = getIntent().getStringExtra("webString");
        }
        btn_right = (ImageView) findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fragment is created further down in initView, before any click can arrive,
                // so it is set by the time this runs.
                mUrl = mWebFragment.getNowUrl();
                share();
            }
        });
        ll_back.setOnClickListener(this);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        String target = getIntent().getStringExtra("target");
        // A target that VerifyUtil accepts as a URL is passed under url; any other target makes
        // the fragment get webString instead, which stays empty when that extra is absent.
        if (VerifyUtil.isUrl(target)) {
            if (mWebFragment == null) {
                mWebFragment = new WebScrollFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", target);
            mWebFragment.setArguments(bundle);
            // commit only schedules the replace, so the fragment builds its views after this
            // method returns, and by then mHouseInfo has already been read.
            mFragmentManager.beginTransaction().replace(R.id.id_container_service, mWebFragment).commit();
        } else {
            if (mWebFragment == null) {
                mWebFragment = new WebScrollFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("webString", webString);
            mWebFragment.setArguments(bundle);
            mFragmentManager.beginTransaction().replace(R.id.id_container_service, mWebFragment).commit();
        }


    }

    public HouseInfo getHouseInfo() {
        return mHouseInfo;
    }

    private void share() {
        // The current page URL is the shared link, the title is built from the app name, and the
        // text is the page URL with a prefix; the last argument is passed as null.
        dialog = new ShareDialog(this, mUrl, "该分享来自" + getResources().getString(R.string.app_name), "商品链接:" + mUrl, null);
        dialog.setShareUtil(mShareUtil);
        dialog.show();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebFragment = null;
        mHouseInfo = null;
    }


    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so a click from any other view does
        // nothing.
        if (v == ll_back) {
            if (TextUtils.isEmpty(mBackTarget)) {
                finish();
            } else {
                // The class is looked up inside this app's package; if starting it throws, the
                // activity finishes instead. After a successful start, this activity is not
                // finished.
                ComponentName componentName = new ComponentName(getPackageName(), mBackTarget);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the back-area click, except that the empty case uses the default back handling
        // instead of finish.
        if (TextUtils.isEmpty(mBackTarget)) {
            super.onBackPressed();
        } else {
            ComponentName componentName = new ComponentName(getPackageName(), mBackTarget);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            try {
                startActivity(intent);
            } catch (Exception e) {
                finish();
            }
        }
    }
}
