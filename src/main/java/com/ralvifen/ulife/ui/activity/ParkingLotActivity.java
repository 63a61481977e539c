/*
 * Lists the user's parking cards in a swipeable banner and lets them renew the shown card by
 * choosing months and paying. onCreate asks for the parking-lot count, and a positive count makes
 * initView request the card list, which initData decorates and shows. Each page change makes that
 * card current through pageChange. Entering payment mode with intoPayment requests the monthly fee
 * and then the arrears, and both replies arrive in onSuccess. The seek bar combines fee and
 * arrears into a total, and confirming opens checkout with a parameter map. The isManagement flag,
 * read by the click, back, fling and page-click handlers, decides whether "back" leaves the screen
 * or only leaves payment mode.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestParkingLot;
import com.ralvifen.ulife.model.ParkingLotCountMoney;
import com.ralvifen.ulife.model.ParkingLotInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.AnimationUtil;
import com.ralvifen.ulife.utils.DateUtil;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MainEmptyView;
import com.ralvifen.ulife.view.MainTitleView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mzbanner.MZBannerView;
import mzbanner.holder.MZHolderCreator;
import mzbanner.holder.MZViewHolder;

import repo.BubbleSeekBar;

/**
 * The activity is its own click, page-change and HTTP listener, so every request made through
 * mHttpRequestParkingLot reports back to onSuccess or onFail, which tell the replies apart by
 * their type code.
 */
public class ParkingLotActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, HttpResultCallBack {

    RelativeLayout leftRL;
    MainTitleView titleView;
    TextView codeOrTime;
    TextView vipOrMonth;
    TextView payment;
    LinearLayout llPayment;
    LinearLayout llPaymentRecord;
    LinearLayout llCarLock;
    LinearLayout llParking;
    LinearLayout llBill;
    TextView renewalTime;
    TextView expiryTime;
    TextView renewalMoney;
    TextView payee;
    TextView btnConfirm;
    LinearLayout llPaymentManagement;

    LinearLayout detailLayout;
    LinearLayout rootLayout;
    BubbleSeekBar seekBar;
    MZBannerView<ParkingLotInfo> viewPager;
    LinearLayout ll_p;
    TextView oweTotal;
    FrameLayout flConfirm;
    MainEmptyView noData;
    LinearLayout llPayDetail;
    LinearLayout llTips;
    private final String TAG = "BannerView";
    private HttpRequestParkingLot mHttpRequestParkingLot;
    private String membersPkno;
    private List<ParkingLotInfo> parkingLotInfos;
    /**
     * Static, so the selected banner index outlives this instance and is restored by initData on
     * the next launch; it is reset to 0 only when the screen is left by back or the left title
     * button.
     */
    private static int currentItem;
    /**
     * True while the payment panel is shown, from intoPayment until backToHome.
     */
    private boolean isManagement = false;
    /**
     * Lets onPageScrolled call pageChange just once, so the first card's details are filled even
     * before any page is selected.
     */
    private boolean isFirst = true;
    /**
     * Base date for expiry previews; set from the card in pageChange and replaced by the server's
     * END_DATE once the arrears arrive. While null, the seek bar only shows a toast.
     */
    private Date endDate = null;
    /**
     * Arrears from the owe-bill reply; this alone is paid when no renewal months are chosen.
     */
    private double oweMoney = 0.00;
    /**
     * Per-month fee parsed from the fee reply's money string.
     */
    private double standardMoney = 0.00;
    /**
     * Renewal plus arrears, recomputed on every seek bar change.
     */
    private double totalMoney = 0.00;
    private int addMonth = 0;
    private ParkingLotInfo parkingLotInfo;
    /**
     * Stays null until the fee reply arrives; the bill and confirm clicks do nothing until then.
     */
    private ParkingLotCountMoney parkingLotCountMoney;
    /**
     * Request code for the checkout screen; onActivityResult does not compare it.
     */
    private static final int RES_PEYMENT_CODE = 1211;
    private LoadingDialog mLoadingDialog;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "智慧停车";
        setContentView(R.layout.activity_parking_lot);
        leftRL = (RelativeLayout) findViewById(R.id.left_rl);
        titleView = (MainTitleView) findViewById(R.id.title_view);
        codeOrTime = (TextView) findViewById(R.id.code_or_time);
        vipOrMonth = (TextView) findViewById(R.id.vip_or_month);
        payment = (TextView) findViewById(R.id.payment);
        llPayment = (LinearLayout) findViewById(R.id.ll_payment);
        llPaymentRecord = (LinearLayout) findViewById(R.id.ll_payment_record);
        llCarLock = (LinearLayout) findViewById(R.id.ll_car_lock);
        llParking = (LinearLayout) findViewById(R.id.ll_parking);
        llBill = (LinearLayout) findViewById(R.id.ll_bill);
        renewalTime = (TextView) findViewById(R.id.renewal_time);
        expiryTime = (TextView) findViewById(R.id.expiry_time);
        renewalMoney = (TextView) findViewById(R.id.renewal_money);
        payee = (TextView) findViewById(R.id.payee);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        llPaymentManagement = (LinearLayout) findViewById(R.id.ll_payment_management);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        seekBar = (BubbleSeekBar) findViewById(R.id.seek_bar);
        viewPager = (MZBannerView) findViewById(R.id.view_pager);
        ll_p = (LinearLayout) findViewById(R.id.ll_p);
        oweTotal = (TextView) findViewById(R.id.owe_total);
        flConfirm = (FrameLayout) findViewById(R.id.fl_confirm);
        noData = (MainEmptyView) findViewById(R.id.no_data);
        llPayDetail = (LinearLayout) findViewById(R.id.ll_pay_detail);
        llTips = (LinearLayout) findViewById(R.id.ll_tips);
        XUtil.setActionBar(ParkingLotActivity.this, true);
        leftRL.setOnClickListener(this);
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        mLoadingDialog = new LoadingDialog(this, "加载中...", true);
        mHttpRequestParkingLot = new HttpRequestParkingLot(this, this);
        // With no logged-in user an empty string is sent as the member key.
        membersPkno = UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance().getUser().getMembersPkno();
        initView();
        mLoadingDialog.showDialog();
        // The dialog shown just above is closed by whichever reply ends the request chain, or by
        // onFail.
        mHttpRequestParkingLot.getParkingLotNumber(membersPkno);
    }

    /**
     * Runs once from onCreate and again from onSuccess when the lot count is positive, so the
     * card-list request at the end can go out twice.
     */
    @Override
    public void initView() {
        viewPager.setIndicatorPadding(0, 0, 0, -10);
        viewPager.addPageChangeLisnter(this);
        viewPager.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // Page taps act only in payment mode, where they return to the card view.
                if (isManagement) {
                    backToHome();
                }
            }
        });
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                // Guards the date arithmetic below; endDate is set only after a card has been
                // selected.
                if (endDate == null) {
                    Toaster.showLong(mContext, "查找不到当前结果时间，请检查网络后重试！");
                    return;
                }
                String time = String.format(Locale.CHINA, "%d", Integer.valueOf(i));
                addMonth = i;
                renewalTime.setText(time + "个月");
                Calendar calendar = DateUtil.getCalendarByDate(endDate);
                calendar.add(Calendar.MONTH, i);
                expiryTime.setText(DateUtil.getStringByCalendar(calendar));
                // The payable total adds the full arrears to the renewal months, e.g.
                // standardMoney 300, i = 2, oweMoney 50 gives a renewal of ￥600.0 and a button of
                // ￥650.0. Sums are taken in decimal, so e.g. 0.1 * 3 shows 0.3.
                BigDecimal renewal = BigDecimal.valueOf(standardMoney).multiply(BigDecimal.valueOf(i));
                totalMoney = renewal.add(BigDecimal.valueOf(oweMoney)).doubleValue();
                renewalMoney.setText("￥" + renewal.doubleValue());
                btnConfirm.setText("确认支付 ￥" + totalMoney);
            }
        });
        seekBar.correctOffsetWhenContainerOnScrolling();
        llPayment.setOnClickListener(this);
        llPaymentRecord.setOnClickListener(this);
        llBill.setOnClickListener(this);
        flConfirm.setOnClickListener(this);
        // The reply arrives as TYPE_OF_GET_PHONE_AND_SUPPLIER and leads to initData.
        mHttpRequestParkingLot.phoneAndSupplier(membersPkno);
    }

    /**
     * Called once the card list has arrived; an empty or null list swaps the details for the empty
     * view.
     */
    @Override
    public void initData() {
        final int size = parkingLotInfos == null ? 0 : parkingLotInfos.size();
        if (parkingLotInfos != null && size > 0) {
            // With a single card, looping and the page indicator are turned off.
            if (size == 1) {
                viewPager.setCanLoop(false);
                viewPager.setIndicatorVisible(false);
            }
            // Restores the static index before the pages are set, so the banner reopens on the
            // last viewed card.
            viewPager.setItem(currentItem);
            viewPager.setPages(decorateCards(), new MZHolderCreator<BannerPaddingViewHolder>() {
                @Override
                public BannerPaddingViewHolder createViewHolder() {
                    return new BannerPaddingViewHolder();
                }
            });
        } else {
            detailLayout.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rl:
                // The left title button behaves exactly like onBackPressed.
                if (isManagement) {
                    backToHome();
                } else {
                    currentItem = 0;
                    finish();
                }
                break;
            case R.id.ll_payment:
                intoPayment();
                break;
            case R.id.ll_payment_record:
                // Needs a current card, which pageChange sets.
                if (null == parkingLotInfo) {
                    return;
                }
                Intent intent = new Intent(ParkingLotActivity.this, ParkingLotPaymentRecordActivity.class);
                intent.putExtra("cardId", parkingLotInfo.getCardId());
                intent.putExtra("cardType", parkingLotInfo.getCardType());
                intent.putExtra("supplier", parkingLotInfo.getSupplier());
                intent.putExtra("cardTypeCode", parkingLotInfo.getCardTypeCode());
                startActivity(intent);
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_PARKING_LOT_PAYMENT_RECORD);
                // This screen closes after opening the record screen, so returning does not come
                // back here.
                finish();
                break;
            case R.id.ll_bill:
                if (parkingLotInfo == null || parkingLotCountMoney == null) {
                    return;
                }
                Intent intent2 = new Intent(ParkingLotActivity.this, ParkingLotOweBIllActivity.class);
                intent2.putExtra("endDate", parkingLotInfo.getEndDate());
                intent2.putExtra("money", parkingLotCountMoney.getMoney());
                startActivity(intent2);
                break;
            case R.id.fl_confirm:
                if (parkingLotInfo == null || parkingLotCountMoney == null) {
                    return;
                }
                Intent intent3 = new Intent(ParkingLotActivity.this, CheckOutCountActivity.class);
                Map<String, String> params = new HashMap<>();
                // Cards with supplier "2" also send their id and the fee type code.
                if (parkingLotInfo.getSupplier().equals("2")) {
                    params.put("ajbId", parkingLotInfo.getId());
                    params.put("ajbTypeCode", parkingLotCountMoney.getTypeCode());
                }
                params.put("carNo", parkingLotInfo.getCarNo());
                params.put("cardId", parkingLotInfo.getCardId());
                params.put("cardTypeName", parkingLotInfo.getCardType());
                params.put("communityPkno", XUtil.getCommunityNo());
                params.put("effectiveFromDate", parkingLotInfo.getStartDate());
                params.put("oldEndDate", parkingLotInfo.getEndDate());
                // Uses the expiry date currently shown, that is the one last computed by the seek
                // bar or the owe-bill reply.
                params.put("effectiveToDate", expiryTime.getText() + "");
                params.put("moneyType", parkingLotCountMoney.getMoney());
                params.put("month", addMonth + "");
                params.put("parkCode", parkingLotInfo.getParkCode());
                // With no months chosen only the arrears are paid: addMonth 0 and oweMoney 50 send
                // "50.0"; otherwise the seek bar's total is sent.
                params.put("payMoney", (addMonth == 0 ? oweMoney : totalMoney) + "");
                params.put("phone", UserInfo.getInstance().getUser() != null ? UserInfo.getInstance().getUser().getPhone() : "");
                params.put("supplierId", parkingLotInfo.getSupplier());
                intent3.putExtra("payParam", (Serializable) params);
                intent3.putExtra("payBy", "ParkingLot");
                // Result is handled in onActivityResult.
                startActivityForResult(intent3, RES_PEYMENT_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, whatever screen sent it, drops back out of payment mode.
        if (resultCode == Activity.RESULT_OK) {
            backToHome();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every touch first so MyGestureListener can catch a downward fling; the
        // event is then handled as usual.
        this.mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // In payment mode back only closes the panel; otherwise the saved index is reset and the
        // screen closes.
        if (isManagement) {
            backToHome();
        } else {
            currentItem = 0;
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_POST_PARKING_LOT_NUMBER) {
            // The reply for the count request is an int; zero or less shows the no-parking-lot
            // empty view and closes the dialog.
            if ((int) jsonObject > 0) {
                initView();
            } else {
                detailLayout.setVisibility(View.GONE);
                llTips.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                noData.setEmptyLogo(R.mipmap.ic_empty_parking_lot);
                noData.setEmptyDesc(getResources().getString(R.string.empty_no_parking_lot_support));
                mLoadingDialog.closeDialog();
            }
        }
        if (type == BlkConstant.TYPE_OF_GET_PHONE_AND_SUPPLIER) {
            // Card list reply; initData decorates it and builds the banner.
            parkingLotInfos = (List<ParkingLotInfo>) jsonObject;
            initData();
            mLoadingDialog.closeDialog();
        }
        if (type == BlkConstant.TYPE_OF_POST_SELECT_TYPE_LIST) {
            parkingLotCountMoney = (ParkingLotCountMoney) jsonObject;
            String money = parkingLotCountMoney.getMoney();
            // Fee reply, sent after intoPayment; the money string must parse as a number.
            standardMoney = Double.valueOf(money);
            // Resets the chosen months to 0 for the new fee.
            seekBar.setProgress(0);
            // Chains the arrears request using the current card's end date and fee; that reply
            // arrives as TYPE_OF_GET_OWE_BILL_MONEY.
            mHttpRequestParkingLot.getOweBillMoney(parkingLotInfo.getEndDate(), money);
            // Shows the fee for now; the arrears reply overwrites this label.
            btnConfirm.setText("确认支付 ￥" + standardMoney);
        }
        if (type == BlkConstant.TYPE_OF_GET_OWE_BILL_MONEY) {
            Map<String, Object> result = (Map<String, Object>) jsonObject;
            // The server's end date replaces the one pageChange took from the card and becomes the
            // base for seek bar previews.
            endDate = DateUtil.getDateByString((String) result.get("END_DATE"), "yyyy-MM-dd");
            Calendar calendar = DateUtil.getCalendarByDate(endDate);
            // Adding zero months shows the end date itself, matching the seek bar at 0.
            calendar.add(Calendar.MONTH, 0);
            expiryTime.setText(DateUtil.getStringByCalendar(calendar));
            // COUNT_MONEY must be a BigDecimal in the reply map.
            oweMoney = ((BigDecimal) result.get("COUNT_MONEY")).doubleValue();
            oweTotal.setText("￥" + (oweMoney));
            btnConfirm.setText("确认支付 ￥" + oweMoney);
            // Confirm was disabled in pageChange and is enabled only once fee and arrears are both
            // known.
            flConfirm.setEnabled(true);
            mLoadingDialog.closeDialog();
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        super.onFail(type, erroMsg);
        // Any failed request, whatever its type, hides the details and shows the network empty
        // view.
        detailLayout.setVisibility(View.GONE);
        llTips.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        noData.setEmptyLogo(R.mipmap.ic_empty_network);
        noData.setEmptyDesc(getResources().getString(R.string.empty_no_network));
        mLoadingDialog.closeDialog();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        Log.e(TAG, "----->addPageChangeLisnter:" + i + "positionOffset:" + v + "positionOffsetPixels:" + i1);
        // Runs pageChange once for the page the banner opens on.
        if (isFirst) {
            pageChange(i);
            isFirst = false;
        }
    }

    @Override
    public void onPageSelected(int i) {
        Log.e(TAG, "addPageChangeLisnter:" + i);
        pageChange(i);
        // Saved so a later launch reopens on this card.
        currentItem = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Builds one banner page per card; the texts and image come from the fields decorateCards
     * filled in.
     */
    public static class BannerPaddingViewHolder implements MZViewHolder<ParkingLotInfo> {
        private ImageView mImageView;
        private TextView card_name, card_status, car_num, car_parking;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.normal_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.normal_banner_image);
            card_name = (TextView) view.findViewById(R.id.card_name);
            card_status = (TextView) view.findViewById(R.id.card_status);
            car_num = (TextView) view.findViewById(R.id.car_num);
            car_parking = (TextView) view.findViewById(R.id.car_parking);
            return view;
        }

        @Override
        public void onBind(Context context, int position, ParkingLotInfo data) {
            // 数据绑定
            mImageView.setImageResource(data.getResId());
            card_name.setText(data.getCardName());
            card_status.setText(data.getCardStatus());
            car_num.setText(data.getCarNo());
            car_parking.setText(data.getParkName());
        }
    }

    /**
     * Changes each card in place and returns the same list: a "VIP" type code gets the VIP image
     * and labels, and any other code gets the monthly card's.
     */
    private List<ParkingLotInfo> decorateCards() {
        for (ParkingLotInfo parkingLotInfo : parkingLotInfos) {
            if (parkingLotInfo.getCardTypeCode().equals("VIP")) {
                parkingLotInfo.setResId(R.mipmap.parking_lot_vip);
                parkingLotInfo.setCardName("贵宾卡");
                parkingLotInfo.setCardStatus("VIP");
                parkingLotInfo.setVipOrMonth("到期时间");
                parkingLotInfo.setCodeOrTime(parkingLotInfo.getEndDate());
            } else {
                parkingLotInfo.setResId(R.mipmap.parking_lot_month);
                parkingLotInfo.setCardName("月租卡");
                parkingLotInfo.setCardStatus("Monthly");
                parkingLotInfo.setVipOrMonth("到期时间");
                parkingLotInfo.setCodeOrTime(parkingLotInfo.getEndDate());
            }
        }
        return parkingLotInfos;
    }

    private void backToHome() {
        // Reverses intoPayment: slides the views back, unlocks the banner and swaps the payment
        // panel for the parking panel.
        ll_p.startAnimation(AnimationUtil.moveToLocation());
        final TranslateAnimation translateAnimation = AnimationUtil.moveToLocation();
        llPayDetail.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                llPayDetail.clearAnimation();
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) llPayDetail.getLayoutParams();
                // Adds back the 200 taken off the top margin by intoPayment, so the detail block
                // returns to its first place.
                param.topMargin = param.topMargin + 200;
                llPayDetail.setLayoutParams(param);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Re-enables swiping and the indicator, which intoPayment turned off.
        viewPager.setSlide(true);
        viewPager.setIndicatorVisible(true);
        isManagement = false;
        llPaymentManagement.setVisibility(View.GONE);
        llPaymentManagement.setAlpha(0);
        llParking.setVisibility(View.VISIBLE);
        llParking.setAlpha(1);
        llPaymentManagement.setAnimation(AnimationUtil.moveToViewBottom());
        llParking.setAnimation(AnimationUtil.moveToViewLocation());
    }

    private void intoPayment() {
        // Slides the details up, locks the banner on the current card and requests its fee; the
        // reply comes back as TYPE_OF_POST_SELECT_TYPE_LIST.
        ll_p.startAnimation(AnimationUtil.moveToTop());
        final TranslateAnimation translateAnimation = AnimationUtil.moveToTop();
        llPayDetail.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llPayDetail.clearAnimation();
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) llPayDetail.getLayoutParams();
                // Once the upward slide ends, the margin is lowered by 200 so the block stays
                // where the animation left it.
                param.topMargin = param.topMargin - 200;
                llPayDetail.setLayoutParams(param);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewPager.setSlide(false);
        viewPager.setIndicatorVisible(false);
        isManagement = true;
        llParking.setVisibility(View.GONE);
        llParking.setAlpha(0);
        llPaymentManagement.setVisibility(View.VISIBLE);
        llPaymentManagement.setAlpha(1);
        llParking.setAnimation(AnimationUtil.moveToViewBottom());
        llPaymentManagement.setAnimation(AnimationUtil.moveToViewLocation());

        mLoadingDialog.showDialog();
        // Relies on parkingLotInfo having been set by pageChange.
        mHttpRequestParkingLot.selectTypeList(parkingLotInfo.getCardType(), parkingLotInfo.getParkCode(), parkingLotInfo.getSupplier(), parkingLotInfo.getTypeCode());
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_PARKING_LOT_PAYMENT);
    }

    private void pageChange(int i) {
        // Confirm stays disabled until the arrears for this card have arrived.
        flConfirm.setEnabled(false);
        parkingLotInfo = parkingLotInfos.get(i);
        vipOrMonth.setText(parkingLotInfo.getVipOrMonth());
        codeOrTime.setText(parkingLotInfo.getCodeOrTime());
        // Only the first ten characters, the yyyy-MM-dd part, of the card's end date are parsed.
        String date = parkingLotInfo.getEndDate().substring(0, 10);
        // "Monthly" is the status decorateCards gives every non-VIP card.
        if (parkingLotInfo.getCardStatus().equals("Monthly")) {
            payment.setText("月卡缴费");
        } else {
            payment.setText("缴费管理");
        }
        llBill.setVisibility(View.VISIBLE);
        endDate = DateUtil.getDateByString(date, "yyyy-MM-dd");
        // Rebuilds the seek bar at 0 months with its bubble hidden whenever the card changes.
        seekBar.getConfigBuilder().hideBubble().min(0).progress(0).build();
    }

    /**
     * Lets a downward fling close the payment panel.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final String DEBUG_TAG = "Gestures";

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            Log.d(DEBUG_TAG, "onFling: " + event1.toString() + event2.toString());
            if (isManagement) {
                // Raw screen distance from the first to the last touch; flings going up give a
                // negative value and are ignored.
                float result = event2.getRawY() - event1.getRawY();
                // For example, a fling from y 300 to y 550 gives 250, more than 200, so the panel
                // closes.
                if (result > 200) {
                    backToHome();
                }
            }
            return true;
        }
    }

}
