/*
 * Shows the butler assigned to the current user and lets the user dial them. `onCreate` shows a
 * loading dialog and requests the butler info for the user's member number. On success the
 * returned `HouseKeeperInfo` is stored in `mKeeper` and drives the avatar, name and description.
 * The contact action relies on `mKeeper`, so before a successful load it reports that there is no
 * phone number.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpRequestButler;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.HouseKeeperInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.XUtil;

public class FindButlerActivity extends BaseActivity {
    SimpleDraweeView sdvAvatar;
    TextView tvName;
    TextView tvDesc;
    private HouseKeeperInfo mKeeper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_butler);
        XUtil.setActionBar(this, true);
        sdvAvatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        findViewById(R.id.rl_contact).setOnClickListener(view -> onClickContact());
        findViewById(R.id.left_rl).setOnClickListener(view -> onClickBack());
        showLoadingDialog();
        HttpRequestButler httpRequestButler = new HttpRequestButler(this, this);
        httpRequestButler.getHouseKeeperInfo(UserInfo.getInstance().getUser().getMembersPkno());

    }

    /**
     * The name falls back to a fixed title when the nickname is empty. The description comes from
     * the bound community area rather than from the butler data.
     */
    private void updateView() {
        sdvAvatar.setImageURI(mKeeper.getHeadimageurl());
        if (!TextUtils.isEmpty(mKeeper.getNickName())) {
            tvName.setText(mKeeper.getNickName());
        } else {
            tvName.setText("优管家");
        }

        if (BindCommunityManager.getInstance().getBindCurrentArea() != null) {
            String buildingName = BindCommunityManager.getInstance().getBindCurrentArea().getBuildingName();
            tvDesc.setText("(" + buildingName + "优管家)");
        } else {
            tvDesc.setText("您当前楼栋暂未分配管家");
        }
    }


    public void onClickBack() {
        finish();
    }


    public void onClickContact() {
        // When the audit check returns false, the tap does nothing further here.
        if (BindCommunityManager.getInstance().checkAuditStatus(mContext)) {
            if (mKeeper != null && !TextUtils.isEmpty(mKeeper.getPhone())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // `ACTION_DIAL` opens the dialer with the number filled in; it does not place
                    // the call itself.
                    intent.setData(Uri.parse("tel:" + Uri.parse(mKeeper.getPhone())));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toaster.showLong(mContext, "请确认插入SIM卡！");
                }
                // The click event is reported after every dial attempt with a phone number,
                // including attempts that threw.
                BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_SERVICE_TELEPHONE);
            } else {
                Toaster.showLong(mContext, "暂无管家电话！");
            }
        }
    }

    @Override
    public void onFail(int type, int httpCode, Object errorMsg) {
        dismissLoadingDialog();
        try {
            // The message is shown only when `errorMsg` is a `String`; any other type fails the
            // cast and the generic fallback message is shown instead.
            Toaster.showLong(this, (String) errorMsg);
        } catch (Exception e) {
            Toaster.showLong(this, "请求数据出错，请线下联系管家");
        }
    }

    @Override
    public void onSuccess(int type, Object object) {
        dismissLoadingDialog();
        // Assumes the single request sent from `onCreate` returns a `HouseKeeperInfo`.
        this.mKeeper = (HouseKeeperInfo) object;
        updateView();
    }
}
