/*
 * Loads one visitor invitation and shows its details, with a button that shares the invitation
 * through LunchMiniApp. onCreate reads the invite id and a flag from the intent and binds the
 * views. initData then shows a loading dialog and asks HttpVisitorInvite for the record. The
 * activity is passed as the request's listener, so the reply comes back through onSuccess or
 * onFail. onSuccess stores the reply in history and only then calls refreshView, which reads every
 * field from it, so history must be set before the view is refreshed.
 */
package com.ralvifen.ulife.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpVisitorInvite;
import com.ralvifen.ulife.model.User;
import com.ralvifen.ulife.model.VisitorHistory;
import com.ralvifen.ulife.utils.LunchMiniApp;
import com.ralvifen.ulife.utils.UserInfo;

/**
 * 邀请访客详情
 */
public class VisitorDetailActivity extends BaseActivity implements View.OnClickListener {
    SimpleDraweeView sdvAvatar;
    TextView tvName;
    TextView tvPhone;
    TextView tvVisitor;
    TextView tvVisitPhone;
    TextView tvVisitCar;
    TextView tvHouseInfo;
    TextView tvExpireTime;
    TextView tvInviteTime;
    Button btnSubmit;
    RelativeLayout btnBack;

    /**
     * Filled only by onSuccess; it stays null until the detail request returns.
     */
    private VisitorHistory history;//详情
    /**
     * Read from the "orderId" extra, or -1 when that extra is absent; it is sent as a string to
     * the detail query and also put into the shared page path.
     */
    private Long inviteId;
    /**
     * When true, a success toast is shown once the detail has loaded.
     */
    private boolean isCreateSrc;
    private HttpVisitorInvite httpVisitorInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_detail);
        inviteId = getIntent().getLongExtra("orderId", -1);
        isCreateSrc = getIntent().getBooleanExtra("data_params", false);
        // Created before initData, which uses it; this activity receives its callbacks.
        httpVisitorInvite = new HttpVisitorInvite(this, this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        sdvAvatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvVisitor = (TextView) findViewById(R.id.tv_visitor);
        tvVisitPhone = (TextView) findViewById(R.id.tv_visit_phone);
        tvVisitCar = (TextView) findViewById(R.id.tv_visit_car);
        tvHouseInfo = (TextView) findViewById(R.id.tv_house_info);
        tvExpireTime = (TextView) findViewById(R.id.tv_expire_time);
        tvInviteTime = (TextView) findViewById(R.id.tv_invite_time);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnBack = (RelativeLayout) findViewById(R.id.left_rl);
        btnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        showLoadingDialog();
        httpVisitorInvite.queryDetail(String.valueOf(inviteId));
    }

    /**
     * 更新界面
     */
    private void refreshView() {
        // The avatar comes from the signed-in user, not from the invitation record.
        User user = UserInfo.getInstance().getUser();
        sdvAvatar.setImageURI(user.getHeadimageurl());
        tvName.setText(history.getOwnerName());
        tvPhone.setText(history.getOwnerPhone());
        tvVisitor.setText(history.getVisitorName());
        tvVisitPhone.setText(history.getVisitorPhone());
        // TextUtils.isEmpty treats null and "" alike, so a missing plate shows "---".
        if (TextUtils.isEmpty(history.getCarNo())) {
            tvVisitCar.setText("---");
        } else {
            tvVisitCar.setText(history.getCarNo());
        }
        tvHouseInfo.setText(history.getHouseInfo());
        // Shows a range, e.g. start 09:00 and end 18:00 give "09:00至18:00".
        tvExpireTime.setText(history.getStartTime() + "至" + history.getEndTime());
        tvInviteTime.setText(history.getCreateDate());
        // Enabled only while the status is zero or below; any positive status disables sharing.
        btnSubmit.setEnabled(history.getVisitStatus() > 0 ? false : true);//是否已使用
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            onClickBack();
        }
        if (v == btnSubmit) {
            onSubmitClick();
        }
    }

    public void onClickBack() {
        finish();
    }

    public void onSubmitClick() {
        LunchMiniApp lunchMiniApp = new LunchMiniApp();
        lunchMiniApp.initWX(this);
        // The page path carries the invite id, e.g. id 57 gives
        // "pages/mine/record-detail/record-detail?inviteId=57"; the share icon is decoded from the
        // img_miniapp resource.
        lunchMiniApp.share2MiniApp(this, "访客邀请", "访客邀请", "YOUR_MINI_PROGRAM_ID", "pages/mine/record-detail/record-detail?inviteId=" + inviteId, BitmapFactory.decodeResource(getResources(), R.mipmap.img_miniapp));
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        dismissLoadingDialog();
        try {
            // If erroMsg is not a String the cast throws, and the generic retry message is shown
            // instead.
            Toaster.showInFailRequest(this, (String) erroMsg);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showInFailRequest(this, "访问失败，请重试");
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // The dialog is dismissed for any response type, but only the detail type updates the
        // screen.
        dismissLoadingDialog();
        if (type == BlkConstant.TYPE_OF_VISITOR_DETAIL) {//邀请记录详情
            history = (VisitorHistory) jsonObject;
            if (isCreateSrc) {
                Toaster.showInSuccessRequest(VisitorDetailActivity.this, "邀请成功");
            }
            refreshView();
        }
    }
}
