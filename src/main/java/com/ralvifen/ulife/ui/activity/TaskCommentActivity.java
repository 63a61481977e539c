/*
 * Collects a star rating and comment text for a repair order and sends them with
 * HttpRequestRepair.reviewTask. The order id comes from the "orderId" extra. The rating starts at
 * 5 and follows the rating bar's change listener. The result arrives in onSuccess, which returns
 * RESULT_OK and closes, or in onFail, which shows an error and keeps the screen open.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpRequestRepair;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.RatingBar;

/**
 * 任务评价
 */
public class TaskCommentActivity extends BaseActivity {
    EditText et;
    /**
     * 维修单号
     */
    private String orderId;
    /**
     * 评分
     */
    RatingBar rbComment;
    /**
     * 评分分数
     */
    private float mRatingCount = 5;
    private HttpRequestRepair httpMixtureTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixture_comment);

        rbComment = (RatingBar) findViewById(R.id.rb_comment);
        et = (EditText) findViewById(R.id.et);


        findViewById(R.id.tv_confirm_sure).setOnClickListener(view -> onClickConfirm());
        findViewById(R.id.left_rl).setOnClickListener(view -> onBackClick());
        orderId = getIntent().getStringExtra("orderId");

        XUtil.setActionBar(this, true);
        // No request runs yet, so any loading dialog is dismissed from the start.
        dismissLoadingDialog();

        httpMixtureTask = new HttpRequestRepair(this, this);
        // The lambda parameter has the same name as the field, so "this." is what stores the new
        // rating in the field.
        rbComment.setOnRatingChangeListener(mRatingCount -> {
            this.mRatingCount = mRatingCount;
        });
    }

    /**
     * 返回事件
     */
    public void onBackClick() {
        finish();
    }

    /**
     * 确定事件
     */
    public void onClickConfirm() {
        showLoadingDialog();
        // The rating is sent as String.valueOf(float): 5 gives "5.0" and 3.5 gives "3.5"; the
        // comment text is sent even when empty.
        httpMixtureTask.reviewTask(orderId, et.getText().toString(), String.valueOf(mRatingCount));
    }


    @Override
    public void onFail(int requestId, Object errorMsg) {
        dismissLoadingDialog();
        try {
            // If errorMsg is not a String the cast throws, and the generic "操作失败" message is shown
            // instead.
            Toaster.showInFailRequest(this, (String) errorMsg);
        } catch (Exception e) {
            Toaster.showInFailRequest(this, "操作失败");
        }
    }

    @Override
    public void onFail(int requestId, int errorCode, Object errorMsg) {
        // The error code is dropped and handled like the two-argument failure.
        onFail(requestId, errorMsg);
    }

    @Override
    public void onSuccess(int requestId, Object obj) {
        // Any successful request id reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
