/*
 * Shows community notices in two tabs, unprocessed and processed, each a NoticeContentFragment
 * told its list by a "type" argument ("WAITPROCESS" or "PROCESSED"). Both fragments share one
 * container and are toggled with show/hide rather than replaced. onCreate binds the views and then
 * calls initView, which reuses fragments the manager restored by tag or adds the first one. Taps
 * go through onClick to switchContent, which adds the second fragment on first use and calls
 * changeMeun to restyle the tab labels. mPosition records which tab is visible and is shared by
 * all of these steps.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.ui.fragment.NoticeContentFragment;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MainTitleView;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {

	MainTitleView title_view;
	RelativeLayout btnCancel;//返回
	TextView not_deal_tv;//未处理
	TextView deal_tv;//已处理
	TextView txt_deal_flag;
	TextView txt_nodeal_flag;
	TextView deal_count;
	TextView nodeal_count;

	private FragmentManager mManager;
	private NoticeContentFragment mNoticeContentFragment1;
	private NoticeContentFragment mNoticeContentFragment2;
	/**
	 * Visible tab: 0 is unprocessed, 1 is processed.
	 */
	private int mPosition = 0;
	/**
	 * Tags let initView find fragments the manager restored after recreation; index 0 is the
	 * unprocessed tab, index 1 the processed one.
	 */
	private final String[] tags = { "one", "two" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageName = "社区公告";
		setContentView(R.layout.activity_notice);

		title_view = (MainTitleView) this.findViewById(R.id.title_view);
		btnCancel = (RelativeLayout) findViewById(R.id.left_rl);
		//未处理
		not_deal_tv = (TextView)findViewById(R.id.not_deal_tv);
		deal_tv = (TextView)findViewById(R.id.deal_tv);
		txt_deal_flag = (TextView)findViewById(R.id.txt_deal_flag);
		txt_nodeal_flag = (TextView)findViewById(R.id.txt_nodeal_flag);
		deal_count = (TextView)findViewById(R.id.deal_count);
		nodeal_count = (TextView)findViewById(R.id.nodeal_count);

		XUtil.setActionBar(this, true);
		// initView uses the views found above, so it must run after them.
		initView();
	}
/**
 * 初始化页面
 * */
	@Override
	public void initView() {
		super.initView();

		title_view.setTitle("社区公告");
		mManager = getSupportFragmentManager();
		// After recreation the manager already holds the fragments, so looking them up by tag
		// avoids adding duplicates to the container.
		mNoticeContentFragment1 = (NoticeContentFragment) mManager.findFragmentByTag(tags[0]);
		mNoticeContentFragment2 = (NoticeContentFragment) mManager.findFragmentByTag(tags[1]);
		// Only the first fragment is created up front; the second is added the first time tab 1 is
		// chosen.
		if (mNoticeContentFragment1 == null) {
			FragmentTransaction transaction = mManager.beginTransaction();
			mNoticeContentFragment1 = new NoticeContentFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putString("type", "WAITPROCESS");
			mNoticeContentFragment1.setArguments(bundle1);
			transaction.add(R.id.my_notice_content, mNoticeContentFragment1,tags[0]);
			transaction.commit();
		} else if (mNoticeContentFragment2 != null && !mNoticeContentFragment2.isHidden()) {
			mPosition = 1;
			changeMeun(mPosition);
		}

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		not_deal_tv.setOnClickListener(this);
		deal_tv.setOnClickListener(this);
	}
	/**
	 * 点击事件
	 * */
	@Override
	public void onClick(View v) {
		if(v == not_deal_tv){
			// The guard skips committing a transaction when the tapped tab is already selected.
			if (mPosition != 0) {
				mPosition = 0;
				switchContent(mPosition);
			}
		}else if(v == deal_tv){
			if (mPosition != 1) {
				mPosition = 1;
				switchContent(mPosition);
			}
		}
	}

	/**
	 * Builds a single transaction that shows the chosen fragment and hides the other. Position 0
	 * is reached only after mPosition was 1, by which time the second fragment has been added or
	 * restored.
	 */
	private void switchContent(int position) {
		FragmentTransaction transaction = mManager.beginTransaction();
		changeMeun(position);
		if (position == 0) {
			transaction.show(mNoticeContentFragment1);
			transaction.hide(mNoticeContentFragment2);
		} else if (position == 1) {
			// Created once with type "PROCESSED" and added under tags[1], so a later recreation
			// finds it by tag.
			if (mNoticeContentFragment2==null) {
				mNoticeContentFragment2 = new NoticeContentFragment();
				Bundle bundle = new Bundle();
				bundle.putString("type", "PROCESSED");
				mNoticeContentFragment2.setArguments(bundle);
				transaction.add(R.id.my_notice_content, mNoticeContentFragment2, tags[1]);
			}
			transaction.show(mNoticeContentFragment2);
			transaction.hide(mNoticeContentFragment1);
		}
		transaction.commit();
	}

	/**
	 * Resets both labels to the default color and hides both indicators before highlighting the
	 * selected tab. It also hides that tab's count view, and nothing here makes it visible again.
	 */
	private void changeMeun(int position){
		not_deal_tv.setTextColor(getResources().getColor(R.color.main_property_value_color));
		deal_tv.setTextColor(getResources().getColor(R.color.main_property_value_color));
		txt_deal_flag.setVisibility(View.INVISIBLE);
		txt_nodeal_flag.setVisibility(View.INVISIBLE);
		if(position == 0){
			not_deal_tv.setTextColor(getResources().getColor(R.color.main_color));
			txt_nodeal_flag.setVisibility(View.VISIBLE);
			nodeal_count.setVisibility(View.GONE);
		}else if(position == 1){
			deal_tv.setTextColor(getResources().getColor(R.color.main_color));
			txt_deal_flag.setVisibility(View.VISIBLE);
			deal_count.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
