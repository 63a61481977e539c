/*
 * Lets a user file a property repair order in one of two modes: personal (page 0, type 1, tied to
 * the bound house) or public (page 1, type 0). Setup reads the bound area, wires the clicks and
 * starts the tag and region-info requests, whose results come back through onSuccess and onFail,
 * branching on the dataId. Switching mode clears the chosen tag, text and region and rebuilds the
 * tag list from that mode's tags. Saving checks the form and uploads any images first;
 * submitRepair then sends the task with the returned file keys, and success closes this screen and
 * opens the repair list.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralvifen.common.flowlayout.FlowLayout;
import com.ralvifen.common.flowlayout.TagAdapter;
import com.ralvifen.common.flowlayout.TagFlowLayout;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestRepair;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.IssueTag;
import com.ralvifen.ulife.model.RepairRegion;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.OptionItemView;
import com.ralvifen.ulife.view.SubmitImageView;
import com.ralvifen.ulife.view.imageview.album.BitmapUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Screen for creating a repair order. It also serves as the click listener for its own buttons and
 * rows, and as the result target passed to HttpRequestRepair.
 */
public class PropertyRepairActivity extends BaseActivity  implements View.OnClickListener{
    RelativeLayout mBack;
    TagFlowLayout mFlowLayout;
    View mMain;
    EditText repair_content;
    /**
     * Selected tab: -1 until the first setPerson call, 0 for personal and 1 for public. setCursor
     * is the only place that changes it, and getTagAdapter, the tag selection, the region picker
     * and the checks all read it.
     */
    private int mCurrentPage = -1;
    Button mSave;

    ImageView mCursor;
    /**
     * Half the screen width. It is both the cursor's width and the distance the cursor slides
     * between the two tabs.
     */
    private int mOffset;
    TextView person_repair_tv;
    TextView public_repair_tv;
    private LoadingDialog mLoadingDialog;
    private HttpRequestRepair mHttpRequestRepair;
    /**
     * Tag lists for both modes. It stays null until the tags request succeeds, and until then
     * getTagAdapter builds an empty list.
     */
    private IssueTag mTags;
    /**
     * The tag the user picked. Every tab switch clears it, and uploadData refuses to submit while
     * it is null.
     */
    private IssueTag.Tag mCurrentTag;
    RelativeLayout rightRl;
    SubmitImageView sivView;
    OptionItemView oivRegion;
    OptionItemView oivHouse;
    OptionItemView oivFees;
    TextView house_tv;
    /**
     * Owner id of the bound house. It is only set when house text exists or after a house is
     * picked. A personal order cannot be submitted while it is empty.
     */
    private String ownerMemPkno;
    TextView tvServTime;
    private BindCurrentArea mBindCurrentArea;
    EditText contact_tv;
    EditText phone_tv;
    /**
     * Order type sent on submit: 1 for personal (PRIVATE), 0 for public (PUBLIC). setPerson and
     * setPublic keep it opposite to mCurrentPage.
     */
    private int mType=1;
    /**
     * Region the user picked in RepairRegionActivity. Each tab switch clears it, and its id goes
     * into the task, or an empty string when nothing was picked.
     */
    private RepairRegion repairRegion;
    /**
     * Tells whether each mode has regions to choose from. It is null until the region-info request
     * succeeds, and while null the region row stays hidden and no region is required.
     */
    private RepairRegion.RegionInfo regionInfo;
    LinearLayout llFeeDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the flag is already in place while the base class's
        // onCreate runs.
        isShare=true;
        super.onCreate(savedInstanceState);
        mPageName ="物业报修";
        setContentView(R.layout.activity_property_repair);
        XUtil.setActionBar(this,true);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.fl_tabs);
        mMain = findViewById(R.id.repair_main);
        oivRegion= (OptionItemView) findViewById(R.id.oiv_region);
        repair_content = (EditText)findViewById(R.id.repair_content);
        mSave = (Button) findViewById(R.id.id_save);
        mCursor = (ImageView) findViewById(R.id.suggestion_cursor);
         person_repair_tv = (TextView) findViewById(R.id.person_repair_tv);
        public_repair_tv = (TextView) findViewById(R.id.public_repair_tv);
        sivView = (SubmitImageView) findViewById(R.id.siv_view);
         oivHouse = (OptionItemView) findViewById(R.id.oiv_house);
        oivFees = (OptionItemView) findViewById(R.id.oiv_fees);
        llFeeDesc = (LinearLayout) findViewById(R.id.ll_fee_desc);
        house_tv = (TextView) findViewById(R.id.house_tv);
        contact_tv= (EditText) findViewById(R.id.contact_tv);
        phone_tv= (EditText) findViewById(R.id.phone_tv);

        rightRl= (RelativeLayout) findViewById(R.id.right_rl);
        tvServTime= (TextView) findViewById(R.id.tv_service_time);

        // initView must run before initData: setPerson inside initView reads mBindCurrentArea, and
        // the listener wiring must exist before any data arrives.
        initView();
        initData();

    }


    @Override
    public void initView() {
        super.initView();
        sivView.enableDefault(this);
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
        person_repair_tv.setOnClickListener(this);
        public_repair_tv.setOnClickListener(this);
        rightRl.setOnClickListener(this);
        oivRegion.setOnClickListener(this);
        oivFees.setOnClickListener(this);
        // Fills the service-time template with the office hours of the currently bound area.
        String serTime=String.format(getResources().getString(R.string.service_time),BindCommunityManager.getInstance().getBindCurrentArea().getOfficeHour());
        tvServTime.setText(serTime);
        String showText=BindCommunityManager.getInstance().getHouseText();
        oivHouse.setArrowVisibility(false);
        // mBindCurrentArea has to be assigned here, before setPerson below, because setPerson
        // reads its charge-standard URL.
        mBindCurrentArea = BindCommunityManager.getInstance().getBindCurrentArea();
        // The house row and owner id are only filled when house text exists. Otherwise
        // ownerMemPkno stays null, and a personal submission is later refused with a prompt to
        // pick a community.
        if(!CheckParamsUtils.checkStringIsNull(showText)){
            oivHouse.setContent(showText);
            ownerMemPkno = BindCommunityManager.getInstance().getBindCurrentArea().getOwnermemPkno();
        }

        initCursor();
        // mCurrentPage is still -1 at this point, so setPerson's guard passes and the screen opens
        // on the personal tab.
        setPerson();

        repair_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Index of the character just before the cursor. If the cursor is at position 0
                // this is -1, and the check is skipped.
                int startIndex = repair_content.getSelectionStart()-1;
                if (startIndex >= 0) {
                    char input = s.charAt(startIndex);
                    // isNonEmojiCharacter returns false for control characters, surrogate halves,
                    // 0x263A and 0xFFFE/0xFFFF. Those are the characters removed here. The delete
                    // changes the text again, so this callback runs again on the character that is
                    // now before the cursor.
                    if (!isNonEmojiCharacter(input)) {
                        repair_content.getText().delete(startIndex,startIndex+1);
                        Toast.makeText(PropertyRepairActivity.this,"暂不支持表情",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Accepts tab, LF, CR, NUL and the Basic Multilingual Plane ranges listed. The test works on
     * one UTF-16 char at a time, so a character outside that plane arrives as two surrogate chars,
     * and each is rejected on its own.
     */
    private boolean isNonEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
    }

    @Override
    public void initData() {
        // One dialog is shared by the initial loading and by submission. It is shown again before
        // each request batch and closed by the first success or failure that handles it.
        mLoadingDialog = new LoadingDialog(mContext,"正在提交...",true);
        mHttpRequestRepair = new HttpRequestRepair(this,this);
        // Contact name and phone are prefilled from the logged-in user, or left empty when there
        // is no user. The user may edit both before submitting.
        contact_tv.setText(UserInfo.getInstance().getUser()==null?"":UserInfo.getInstance().getUser().getRealName());
        phone_tv.setText(UserInfo.getInstance().getUser()==null?"":UserInfo.getInstance().getUser().getPhone());
        //fl_tabs点击事件
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

                // Deselecting everything clears both the chosen tag and the typed description.
                if (selectPosSet.size()==0){
                    mCurrentTag=null;
                    repair_content.setText("");
                }else {
                    // Uses the same list choice as getTagAdapter, so each position maps back to
                    // the tag whose name was shown at that position.
                    List<IssueTag.Tag> tags = mCurrentPage == 1 ? mTags.getTagPublic() : mTags.getTagPrivate();
                    // When more than one position is selected, the one visited last by the set
                    // iterator wins.
                    for (int i : selectPosSet ){
                        mCurrentTag = tags.get(i);
                    }
                }
            }
        });
        // Two requests start here. Whichever of them succeeds first closes the dialog.
        mLoadingDialog.showDialog();
        mHttpRequestRepair.getTabs();
        mHttpRequestRepair.getRegionInfo(mBindCurrentArea.getBuildingPkno(), mBindCurrentArea.getHousePkno());

    }

    private void initCursor() {
        DisplayMetrics dm = XUtil.getDisplayMetrics(this);
        int screenW = dm.widthPixels;
        mOffset = screenW / 2;
        // The cursor is half the screen wide and 2dp tall, so it covers exactly one of the two
        // tabs.
        LinearLayout.LayoutParams cursorParams = new LinearLayout.LayoutParams(mOffset, XUtil.dip2px(this, 2.0F));
        mCursor.setLayoutParams(cursorParams);
    }

    private void setCursor(int index) {
        // Re-selecting the current tab does nothing, so the animation never replays.
        if (mCurrentPage == index) {
            return;
        }
        if (index == 0) {
            mCurrentPage=index;
            // Slides from the right half to the left. On the first call from -1 it comes in from
            // the right.
            TranslateAnimation animation = new TranslateAnimation(mOffset, 0, 0, 0);
            // Without fill-after the cursor view would jump back to its layout position once the
            // animation ends.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(100);
            mCursor.startAnimation(animation);

        } else if (index == 1) {
            mCurrentPage = index;
            TranslateAnimation animation = new TranslateAnimation(0, mOffset, 0, 0);
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(100);
            mCursor.startAnimation(animation);
        }

    }


    /**
     * The guard makes repeated taps on the personal tab a no-op, so what the user has typed
     * survives them.
     */
    private void setPerson() {
        if (mCurrentPage!=0){

            mCurrentTag = null;
            repair_content.setText("");
            person_repair_tv.setTextColor(getResources().getColor(R.color.main_color));
            public_repair_tv.setTextColor(getResources().getColor(R.color.title_color));
            repair_content.setHint("请尽可能详细描述您的问题、位置和需求，以便我们更快速地对问题进行定位");
            mType = 1;
            repairRegion = null;
            oivRegion.setContent("请选择");
            oivHouse.setVisibility(View.VISIBLE);
            // The fee-description block only shows when the bound area has a charge-standard URL.
            // The oivFees handler appends to that URL.
            if (!TextUtils.isEmpty(mBindCurrentArea.getRepairChargeStandardUrl())) {
                llFeeDesc.setVisibility(View.VISIBLE);
            } else {
                llFeeDesc.setVisibility(View.GONE);
            }
            // The region row only appears once region info has loaded and says personal regions
            // exist. Otherwise uploadData does not require a region.
            if (CheckParamsUtils.checkObjectIsNull(regionInfo) ||!regionInfo.isPrivateCateHas()) {
                oivRegion.setVisibility(View.GONE);
            } else {
                oivRegion.setVisibility(View.VISIBLE);
            }
            // setCursor must run before setAdapter, because getTagAdapter picks the tag list from
            // the mCurrentPage value that setCursor sets.
            setCursor(0);
            mFlowLayout.setAdapter(getTagAdapter());
        }
    }

    /**
     * Mirror of setPerson for public orders. It also hides the house row and the fee description,
     * since a public order carries no house.
     */
    private void setPublic() {
        if (mCurrentPage!=1){
            mCurrentTag = null;
            repair_content.setText("");
            person_repair_tv.setTextColor(getResources().getColor(R.color.title_color));
            public_repair_tv.setTextColor(getResources().getColor(R.color.main_color));
            repair_content.setHint("请尽可能详细描述您的问题、位置和需求，以便我们更快速地对问题进行定位");
            mType = 0;
            repairRegion = null;
            oivRegion.setContent("请选择");
            llFeeDesc.setVisibility(View.GONE);
            oivHouse.setVisibility(View.GONE);
            // Public regions count only when the loaded region info says public categories exist.
            if (CheckParamsUtils.checkObjectIsNull(regionInfo) ||!regionInfo.isPublicCateHas()) {
                oivRegion.setVisibility(View.GONE);
            } else {
                oivRegion.setVisibility(View.VISIBLE);
            }
            setCursor(1);
            mFlowLayout.setAdapter(getTagAdapter());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(repair_content.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            finish();
        }else if (v==mSave){
            // Save is disabled at once so a second tap cannot send a duplicate order. Each failed
            // check in uploadData and every onFail call turn it back on.
            mSave.setEnabled(false);
            uploadData();
        }else if (v==person_repair_tv){
            setPerson();

        }else if (v==public_repair_tv){
            setPublic();

        }else if (v==rightRl){
            startToList();
        }else if (v==oivHouse){
            if(XUtil.checkUserIsLogin(mContext)){
                Intent intent=new Intent(mContext,HouseListActivity.class);
                startActivityForResult(intent,1001);
            }
        }else if(v==oivRegion){
            Intent intent=new Intent(mContext,RepairRegionActivity.class);
            // The picker receives the current tab as the string "0" or "1". Only the personal tab
            // also sends the house id, because public regions are not tied to a house.
            intent.putExtra("type",String.valueOf(mCurrentPage));
            intent.putExtra("_building_pk_no_",mBindCurrentArea.getBuildingPkno());
            if(mCurrentPage==0){
                intent.putExtra("_house_pk_no_",mBindCurrentArea.getHousePkno());
            }
            startActivityForResult(intent,2011);
        }else if(v==oivFees){
            Intent intent = new Intent(mContext, ServiceActivity.class);
            String url = mBindCurrentArea.getRepairChargeStandardUrl();
            // Adds the community id as a query parameter. For a URL like "a?b=1" the result is
            // "a?b=1&communityPkno=<id>"; with no query part it is "a?communityPkno=<id>".
            if (url.contains("?")) {
                url += "&communityPkno=" + mBindCurrentArea.getCommunityPkno();
            } else {
                url += "?communityPkno=" + mBindCurrentArea.getCommunityPkno();
            }
            intent.putExtra("target",url);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The house list reports a pick with result code 1002, not RESULT_OK. The new area then
        // replaces mBindCurrentArea for every later request and for submission.
        if(requestCode==1001&&resultCode==1002){
            if (data != null) {
                mBindCurrentArea = (BindCurrentArea) data.getSerializableExtra("mBindCurrentArea");
                if(mBindCurrentArea!=null){
                    house_tv.setText(mBindCurrentArea.getCommunityName()+mBindCurrentArea.getPartsName()+mBindCurrentArea.getBuildingName()+mBindCurrentArea.getHouseNo());
                    ownerMemPkno=mBindCurrentArea.getOwnermemPkno();
                }
            }

        }else if(requestCode==2011&&resultCode==RESULT_OK){
            // The picked region is stored for submission, and its problem text is shown on the
            // row.
            repairRegion= (RepairRegion) data.getSerializableExtra("data_extra");
            oivRegion.setContent(repairRegion.getProblem());
        }
    }

    private void uploadData() {
        // A region is required only when region info has loaded, the current tab is personal, and
        // personal regions exist. The next block applies the same rule to the public tab.
        if(!CheckParamsUtils.checkObjectIsNull(regionInfo)&&mCurrentPage==0&&regionInfo.isPrivateCateHas()&&CheckParamsUtils.checkObjectIsNull(repairRegion)){
                Toaster.showShort(PropertyRepairActivity.this, "请选择部品部位!");
                mSave.setEnabled(true);
                return;
            }
        if (!CheckParamsUtils.checkObjectIsNull(regionInfo)&&mCurrentPage == 1&&regionInfo.isPublicCateHas()&&CheckParamsUtils.checkObjectIsNull(repairRegion)) {
            Toaster.showShort(PropertyRepairActivity.this, "请选择部品部位!");
            mSave.setEnabled(true);
            return;
        }

        if (CheckParamsUtils.checkObjectIsNull(mCurrentTag)) {
            Toaster.showShort(PropertyRepairActivity.this, "请选择工单类型!");
            mSave.setEnabled(true);
            return;
        }

        // The text is trimmed before the length test, so a description of only spaces counts as
        // empty.
        if (repair_content.getText().toString().trim().length() == 0) {
            Toaster.showShort(PropertyRepairActivity.this, "请输入工单内容!");
            mSave.setEnabled(true);
            return;
        }

        // Only personal orders need a bound owner. Public orders skip this check.
        if(mType==1&&CheckParamsUtils.checkStringIsNull(ownerMemPkno)){
            Toaster.showLong(PropertyRepairActivity.this,"请选择小区!");
            mSave.setEnabled(true);
            return;
        }
        // Phone and contact are not trimmed, so a value of only spaces passes these checks.
        if(TextUtils.isEmpty(phone_tv.getText().toString())){
            Toaster.showShort(PropertyRepairActivity.this, "请输入联系电话!");
            mSave.setEnabled(true);
            return;
        }
        if(TextUtils.isEmpty(contact_tv.getText().toString())){
            Toaster.showShort(PropertyRepairActivity.this, "请输入联系人姓名!");
            mSave.setEnabled(true);
            return;
        }


        List<InputStream> files = new ArrayList<>();
        List<SubmitImageView.Image> images = sivView.getSubmitImages();
        // Images with no bitmap are skipped, so the number of uploaded files can be smaller than
        // the number of slots.
        for(int i=0;i<images.size();i++){
            Bitmap bitmap=images.get(i).getBitmap();
            if(bitmap!=null){
                files.add(BitmapUtils.bitmap2InputStream(bitmap));
            }
        }

        mLoadingDialog.showDialog();
        // With no images the task is sent right away with no file keys. Otherwise submitting
        // continues in onSuccess once the upload returns its keys.
        if(files.size()==0){
            submitRepair("");
        }else{
            mHttpRequestRepair.uploadRepairImage(files,"repair");
        }
    }

    @Override
    public void onSuccess(int dataId, Object object) {
        // Task created: the dialog closes, this screen finishes and the repair list opens in its
        // place.
        if(dataId == BlkConstant.TYPE_MIXTURE_CREATE_TASK ){
            Toaster.showShort(this,"发布成功!");
            mLoadingDialog.closeDialog();
            finish();
            startToList();
        }else if(BlkConstant.TYPE_OF_UPLOADER_FILE==dataId){
            // Upload finished: its result is passed on as the key list, and the dialog stays open
            // until the task request ends.
            submitRepair(object.toString());
        }else if(BlkConstant.TYPE_OF_GET_TAGS==dataId){
            mLoadingDialog.closeDialog();
            mTags = (IssueTag) object;
            // Rebuilds the tag list for whichever tab is current now that the tags exist.
            mFlowLayout.setAdapter(getTagAdapter());
        }else if(BlkConstant.TYPE_OF_GET_REGION_INFO==dataId){
            mLoadingDialog.closeDialog();
            regionInfo= (RepairRegion.RegionInfo) object;
            // Region-row visibility follows the current tab's flag, and the row text goes back to
            // the placeholder.
            if(mCurrentPage==0&&regionInfo.isPrivateCateHas()){
                oivRegion.setVisibility(View.VISIBLE);
            }else if(mCurrentPage==1&&regionInfo.isPublicCateHas()){
                oivRegion.setVisibility(View.VISIBLE);
            }else{
                oivRegion.setVisibility(View.GONE);
            }
            oivRegion.setContent("请选择");

        }

    }

    /**
     * Turns the upload result, a JSON array of file keys, into one comma-separated string. For
     * example, ["k1","k2"] builds "k1,k2," and then "k1,k2".
     */
    private void submitRepair(String uploadKeys){
        StringBuilder sb=new StringBuilder();
        if(!"".equals(uploadKeys)){
            JSONArray array = JSON.parseArray(uploadKeys);
            for (Object obj : array) {
                sb.append(obj);
                sb.append(",");
            }
            // Drops the trailing comma. The length test keeps an empty builder from being cut.
            if(sb.length()>1)sb = new StringBuilder(sb.substring(0, sb.length() - 1));
        }

        if(mType==1){
            // A personal order sends the bound community, building and house ids with PRIVATE. The
            // files field is {"storeCate":"repair","uploadedFiles":"k1,k2"}, or an empty string
            // when there are no keys.
            mHttpRequestRepair.createTask(mBindCurrentArea.getCommunityPkno(), mBindCurrentArea.getBuildingPkno(),
                    mBindCurrentArea.getHousePkno(), "PRIVATE", mCurrentTag.getTagId(),
                    repair_content.getText().toString(), TextUtils.isEmpty(sb.toString()) ? "" : "{\"storeCate\":\"repair\",\"uploadedFiles\":\"" + sb + "\"}",
                    phone_tv.getText().toString(), contact_tv.getText().toString(),!CheckParamsUtils.checkObjectIsNull(repairRegion)?repairRegion.getId():"");
        }else{
            // A public order sends empty community, building and house ids with PUBLIC. The other
            // fields are built the same way as for a personal order.
            mHttpRequestRepair.createTask("", "",
                    "", "PUBLIC", mCurrentTag.getTagId(),
                    repair_content.getText().toString(), TextUtils.isEmpty(sb.toString()) ? "" : "{\"storeCate\":\"repair\",\"uploadedFiles\":\"" + sb + "\"}",
                    phone_tv.getText().toString(), contact_tv.getText().toString(),!CheckParamsUtils.checkObjectIsNull(repairRegion)?repairRegion.getId():"");
        }
    }



    @Override
    public void onFail(int dataId, Object object) {
        // Every failure turns save back on and closes the dialog. Only task and upload failures
        // show their message; a failed tag or region-info load fails without a message.
        mSave.setEnabled(true);
        mLoadingDialog.closeDialog();
        if (dataId == BlkConstant.TYPE_MIXTURE_CREATE_TASK) {
            Toaster.showShort(this, (String) object);
        } else if (BlkConstant.TYPE_OF_UPLOADER_FILE == dataId) {
            Toaster.showShort(this, (String) object);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void startToList() {
        Intent intent = new Intent(PropertyRepairActivity.this, PropertyRepairListActivity.class);
        startActivity(intent);
    }
    /**
     * Builds the tag-name adapter for the current tab: public tags on page 1, private tags
     * otherwise, and an empty list before the tags have loaded.
     */
    private TagAdapter<String> getTagAdapter() {
        List<String> tagNames = new ArrayList<>(10);
        if (!CheckParamsUtils.checkObjectIsNull(mTags)) {
            List<IssueTag.Tag> tags = mCurrentPage == 1 ? mTags.getTagPublic() : mTags.getTagPrivate();

            for (IssueTag.Tag tag : tags) {
                tagNames.add(tag.getTagName());
            }
        }
        return new TagAdapter<String>(tagNames) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Each tag is its own TextView inflated from the tag layout. It is not attached to
                // the root here, so the flow layout can add it itself.
                TextView tv = (TextView) LayoutInflater.from(PropertyRepairActivity.this)
                        .inflate(R.layout.repair_tab,mFlowLayout, false);
                tv.setText(o);
                return tv;
            }
        };
    }

}
