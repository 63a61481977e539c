/*
 * Collects a receiver's name, phone and detail address, plus a province, city and area chosen from
 * three linked spinners, and saves them with HttpRequestSaveChatAddress. The region tree is
 * requested in initView and arrives in onSuccess, which fills the province spinner; each selection
 * refills the spinner below it. On confirm, checkSubmit validates the form, and onClick reads the
 * selected primary keys from mProvinceData by spinner position and builds the full address text in
 * mSb. The save reply returns that text to the caller with result code 101.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import chat.model.Area;
import chat.model.City;
import chat.model.Province;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestGetCity;
import com.ralvifen.ulife.http.HttpRequestSaveChatAddress;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiverAddressActivity extends BaseActivity implements View.OnClickListener {

    EditText mName;
    EditText mPhone;
    Spinner mProvinceSpinner;
    Spinner mCitySpinner;
    Spinner mAreaSpinner;
    EditText mDetail;
    Button mConfirm;
    Button mCancel;
    RelativeLayout mBack;

    /**
     * Full province, city and area tree from the server; spinner positions index into it, so the
     * name lists below must keep the same order.
     */
    private List<Province> mProvinceData;
    /**
     * Backing list of the province adapter; setProvinceSpinner only appends to it.
     */
    private List<String> mProvinceList = new ArrayList<>();
    /**
     * Cleared and refilled each time a province is chosen.
     */
    private List<String> mCityList = new ArrayList<>();
    /**
     * Cleared and refilled each time a city is chosen; its size also tells checkSubmit whether an
     * area is required.
     */
    private List<String> mAreaList = new ArrayList<>();
    private LoadingDialog mLoadingDialog;

    /**
     * Built on confirm and read again in onSuccess, where it becomes the "data" result, so it must
     * be set before save is called.
     */
    private StringBuilder mSb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_receiver_address);
        mName = (EditText) findViewById(R.id.chat_receiver_address_name);
        mPhone = (EditText) findViewById(R.id.chat_receiver_address_phone);
        mProvinceSpinner = (Spinner) findViewById(R.id.chat_receiver_address_province);
        mCitySpinner = (Spinner) findViewById(R.id.chat_receiver_address_city);
        mAreaSpinner = (Spinner) findViewById(R.id.chat_receiver_address_area);
        mDetail = (EditText) findViewById(R.id.chat_receiver_address_detail);
        mConfirm = (Button) findViewById(R.id.chat_receiver_confirm);
        mCancel = (Button) findViewById(R.id.chat_receiver_cancel);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);

        initView();
    }

    @Override
    public void initView() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mBack.setOnClickListener(this);

        // The reply reaches onSuccess with type TYPE_OF_GET_CHAT_CITY, which fills the spinners.
        getData();

    }

    private void getData() {
        new HttpRequestGetCity(ReceiverAddressActivity.this, ReceiverAddressActivity.this)
                .requestStart();
    }

    private boolean checkSubmit() {
        Logger.e(mAreaSpinner.getSelectedItemPosition() + "---");
        // Every text field must be non-empty; this is checked before the spinners and the phone
        // format.
        if (mName.getText().toString().isEmpty() || mPhone.getText().toString().isEmpty() ||
                mDetail.getText().toString().isEmpty()) {
            Toaster.showShort(this, "请填完整信息!");
            return false;
        } else if (mProvinceSpinner.getSelectedItemPosition() < 0 ||
                mCitySpinner.getSelectedItemPosition() < 0) {
            // A position below zero is AdapterView.INVALID_POSITION, meaning nothing is selected,
            // as happens when the province or city list is empty.
            Toaster.showShort(this, "请选择完整区域!");
            return false;
        } else if (mAreaList.size() > 0 && mAreaSpinner.getSelectedItemPosition() < 0) {
            // An area is required only when the chosen city has areas; with an empty mAreaList the
            // area spinner stays at -1 and the form still passes.
            Toaster.showShort(this, "请选择完整区域!");
            return false;
        } else if (!VerifyUtil.isPhoneNumber(mPhone.getText().toString())) {
            // VerifyUtil decides the phone format, and this check runs last, after the emptiness
            // checks.
            Toaster.showShort(this, "请输入正确的手机号码!");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirm) {
            //检查提交
            if (checkSubmit()) {
                //获取Pkno
                String prov = mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getProvincePk();
                // The same province index selects the city list, and the city spinner position
                // indexes into it, matching the list that setCitySpinner was given.
                String cityPkno = mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getCities()
                        .get(mCitySpinner.getSelectedItemPosition()).getCityPk();
                // Created anew on each confirm. For province "X", city "Y", area "Z", detail "Road
                // 1", name "N" and phone "13900000000", it ends as "XYZRoad 1 N 13900000000".
                mSb = new StringBuilder();
                mSb.append(mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getProvinceName());
                mSb.append(mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getCities()
                        .get(mCitySpinner.getSelectedItemPosition()).getCityName());
                // area stays "" when the chosen city has no areas, and then no area name is added
                // to mSb.
                String area = "";
                if (mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getCities()
                        .get(mCitySpinner.getSelectedItemPosition()).getAreaList().size() > 0) {
                    area = mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getCities()
                            .get(mCitySpinner.getSelectedItemPosition()).getAreaList()
                            .get(mAreaSpinner.getSelectedItemPosition()).getPk();
                    mSb.append(mProvinceData.get(mProvinceSpinner.getSelectedItemPosition()).getCities()
                            .get(mCitySpinner.getSelectedItemPosition()).getAreaList()
                            .get(mAreaSpinner.getSelectedItemPosition()).getName());
                }
                mSb.append(mDetail.getText().toString() + " ");
                mSb.append(mName.getText().toString() + " " + mPhone.getText().toString());
                String name = mName.getText().toString();
                String phone = mPhone.getText().toString();
                // Member key of the logged-in user from UserInfo.
                String pkno = UserInfo.getInstance().getUser().getMembersPkno();
                save(pkno, prov, cityPkno, area, name, phone, mSb.toString());
            }
        } else if (v == mCancel) {
            //点击取消，直接退出
            finish();
        } else if (v == mBack) {
            finish();
        }
    }


    private void setProvinceSpinner(final List<Province> provinceList) {

        // Names are appended in the order of provinceList, so spinner positions match
        // mProvinceData.
        for (int i = 0; i < provinceList.size(); i++) {
            mProvinceList.add(provinceList.get(i).getProvinceName());
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.spinner_tv, mProvinceList);
        // 为adapter设置下拉菜单的显示样式。
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 为spinner设置adapter。
        mProvinceSpinner.setAdapter(adapter);

        // 为spinner设置监听器, 只一个监听器可以监听
        mProvinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Each province passes its own cities, which rebuilds the city spinner and,
                // through its listener, the area spinner.
                setCitySpinner(provinceList.get(position).getCities());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Another interface callback
            }
        });
        //赋予默认值
        mProvinceSpinner.setSelection(0, true);
        // The listener was attached before setSelection(0, true) above, so the first province's
        // cities and areas are loaded at once.
        adapter.notifyDataSetChanged();
    }

    private void setCitySpinner(final List<City> cityList) {
        Logger.e("setCitySpinner");
        //每次都要清空再赋值
        mCityList.clear();
        for (int i = 0; i < cityList.size(); i++) {
            mCityList.add(cityList.get(i).getCityName());
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.spinner_tv, mCityList);
        // 为adapter设置下拉菜单的显示样式。
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 为spinner设置adapter。
        mCitySpinner.setAdapter(adapter);

        // 为spinner设置监听器, 只一个监听器可以监听; set before the default (as the province's is),
        // so the default city's areas are filled too
        mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // cityList is the list captured for this province, so position maps to the same
                // city that mProvinceData holds.
                setAreaSpinner(cityList.get(position).getAreaList());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Another interface callback
            }
        });
        //赋予默认值,必须在adapter赋值后赋默认值
        mCitySpinner.setSelection(0, true);
    }

    private void setAreaSpinner(List<Area> areaList) {
        // Cleared first so names from the previous city don't remain; an empty areaList leaves the
        // area spinner empty and with no selection.
        mAreaList.clear();
        for (int i = 0; i < areaList.size(); i++) {
            mAreaList.add(areaList.get(i).getName());
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.spinner_tv, mAreaList);
        // 为adapter设置下拉菜单的显示样式。
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 为spinner设置adapter。
        mAreaSpinner.setAdapter(adapter);

        //赋予默认值
        mAreaSpinner.setSelection(0, true);
    }

    private void save(String memberPk, String provincesPkno, String cityPkno, String areaPkno, String ownerName, String phone,
                      String certificationAddress) {
        // Closed in onSuccess when the save reply arrives.
        mLoadingDialog = new LoadingDialog(mContext, "正在保存中...", false);
        mLoadingDialog.showDialog();
        // The reply reaches onSuccess with type TYPE_OF_SAVE_CHAT_ADDRESS.
        new HttpRequestSaveChatAddress(ReceiverAddressActivity.this, ReceiverAddressActivity.this)
                .requestStart(memberPk, provincesPkno, cityPkno, areaPkno, ownerName, phone, certificationAddress);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        if (type == BlkConstant.TYPE_OF_GET_CHAT_CITY) {
            // Unchecked cast: the city request delivers its result as a List of Province.
            mProvinceData = (List<Province>) jsonObject;
            // 地址三级联动
            setProvinceSpinner(mProvinceData);
        } else if (type == BlkConstant.TYPE_OF_SAVE_CHAT_ADDRESS) {
            String result = jsonObject.toString();
            Logger.e(result + "----->result");
            mLoadingDialog.closeDialog();
            // The reply text "true" counts as saved; any other text shows a failure toast.
            if (result.equals("true")) {
                Toaster.showShort(this, "保存成功!");
            } else {
                Toaster.showShort(this, "保存失败!");
            }
            // Whether or not the save succeeded, the built address text goes back as "data" with
            // result code 101 and the page closes.
            Intent intent = new Intent();
            intent.putExtra("data", mSb.toString());
            setResult(101, intent);
            finish();
        }
    }

}
