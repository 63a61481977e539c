/*
 * Shows the sign-in welfare page: an auto-turning advert banner, a reward gift grid and an advert
 * list, all refreshed by pulling down. On open and on each refresh it asks for the sign-in rules,
 * then the sign-in history. From the history it decides whether today is already signed, whether
 * to claim the weekly bonus after seven days, or whether to sign the day. Each successful sign
 * fetches the history again, so the grid is redrawn with the new state. Network replies arrive in
 * onSuccess and onFail keyed by a tag, and the lists they fill are shared fields that the banner
 * and grid builders read.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.BannerViewPagerAdapter;
import com.ralvifen.ulife.advert.AdvertListView;
import com.ralvifen.ulife.advert.AdvertManager;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.coupon.CouponManager;
import com.ralvifen.ulife.event.EvenCouponMessage;
import com.ralvifen.ulife.http.HttpReport;
import com.ralvifen.ulife.http.HttpRequestHome;
import com.ralvifen.ulife.http.HttpRequestWelfare;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.EventTrack;
import com.ralvifen.ulife.model.FunctionCardInfo;
import com.ralvifen.ulife.model.HomeAdvertInfo;
import com.ralvifen.ulife.model.SignHistoryInfo;
import com.ralvifen.ulife.model.Welfare;
import com.ralvifen.ulife.ui.dialog.IntegralDialog;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.AutoViewPager;
import com.ralvifen.ulife.view.WelfareGiftLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 福利页面
 *
 */
public class WelfareActivity extends BaseActivity implements RecyclerViewItemClickListener, View.OnClickListener {
	private HttpRequestWelfare mHttpRequestWelfare;
	private LoadingDialog mLoadingDialog;
	XScrollView xScrollView;
	ImageView im_place;
	RelativeLayout mBack;
	TextView sign_day;
	SimpleDraweeView id_head_icon;

	XRefreshView xRefreshView;
	RelativeLayout rl_head, right_rl;
	AutoViewPager mViewpagerBanners;
	WelfareGiftLayout gift_root;
	RadioGroup radioGroup;
	View no_data, ll_integral, integral_root;
	private IntegralDialog mIntegralDialog;
	/**
	 * Points for the pending daily sign, set from a reward description or a clicked item's tag and
	 * shown in the dialog when the daily sign succeeds.
	 */
	private int signPoint;
	//获取首页Banner
	private List<HomeAdvertInfo> mHomeAdvertList;
	/**
	 * Reward rules in day order; the history branch indexes it by the number of signed days.
	 */
	private List<Welfare> welfareList;
	private List<SignHistoryInfo> listSignHistoryInfo;
	/**
	 * Only read in onFail, where an empty list lets the no-data view show, and cleared in
	 * onDestroy.
	 */
	private List<FunctionCardInfo> mFunctionCardInfoList = new ArrayList<FunctionCardInfo>();
	private HttpReport httpReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare);
		mPageName = "签到";
		SharePreferenceUtil.getInstance().setAppContext(getApplicationContext());
		SharePreferenceUtil.getInstance().setAppContext(getApplicationContext());

		mBack = (RelativeLayout) findViewById(R.id.left_rl);
		xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);
		rl_head = (RelativeLayout) findViewById(R.id.title_layout);
		xScrollView = (XScrollView) findViewById(R.id.welfare_sv);
		gift_root = (WelfareGiftLayout) findViewById(R.id.gift_root);
		sign_day = (TextView) findViewById(R.id.sign_day);
		mViewpagerBanners = (AutoViewPager) findViewById(R.id.id_viewpager_banner);
		radioGroup = (RadioGroup) findViewById(R.id.id_radioGroup);
		right_rl = (RelativeLayout) findViewById(R.id.right_rl);
		im_place = (ImageView) findViewById(R.id.im_place);
		integral_root = findViewById(R.id.integral_root);
		ll_integral = findViewById(R.id.ll_integral);
		no_data = findViewById(R.id.no_data);

		advertListView = (AdvertListView) findViewById(R.id.alv_advertising);
		llAdvertLayout = (LinearLayout) findViewById(R.id.ll_advert_layout);


		id_head_icon = (SimpleDraweeView) findViewById(R.id.id_head_icon);
		// Paired with the unregister in onDestroy; without it HandleCouponMessage never receives
		// coupon events.
		EventBus.getDefault().register(this);
		AdvertManager.getInst().prepare(this, "SIGN_IN_PAGE", false);
		// Must run after every findViewById above, because initView wires listeners onto these
		// views and starts the requests.
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		if (UserInfo.getInstance().getUser() != null) {
			String headImage = UserInfo.getInstance().getUser().getHeadimageurl();
			if (!TextUtils.isEmpty(headImage)) {
				id_head_icon.setImageURI(Uri.parse(headImage));
			}
		}
		mIntegralDialog = new IntegralDialog(mContext);
		ll_integral.setOnClickListener(this);
		right_rl.setOnClickListener(this);
		mBack.setOnClickListener(this);
		xRefreshView.setPullRefreshEnable(true);
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setAutoRefresh(false);
		xRefreshView.setAutoLoadMore(false);
		mLoadingDialog = new LoadingDialog(mContext);
		httpReport = new HttpReport(this, this);
		mHttpRequestWelfare = new HttpRequestWelfare(mContext, this);
		// The dialog stays up through the rule, history and sign chain, and closes when the
		// history shows today signed or when any request fails.
		mLoadingDialog.showDialog();
		mHttpRequestWelfare.signRule();
		xScrollView.setOnScrollListener(new XScrollView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(ScrollView view, int scrollState,
											 boolean arriveBottom) {

			}

			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {
				// The fade waits until the banner has been measured, since half its height is the
				// divisor below.
				if (mViewpagerBanners != null && mViewpagerBanners.getHeight() > 0) {
					int height = mViewpagerBanners.getHeight();
					Logger.e("onScroll int:" + t + " int:" + height);
					if (t > 0 && rl_head.getVisibility() == View.GONE) {
						rl_head.setVisibility(View.VISIBLE);
					}
					if (t < height / 2) {
						// The alpha ramps over the first half of the banner height: height 400 and
						// t 100 give 100 / 200 * 200 = 100, and from t 200 on the next branch sets
						// 255.
						int alf = (int) ((new Float(t) / new Float(height / 2)) * 200);
						Logger.e("onScroll int:" + alf);
						rl_head.getBackground().setAlpha(alf);
					} else {
						rl_head.getBackground().setAlpha(255);
					}
				}
			}
		});
		xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// A pull refresh repeats the whole startup chain: rules, then history, then banner
				// and adverts.
				mHttpRequestWelfare.signRule();
				getHomeAdvertList();
				AdvertManager.getInst().init(WelfareActivity.this, llAdvertLayout, advertListView, false);
			}

			@Override
			public void onHeaderMove(double headerMovePercent, int offsetY) {
				if (rl_head == null){
					return;
				}
				// The title bar hides while the refresh header is pulled down and returns when the
				// offset drops back to zero or below.
				if (offsetY > 0) {
					rl_head.setVisibility(View.GONE);
				} else {
					rl_head.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onLoadMore(boolean isSilence) {

			}

			@Override
			public void onRelease(float direction) {

			}
		});
		getHomeAdvertList();
		// The bar starts fully transparent to match scroll position 0, where the fade above would
		// also give 0.
		rl_head.getBackground().setAlpha(0);
		AdvertManager.getInst().init(this, llAdvertLayout, advertListView, false);
	}

	/**
	 * 获取banner数据
	 */
	public void getHomeAdvertList() {
		HttpRequestHome mHttpHome = new HttpRequestHome(mContext, this);
		mHttpHome.getAdvertList("YOUFULI_ADS");
	}

	/**
	 * Rebuilds the banner pages and indicator dots from mHomeAdvertList, replacing whatever the
	 * pager showed before.
	 */
	public void initBanner() {
		// With no adverts, one local-resource entry with an empty link stands in, so the pager is
		// never empty.
		if (mHomeAdvertList == null || mHomeAdvertList.size() == 0) {
			mHomeAdvertList = new ArrayList<HomeAdvertInfo>();
			HomeAdvertInfo info = new HomeAdvertInfo();
			info.setImagePath("res:///2131558822");
			info.setUrl("");
			mHomeAdvertList.add(info);
		}
		List<String> homeViewPagerUrls = new ArrayList<>();
		List<HomeAdvertInfo> pageList = new ArrayList<HomeAdvertInfo>(mHomeAdvertList);
		List<View> viewList = new ArrayList<>();
		radioGroup.removeAllViews();
		if (mHomeAdvertList != null && mHomeAdvertList.size() > 0) {
			im_place.setVisibility(View.GONE);
			// Indicator dots are counted from the advert list, so one dot stands for each real
			// advert.
			if (mHomeAdvertList.size() > 1) {
				for (int i = 0; i < mHomeAdvertList.size(); i++) {
					RadioButton radioButton = new RadioButton(mContext);
					radioButton.setBackgroundResource(R.drawable.selector_radio);
					radioButton.setButtonDrawable(null);
					// Each dot's id is its advert index.
					radioButton.setId(i);
					if (i == 0)
						radioButton.setChecked(true);
					RadioGroup.LayoutParams rl = new RadioGroup.LayoutParams(XUtil.dip2px(mContext, 8f), XUtil.dip2px(mContext, 8f));
					rl.setMargins(XUtil.dip2px(mContext, 6f), 0, 0, 0);
					radioGroup.addView(radioButton, rl);
				}
			}
			// With more than one advert, copies of the first two are appended as extra pages: 3
			// adverts give 5 pages but only 3 dots.
			if (mHomeAdvertList.size() > 1) {
				pageList.add(mHomeAdvertList.get(0));
				pageList.add(mHomeAdvertList.get(1));
			}
			for (HomeAdvertInfo hai : pageList) {
				SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
				simpleDraweeView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
						.setFailureImage(getResources().getDrawable(R.mipmap.webwxgetmsgimg), ScalingUtils.ScaleType.FIT_XY)
						.build();
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
				hierarchy.setPlaceholderImage(R.mipmap.webwxgetmsgimg);
				simpleDraweeView.setHierarchy(hierarchy);
				simpleDraweeView.setImageURI(Uri.parse(hai.getImagePath()));
				// Links are collected in the same order as the views, so index i of both lists
				// belongs to the same page.
				homeViewPagerUrls.add(hai.getUrl());
				viewList.add(simpleDraweeView);
			}

		}
		BannerViewPagerAdapter mAdapter = new BannerViewPagerAdapter(mContext, Arrays.asList(viewList.toArray(new View[0])), homeViewPagerUrls);
		mViewpagerBanners.setAdapter(mAdapter);
		// Auto-turning and the indicator are attached only when there is more than one page.
		if (viewList.size() > 1) {
			mViewpagerBanners.setIndicator(radioGroup);
			mViewpagerBanners.setTime(3000);
			mViewpagerBanners.startTurn();
		}
	}


	/**
	 * Hands the rules and history to the gift grid; its views are built only when the rules have
	 * arrived.
	 */
	private void setData() {
		gift_root.setGifts(welfareList);
		gift_root.setSignHistory(listSignHistoryInfo);
		if (welfareList != null) {
			gift_root.initViews();
		}
		gift_root.setRecyclerViewItemClickListener(this);
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	// 处理优惠券接收弹窗
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void HandleCouponMessage(EvenCouponMessage msg) {
		if (!this.isFinishing()){
			CouponManager.getInst().showCoupon(this);
		}
	}

	@Override
	public void onSuccess(int tag, Object data) {
		// The refresh spinner stops on any successful reply, whatever its tag.
		setRefreshFinish();
		if (tag == BlkConstant.TYPE_OF_SIGN_RULE) {
			// 规则
			if (welfareList == null) {
				// Only the first rule response is kept, so a refresh reuses the same list and the
				// sign flags already set on it.
				welfareList = (List<Welfare>) data;
			}
			// History is requested only after the rules arrive, because the history branch reads
			// welfareList by index.
			mHttpRequestWelfare.getSignHistory();
		} else if (tag == BlkConstant.TYPE_OF_SIGN_DAY) {
			// 签到
			mIntegralDialog.show(signPoint);
			httpReport.reportTracks(new EventTrack());
			// Fetching the history again after signing lets the next history pass see today as
			// signed and show the grid.
			mHttpRequestWelfare.getSignHistory();
		} else if (tag == BlkConstant.TYPE_OF_SIGN_WEEK) {
			// 周加成
			if (data instanceof JSONObject) {
				try {
					JSONObject json = (JSONObject) data;
					// A missing bonusNum unboxes from null and throws; the catch then skips both
					// the dialog and the history reload.
					int bonusNum = json.getInteger("bonusNum");
					mIntegralDialog.show(bonusNum);
					mHttpRequestWelfare.getSignHistory();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (tag == BlkConstant.TYPE_OF_SIGN_HISTORY) {
			Calendar calendar = Calendar.getInstance();

			// Today's day of month and 1-based month, compared below with the last sign date.
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH) + 1;
			int lastSignDay = -1;
			int lastSignMonth = -1;
			int days = 0;

			listSignHistoryInfo = (List<SignHistoryInfo>) data;
			if (listSignHistoryInfo != null && !listSignHistoryInfo.isEmpty()) {
				days = listSignHistoryInfo.size();
				// The last history entry is taken as the latest sign; its createTime is parsed as
				// epoch milliseconds.
				calendar.setTimeInMillis(Long.parseLong(listSignHistoryInfo.get(days - 1).getCreateTime()));
				lastSignDay = calendar.get(Calendar.DAY_OF_MONTH);
				lastSignMonth = calendar.get(Calendar.MONTH) + 1;
				sign_day.setText("现已连续签到" + listSignHistoryInfo.size() + "天");

				// Marks the first min(size, 8) rewards as signed: 3 history entries flag items 0
				// to 2.
				for (int i = 0; i < listSignHistoryInfo.size() && i < 8; i++) {
					welfareList.get(i).setIsSign(true);
				}
			}
			// Only day of month and month are compared; with empty history both stay -1, so this
			// never matches.
			if (lastSignDay == day && lastSignMonth == month) {
				// 今日已签到，展示列表
				mLoadingDialog.closeDialog();
				gift_root.setVisibility(View.VISIBLE);
				no_data.setVisibility(View.GONE);
				integral_root.setVisibility(View.VISIBLE);
				setData();
			} else if (days >= 7) {
				// Seven or more signed days lead to the weekly bonus claim instead of a daily
				// sign.
				mHttpRequestWelfare.signWeek();
			} else {
				// The reward at index days is the next one due: 3 signed days select item 3.
				String temp = welfareList.get(days).getWelfareDetail().getDes();
				// Points are the number before "积分" in the reward description: "10积分…" gives 10.
				signPoint = Integer.parseInt(temp.substring(0, temp.indexOf("积分")));
				mHttpRequestWelfare.signDay();
			}
		} else if (tag == BlkConstant.TYPE_OF_GET_HOME_ADVERT) {
			setRefreshFinish();
			// A null or empty reply leaves the current banner untouched.
			if (data == null || "".equals(data)) {
				return;
			}
			mHomeAdvertList = JSON.parseArray(data.toString(), HomeAdvertInfo.class);
			initBanner();
		}
	}

	@Override
	public void onFail(int tag, Object data) {
		super.onFail(tag, data);
		setRefreshFinish();
		mLoadingDialog.closeDialog();
		if (tag == BlkConstant.TYPE_OF_GET_HOME_ADVERT) {
			// A failed advert request still builds the banner, from the previous list or the local
			// fallback entry.
			initBanner();
		} else if (tag == BlkConstant.TYPE_OF_SIGN_RULE) {
			// 无数据则隐藏列表
			gift_root.setVisibility(View.GONE);
			integral_root.setVisibility(View.GONE);
			// The no-data view appears only when there are also no function cards to show.
			if (mFunctionCardInfoList == null || mFunctionCardInfoList.size() == 0) {
				no_data.setVisibility(View.VISIBLE);
			}
		} else if (tag == BlkConstant.TYPE_OF_SIGN_WEEK || tag == BlkConstant.TYPE_OF_SIGN_DAY) {

			// A failed sign still shows the grid with the current flags, but only when both rules
			// and history are non-empty.
			if (welfareList.size() != 0) {
				if (listSignHistoryInfo.size() != 0) {
					gift_root.setVisibility(View.VISIBLE);
					no_data.setVisibility(View.GONE);
					integral_root.setVisibility(View.VISIBLE);
					setData();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Stops the banner's timed turning before the activity is torn down.
		mViewpagerBanners.stopTurn();
		if (welfareList != null) {
			welfareList.clear();
		}
		if (listSignHistoryInfo != null) {
			listSignHistoryInfo.clear();
		}
		if (mHomeAdvertList != null) {
			mHomeAdvertList.clear();
		}
		if (mFunctionCardInfoList != null) {
			mFunctionCardInfoList.clear();
		}
		mLoadingDialog = null;
		super.onDestroy();
		// Releases what AdvertManager.prepare set up in onCreate, and unregisters from EventBus so
		// it holds no reference to this finished activity.
		AdvertManager.getInst().release();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onItemClick(View view, int position) {

		// A tagged item carries its point value and triggers a daily sign; an untagged item claims
		// the weekly bonus.
		if (view.getTag() != null) {
			signPoint = Integer.parseInt(view.getTag().toString());
			mHttpRequestWelfare.signDay();
		} else {
			mHttpRequestWelfare.signWeek();
		}
	}

	@Override
	public void onItemLongClick(View view, int position) {

	}

	private void setRefreshFinish() {
		xRefreshView.stopRefresh();
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			// The main screen is started before finish(), so closing this page does not leave the
			// task without an activity.
			backToMain();
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else if (v == ll_integral) {
			Intent intent = new Intent(mContext, MyIntegralActivity.class);
			// Tells the points screen it was opened from this page.
			intent.putExtra("is_from_welfare", true);
			startActivity(intent);
		} else if (v == right_rl) {
			startActivity(new Intent(mContext, MessageActivity.class));
		}

	}

	/**
	 * Starts the main screen only when this activity is alone on the stack tracked by
	 * ActivityUiManager.
	 */
	private void backToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		if (ActivityUiManager.getInstance().getStackSize() < 2) {  //只剩自己
			startActivity(intent);  //返回首页
		}
	}


	/**
	 * Found in onCreate and passed with llAdvertLayout to AdvertManager.init at startup and on
	 * each refresh.
	 */
	AdvertListView advertListView;
	/**
	 * 广告列表布局
	 */
	LinearLayout llAdvertLayout;

}
