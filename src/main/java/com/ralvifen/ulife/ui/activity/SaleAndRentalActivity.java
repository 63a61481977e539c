/*
 * Lets the user post a sale or rental notice and reach the rental service. initView wires the
 * clicks and asks the server for a rental phone number. Posting sends the text box content, the
 * call button opens the dialer with that number, and the online button opens the rental chat
 * screen. Replies return through onSuccess and onFail keyed by type, which restore the submit
 * button, close the loading dialog and report the outcome.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import chat.RentalCustomerChatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestHouseRent;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;

public class SaleAndRentalActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout mBack;
    Button btn_save_rental;
    EditText ed_content;
    LinearLayout btn_call;
    LinearLayout on_line;
    HttpRequestHouseRent mHttpRequestHouseRent;
    private LoadingDialog mLoadingDialog;
    /**
     * Starts empty and is filled only when the phone request succeeds; until then the call button
     * does nothing.
     */
    private String salePhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_rental);
        // Must come before initView, which sets listeners on the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        mHttpRequestHouseRent = new HttpRequestHouseRent(this, this);
        mLoadingDialog = new LoadingDialog(mContext, "正在提交...", false);
        mBack.setOnClickListener(this);
        btn_save_rental.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        on_line.setOnClickListener(this);
        // Fetched at start-up; the reply fills salePhone in onSuccess.
        mHttpRequestHouseRent.getRentalPhone();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == btn_save_rental) {
            // Disabled to block repeat submits while a post is out; the empty-text path, success
            // and failure each enable it again.
            btn_save_rental.setEnabled(false);
            // Only an exactly empty string is rejected; text of just spaces is still sent.
            if ("".equals(ed_content.getText().toString())) {
                Toaster.showLong(this, "租售信息输入不能为空！");
                btn_save_rental.setEnabled(true);
                return;
            }
            mLoadingDialog.showDialog();
            mHttpRequestHouseRent.saleAndRentalStart(ed_content.getText().toString());
        } else if (v == btn_call) {
            // Dials only once a non-empty number has arrived.
            if (!"".equals(salePhone) && salePhone != null) {
                Logger.e("salePhone");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + Uri.parse(salePhone));
                intent.setData(data);
                startActivity(intent);
            }
        } else if (v == on_line) {
            startActivity(new Intent(mContext, RentalCustomerChatActivity.class));
        }
    }

    @Override
    public void onSuccess(int type, Object data) {
        if (type == BlkConstant.TYPE_OF_HOUSE_RENT_INFO) {
            mLoadingDialog.closeDialog();
            btn_save_rental.setEnabled(true);
            // The text is cleared only on success, so a failed post keeps it for another try.
            ed_content.getText().clear();
            Toaster.showLong(this, "信息发布成功");
        } else if (type == BlkConstant.TYPE_OF_GET_RENTAL_PHONE) {
            // The reply is read as JSON and its "phone" field becomes salePhone; a reply without
            // that field leaves it null, which the call button treats as no number.
            if (data != null) {
                JSONObject object = JSON.parseObject(data.toString());
                salePhone = object.getString("phone");
                Logger.e("TYPE_OF_GET_RENTAL_PHONE:" + data.toString());
            }

        }
    }

    @Override
    public void onFail(int type, Object data) {
        super.onFail(type, data);
        // Only a failed post gets handling here beyond the base class; a failed phone request
        // leaves salePhone empty.
        if (type == BlkConstant.TYPE_OF_HOUSE_RENT_INFO) {
            mLoadingDialog.closeDialog();
            btn_save_rental.setEnabled(true);
            Toaster.showLong(this, "信息发布失败");
        }

    }


}
