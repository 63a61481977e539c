/*
 * Collects a prepayment amount for the bound house and hands it to QuickPayActivity as a "Prepay"
 * payment. The suggested amount and the house come in as extras and are rendered before any click.
 * Submit validates the typed amount first. When the payment screen returns RESULT_OK under request
 * 2011, this screen passes RESULT_OK to its own caller and closes.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MyEditText;
import com.ralvifen.ulife.view.OptionItemView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 预缴费用缴费详情
 */

public class PrepayFeeActivity extends BaseActivity {

    OptionItemView oivHouse;
    OptionItemView oivCount;
    MyEditText etPrepay;

    private BindCurrentArea mBindCurrentArea;

    /**
     * Amount text from "data_params", shown in red in the amount row. It is display only; the paid
     * amount comes from the edit field.
     */
    private String mPrepayCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepay_fee);
        
        oivHouse = findViewById(R.id.oiv_house);
        oivCount = findViewById(R.id.oiv_count);
        etPrepay = findViewById(R.id.et_prepay);
        
        findViewById(R.id.btn_submit).setOnClickListener(v -> onClickSubmit());
        findViewById(R.id.tv_question).setOnClickListener(v -> onClickQuestion());
        findViewById(R.id.btn_right).setOnClickListener(v -> onClickHistory());
        findViewById(R.id.btn_left).setOnClickListener(v -> onClickExit());
        
        // Both extras must be read before initView, which dereferences mBindCurrentArea and so
        // needs the "__current_bind_area__" extra.
        mPrepayCount = getIntent().getStringExtra("data_params");
        mBindCurrentArea = (BindCurrentArea) getIntent().getSerializableExtra("__current_bind_area__");
        initView();
        initData();
    }

    @Override
    public void initView() {
        // The HTML colours only the amount; a null extra renders as the text "null".
        Spanned spanned = Html.fromHtml("<font color='#D94738'>" + mPrepayCount + "</font>元");
        oivCount.setContent(spanned);
        // The house label joins the community, part, building and house number with no separator.
        oivHouse.setContent(mBindCurrentArea.getCommunityName() + mBindCurrentArea.getPartsName() + mBindCurrentArea.getBuildingName() + mBindCurrentArea.getHouseNo());
    }

    public void onClickExit() {
        finish();
    }

    public void onClickHistory() {
        // Reports the click event before opening the history screen for the same house.
        BehaviorDataReport.reportEvent(BehaviorDataReport.PREPAY_HISTORY_CLICK);

        Intent intent = new Intent(this, PrepayHistoryActivity.class);
        intent.putExtra("mBindCurrentArea", mBindCurrentArea);
        startActivity(intent);
    }

    public void onClickQuestion() {
        Intent intent = new Intent(this, ServiceActivity.class);
        // The help page address has the app's web parameters from XUtil appended.
        String url = "https://help.example/front/help/gotoHelpsDetailPage.do?helpPkno=3942dda8-d0df-4071-b86a-4600f63da91b" + XUtil.getAppendWebUrlParams(this);
        intent.putExtra("target", url);
        startActivity(intent);
    }

    public void onClickSubmit() {
        String money = etPrepay.getText().toString();
        
        // Only whole positive amounts pass: "100" continues, while "0", "-5" or "12.5" get the
        // invalid-amount toast. A digit string too large for an int, such as "3000000000", is
        // rejected either by the check or by parseInt throwing, which the catch turns into the
        // same toast.
        if (TextUtils.isEmpty(money)) {
            Toaster.showLong(this, "请输入预缴金额");
            return;
        }
        try {
            if (!VerifyUtil.isInteger(money) || Integer.parseInt(money) <= 0) {
                Toaster.showLong(this, "请输入合法金额");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showLong(this, "请输入合法金额");
            return;
        }
        Intent intent = new Intent(this, QuickPayActivity.class);
        Map<String, String> map = new HashMap<>();
        // The amount is re-read from the field and sent as "totalMoney" inside a HashMap, which is
        // Serializable.
        map.put("totalMoney", etPrepay.getText().toString());
        intent.putExtra("payBy", "Prepay");
        intent.putExtra("payParam", (Serializable) map);
        intent.putExtra("mBindCurrentArea", mBindCurrentArea);
        startActivityForResult(intent, 2011);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment closes this screen; other results leave it open for another
        // try.
        if (requestCode == 2011 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
