/*
 * Collects a complaint text, optional images and a chosen house, then submits them in up to two
 * requests: images are uploaded first, and the upload result is turned into a comma-joined path
 * list and saved with the suggestion. The activity is the callback for HttpRequestSuggestion, and
 * onSuccess/onFail branch on the request type, so a successful upload leads to submitSuggestion
 * and a successful save opens the list and finishes. ownerMemPkno starts from the bound area and
 * is replaced when a house is picked in HouseListActivity. The save button is disabled on click
 * and re-enabled by each validation failure, by any failure callback and by a successful save.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.common.view.MaxLengthEditText;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestSuggestion;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.SuggestionInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.SubmitImageView;
import com.ralvifen.ulife.view.imageview.album.BitmapUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 投诉建议
 */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout mBack;
    RelativeLayout rightRl;
    MaxLengthEditText complaint_content;
    Button mSave;
    SubmitImageView sivView;
    TextView house_tv;
    RelativeLayout rlSuggestionChoose;            //选择房屋

    TextView tvTips;

    private LoadingDialog mLoadingDialog;
    private HttpRequestSuggestion mHttpRequestSuggestion;
    /**
     * Owner key sent with the save request; set in onCreate from the bound area and overwritten in
     * onActivityResult when another house is picked.
     */
    private String ownerMemPkno;
    /**
     * Taken from the "data_params" extra; when non-empty it replaces the default "suggestion"
     * channel in submitSuggestion.
     */
    private String mChannelSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "投诉建议";
        setContentView(R.layout.activity_suggestion);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        rightRl = (RelativeLayout) findViewById(R.id.right_rl);
        complaint_content = (MaxLengthEditText) findViewById(R.id.complaint_content);
        mSave = (Button) findViewById(R.id.id_save_complaint);
        sivView = (SubmitImageView) findViewById(R.id.siv_view);
        house_tv = (TextView) findViewById(R.id.house_tv);
        rlSuggestionChoose = (RelativeLayout) findViewById(R.id.suggestion_choose);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        XUtil.setActionBar(SuggestionActivity.this,true);
        mChannelSource = getIntent().getStringExtra("data_params");

        //提交时需要用到
        ownerMemPkno = BindCommunityManager.getInstance().getBindCurrentArea().getOwnermemPkno();
        // Only logs; the null or empty value is still sent when the user submits without picking a
        // house.
        if (CheckParamsUtils.checkStringIsNull(ownerMemPkno)) {
            Logger.e("ownerMemPkno == null");
        }
        // initView must run first because it creates the loading dialog and listeners; initData
        // then creates the request object and asks for the tips, which arrive in onSuccess as
        // TYPE_OF_GET_SUGGESTION_TIPS.
        initView();
        initData();
    }


    @Override
    public void initView() {
        isShare = true;
        super.initView();
        mLoadingDialog = new LoadingDialog(mContext, "正在提交...", false);
        sivView.enableDefault(this);
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
        rlSuggestionChoose.setOnClickListener(this);
        rightRl.setOnClickListener(this);
        String housetext = BindCommunityManager.getInstance().getHouseText();
        // With no bound house text the TextView keeps its layout text, which uploadSuggestData
        // rejects when it equals the placeholder.
        if (!CheckParamsUtils.checkStringIsNull(housetext)) {
            house_tv.setText(housetext);
        }
        complaint_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the char just before the cursor, i.e. the one just typed: typing at
                // cursor 5 checks index 4. An emoji outside the BMP arrives as a surrogate pair;
                // the low surrogate fails isNonEmojiCharacter and is deleted, the deletion
                // re-fires this watcher, and the high surrogate now before the cursor fails too
                // and is deleted as well.
                int selectionStart = complaint_content.getSelectionStart() - 1;
                if (selectionStart >= 0) {   //删除刚输入的表情字符
                    if (!isNonEmojiCharacter(s.charAt(selectionStart))) {
                        complaint_content.getText().delete(selectionStart, selectionStart + 1);
                        Toast.makeText(SuggestionActivity.this, "暂不支持表情!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // The activity is passed as the listener, so every response of this object comes back
        // through onSuccess or onFail below.
        mHttpRequestSuggestion = new HttpRequestSuggestion(this, this);
        mHttpRequestSuggestion.getReplyTips();
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == mBack) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(complaint_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.finish();
        } else if (arg0 == mSave) {
            // Disabled before validation so a second tap cannot start a second submission; every
            // early return in uploadSuggestData re-enables it.
            mSave.setEnabled(false);
            uploadSuggestData();

        } else if (rightRl == arg0) {
            startActivity(new Intent(this,SuggestionListActivity.class));

        } else if (arg0 == rlSuggestionChoose) {
            //选择房屋
            if(XUtil.checkUserIsLogin(mContext)){
                // Request code 1001 is matched in onActivityResult; the house list is only opened
                // for a logged-in user.
                startActivityForResult(new Intent(mContext, HouseListActivity.class),1001);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            // Only result code 1002 with data carries a picked house; any other result, such as
            // backing out of the list, leaves the current house and ownerMemPkno unchanged.
            if (resultCode != 1002 || data == null) {
                return;
            }
            BindCurrentArea mBindCurrentArea = (BindCurrentArea) data.getSerializableExtra("mBindCurrentArea");
            if (mBindCurrentArea != null) {
                // The four parts are joined with no separator, and the result becomes
                // non-placeholder text that passes the house check in uploadSuggestData.
                String house = mBindCurrentArea.getCommunityName() + mBindCurrentArea.getPartsName() + mBindCurrentArea.getBuildingName() + mBindCurrentArea.getHouseNo();
                house_tv.setText(house);
                ownerMemPkno = mBindCurrentArea.getOwnermemPkno();
            }


        }

    }

    private void uploadSuggestData() {
        // Trimmed only for the emptiness check; submitSuggestion sends the untrimmed text.
        String content = complaint_content.getText().toString().trim();
        if (content.length() == 0) {
            Toaster.showShort(SuggestionActivity.this, "内容不能为空!");
            mSave.setEnabled(true);
            return;
        }

        String houseText = house_tv.getText().toString().trim();
        // Empty text or the placeholder prompt both count as no house chosen.
        if (houseText.length() == 0 || houseText.equals("请选择房产信息")) {
            Toaster.showShort(SuggestionActivity.this, "请选择房产信息!");
            mSave.setEnabled(true);
            return;
        }

        List<InputStream> imgs = new ArrayList<>();
        List<SubmitImageView.Image> bitmaps = sivView.getSubmitImages();
        // Image slots without a bitmap are skipped, so imgs may be shorter than the slot list or
        // empty.
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i).getBitmap();
            if (bitmap != null) {
                imgs.add(BitmapUtils.bitmap2InputStream(bitmap));
            }
        }
        // Shown before either branch and closed in onSuccess or onFail.
        mLoadingDialog.showDialog();
        // With no images the save is sent at once with "" so submitSuggestion skips JSON parsing;
        // otherwise the upload result triggers the save, and "feedback" matches the storeCate
        // written into imgJson.
        if (imgs.size() == 0) {
            submitSuggestion("");
        } else {
            mHttpRequestSuggestion.uploadSuggestionImage(imgs, "feedback");
        }

    }

    @Override
    public void onSuccess(int type, Object json) {
        // Closed for every response type, including the tips response and the intermediate image
        // upload.
        mLoadingDialog.closeDialog();
        if (type == BlkConstant.TYPE_OF_SUGGESTION_SAVE) {
            mSave.setEnabled(true);
            Toaster.showLong(SuggestionActivity.this, "投诉成功");
            // The list is opened and this form finished, so going back from the list does not
            // return to the submitted form.
            startToSuggestionList();
            finish();
        } else if (type == BlkConstant.TYPE_OF_UPLOADER_FILE) {
            // The upload result is expected to be a JSON array of stored paths, which
            // submitSuggestion parses.
            String Jsonarray = json.toString();
            submitSuggestion(Jsonarray);

        } else if (type == BlkConstant.TYPE_OF_GET_SUGGESTION_TIPS) {
            String content = (String) json;
            // An empty tips response hides the tips line instead of showing blank space.
            if (TextUtils.isEmpty(content)) {
                tvTips.setVisibility(View.GONE);
            } else {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(content);
            }
        }


    }

    //验证表情字符
    private boolean isNonEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, LF, CR, BMP chars 0x20 to 0xD7FF except 0x263A, and 0xE000 to 0xFFFD;
        // anything else, including every surrogate half 0xD800 to 0xDFFF, counts as an emoji and
        // is removed by the watcher.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
    }

    private void submitSuggestion(String jsonStr) {
        String imgPath = "";
        StringBuilder builder = new StringBuilder();
        // Joins the parsed array with commas and drops the last one: ["a.jpg","b.jpg"] gives
        // "a.jpg,b.jpg,", then "a.jpg,b.jpg".
        if (!"".equals(jsonStr)) {
            for (Object img : JSON.parseArray(jsonStr)) {
                builder.append(img).append(",");
            }
            imgPath = builder.substring(0, builder.length() - 1);
        }
        SuggestionInfo info = new SuggestionInfo();
        String feedbackChannel = "suggestion";
        if(!TextUtils.isEmpty(mChannelSource)){
            feedbackChannel = mChannelSource;
        }

        info.setFeedbackChannel(feedbackChannel);
        // Falls back to an empty member key when no user is stored.
        info.setMembersPkno(UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance().getUser().getMembersPkno());
        info.setTCode("COMPLAINT");
        info.setDescribeContent(complaint_content.getText().toString());
        info.setOwnermemPkno(ownerMemPkno);
        // Built by string concatenation; with no images it becomes
        // {"storeCate":"feedback","uploadedFiles":""}.
        String imgJson = "{\"storeCate\":\"feedback\",\"uploadedFiles\":\"" + imgPath + "\"}";
        info.setImgsJsonStr(imgJson);
        mHttpRequestSuggestion.saveSuggestion(info);
    }

    @Override
    public void onFail(int type, Object error) {
        // Any failure re-enables saving and closes the dialog; only save and upload failures show
        // a toast, so a failed tips request is silent.
        mSave.setEnabled(true);
        mLoadingDialog.closeDialog();
        if (type == BlkConstant.TYPE_OF_SUGGESTION_SAVE) {
            Toaster.showShort(SuggestionActivity.this, "投诉失败!");
        } else if (type == BlkConstant.TYPE_OF_UPLOADER_FILE) {
            Toaster.showShort(SuggestionActivity.this, "投诉失败!");
        }
    }

    //启动投诉建议列表
    private void startToSuggestionList() {
        // Plain start with no extras; the list loads its own data.
        Intent intent = new Intent(this,SuggestionListActivity.class);
        startActivity(intent);

    }

}
