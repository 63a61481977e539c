/*
 * Form for publishing a house listing for rent or for sale, with up to AlbumActivity.ALL_COUNT
 * photos. onCreate binds the views, initView wires the photo grid and buttons and starts in rent
 * mode, and initData seeds the community, direction and renovation spinners with a placeholder at
 * position 0 before asking the server for their choices, which onSuccess appends after it. Photos
 * arrive from the album in onActivityResult or from the camera in getPlayImage and are kept in
 * mAdapter. The save button runs check, then save posts the fields and image streams, and the
 * reply in onSuccess or onFail closes the loading dialog and either finishes or re-enables the
 * button.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvifen.common.network.Utils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.SubmitImageAdapter;
import com.ralvifen.ulife.base.GetCamaraBaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestGetDirectionAndCommunity;
import com.ralvifen.ulife.http.HttpRequestUploadHeadImage;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;
import com.ralvifen.ulife.view.imageview.ImageViewShowPopWindow;
import com.ralvifen.ulife.view.imageview.album.BitmapUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享-房屋租售
 */
public class ShareHouseRentActivity extends GetCamaraBaseActivity implements View.OnClickListener, RecyclerViewItemClickListener
        , View.OnTouchListener {
    @Bind(R.id.house_rent_recyler)
    RecyclerView mRecyclerView;
    @Bind(R.id.left_rl)
    RelativeLayout mBack;
    @Bind(R.id.house_rent_main)
    View mMain;
    @Bind(R.id.private_residence)
    Button mResidence;
    @Bind(R.id.public_facilities)
    Button mFacilities;
    @Bind(R.id.house_rent_choose_direction)
    Spinner mDirectionSpinner;
    @Bind(R.id.house_rent_choose_renovation)
    Spinner mRenovationSpinner;
    @Bind(R.id.house_rent_choose_area)
    Spinner mAreaSpinner;
    @Bind(R.id.house_rent_money)
    EditText mMoney;
    @Bind(R.id.house_rent_type_ceng)
    EditText mTypeCeng;
    @Bind(R.id.house_rent_type_ting)
    EditText mTypeTing;
    @Bind(R.id.house_rent_type_wei)
    EditText mTypeWei;
    @Bind(R.id.house_rent_measure_of_area)
    EditText mMeeasure;
    @Bind(R.id.house_rent_floor_ceng)
    EditText mFloorCeng;
    @Bind(R.id.house_rent_floor_all_ceng)
    EditText mFloorAll;
    @Bind(R.id.house_rent_title_edit)
    EditText mTitle;
    @Bind(R.id.house_rent_describe)
    EditText mDescribe;
    @Bind(R.id.house_rent_phone)
    EditText mPhone;
    @Bind(R.id.id_save_share_house)
    Button mSave;
    @Bind(R.id.house_rent_money_tv)
    TextView mMoneyTv;
    private int mType = 0; //0 表示租房,1表示售房
    private SubmitImageAdapter mAdapter;
    /**
     * Community names for the area spinner, with the placeholder at index 0; the code for the name
     * at index i is at index i - 1 of mCommunityCodes, because onSuccess fills both lists in the
     * same loop after the placeholder.
     */
    private List<String> mCommunitys = new ArrayList<>();
    private List<String> mCommunityCodes = new ArrayList<>();
    private ArrayAdapter<String> mAreaAdapter; //小区适配器
    /**
     * Direction names have no code list; save sends the selected text itself.
     */
    private List<String> mDirections = new ArrayList<>();
    private ArrayAdapter<String> mDirectionAdapter; //朝向适配器
    /**
     * Same layout as the community lists: renovation names start with the placeholder and
     * mRenovationCodes has none, so spinner position 3 maps to code index 2.
     */
    private List<String> mRenovations = new ArrayList<>();
    private List<String> mRenovationCodes = new ArrayList<>(); //装修code
    private ArrayAdapter<String> mRenovationAdapter; //装修适配器

    /**
     * Created in save and closed when the save reply arrives in onSuccess or onFail.
     */
    private LoadingDialog mDialog; //加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_house_rent);
        // Binding must follow setContentView, because the generated binder looks the ids up in the
        // inflated layout and fails on any it cannot find.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0));
        mBack.setOnClickListener(this);
        mResidence.setOnTouchListener(this);
        mFacilities.setOnTouchListener(this);
        mSave.setOnClickListener(this);

        // The form opens in rent mode, with mType 0 and the rent labels.
        focusedResidence();
    }

    @Override
    public void initData() {
        // 图片缩放bitmap
        List<Object> list = new ArrayList<>();
        // The list starts with only the add-button bitmap; onItemClick and save treat the last
        // item as this button whenever fewer than AlbumActivity.ALL_COUNT photos are chosen.
        list.add(BitmapFactory.decodeResource(getResources(), R.mipmap.share_add_btn));
        mAdapter = new SubmitImageAdapter(this, list);
        mAdapter.setOnItemClickListner(this);
        mRecyclerView.setAdapter(mAdapter);

        // The three spinner adapters must exist before the request is sent, because onSuccess
        // appends to their lists and calls notifyDataSetChanged on them.
        setRenovationSpinner();
        setDirectionSpinner();
        setAreaSpinner();
        //获取朝向,小区信息
        getDirectionAndCommunity();
    }

    /**
     * 获取朝向和小区
     */
    private void getDirectionAndCommunity() {
        // This activity is both context and callback; the reply is handled in onSuccess or onFail
        // under BlkConstant.TYPE_OF_HOUSE_RENT_GET_DIRECTION.
        HttpRequestGetDirectionAndCommunity request = new HttpRequestGetDirectionAndCommunity(this, this);
        request.getCommunityAndContent(UserInfo.getInstance().getUser().getMembersPkno());
    }

    /**
     * 设置装修程度spinner
     */
    private void setRenovationSpinner() {
        // The placeholder at position 0 is what check treats as no choice, and it shifts every
        // code lookup in save by one.
        mRenovations.add("请选择");
        mRenovationAdapter = new ArrayAdapter<>(this, R.layout.spinner_tv, mRenovations);
        mRenovationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRenovationSpinner.setAdapter(mRenovationAdapter);
        mRenovationSpinner.setSelection(0, true);
    }

    /**
     * 设置选择小区spinner
     */
    private void setAreaSpinner() {
        mCommunitys.add("请选择");
        mAreaAdapter = new ArrayAdapter<>(this, R.layout.spinner_tv, mCommunitys);
        mAreaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAreaSpinner.setAdapter(mAreaAdapter);
        mAreaSpinner.setSelection(0, true);
    }

    /**
     * 设置选择朝向spinner
     */
    private void setDirectionSpinner() {
        mDirections.add("请选择");

        mDirectionAdapter = new ArrayAdapter<>(this, R.layout.spinner_tv, mDirections);
        mDirectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDirectionSpinner.setAdapter(mDirectionAdapter);
        mDirectionSpinner.setSelection(0, true);
    }

    @Override
    public void onClick(View view) {
        if (view == mBack) {
            finish();
        } else if (view == mSave) {
            // Disabling the button before posting stops a second tap from sending the listing
            // twice; it is enabled again only when the save fails.
            if (check()) {
                mSave.setEnabled(false);
                save();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap reported on the item's RelativeLayout opens a photo or the picker; one reported on
        // an ImageView removes the item at that position.
        if (view instanceof RelativeLayout) { //在设置activity,请求图片
            // With AlbumActivity.ALL_COUNT photos chosen every item is a photo, so any position
            // enlarges. Otherwise the last position is the add button and opens image choice: with
            // 2 photos the list holds 3 items, and position 2 calls chooseImage.
            if (mAdapter.getImagesPath().size() == AlbumActivity.ALL_COUNT) {
                showBigImg(mAdapter.getImagesPath(), position);
            } else {
                if (position == mAdapter.mList.size() - 1) {
                    chooseImage();
                } else {
                    showBigImg(mAdapter.getImagesPath(), position);
                }
            }

        } else if (view instanceof ImageView) {
            mAdapter.remove(position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * 放大图片
     */
    private void showBigImg(List<Object> datas, int position) {
        ImageViewShowPopWindow imageViewShowPopWindow = new ImageViewShowPopWindow(this, datas, mMain, position, null);
        imageViewShowPopWindow.showPop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the album is left without a result.
        if (data != null && requestCode == ALBUM_REQUEST_CODE) {
            // The album returns the chosen file paths under "result", and they are appended after
            // the photos already shown.
            ArrayList<String> list = data.getStringArrayListExtra("result");
            mAdapter.addAll(list);
        }
    }

    @Override
    public void toPhoto() {
        super.toPhoto();
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        intent.putExtra("type", 1);
        // The album is told how many photos are already chosen; its reply comes back to
        // onActivityResult under ALBUM_REQUEST_CODE.
        intent.putExtra("count", mAdapter.getImagesPath().size());
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    @Override
    public void getPlayImage(Intent data) {
        super.getPlayImage(data);
        List<String> pathList = new ArrayList<String>();
        // mPhotoGraphUri comes from the base activity; when it is null no image is added.
        if (mPhotoGraphUri != null) {
            String path = mPhotoGraphUri.toString();
            Logger.e("url--->" + path);
            if (path.contains("file://")) {
                path = path.replace("file://", "");
            }
            pathList.add(path);
            mAdapter.addAll(pathList);

        }
    }

    /**
     * Its constant names are sent as the rentalSales value: renting for mType 0 and sell for 1.
     */
    public enum TYPE {
        renting, //租房
        sell,   //出售
    }

    /**
     * 选择私家
     */
    private void focusedResidence() {
        // Rent mode: mType 0 makes save send renting, and the price field is labelled as monthly
        // rent.
        mType = 0;
        mMoneyTv.setText("租金");
        mMoney.setHint("元/月");
        mResidence.setBackgroundResource(R.drawable.selector_white_red_conner);
        mFacilities.setBackgroundResource(R.drawable.selector_white_gray_conner);
    }

    /**
     * 选择公家
     */
    private void focusedFacilities() {
        Logger.e("focusedFacilities");
        // Sale mode: mType 1 makes save send sell, and the price field is labelled as price per
        // unit.
        mType = 1;
        mMoneyTv.setText("售价");
        mMoney.setHint("元/套");
        mResidence.setBackgroundResource(R.drawable.selector_white_gray_conner);
        mFacilities.setBackgroundResource(R.drawable.selector_white_red_conner);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // onTouch runs for every touch event on these buttons, not just a completed tap. Each run
        // switches the mode and clears the whole form, even when the touched mode is already
        // active.
        if (v == mFacilities) {
            focusedFacilities();
            clearEdit();
        } else if (v == mResidence) {
            focusedResidence();
            clearEdit();
        }
        // Returning false leaves the event unconsumed, so the button still handles the touch
        // itself.
        return false;
    }

    /**
     * 发布时效验
     */
    private boolean check() {
        // Fields are checked in a fixed order and only the first failure is shown; a spinner still
        // at position 0 counts as unset.
        String msg = "";
        if (mAdapter.getImagesPath().size() < 1) {
            msg = "请选择图片!";
        } else if (mAreaSpinner.getSelectedItemPosition() == 0) {
            msg = "请选择小区!";
        } else if (mMoney.getText().toString().equals("")) {
            msg = "请输入租金!";
        } else if (mTypeCeng.getText().toString().equals("") || mTypeTing.getText().toString().equals("")
                || mTypeWei.getText().toString().equals("")) {
            msg = "请输入完整的房型!";
        } else if (mMeeasure.getText().toString().equals("")) {
            msg = "请输入面积!";
        } else if (mDirectionSpinner.getSelectedItemPosition() == 0) {
            msg = "请选择房屋朝向!";
        } else if (mFloorCeng.getText().toString().equals("") || mFloorAll.getText().toString().equals("")) {
            msg = "请选择完整的楼层!";
        } else if (mRenovationSpinner.getSelectedItemPosition() == 0) {
            msg = "请选择房屋装修程度!";
        } else if (mTitle.getText().toString().equals("")) {
            msg = "请输入标题!";
        } else if (mDescribe.getText().toString().equals("")) {
            msg = "请输入描述!";
        } else if (!VerifyUtil.isLoginName(mPhone.getText().toString())) {
            msg = "请输入正确联系电话!";
        } else {
            return true;
        }

        Toaster.showShort(this, msg);
        return false;

    }

    private void clearEdit() {
        // Spinners go back to the placeholder and every text field is emptied, while chosen photos
        // are kept.
        mAreaSpinner.setSelection(0);
        mDirectionSpinner.setSelection(0);
        mRenovationSpinner.setSelection(0);
        EditText[] editTexts = {mMoney, mTypeCeng, mTypeTing, mTypeWei, mMeeasure, mFloorCeng, mFloorAll, mTitle, mDescribe, mPhone};
        for (EditText editText : editTexts) {
            editText.setText("");
        }
    }

    /**
     * 发布
     */
    private void save() {
        // The dialog stays up until onSuccess or onFail handles the save reply.
        mDialog = new LoadingDialog(this);
        mDialog.showDialog();
        List<InputStream> inputStreams = new ArrayList<>();
        // 未选满时最后一项是添加按钮,不上传
        if (mAdapter.getImagesPath().size() == AlbumActivity.ALL_COUNT) {
            for (int i = 0; i < mAdapter.mList.size(); i++) {
                inputStreams.add(BitmapUtils.bitmap2InputStream((Bitmap) (mAdapter.mList.get(i))));
            }
        } else {
            for (int i = 0; i < mAdapter.mList.size() - 1; i++) {
                inputStreams.add(BitmapUtils.bitmap2InputStream((Bitmap) (mAdapter.mList.get(i))));
            }
        }
        Map<String, String> map = new HashMap<>();
        // randomStr and verifyStr are derived from the same generated string, so both must be
        // taken from str together.
        String str = Utils.generateRandomStr();
        map.put("deviceId", Utils.getDeviceId(getApplicationContext()));
        map.put("randomStr", str);
        map.put("verifyStr", Utils.getUpperVerifyStr(str));

        map.put("membersPkno", UserInfo.getInstance().getUser().getMembersPkno()); //用户code
        map.put("housePkno", ""); //房屋code
        // Spinner position minus one gives the code index because the code lists hold no
        // placeholder. check has already made sure the position is not 0, so the index is never
        // -1.
        map.put("typeCode", mRenovationCodes.get(mRenovationSpinner.getSelectedItemPosition() - 1)); //装修程度code
        Logger.e("typeCod----->" + mRenovationCodes.get(mRenovationSpinner.getSelectedItemPosition() - 1));
        map.put("houseTitle", mTitle.getText().toString()); //标题
        String type;
        if (mType == 0) {
            type = TYPE.renting.toString();
        } else {
            type = TYPE.sell.toString();
        }
        map.put("rentalSales", type);
        map.put("houseNum", mTypeCeng.getText().toString()); //室
        map.put("hallNum", mTypeTing.getText().toString()); //厅
        map.put("toiletNum", mTypeWei.getText().toString()); //卫

        map.put("acreage", mMeeasure.getText().toString());  //面积
        // price and monthPrice both carry the same entered amount, in either mode.
        map.put("price", mMoney.getText().toString());
        map.put("monthPrice", mMoney.getText().toString());

        map.put("totalFloor", mFloorAll.getText().toString()); //总楼层
        map.put("floor", mFloorCeng.getText().toString());  //楼层
        map.put("houseName", "");
        map.put("housePhone", mPhone.getText().toString());  //联系电话
        map.put("houseDescribe", mDescribe.getText().toString()); //描述
        // Direction is sent as the visible text, since no direction codes are kept.
        map.put("content", mDirectionSpinner.getSelectedItem().toString()); //朝向
        map.put("address", ""); //地址
        map.put("communityPkno", mCommunityCodes.get(mAreaSpinner.getSelectedItemPosition() - 1)); //小区code
        Logger.e("communityPkno------->" + mCommunityCodes.get(mAreaSpinner.getSelectedItemPosition() - 1));
        // The request is given this activity as callback together with
        // TYPE_OF_HOUSE_RENT_SHARE_SAVE, the flag that onSuccess and onFail match to handle the
        // reply.
        HttpRequestUploadHeadImage requestUploadHeadImage = new HttpRequestUploadHeadImage(this, inputStreams, map,
                "https://app.example/app/android/saveHouse.do", this,
                BlkConstant.TYPE_OF_HOUSE_RENT_SHARE_SAVE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After teardown the adapter's item list is handed to the base class's dataRecycle.
        dataRecycle(mAdapter.mList);
    }

    @Override
    public void onSuccess(int flag, Object posrEntity) {
        if (flag == BlkConstant.TYPE_OF_HOUSE_RENT_GET_DIRECTION) {
            // The reply is a list of three maps in the order community, direction, renovation;
            // each map's value is the shown name and its key, where used, is the code.
            List<Map> list = (List<Map>) posrEntity;
            // 小区
            Map<String, String> communityMap = list.get(0);
            // 朝向
            Map<String, String> directionMap = list.get(1);
            //装修
            Map<String, String> renovationMap = list.get(2);
            //朝向
            for (Map.Entry<String, String> entry : directionMap.entrySet()) {
                mDirections.add(entry.getValue().toString());
            }
            //小区
            for (Map.Entry<String, String> entry : communityMap.entrySet()) {
                mCommunitys.add(entry.getValue().toString());
                // Name and code are added in the same iteration, so code index i always matches
                // spinner position i + 1.
                mCommunityCodes.add(entry.getKey().toString());
            }
            //装修
            for (Map.Entry<String, String> entry : renovationMap.entrySet()) {
                mRenovations.add(entry.getValue().toString());
                mRenovationCodes.add(entry.getKey().toString());
            }
            mRenovationAdapter.notifyDataSetChanged();
            mAreaAdapter.notifyDataSetChanged();
            mDirectionAdapter.notifyDataSetChanged();

        } else if (flag == BlkConstant.TYPE_OF_HOUSE_RENT_SHARE_SAVE) {
            mDialog.closeDialog();
            // For the save request the reply is an int, with 1 meaning saved.
            int result = (int) posrEntity;
            if (result == 1) {
                setResult(RESULT_OK, new Intent());
                finish();
                Toaster.showShort(this, "发布成功!");
            } else {
                mSave.setEnabled(true);
                Toaster.showShort(this, "发布失败!");
            }
        }
    }

    @Override
    public void onFail(int flag, Object posrEntity) {
        // On a save failure the button is re-enabled and the dialog closed; a load failure only
        // shows a message and leaves the spinners with their placeholder.
        super.onFail(flag, posrEntity);
        if (flag == BlkConstant.TYPE_OF_HOUSE_RENT_GET_DIRECTION) {
            Toaster.showShort(this, "加载数据失败,请稍后再试!");
        } else if (flag == BlkConstant.TYPE_OF_HOUSE_RENT_SHARE_SAVE) {
            mSave.setEnabled(true);
            mDialog.closeDialog();
        }
    }


}
