/*
 * Shows the property fees owed for a bound house, lets the user offset them with U币 or with a
 * payment fund, and hands the payment to one of two checkout screens. initView sends up to three
 * requests through HttpRequestPropertyPayment: the U币 and fund balances, the owed months when the
 * current binding is audited, and the prepaid balance. Their replies come back to onSuccess or
 * onFail, matched by request id. setMonth sums the chosen months into total, upayTotal and
 * totalFee, which the two text watchers use to cap what is typed and to show the amount left to
 * pay. Picking a house or months, or coming back from a payment, re-enters through
 * onActivityResult, which resets the screen and requests the data again.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestPropertyPayment;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.Deduction;
import com.ralvifen.ulife.model.PrepayHistory;
import com.ralvifen.ulife.model.PropertyPaymentInfo;
import com.ralvifen.ulife.model.ShowPaymentInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.MyConfirmDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 物业缴费
 *
 */
public class PropertyPaysActivity extends BaseActivity implements View.OnClickListener, DialogOnClickListener {

	RelativeLayout mBack;

	View title_right_rl;

	EditText ed_ubit, ed_fee;

	TextView select_house_tv, select_time_tv;
	TextView totalPrice;

	TextView tv_ubit, tv_fee;
	TextView tv_total_price, tv_pay_price;
	LinearLayout llFee;
	TextView tvPayTip;
	TextView tvTips;
	TextView tvPrepayCount;
	ImageView monthRightCrow;

	Button btn_Pay;

	private LoadingDialog mLoadingDialog;
	private BindCurrentArea mBindCurrentArea;
	private String ownermemPkno = "";

	/**
	 * Static and public, so the months from the last pay-info reply outlive this instance and can
	 * be read from other classes. onSuccess fills it, reset nulls it and onDestroy clears it.
	 */
	public static List<PropertyPaymentInfo> list;

	/**
	 * Set to the whole loaded list on load and replaced by the month picker's result. reset sets
	 * it to null, and the pay button checks for that.
	 */
	private List<PropertyPaymentInfo> listSelect = new ArrayList<PropertyPaymentInfo>();// 供选择的月份

	/**
	 * The three totals are rebuilt together by setMonth: total sums every month's owemoney,
	 * upayTotal caps the U币 and totalFee caps the payment fund.
	 */
	private float total = 0.0f;// 应缴总额
	private float upayTotal = 0.0f;// U币可抵总额
	private float totalFee = 0.0f;// 物业管理费总额
	private HttpRequestPropertyPayment mHttpRequestPropertyPayment;

	/**
	 * Starts as an empty Deduction so the watchers can call getUbit and getPaymentFund before the
	 * balance reply arrives.
	 */
	private Deduction deduction = new Deduction();

	/**
	 * Taken from the first loaded month; onClick refuses to pay while it is "3".
	 */
	private String status = "1"; // 缴费状态（3 托收中）

	/**
	 * Taken from the first loaded month's channel. "origin", in any case, selects payPrevChannel;
	 * any other value selects payQuickChannel.
	 */
	private String paymentFlag = "origin"; // 缴费通道（origin 老通道，其他为快速缴费）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_pays);

		mBack = (RelativeLayout) findViewById(R.id.left_rl);
		title_right_rl = findViewById(R.id.right_rl);
		ed_ubit = (EditText) findViewById(R.id.ed_ubit);
		ed_fee = (EditText) findViewById(R.id.ed_fee);
		select_house_tv = (TextView) findViewById(R.id.select_house_tv);
		select_time_tv = (TextView) findViewById(R.id.select_time_tv);

		tv_ubit = (TextView) findViewById(R.id.tv_ubit_acount);
		tv_fee = (TextView) findViewById(R.id.tv_fee_account);

		btn_Pay = (Button) findViewById(R.id.btn_Pay);

		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
		llFee = (LinearLayout) findViewById(R.id.ll_fee);
		tvPayTip = (TextView) findViewById(R.id.tv_pay_tip);
		tvPrepayCount = (TextView) findViewById(R.id.tv_prepay_count);
		monthRightCrow = (ImageView) findViewById(R.id.month_right_crow);
		totalPrice = findViewById(R.id.total_price);
		tvTips = findViewById(R.id.tv_tips);


		findViewById(R.id.tv_question).setOnClickListener(view->onClickQuestion());
		findViewById(R.id.tv_prepay_go).setOnClickListener(view->onClickPrepay());
		mPageName = "物业缴费";
		// initView needs the views found above, so it must run after them.
		initView();
		initData();
	}

	/**
	 * Set by the prepay history reply; stays null if that request has not answered or has failed.
	 */
	PrepayHistory mPrepayHistory;


	public void onClickPrepay() {
		BehaviorDataReport.reportEvent(BehaviorDataReport.PREPAY_ENTRY_CLICK);
		if(CheckParamsUtils.checkObjectIsNull(mPrepayHistory)){
			Toaster.showLong(this,"暂无法获取预缴账户余额，请稍后重试");
			return;
		}
		// A non-empty server message means the prepaid balance can't be used, so the message is
		// shown instead of opening the screen.
		if(!TextUtils.isEmpty(mPrepayHistory.getMsg())) {
			Toaster.showLong(this,mPrepayHistory.getMsg());
			return;
		}
		Intent intent = new Intent(this, PrepayFeeActivity.class);

		intent.putExtra("data_params", mPrepayHistory!=null?String.valueOf(mPrepayHistory.getPrestoreAmount()):"0");
		intent.putExtra("__current_bind_area__",mBindCurrentArea);

		// Request code 2011 is shared with both pay channels; a RESULT_OK return reloads all data
		// in onActivityResult.
		startActivityForResult(intent,2011);
	}


	public void onClickQuestion() {
		Intent intent = new Intent(this, ServiceActivity.class);
		// The help page address gets the app's web parameters from XUtil appended to it.
		intent.putExtra("target", "https://help.example/front/help/gotoHelpsDetailPage.do?helpPkno=3942dda8-d0df-4071-b86a-4600f63da91b"
				+ XUtil.getAppendWebUrlParams(this));
		startActivity(intent);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		super.initView();
		title_right_rl.setVisibility(View.VISIBLE);
		// The right title area opens the bill list through onClick's right_rl branch.
		title_right_rl.setOnClickListener(this);
		mHttpRequestPropertyPayment = new HttpRequestPropertyPayment(this, this);
		mLoadingDialog = new LoadingDialog(this, "加载中...", true);

		ed_ubit.setSelection(ed_ubit.getText().length());
		// Focusing the U币 field clears the fund field, and the fund field does the reverse, so
		// typing into one drops the other deduction.
		ed_ubit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ed_fee.setText("");
				}
			}
		});
		ed_ubit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int edUbitCount = 0;
				if (s.toString() != null) {
					if (!"".equals(s.toString().trim())) {
						// Read with Integer.parseInt, so the field is taken as a whole number of
						// U币.
						edUbitCount = Integer.parseInt(s.toString());
						// Caps the typed U币 at 10, at the U币 balance and at the deductible total
						// upayTotal. With 15 typed, a balance of 20 and upayTotal 30, it becomes
						// 10. With 8 typed, upayTotal 5.6 and a balance of 20, floor(5.6)=5 is
						// under 20, so it becomes floor(5.6)=5.
						if (edUbitCount > deduction.getUbit() || edUbitCount > 10 || edUbitCount > upayTotal) {
							if (edUbitCount > 10 && deduction.getUbit() > 10 && upayTotal > 10) {
								edUbitCount = 10;
							} else if (edUbitCount > upayTotal && Math.floor(upayTotal) < deduction.getUbit()) {
								// 小数部分向下取整，不四舍五入
								edUbitCount = (int)Math.floor(upayTotal);
							} else {
								// Otherwise the balance is the limit. With 8 typed, a balance of 3
								// and upayTotal 20, the first two tests fail and it becomes 3.
								edUbitCount = deduction.getUbit();
							}
							// setText runs this watcher again with the capped value, which then
							// passes every check and only updates the price. A cap of zero empties
							// the field instead.
							if (edUbitCount != 0) {
								ed_ubit.setText(String.valueOf(edUbitCount));
								ed_ubit.setSelection(ed_ubit.getText().length());
							} else {
								ed_ubit.setText("");
							}
							if (upayTotal == 0) {
								Toaster.showLong(PropertyPaysActivity.this,"没有可抵费用项目");
							}
						}
					}
					// The remaining price is total minus the U币 count, taken one for one. With
					// total 125.5 and 10 U币 it shows ￥115.50.
					BigDecimal u = new BigDecimal(edUbitCount);
					BigDecimal t = new BigDecimal(total) ;
					float num = t.subtract(u).floatValue();

					tv_pay_price.setText("￥" + formatDouble4(num));
				}
			}
		});
		ed_fee.setSelection(ed_fee.getText().length());
		ed_fee.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ed_ubit.setText("");
				}
			}
		});
		ed_fee.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// An empty field counts as 0, so clearing the fund restores the full price.
				float feeCount = 0;
				boolean changedFlag = false;
				if (TextUtils.isEmpty(s.toString().trim())) {
					feeCount = 0;
				} else {
					try {
						// Cuts the input to two decimals. For "12.345", index is 2 and the length
						// is 6, so 6-2=4>3 gives "12.34" and marks the field for rewriting.
						if (s.toString().contains(".")) {
							int index = s.toString().indexOf(".");
							if (s.toString().length() - index > 3) {
								feeCount = Float.parseFloat(s.toString().substring(0, index + 3));
								changedFlag = true;
							} else
								feeCount = Float.parseFloat(s.toString());
						} else
							feeCount = Float.parseFloat(s.toString());
					} catch (NumberFormatException e) {
						// Text that can't be parsed is dropped and counted as zero.
						feeCount = 0;
						ed_fee.setText("");
					}
					// Caps the fund at both the fund balance and the management-fee total, and the
					// lower one wins. With 500 typed, a balance of 300 and totalFee 200, it
					// becomes 300 and then 200.
					if (feeCount > totalFee || feeCount > deduction.getPaymentFund()) {
						changedFlag = true;
						if (feeCount > deduction.getPaymentFund()) {
							feeCount = deduction.getPaymentFund();
						}
						if (feeCount > totalFee) {
							feeCount = totalFee;
						}
					}

				}
				// The rewritten "0.00" text has at most two decimals and is within the caps, so
				// the watcher's second run leaves it unchanged.
				if (changedFlag) {
					if (feeCount != 0) {
						ed_fee.setText(formatDouble4(feeCount));
						ed_fee.setSelection(ed_fee.getText().length());
					} else {
						ed_fee.setText("");
					}
				}
				// The remaining price is total minus the fund used, e.g. 300 - 50.5 shows ￥249.50.
				BigDecimal u = new BigDecimal(feeCount);
				BigDecimal t = new BigDecimal(total) ;
				float num = t.subtract(u).floatValue();
				tv_pay_price.setText("￥" + formatDouble4(num));
			}
		});
		mBack.setOnClickListener(this);
		select_house_tv.setOnClickListener(this);
		select_time_tv.setOnClickListener(this);
		btn_Pay.setOnClickListener(this);
		// total is still 0 here, so both labels start at 0.00 until setMonth runs.
		tv_pay_price.setText("￥" + formatDouble4(total));
		tv_total_price.setText(Html.fromHtml("<font color=#666>合计 <font/>"
				+ "<font color=#d74e43>" + formatDouble4(total) + "<font/>" + "<font color=#666> 元<font/>"));
		// Owed months load at start only for an audited binding ("Y"). Otherwise the list stays
		// empty until a house is picked.
		if (BindCommunityManager.getInstance().getBindCurrentArea() != null &&
				"Y".equals(BindCommunityManager.getInstance().getBindCurrentArea().getIsauditFlag())) {
			// 默认状态选中
			select_house_tv.setText(BindCommunityManager.getInstance().getHouseText());
			ownermemPkno = BindCommunityManager.getInstance().getBindCurrentArea().getOwnermemPkno();

			// Kept disabled until a pay-info reply arrives in onSuccess; onFail re-enables it only
			// for request id 56.
			btn_Pay.setEnabled(false);
			mLoadingDialog.showDialog();
			mHttpRequestPropertyPayment.getPayPropertyPayInfo(ownermemPkno);
		}
		showLoadingDialog();
		// Read whether or not the binding is audited; the prepaid balance is requested only when a
		// binding exists.
		mBindCurrentArea = BindCommunityManager.getInstance().getBindCurrentArea();
		mHttpRequestPropertyPayment.getUbitCount();
		if (mBindCurrentArea != null) {
			mHttpRequestPropertyPayment.getPrepayHistory(mBindCurrentArea.getHousePkno());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			finish();
		} else if (v == select_house_tv) {
			Intent intent = new Intent(this, HouseListActivity.class);
			intent.putExtra("title", "选择房产");
			// The house list must answer with result code 1002 and an "mBindCurrentArea" extra for
			// onActivityResult to use it.
			startActivityForResult(intent, 1001);
		} else if (v == select_time_tv) {
            // The month picker opens only once months have loaded; its result comes back under
            // 1003 with a "listSelect" extra.
            if(list != null && list.size() != 0) {
                Intent intent = new Intent(this, PayMonthListActivity.class);
				startActivityForResult(intent, 1002);
			}else {
                Toaster.showLong(mContext,"暂无缴费信息");
            }
		} else if(v.getId() == R.id.right_rl){
			startToList();
		} else if (v == btn_Pay) {
			// listSelect is null after reset and empty when nothing was loaded; both cases block
			// paying.
			if(listSelect != null && listSelect.size() !=0) {
				if ("3".equals(status)) {
					Toaster.showLong(mContext, "缴费托收中，暂时无法缴费！");
					return;
				}
				// Checks the U币 limits again at pay time: at most 10 and at most upayTotal.
				if (!"".equals(ed_ubit.getText().toString().trim())) {
					if (Float.parseFloat(ed_ubit.getText().toString().trim()) > 10) {
						Toaster.showLong(mContext, "单笔使用U币不能大于10个");
						return;
					}
					if (Float.parseFloat(ed_ubit.getText().toString().trim()) > upayTotal) {
						Toaster.showLong(mContext, "使用U币不能大于可抵费用项目总金额");
						return;
					}
				}

				// A positive U币 amount is checked first, so it wins over the fund. Either
				// deduction opens a confirmation dialog whose confirm button goes to
				// onDialogClick, which picks the channel.
				if(!TextUtils.isEmpty(ed_ubit.getText().toString().trim()) && Float.parseFloat(ed_ubit.getText().toString().trim()) > 0){
					//抵现优币
					MyConfirmDialog dialog = new MyConfirmDialog(this, this);
					dialog.showDialog();
					dialog.changeStatus("抵扣提示", Html.fromHtml(
							"您选择了优币抵扣，将从您的账户中自动扣除 <font color='#00A4FF'>¥" + ed_ubit.getText().toString().trim() + "</font>优币"
					), "确定", "取消");


				}else if(!TextUtils.isEmpty(ed_fee.getText().toString().trim()) && Float.parseFloat(ed_fee.getText().toString().trim()) > 0){
					//现金
					MyConfirmDialog dialog = new MyConfirmDialog(this, this);
					dialog.showDialog();
					dialog.changeStatus("抵扣提示", Html.fromHtml(
							"您选择了缴费金抵扣，将从您的账户中自动扣除 <font color='#00A4FF'>¥" + ed_fee.getText().toString().trim() + "</font>元缴费金"
					), "确定", "取消");
				}else if("origin".equalsIgnoreCase(paymentFlag)){
					payPrevChannel();
				}else{
					payQuickChannel();
				}

			}else {
				Toaster.showLong(mContext, "暂无缴费信息");
			}
		}
	}


	@Override
	public void onSuccess(int requestId, Object jsonObject) {
		// the loading shown for the balance and the prepayment (initView) closes with their replies
		dismissLoadingDialog();
		if (requestId == BlkConstant.TYPE_OF_PAY_PROPERTY_PAYINFO) {
			btn_Pay.setEnabled(true);
			mLoadingDialog.closeDialog();
			list = (List<PropertyPaymentInfo>) jsonObject;
            if(list != null && list.size() != 0) {
                // Status and channel come from the first month only.
                status = list.get(0).getStatus();
				paymentFlag = list.get(0).getChannel();
				// listSelect becomes the same object as list, so every month is selected. setMonth
				// sorts that shared list in place.
				setMonth(listSelect = list);
            }else {
                reset();
            }
		}else if(requestId == BlkConstant.TYPE_OF_GET_UBIT_COUNT){
			// A null balance reply is treated as zero U币 and zero fund.
			if (jsonObject == null) {
				deduction = new Deduction();
			} else {
				deduction = (Deduction) jsonObject;
			}
			// Each deduction field is enabled only when its balance is positive.
			if (deduction != null && deduction.getUbit() > 0) {
				ed_ubit.setEnabled(true);
			} else {
				ed_ubit.setEnabled(false);
			}
			if (deduction.getPaymentFund() > 0) {
				ed_fee.setEnabled(true);
			} else {
				ed_fee.setEnabled(false);
			}
			tv_ubit.setText("(余额：" + deduction.getUbit() + "优币)");
			tv_fee.setText("(余额：" + formatDouble4(deduction.getPaymentFund()) + "元)");
			// A non-zero fund flag hides the fund row and its tips.
			if (deduction.getPaymentFundFlg() != 0) {
				llFee.setVisibility(View.GONE);
				tvTips.setVisibility(View.GONE);
			} else {
				llFee.setVisibility(View.VISIBLE);
				tvTips.setVisibility(View.VISIBLE);
			}
		} else if (requestId == BlkConstant.TYPE_OF_GET_PREPAY_HISTORY) {
			mPrepayHistory = (PrepayHistory) jsonObject;

			// A server message means there is no usable prepaid balance, so the label shows 0.
			if(!TextUtils.isEmpty(mPrepayHistory.getMsg())) {
				tvPrepayCount.setText("0元");
			}else {
				tvPrepayCount.setText(mPrepayHistory.getPrestoreAmount()+"元");
			}
		}

	}

	// 重置缴费信息
	private void reset(){
		// Leaves the screen empty until the next pay-info reply. The month picker and the pay
		// button then report that there is no payment info.
		total = 0.0f;
		list = null;
	listSelect = null;
		select_time_tv.setText("暂无缴费信息");
		tv_pay_price.setText("￥0.00");
		tvPrepayCount.setText("0元");
		tv_total_price.setVisibility(View.GONE);
	}

	@Override
	public void onFail(int requestId, Object errorMsg) {
		// Closes both loading indicators whichever request failed.
		mLoadingDialog.closeDialog();
		dismissLoadingDialog();
		try {
			// errorMsg is shown only if it casts to String; any other value falls back to a
			// generic message.
			Toaster.showLong(mContext, (String) errorMsg);
		} catch (Exception e) {
			Toaster.showLong(mContext, "获取数据失败");
		}
		// For request id 56 the payment data is cleared and the pay button enabled again.
		if(requestId == 56){
			reset();
			btn_Pay.setEnabled(true);
		}else if (requestId == BlkConstant.TYPE_OF_GET_PREPAY_HISTORY) {
			tvPrepayCount.setText(String.format("0元"));
		}
	}

    /**
     * Set when any item of the selected months has "违约金" in its name; it shows the pay tip and the
     * "含违约金" note on the total.
     */
    private boolean isPayAlert;
	private void setMonth(List<PropertyPaymentInfo> listPropertyPaymentInfo) {
		// The fields are cleared through post, so this runs after total has been recomputed below
		// and the watchers price against the new total.
		ed_ubit.post(new Runnable() {
			public void run() {
				ed_ubit.setText("");
			}
		});
		ed_fee.post(new Runnable() {
			public void run() {
				ed_fee.setText("");
			}
		});
		total = 0.0f;
		upayTotal = 0.0f;
		totalFee = 0.0f;
        isPayAlert = false;
		if (listPropertyPaymentInfo.size() > 0) {
			BigDecimal t = new BigDecimal(0);
			BigDecimal u = new BigDecimal(0);
			BigDecimal fee = new BigDecimal(0);
			String str = "";
			boolean noUpay = false;

			// Sorts the caller's list in place. Years are compared with String.compareTo, and
			// equal years fall back to months under a Chinese-locale Collator.
			Collections.sort(listPropertyPaymentInfo, new Comparator<PropertyPaymentInfo>() {
				public int compare(PropertyPaymentInfo o1, PropertyPaymentInfo o2) {

					if (o1.getOweyears().compareTo(o2.getOweyears()) == 0)
						return Collator.getInstance(Locale.CHINESE).compare(o1.getOwemonth(), o2.getOwemonth());
					return o1.getOweyears().compareTo(o2.getOweyears());
				}
			});

			for (PropertyPaymentInfo propertyPaymentInfo : listPropertyPaymentInfo) {
				// Every month adds to total, including months with no item detail.
				t = t.add(new BigDecimal(propertyPaymentInfo.getOwemoney()));
				str = str + propertyPaymentInfo.getOweyears() + "年" + propertyPaymentInfo.getOwemonth() + "月,";

				// Months without items add nothing to the fee or U币 sums and leave noUpay
				// unchanged.
				if (CheckParamsUtils.checkListIsZero(propertyPaymentInfo.getOweDetail())) {
					continue;
				}
				for (PropertyPaymentInfo.PayItemInfo item : propertyPaymentInfo.getOweDetail()) {
					// Only items named exactly "物业管理费", ignoring case, count toward totalFee,
					// which caps the payment fund.
					if (item.getItemName().equalsIgnoreCase("物业管理费")) {
						fee = fee.add(new BigDecimal(item.getItemFee()));
					}else if(item.getItemName().contains("违约金")){
					    isPayAlert = true;
                    }
					// An item with no upayAmount, or one that fails to parse, sets noUpay. The U币
					// cap then becomes the full total. A parse failure moves on to the next item
					// of that month.
					if (TextUtils.isEmpty(item.getUpayAmount())) {
						noUpay = true;
						continue;
					} else {
						try {
							float upay = Float.parseFloat(item.getUpayAmount());
							// A zero upay amount adds nothing and does not set noUpay.
							if (upay != 0) {
								u = u.add(new BigDecimal(item.getUpayAmount()));
							}

						} catch (Exception e) {
							e.printStackTrace();
							noUpay = true;
							continue;
						}
					}
				}
			}
			// More than two months are shown as a first~last range; one or two months keep the
			// comma-separated list built in the loop.
			if (listPropertyPaymentInfo.size() > 2) {
				PropertyPaymentInfo mFirstPropertyPaymentInfo = listPropertyPaymentInfo.get(0);
				PropertyPaymentInfo mLastPropertyPaymentInfo = listPropertyPaymentInfo.get(listPropertyPaymentInfo.size() - 1);
				str = mFirstPropertyPaymentInfo.getOweyears() + "年" + mFirstPropertyPaymentInfo.getOwemonth() + "月~"
						+ mLastPropertyPaymentInfo.getOweyears() + "年" + mLastPropertyPaymentInfo.getOwemonth() + "月,";
			}
			total = t.floatValue();
			if (noUpay) {
				upayTotal = total;
			} else {
				upayTotal = u.floatValue();
			}
			totalFee = fee.floatValue();
			// Removes the trailing comma that every appended part ends with.
			select_time_tv.setText(str.substring(0, str.length() - 1));
			tv_pay_price.setText("￥" + formatDouble4(total));
			tv_total_price.setVisibility(View.VISIBLE);
            if(isPayAlert) {
                tvPayTip.setVisibility(View.VISIBLE);
                tv_total_price.setText(Html.fromHtml("<font color=#666>合计 <font/>" + "<font color=#d74e43>" + formatDouble4(total)
                        + "<font/><font color=#666> 元<font/>"+"<font color=#d74e43>（含违约金）<font/>"
                ));
            }else {
                tvPayTip.setVisibility(View.INVISIBLE);
                tv_total_price.setText(Html.fromHtml("<font color=#666>合计 <font/>" + "<font color=#d74e43>" + formatDouble4(total)
                        + "<font/><font color=#666> 元<font/>"
                ));
            }
		}else {
            // With no months the price and total fall back to zero.
            tv_pay_price.setText("￥0.00");
            tv_total_price.setVisibility(View.GONE);
        }
	}

	/**
	 * Formats to two decimals and forces "." as the separator whatever the device locale, e.g.
	 * 115.5 gives "115.50". The fund field relies on this to keep two decimals.
	 */
	public static String formatDouble4(double d) {
		DecimalFormat df = new DecimalFormat("0.00");

		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(symbols);
		return df.format(d);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// House chosen: the new owner id replaces the old one, the screen is reset and all three
		// requests are sent again.
		if (requestCode == 1001 && resultCode == 1002) {
			if (data != null) {
				mBindCurrentArea = (BindCurrentArea) data.getSerializableExtra("mBindCurrentArea");
				if (mBindCurrentArea != null) {
					select_house_tv.setText(mBindCurrentArea.getCommunityName() + mBindCurrentArea.getPartsName()
							+ mBindCurrentArea.getBuildingName() + mBindCurrentArea.getHouseNo());
				}
				ownermemPkno = mBindCurrentArea.getOwnermemPkno();
				//选择其他房子缴费记录重置
				reset();
				btn_Pay.setEnabled(false);
				mLoadingDialog.showDialog();
				mHttpRequestPropertyPayment.getUbitCount();
				mHttpRequestPropertyPayment.getPayPropertyPayInfo(ownermemPkno);
				mHttpRequestPropertyPayment.getPrepayHistory(mBindCurrentArea.getHousePkno());
			}
		} else if (requestCode == 1002 && resultCode == 1003) {
			if (data != null) {
				// Only listSelect is replaced; list keeps every loaded month for the picker.
				listSelect = (List<PropertyPaymentInfo>) data.getSerializableExtra("listSelect");
				setMonth(listSelect);
			}
		} else if (requestCode == 2011 && resultCode == RESULT_OK) {
			reset();
			btn_Pay.setEnabled(false);
			mLoadingDialog.showDialog();
			mHttpRequestPropertyPayment.getUbitCount();
			mHttpRequestPropertyPayment.getPayPropertyPayInfo(ownermemPkno);
			mHttpRequestPropertyPayment.getPrepayHistory(mBindCurrentArea.getHousePkno());
		}
	}

	//查看缴费账单
	private void startToList(){
		Intent intent = new Intent(this,PropertyPayListActivity.class);
		intent.putExtra("mBindCurrentArea", mBindCurrentArea);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// list is static and may be the same object as listSelect, so clearing it here also
		// empties the selection.
		if(list != null){
			list.clear();
		}
	}



	/**
	 * Serializes the selected months as payCost. totalMoney is total minus the U币 when any are
	 * used, otherwise minus the fund, e.g. total 300 and fund 50.5 give "249.50".
	 */
	public void payQuickChannel() {
		int uCount = 0;
		float expensesCount = 0;
		if(!TextUtils.isEmpty(ed_ubit.getText().toString().trim())){
			uCount = Integer.parseInt(ed_ubit.getText().toString().trim());
		}
		if (!TextUtils.isEmpty(ed_fee.getText().toString().trim())) {
			expensesCount = Float.parseFloat(ed_fee.getText().toString().trim());
		}
		String payJsonData = JSON.toJSONString(listSelect);
		Intent intent = new Intent(this, QuickPayActivity.class);
		Map<String, String> params = new HashMap<>();
		BigDecimal uc = new BigDecimal(uCount);
		BigDecimal ec = new BigDecimal(expensesCount);
		float num;
		if(uCount > 0){
			num = new BigDecimal(total).subtract(uc).floatValue();
		}else{
			num = new BigDecimal(total).subtract(ec).floatValue();
		}
		params.put("housePkno",mBindCurrentArea.getHousePkno());
		params.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
		params.put("orderType","1");
		params.put("payChannel","APP");
		params.put("totalMoney",formatDouble4(num) + "");
		params.put("ubitNum",uCount+"");
		params.put("usePaymentFund", expensesCount + "");
		params.put("payCost",payJsonData);
		intent.putExtra("payParam", (Serializable) params);
		intent.putExtra("payBy","Property");
		intent.putExtra("mBindCurrentArea",mBindCurrentArea);
		startActivityForResult(intent,2011);
	}

	/**
	 * Builds a ShowPaymentInfo holding the U币 and fund strings, with "0" for empty fields, plus
	 * each selected month's year, month and amount, and sends it as JSON to CheckOutCountActivity.
	 */
	public void payPrevChannel() {
		ShowPaymentInfo showPaymentInfo = new ShowPaymentInfo();
		int uCount = 0;
		float expensesCount = 0;
		if("".equals(ed_ubit.getText().toString().trim())) {
			showPaymentInfo.setUbit("0");
		}else {
			uCount = Integer.parseInt(ed_ubit.getText().toString().trim());
			showPaymentInfo.setUbit(ed_ubit.getText().toString().trim());
		}

		if (!TextUtils.isEmpty(ed_fee.getText().toString().trim())) {
			expensesCount = Float.parseFloat(ed_fee.getText().toString().trim());
			showPaymentInfo.setUsePaymentFund(ed_fee.getText().toString());
		}else {
			showPaymentInfo.setUsePaymentFund("0");
		}
		// This local list hides the static field of the same name inside this method.
		List<ShowPaymentInfo.oweDetail> list = new ArrayList<ShowPaymentInfo.oweDetail>();
		for (PropertyPaymentInfo propertyPaymentInfo: listSelect) {
			ShowPaymentInfo.oweDetail owes = new ShowPaymentInfo.oweDetail();
			owes.setOweYears(propertyPaymentInfo.getOweyears());
			owes.setOweMonth(propertyPaymentInfo.getOwemonth());
			owes.setOweMoney(propertyPaymentInfo.getOwemoney());
			list.add(owes);

		}
		showPaymentInfo.setOweDetail(list);
		String orderDatas = JSON.toJSONString(showPaymentInfo);
		Intent intent = new Intent(this, CheckOutCountActivity.class);
		Map<String, String> params = new HashMap<>();
		BigDecimal uc = new BigDecimal(uCount);
		BigDecimal ec = new BigDecimal(expensesCount);
		float num;
		// The same rule as the quick channel: U币, when used, take the place of the fund in the
		// subtraction.
		if(uCount > 0){
			num = new BigDecimal(total).subtract(uc).floatValue();
		}else{
			num = new BigDecimal(total).subtract(ec).floatValue();
		}
		params.put("ownermemPkno",ownermemPkno);
		params.put("payMoney", formatDouble4(num) + "");
		params.put("payInfo",orderDatas);
		intent.putExtra("payParam", (Serializable) params);
		intent.putExtra("payBy","Property");
		intent.putExtra("mBindCurrentArea",mBindCurrentArea);
		startActivityForResult(intent,2011);
	}

	@Override
	public void onDialogClick(View v, Object... values) {
		// Only the confirm button is handled; any other button only closes the dialog.
		switch (v.getId()){
			case R.id.confirm:
				if("origin".equalsIgnoreCase(paymentFlag)){
					//老通道
					payPrevChannel();
				}else{
					//新通道
					payQuickChannel();
				}
				break;
		}
	}
}
