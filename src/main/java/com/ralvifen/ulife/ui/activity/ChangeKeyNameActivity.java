/*
 * Renames a lock key: it reads the member id and a LockAndKeyBase from the intent and sends the
 * typed name with the lock and user-defined keys. On success it returns the new name to the caller
 * under "myDefineName" with RESULT_OK.
 */
package com.ralvifen.ulife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.http.HttpRequestChangeAreaName;
import com.ralvifen.ulife.model.LockAndKeyBase;

/**
 *  修改钥匙名称
 *
 */

public class ChangeKeyNameActivity extends BaseActivity implements View.OnClickListener {
    //返回键
    RelativeLayout mBack;
    EditText mChangeEdit;
    Button mChangeBtn;
    //用户id
    private String mMembersPkno;
    private LockAndKeyBase mLockAndKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_key_name);
        mChangeEdit = findViewById(R.id.change_key_name_edit);
        mChangeBtn = findViewById(R.id.change_key_name_save);
        mBack = findViewById(R.id.left_rl);
        initView();
    }

    @Override
    public void initView() {
        // Both extras are read once here, and changeName uses them on every save.
        mMembersPkno = getIntent().getStringExtra("membersPkno");
        mLockAndKey = (LockAndKeyBase) getIntent().getSerializableExtra("data");
        Logger.e(getClass().getName()+mMembersPkno);
        mBack.setOnClickListener(this);
        mChangeBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
        if (view == mBack){
            this.finish();
        }else if (view == mChangeBtn){
            // Any exception while building the request, such as a missing "data" extra leaving
            // mLockAndKey null, is only printed, and the screen stays open.
            try{
                changeName();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 改变钥匙名
     */
    private void changeName(){
        // Only an empty box is refused; a name made of spaces is sent as typed.
        if (!mChangeEdit.getText().toString().isEmpty()){
                    new HttpRequestChangeAreaName(this,this)
                            .requestStart(mMembersPkno,mLockAndKey.getLockPkno(),mChangeEdit.getText().toString(),mLockAndKey.getUserDefinePkno());
        }else {
            Toaster.showShort(this,"请输入名字");
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        Logger.e(getClass().getName()+"--type---"+type+"---"+jsonObject.toString());
        // Only a success of type 7 returns the result and closes the screen; other types are just
        // logged.
        if (type==7){
            Intent oneIntent=new Intent();
            oneIntent.putExtra("myDefineName",mChangeEdit.getText().toString());
            setResult(Activity.RESULT_OK,oneIntent);
            this.finish();
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Failures are only logged, so the screen stays open with no message shown.
        Logger.e(getClass().getName()+"--type---"+type+"---"+erroMsg);
    }
}
