/*
 * Shows a full-screen guide image. A tap anywhere on the root layout opens a profile web page in
 * ServiceActivity and reports an event, but only if the user passes the login check. The dialog
 * stays open after the tap.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

public class SettingGuideDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	SimpleDraweeView sdPicSetting;
	RelativeLayout dlgRootLayout;

	private static int step;

	public SettingGuideDialog(Context context) {
		this(context, R.style.FullscreenDialog);
	}

	public SettingGuideDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		Window window = getWindow();
		if (window != null) {
			View dialogView = window.getDecorView();
			dialogView.setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(layoutParams);
		}
		setContentView(R.layout.dialog_setting_guide_layout);

		sdPicSetting = (SimpleDraweeView)findViewById(R.id.sd_pic_setting);
		dlgRootLayout = (RelativeLayout)findViewById(R.id.dlg_root_layout);
		
		dlgRootLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// When XUtil.checkUserIsLogin returns false, the tap does nothing at all.
		if(XUtil.checkUserIsLogin(mContext)){
			Intent intent = new Intent();
			String memberId;
			// If there is no user object, memberId is empty, and the URL is still built with an
			// empty memberPk value.
			if(null==UserInfo.getInstance().getUser()){
				memberId="";
			}else{
				memberId=UserInfo.getInstance().getUser().getMembersPkno();
			}

			// The page address is joined with memberId and with the suffix from
			// XUtil.getAppendWebUrlParams. It is then passed under the extra key "target", and the
			// heading text under "title".
			String urlStr="https://mall.example/mall/index.html#profile?memberPk="+memberId+XUtil.getAppendWebUrlParams(mContext);
			intent.setClass(getContext(), ServiceActivity.class);
			intent.putExtra("target",urlStr);
			intent.putExtra("title", "我的资料");
			mContext.startActivity(intent);

			BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_UPDATE_PIC);
		}
		
	}
}
