/*
 * Shows a temporary visitor door key for one community and lets the user share it. onCreate binds
 * the views and prepares ShareUtil. initView then reads the visitor, area and community from the
 * intent. initData filters the application's cached key list to that community and asks the server
 * for a share key. The HTTP helper answers through onSuccess or onFail, which either build the
 * share link and text or disable sharing. The close icon, back presses and unhandled touches all
 * finish with the same animation.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestBindAreaLockList;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.GuardAndKeysInfo;
import com.ralvifen.ulife.model.ShareInfo;
import com.ralvifen.ulife.model.VisitorInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.ShareUtil;
import com.ralvifen.ulife.utils.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShareLockKeyActivity extends BaseActivity implements View.OnClickListener, DialogOnClickListener {

	/**
	 * Keys from AppApplication.mLookDoorInfoList whose community pkno equals mCommunityPkno; it is
	 * sent as JSON in the share request.
	 */
	private List<GuardAndKeysInfo.KeysInfo> mLookDoorInfo;
	private String mCommunityPkno;
	private VisitorInfo mVisitorInfo;
	private BindCurrentArea mBindCurrentArea;
	private ShareUtil mShareUtil;
	private LoadingDialog mLoadingDialog;

	@Bind(R.id.im_share)
	ImageView im_share;

	@Bind(R.id.im_close)
	ImageView im_close;

	@Bind(R.id.txt_time_text)
	EditText dateEdit;

	@Bind(R.id.ll_contain)
	LinearLayout ll_contain;

	@Bind(R.id.txt_address)
	TextView txt_address;

	@Bind(R.id.txt_time)
	TextView txt_time;

	@Bind(R.id.im_qr)
	SimpleDraweeView im_qr;

	@Bind(R.id.txt_tip)
	TextView txt_tip;

	/**
	 * Created with the activity, so initData reads today's year, month and day from it as the date
	 * picker's starting point.
	 */
	private Calendar calendar = Calendar.getInstance();
	int mYear, mMonth, mDay;
	private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * shareUrl and description stay null until onSuccess receives a result whose flag is true.
	 */
	String shareUrl;
	private String description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_lock_door_key);
		ButterKnife.bind(this);
		mShareUtil = new ShareUtil();
		mShareUtil.initWX(this);

		initView();
		initData();
	}

	@Override
	public void initView() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this, "正在加载", false);
		}
		if (getIntent().hasExtra("mVisitorInfo")) {
			mVisitorInfo = (VisitorInfo) getIntent().getSerializableExtra("mVisitorInfo");
		}
		if (getIntent().hasExtra("mBindCurrentArea")) {
			mBindCurrentArea = (BindCurrentArea) getIntent().getSerializableExtra("mBindCurrentArea");
			mCommunityPkno = mBindCurrentArea.getCommunityPkno();
		}
		// Read after mBindCurrentArea, so when both extras are present this value replaces the
		// community taken from the area.
		if (getIntent().hasExtra("data")) { // LockDoorListActivity sends the key's community so
			mCommunityPkno = getIntent().getStringExtra("data");
		}

		if (mBindCurrentArea != null) {
			txt_address.setText(mBindCurrentArea.getCommunityName() + mBindCurrentArea.getPartsName() + mBindCurrentArea.getBuildingName() + mBindCurrentArea.getHouseNo());
		}

		im_share.setOnClickListener(this);
		dateEdit.setOnClickListener(this);
		im_close.setOnClickListener(this);
		// ll_contain has no branch in onClick, but making it clickable lets it consume touches, so
		// they never reach onTouchEvent, which would close the screen.
		ll_contain.setOnClickListener(this);

	}

	@Override
	public void initData() {

		dateEdit.setText(mSimpleDateFormat.format(new Date()));
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);

		mLookDoorInfo = new ArrayList<>();
		for (GuardAndKeysInfo.KeysInfo keysInfo : AppApplication.mLookDoorInfoList) {
			// A null mCommunityPkno matches nothing and leaves the list empty.
			if (mCommunityPkno != null && mCommunityPkno.equals(keysInfo.getCommunityPkno())) {
				mLookDoorInfo.add(keysInfo);
			}
		}
		getShareKey();
	}

	/**
	 * The loading dialog shown here is closed by onSuccess or onFail; the member pkno, the key
	 * list and the visitor are sent as JSON strings.
	 */
	private void getShareKey() {
		mLoadingDialog.show();
		String groupIdList = JSON.toJSONString(mLookDoorInfo);
		String visCode = JSON.toJSONString(mVisitorInfo);
		HttpRequestBindAreaLockList bindAreaLockList = new HttpRequestBindAreaLockList(this, this);
		bindAreaLockList.requestShareKey(UserInfo.getInstance().getUser().getMembersPkno(), groupIdList, visCode);
	}


	@Override
	public void onClick(View v) {
		if (v == im_share) {
			// 0: share to a WeChat chat session
			mShareUtil.share2weixin(0, shareUrl, "访客钥匙，使用手机就能开门哦", description, R.mipmap.door_icon);
			finish();
		} else if (v == dateEdit) {
			setDate();
		} else if (v == im_close) {
			finish();
			overridePendingTransition(R.anim.head_in, R.anim.head_out);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object obj) {
		mLoadingDialog.closeDialog();
		// The cast relies on the helper delivering a ShareInfo for TYPE_OF_SHARE_DOOR_KEY.
		if (requestCode == BlkConstant.TYPE_OF_SHARE_DOOR_KEY && obj != null) {
			ShareInfo shareInfo = (ShareInfo) obj;
			if (shareInfo.getFlag()) {
				// The link joins the project path, a fixed page path and the QR url as a query
				// value; the description uses the first matched key's community name and the
				// expiry time.
				shareUrl = shareInfo.getProjectPath() + "miaodou/gotoMiaodouQrPage.do?qrUrl=" + shareInfo.getQrUrl();
				description = mLookDoorInfo.get(0).getCommunityName() + "临时钥匙，有效期至" + shareInfo.getExpiretime();
				txt_time.setText(getString(R.string.auth_hint_limitTime, shareInfo.getExpiretime()));
			} else {
				Toaster.showLong(this, "当前小区无可用的临时钥匙");
				txt_tip.setText("当前小区无可用的临时钥匙");
				txt_tip.setTextColor(getResources().getColor(R.color.shopping_bill));
				// Disabling the share icon stops onClick from sharing when no link was built.
				im_share.setEnabled(false);
			}
		}
	}

	@Override
	public void onFail(int requestCode, Object obj) {
		mLoadingDialog.closeDialog();
		if (requestCode == BlkConstant.TYPE_OF_SHARE_DOOR_KEY) {
			Toaster.showLong(this, "获取钥匙分享失败");
			txt_tip.setText("获取钥匙分享失败");
			txt_tip.setTextColor(getResources().getColor(R.color.shopping_bill));
			im_share.setEnabled(false);
		}
	}

	public void setDate() {
		// The picker opens at mYear, mMonth and mDay; a pick writes the new date back to those
		// fields and to dateEdit.
		DatePickerDialog d = new DatePickerDialog(ShareLockKeyActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				ShareLockKeyActivity.this.mYear = year;
				ShareLockKeyActivity.this.mMonth = month;
				ShareLockKeyActivity.this.mDay = day;
				// Month is zero-based, so one is added, and single digits are zero-padded to match
				// the yyyy-MM-dd text set in initData; month 2 and day 5 give "-03-05".
				dateEdit.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
			}
		}, mYear, mMonth, mDay);

		d.show();
	}

	@Override
	public void onDialogClick(View v, Object... args) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees touches that no view consumed, so a tap outside the
		// clickable views finishes the screen.
		finish();
		overridePendingTransition(R.anim.head_in, R.anim.head_out);
		return true;

	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.head_in, R.anim.head_out);
	}
}
