/*
 * Shows one repair order and offers the actions that fit its current stage. onCreate binds the
 * views, and initView wires the click handlers and asks the server for the order detail, using
 * either the "repairPk" extra or the key of the serialized "data" extra. onResume and
 * onActivityResult ask for the detail again. Each successful detail response replaces
 * mRepairListInfo, and initData then sets every section's visibility from the numeric status, the
 * payment status and type, and which fields are filled. Clicks open the flow, bill, quick-pay,
 * evaluation and gallery screens, or send abort and delegate-payment requests; when these succeed,
 * the detail is fetched again.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.common.utils.UserPreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.ImageAdapter;
import com.ralvifen.ulife.base.BaseImageShowActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.enums.RepairStatusConstants;
import com.ralvifen.ulife.http.HttpRequestRepair;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.RepairListInfo;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.RatingBar;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 报修单项流程详情
 */
public class PropertyRepairDetailActivity extends BaseImageShowActivity implements View.OnClickListener, RecyclerViewItemClickListener {

    /**
     * Request code for both the bill screen and the evaluation screen. onActivityResult only
     * checks this code, not the result code, so any return from either screen reloads the detail.
     */
    public static final int COMMENTS_RESP_CODE = 10001;
    RelativeLayout mBack;
    TextView repair_describeContent;
    RecyclerView img_recycler;
    RelativeLayout ll_status_detail;
    TextView repair_contact_person;
    TextView repair_house_content;
    TextView phone;
    TextView repair_num;
    TextView tvSubject;
    TextView tvItem;
    TextView tvMaterialInfo;
    TextView tvMaterialMoney;
    TextView tvHourMoney;
    TextView tvAccountMoney;
    TextView tvChannel;
    TextView tvRemark;
    TextView appoint_time;
    TextView status_des;
    TextView status_time;
    Button btnConfirm;
    Button btnRefuse;
    TextView tvOrderStatus;
    TextView tvRepairContent;
    TextView tvWorker;
    TextView tvWorkerPhone;
    RelativeLayout rlRepairer;
    LinearLayout llAppointTime;
    LinearLayout llBtn;
    Button btnBill;
    LinearLayout llDelegate;
    TextView tvNote;
    ImageView ivCheck;
    Button btnDelegate;
    Button btnEvaluate;
    TextView commentTitle;
    TextView commentContent;
    LinearLayout llRegionLayout;
    TextView tvRegionValue;
    LinearLayout llExpireLayout;
    TextView tvExpireValue;
    RecyclerView imgEvaluate;
    RatingBar rbReaction;
    RatingBar rbAttitude;
    RatingBar rbQuality;
    LinearLayout repairComments;
    TextView tvRefuseReason;
    LinearLayout llRefuseReason;
    TextView tvReasonTitle;
    LinearLayout llDispathRepair;
    LinearLayout llConfirmRepair;
    LinearLayout llRepairComplete;
    TextView tvFeeTips;
    LinearLayout llFeeTips;
    TextView tvCharge;
    LinearLayout llFeeDesc;
    /**
     * The order being shown. It is filled from the "data" extra or from a detail response, and
     * stays null when neither has arrived. Most click handlers read it without a null check.
     */
    private RepairListInfo mRepairListInfo;
    private HttpRequestRepair httpRequestRepair;
    /**
     * Image URLs of the problem report, parsed in initData. The outer showGallery passes this list
     * to the gallery.
     */
    private List<String> urls = null;
    /**
     * Review image URLs. They are kept apart from urls so the two galleries open on their own
     * lists.
     */
    private List<String> reviewUrls;
    /**
     * Helper that drives the review-image strip with its own click listener, so a tap there opens
     * the review images and not the report images.
     */
    EvaluateRecycler evaluateRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPageName = "报修详情";
        setContentView(R.layout.activity_repair_detail);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        repair_describeContent = (TextView) findViewById(R.id.repair_describeContent);
        img_recycler = (RecyclerView) findViewById(R.id.img_recycler);
        ll_status_detail = (RelativeLayout) findViewById(R.id.ll_status_detail);
        repair_contact_person = (TextView) findViewById(R.id.repair_contact_person);
        repair_house_content = (TextView) findViewById(R.id.repair_house_content);
        phone = (TextView) findViewById(R.id.phone);
        repair_num = (TextView) findViewById(R.id.repair_num);
        tvSubject = (TextView) findViewById(R.id.tv_subject);
        tvItem = (TextView) findViewById(R.id.tv_item);
        tvMaterialInfo = (TextView) findViewById(R.id.tv_material_info);
        tvMaterialMoney = (TextView) findViewById(R.id.material_money);
        tvHourMoney = (TextView) findViewById(R.id.hour_money);
        tvAccountMoney = (TextView) findViewById(R.id.account_money);
        tvChannel = (TextView) findViewById(R.id.tv_channel);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        appoint_time = (TextView) findViewById(R.id.appoint_time);
        status_des = (TextView) findViewById(R.id.status_des);
        status_time = (TextView) findViewById(R.id.status_time);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnRefuse = (Button) findViewById(R.id.btn_refuse);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_state);
        tvRepairContent = (TextView) findViewById(R.id.tv_repair_content);
        tvWorker = (TextView) findViewById(R.id.tv_worker);
        tvWorkerPhone = (TextView) findViewById(R.id.tv_worker_phone);
        rlRepairer = (RelativeLayout) findViewById(R.id.rl_repairer);
        llAppointTime = (LinearLayout) findViewById(R.id.ll_appoint_time);
        llBtn = (LinearLayout) findViewById(R.id.ll_btn);
        btnBill = (Button) findViewById(R.id.btn_bill);
        llDelegate = (LinearLayout) findViewById(R.id.ll_delegate);
        tvNote = (TextView) findViewById(R.id.tv_note);
        ivCheck = (ImageView) findViewById(R.id.iv_check);
        btnDelegate = (Button) findViewById(R.id.btn_delegate);
        btnEvaluate = (Button) findViewById(R.id.btn_evaluate);
        commentTitle = (TextView) findViewById(R.id.comment_title);
        commentContent = (TextView) findViewById(R.id.comment_content);
        llRegionLayout = (LinearLayout) findViewById(R.id.ll_region_layout);
        tvRegionValue = (TextView) findViewById(R.id.tv_region_value);
        llExpireLayout = (LinearLayout) findViewById(R.id.ll_expire_layout);
        tvExpireValue = (TextView) findViewById(R.id.tv_expire_value);
        imgEvaluate = (RecyclerView) findViewById(R.id.img_evaluate);
        rbReaction = (RatingBar) findViewById(R.id.rb_Reaction);
        rbAttitude = (RatingBar) findViewById(R.id.rb_Attitude);
        rbQuality = (RatingBar) findViewById(R.id.rb_Quality);
        repairComments = (LinearLayout) findViewById(R.id.repair_comments);
        tvRefuseReason = (TextView) findViewById(R.id.tv_refuse_reason);
        llRefuseReason = (LinearLayout) findViewById(R.id.ll_refuse_reason);
        tvReasonTitle = (TextView) findViewById(R.id.tv_reason_title);
        llDispathRepair = (LinearLayout) findViewById(R.id.ll_dispatch_repair);
        llConfirmRepair = (LinearLayout) findViewById(R.id.ll_confirm_repair);
        llRepairComplete = (LinearLayout) findViewById(R.id.ll_repair_complete);
        tvFeeTips = (TextView) findViewById(R.id.tv_fee_tip);
        llFeeTips = (LinearLayout) findViewById(R.id.ll_fee_tips);
        tvCharge = (TextView) findViewById(R.id.tv_charge);
        llFeeDesc = (LinearLayout) findViewById(R.id.ll_fee_desc);
        // The flag passed here is true, and its meaning is defined by XUtil.
        XUtil.setActionBar(this,true);


        // Both preference singletons get the application context rather than the activity, so they
        // do not keep this screen alive after it is destroyed.
        UserPreferenceUtil.getInstance().setAppContext(this.getApplicationContext());
        SharePreferenceUtil.getInstance().setAppContext(this.getApplicationContext());

        initView();
    }


    /**
     * Wires the clicks and the report-image strip. It then shows the loading dialog before the
     * first detail request; the dialog is dismissed in onSuccess or onFail.
     */
    @Override
    public void initView() {
        evaluateRecycler = new EvaluateRecycler(this);
        mBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        btnBill.setOnClickListener(this);
        tvNote.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
        btnDelegate.setOnClickListener(this);
        btnEvaluate.setOnClickListener(this);
        ll_status_detail.setOnClickListener(this);
        tvFeeTips.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        img_recycler.setLayoutManager(manager);
        // Spacing of 6 per item between the horizontal thumbnails. EvaluateRecycler adds the same
        // spacing to the review strip.
        img_recycler.addItemDecoration(new SpacesItemDecoration(6));

        showLoadingDialog();
        // The same object serves as context and as callback, so the results of requests made
        // through this instance come back to onSuccess or onFail, keyed by request id.
        httpRequestRepair = new HttpRequestRepair(this, this);
        getRepairDetail();
    }

    /**
     * Sends a detail request. A "repairPk" extra takes priority; otherwise the "data" extra is
     * deserialized into mRepairListInfo so something can be shown even if the request fails. When
     * neither extra is present, nothing is sent and the loading dialog stays up.
     */
    private void getRepairDetail() {
        if (getIntent().hasExtra("repairPk")) {
            httpRequestRepair.getRepairDetail(getIntent().getStringExtra("repairPk"));
        }else if(getIntent().hasExtra("data")){
            // Storing the extra here lets onFail still call initData with the list-row data when
            // the detail request fails.
            mRepairListInfo = (RepairListInfo) getIntent().getSerializableExtra("data");
            if (mRepairListInfo != null) {
                httpRequestRepair.getRepairDetail(mRepairListInfo.getRepairPkno());
            }
        }

    }

    /**
     * Rebuilds the whole screen from mRepairListInfo. Each section is set to VISIBLE or GONE
     * explicitly, so a refresh after a status change hides sections that no longer apply.
     */
    @Override
    public void initData() {
        // onFail can call this before any data exists, so a null order leaves the layout
        // untouched.
        if (mRepairListInfo == null) { //跳转页面时没有数据
            return;
        }
        // All the branches below compare this integer. Its mapping from the record status string
        // is defined in RepairStatusConstants.
        int status = RepairStatusConstants.getRepairStatusInt(mRepairListInfo.getRecordStatus());
        // The dispatch section needs a status above 1, other than 6, and a main item name. For
        // example, status 4 with a main item shows it, while status 6 hides it even with a name.
        if (status > 1 && status != 6 &&
                !TextUtils.isEmpty(mRepairListInfo.getMainItemName())) {
            llDispathRepair.setVisibility(View.VISIBLE);
            tvSubject.setText(mRepairListInfo.getMainItemName());
            tvItem.setText(mRepairListInfo.getSubItemName());
        } else {
            llDispathRepair.setVisibility(View.GONE);
        }
        // The confirm section covers status 3 and up, except 6 and 7. So 3, 4, 5 and any higher
        // value show it.
        if (status >= 3 &&
                status != 6 &&
                status != 7) {
            llConfirmRepair.setVisibility(View.VISIBLE);
            //维修基本信息 (物料信息)
            if (TextUtils.isEmpty(mRepairListInfo.getMaterialName())) {
                findViewById(R.id.ll_material_info).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_material_info).setVisibility(View.VISIBLE);
                tvMaterialInfo.setText(mRepairListInfo.getMaterialName());
            }
            // The appointment row is hidden when no formatted date is present, even inside a
            // visible confirm section.
            if (TextUtils.isEmpty(mRepairListInfo.getAppointmentDateFormattedStr())) {
                llAppointTime.setVisibility(View.GONE);
            } else {
                llAppointTime.setVisibility(View.VISIBLE);
                appoint_time.setText(mRepairListInfo.getAppointmentDateFormattedStr());
            }
        } else {
            llConfirmRepair.setVisibility(View.GONE);
        }

        // The fee description depends only on the text being present, not on the status.
        if (!TextUtils.isEmpty(mRepairListInfo.getRepairChargeDescription())) {
            llFeeDesc.setVisibility(View.VISIBLE);
            tvCharge.setText(mRepairListInfo.getRepairChargeDescription());
        } else {
            llFeeDesc.setVisibility(View.GONE);
        }
        // The completion section needs status 5 or higher, excluding 6 and 7, and a main item
        // name, the same name check as the dispatch section.
        if (status >= 5 &&
                status != 6 &&
                status != 7 &&
                !TextUtils.isEmpty(mRepairListInfo.getMainItemName())) {
            llRepairComplete.setVisibility(View.VISIBLE);
            tvRemark.setText(mRepairListInfo.getFinishRepairDesc());
            // Amounts are shown as received with "元" appended, for example "12.5" becomes "12.5元".
            // When checkStringIsNull reports an amount as null, "0.0元" is shown instead.
            if (CheckParamsUtils.checkStringIsNull(mRepairListInfo.getEstimateRepairAmount())) {
                tvMaterialMoney.setText("0.0元");
            } else {
                tvMaterialMoney.setText(mRepairListInfo.getEstimateRepairAmount() + "元");
            }
            if (CheckParamsUtils.checkStringIsNull(mRepairListInfo.getRepairHourAmount())) {
                tvHourMoney.setText("0.0元");
            } else {
                tvHourMoney.setText(mRepairListInfo.getRepairHourAmount() + "元");
            }
            if (CheckParamsUtils.checkStringIsNull(mRepairListInfo.getPaymentAmount())) {
                tvAccountMoney.setText("0.0元");
            } else {
                tvAccountMoney.setText(mRepairListInfo.getPaymentAmount() + "元");
            }
            // Maps the payment type code to a label. Because the literals call equals, a null type
            // is allowed and falls through to a single space, as does any unknown code.
            String channel = "online".equals(mRepairListInfo.getPaymentType()) ? "在线支付" :
                    "offline".equals(mRepairListInfo.getPaymentType()) ? "与物业费共缴" :
                            "free".equals(mRepairListInfo.getPaymentType()) ? "无需支付" :
                                    "delegated".equals(mRepairListInfo.getPaymentType()) ? "托收支付" :
                                            "scan".equals(mRepairListInfo.getPaymentType()) ? "扫码支付" : " ";
            tvChannel.setText(channel);
        } else {
            llRepairComplete.setVisibility(View.GONE);
        }

    //问题位置
        RepairListInfo.PositionInfo positionInfo = mRepairListInfo.getPositionInfo();
        // The region and warranty-end rows are shown or hidden together, based only on whether
        // position info exists.
        if(!CheckParamsUtils.checkObjectIsNull(positionInfo)) {
            llRegionLayout.setVisibility(View.VISIBLE);
            llExpireLayout.setVisibility(View.VISIBLE);
            tvRegionValue.setText(positionInfo.getProblemName());
            tvExpireValue.setText(positionInfo.getWarrantyEndDate());
        }else{
            llRegionLayout.setVisibility(View.GONE);
            llExpireLayout.setVisibility(View.GONE);
        }


        // The repairer row needs both a name and a phone; if either is missing, the whole row is
        // hidden.
        if (!TextUtils.isEmpty(mRepairListInfo.getRepairerName()) &&
                !TextUtils.isEmpty(mRepairListInfo.getRepairerTel())) {
            rlRepairer.setVisibility(View.VISIBLE);
            tvWorker.setText(mRepairListInfo.getRepairerName());
            tvWorkerPhone.setText(mRepairListInfo.getRepairerTel());
        } else {
            rlRepairer.setVisibility(View.GONE);
        }

        // The fee-tips link, which opens the charge standard page, appears from status 2 onward.
        if (status >= 2) {
            llFeeTips.setVisibility(View.VISIBLE);
        } else {
            llFeeTips.setVisibility(View.GONE);
        }
        //尚未支付时：托收支付显示托收协议，其他支付方式显示去支付按钮

        if (status == 5 && mRepairListInfo.getPaymentStatus() != null &&
                mRepairListInfo.getPaymentStatus().equals("NOT_PAY")) {
            // Reached only for status 5 with payment status exactly "NOT_PAY". The delegated type
            // shows the agreement and confirm area instead of the pay button. Here the type is
            // matched ignoring case, while the channel label above matches it exactly.
            if ("delegated".equalsIgnoreCase(mRepairListInfo.getPaymentType())) {//代表托收支付
                btnBill.setVisibility(View.GONE);
                llDelegate.setVisibility(View.VISIBLE);
            } else {
                btnBill.setVisibility(View.VISIBLE);
                llDelegate.setVisibility(View.GONE);
            }
        } else {
            btnBill.setVisibility(View.GONE);
            llDelegate.setVisibility(View.GONE);
        }
//显示立即评价
        if (status == 5 && mRepairListInfo.getPaymentStatus() != null &&
                mRepairListInfo.getPaymentStatus().equals("PAID")
                && CheckParamsUtils.checkStringIsNull(mRepairListInfo.getRanking())) {
            // The evaluate button needs status 5, "PAID" matched case-sensitively, and no ranking
            // yet. Once a ranking exists, the comment card below replaces it.
            btnEvaluate.setVisibility(View.VISIBLE);

        } else {
            btnEvaluate.setVisibility(View.GONE);
        }



        // Status 6 reuses the reason box for the refusal text. The abort-reason block further down
        // can overwrite the title and text.
        if(status==6){
            llRefuseReason.setVisibility(View.VISIBLE);
            tvReasonTitle.setText("被拒绝原因");
            tvRefuseReason.setText(mRepairListInfo.getRefuseReason());
        }else{
            llRefuseReason.setVisibility(View.GONE);
        }
        // 已支付且已评价时显示评价
        if (status == 5 && mRepairListInfo.getPaymentStatus() != null &&
                mRepairListInfo.getPaymentStatus().equalsIgnoreCase("PAID")
                && !CheckParamsUtils.checkStringIsNull(mRepairListInfo.getRanking())) {
            // The comment card uses the same status and ranking test as the evaluate button,
            // inverted, but here "PAID" is matched ignoring case.
            repairComments.setVisibility(View.VISIBLE);
            repairComments.setVisibility(View.VISIBLE);
            // The three sub-rankings arrive as strings and are converted to integers for the star
            // bars. The bars are then disabled so the stored review is shown read-only.
            rbReaction.setStar(Integer.valueOf(mRepairListInfo.getResponseRanking()));
            rbReaction.setEnabled(false);
            rbAttitude.setStar(Integer.valueOf(mRepairListInfo.getMannerRanking()));
            rbAttitude.setEnabled(false);
            rbQuality.setStar(Integer.parseInt(mRepairListInfo.getQualityRanking()));
            rbQuality.setEnabled(false);
            commentContent.setText(mRepairListInfo.getReview());
            if (mRepairListInfo.getReviewImgsUrl() != null && !"".equals(mRepairListInfo.getReviewImgsUrl())) {

                // The field holds a JSON array string, for example ["a.jpg","b.jpg"], which gives
                // two thumbnails. An empty array hides the strip.
                String[] urls = JSON.parseArray(mRepairListInfo.getReviewImgsUrl()).toArray(new String[0]);
                if (urls.length > 0) {
                    imgEvaluate.setVisibility(View.VISIBLE);
                    reviewUrls = Arrays.asList(urls);
                    evaluateRecycler.initRecycler(reviewUrls, imgEvaluate);
                } else {
                    imgEvaluate.setVisibility(View.GONE);
                }
            } else {
                imgEvaluate.setVisibility(View.GONE);
            }
        } else {
            repairComments.setVisibility(View.GONE);
        }


        // The confirm and refuse buttons live in llBtn, and only status 7 shows them.
        if (status == 7) {
            llBtn.setVisibility(View.VISIBLE);
        } else {
            llBtn.setVisibility(View.GONE);
        }

        // Runs after the status 6 block on purpose: any abort reason takes over the same box and
        // relabels it, whatever the status.
        if (!TextUtils.isEmpty(mRepairListInfo.getAbortRepairReason())) {
            tvReasonTitle.setText("终止原因");
            llRefuseReason.setVisibility(View.VISIBLE);
            tvRefuseReason.setText(mRepairListInfo.getAbortRepairReason());
        }


        // The report images are parsed the same way as the review images. They are bound through
        // initRecycler, with this activity as the item-click listener, so onItemClick below opens
        // them.
        if (mRepairListInfo.getImgsUrl() != null && !"".equals(mRepairListInfo.getImgsUrl())) {

            String[] urls = JSON.parseArray(mRepairListInfo.getImgsUrl()).toArray(new String[0]);
            if (urls.length > 0) {
                img_recycler.setVisibility(View.VISIBLE);
                this.urls = Arrays.asList(urls);
                initRecycler(this.urls, img_recycler);
            } else {
                img_recycler.setVisibility(View.GONE);
            }
        } else {
            img_recycler.setVisibility(View.GONE);
        }
        tvRepairContent.setText(mRepairListInfo.getProblemDesc());
        tvOrderStatus.setText(mRepairListInfo.getRecordStatusStr());

        // The remaining fields are set for every status, without emptiness checks.
        repair_num.setText("单号：" + mRepairListInfo.getRepairNumber());
        repair_house_content.setText(mRepairListInfo.getRepairFor());
        phone.setText(mRepairListInfo.getReporterTel());
        repair_contact_person.setText(mRepairListInfo.getReporter());
        status_des.setText(mRepairListInfo.getRecordStatusStr());
        // The status line shows the time of the first process entry. The full list opens when the
        // status area is tapped.
        if (mRepairListInfo.getRepairProcessList() != null && mRepairListInfo.getRepairProcessList().size() != 0) {
            status_time.setText(mRepairListInfo.getRepairProcessList().get(0).getCreateTime());
        }
    }

    /**
     * Asks for the detail every time the screen comes to the foreground, including straight after
     * onCreate, so that changes made on screens opened from here appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        getRepairDetail();
    }

    /**
     * Dispatches every click handled here by comparing the view with the bound fields.
     */
    @Override
    public void onClick(View v) {
        // backToMain may open the main screen first, so closing this one never leaves the app
        // without a screen.
        if (v == mBack) {
            backToMain();
            finish();
        } else if (v == ll_status_detail) {
            // There is nothing to show when the order or its process list is missing or empty, so
            // the tap is ignored.
            if (mRepairListInfo == null || CheckParamsUtils.checkListIsZero(mRepairListInfo.getRepairProcessList())) {
                return;
            }
            Intent intent = new Intent(mContext, PropertyRepairFlowDetailActivity.class);
            // The list is cast to Serializable for the extra, so its runtime type must be
            // serializable.
            intent.putExtra("repairProcess", (Serializable) mRepairListInfo.getRepairProcessList());
            intent.putExtra("repairNum", mRepairListInfo.getRepairNumber());
            intent.putExtra("repaiState", mRepairListInfo.getRecordStatusStr());
            startActivity(intent);
        } else if (v == btnConfirm) {
            // Confirm and refuse send the same abort request and differ only in the boolean passed
            // on to the server.
            abortRepair(true);
        } else if (v == btnRefuse) {
            abortRepair(false);
        } else if (v == btnBill) {
            //to pay page. origin代表在线支付流程,其他代表快速支付流程
            if ("origin".equalsIgnoreCase(mRepairListInfo.getPaymentFlag())) {
                // A payment flag of "origin", matched ignoring case, goes to the bill screen and
                // reloads the detail on return. Any other flag, including null, goes to the
                // quick-pay cashier.
                Intent intent = new Intent(mContext, PropertyRepairBillActivity.class);
                intent.putExtra("RepairListInfo", mRepairListInfo);
                startActivityForResult(intent, COMMENTS_RESP_CODE);
            }else {
                payQuickChannel();
            }
        } else if (v == ivCheck) {
            // The checkbox state is kept in the view tag: 1 means checked, and null or 0 means
            // unchecked. Each tap flips it and swaps the icon. Only checking shows the toast about
            // merging the fee into the next property bill.
            Integer integer = (Integer) ivCheck.getTag();
            if (integer != null && integer == 1) { //选中
                ivCheck.setTag(0);
                ivCheck.setImageResource(R.mipmap.ic_uncheck);
            } else { //未选中
                ivCheck.setTag(1);
                ivCheck.setImageResource(R.mipmap.ic_checked);
                Toaster.showLong(this, "确认同意后报修费用将合并到\n下期物业费一并支付");
            }
        } else if (v == tvNote) {
            // Opens the settlement agreement in ServiceActivity, passing a fixed page address and
            // title.
            Intent intent = new Intent(this, ServiceActivity.class);
            intent.putExtra("target", "https://helpdesk.example/front/help/gotoHelpsDetailPage.do?helpPkno=c6bf982c-e62c-4a93-974b-ba37be5f5bdb");
            intent.putExtra("title", "明川物业报事报修结算协议");
            mContext.startActivity(intent);
        } else if (v == tvFeeTips) {
            // Builds the charge standard address for the bound community. "?" starts the query, or
            // "&" is used when the address already has one. For example "p/std" becomes
            // "p/std?communityPkno=K", and "p/std?a=1" becomes "p/std?a=1&communityPkno=K".
            BindCurrentArea bindArea = BindCommunityManager.getInstance().getBindCurrentArea();
            Intent intent = new Intent(mContext, ServiceActivity.class);
            String target = bindArea.getRepairChargeStandardUrl();
            String target2;
            if (target.contains("?")) {
                target2 = target + "&communityPkno=" + bindArea.getCommunityPkno();
            } else {
                target2 = (target + "?communityPkno=" + bindArea.getCommunityPkno());
            }
            intent.putExtra("target", target2);
            startActivity(intent);
        } else if (v == btnDelegate) {
            // Delegated payment is sent only once the agreement box has been checked; a null or 0
            // tag stops here with a prompt.
            Integer integer = (Integer) ivCheck.getTag();
            if (integer == null || integer == 0) {
                Toaster.showShort(this, "请同意托收协议");
                return;
            }
            showLoadingDialog();
            httpRequestRepair.confirmDelegatePay(mRepairListInfo.getRepairPkno());
        } else if (v == btnEvaluate) {
            // Opens the evaluation form under the shared request code, so the detail reloads and
            // the comment card can replace the button.
            Intent intent = new Intent(mContext, PropertyEvaluateActivity.class);
            intent.putExtra("repairPkno", mRepairListInfo.getRepairPkno());
            startActivityForResult(intent, COMMENTS_RESP_CODE);
        }
    }

    /**
     * Any return under COMMENTS_RESP_CODE shows the loading dialog and requests the detail with a
     * new request helper. With no order loaded, the request is skipped and the dialog stays up.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        if(requestCode == COMMENTS_RESP_CODE){
            showLoadingDialog();
            HttpRequestRepair requestRepair = new HttpRequestRepair(this,this);
            if(mRepairListInfo!=null){
                requestRepair.getRepairDetail(mRepairListInfo.getRepairPkno());
            }
        }
    }

    /**
     * 当按下返回键的时候触发
     */
    @Override
    public void onBackPressed() {
        // Runs before the default back handling so the main screen is started before this one
        // finishes.
        backToMain();
        super.onBackPressed();
    }

    /**
     * Starts MainActivity only when ActivityUiManager reports fewer than two screens on its stack,
     * that is, when this screen would otherwise be the last one.
     */
    private void backToMain() {
        Intent intent1 = new Intent(this, MainActivity.class);
        if (ActivityUiManager.getInstance().getStackSize() < 2) {
            startActivity(intent1);
        }
    }

    /**
     * Sends the abort request with the given flag for the loaded order. With no order, it logs and
     * returns before showing the loading dialog.
     */
    private void abortRepair(boolean abort) {
        if (mRepairListInfo == null) {
            Logger.e("abortRepair request");
            Logger.e("mRepairListInfo == null");
            return;
        }
        showLoadingDialog();
        // A new request helper is created for each call, and its result still arrives in onSuccess
        // with the abort request id.
        HttpRequestRepair httpRequestRepair = new HttpRequestRepair(this, this);
        httpRequestRepair.abortRepair(mRepairListInfo.getRepairPkno(), abort);
    }


    /**
     * Builds the cashier parameters from the order: its number, the logged-in member, order type
     * "2", the amount to charge, no deduction, and the "APP" channel. The house key is added only
     * when present.
     */
    public void payQuickChannel() {
        //收银台
        Intent intent = new Intent(this, QuickPayActivity.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", mRepairListInfo.getRepairNumber());
        map.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        map.put("orderType", "2");//"物业订单传1，其他订单 2"
        map.put("totalMoney", mRepairListInfo.getPaymentAmount());//部分支付金额，以此金额为准扣除费用
        map.put("ubitNum", "0");//是否抵扣 0:不抵扣 1:抵扣
        map.put("payChannel", "APP");

        // The map is passed as a Serializable extra, and "payBy" tells the cashier which flow it
        // serves.
        intent.putExtra("payParam", map);
        intent.putExtra("payBy", "Repair");
        if(!TextUtils.isEmpty(mRepairListInfo.getHousePkno())){
            intent.putExtra("housePkno", mRepairListInfo.getHousePkno());
        }

        startActivity(intent);

    }


    /**
     * Every success closes the loading dialog first. A detail response replaces the order and
     * redraws the screen. Abort and delegate successes fetch the detail again, so the status and
     * buttons shown reflect the server's new state.
     */
    @Override
    public void onSuccess(int reqId, Object o) {
        dismissLoadingDialog();
        if (reqId == BlkConstant.TYPE_OF_REPAIR_RECORD_DETAIL) {
            // The response object is cast directly, so the detail request must deliver a
            // RepairListInfo.
            mRepairListInfo = (RepairListInfo) o;
            initData();
        } else if (reqId == BlkConstant.TYPE_OF_ABORT_REPAIR) {
            getRepairDetail();
            Toaster.showLong(this, "执行成功");
        }else if (reqId == BlkConstant.TYPE_OF_CONFIRM_DELEGATE){
            getRepairDetail();
            Toaster.showLong(this, "委托成功");
        }
    }

    /**
     * A failed detail request still runs initData, which draws whatever order is already held,
     * such as the one from the "data" extra, or does nothing when none is held. Other failures
     * show a generic toast.
     */
    @Override
    public void onFail(int reqId, Object o) {
        if (reqId == BlkConstant.TYPE_OF_REPAIR_RECORD_DETAIL) {
            dismissLoadingDialog();
            initData();
        } else {
            dismissLoadingDialog();
            Toaster.showLong(this, "执行失败");
        }
    }


    /**
     * Opens the report-image gallery, but only when the tapped view is a LinearLayout.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view instanceof LinearLayout) {
            showGallery(position, true);
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Both galleries send the same extras: "position" as the string "1", the tapped index as "ID",
     * and the URL list when flags is true. Every caller here passes true.
     */
    private void showGallery(int ID, boolean flags) {
        Intent intent = new Intent();
        intent.putExtra("position", "1");
        intent.putExtra("ID", ID);
        if (flags) {
            intent.putExtra("urls", (Serializable) urls);
        }

        intent.setClass(this, GalleryActivity.class);
        startActivity(intent);

    }

    /**
     * An inner class, so its showGallery can start the gallery from the enclosing activity while
     * keeping its own URL list apart from the report images.
     */
    private class EvaluateRecycler implements RecyclerViewItemClickListener {
        private final Activity mActivity;
        /**
         * The list given to the last initRecycler call, which its own gallery uses.
         */
        private List<String> urls;

        public EvaluateRecycler(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * Sets a horizontal layout and an ImageAdapter on the given list, with this helper as the
         * click listener. initData may call it again on each refresh.
         */
        public void initRecycler(final List<String> urls, RecyclerView recyclerView) {
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Spacing is added only when the list has none yet, so repeated refreshes do not stack
            // extra gaps between thumbnails.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new SpacesItemDecoration(6));
            }
            recyclerView.setLayoutManager(manager);
            this.urls = urls;
            // Assigns the mAdapter field rather than a local variable, replacing whatever adapter
            // that field held before.
            mAdapter = new ImageAdapter(mActivity, urls);
            mAdapter.setOnItemClickListner(this);
            recyclerView.setAdapter(mAdapter);
        }

        @Override
        public void onItemClick(View view, int position) {
            showGallery(position, true);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }


        /**
         * Same as the outer method, but it sends this helper's urls, so a tap opens the review
         * images.
         */
        private void showGallery(int ID, boolean flags) {
            Intent intent = new Intent();
            intent.putExtra("position", "1");
            intent.putExtra("ID", ID);
            if (flags) {
                intent.putExtra("urls", (Serializable) urls);
            }
            intent.setClass(PropertyRepairDetailActivity.this, GalleryActivity.class);
            startActivity(intent);

        }
    }
}
