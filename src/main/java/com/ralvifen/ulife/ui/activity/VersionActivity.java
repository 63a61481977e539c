/*
 * Shows the installed app version and whether a newer one is known, using the app version cached
 * on the logged-in user. onCreate binds the views, fills both version labels through
 * setAppUpdateView and builds a CheckVersionService for the getAppVersion endpoint. That service's
 * loading callbacks drive the base class loading dialog. Tapping the update row starts a check,
 * then relies on the flag set when the screen was built: it either opens the user's download URL
 * or shows a toast that the app is current.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.checkVersion.CheckVersionService;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.User;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.VConfirmDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

public class VersionActivity extends BaseActivity implements View.OnClickListener{

	RelativeLayout mBack;
	RelativeLayout rl_version_update;
	TextView txt_new_version;
	TextView txt_current_version;

	private LoadingDialog mLoadingDialog;
	private VConfirmDialog mConfirmDialog;

	private CheckVersionService checkVersionService;
	/**
	 * Only setAppUpdateView writes this flag in this class, so onClick sees the value computed
	 * from the cached user, not the outcome of the checkVersion call made just before it.
	 */
	boolean isNeedUpdate = false;//是否有新版本需要更新
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		mBack = (RelativeLayout) findViewById(R.id.left_rl);
		rl_version_update = (RelativeLayout) findViewById(R.id.rl_version_update);
		txt_new_version = (TextView) findViewById(R.id.txt_new_version);
		txt_current_version = (TextView) findViewById(R.id.txt_current_version);
		XUtil.setActionBar(this, true);
		initView();
		// The listener forwards the service's loading start and end to the dialog helpers
		// inherited from BaseActivity.
		checkVersionService = new CheckVersionService("https://app-server.example/app/AppLogin/getAppVersion.do", this, new CheckVersionService.LoadingListener() {
			@Override
			public void showLoading() {
				showLoadingDialog();
			}
			@Override
			public void hideLoading() {
				dismissLoadingDialog();
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		mBack.setOnClickListener(this);
		rl_version_update.setOnClickListener(this);
		setAppUpdateView();
	}
	@Override
	public void onClick(View v) {
		if (v == mBack) {
			finish();
		}else if(v== rl_version_update){
			checkVersionService.checkVersion();
			// This is true only if a user was present and newer when setAppUpdateView ran.
			if (isNeedUpdate) {
				Intent intent = new Intent();
				// The VIEW action with the download URL as data lets the system choose an app that
				// can open that address.
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(UserInfo.getInstance().getUser().getAppUrl());  //用APP的下载地址访问网站
				intent.setData(content_url);
				mContext.startActivity(intent);
			}else {
				Toaster.showLong(VersionActivity.this, "当前已为最新版本！");
			}
		}
	}
	@Override
	public void onFail(int type, Object erroMsg) {

	}

	@Override
	public void onSuccess(int type, Object object) {

	}

	private void setAppUpdateView() {
		// The label is the app name, then " V", then the installed version; for example, installed
		// 2.0.3 gives "<app name> V2.0.3".
		txt_current_version.setText(getResources().getString(R.string.app_name) + " V" + XUtil.getAppVersion(mContext));
			User user = UserInfo.getInstance().getUser();
		// Only a compareVersion result of 1 counts as an update. For example, if
		// compareVersion("2.1.0", "2.0.3") returns 1, the label shows V2.1.0 and the flag is set.
		// A result of 0 or -1, or a missing user, shows 最新.
		if(user!=null&&XUtil.compareVersion(user.getAppVersion(), XUtil.getAppVersion(this))==1) {
			txt_new_version.setText("V" + user.getAppVersion());
			isNeedUpdate = true;
		}else{
			txt_new_version.setText("最新");
			isNeedUpdate = false;
		}
	}

}
