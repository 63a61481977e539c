/*
 * Shows customer-service contact details in a dialog that is 76.8% of the screen wide and full
 * height. show(cs) fills in the QR image and the three text lines. Tapping the QR image copies the
 * stored id to the clipboard, shows tvCopy for three seconds and reports an event. The action
 * button closes the dialog and reports a different event.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.MyProfile;
import com.ralvifen.ulife.report.BehaviorDataReport;

public class ServiceDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	SimpleDraweeView ivCode;
	TextView tvWechat, tvCopy;
	TextView tvPhone;
	TextView tvTime;
	LinearLayout llContent;
	ImageView actionBtn;
	private ClipboardManager mClipboard;

	public ServiceDialog(Context context) {
		this(context, R.style.FullscreenDialog);
	}

	public ServiceDialog(Context context, int theme) {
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
			// The cast requires the dialog to be built with an Activity context. Width example: a
			// 1080 px display gives (int)(1080 × 0.768) = 829 px.
			Display mDisplay = ((Activity) mContext).getWindowManager()
					.getDefaultDisplay();
			View dialogView = window.getDecorView();
			dialogView.setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = (int) ((mDisplay.getWidth()) * 0.768);
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(layoutParams);
		}
		setContentView(R.layout.dialog_service_layout);

		ivCode = (SimpleDraweeView) findViewById(R.id.iv_code);
		tvWechat = (TextView) findViewById(R.id.tv_wechat);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvTime = (TextView) findViewById(R.id.tv_time);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		actionBtn = (ImageView) findViewById(R.id.action_btn);
		tvCopy = (TextView) findViewById(R.id.tv_copy);

		ivCode.setOnClickListener(this);
		actionBtn.setOnClickListener(this);
	}

	public void show(MyProfile.CustomerService cs) {
		// super.show() runs first because it triggers onCreate on the first show, and onCreate
		// looks up the views that are filled below.
		super.show();
		ivCode.setImageURI(Uri.parse(cs.getQrcode()));
		// The raw id is kept as the view's tag, so copyWechat puts it on the clipboard without the
		// label prefix shown in the text.
		tvWechat.setTag(cs.getWeixin());
		tvWechat.setText("微信号：" + cs.getWeixin());
		tvPhone.setText("客服电话：" + cs.getPhone());
		tvTime.setText("接听时间：" + cs.getTime());
		
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_code) {

			copyWechat();
			tvCopy.setVisibility(View.VISIBLE);

			// Posted to the main looper so the label is hidden on the UI thread. Each tap posts
			// its own three-second timer.
			Handler mHandle = new Handler(Looper.getMainLooper());
			mHandle.postDelayed(new Runnable() {
				@Override
				public void run() {
					tvCopy.setVisibility(View.GONE);
				}
			}, 3000);
			BehaviorDataReport.reportEvent(BehaviorDataReport.SERVICE_CODE_CLICK);
		} else if (v.getId() == R.id.action_btn) {
			dismiss();
			BehaviorDataReport.reportEvent(BehaviorDataReport.SERVICE_CODE_CLOSE);
		}
	}

	/**
	 * 复制微信号到剪贴板
	 */
	private void copyWechat() {
		// The clipboard service is looked up on the first copy and then reused for later ones.
		if (mClipboard == null)
			mClipboard = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("wechat",
				(String) tvWechat.getTag());
		mClipboard.setPrimaryClip(clip);
	}

}
