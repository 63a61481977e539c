/*
 * Lets the logged-in user change their password. The three fields are checked locally, then the
 * login name from UserInfo and the old and new passwords go to HttpRequestChangePwd. The loading
 * dialog opened before the request is closed in onSuccess or onFail. The integer result code picks
 * the message shown, and only a result of 1 closes the page.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpRequestChangePwd;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.VerifyUtil;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener{
    RelativeLayout mBack;
    Button id_commit;
    EditText id_et_old_pwd;
    EditText id_et_pwd;
    EditText id_et_repwd;
    private LoadingDialog mLoadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);

        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        id_commit = (Button) findViewById(R.id.id_commit);

        id_et_old_pwd = (EditText) findViewById(R.id.id_et_old_pwd);
        id_et_pwd = (EditText) findViewById(R.id.id_et_pwd);
        id_et_repwd = (EditText) findViewById(R.id.id_et_repwd);

        initView();
    }

    @Override
    public void initView() {
        mLoadingDialog = new LoadingDialog(mContext,"正在加载",false);
        mBack.setOnClickListener(this);
        id_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==mBack){
            finish();
        }else if (v==id_commit){
            // Checks run in order: any empty field, then the length of all three, then whether the
            // new and repeated passwords match. The first failure shows its toast and no request
            // is sent.
            if (VerifyUtil.hasEmpty(id_et_old_pwd.getText().toString(), id_et_pwd.getText().toString(), id_et_repwd.getText().toString())) {
                Toaster.showShort(mContext, "请填写完整信息");
            } else{
                if(VerifyUtil.verifyPwdLength(id_et_old_pwd)&&VerifyUtil.verifyPwdLength(id_et_pwd)&&VerifyUtil.verifyPwdLength(id_et_repwd)){
                    if(VerifyUtil.isPwdEquals(id_et_pwd,id_et_repwd)){
                        mLoadingDialog.show();
                        new HttpRequestChangePwd(this,this).changePassword(UserInfo.getInstance().getUser().getLoginName(),
                                id_et_old_pwd.getText().toString(),id_et_pwd.getText().toString());
                    }else{
                        Toaster.showShort(mContext,"两次密码输入不一致");
                    }
                }else{
                    // Shown when any one of the three fields fails verifyPwdLength.
                    Toaster.showShort(mContext,"密码长度至少6个字符");
                }
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        if(requestCode== HttpRequestChangePwd.TYPE_OF_SET_PWD){
            mLoadingDialog.closeDialog();
            // The response text must parse as an integer, or parseInt throws. Values other than
            // -3, -2, -1 and 1 close the dialog without a message and keep the page open.
            switch (Integer.parseInt(object.toString())){
                case -3:
                    Toaster.showShort(mContext,"修改密码异常！");
                    break;
                case -2:
                    Toaster.showShort(mContext,"输入的旧密码不正确！");
                    break;
                case -1:
                    Toaster.showShort(mContext,"该账号不存在！");
                    break;
                case 1:
                    Toaster.showShort(mContext,"修改密码成功！");
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onFail(int requestDesc, Object erroMsg) {
        // Failures for other request codes are ignored, so the dialog is left as it is.
        if(requestDesc==HttpRequestChangePwd.TYPE_OF_SET_PWD){
            mLoadingDialog.closeDialog();
            Toaster.showShort(mContext,"修改密码失败："+erroMsg.toString());
        }
    }
}
