/*
 * Edits the remark of one camera device and hands the saved text back to the caller. launch passes
 * the device as a serialized extra and starts the screen for a result; onCreate reads it back,
 * turns the title bar into cancel and save actions and pre-fills the remark. Tapping save sends
 * the trimmed remark with the current house numbers through the presenter's model, and
 * saveSuccessfully then returns it to the caller.
 */
package com.telvozo.community.home.ipc.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.telvozo.common.base.BaseAppActivity;
import com.telvozo.common.base.BaseModel;
import com.telvozo.common.model.SeqSingleton;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.DeviceBean;
import com.telvozo.community.home.entity.House;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.widget.CustomTextChangedListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import cymetix.presenter.RemarkPresenter;
import cymetix.presenter.RemarkSaveObserver;
import cymetix.view.RemarkView;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @Des:摄像头备注修改界面
 */
public class EditIPCRemarkActivity extends BaseAppActivity implements RemarkView ,View.OnClickListener{
    /**
     * Filled in onCreate from the "DeviceBean" extra; if the screen is started without that extra
     * it is null and onCreate fails at the first use.
     */
    public DeviceBean mDevice;
    public EditText mEtRemark;
    public ImageView mIvBack;
    public TextView mTvRightBack;
    public TextView mTvOperate;
    public TextView mTvRight;
    public TextView mTvDeviceName;
    /**
     * Uses request code 1; the caller reads the new text from the "remark" extra when the result
     * is RESULT_OK.
     */
    public static void launch(Activity activity, DeviceBean device){
        Intent intent = new Intent(activity,EditIPCRemarkActivity.class);
        intent.putExtra("DeviceBean",device);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public BaseContract.BasePresenter createPresenter() {
        return new RemarkPresenter();
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_home_edit_ipc_remark;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIvBack = findViewById(R.id.iv_back);
        mTvRightBack = findViewById(R.id.tv_title_left_back);
        mTvOperate = findViewById(R.id.tv_title_left);
        mTvRight = findViewById(R.id.tv_title_right);
        mTvDeviceName = findViewById(R.id.tv_device_name);
        mEtRemark = findViewById(R.id.et_remark);
        mTvOperate.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        /**
         * 初始化视图
         */
        mDevice = (DeviceBean) getIntent().getSerializableExtra("DeviceBean");
        // The back arrow is hidden, so the left text view acts as the cancel action and the right
        // one as save.
        mIvBack.setVisibility(View.GONE);
        mTvRightBack.setVisibility(View.GONE);
        mTvOperate.setVisibility(View.VISIBLE);
        setTitleText(R.string.str_edit);
        mTvRight.setText(R.string.str_save);
        mTvRight.setVisibility(View.VISIBLE);
        mTvDeviceName.setText(mDevice.getDeviceName());
        mEtRemark.setText(mDevice.getRemark());
        // Puts the cursor after the pre-filled remark.
        int length = mEtRemark.getText().toString().length();
        mEtRemark.setSelection(length);
        mEtRemark.addTextChangedListener(new CustomTextChangedListener(20, mEtRemark));
    }

    @Override
    public String getRemark() {
        // Surrounding spaces are dropped, so "  lobby " is saved as "lobby" and a remark of only
        // spaces is sent as an empty string.
        return mEtRemark.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_title_left) {
            finish();
        } else if (id == R.id.tv_title_right) {
            // The cast relies on createPresenter returning a RemarkPresenter.
            RemarkPresenter presenter = (RemarkPresenter) mPresenter;
            String did = mDevice.getDid();
            BaseModel model = presenter.model;
            String remark = presenter.view.getRemark();
            // A current house must be set, since its neighbourhood and call numbers are read
            // directly with no null check.
            House curHouse = CommunitySdk.getInstance().getCurHouse();
            // 提交备注，保存结果在界面销毁前回调给 presenter
            model.mHttpOperator.addRemark(SeqSingleton.getInstance().getSeq(), curHouse.getNeighNo(),
                    curHouse.getHouseCallNo(), did, remark).observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(presenter.mOwner,
                            Lifecycle.Event.ON_DESTROY))).subscribe(new RemarkSaveObserver(presenter));
        }
    }

    @Override
    public void saveSuccessfully() {
        showToast(R.string.save_success);
        // The launching intent is reused as the result, so it still carries the device extra next
        // to the saved remark, trimmed the same way as the text that was sent.
        getIntent().putExtra("remark", mEtRemark.getText().toString().trim());
        setResult(Activity.RESULT_OK,getIntent());
        finish();
    }
}
