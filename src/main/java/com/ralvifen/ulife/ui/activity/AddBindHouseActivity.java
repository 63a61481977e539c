/*
 * Screen where the user binds their account to a house. On start it gets location permission and
 * starts the location client. Each fix is sent to matchingAddressByLL, and the matched city fills
 * mCityBaseInfo and the address label. The user may change the area or pick a building through two
 * popup pickers, or use a search screen that returns both selection objects. The pickers are built
 * on mCityBaseInfo and selectCommunityInfo and are read back in onDialogClick, so a replaced
 * object needs its picker dropped and rebuilt. On submit the inputs are checked, copied into a
 * MemCommunityOwnerLinkVo and sent through saveOrUpdateBinding. Success returns result 1002 and
 * finishes.
 */
package com.ralvifen.ulife.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.address.LocationUtil;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestBindArea;
import com.ralvifen.ulife.model.CityBaseInfo;
import com.ralvifen.ulife.model.CommunityInfo;
import com.ralvifen.ulife.model.MemCommunityOwnerLinkVo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.popwindow.AreaPopWindow;
import com.ralvifen.ulife.ui.popwindow.BuildingPopWindow;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

public class AddBindHouseActivity extends BaseActivity implements View.OnClickListener,
        BDLocationListener, DialogOnClickListener {

    RelativeLayout mBack;
    Button btn_commit;
    RelativeLayout rl_area,rl_address;
    RadioGroup id_radioGroup;

    private LoadingDialog mLoadingDialog;
    private AreaPopWindow mAreaPopWindow;
    private BuildingPopWindow mAddressPopWindow;

    EditText ed_Name;
    private HttpRequestBindArea mHttpRequestBindArea;
    private MemCommunityOwnerLinkVo mMemCommunityOwnerLinkVo;

    TextView txt_current_address,txt_building,tvSearch;
    /**
     * Role codes. The radio buttons' tags carry the numbers that setRole copies into currentOwner.
     */
    private final int OWNERS = 1, TENANT = 2, OWNERS_MEMBERS = 3;//业主 租客 业主家属

    /**
     * Both selection objects are passed to the pickers when they are built and are read in
     * onDialogClick and at submit.
     */
    private CommunityInfo selectCommunityInfo = new CommunityInfo();
    private CityBaseInfo  mCityBaseInfo = new CityBaseInfo();

    /**
     * Starts as OWNERS (1), so a submit without touching the radio group sends the owner role.
     */
    private int currentOwner = OWNERS;

    /**
     * Request code that links the permission request in initData to onRequestPermissionsResult.
     */
    private static  final int BAIDU_READ_PHONE_STATE = 1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "添加房屋信息";
        setContentView(R.layout.activity_add_bind_house);

        // Views are looked up before initView, which attaches the listeners to them.
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        rl_area = (RelativeLayout) findViewById(R.id.rl_area);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        txt_current_address  = (TextView) findViewById(R.id.txt_current_address);
        txt_building  = (TextView) findViewById(R.id.txt_building);
        ed_Name = (EditText) findViewById(R.id.ed_Name);
        id_radioGroup = (RadioGroup) findViewById(R.id.id_radioGroup);
        XUtil.setActionBar(this ,  true );
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();

        // Created here, before initData starts location, because onReceiveLocation, submit and
        // both HTTP callbacks show or close it.
        mLoadingDialog = new LoadingDialog(this, "正在加载", false);

        mBack.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        // A user whose real name is on record gets it filled in and locked, so the submitted owner
        // name is the profile name.
        if(!TextUtils.isEmpty(UserInfo.getInstance().getUser().getRealName()))
        {
            ed_Name.setText(UserInfo.getInstance().getUser().getRealName());
            ed_Name.setEnabled(false);
        }


        setRole();
    }

    @Override
    public void initData() {

        // The VO and request helper must exist before the location client starts, since a fix
        // calls matchingAddressByLL straight away.
        mMemCommunityOwnerLinkVo = new MemCommunityOwnerLinkVo();
        mHttpRequestBindArea = new HttpRequestBindArea(this, this);

        // Location starts at once only if all three permissions are granted. Otherwise they are
        // requested, and onRequestPermissionsResult starts the client.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {

            LocationUtil.initLocation(getApplicationContext(), this, 0);
            LocationUtil.getLocationClient().start();
        } else {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
        }

    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Closed for every response type, pairing with showDialog in onReceiveLocation and at
        // submit.
        mLoadingDialog.closeDialog();
        Logger.e(this.getClass().getName()+"--type---"+type+"---"+String.valueOf(jsonObject));
        if(type == BlkConstant.TYPE_OF_GET_MATCHING_ADDRESS_BY_LL)
        {
            if(jsonObject == null)
            {
             return;
            }
            CityBaseInfo matchedCity =  (CityBaseInfo)jsonObject ;

            // A match with no province name is ignored, leaving the current area and label as they
            // were.
            if(!TextUtils.isEmpty(matchedCity.getProvincesName()))
            {
                mCityBaseInfo = matchedCity;
                mAreaPopWindow = null; // built again on the new object, which it fills in
                txt_current_address.setText(mCityBaseInfo.getProvincesName()+" "+mCityBaseInfo.getCityName()+" "+mCityBaseInfo.getAreaName());
            }
        }if(type ==  BlkConstant.TYPE_OF_SAVE_OR_UPDATE_BINDING)
        {
          // Result code 1002 with the extra code=1 tells the caller that the binding request was
          // accepted by the server.
          Toaster.showShort(this,"提交成功，请等待业主审核!");
          Intent intent = new Intent();
          intent.putExtra("code",1);
          setResult(1002 , intent);
          finish();
        }
    }
    @Override
    public void onFail(int type, Object errorMsg) {
        mLoadingDialog.closeDialog();

        // Only a failed save is reported; a failed address match just closes the dialog. A
        // non-empty message is shown as is. If it is not a String, the cast throws and the generic
        // text is shown instead.
        if (type == BlkConstant.TYPE_OF_SAVE_OR_UPDATE_BINDING) {

            if(!CheckParamsUtils.checkStringIsNull(errorMsg.toString()))
            {
                try {
                    Toaster.showLong(mContext,(String) errorMsg);
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                    Toaster.showLong(mContext,"添加绑定小区失败");
                }
            }else{
                Toaster.showLong(mContext,"添加绑定小区失败");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.btn_commit:

                // Checks run in order: building and house, then role, then name. The first failure
                // shows its toast and stops the submit.
                if(selectCommunityInfo.getBuildingInfo() == null || selectCommunityInfo.getHousesInfo() == null)
                {
                    Toaster.showLong(mContext,"请选择小区楼栋");
                    return;
                }

                // currentOwner starts as OWNERS and changes only from button tags, so this rejects
                // only a tag parsed as -1.
                if (currentOwner == -1) {
                    Toaster.showLong(mContext,"请选择身份类型");
                    return;
                }

                if(ed_Name.getText() == null || "".equals(ed_Name.getText().toString().trim()))
                {
                    Toaster.showLong(mContext,"请输入绑定的姓名");
                    return;
                }


                // The region fields come from mCityBaseInfo, which is set by the address match,
                // the area picker or the search screen.
                mMemCommunityOwnerLinkVo.setProvincesName(mCityBaseInfo.getProvincesName());
                mMemCommunityOwnerLinkVo.setProvincesPkno(mCityBaseInfo.getProvincesPkno());
                mMemCommunityOwnerLinkVo.setCityPkno(mCityBaseInfo.getCityPkno());
                mMemCommunityOwnerLinkVo.setCityName(mCityBaseInfo.getCityName());
                mMemCommunityOwnerLinkVo.setAreaPkno(mCityBaseInfo.getAreaPkno());
                mMemCommunityOwnerLinkVo.setAreaName(mCityBaseInfo.getAreaName());

                mMemCommunityOwnerLinkVo.setCommunityName(selectCommunityInfo.getCommunityName());
                mMemCommunityOwnerLinkVo.setCommunityPkno(selectCommunityInfo.getCommunityPkno());

                mMemCommunityOwnerLinkVo.setPartsName(selectCommunityInfo.getBuildingInfo().getPartName());
                mMemCommunityOwnerLinkVo.setPartsPkno(selectCommunityInfo.getBuildingInfo().getPartPkno());

                mMemCommunityOwnerLinkVo.setBuildingName(selectCommunityInfo.getBuildingInfo().getBuildingName());
                mMemCommunityOwnerLinkVo.setBuildingPkno(selectCommunityInfo.getBuildingInfo().getBuildingPkno());

                mMemCommunityOwnerLinkVo.setHouseNo(selectCommunityInfo.getHousesInfo().getHouseNo());
                mMemCommunityOwnerLinkVo.setHousePkno(selectCommunityInfo.getHousesInfo().getHousePkno());

                // The role goes out as decimal text: a tag of 2 (TENANT) becomes "2". The id card
                // and the two owner pkno fields go out empty, and the phone comes from the
                // logged-in user.
                mMemCommunityOwnerLinkVo.setOwnertypeCode(String.valueOf(currentOwner));
                mMemCommunityOwnerLinkVo.setOwneridcardNo("");
                mMemCommunityOwnerLinkVo.setOwnerName(ed_Name.getText().toString());
                mMemCommunityOwnerLinkVo.setOwnerTel(UserInfo.getInstance().getUser().getPhone());
                mMemCommunityOwnerLinkVo.setOwnermemPkno("");
                mMemCommunityOwnerLinkVo.setOwnerPkno("");

                mLoadingDialog.showDialog();
                mHttpRequestBindArea.saveOrUpdateBinding(mMemCommunityOwnerLinkVo);
                break;
            case R.id.rl_area:

                // Each picker is built on the current objects and reused; initData is called on
                // every open to refresh what it shows.
                if (mAreaPopWindow == null) {
                    mAreaPopWindow =
                            new AreaPopWindow(this, findViewById(R.id.main_main) , mCityBaseInfo);
                    mAreaPopWindow.setDialogOnClickListener(this);
                }
                // Reloads on every open, passing the current address label text.
                mAreaPopWindow.initData(null, txt_current_address.getText().toString(), 1);
                mAreaPopWindow.showPop();
                break;
            case R.id.tv_search:
                // onActivityResult checks for request code 2011 and takes both selection objects
                // from the search screen.
                startActivityForResult(new Intent(this, AddSearchHouseActivity.class), 2011);
                break;
            case R.id.rl_address:
                if (mAddressPopWindow == null) {
                    mAddressPopWindow = new BuildingPopWindow(this, findViewById(R.id.main_main), 1 ,selectCommunityInfo );
                    mAddressPopWindow.setDialogOnClickListener(this);
                }
                // The building picker needs an area key. Without one, only a toast is shown.
                if(mCityBaseInfo.getAreaPkno() != null) {
                    mAddressPopWindow.initData(null,"小区选择",mCityBaseInfo.getAreaPkno());
                    mAddressPopWindow.showPop();
                }else{
                    Toaster.showShort(this,"请选择小区！");
                }
                break;
        }
    }

    private void setRole()
    {
        id_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tags must be numeric strings, because Integer.valueOf parses them.
                RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                currentOwner = Integer.valueOf(radioButton.getTag().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard if a view still holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null && this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        mAreaPopWindow = null ;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BAIDU_READ_PHONE_STATE) {
            // Only the first result, coarse location, is checked before the client starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationUtil.initLocation(getApplicationContext(), this, 0);
                LocationUtil.getLocationClient().start();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 2011 && resultCode ==  Activity.RESULT_OK)
        {

            // Both objects are replaced by the search screen's extras. The labels built below
            // expect building and house info to be present.
            mCityBaseInfo = (CityBaseInfo)data.getSerializableExtra("data_extra");
            selectCommunityInfo =  (CommunityInfo)data.getSerializableExtra("data_params");
            mAreaPopWindow = null; // the pickers fill in the objects they were built with
            mAddressPopWindow = null;

            txt_current_address.setText(mCityBaseInfo.getProvincesName()+" "+mCityBaseInfo.getCityName()+" "+mCityBaseInfo.getAreaName());
            txt_building.setText(selectCommunityInfo.getCommunityName()+" "+selectCommunityInfo.getBuildingInfo().getPartName()+" "+
                    selectCommunityInfo.getBuildingInfo().getBuildingName()+" "+selectCommunityInfo.getHousesInfo().getHouseNo());
        }

    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            Logger.e(this.getClass().getName()+"--getLatitude---"+bdLocation.getLatitude()+"--getLongitude-"+bdLocation.getLongitude());
            // Each fix shows the dialog and sends one match request. onSuccess or onFail closes
            // the dialog.
            mLoadingDialog.showDialog();
            mHttpRequestBindArea.matchingAddressByLL(
                    String.valueOf(bdLocation.getLatitude()),
                    String.valueOf(bdLocation.getLongitude()));
        }
    }

    @Override
    public void onDialogClick(View view, Object... params) {
        // Tag "1" rebuilds the area label and clears the building and house, which belong to the
        // old area, so submit will ask for them again. Tag "2" refreshes the building label from
        // selectCommunityInfo.
        if ("1".equals(view.getTag().toString())) {
            txt_current_address.setText(mCityBaseInfo.getProvincesName()+" "+mCityBaseInfo.getCityName()+" "+mCityBaseInfo.getAreaName());
            txt_building.setText("");
            selectCommunityInfo.setBuildingInfo(null);
            selectCommunityInfo.setHousesInfo(null);
        }else if ("2".equals(view.getTag().toString())) {
            txt_building.setText(selectCommunityInfo.getCommunityName()+" "+selectCommunityInfo.getBuildingInfo().getPartName()+" "+
                    selectCommunityInfo.getBuildingInfo().getBuildingName()+" "+selectCommunityInfo.getHousesInfo().getHouseNo());
        }
    }
}
