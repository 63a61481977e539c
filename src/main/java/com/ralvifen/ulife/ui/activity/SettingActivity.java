/*
 * A settings screen that binds the settings rows and routes their clicks to other activities or
 * dialogs. It mirrors a push-notification switch into shared preferences and checks for a newer
 * app version on open. initView shows a loading dialog and starts the version check, and the
 * result arrives in onSuccess or onFail, which close the dialog. A newer version reveals the
 * update row, whose click opens UpdateDialog from the stored AppVersionInfo. The exit row opens a
 * confirm dialog that reports back through onDialogClick, where the confirm button logs the user
 * out.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ralvifen.common.checkVersion.AppVersionInfo;
import com.ralvifen.common.checkVersion.UpdateDialog;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.BusinessUtils;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpCheckVersion;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.VConfirmDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MyEditText;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushSettingCallback;

public class SettingActivity extends BaseActivity implements View.OnClickListener, DialogOnClickListener, HttpResultCallBack {

    RelativeLayout mBack;
    RelativeLayout rl_copyright;
    RelativeLayout rl_privacy;
    RelativeLayout rl_change_pwd;
    TextView rl_exit;
    private VConfirmDialog mExitDialog;
    private LoadingDialog mLoadingDialog;
    TextView txt_version;
    TextView txt_last_version;

    private UpdateDialog updateDialog;

    private AppVersionInfo mAppVersionInfo;

    private HttpCheckVersion httpCheckVersion;
    RelativeLayout update_layout;

    TextView version_info;

    LinearLayout llServer;

    MyEditText edAddress;

    SwitchCompat sw_push;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        mBack = findViewById(R.id.left_rl);
        rl_copyright = findViewById(R.id.rl_copyright);
        rl_privacy = findViewById(R.id.rl_privacy);
        rl_change_pwd = findViewById(R.id.rl_change_pwd);
        rl_exit = findViewById(R.id.rl_exit);
        txt_version = findViewById(R.id.txt_version);
        txt_last_version = findViewById(R.id.txt_last_version);
        update_layout = findViewById(R.id.update_layout);
        version_info = findViewById(R.id.version_info);
        llServer = findViewById(R.id.ll_server);
        edAddress = findViewById(R.id.ed_addr);
        sw_push = findViewById(R.id.sw_push);

        findViewById(R.id.rl_del_account).setOnClickListener(view -> onLogoffClick());

        findViewById(R.id.tv_licence).setOnClickListener(view -> onLicenceClick());

        XUtil.setActionBar(this, true);
        initView();


    }

    public void onLogoffClick() {
        Intent intent = new Intent();
        intent.setClass(mContext, LogoffActivity.class);
        startActivity(intent);
    }

    public void onLicenceClick(){

    }


    public void initView() {
        mBack.setOnClickListener(this);
        rl_copyright.setOnClickListener(this);
        rl_change_pwd.setOnClickListener(this);
        rl_exit.setOnClickListener(this);
        update_layout.setOnClickListener(this);
        rl_privacy.setOnClickListener(this);


        // Example: an installed version of 3.2.1 shows as V3.2.1.
        txt_version.setText("V" + XUtil.getAppVersion(mContext));

        // push_param defaults to true when it has never been stored.
        boolean pushEnable = (boolean) SharePreferenceUtil.getInstance().get("push_param", true);
        // The switch is checked before the listener is attached, so restoring the saved state does
        // not itself call enable or disable.
        sw_push.setChecked(pushEnable);
        sw_push.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                // The preference is written only in onSuccess. On failure the error is just
                // logged: the switch stays where the user put it, and the stored value keeps its
                // old state for the next launch.
                PushAgent.getInstance(getApplicationContext()).disable(new UPushSettingCallback() {
                    @Override
                    public void onSuccess() {
                        SharePreferenceUtil.getInstance().put("push_param", false);
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Log.e("PushAgent", "error: " + s + " : " + s1);
                    }
                });
            } else {
                PushAgent.getInstance(getApplicationContext()).enable(new UPushSettingCallback() {
                    @Override
                    public void onSuccess() {
                        SharePreferenceUtil.getInstance().put("push_param", true);
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Log.e("PushAgent", "error: " + s + " : " + s1);
                    }
                });
            }
        });

        updateDialog = new UpdateDialog(this);

        mLoadingDialog = new LoadingDialog(this);

        httpCheckVersion = new HttpCheckVersion(this, this);
        // The loading dialog is shown before the request starts and is closed in onSuccess for the
        // version request or in onFail.
        mLoadingDialog.show();
        //版本检测
        httpCheckVersion.checkAppVersion();

    }

    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == rl_copyright) {
            Intent intent = new Intent();
            intent.setClass(mContext, ServiceActivity.class);
            String url = "https://app.example/front/help/gotoHelpsDetailPage.do?helpPkno=yonghuxieyi";
            intent.putExtra("target", url);
            startActivity(intent);
        } else if (v == rl_privacy) {
            Intent intent = new Intent();
            intent.setClass(mContext, ServiceActivity.class);
            String url = "https://app.example/front/help/gotoHelpsDetailPage.do?helpPkno=a888645c-150a-4488-a7dc-cf068ed4f2ca";
            intent.putExtra("target", url);
            startActivity(intent);
        } else if (v == update_layout) {
            // Only the exact string Y makes the update mandatory; any other value, including null,
            // gives an optional update. This row becomes visible only after onSuccess has stored
            // mAppVersionInfo.
            if ("Y".equals(mAppVersionInfo.getIsMandatoryUpdate())) {
                updateDialog.setUpdateInfo(true, mAppVersionInfo.getVersionNum(), mAppVersionInfo.getAppUpdateDesc(), mAppVersionInfo.getAppUrl(), mAppVersionInfo.getUpdateType());
            } else {
                updateDialog.setUpdateInfo(false, mAppVersionInfo.getVersionNum(), mAppVersionInfo.getAppUpdateDesc(), mAppVersionInfo.getAppUrl(), mAppVersionInfo.getUpdateType());
            }
            updateDialog.showDialog();
        } else if (v == rl_change_pwd) {
            Intent intent = new Intent(this, ModifyPwdActivity.class);
            startActivity(intent);
        } else if (v == rl_exit) {
            mExitDialog = new VConfirmDialog(this, this);
            mExitDialog.showDialog();
        }
    }

    public void onDialogClick(View v, Object... args) {
        // The null check covers calls that arrive before any exit dialog exists. Only that
        // dialog's confirm button triggers logout; any other view does nothing.
        if (mExitDialog != null && v == mExitDialog.getConfirm()) {
            appLoginOut();
        }
    }

    public void onSuccess(int requestId, Object result) {

        // Results for other request ids return before the loading dialog is closed, leaving it
        // open for the version result.
        if (Constants.TYPE_OF_CHECK_VERSION != requestId) {
            return;
        }
        mLoadingDialog.closeDialog();
        try {

            mAppVersionInfo = (AppVersionInfo) result;

            // Only a comparison result of 1 reveals the update row and hides the latest-version
            // label. Any other result leaves the layout's default visibility.
            int versionCompare = BusinessUtils.compareVersion(mAppVersionInfo.getVersionNum(), BusinessUtils.getAppVersion(this));
            if (versionCompare == 1) {
                txt_last_version.setVisibility(View.GONE);
                update_layout.setVisibility(View.VISIBLE);
                version_info.setText("发现新版(" + mAppVersionInfo.getVersionNum() + ")");
            }

        } catch (Exception e) {
            // A failed cast or comparison is only printed, and the screen keeps its defaults.
            e.printStackTrace();
        }

    }

    public void onFail(int requestId, Object error) {
        // Closes the dialog for any failed request id, unlike onSuccess, which filters by id.
        mLoadingDialog.closeDialog();
    }


    private void appLoginOut() {
        XUtil.appLoginOut(this);

        // The dialog is closed and dropped after logout, so the null check in onDestroy then skips
        // it.
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDialog();
            mLoadingDialog = null;
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it does not stay attached to the destroyed window. appLoginOut may
        // already have cleared it, hence the null check.
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDialog();
        }


    }


}
