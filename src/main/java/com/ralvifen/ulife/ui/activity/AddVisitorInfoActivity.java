/*
 * Collects a visitor's name, phone, sex and address and passes them on to ShareLockKeyActivity.
 * The address starts from the house bound in BindCommunityManager. An area picked in
 * HouseListActivity can replace it; that choice comes back through onActivityResult, which also
 * updates the community pkno and the bound area. The radio group stores the checked button's tag
 * as the sex, and the create button copies every form value into one VisitorInfo before opening
 * the next screen.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.VisitorInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;

public class AddVisitorInfoActivity extends BaseActivity implements View.OnClickListener {


    RelativeLayout mBack;

    Button btn_create;//确定
    TextView share_address;
    EditText visitor_name;
    EditText ed_phone;
    RadioGroup id_radioGroup;

    private LoadingDialog mLoadingDialog;
    /**
     * Keeps its initial value until a radio button is checked, and a cleared group leaves the last
     * value in place.
     */
    private String sex = "男";
    /**
     * The same instance is filled and sent on every create click, so each click overwrites the
     * values from the one before.
     */
    private VisitorInfo mVisitorInfo = new VisitorInfo();
    private String mCommunityPkno;//小区pkno

    private BindCurrentArea mBindCurrentArea;

    LinearLayout rl_area;//所在小区


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visitor_info);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        mLoadingDialog = new LoadingDialog(this, "正在加载", false);

        mBack.setOnClickListener(this);
        btn_create.setOnClickListener(this);
        rl_area.setOnClickListener(this);

        // Without a bound house text the address field stays empty, and mBindCurrentArea and
        // mCommunityPkno stay null until an area is picked.
        if (!CheckParamsUtils.checkStringIsNull(BindCommunityManager.getInstance().getHouseText())) {
            share_address.setText(BindCommunityManager.getInstance().getHouseText());
            mBindCurrentArea = BindCommunityManager.getInstance().getBindCurrentArea();
            mCommunityPkno = mBindCurrentArea.getCommunityPkno();
        }
        // initData also runs from onCreate, but setting the check listener a second time replaces
        // the first, so only one listener remains.
        initData();
    }

    @Override
    public void initData() {
        id_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1) {// 如果 checkedId == -1，表示什么都没选中
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    // Each radio button needs a tag in the layout, because the tag's text form
                    // becomes the sex value.
                    sex = radioButton.getTag().toString();
                }
            }
        });
    }

    @Override
    public void onSuccess(int type, Object result) {
        Logger.e(getClass().getName() + "--type---" + type + "---" + result.toString());
    }

    @Override
    public void onFail(int type, Object error) {
        mLoadingDialog.closeDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_area:
                Intent intent = new Intent(AddVisitorInfoActivity.this, HouseListActivity.class);
                startActivityForResult(intent, 1001);
                break;

            case R.id.left_rl:
                finish();
                break;

            case R.id.btn_create:
                // 跳转二维码
                Intent intent1 = new Intent(mContext, ShareLockKeyActivity.class);
                // Nothing is sent unless the audit check returns true. The text fields are copied
                // as they are, so empty input is sent as empty strings.
                if (BindCommunityManager.getInstance().checkAuditStatus(AddVisitorInfoActivity.this)) {
                    mVisitorInfo.setVisitorName(visitor_name.getText().toString());
                    mVisitorInfo.setVisitorPhone(ed_phone.getText().toString());
                    mVisitorInfo.setAddress(share_address.getText().toString());
                    mVisitorInfo.setVisitorSex(sex);
                    intent1.putExtra("mVisitorInfo", mVisitorInfo);
                    // mCommunityPkno and mBindCurrentArea can be null here when no house was bound
                    // and none was picked.
                    intent1.putExtra("mCommunityPkno", mCommunityPkno);
                    intent1.putExtra("mBindCurrentArea", mBindCurrentArea);
                    startActivity(intent1);
                    this.overridePendingTransition(R.anim.head_in, R.anim.head_out);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1002 result for the 1001 request is used, and any other result keeps the current
        // address.
        if (requestCode == 1001 && resultCode == 1002) {
            if (data != null) {
                mBindCurrentArea = (BindCurrentArea) data.getSerializableExtra("mBindCurrentArea");
                if (mBindCurrentArea != null) {
                    // The four parts are joined with no separator, so community A, part B,
                    // building 3 and house 101 show as AB3101.
                    share_address.setText(mBindCurrentArea.getCommunityName() + mBindCurrentArea.getPartsName() + mBindCurrentArea.getBuildingName() + mBindCurrentArea.getHouseNo());
                    mCommunityPkno = mBindCurrentArea.getCommunityPkno();
                }
            }
        }
    }

    // 释放输入法
    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
