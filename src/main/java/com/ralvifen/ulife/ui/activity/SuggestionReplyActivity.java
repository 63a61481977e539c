/*
 * Lets the user reply to a feedback item with text and up to three photos, then sends the reply in
 * two stages. The chosen photos live in the shared Bimp.tempSelectBitmap list. The camera
 * callback, the delete icon and the observer callback updateSelectedImg all change it, and the
 * adapter is edited or rebuilt to match. Save disables its button and checks the text; if there
 * are photos they are uploaded first, and the upload's success callback passes the returned ids to
 * submitReply, which builds and saves the ReplyMessage. onDestroy unregisters the observer and
 * clears the shared selection.
 */
package com.ralvifen.ulife.ui.activity;

import com.ralvifen.ulife.base.GetCamaraBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.SubmitImageAdapter;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestSuggestion;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.ImageItem;
import com.ralvifen.ulife.model.ReplyMessage;
import com.ralvifen.ulife.observer.modifySelectedPhoto.SelectedImgObservable;
import com.ralvifen.ulife.observer.modifySelectedPhoto.SelectedImgObserver;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.AlbumHelper;
import com.ralvifen.ulife.utils.Bimp;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;
import com.ralvifen.ulife.view.imageview.album.BitmapUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SuggestionReplyActivity extends GetCamaraBaseActivity implements View.OnClickListener, RecyclerViewItemClickListener, SelectedImgObserver {
    // 添加图片适配器
    private SubmitImageAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private HttpRequestSuggestion mHttpRequestSuggestion;
    // 最大图片数量
    private static final int maxImgCount = 3;
    /**
     * Feedback record this reply belongs to; taken from the "feedbackPkno" extra in initView and
     * left null when the extra is absent.
     */
    private String feedbackPkno;

    RelativeLayout mBack;
    EditText reply_content;
    TextView mSave;
    RecyclerView reply_recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so the value is already in place while the base
        // class's onCreate runs.
        isOtherHold = false;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_suggestion_reply);

        mBack = findViewById(R.id.left_rl);
        reply_content = findViewById(R.id.reply_content);
        mSave = findViewById(R.id.id_save);
        reply_recycler = findViewById(R.id.reply_recycler);

        XUtil.setActionBar(this,true);
        // Paired with unregisterObserver in onDestroy; while registered, the observable can call
        // updateSelectedImg on this screen.
        SelectedImgObservable.getInstance().registerObserver(this);

        initView();
        initData();
    }

    @Override
    public void initView() {
        if (getIntent().hasExtra("feedbackPkno")) {
            feedbackPkno = getIntent().getStringExtra("feedbackPkno");
        }

        mLoadingDialog = new LoadingDialog(mContext, "正在提交...",false);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        reply_recycler.setLayoutManager(manager);
        reply_recycler.addItemDecoration(new SpacesItemDecoration(0));

        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The list starts with one bitmap of the add-images icon, the "+" tile, which stays the
        // last entry while fewer than maxImgCount photos are chosen.
        List mList = new ArrayList<>();
        Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.add_images);
        mList.add(mBitmap);

        mAdapter = new SubmitImageAdapter(this, mList, maxImgCount);
        mAdapter.setOnItemClickListner(this);
        reply_recycler.setAdapter(mAdapter);

        // This screen is passed as both context and callback; each request's result comes back
        // through onSuccess or onFail, told apart by its request id.
        mHttpRequestSuggestion = new HttpRequestSuggestion(this, this);
    }

    @Override
    public void onClick(View v) {
        if(v == mBack){
            // Hides the soft keyboard tied to the reply field's window before the screen closes.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    reply_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            finish();
        }else if(v == mSave){
            // Disabled so a second tap cannot start a second submission; the empty-text check,
            // onSuccess and onFail turn it back on.
            mSave.setEnabled(false);
            uploadReplyData();
        }
    }


    @Override
    public void onItemClick(View v, int position) {
        if (v instanceof RelativeLayout){
            // 判断是点击"+"调用相册的功能哪一个，"+"显示在最后一位
            if (position == mAdapter.mList.size() - 1
                    && mAdapter.getImagesPath().size() != maxImgCount) {
                chooseImage();
            } else {
                // The gallery receives the tapped position under "ID" and the string "1" under
                // "position".
                Intent intent = new Intent();
                intent.putExtra("position", "1");
                intent.putExtra("ID", position);
                intent.setClass(this, GalleryActivity.class);
                startActivity(intent);
            }
        }else if (v instanceof ImageView){
            // 删除图片
            String mImagePath = mAdapter.getImagesPath().get(position).toString();
            // Drops the shared selection entry with the same path; breaking straight after the
            // removal keeps the for-each from stepping on through the changed list.
            for (ImageItem item : Bimp.tempSelectBitmap) {
                if(mImagePath.equals(item.imagePath)){
                    Bimp.tempSelectBitmap.remove(item);
                    break;
                }
            }
            // Removed from the adapter after the shared list, so both hold the same photos.
            mAdapter.remove(position);
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadReplyData(){
        if(reply_content.getText().toString().trim().length() == 0){
            Toaster.showShort(SuggestionReplyActivity.this, "内容不能为空!");
            mSave.setEnabled(true);
            return;
        }

        List<InputStream> mFiles = new ArrayList<>();
        // With three photos there is no "+" tile, so every entry becomes a stream; otherwise the
        // loop stops one short to skip the tile. Example: two photos plus the tile give size 3,
        // and i runs over 0 and 1.
        if(mAdapter.getImagesPath().size() == maxImgCount){
            for(int i = 0;i<mAdapter.mList.size();i++){
                Bitmap mBitmap = (Bitmap) mAdapter.mList.get(i);
                InputStream mInputStream = BitmapUtils.bitmap2InputStream(mBitmap);
                mFiles.add(mInputStream);
            }
        }else{
            for(int i = 0;i<mAdapter.mList.size()-1;i++){
                Bitmap mBitmap = (Bitmap) mAdapter.mList.get(i);
                InputStream mInputStream = BitmapUtils.bitmap2InputStream(mBitmap);
                mFiles.add(mInputStream);
            }
        }
        // Shown before either branch and closed only in onSuccess or onFail.
        mLoadingDialog.showDialog();
        if(mFiles.size() == 0){
            // With no photos the upload is skipped, and the empty string tells submitReply there
            // are no file ids.
            submitReply("");
        }else{
            mHttpRequestSuggestion.uploadSuggestionImage(mFiles,"feedbackReply");
        }
    }


    private void submitReply(String uploadedFileId){
        String uploadedFiles = "";
        if(!"".equals(uploadedFileId)){
            // Joins the returned ids with commas and cuts the trailing one. Example: ["a","b"]
            // gives "a,b," and then "a,b".
            JSONArray mJSONArray = JSON.parseArray(uploadedFileId);
            for(Object path : mJSONArray){
                uploadedFiles += path+",";
            }
            uploadedFiles = uploadedFiles.substring(0, uploadedFiles.length() - 1);
        }

        ReplyMessage mReplyMessage = new ReplyMessage();
        // The member key falls back to an empty string when no user is stored.
        mReplyMessage.setMemberPk((UserInfo.getInstance().getUser() != null) ? UserInfo.getInstance().getUser().getMembersPkno() : "");
        mReplyMessage.setFeedbackPkno(feedbackPkno);
        mReplyMessage.setReplyContent(reply_content.getText().toString());
        // Example: ids "a,b" give {"storeCate":"feedbackReply","uploadedFiles":"a,b"}, and no
        // photos give an empty uploadedFiles value.
        mReplyMessage.setImgsJsonStr("{\"storeCate\":\"feedbackReply\"," +
                "\"uploadedFiles\":\""+uploadedFiles+"\"}");

        mHttpRequestSuggestion.saveReply(mReplyMessage);

    }

    /**
     * Empties the adapter, the shared selection, the album helper and the text field once the
     * reply is saved.
     */
    public void afterSubmit(){
        mAdapter.removeAll();
        Bimp.tempSelectBitmap.clear();
        AlbumHelper.getHelper().clear();
        reply_content.setText(null);
    }

    @Override
    public void onSuccess(int requestId, Object jsonObject) {
        // The save succeeded: re-enable the button, close the dialog, clear all chosen photos and
        // leave the screen.
        if(requestId == BlkConstant.TYPE_OF_SAVE_SUGGESTION_REVIEW){
            Toaster.showLong(SuggestionReplyActivity.this, "评价成功");
            mSave.setEnabled(true);
            mLoadingDialog.closeDialog();
            afterSubmit();
            finish();
        }else if(requestId == BlkConstant.TYPE_OF_UPLOADER_FILE){
            // The upload succeeded: the response's string form is the JSON array of file ids, and
            // handing it to submitReply starts the save request.
            submitReply(jsonObject.toString());
        }
    }

    @Override
    public void onFail(int requestId, Object errorMsg) {
        // Either failure leaves the text and photos in place, so the user can tap save again.
        mSave.setEnabled(true);
        mLoadingDialog.closeDialog();
        if(requestId == BlkConstant.TYPE_OF_SAVE_SUGGESTION_REVIEW){
            Toaster.showShort(SuggestionReplyActivity.this,"评价失败!");
        }else if(requestId == BlkConstant.TYPE_OF_UPLOADER_FILE){
            Toaster.showShort(SuggestionReplyActivity.this,"评价失败!");
        }
    }
    /**
     * 打开手机照相
     */
    @Override
    public void toPhoto() {
        // Album picks are not read in onActivityResult, which only defers to the base class; the
        // album receives the same limit of three.
        super.toPhoto();
        //跳转至相册选取
        Intent intent = new Intent(SuggestionReplyActivity.this, MyAlbumActivity.class);
        intent.putExtra("maxChoosePhotoCount", maxImgCount);
        startActivity(intent);
    }

    /**
     * 照相成功回调没有的话，图片也不显示
     */
    @Override
    public void getPlayImage(Intent data) {
        super.getPlayImage(data);

        //照相成功回调
        List<String> mList = new ArrayList<>();
        // mPhotoGraphUri comes from the base class; when it is null, nothing is added.
        if (mPhotoGraphUri != null) {
            String path = mPhotoGraphUri.toString();
            Logger.e("url--->" + path);

            if (path.contains("file://")) {
                path = path.replace("file://", "");
            }
            ImageItem imageItem = new ImageItem();
            imageItem.setImagePath(path);
            // The photo goes into both the shared selection and the adapter, so later deletes and
            // observer rebuilds still include it.
            Bimp.tempSelectBitmap.add(imageItem);
            mList.add(path);
            mAdapter.addAll(mList);
        }
    }

    @Override
    protected void onDestroy() {
        SelectedImgObservable.getInstance().unregisterObserver();
        // The adapter's list goes to the base class's dataRecycle before the shared selection and
        // album helper are emptied.
        dataRecycle(mAdapter.mList);
        Bimp.tempSelectBitmap.clear();
        AlbumHelper.getHelper().clear();
        super.onDestroy();
    }

    /**
     * 向观察者提供数据，更新选中的图片数据
     */
    @Override
    public void updateSelectedImg() {
        List<String> mList = new ArrayList<>();
        for (ImageItem imgItem : Bimp.tempSelectBitmap) {
            mList.add(imgItem.imagePath);
        }
        // The adapter is rebuilt from the shared selection, which stays the record of the chosen
        // photos (the album shows them ticked, the gallery shows them, a delete drops one).
        mAdapter.removeAll();
        mAdapter.addAll(mList);
    }
}
