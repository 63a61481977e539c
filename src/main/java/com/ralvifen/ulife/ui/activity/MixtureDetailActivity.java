/*
 * Shows one work order, fetched by the id passed in the launching intent, and lets the user open
 * its follow-up trace, its reply screens, the image gallery and the order's action buttons.
 * onCreate binds the views and creates the request object. initView then builds the image list and
 * the action-button manager on top of that request object, and initData starts the detail request.
 * The response arrives in onSuccess, which stores it in taskDetail and calls bindView to fill
 * every section; until then taskDetail is null. Returning from a reply screen with RESULT_OK
 * repeats the request, so bindView and its helpers run again on views that are already filled.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.common.view.HorizontalAverageButtonLayout;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.ImageAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestRepair;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.manager.MixtureActions;
import com.ralvifen.ulife.model.ChatInfo;
import com.ralvifen.ulife.model.TaskDetail;
import com.ralvifen.ulife.model.Trace;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.RatingBar;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;

import java.io.Serializable;
import java.util.List;

public class MixtureDetailActivity extends BaseActivity implements MixtureActions.Loading {

    RelativeLayout rlTrace;
    TextView tvFollow;
    TextView tvCustomsFormState;
    TextView tvInnerChat;
    TextView tvCustomsFormTitle;
    TextView tvCustomsFormTimeTitle;
    TextView tvCustomsFormTime;
    TextView tvTimeOuted;
    RelativeLayout rlCustomsForm;
    TextView tvRepairContent;
    RecyclerView rvImgRepair;
    TextView tvTaskCode;
    TextView tvCategory;
    TextView tvCategoryItem;
    TextView tvStandardTime;
    TextView tvCreateTime;
    TextView tvAddress;
    TextView tvCreator;
    TextView tvOuterChat;
    TextView tvTelephone;
    LinearLayout llChatInfo;
    /**
     * Both evaluation blocks contain children with the same ids (tv_title, rb_comment,
     * tv_reply_content), so bindView looks them up inside each block rather than on the activity.
     */
    View llOwnerEvaluate;
    View llMgrEvaluate;

    private HttpRequestRepair httpMixtureTask;
    //订单Id
    protected String orderId;

    private ImageAdapter contentImgAdapter;

    HorizontalAverageButtonLayout btnLayout;
    LinearLayout llBtn;

    private MixtureActions buttonManager;
    /**
     * Null until the first detail response, and replaced on each reload; the click handlers and
     * bindView read it.
     */
    private TaskDetail taskDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixture_detail);
        XUtil.setActionBar(this, true);

        rlTrace =  findViewById(R.id.rl_trace);
        tvFollow =  findViewById(R.id.tv_follow);
        tvCustomsFormState =  findViewById(R.id.tv_customs_form_state);
        tvInnerChat =  findViewById(R.id.tv_inner_chat);
        tvCustomsFormTitle =  findViewById(R.id.tv_customs_form_owner_title);
        tvCustomsFormTimeTitle =  findViewById(R.id.tv_customs_form_time_title);
        tvCustomsFormTime =  findViewById(R.id.tv_customs_form_time);
        tvTimeOuted =  findViewById(R.id.tv_time_outed);
        rlCustomsForm =  findViewById(R.id.rl_customs_form);
        tvRepairContent =  findViewById(R.id.tv_repair_content);
        rvImgRepair =  findViewById(R.id.rv_img_repair);
        tvTaskCode =  findViewById(R.id.tv_task_code);
        tvCategory =  findViewById(R.id.tv_category);
        tvCategoryItem =  findViewById(R.id.tv_category_item);
        tvStandardTime =  findViewById(R.id.tv_standard_time);
        tvCreateTime =  findViewById(R.id.tv_create_time);
        tvAddress =  findViewById(R.id.tv_address);
        tvCreator =  findViewById(R.id.tv_creator);
        tvOuterChat =  findViewById(R.id.tv_outer_chat);
        tvTelephone =  findViewById(R.id.tv_telephone);
        llChatInfo =  findViewById(R.id.ll_chat_info);
        llOwnerEvaluate =  findViewById(R.id.ll_owner_evaluate);
        llMgrEvaluate =  findViewById(R.id.ll_mgr_evaluate);
        btnLayout =  findViewById(R.id.btn_layout);
        llBtn =  findViewById(R.id.ll_btn);
        findViewById(R.id.left_rl).setOnClickListener(view -> onBackClick());
        findViewById(R.id.tv_all_chat).setOnClickListener(view -> onAllChat());
        findViewById(R.id.tv_outer_chat).setOnClickListener(view -> onOuterChat());
        findViewById(R.id.tv_inner_chat).setOnClickListener(view -> onInnerChat());
        // Must be created before initView, because the MixtureActions built there takes this
        // request object.
        httpMixtureTask = new HttpRequestRepair(this, this);
        // Read once here and reused by every reload in onActivityResult.
        orderId = getIntent().getStringExtra("orderId");
        initView();
        initData();
    }

    @Override
    public void initView() {
        // 设置图片RecycleView
        contentImgAdapter = new ImageAdapter(this);
        initImgRecyclerView(contentImgAdapter, rvImgRepair);
        // 事件绑定
        rlTrace.setOnClickListener(mTraceListener);
        rlCustomsForm.setOnClickListener(mTraceListener);
        // The manager gets this activity as its Loading callback, which is why showLoading is
        // implemented below.
        buttonManager = new MixtureActions(this, this, httpMixtureTask, btnLayout);
    }

    @Override
    public void initData() {
        // The dialog stays up until onSuccess or onFail dismisses it.
        showLoadingDialog();
        httpMixtureTask.getTaskDetail(orderId);
    }


    View.OnClickListener mTraceListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 页面跳转
            Intent intent = new Intent(MixtureDetailActivity.this, TaskFollowActivity.class);
            // Passes whatever taskDetail holds at click time, which is null before the first
            // response.
            intent.putExtra("mixtureDetail", taskDetail);
            startActivity(intent);
        }
    };

    public void onInnerChat() {
        Intent intent = new Intent(this, ReplyContentActivity.class);
        // Type 0 and type 1 open the same reply screen; both use request code 2011, so
        // onActivityResult reloads the order after either one returns.
        intent.putExtra("type", 0);
        intent.putExtra("orderId", taskDetail.getOrderId());
        startActivityForResult(intent, 2011);
    }

    public void onOuterChat() {
        Intent intent = new Intent(this, ReplyContentActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("orderId", taskDetail.getOrderId());
        startActivityForResult(intent, 2011);
    }

    /**
     * 所有沟通
     */
    public void onAllChat() {
        // Does nothing until taskDetail has been loaded.
        if (taskDetail == null) {
            return;
        }
        Intent intent = new Intent(this, ReplyRecordActivity.class);
        intent.putExtra("orderId", taskDetail.getOrderId());
        startActivity(intent);
    }

    public void onBackClick() {
        finish();
    }

    private void bindView() {

        // When checkListIsZero reports no operations, the button bar is hidden and the manager is
        // not initialised for this order.
        if (!CheckParamsUtils.checkListIsZero(taskDetail.getOperateList())) {
            llBtn.setVisibility(View.VISIBLE);
            buttonManager.init(taskDetail);
        } else {
            llBtn.setVisibility(View.GONE);
        }
        // Timeout hint from the launching intent; only "Y" in any letter case counts.
        String isTimeOut = getIntent().getStringExtra("isTimedOut");

        tvFollow.setText(taskDetail.getClientStatus());
        // Only the first history record fills the customs-form rows; with no records those rows
        // and the intent-based timeout check are skipped.
        if (taskDetail.getOrderRecordList().size() > 0) {
            Trace trace = taskDetail.getOrderRecordList().get(0);
            tvCustomsFormState.setText(trace.getTitle());
            tvCustomsFormTime.setText(trace.getOperateTime());
            tvCustomsFormTitle.setText(trace.getOwnerTitle());
            if (!TextUtils.isEmpty(isTimeOut) && isTimeOut.equalsIgnoreCase("Y")) {
                tvTimeOuted.setVisibility(View.VISIBLE);
            } else {
                tvTimeOuted.setVisibility(View.GONE);
            }
        }
        tvRepairContent.setText(taskDetail.getContent());
        // 照片
        showContentImgs();

        // The order's own flag can turn the hint on even when the intent said otherwise, but never
        // turns it off: intent "N" with flag "y" first hides it above, then shows it here. The
        // time texts turn orange here, and nothing in bindView sets them back.
        if (!TextUtils.isEmpty(taskDetail.getTimeoutFlag()) && taskDetail.getTimeoutFlag().equalsIgnoreCase("Y")) {
            tvTimeOuted.setVisibility(View.VISIBLE);
            tvCustomsFormTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.orange_dark));
            tvCustomsFormTime.setTextColor(ContextCompat.getColor(this, R.color.orange_dark));
        }

        tvTaskCode.setText(taskDetail.getOrderNo());
        tvCategory.setText(taskDetail.getClassifyName());
        tvCategoryItem.setText(taskDetail.getSubClassifyName());
        tvStandardTime.setText(taskDetail.getStandardHoursStr());
        tvCreateTime.setText(taskDetail.getCreateDateFormat());
        tvAddress.setText(taskDetail.getPlace());
        tvCreator.setText(taskDetail.getReporter());
        tvTelephone.setText(taskDetail.getPhone());

        // Each evaluation block appears only when its ranking is non-null; the ranking becomes a
        // whole number of stars through intValue.
        if (!CheckParamsUtils.checkObjectIsNull(taskDetail.getCommentRanking())) {
            llOwnerEvaluate.setVisibility(View.VISIBLE);
            TextView tvTitle = llOwnerEvaluate.findViewById(R.id.tv_title);
            RatingBar rbComment = llOwnerEvaluate.findViewById(R.id.rb_comment);
            TextView tvReplyContent = llOwnerEvaluate.findViewById(R.id.tv_reply_content);
            tvTitle.setText("用户评价");
            rbComment.setStar(taskDetail.getCommentRanking().intValue());
            tvReplyContent.setText(taskDetail.getCommentContent());
        } else {
            llOwnerEvaluate.setVisibility(View.GONE);
        }

        if (!CheckParamsUtils.checkObjectIsNull(taskDetail.getInternalCommentRanking())) {
            llMgrEvaluate.setVisibility(View.VISIBLE);
            TextView tvTitle = llMgrEvaluate.findViewById(R.id.tv_title);
            RatingBar rbComment = llMgrEvaluate.findViewById(R.id.rb_comment);
            TextView tvReplyContent = llMgrEvaluate.findViewById(R.id.tv_reply_content);
            tvTitle.setText("内部评价");
            rbComment.setStar(taskDetail.getInternalCommentRanking().intValue());
            tvReplyContent.setText(taskDetail.getInternalCommentContent());
        } else {
            llMgrEvaluate.setVisibility(View.GONE);
        }

        // Reply buttons follow server flags: visible only for "Y" in any case, hidden for an empty
        // or any other value.
        if (!TextUtils.isEmpty(taskDetail.getOwnerReplyBtnFlag()) && taskDetail.getOwnerReplyBtnFlag().equalsIgnoreCase("Y")) {
            tvOuterChat.setVisibility(View.VISIBLE);
        } else {
            tvOuterChat.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(taskDetail.getInternalMessageBtnFlag()) && taskDetail.getInternalMessageBtnFlag().equalsIgnoreCase("Y")) {
            tvInnerChat.setVisibility(View.VISIBLE);
        } else {
            tvInnerChat.setVisibility(View.GONE);
        }
        // Replies tagged 业主回复 go to the owner slot and all others to the internal slot. Each slot
        // holds one reply and is overwritten by later ones, so for owner, inner, owner the owner
        // slot ends with the third reply and the internal slot with the second.
        if (CheckParamsUtils.checkListIsZero(taskDetail.getReplyList())) {
            llChatInfo.setVisibility(View.GONE);
        } else {
            llChatInfo.setVisibility(View.VISIBLE);
            for (ChatInfo chatInfo : taskDetail.getReplyList()) {
                if (chatInfo.getReplyTag().equalsIgnoreCase("业主回复")) {
                    showOwnerChat(chatInfo);
                } else {
                    showInnerChat(chatInfo);
                }
            }
        }
    }

    /**
     * Fills the single owner-reply block with one reply; calling it again replaces the earlier
     * reply.
     */
    private void showOwnerChat(ChatInfo chatInfo) {
        View clOwnerChat = findViewById(R.id.ll_owner_replay);
        clOwnerChat.setVisibility(View.VISIBLE);

        TextView tvContent = clOwnerChat.findViewById(R.id.tv_content);
        TextView tvReplyRole = clOwnerChat.findViewById(R.id.tv_reply_role);
        TextView tvReplyDate = clOwnerChat.findViewById(R.id.tv_reply_date);
        LinearLayout llImage = clOwnerChat.findViewById(R.id.ll_images);
        // Old thumbnails are removed first so a reload, or a later reply in the same pass, does
        // not add to them.
        llImage.removeAllViews();

        tvContent.setText(chatInfo.getContent());
        tvReplyRole.setText(chatInfo.getReplyTag());
        tvReplyDate.setText(chatInfo.getOperateTime());

        if (!CheckParamsUtils.checkListIsZero(chatInfo.getImageList())) {
            for (int i = 0; i < chatInfo.getImageList().size(); i++) {
                showChatImages(llImage, chatInfo.getImageList(), i);
            }
        } else {
            // With no images the row is hidden; showChatImages makes it visible again when a later
            // reply has images.
            llImage.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as showOwnerChat, applied to the internal-reply block.
     */
    private void showInnerChat(ChatInfo chatInfo) {
        View ulMgrReplay = findViewById(R.id.ll_mgr_replay);
        ulMgrReplay.setVisibility(View.VISIBLE);

        TextView tvContent = ulMgrReplay.findViewById(R.id.tv_content);
        TextView tvReplyRole = ulMgrReplay.findViewById(R.id.tv_reply_role);
        TextView tvReplyDate = ulMgrReplay.findViewById(R.id.tv_reply_date);
        LinearLayout llImage = ulMgrReplay.findViewById(R.id.ll_images);
        llImage.removeAllViews();

        tvContent.setText(chatInfo.getContent());
        tvReplyRole.setText(chatInfo.getReplyTag());
        tvReplyDate.setText(chatInfo.getOperateTime());

        if (!CheckParamsUtils.checkListIsZero(chatInfo.getImageList())) {
            for (int i = 0; i < chatInfo.getImageList().size(); i++) {
                showChatImages(llImage, chatInfo.getImageList(), i);
            }
        } else {
            llImage.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one 60dp square thumbnail with a 12dp right gap for the URL at position. The default
     * icon shows while loading and on failure, and both it and the image are stretched with
     * FIT_XY. A tap opens the gallery at that index over the whole list.
     */
    private void showChatImages(LinearLayout llImage, final List<String> strUrls, final int position) {
        llImage.setVisibility(View.VISIBLE);
        SimpleDraweeView draweeView = new SimpleDraweeView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(XUtil.dip2px(mContext, 60), XUtil.dip2px(mContext, 60));
        layoutParams.rightMargin = XUtil.dip2px(mContext, 12);
        draweeView.setLayoutParams(layoutParams);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setFailureImage(ContextCompat.getDrawable(mContext, R.mipmap.default_icon), ScalingUtils.ScaleType.FIT_XY)
                .build();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setPlaceholderImage(R.mipmap.default_icon);
        draweeView.setHierarchy(hierarchy);
        draweeView.setImageURI(strUrls.get(position));
        draweeView.setOnClickListener(view -> showGallery(position, true, strUrls));

        llImage.addView(draweeView);

    }

    private void showContentImgs() {
        // Clearing first keeps a reload from appending the same images a second time.
        if (contentImgAdapter.getItemCount() != 0) {
            contentImgAdapter.clear();
        }
        if (!CheckParamsUtils.checkListIsZero(taskDetail.getImageList())) {
            rvImgRepair.setVisibility(View.VISIBLE);
            contentImgAdapter.addData(taskDetail.getImageList());
            contentImgAdapter.notifyDataSetChanged();
        } else {
            rvImgRepair.setVisibility(View.GONE);
        }
    }

    /**
     * The index goes under "ID" while "position" is always the string "1"; the list is added only
     * when isUploaded is true, which every caller here passes.
     */
    private void showGallery(int position, boolean isUploaded, List<String> myUrls) {
        Intent intent = new Intent();
        intent.putExtra("position", "1");
        intent.putExtra("ID", position);
        if (isUploaded) {
            // The cast needs the runtime list to implement Serializable, or it throws
            // ClassCastException.
            intent.putExtra("urls", (Serializable) myUrls);
        }
        intent.setClass(this, GalleryActivity.class);
        startActivity(intent);
    }

    /**
     * 初始化图片RecycleView
     */
    private void initImgRecyclerView(final ImageAdapter imageAdapter, RecyclerView rvImg) {
        // Lays the images out in one horizontal row with 6dp spacing between them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvImg.setLayoutManager(layoutManager);
        //添加间距
        rvImg.addItemDecoration(new SpacesItemDecoration(XUtil.dip2px(this, 6)));
        rvImg.setAdapter(imageAdapter);
        // A tap opens the gallery with the adapter's current list, so it reflects the latest
        // showContentImgs; long presses do nothing.
        imageAdapter.setOnItemClickListner(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                showGallery(postion, true, imageAdapter.getList());
            }


            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from a reply screen triggers a reload; a cancel or any other
        // request code leaves the page as it is.
        if (requestCode == 2011 && resultCode == RESULT_OK) {
            showLoadingDialog();
            httpMixtureTask.getTaskDetail(orderId);
        }
    }

    @Override
    public void onFail(int requestDesc, Object response) {
        onFail(requestDesc, 0, response); // HttpRequestRepair reports its failures in this form
    }

    @Override
    public void onFail(int requestDesc, int statusCode, Object response) {
        dismissLoadingDialog();
        try {
            // The cast fails for a non-String response, and the catch then shows a generic failure
            // message instead.
            Toaster.showInFailRequest(this, (String) response);
        } catch (Exception e) {
            Toaster.showInFailRequest(this, "操作失败");
        }
    }

    @Override
    public void onSuccess(int requestDesc, Object response) {
        // The dialog is dismissed for every response, including codes not handled below.
        dismissLoadingDialog();
        if (requestDesc == BlkConstant.TYPE_GET_MIXTURE_TASK_DETAIL) {
            this.taskDetail = (TaskDetail) response;
            bindView();
        } else if (requestDesc == 8010) {
            Toaster.showInSuccessRequest(this, "操作成功");
            finish();
        }
    }

    @Override
    public void showLoading() {
        // Lets MixtureActions show the same loading dialog that onSuccess and onFail dismiss.
        showLoadingDialog();
    }
}
