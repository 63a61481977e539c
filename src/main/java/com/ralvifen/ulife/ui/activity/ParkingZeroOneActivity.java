/*
 * Main parking screen: shows the user's bound parking cards in a non-looping banner, with the
 * selected card's expiry date below it. initData creates the request object and queries the cards.
 * onSuccess and onFail replace or clear cardList, then call bindData, which switches between the
 * empty view and the content and installs the banner pages. mCurrentItem is the selected page
 * index. It is set by onPageSelected, clamped by bindData, and read by the payment, record and
 * unbind actions. Binding and renewing start for a result with RES_PARKING_CARD_CODE, and a
 * RESULT_OK return reloads the cards. Unbinding goes through a confirm dialog and removeCard, then
 * reloads the list.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpParkingRequest;
import com.ralvifen.ulife.model.ParkingCard;
import com.ralvifen.ulife.ui.dialog.MyConfirmDialog;
import com.ralvifen.ulife.ui.popwindow.ParkingEditMenu;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.view.MainEmptyView;
import com.ralvifen.ulife.view.MainTitleView;

import java.util.ArrayList;

import mzbanner.MZBannerView;
import mzbanner.holder.MZHolderCreator;
import mzbanner.holder.MZViewHolder;

/**
 * 停车01
 */
public class ParkingZeroOneActivity extends BaseActivity implements ParkingEditMenu.MenuActionListener, ViewPager.OnPageChangeListener, DialogOnClickListener {

    MainTitleView titleView;
    RelativeLayout moreBtn;
    LinearLayout llContent;
    MZBannerView<ParkingCard> bvBanner;
    TextView tvExpire;
    TextView tvExpireValue;
    LinearLayout llPayment;
    LinearLayout llRecord;
    MainEmptyView noData;

    ParkingEditMenu menu;
    ArrayList<ParkingCard> cardList;
    private HttpParkingRequest httpParkingRequest;
    /**
     * Index of the selected card in cardList; it starts at 0.
     */
    int mCurrentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_01);
        titleView = findViewById(R.id.title_view);
        moreBtn = findViewById(R.id.right_rl);
        llContent = findViewById(R.id.ll_content);
        bvBanner = findViewById(R.id.bv_banner);
        tvExpire = findViewById(R.id.tv_expire);
        tvExpireValue = findViewById(R.id.tv_expire_value);
        llPayment = findViewById(R.id.ll_payment);
        llRecord = findViewById(R.id.ll_record);
        noData = findViewById(R.id.no_data);

        findViewById(R.id.btn_action).setOnClickListener(v -> onBindCar());
        findViewById(R.id.right_rl).setOnClickListener(v -> onMoreAction());
        findViewById(R.id.ll_record).setOnClickListener(v -> onRecordClick());
        findViewById(R.id.ll_payment).setOnClickListener(v -> onPaymentClick());
        findViewById(R.id.left_rl).setOnClickListener(v -> onBackClick());
        initView();
        initData();
    }

    @Override
    public void initView() {
        // The expiry date is shown only when there is a card at the current index.
        if (!CheckParamsUtils.checkListIsZero(cardList)) {
            ParkingCard card = cardList.get(mCurrentItem);
            tvExpireValue.setText(card.getEndDateString());
        }

        bvBanner.setItem(mCurrentItem);
        bvBanner.setCanLoop(false);
        bvBanner.setIndicatorPadding(0,0,0,-10);
        bvBanner.addPageChangeLisnter(this);
    }

    @Override
    public void initData() {
        showLoadingDialog();
        // A fresh empty list is created before the query, so the failure path and bindData never
        // see stale cards.
        cardList = new ArrayList<>(10);
        httpParkingRequest = new HttpParkingRequest(this,this);
        httpParkingRequest.queryParking();
    }

    public void bindData(){
        // No cards: the menu button is hidden and the empty view offers a bind button instead of
        // the content.
        if (CheckParamsUtils.checkListIsZero(cardList)) {
            moreBtn.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            noData.setEmptyButton("绑定爱车");
            llContent.setVisibility(View.GONE);
        } else {
            moreBtn.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            // The page indicator is shown only when there are at least two cards.
            if (cardList.size() > 1) {
                //打开indicator
                bvBanner.setIndicatorVisible(true);
            } else {
                bvBanner.setIndicatorVisible(false);
            }

            // Keeps the index in range after the list shrinks. For example, with 3 cards and index
            // 2, unbinding one leaves size 2, so the index becomes 1.
            if (cardList.size() - 1 < mCurrentItem) {
                mCurrentItem = cardList.size() - 1;
            }

            bvBanner.setItem(mCurrentItem);
            tvExpireValue.setText(cardList.get(mCurrentItem).getEndDateString());
            moreBtn.setVisibility(View.VISIBLE);

            // Each page is drawn by a new BannerPaddingViewHolder; the selection is applied again
            // once the new pages are set.
            bvBanner.setPages(cardList, new MZHolderCreator<BannerPaddingViewHolder>() {

                @Override
                public BannerPaddingViewHolder createViewHolder() {
                    return new BannerPaddingViewHolder();
                }
            });
            bvBanner.setItem(mCurrentItem);
        }
    }

    public void onBackClick(){
        finish();
    }

    public void onPaymentClick(){
        Intent intent = new Intent(this, ParkingPaymentActivity.class);
        // ParkingPaymentActivity reads this card from the "card_info" extra and returns RESULT_OK
        // when the user goes back from it.
        intent.putExtra("card_info", cardList.get(mCurrentItem));

        startActivityForResult(intent, RES_PARKING_CARD_CODE);
    }

    public void onRecordClick(){
        Intent intent = new Intent(this,ParkingPayRecordActivity.class);
        // ParkingPayRecordActivity reads the "carNo" extra to query that car's payments.
        intent.putExtra("carNo",cardList.get(mCurrentItem).getCarNo());
        startActivity(intent);
    }

    public void onMoreAction(){
        // The dropdown menu is created on first use and reused after that; its bind and remove
        // actions call back into onBind and onRemove.
        if (menu == null) {
            menu = new ParkingEditMenu(ParkingZeroOneActivity.this, ParkingZeroOneActivity.this);
        }
        menu.showAsDropDown(moreBtn);
    }

    public void onBindCar(){
        onBind();
    }

    @Override
    public void onBind() {
        Intent intent =new Intent(this,ParkingCarAddActivity.class);
        startActivityForResult(intent, RES_PARKING_CARD_CODE);
    }

    @Override
    public void onRemove() {
        // The dialog's button clicks come back to onDialogClick on this activity.
        MyConfirmDialog confirmDialog = new MyConfirmDialog(this, this);
        confirmDialog.showDialog();
        confirmDialog.changeStatus("解绑车牌", "确认解绑车牌：" + cardList.get(mCurrentItem).getCarNo() + " ？", "解绑", "取消");
    }

    /**
     * Shared by the bind and renewal launches, so either one returning RESULT_OK reloads the card
     * list.
     */
    private static final int RES_PARKING_CARD_CODE = 2011;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RES_PARKING_CARD_CODE && resultCode == RESULT_OK){
            showLoadingDialog();
            httpParkingRequest.queryParking();
        }
    }

    @Override
    public void onDialogClick(View v, Object... values) {
        // Only the confirm button unbinds, and it unbinds the card on the current page.
        if (v.getId() == R.id.confirm){

            showLoadingDialog();
            httpParkingRequest.removeCard(cardList.get(mCurrentItem).getId());
        }
    }

    @Override
    public void onFail(int typeError, Object erroMsg) {
        dismissLoadingDialog();
        // A failed list query empties cardList, so bindData shows the empty state. A failed unbind
        // keeps the current cards on screen.
        if (typeError != BlkConstant.TYPE_REQ_PARKING_REMOVE_CARD && !CheckParamsUtils.checkListIsZero(cardList)){
            cardList.clear();
        }

        if (!TextUtils.isEmpty(erroMsg.toString())){
            Toaster.showLong(mContext,erroMsg.toString());
        }else {
            Toaster.showLong(mContext,"查询失败");
        }
        bindData();
    }

    @Override
    public void onFail(int type, int errCode, Object erroMsg) {
        onFail(type,erroMsg);
    }

    @Override
    public void onSuccess(int requestCodes, Object o) {
        //9003 请求成功后重新查询卡片列表，其余返回卡片列表数据
        if (requestCodes == BlkConstant.TYPE_REQ_PARKING_REMOVE_CARD){
            // The loading dialog stays up during this reload and is dismissed when the reload's
            // own callback arrives.
            httpParkingRequest.queryParking();
        }else {
            if (!CheckParamsUtils.checkListIsZero(cardList)){
                cardList.clear();
            }
            dismissLoadingDialog();
            // A null result leaves the just-cleared list in place, so bindData shows the empty
            // state.
            if (o != null) {
                cardList = (ArrayList<ParkingCard>) o;
            }
            bindData();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Remembers the page so the payment, record and unbind actions work on the card currently
        // visible.
        mCurrentItem = position;

        tvExpireValue.setText(cardList.get(mCurrentItem).getEndDateString());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Banner page holder. createView inflates the card layout and keeps its views in a ViewHolder,
     * and onBind fills that holder with the card's car number and parking lot name.
     */
    public static class BannerPaddingViewHolder implements MZViewHolder<ParkingCard> {
        ViewHolder holder;
        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the layout is not attached here.
            View view = LayoutInflater.from(context).inflate(R.layout.parking_card_item,null);
            holder = new ViewHolder(view);
            return view;
        }

        @Override
        public void onBind(Context context, int position, ParkingCard parkingCard) {

            holder.tvVisitCar.setText(parkingCard.getCarNo());
            holder.tvParkingName.setText(parkingCard.getParkingLotName());
        }

        /**
         * Looks up the card item views once per inflated page.
         */
        static class ViewHolder{
            TextView tvType;
            TextView tvCardName;
            TextView tvVisitCar;
            TextView tvParkingName;
            RelativeLayout rlCardContent;

            ViewHolder(View view) {
                tvType = view.findViewById(R.id.tv_type);
                tvCardName = view.findViewById(R.id.tv_card_name);
                tvVisitCar = view.findViewById(R.id.tv_visit_car);
                tvParkingName =view.findViewById(R.id.tv_parking_name);
                rlCardContent = view.findViewById(R.id.rl_card_content);
            }
        }
    }
}
