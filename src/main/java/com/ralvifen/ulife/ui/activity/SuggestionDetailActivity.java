/*
 * Shows one complaint identified by the "feedbackPkno" extra: initView requests the detail,
 * onSuccess stores the FeedBackDetail, and initData fills the text fields, the image list and the
 * reply list from it. Replies are tagged with a layout type by their role, and the reply button
 * shows only when some reply is of type 0 and the state is not "已完成". Returning from
 * SuggestionReplyActivity reloads the whole detail. Taps on images or reply pictures open
 * GalleryActivity with a list of URLs.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.UserPreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.ReplyListAdapter;
import com.ralvifen.ulife.base.BaseImageShowActivity;
import com.ralvifen.ulife.http.HttpRequestSuggestion;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.FeedBackDetail;
import com.ralvifen.ulife.model.ReplyMessage;
import com.ralvifen.ulife.model.SuggestionInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.XUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 投诉详情
 */
public class SuggestionDetailActivity extends BaseImageShowActivity implements View.OnClickListener, RecyclerViewItemClickListener {
    /**
     * Parsed image URLs, set in initData and read by onItemClick for image taps; stays null when
     * the complaint has no images.
     */
    private List<String> urls = null;

    private FeedBackDetail mFeeedbackDetail;
    private HttpRequestSuggestion mHttpRequestSuggestion;

    RelativeLayout mBack;
    TextView suggestion_describeContent;
    RecyclerView img_recycler;
    TextView suggestion_state;
    TextView status_des;
    TextView status_time;
    TextView suggestion_contact;
    TextView repair_house;
    TextView phone;
    RecyclerView suggestion_detail_recycler;
    Button reply_confirm;
    View recycler_holder;
    TextView repairNum; //单号

    TextView tvReplyListTitle;

    LinearLayout llReplyConfirm;
    private LoadingDialog mDialog;

    private String feedbackPkno;
    private ReplyListAdapter mReplyListAdapter;

    /**
     * Handed to each new ReplyListAdapter; replies are then loaded through the adapter's clear and
     * add.
     */
    private List<ReplyMessage> replyMessageList = new ArrayList<ReplyMessage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_detail);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        suggestion_describeContent = (TextView) findViewById(R.id.suggestion_describeContent);
        img_recycler = (RecyclerView) findViewById(R.id.img_recycler);
        suggestion_state = (TextView) findViewById(R.id.suggestion_state);
        status_des = (TextView) findViewById(R.id.status_des);
        status_time = (TextView) findViewById(R.id.status_time);
        suggestion_contact = (TextView) findViewById(R.id.suggestion_contact);
        repair_house = (TextView) findViewById(R.id.repair_house);
        phone = (TextView) findViewById(R.id.phone);
        suggestion_detail_recycler = (RecyclerView) findViewById(R.id.suggestion_detail_recycler);
        reply_confirm = (Button) findViewById(R.id.reply_confirm);
        recycler_holder = findViewById(R.id.recycler_holder);
        repairNum = (TextView) findViewById(R.id.repair_num);
        tvReplyListTitle = (TextView) findViewById(R.id.tv_reply_list_title);
        llReplyConfirm = (LinearLayout) findViewById(R.id.ll_reply_confirm);
        XUtil.setActionBar(this, true);

        UserPreferenceUtil.getInstance().setAppContext(getApplicationContext());
        SharePreferenceUtil.getInstance().setAppContext(getApplicationContext());


        initView();
    }

    @Override
    public void initView() {
        mHttpRequestSuggestion = new HttpRequestSuggestion(this, this);
        mDialog = new LoadingDialog(this, "正在加载...", true);
        mBack.setOnClickListener(this);

        reply_confirm.setOnClickListener(this);


        // Reused for the reply screen and for every reload.
        feedbackPkno = getIntent().getStringExtra("feedbackPkno");

        getSuggestDetail();

    }

    //获取投诉详情
    private void getSuggestDetail() {
        // Shown for each load and closed by onSuccess or onFail.
        mDialog.showDialog();
        mHttpRequestSuggestion.getSuggestionDetail(feedbackPkno);
    }


    @Override
    public void initData() {//设置投诉详情数据
        // initData is only called from onSuccess after a null check, so mFeeedbackDetail is set
        // here.
        SuggestionInfo mSuggestionInfo = mFeeedbackDetail.getFeedback();
        if (mSuggestionInfo != null) {
            suggestion_describeContent.setText(mSuggestionInfo.getDescribeContent());
            status_des.setText(mSuggestionInfo.getStateDesc());
            status_time.setText(mSuggestionInfo.getInputTime());
            repairNum.setText("单号：" + mSuggestionInfo.getFeedbackNo());
            suggestion_state.setText(mSuggestionInfo.getStateDesc());
            phone.setText(mSuggestionInfo.getOwnerPhone());
            suggestion_contact.setText(mSuggestionInfo.getOwnerName());
            repair_house.setText(mSuggestionInfo.getFeedbackAddress());

            String imgArray = mSuggestionInfo.getImageArray();
            if (imgArray == null || "".equals(imgArray)) {
                img_recycler.setVisibility(View.GONE);
            } else {
                //解析json字符串为数组
                String[] urlArray = JSON.parseArray(mSuggestionInfo.getImageArray()).toArray(new String[0]);
                if (urlArray.length > 0) {
                    urls = Arrays.asList(urlArray);
                    initRecycler(urls, img_recycler);
                } else {
                    img_recycler.setVisibility(View.GONE);
                }
            }

            // A new adapter is built on every load, so a reload after replying does not keep rows
            // from the previous load.
            suggestion_detail_recycler.setLayoutManager(new LinearLayoutManager(SuggestionDetailActivity.this));
            mReplyListAdapter = new ReplyListAdapter(this, replyMessageList);
            mReplyListAdapter.setOnItemClickListner(this);
            suggestion_detail_recycler.setAdapter(mReplyListAdapter);

            // Visibility here comes from replyMessageList before the replies are added; the block
            // below shows the list again when replies exist.
            if (replyMessageList.size() <= 0) {
                recycler_holder.setVisibility(View.GONE);
                tvReplyListTitle.setVisibility(View.GONE);
            } else {
                recycler_holder.setVisibility(View.VISIBLE);
                tvReplyListTitle.setVisibility(View.VISIBLE);
            }
        }
        //列表呈现所有回复信息
        List<ReplyMessage> replys = mFeeedbackDetail.getReplys();
        List<ReplyMessage> list = getAllReplyMessage(replys);
        // The adapter exists only when the detail carried a feedback object, so replies are not
        // shown without one.
        if (replys != null && replys.size() > 0 && mReplyListAdapter != null) {
            mReplyListAdapter.clear();
            mReplyListAdapter.add(list);
            if (list.size() <= 0) {
                recycler_holder.setVisibility(View.GONE);
            } else {
                recycler_holder.setVisibility(View.VISIBLE);
                tvReplyListTitle.setVisibility(View.VISIBLE);
            }
        }
        //判断可以进行回复
        boolean showReplyButton = false;
        for (ReplyMessage entiy : list) {
            if (entiy.getMLayoutType() == 0) {
                showReplyButton = true;
                break;
            }
        }
        if (!showReplyButton || (mSuggestionInfo != null && mSuggestionInfo.getStateDesc().equals("已完成"))) {
            llReplyConfirm.setVisibility(View.GONE);
        } else {
            llReplyConfirm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == mBack) {
            backToMain();
            finish();
        } else if (arg0 == reply_confirm) {
            Intent intent = new Intent(mContext, SuggestionReplyActivity.class);
            intent.putExtra("feedbackPkno", feedbackPkno);
            // Any return from the reply screen with request 1001 reloads the detail, whatever the
            // result code.
            startActivityForResult(intent, 1001);

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The view type tells the lists apart: image rows are LinearLayouts and index into urls,
        // while a reply picture is a SimpleDraweeView whose URL is in its tag.
        if (view instanceof LinearLayout) {//图片RecyclerView单击
            showGallery(position, true, urls);
        } else if (view instanceof SimpleDraweeView) {//信息RecyclerView单击
            List<String> urls = new ArrayList<String>();
            if (view.getTag() != null) {
                urls.add(view.getTag().toString());
            }
            // With no tag the list is empty and the gallery opens with no URLs.
            showGallery(0, true, urls);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Opens MainActivity when fewer than two activities are on the stack, so leaving this screen
     * does not close the app when it was the only one.
     */
    private void backToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        if (ActivityUiManager.getInstance().getStackSize() < 2) {
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        backToMain();
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            getSuggestDetail();
        }
    }

    /**
     * Marks each reply in place: role "我的反馈" gets layout type 1, any other role 0; a null or empty
     * input gives an empty list.
     */
    private List<ReplyMessage> getAllReplyMessage(List<ReplyMessage> replyList) {
        List<ReplyMessage> list = new ArrayList<ReplyMessage>();
        if (replyList == null || replyList.size() == 0) return list;

        for (ReplyMessage replyObj : replyList) {
            if (replyObj.getReplyRole().equals("我的反馈")) {
                replyObj.setMLayoutType(1);
            } else {
                replyObj.setMLayoutType(0);
            }
            list.add(replyObj);
        }
        return list;
    }

    @Override
    public void onSuccess(int type, Object json) {
        mDialog.closeDialog();

        // Every response is treated as a FeedBackDetail, since the detail request is the only one
        // this screen sends.
        mFeeedbackDetail = (FeedBackDetail) json;
        if (mFeeedbackDetail == null)
            return;
        initData();
    }

    @Override
    public void onFail(int type, Object error) {
        // On failure only the dialog closes; fields keep their previous or empty contents.
        mDialog.closeDialog();
    }

    /**
     * 展示图片
     */
    private void showGallery(int pos, boolean isurl, List<String> u) {
        Intent intent = new Intent();
        intent.putExtra("position", "1");
        intent.putExtra("ID", pos);
        if (isurl) {
            // Arrays.asList and ArrayList are both Serializable, so either list can be put as an
            // extra.
            intent.putExtra("urls", (Serializable) u);
        }

        intent.setClass(this, GalleryActivity.class);
        startActivity(intent);
    }


}
