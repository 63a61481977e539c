/*
 * Runs the mall search input screen: a text field plus "hot" and "recent" keyword chips that are
 * fetched when the screen opens. initView wires the listeners and fills in any passed keyword, and
 * initData requests the keywords through HttpMailSearch. The replies come back through onSuccess
 * and onFail, keyed by type, and the chip rows are built there by a greedy line-wrapping layout.
 * Submitting from the keyboard or tapping a chip opens MailSearchResultActivity with that keyword
 * and finishes this screen. A behaviour event is reported the first time the field becomes
 * non-empty, and again after each pause, and also on cancel and clear.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpMailSearch;
import com.ralvifen.ulife.model.MailKeywords;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.shortcut.DeviceUtils;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.XUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 商城搜索界面
 */

public class MailSearchActivity extends BaseActivity implements View.OnClickListener, HttpResultCallBack {

	EditText etSearch;
	ImageView ivSearchClear;
	ImageView ivDeleteBtn;
	TextView tvFinish;
	LinearLayout llRecentContainer;
	RelativeLayout rlRecentLayout;
	LinearLayout llHotContainer;
	RelativeLayout rlHotLayout;

	private HttpMailSearch httpMailSearch;
	private LoadingDialog mLoadingDialog;
	/**
	 * Ensures the enter event is reported only once; initView and onPause set it back to false, so
	 * the next non-empty text after a pause reports again.
	 */
	private boolean isReportEnter = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_search);
		etSearch = (EditText) findViewById(R.id.et_search);
		ivSearchClear = (ImageView) findViewById(R.id.iv_search_clear);
		ivDeleteBtn = (ImageView) findViewById(R.id.iv_delete_btn);
		tvFinish = (TextView) findViewById(R.id.tv_finish);
		llRecentContainer = (LinearLayout) findViewById(R.id.ll_recent_container);
		rlRecentLayout = (RelativeLayout) findViewById(R.id.rl_recent_layout);
		llHotContainer = (LinearLayout) findViewById(R.id.ll_hot_container);
		rlHotLayout = (RelativeLayout) findViewById(R.id.rl_hot_layout);

		initView();
		initData();
	}

	@Override
	public void initView() {
		isReportEnter = false;
		ivSearchClear.setOnClickListener(this);
		ivDeleteBtn.setOnClickListener(this);
		tvFinish.setOnClickListener(this);
		// The watcher is attached before the incoming keyword is set below, so a filled-in keyword
		// already shows the clear button and reports the enter event.
		etSearch.addTextChangedListener(textWatcher);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; returning false for other actions
				// leaves them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 先隐藏键盘
					((InputMethodManager) etSearch.getContext().getSystemService(Context
						.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(MailSearchActivity.this.getCurrentFocus()
							.getWindowToken(),

							InputMethodManager.HIDE_NOT_ALWAYS);

					// The field's text is passed as-is, including an empty string; finishing
					// removes this screen, so going back from the results does not return here.
					Intent intent = new Intent(MailSearchActivity.this, MailSearchResultActivity.class);
					intent.putExtra("keyword", v.getText().toString());
					mContext.startActivity(intent);
					finish();
					return true;
				}
				return false;
			}
		});

		// 重新获取焦点
		etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus forces the soft keyboard state to visible through
				// showSoftInputFromWindow.
				if (hasFocus) {
					showSoftInputFromWindow(MailSearchActivity.this, etSearch);
				}
			}
		});

		// 尝试获取传入的搜索词
		String tryKeyWord = getIntent().getStringExtra("keyword");
		// Moving the cursor to the end lets the user keep typing after a keyword carried over from
		// the launching intent.
		if (!TextUtils.isEmpty(tryKeyWord)) {
			etSearch.setText(tryKeyWord);
			etSearch.setSelection(tryKeyWord.length());
		}
		// Created here because initData shows it straight away, so initView must run before
		// initData.
		mLoadingDialog = new LoadingDialog(MailSearchActivity.this, "正在加载", false);
	}

	@Override
	public void initData() {
		// This activity is both context and callback: the keyword lists arrive in onSuccess or
		// onFail with type TYPE_OF_MAIL_GET_RECENT_SEARCH, and both close this dialog.
		httpMailSearch = new HttpMailSearch(this, this);
		httpMailSearch.getKeywords();
		mLoadingDialog.showDialog();
	}


	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear button follows whether the field has text, so deleting every character by
			// hand also hides it.
			if (TextUtils.isEmpty(s.toString())) {
				ivSearchClear.setVisibility(View.GONE);
			} else {
				ivSearchClear.setVisibility(View.VISIBLE);
				// 首次输入文字时上报
				if (!isReportEnter) {
					isReportEnter = true;
					BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_SEARCH_ENTER);
				}
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		isReportEnter = false;
	}

	/**
	 * Makes the field focusable in touch mode before requesting focus, then asks the window to
	 * show the keyboard through its soft input mode.
	 */
	public static void showSoftInputFromWindow(Activity activity, EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(etSearch.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Builds one single-line keyword chip with 16dp horizontal and 5dp vertical padding; that
	 * horizontal padding is the 16dp * 2 added to the text width in the row layout. Tapping the
	 * chip opens the results for its own text and finishes this screen, the same as a keyboard
	 * search.
	 */
	private TextView createItem(String keyword) {
		TextView itemView = new TextView(this);
		itemView.setText(keyword);
		itemView.setBackgroundResource(R.drawable.shape_hot_word_bg);
		itemView.setTextColor(ContextCompat.getColor(this, R.color.main_property_value_color));
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		itemView.setMaxLines(1);
		itemView.setEllipsize(TextUtils.TruncateAt.END);
		itemView.setPadding(XUtil.dip2px(this, 16), XUtil.dip2px(this, 5), XUtil.dip2px(this, 16),
			XUtil.dip2px(this, 5));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MailSearchActivity.this, MailSearchResultActivity.class);
				intent.putExtra("keyword", ((TextView) v).getText().toString());
				mContext.startActivity(intent);
				finish();
			}
		});
		return itemView;
	}

	/**
	 * Each row spans the parent width minus a 14dp margin on both sides, which is why the usable
	 * row width below is the screen width minus 14dp * 2; the row is added to the parent at once.
	 */
	private LinearLayout createLinear(LinearLayout parent) {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
			.LayoutParams
			.MATCH_PARENT,
			ViewGroup
				.LayoutParams
				.WRAP_CONTENT);
		layoutParams.leftMargin = XUtil.dip2px(this, 14);
		layoutParams.rightMargin = XUtil.dip2px(this,
			14);
		layoutParams.topMargin = XUtil.dip2px
			(this, 8);
		linearLayout.setLayoutParams(layoutParams);
		parent.addView(linearLayout);
		return linearLayout;
	}

	/**
	 * Greedy line wrap: a chip costs its text width plus 32dp padding, and it joins the current
	 * row only if the remaining width exceeds that cost plus a 14dp gap; otherwise a new row
	 * starts. Example at 1px per dp on a 360px screen: 332 remains; a 50px word costs 82, 332 >
	 * 96, so it is added and 236 remains.
	 */
	private void createRecent(List<String> words) {
		LinearLayout linear = createLinear(llRecentContainer);
		int width = DeviceUtils.getScreenWidth(this) - XUtil.dip2px(this, 14) * 2;

		//倒序
		Collections.reverse(words);

		for (String getWord : words) {
			TextView word = createItem(getWord);
			int wordWidth = getTextWidth(word) + XUtil.dip2px(this, 16) * 2;

			if (width > wordWidth + XUtil.dip2px(this, 14)) {

				// Only chips after the first in a row get the 14dp left gap; the first chip sits
				// at the row's margin.
				if (linear.getChildCount() > 0) {
					LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) word
						.getLayoutParams();
					// createItem sets no layout params, so this branch creates them with the 14dp
					// gap.
					if (layout == null) {
						layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
							.WRAP_CONTENT, ViewGroup
							.LayoutParams.WRAP_CONTENT);
						layout.leftMargin = XUtil.dip2px(this, 14);
					}
					word.setLayoutParams(layout);
				}
				linear.addView(word);
				// The 14dp gap is subtracted for every chip added here, including the first one in
				// a row.
				width -= (wordWidth + XUtil.dip2px(this, 14));
			} else {
				// A chip that does not fit starts a new row with no left gap, and that row's
				// remaining width excludes only this chip's cost, without the gap.
				linear = createLinear(llRecentContainer);
				linear.addView(word);
				width = DeviceUtils.getScreenWidth(this) - XUtil.dip2px(this,
					14) * 2 - wordWidth;
			}
		}
	}

	/**
	 * Lays out the hot words with the same wrapping as createRecent but keeps the order received,
	 * without reversing.
	 */
	private void createHotWord(List<String> hotWords) {
		LinearLayout linear = createLinear(llHotContainer);
		int width = DeviceUtils.getScreenWidth(this) - XUtil.dip2px(this, 14) * 2;
		for (String getHotWord : hotWords) {

			TextView hotWord = createItem(getHotWord);

			int hotWordWidth = getTextWidth(hotWord) + XUtil.dip2px(this, 16) * 2;

			if (width > hotWordWidth + XUtil.dip2px(this, 14)) {

				if (linear.getChildCount() > 0) {
					LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) hotWord
						.getLayoutParams();
					if (layout == null) {
						layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
							.WRAP_CONTENT, ViewGroup
							.LayoutParams.WRAP_CONTENT);
						layout.leftMargin = XUtil.dip2px(this, 14);
					}
					hotWord.setLayoutParams(layout);
				}
				linear.addView(hotWord);
				width -= (hotWordWidth + XUtil.dip2px(this, 14));
			} else {
				linear = createLinear(llHotContainer);
				linear.addView(hotWord);
				width = DeviceUtils.getScreenWidth(this) - XUtil.dip2px(this,
					14) * 2 - hotWordWidth;
			}
		}
	}

	/**
	 * 获取控件中文字的宽度
	 *
	 * @param textView 控件
	 * @return 宽度
	 */

	private int getTextWidth(TextView textView) {
		// A null view measures as 0.
		if (textView == null) {
			return 0;
		}
		Rect bounds = new Rect();
		String text = textView.getText().toString();
		Paint paint = textView.getPaint();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Left plus width is the right edge of the glyph bounds, so any leading offset of the
		// first glyph is counted; padding is not included and is added by the callers.
		return bounds.left + bounds.width();
	}

	@Override
	public void onClick(View v) {
		// Cancel finishes the screen and then reports the cancel event.
		if (v.getId() == R.id.tv_finish) {
			finish();
			BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_SEARCH_CANCEL);
		} else if (v.getId() == R.id.iv_search_clear) {
			// Emptying the text also triggers the watcher, which hides the button as well.
			etSearch.setText("");
			ivSearchClear.setVisibility(View.GONE);
			BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_SEARCH_CLEAR);
		} else if (v.getId() == R.id.iv_delete_btn) {
			// The result arrives in onSuccess with type TYPE_OF_MAIL_DEL_RECENT_SEARCH, which
			// hides the recent section; a failed delete leaves the section shown.
			httpMailSearch.removeRecent();
		}
	}

	@Override
	public void onFail(int type, Object erroMsg) {
		mLoadingDialog.closeDialog();
		// Only a failed keyword load hides both sections; other failed requests only close the
		// dialog.
		if (type == BlkConstant.TYPE_OF_MAIL_GET_RECENT_SEARCH) {
			rlHotLayout.setVisibility(View.GONE);
			rlRecentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(int type, Object object) {
		mLoadingDialog.closeDialog();
		if (type == BlkConstant.TYPE_OF_MAIL_GET_RECENT_SEARCH) {
			// A null result is treated as having no keywords at all.
			if (object == null) {
				rlHotLayout.setVisibility(View.GONE);
				rlRecentLayout.setVisibility(View.GONE);
				return;
			}
			MailKeywords keywords = (MailKeywords) object;
			// Each section is shown only when its list has at least one entry; a null or empty
			// list hides it.
			List<String> hotWords = keywords.getHotSearchGoods();

			if (hotWords == null || hotWords.size() == 0) {
				rlHotLayout.setVisibility(View.GONE);
			} else {
				rlHotLayout.setVisibility(View.VISIBLE);
				createHotWord(hotWords);
			}

			List<String> tempRecentWords = keywords.getMySearchGoods();

			if (tempRecentWords == null || tempRecentWords.size() == 0) {
				rlRecentLayout.setVisibility(View.GONE);
			} else {
				rlRecentLayout.setVisibility(View.VISIBLE);
				createRecent(tempRecentWords);
			}
		} else if (type == BlkConstant.TYPE_OF_MAIL_DEL_RECENT_SEARCH) {
			rlRecentLayout.setVisibility(View.GONE);
		}
	}
}
