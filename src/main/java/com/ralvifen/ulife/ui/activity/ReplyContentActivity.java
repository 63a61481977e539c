/*
 * Lets the user write a reply, with optional images, for the order passed as "orderId". The page
 * is titled 内部回复 or 回复管家 depending on the "type" extra. Confirming uploads the images first.
 * onSuccess turns the upload result into a JSON string and calls submitResult, and success of the
 * reply request returns RESULT_OK and closes the page. Two HttpRequestRepair instances report to
 * this same activity: mHttpRequestRepair for the upload and httpMixtureTask for the reply.
 */
package com.ralvifen.ulife.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestRepair;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.SubmitImageView;
import com.ralvifen.ulife.view.imageview.album.BitmapUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 回复内容（内部回复 / 回复管家）
 */

public class ReplyContentActivity extends BaseActivity {
    TextView titleTv;
    EditText et;
    TextView tvImageTips;
    SubmitImageView sivView;
    LinearLayout llImages;
    private HttpRequestRepair httpMixtureTask;
    private HttpRequestRepair mHttpRequestRepair;
    private String orderId;
    /**
     * A value of 0, which is also the default when the extra is missing, titles the page 内部回复; any
     * other value gives 回复管家.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixture_reply);
        titleTv = (TextView) findViewById(R.id.text_title);
        et = (EditText) findViewById(R.id.et);
        tvImageTips = (TextView) findViewById(R.id.tv_image_tips);
        sivView = (SubmitImageView) findViewById(R.id.siv_view);
        llImages = (LinearLayout) findViewById(R.id.ll_images);

        findViewById(R.id.tv_confirm_sure).setOnClickListener(view -> onConfirmClicked());
        findViewById(R.id.left_rl).setOnClickListener(view -> onBackClick());
        type = getIntent().getIntExtra("type", 0);
        orderId = getIntent().getStringExtra("orderId");
        initView();
        initData();
    }

    @Override
    public void initData() {
        dismissLoadingDialog();
        // Both request objects are created here, after initView, and must exist before the confirm
        // button is used.
        httpMixtureTask = new HttpRequestRepair(this, this);
        mHttpRequestRepair = new HttpRequestRepair(this, this);
    }

    @Override
    public void initView() {
        XUtil.setActionBar(this, true);
        sivView.enableDefault(this);
        if(type == 0){
            titleTv.setText("内部回复");
        }else{
            titleTv.setText("回复管家");
        }
        et.setHint("请填写回复内容");
    }


    public void onBackClick() {
        finish();
    }

    public void onConfirmClicked() {
        // Blank content stops here with a prompt, and nothing is sent.
        if (CheckParamsUtils.checkStringIsNull(ReplyContentActivity.this.et.getText().toString())) {
            Toaster.showLong(this, "请输入内容");
        } else {
            showLoadingDialog();
            List<InputStream> iList = new ArrayList<>();
            List<SubmitImageView.Image> submitImages = sivView.getSubmitImages();
            // Without images, the upload step is skipped and the reply goes out with an empty
            // string as pics, not the JSON form.
            if (submitImages.size() == 0) {
                submitResult("");
                return;
            }
            for (int i = 0; i < submitImages.size(); i++) {
                Bitmap bitmap = submitImages.get(i).getBitmap();
                // Images without a bitmap are left out of the upload list.
                if (bitmap != null) {
                    InputStream stream = BitmapUtils.bitmap2InputStream(bitmap);
                    iList.add(stream);
                }
            }
            // The upload's result comes back to onSuccess as TYPE_OF_UPLOADER_FILE, which
            // continues the send from there.
            mHttpRequestRepair.uploadRepairImage(iList, "repair");
        }

    }


    public void submitResult(String pics) {
        httpMixtureTask.replyChat(orderId, et.getText().toString(), pics);
    }


    @Override
    public void onFail(int type, Object errorMsg) {
        dismissLoadingDialog();
        try {
            // If the error message is not a String, the cast throws and the generic 操作失败 text is
            // shown instead.
            Toaster.showInFailRequest(this, (String) errorMsg);
        } catch (Exception ex) {
            Toaster.showInFailRequest(this, "操作失败");
        }

    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        // The error code is ignored, so both failure callbacks end in the same handling.
        onFail(type, errorMsg);
    }

    @Override
    public void onSuccess(int type, Object obj) {
        if (type == BlkConstant.TYPE_OF_UPLOADER_FILE) {
            // 上传成功后返回图片路径数组，拼接为逗号分隔的字符串
            String picPath = "";
            // For example, an array ["a.jpg","b.jpg"] gives "a.jpg,b.jpg" once the trailing comma
            // is cut. An empty array or an empty result leaves picPath empty.
            if (!"".equals(obj)) {
                JSONArray data = JSON.parseArray(obj.toString());
                if (data.size() > 0) {
                    for (Object aData : data) {
                        picPath = picPath + aData + ",";
                    }
                    picPath = picPath.substring(0, picPath.length() - 1);
                }
            }
            // The joined paths are embedded as one string value, with storeCate "repair", the same
            // category passed to the upload.
            String json = "{\"storeCate\":\"repair\",\"uploadedFiles\":\"" + picPath + "\"}";
            submitResult(json);
        } else if (type == BlkConstant.TYPE_REQ_MIXTURE_OUTER_CHAT) {
            // The loading dialog stays open through the upload and is only closed here, when the
            // reply itself succeeds, or in onFail.
            dismissLoadingDialog();
            setResult(RESULT_OK);
            finish();
        }
    }

}
