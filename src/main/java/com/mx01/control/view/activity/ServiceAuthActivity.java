/*
 * Authorizes the user from InitData with the server as soon as the screen opens, and shows the
 * progress as text. The request is signed and sent through SceneModel. On success, the returned
 * device is stored in InitData.device, SceneActivity opens and this screen closes. On failure, the
 * message is shown and a retry button appears that runs the same request again. The return button
 * only closes the screen.
 */
package com.mx01.control.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mx01.control.R;
import com.mx01.control.app.InitData;
import com.mx01.control.base.BaseActivity;
import com.mx01.control.bean.reauest.ReqAuth;
import com.mx01.control.bean.response.ResAuth;
import com.mx01.control.model.SceneModel;
import com.mx01.control.net.APISubcriber;
import com.mx01.control.net.TcpClient;

import java.util.Map;

/**
 * 服务授权：用InitData里的用户向智能家居服务器授权，成功后记下授权的设备号并进入场景页；
 * 失败时显示原因，可重试
 */
public class ServiceAuthActivity extends BaseActivity {

    private TextView mTvAuthState;
    private Button mBtnRetry;
    private View mIvReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mx_activity_service_auth);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mTvAuthState = findView(R.id.tv_auth_state);
        mBtnRetry = findView(R.id.btn_retry);
        mIvReturn = findView(R.id.btn_return);
    }

    @Override
    protected void initData() {
        auth();
    }

    @Override
    protected void initListener() {
        mBtnRetry.setOnClickListener(this);
        mIvReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_return) {
            finish();
        } else if (id == R.id.btn_retry) {
            auth();
        }
    }

    /**
     * Hiding the retry button here means it cannot be tapped again until this request fails.
     */
    private void auth() {
        mTvAuthState.setText(R.string.mx_authing);
        mBtnRetry.setVisibility(View.GONE);
        ReqAuth reqAuth = new ReqAuth(InitData.userId);
        Map map = JSON.parseObject(reqAuth.toJsonStr(), Map.class);
        // The signature is computed from the request's JSON before it is set on the request, so a
        // field changed after this line would no longer match it.
        reqAuth.setSign(TcpClient.generateSign(map, reqAuth.getRandomStr()));
        APISubcriber<ResAuth> subcriber = new APISubcriber<ResAuth>() {
            @Override
            public void onFail(String err) {
                mTvAuthState.setText(err);
                mBtnRetry.setVisibility(View.VISIBLE);
                showToast(err);
            }

            @Override
            public void onSuccess(ResAuth result) {
                // The device is stored before SceneActivity starts, so it is already set when that
                // screen opens. Finishing keeps this screen out of the back stack.
                InitData.device = result.getDevice();
                startActivity(new Intent(ServiceAuthActivity.this, SceneActivity.class));
                finish();
            }
        };
        // The subscriber's loading option is turned off here. The status text set at the start of
        // auth() shows the progress instead.
        subcriber.setShowLoding(false);
        new SceneModel().auth(reqAuth).subscribe(subcriber);
    }
}
