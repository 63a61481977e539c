/*
 * Runs a two-step form that collects a payer's profile and bank details for a collection (托收)
 * signing and then submits it through HttpSignRequest. Every request reports back through
 * onSuccess or onFail with an event code, and onSuccess routes each result to the matching picker,
 * to the form refill, or to the verification dialog. The shared SignContent is filled by picker
 * callbacks and by the two check methods, cached between steps, and read field by field when the
 * form is submitted. Address selection is a chain of AddressManager callbacks, province then city
 * then area, that ends by showing the three-wheel picker.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.common.view.pickview.AsyncPickerView;
import com.ralvifen.common.view.pickview.OptionsPickerView;
import com.ralvifen.common.view.pickview.TimePickerView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.address.AddressListener;
import com.ralvifen.ulife.address.AddressManager;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpSignRequest;
import com.ralvifen.ulife.model.AddressInfo;
import com.ralvifen.ulife.model.AddressPicker;
import com.ralvifen.ulife.model.SignBank;
import com.ralvifen.ulife.model.SignContent;
import com.ralvifen.ulife.model.SignGarage;
import com.ralvifen.ulife.model.SignMode;
import com.ralvifen.ulife.model.SignOption;
import com.ralvifen.ulife.ui.dialog.VerifySmsDialog;
import com.ralvifen.ulife.ui.dialog.VerifyUrlDialog;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.view.InputItemView;
import com.ralvifen.ulife.view.OptionInputView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 签约托管
 */
public class SignPayNewActivity extends BaseActivity implements AsyncPickerView.OnAsyncSelectListener, AddressListener {

    /**
     * Shared by the start and stop pickers, so every chosen date shows as year-month, for example
     * "2025-03".
     */
    private final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINESE);
    private TextView tvStepOne, tvOneDesc, tvStepTwo, tvTwoDesc, tvStepThree, tvThreeDesc;
    private RelativeLayout rlProperty, rlParking, rlAgreement;
    private LinearLayout llProfileInfo, llBankInfo;
    private ImageView ivCheck;
    private Button btnPrev, btnNext;
    private InputItemView iivTitle, iivPhone, iivEmail, iivAuthCode, iivAddress;
    private OptionInputView oivParking, oivAuthType, iivRelation;
    private OptionInputView iivBankName;
    private InputItemView iivBankDesc, iivBankAccount;
    private OptionInputView oivAccountType, oivStopExpire, oivArea;
    private InputItemView iivStartExpire;
    private TextView tvNote;
    /**
     * Which page is active: 1 while the profile page shows and 2 on the bank page. onCLickNext
     * raises it and clamps it at 2, and onCLickPrev resets it to 1.
     */
    private int mCompletedStep = 1;
    private OptionsPickerView garagePicker, relationPicker;
    private OptionsPickerView banksPicker, accountTypePicker;
    private TimePickerView pvStartTime, pvStopTime;
    private HttpSignRequest httpSignRequest;
    private List<SignGarage> mGarageList;
    private SignOption mSignOption;
    private List<SignBank> mBankList;
    /**
     * Replaced as a whole when the cache response arrives, so picker callbacks always write into
     * whichever object is current at the time of selection.
     */
    private SignContent signContent; // 数据
    /**
     * Set only by the start-time picker's listener.
     */
    private Date startDate;
    private AsyncPickerView asyncPickerView;
    /**
     * Wheel indices compared against the whichWheel argument in onOptionsSelect. Only these two
     * wheels trigger a follow-up request.
     */
    private static final int IDX_PROVINCE = 1; // 省份
    private static final int IDX_CITY = 2; // 城市
    /**
     * Remembers which picker triggered a remote load: 1 garage, 2 relation, 3 ID type, 4 account
     * type. onSuccess reads 2 to 4 to decide which picker to open once the options arrive. -1
     * means none.
     */
    private int mCurrentOption = -1;
    /**
     * The committed address selection. onProvinceResponse and onCityResponse also overwrite the
     * province and city with their default entries before the user confirms anything.
     */
    private AddressInfo.Province mProvince;
    private AddressInfo.City mCity;
    private AddressInfo.Area mArea;
    /**
     * Default wheel positions, computed when the province, city and area lists arrive and passed
     * to the async picker.
     */
    private int resProvinceIdx,
            resCityIdx, resAreaIdx;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initView because its listeners and its initial state calls use
        // these fields. initData runs last, so httpSignRequest exists before any click can use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_pay_new);

        tvStepOne = findViewById(R.id.tv_step_one);
        tvOneDesc = findViewById(R.id.tv_one_desc);
        tvStepTwo = findViewById(R.id.tv_step_two);
        tvTwoDesc = findViewById(R.id.tv_two_desc);
        tvStepThree = findViewById(R.id.tv_step_three);
        tvThreeDesc = findViewById(R.id.tv_three_desc);
        rlProperty = findViewById(R.id.rl_property);
        rlParking = findViewById(R.id.rl_parking);
        llProfileInfo = findViewById(R.id.ll_profile_info);
        llBankInfo = findViewById(R.id.ll_bank_info);
        rlAgreement = findViewById(R.id.rl_agreement);
        ivCheck = findViewById(R.id.iv_check);
        tvNote = findViewById(R.id.tv_note);
        btnNext = findViewById(R.id.btn_next);
        btnPrev = findViewById(R.id.btn_prev);
        iivTitle = findViewById(R.id.iiv_title);
        oivParking = findViewById(R.id.oiv_parking);
        oivAuthType = findViewById(R.id.oiv_auth_type);
        iivAuthCode = findViewById(R.id.iiv_auth_code);
        iivPhone = findViewById(R.id.iiv_phone);
        iivEmail = findViewById(R.id.iiv_email);
        iivBankName = findViewById(R.id.iiv_bank_name);
        iivBankDesc = findViewById(R.id.iiv_bank_desc);
        iivBankAccount = findViewById(R.id.iiv_bank_account);
        oivAccountType = findViewById(R.id.oiv_account_type);
        iivStartExpire = findViewById(R.id.iiv_start_expire);
        oivStopExpire = findViewById(R.id.oiv_stop_expire);
        oivArea = findViewById(R.id.oiv_area);
        iivAddress = findViewById(R.id.iiv_address);
        iivRelation = findViewById(R.id.iiv_relation);

        initView();
        initData();
    }

    @Override
    public void initView() {
        // The check state lives in the ImageView tag as a Boolean, and this call makes sure it
        // starts as an explicit false.
        setAgreeCheck(false);
        rlProperty.setSelected(true);
        oivParking.setVisibility(View.GONE);
        tvNote.setText(initAgreement());
        rlAgreement.setVisibility(View.GONE);

        // Year-month picker ranging from the current month to December 2099 (Calendar months are
        // zero-based, so 11 is December), starting at now. A selection stores the Date and shows
        // it formatted.
        pvStartTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        final Calendar now = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();
        pvStartTime.setTitle("托收开始时间");
        end.set(Calendar.YEAR, 2099);
        end.set(Calendar.MONTH, 11);
        pvStartTime.setRangDate(now, end);
        pvStartTime.setTime(now.getTime());
        pvStartTime.setCyclic(false);
        pvStartTime.setCancelable(true);
        pvStartTime.setOnTimeSelectListener(date -> {
            startDate = date;
            iivStartExpire.setText(mSimpleDateFormat.format(date));
        });

        // Registers for province, city and area callbacks. onDestroy removes the listener so the
        // manager does not keep calling back into a finished activity.
        AddressManager.getInst().setAddressListener(this);

        btnNext.setOnClickListener(v -> onCLickNext());

        btnPrev.setOnClickListener(v -> onCLickPrev());
        ivCheck.setOnClickListener(v -> onClickCheck());
        rlProperty.setOnClickListener(v -> onClickProperty());
        rlParking.setOnClickListener(v -> onClickParking());
        oivStopExpire.setOnClickListener(v -> onClickStopExpire());
        oivParking.setOnClickListener(v -> {
            // Garages are fetched only when the list is empty. The garage response opens the
            // picker itself, so the first tap waits for the network and later taps open it at
            // once.
            if (CheckParamsUtils.checkListIsZero(mGarageList)) {
                mCurrentOption = 1;
                showLoadingDialog();
                httpSignRequest.getGarageList(); // 查询车位列表
            } else {
                showParkingPicker();
            }
        });

        iivRelation.setOnClickListener(v -> {
            // The same lazy pattern for each enum-backed picker. One getOptionEnum call serves
            // relation, ID type and account type, and mCurrentOption tells onSuccess which of them
            // to open.
            if (CheckParamsUtils.checkObjectIsNull(mSignOption) ||
                    CheckParamsUtils.checkListIsZero(mSignOption.getRelationList())) {
                mCurrentOption = 2;
                showLoadingDialog();
                // 查询枚举
                httpSignRequest.getOptionEnum();
            } else {
                showRelationPicker();
            }
        });

        oivAuthType.setOnClickListener(v -> {
            if (CheckParamsUtils.checkObjectIsNull(mSignOption) ||
                    CheckParamsUtils.checkListIsZero(mSignOption.getIdcardList())) {
                mCurrentOption = 3;
                showLoadingDialog();
                httpSignRequest.getOptionEnum(); // 查询枚举
            } else {
                showAuthTypePicker();
            }
        });


        oivAccountType.setOnClickListener(v -> {
            if (CheckParamsUtils.checkObjectIsNull(mSignOption) ||
                    CheckParamsUtils.checkListIsZero(mSignOption.getAccountTypeList())) {
                mCurrentOption = 4;
                showLoadingDialog();
                httpSignRequest.getOptionEnum(); // 查询枚举
            } else {
                showAccountTypePicker();
            }
        });

        // Every tap restarts the whole chain from the province list. The picker is not shown here
        // but only in onAreaResponse, after the area list has arrived.
        oivArea.setOnClickListener(v -> {
            // 请求所有地址
            showLoadingDialog();
            AddressManager.getInst().getProvince();
        });

        iivBankName.setOnClickListener(v -> {
            // Banks are requested by province name and city, so both must be picked first. The
            // response opens the bank picker.
            if (CheckParamsUtils.checkObjectIsNull(mProvince) ||
                    CheckParamsUtils.checkObjectIsNull(mCity)) {
                Toaster.showLong(this, "请先选择省份和城市");
            } else {
                showLoadingDialog();
                httpSignRequest.getBankList(mProvince.getName(), mCity.getCity());
            }
        });

        findViewById(R.id.left_rl).setOnClickListener(v -> finish());
        asyncPickerView = new AsyncPickerView<>(this);
        asyncPickerView.setTitle(getResources().getString(R.string.address_wheel_title_area));
        asyncPickerView.setCancelable(true);
        asyncPickerView.setOnAddressSelectListener(this);
        // Highlights step one at start, matching mCompletedStep's initial value of 1.
        initSteps(1);
    }

    @Override
    public void initData() {
        showLoadingDialog();
        // Its results come back to this activity through the onSuccess and onFail overrides below.
        httpSignRequest = new HttpSignRequest(this, this);
        // A blank object lets the form be used before the cache response arrives. That response
        // then replaces it.
        signContent = new SignContent();
        // 拿缓存
        httpSignRequest.getCache();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, pairing the registration made in initView.
        AddressManager.getInst().removeAddressListener(this);
        super.onDestroy();
    }

    private void displayView() {
        // Normalises the business type: only "708" selects parking, and anything else, including
        // empty, is rewritten to "703" with its name, so later steps always have one of these two
        // values.
        if (!TextUtils.isEmpty(signContent.getBusinessType()) &&
                "708".equalsIgnoreCase(signContent.getBusinessType())) {
            rlParking.setSelected(true);
            rlProperty.setSelected(false);
            oivParking.setVisibility(View.VISIBLE);

            signContent.setBusinessType("708");
            signContent.setBusinessTypeName("停车费");
        } else {
            rlParking.setSelected(false);
            rlProperty.setSelected(true);
            oivParking.setVisibility(View.GONE);

            signContent.setBusinessType("703");
            signContent.setBusinessTypeName("物业管理费");
        }

        iivTitle.setText(signContent.getUserName());
        oivAuthType.setText(signContent.getIdcardTypeName());
        iivAuthCode.setText(signContent.getIdcardNum());
        iivPhone.setText(signContent.getPhone());
        iivEmail.setText(signContent.getMail());

        iivBankName.setText(signContent.getBank());
        iivBankDesc.setText(signContent.getBankBranchAddress());

        iivBankAccount.setText(signContent.getBankNum());
        oivAccountType.setText(signContent.getBankAccountTypeName());

        // The area text is set only when both parts are cached. Otherwise the field keeps whatever
        // it already showed.
        if (!TextUtils.isEmpty(signContent.getProvince()) &&
                !TextUtils.isEmpty(signContent.getCity())) {
            oivArea.setText(signContent.getProvince() + " " + signContent.getCity());
        }

        iivAddress.setText(signContent.getCity());

        iivRelation.setText(signContent.getRelationshipName());
        iivAddress.setText(signContent.getContactAddress());
    }


    /**
     * 显示车位选择
     */
    private void showParkingPicker() {
        // Reached both from a tap and from the garage response, so an empty server list ends here
        // with a prompt to bind a parking space first.
        if (CheckParamsUtils.checkListIsZero(mGarageList)) {
            Toaster.showLong(this, "由于没有找到房产对应的车位，请先绑定");
            return;
        }
        // A fresh picker is built on each call from the current list. The codes are added in list
        // order, so the options1 index maps straight back to mGarageList.
        garagePicker = new OptionsPickerView<>(this);
        garagePicker.setCancelable(true);
        garagePicker.setOnoptionsSelectListener((options1, option2, options3) -> {
            SignGarage signGarage = mGarageList.get(options1);
            oivParking.setText(signGarage.getGarageCode());

            // Both the id and the code are stored, and onCLickNext sends them only while parking
            // is selected.
            signContent.setGarageId(signGarage.getGarageId());
            signContent.setGarageCode(signGarage.getGarageCode());
        });
        ArrayList<String> codes = new ArrayList<>(10);
        for (SignGarage signGarage : mGarageList) {
            codes.add(signGarage.getGarageCode());
        }
        garagePicker.setPicker(codes);
        garagePicker.setCyclic(false);
        garagePicker.show();
    }


    /**
     * 显示与业主关系选择
     */
    private void showRelationPicker() {
        // Also reached from onSuccess after the enum load, so an enum response with no relations
        // silently opens nothing.
        if (CheckParamsUtils.checkObjectIsNull(mSignOption) ||
                CheckParamsUtils.checkListIsZero(mSignOption.getRelationList())) {
            return;
        }
        relationPicker = new OptionsPickerView<>(this);
        relationPicker.setCancelable(true);
        relationPicker.setOnoptionsSelectListener((options1, option2, options3) -> {
            SignOption.Relation relation = mSignOption.getRelationList().get(options1);
            iivRelation.setText(relation.getText());
            // The id goes to the request and the text is kept for redisplay. checkProfile only
            // checks that the field is non-empty.
            signContent.setRelationship(relation.getId());
            signContent.setRelationshipName(relation.getText());
        });
        ArrayList<String> texts = new ArrayList<>(10);
        for (SignOption.Relation relation : mSignOption.getRelationList()) {
            texts.add(relation.getText());
        }
        relationPicker.setPicker(texts);
        relationPicker.setCyclic(false);
        relationPicker.show();
    }


    /**
     * 银行
     */
    private void showBanksPicker() {
        // Reached from the bank-list response. An empty list opens nothing and gives no message.
        if (CheckParamsUtils.checkListIsZero(mBankList)) {
            return;
        }

        banksPicker = new OptionsPickerView<>(this);
        banksPicker.setCancelable(true);
        banksPicker.setOnoptionsSelectListener((options1, option2, options3) -> {
            // Index-to-item mapping holds because the names are added in mBankList order. Only
            // this picker sets the bank id used by the sign request.
            SignBank signBank = mBankList.get(options1);
            iivBankName.setText(signBank.getBank());

            signContent.setBank(signBank.getBank());
            signContent.setBankId(signBank.getBankCodeId());
        });
        ArrayList<String> banks = new ArrayList<>(10);
        for (SignBank signBank : mBankList) {
            banks.add(signBank.getBank());
        }
        banksPicker.setPicker(banks);
        banksPicker.setCyclic(false);
        banksPicker.show();
    }


    /**
     * 证件类型
     */
    private void showAuthTypePicker() {
        // Guarded like the relation picker. The picker instance is kept in the relationPicker
        // field.
        if (CheckParamsUtils.checkObjectIsNull(mSignOption) ||
                CheckParamsUtils.checkListIsZero(mSignOption.getIdcardList())) {
            return;
        }
        relationPicker = new OptionsPickerView<>(this);
        relationPicker.setCancelable(true);
        relationPicker.setOnoptionsSelectListener((options1, option2, options3) -> {
            SignOption.IdCard idCard = mSignOption.getIdcardList().get(options1);
            oivAuthType.setText(idCard.getIdcardTypeText());
            // Stores the type code for the request. checkProfile later rewrites the name from the
            // field text but leaves this code as set here.
            signContent.setIdcardType(idCard.getIdcardType());
            signContent.setIdcardTypeName(idCard.getIdcardTypeText());
        });
        ArrayList<String> texts = new ArrayList<>(10);
        for (SignOption.IdCard idCard : mSignOption.getIdcardList()) {
            texts.add(idCard.getIdcardTypeText());
        }
        relationPicker.setPicker(texts);
        relationPicker.setCyclic(false);
        relationPicker.show();
    }


    /**
     * 账户类型
     */
    private void showAccountTypePicker() {
        // Returns without a message when the enum has no account types.
        if (CheckParamsUtils.checkObjectIsNull(mSignOption) ||
                CheckParamsUtils.checkListIsZero(mSignOption.getAccountTypeList())) {
            return;
        }
        accountTypePicker = new OptionsPickerView<>(this);
        accountTypePicker.setCancelable(true);
        accountTypePicker.setOnoptionsSelectListener((options1, option2, options3) -> {
            SignOption.AccountType accountType = mSignOption.getAccountTypeList().get(options1);
            oivAccountType.setText(accountType.getAccountTypeText());
            // The account type code is set only here. checkBankInfo copies just the visible name.
            signContent.setBankAccountType(accountType.getAccountType());
            signContent.setBankAccountTypeName(accountType.getAccountTypeText());
        });
        ArrayList<String> texts = new ArrayList<>(10);
        for (SignOption.AccountType accountType : mSignOption.getAccountTypeList()) {
            texts.add(accountType.getAccountTypeText());
        }
        accountTypePicker.setPicker(texts);
        accountTypePicker.setCyclic(false);
        accountTypePicker.show();
    }


    @Override
    public void onOptionsSelect(int whichWheel, Object optModel1) {
        // Fired while the user scrolls the picker. Every model is treated as an AddressPicker, and
        // moving the province or city wheel fetches the next level by its id. The area wheel needs
        // nothing further.
        AddressPicker addressPicker = ((AddressPicker) optModel1);
        switch (whichWheel) {
            case IDX_PROVINCE:
                // 请求市
                AddressManager.getInst().getCity(addressPicker.getId());
                break;
            case IDX_CITY:
                // 请求区域
                AddressManager.getInst().getArea(addressPicker.getId());
                break;
        }
    }


    /**
     * 选取的地址
     *
     * @param optModel1 省
     * @param optModel2 市
     * @param optModel3 区/县
     */
    @Override
    public void onSelectComplete(Object optModel1, Object optModel2, Object optModel3) {
        // 设置选中的地址并返回
        AddressInfo.Province province = optModel1 != null ?
                (AddressInfo.Province) optModel1 : null;
        // Each model is cast only when non-null, so a missing level stays null instead of failing
        // the cast.
        AddressInfo.City city = optModel2 != null ?
                (AddressInfo.City) optModel2 : null;
        AddressInfo.Area area = optModel3 != null ?
                (AddressInfo.Area) optModel3 : null;
        if (province != null && city != null) {
            // Accepts a full selection only when the chain is consistent: the area's city key
            // equals the city's and the city's province key equals the province's. Otherwise the
            // previous selection is kept.
            if (area != null && area.getCityPkno().equals(city.getCityPkno())
                    && city.getProvincesPkno().equals(province.getProvincesPkno())) {
                // 获取到区域的情况下
                mProvince = province;
                mCity = city;
                mArea = area;
                // The displayed text joins picker text and names with spaces, for example
                // province, city and area as "A B C".
                String areaText = mProvince.getPickerViewText() + " "
                        + mCity.getName() + " " + mArea.getName();

                // Stores the same picker text that onProvinceResponse and onCityResponse compare
                // against to preselect the wheels.
                signContent.setProvince(mProvince.getPickerViewText());
                signContent.setCity(mCity.getPickerViewText());

                oivArea.setText(areaText);


            } else if (city.getProvincesPkno().equals(province.getProvincesPkno())
                    && (province.getProvincesName().contains("澳门")
                    || province.getProvincesName().contains("香港"))) {

                // 获取不到区域的情况下
                mProvince = province;
                // Accepted without an area only when province and city match and the province name
                // contains 澳门 or 香港. Any other selection with a missing area is ignored.
                mCity = city;
                mArea = null;
                String areaText = mProvince.getPickerViewText() + " "
                        + mCity.getName();

                signContent.setProvince(mProvince.getPickerViewText());
                signContent.setCity(mCity.getPickerViewText());

                oivArea.setText(areaText);

            }
        }
    }

    /**
     * 初始化省份
     */
    @Override
    public void onProvinceResponse(ArrayList<AddressInfo.Province> areas) {
        // Starts at index 0. A cached province name is matched by picker text, otherwise a
        // previous selection is matched by id, but only while the picker is hidden. For example, a
        // cached name found at position 3 gives resProvinceIdx 3 and the wheel opens there.
        if (areas != null && areas.size() != 0) {
            resProvinceIdx = 0;
            if (!TextUtils.isEmpty(signContent.getProvince())) {
                // 先查出省份的索引
                for (int i = 0; i < areas.size(); i++) {
                    // 省份名
                    String areaId = areas.get(i).getPickerViewText();
                    if (areaId.equals(signContent.getProvince())) {
                        resProvinceIdx = i;
                        break;
                    }
                }
            } else if (mProvince != null && !asyncPickerView.isShowing()) {
                for (int i = 0; i < areas.size(); i++) {
                    // 省份id
                    if (areas.get(i).getProvincesPkno().equals(mProvince.getProvincesPkno())) {
                        resProvinceIdx = i;
                        break;
                    }
                }
            }
            // The chosen default becomes mProvince right away, before any confirmation, and its id
            // drives the city request that continues the chain.
            mProvince = areas.get(resProvinceIdx);
            asyncPickerView.setOptions1(areas, resProvinceIdx);
            // 请求市
            AddressManager.getInst().getCity(mProvince.getProvincesPkno());
        } else {
            // A null or empty list ends the chain here: the picker is never shown and the loading
            // dialog is closed.
            Toaster.showInFailRequest(this, "获取求省份列表失败");
            dismissLoadingDialog();
        }

    }


    @Override
    public void onStreetResponse(String s, ArrayList<AddressInfo.Street> streets) {

    }

    /**
     * Mirrors the province step: index 0 by default, a cached city matched by picker text, or the
     * previous city matched by id while the picker is hidden.
     */
    @Override
    public void onCityResponse(String pkno, ArrayList<AddressInfo.City> cityList) {
        if (cityList != null && cityList.size() != 0) {
            // 获取默认选中的城市
            resCityIdx = 0;
            if (!TextUtils.isEmpty(signContent.getCity())) {
                // 先查出城市
                for (int i = 0; i < cityList.size(); i++) {
                    // 城市名
                    if (cityList.get(i).getPickerViewText().equals(signContent.getCity())) {
                        resCityIdx = i;
                        mCity = cityList.get(i);
                        break;
                    }
                }
            } else if (mCity != null && !asyncPickerView.isShowing()) {
                for (int i = 0; i < cityList.size(); i++) {
                    // 城市id
                    if (cityList.get(i).getCityPkno().equals(mCity.getCityPkno())) {
                        resCityIdx = i;
                        break;
                    }
                }
            }

            // mCity moves to the default only while the picker is hidden, so scrolling inside an
            // open picker does not overwrite the city already chosen.
            if (!asyncPickerView.isShowing()) {
                mCity = cityList.get(resCityIdx);
            }
            asyncPickerView.setOptions2(cityList, resCityIdx);
            // 请求区
            AddressManager.getInst().getArea(cityList.get(resCityIdx).getCityPkno());

        } else {
            // On an empty result the city wheel gets the empty list and the area wheel is cleared,
            // keeping the wheels consistent with the failed province.
            asyncPickerView.setOptions2(cityList, resCityIdx);
            asyncPickerView.setOptions3(null, 0);
            Toaster.showInFailRequest(this, "获取求城市列表失败");
            dismissLoadingDialog();
        }
    }

    @Override
    public void onAreaResponse(String pkno, ArrayList<AddressInfo.Area> streets) {

        // The previous area is restored by id only when the picker is hidden. Otherwise, such as
        // when the city wheel moves inside an open picker, the area wheel resets to 0.
        if (streets != null && streets.size() != 0) {
            // 获取默认选中的区域
            if (mArea != null && !asyncPickerView.isShowing()) {
                for (int i = 0; i < streets.size(); i++) {
                    // 区域id
                    if (streets.get(i).getAreaPkno().equals(mArea.getAreaPkno())) {
                        resAreaIdx = i;
                        mArea = streets.get(i);
                        break;
                    }
                }
            } else {
                resAreaIdx = 0;
            }

            // The last link of the chain closes the loading dialog opened by the area tap and
            // shows the picker only if it is not already open, so responses caused by scrolling
            // just refresh the wheel.
            dismissLoadingDialog();
            asyncPickerView.setOptions3(streets, resAreaIdx);
            if (!asyncPickerView.isShowing()) {
                asyncPickerView.show();
            }
        } else {
            // On failure the area wheel is filled with the empty result at position 0 and the
            // loading dialog closes.
            asyncPickerView.setOptions3(streets, 0);
            Toaster.showInFailRequest(this, "获取求区域列表失败");
            dismissLoadingDialog();

        }

    }

    /**
     * 代扣协议是否勾选
     */
    private boolean isAgreeCheck() {
        // A missing tag counts as unchecked, so the result is true only when the tag is Boolean
        // true.
        Object obj = ivCheck.getTag();
        return (!CheckParamsUtils.checkObjectIsNull(obj) && (boolean) obj);
    }


    public void onClickCheck() {
        Object obj = ivCheck.getTag();
        // Toggles the state: a null tag or false becomes checked, and true becomes unchecked.
        boolean status = CheckParamsUtils.checkObjectIsNull(obj)
                || !(boolean) obj;
        setAgreeCheck(status);
    }


    /**
     * The tag and the image are always set together, so isAgreeCheck and the icon stay in step.
     */
    private void setAgreeCheck(boolean status) {
        if (status) {
            ivCheck.setTag(true);
            ivCheck.setImageResource(R.mipmap.ic_agreement_h);
        } else {
            ivCheck.setTag(false);
            ivCheck.setImageResource(R.mipmap.ic_agreement_n);
        }
    }

    private void onClickProperty() {
        // Tapping the active option does nothing. Switching hides the parking field and writes
        // type 703, keeping any garage chosen earlier, which onCLickNext then ignores.
        if (rlProperty.isSelected()) {
            return;
        }

        rlParking.setSelected(false);
        rlProperty.setSelected(true);
        oivParking.setVisibility(View.GONE);
        signContent.setBusinessType("703");
        signContent.setBusinessTypeName("物业管理费");

    }

    private void onClickParking() {
        // Switching to parking shows the garage field and writes type 708. checkProfile then
        // requires a garage code.
        if (rlParking.isSelected()) {
            return;
        }

        rlParking.setSelected(true);
        rlProperty.setSelected(false);
        oivParking.setVisibility(View.VISIBLE);
        signContent.setBusinessType("708");
        signContent.setBusinessTypeName("停车费");

    }

    private void onClickStartExpire() {
        pvStartTime.show();
    }

    private void onClickStopExpire() {
        // Rebuilt on every tap with the range from now to December 2099. Its selection only sets
        // the field text, which checkBankInfo copies as the contract end date and onCLickNext
        // passes straight to the sign request.
        pvStopTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        final Calendar now = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();
        pvStopTime.setTitle("托收结束时间");
        end.set(Calendar.YEAR, 2099);
        end.set(Calendar.MONTH, 11);
        pvStopTime.setRangDate(now, end);
        pvStopTime.setTime(now.getTime());
        pvStopTime.setCyclic(false);
        pvStopTime.setCancelable(true);
        pvStopTime.setOnTimeSelectListener(date -> {
            oivStopExpire.setText(mSimpleDateFormat.format(date));
        });
        pvStopTime.show();
    }


    private void onCLickPrev() {
        // Goes back to the profile page and caches the current content without validating the bank
        // fields, so partly entered bank data is kept.
        mCompletedStep = 1;
        btnNext.setText("下一步");
        btnPrev.setVisibility(View.GONE);
        initSteps(1);
        llProfileInfo.setVisibility(View.VISIBLE);
        llBankInfo.setVisibility(View.GONE);
        rlAgreement.setVisibility(View.GONE);

        // 缓存数据
        httpSignRequest.saveCache(signContent);
    }


    private void onCLickNext() {
        // Validates the current page first. Each check method shows its own message and copies
        // valid fields into signContent.
        if (mCompletedStep == 1 && !checkProfile()) {
            return;
        } else if (mCompletedStep == 2 && !checkBankInfo()) {
            return;
        }

        // On step 1 the content is cached and the page advances at once, without waiting for the
        // cache result. On step 2 the collected fields are submitted.
        if (mCompletedStep == 1) {
            showLoadingDialog();
            // 存缓存
            httpSignRequest.saveCache(signContent);
        } else {
            showLoadingDialog();
            // 提交签约
            httpSignRequest.sign(signContent.getBank(),
                    signContent.getBankNum(),
                    signContent.getBankAccountType(),
                    signContent.getBankBranchAddress(),
                    signContent.getBankId(),
                    signContent.getBusinessType(),
                    signContent.getCity(),
                    signContent.getContactAddress(),
                    oivStopExpire.getText(),
                    signContent.getIdcardNum(),
                    signContent.getIdcardType(),
                    signContent.getMail(),
                    signContent.getPhone(),
                    signContent.getProvince(),
                    signContent.getRelationship(),
                    signContent.getUserName(),
                    rlParking.isSelected() ? signContent.getGarageId() : "",
                    rlParking.isSelected() ? signContent.getGarageCode() : "");
        }

        // From step 1 this highlights step two and sets 2. From step 2 it passes 3, which
        // initSteps does not handle, and the value is clamped back to 2, so the bank page stays
        // while the submit response is pending.
        initSteps(++mCompletedStep);
        if (mCompletedStep > 2) {
            mCompletedStep = 2;
        }

        // Any step other than 1 shows the bank page with the back button, the agreement row and
        // the submit label.
        if (mCompletedStep != 1) {
            llProfileInfo.setVisibility(View.GONE);
            btnPrev.setVisibility(View.VISIBLE);
            llBankInfo.setVisibility(View.VISIBLE);
            rlAgreement.setVisibility(View.VISIBLE);
            btnNext.setText("提交托收信息");
        }
    }


    /**
     * 显示验证对话框
     */
    private void displayVerifyDialog(SignMode model) {

        // Mode "AM00" (case-insensitive) asks for an SMS code. Otherwise a valid authorize URL
        // offers a web flow, and if there is neither the user only gets a toast and stays on the
        // form.
        if (!TextUtils.isEmpty(model.getAuthoriztionMode()) &&
                model.getAuthoriztionMode().equalsIgnoreCase("AM00")) {
            // 输入验证码
            new VerifySmsDialog(this, (v, args) -> {
                // Any button other than cancel submits the code. An empty code only shows a toast,
                // and cancel closes the whole activity.
                if (v.getId() != R.id.btn_cancel) {
                    // 提交验证码
                    String code = (String) args[0];
                    if (!TextUtils.isEmpty(code)) {
                        showLoadingDialog();
                        // 发送验证码
                        httpSignRequest.verifySmsCode(model.getId(),
                                model.getAuthoriztionMode(), code);
                    } else {
                        Toaster.showLong(this, "请输入验证码");
                    }

                } else {
                    // 取消
                    finish();
                }
            }).show();
        } else if (VerifyUtil.isUrl(model.getAuthorizeUrl())) {
            // 输入跳转的验证地址
            new VerifyUrlDialog(this,
                    model.getAuthorizeUrl(),
                    (v, args) -> {
                        if (v.getId() != R.id.btn_cancel) {
                            // 提交验证地址
                            String authUrl = (String) args[0];
                            if (!TextUtils.isEmpty(authUrl)) {
                                // 跳转webview
                                Intent intent = new Intent(this, ServiceActivity.class);
                                intent.putExtra("target", authUrl);
                                intent.putExtra("title", "签约流程");
                                startActivity(intent);
                                finish();
                            } else {
                                Toaster.showLong(this, "请输入有效验证地址");
                            }

                        } else {
                            // 取消
                            finish();
                        }
                    }).show();

        } else {
            // 不返回验证方式又不返回跳转的地址、无法完成验证 直接返回
            Toaster.showLong(this, "服务器返回无效验证方法，请联系管理员");
        }
    }


    private boolean checkProfile() {
        // Checks run in order and stop at the first failure with a prompt. Fields that pass are
        // copied into signContent as they go, so a failure partway leaves the earlier fields
        // updated.
        if (rlParking.isSelected() && TextUtils.isEmpty(oivParking.getText())) {
            Toaster.showLong(this, "请输入车位编号");
            return false;
        } else if (TextUtils.isEmpty(iivTitle.getText())) {
            Toaster.showLong(this, "请输入托收人姓名");
            return false;
        } else {
            signContent.setUserName(iivTitle.getText());
        }

        // The relation is only checked for presence because its picker already stored the id and
        // name.
        if (TextUtils.isEmpty(iivRelation.getText())) {
            Toaster.showLong(this, "请选择与业主关系");
            return false;
        }

        if (TextUtils.isEmpty(oivAuthType.getText())) {
            Toaster.showLong(this, "请选择证件类型");
            return false;
        } else {
            signContent.setIdcardTypeName(oivAuthType.getText());
        }

        if (TextUtils.isEmpty(iivAuthCode.getText())) {
            Toaster.showLong(this, "请输入证件号码");
            return false;
        } else {
            signContent.setIdcardNum(iivAuthCode.getText());
        }

        if (TextUtils.isEmpty(iivPhone.getText())) {
            Toaster.showLong(this, "请输入手机号码");
            return false;
        } else {
            signContent.setPhone(iivPhone.getText());
        }

        // Email and contact address are optional and copied even when empty.
        signContent.setMail(iivEmail.getText());
        signContent.setContactAddress(iivAddress.getText());
        return true;
    }


    private boolean checkBankInfo() {
        // The area field only has to be non-empty. Province and city were already stored by
        // onSelectComplete or came from the cache.
        if (TextUtils.isEmpty(oivArea.getText())) {
            Toaster.showLong(this, "请选择省份城市");
            return false;
        }


        if (TextUtils.isEmpty(iivBankName.getText())) {
            Toaster.showLong(this, "请选择托收银行");
            return false;
        } else {
            signContent.setBank(iivBankName.getText());
        }

        // The branch address is optional and copied as is.
        signContent.setBankBranchAddress(iivBankDesc.getText());

        if (TextUtils.isEmpty(iivBankAccount.getText())) {
            Toaster.showLong(this, "请输入托收银行账号");
            return false;
        } else {
            signContent.setBankNum(iivBankAccount.getText());
        }


        if (TextUtils.isEmpty(oivAccountType.getText())) {
            Toaster.showLong(this, "请选择银行账号类型");
            return false;
        } else {
            // Only the visible name is copied. The account type code comes from the picker or the
            // cache.
            signContent.setBankAccountTypeName(oivAccountType.getText());
        }


        if (TextUtils.isEmpty(oivStopExpire.getText())) {
            Toaster.showLong(this, "请选择托收有效期");
            return false;
        } else {
            signContent.setContractEndDate(oivStopExpire.getText());
        }

        // The agreement is checked last, so field prompts appear before this one.
        if (!isAgreeCheck()) {
            Toaster.showShort(this, "请勾选托收签约协议");
            return false;
        }

        return true;
    }


    private void initSteps(int index) {
        // Handles indexes 1 and 2 only, each highlighting its own step in blue and greying the
        // other two. Any other index leaves the indicators as they are, and step three is never
        // highlighted here.
        if (index == 1) {
            tvStepOne.setBackgroundResource(R.drawable.shape_blue_circle);
            tvOneDesc.setTextColor(ContextCompat.getColor(this, R.color.title_blue));
            tvStepTwo.setBackgroundResource(R.drawable.shape_gray_circle);
            tvTwoDesc.setTextColor(ContextCompat.getColor(this, R.color.des_color));
            tvStepThree.setBackgroundResource(R.drawable.shape_gray_circle);
            tvThreeDesc.setTextColor(ContextCompat.getColor(this, R.color.des_color));
        } else if (index == 2) {
            tvStepTwo.setBackgroundResource(R.drawable.shape_blue_circle);
            tvTwoDesc.setTextColor(ContextCompat.getColor(this, R.color.title_blue));
            tvStepOne.setBackgroundResource(R.drawable.shape_gray_circle);
            tvOneDesc.setTextColor(ContextCompat.getColor(this, R.color.des_color));
            tvStepThree.setBackgroundResource(R.drawable.shape_gray_circle);
            tvThreeDesc.setTextColor(ContextCompat.getColor(this, R.color.des_color));
        }

    }

    /**
     * 创建协议
     */
    private CharSequence initAgreement() {
        // The first span covers the 7-character lead-in, indices 0 to 7. The second covers "《"
        // through the end of the 15-character string. The clickable span runs from startIndex to
        // startIndex + 8, that is 7 to 15, which is exactly the bracketed 8-character title.
        final String content = "我已阅读并同意" + "《托收签约协议》";
        SpannableString spanStr = new SpannableString(content);
        ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(this
                , R.color.black_333333));
        ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(this
                , R.color.light_blue));
        int startIndex = content.indexOf("《");
        spanStr.setSpan(span1, 0, startIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(span2, startIndex, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan span3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens ServiceActivity with the agreement page address as its "target" extra.
                Intent intent = new Intent();
                intent.setClass(mContext, ServiceActivity.class);
                // 协议页面url
                String url = "https://app.example/front/help/gotoHelpsDetailPage.do?helpPkno=8044e84c-bb24-472e-a7bc-a77f80f44ed2";
                intent.putExtra("target", url);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the link light blue with no underline, and a transparent highlight stops
                // the TextView painting a pressed background.
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(getApplicationContext(),R.color.light_blue));
                ds.clearShadowLayer();
                tvNote.setHighlightColor(ContextCompat.getColor(
                        getApplication(), android.R.color.transparent));
            }
        };
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
        tvNote.setMovementMethod(LinkMovementMethod.getInstance());
        spanStr.setSpan(span3, startIndex, startIndex + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
    public void onFail(int event, Object data) {
        dismissLoadingDialog();
        try {
            Toaster.showLong(this, (String) data);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showLong(this, "执行失败");
        }
    }

    @Override
    public void onSuccess(int event, Object data) {
        dismissLoadingDialog();
        // Event 9057 is handled as the sign result. Status 1 opens the verification dialog on the
        // UI thread, and any other status is treated as accepted, so the form toasts and closes.
        if (event == 9057) {
            // 提交签约
            SignMode model = (SignMode) data;
            if (model.getStatus() == 1) {
                runOnUiThread(() -> displayVerifyDialog(model));
                return;
            }
            Toaster.showLong(this, "托收申请已提交，处理中");
            finish();
        } else if (event == BlkConstant.TYPE_REQ_SIGN_ENUM) {
            // 查询枚举
            mSignOption = (SignOption) data;
            // Opens the picker the user tapped before the load. Value 1 (garage) never reaches
            // this branch, so an enum response after a garage tap opens nothing.
            if (mCurrentOption == 2) {
                showRelationPicker();
            } else if (mCurrentOption == 3) {
                showAuthTypePicker();
            } else if (mCurrentOption == 4) {
                showAccountTypePicker();
            }
        } else if (event == BlkConstant.TYPE_REQ_GARAGE_LIST) {
            // 查询车位列表
            mGarageList = (List<SignGarage>) data;
            showParkingPicker();
        } else if (event == BlkConstant.TYPE_GET_SIGN_BANKS) {
            // 获取银行列表
            mBankList = (List<SignBank>) data;
            showBanksPicker();
        } else if (event == BlkConstant.TYPE_REQ_SIGN_REQ_CACHE) {
            // 获取缓存
            signContent = (SignContent) data;
            displayView();

        } else if (event == BlkConstant.TYPE_REQ_SIGN_VERIFY_SMS) {
            // 验证验证码
            Toaster.showLong(this, "执行成功");
            finish();
        }
    }




}
