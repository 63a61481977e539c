/*
 * Shows the user's door keys in a list and acts on row taps. onCreate binds the views, builds the
 * loading dialog and back handling, then shows the application-wide key list and asks the server
 * for a fresh copy. The HTTP helper reports back through onSuccess and onFail with a type code,
 * and a key-list reply replaces the shared list's contents and redraws the adapter. A row tap
 * either opens the door through the shared MiaodouUtil or opens the key-sharing screen, chosen by
 * the tapped view's tag. The loading dialog is created in initView and shown in getLockKeyList, so
 * initView has to run before initData.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.BindLockDoorListAdapter;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestBindAreaLockList;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.GuardAndKeysInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.VConfirmDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.MiaodouUtil;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.Arrays;
import java.util.List;

public class LockDoorListActivity extends BaseActivity implements RecyclerViewItemClickListener, View.OnClickListener, DialogOnClickListener {
    RecyclerView recyclerView;
    RelativeLayout mBack;
    /**
     * Holds the very list object from AppApplication.mLookDoorInfoList, so clearing or filling it
     * here changes the app-wide list as well.
     */
    private List<GuardAndKeysInfo.KeysInfo> infos;
    BindLockDoorListAdapter adapter;


    private LoadingDialog mLoadingDialog;
    private MiaodouUtil mMiaodouUtil;
    private int mPosition;
    private VConfirmDialog mConfirmDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_door_list);
        // Must come before initView, which sets a listener on the bound mBack field.
        ButterKnife.bind(this);
        initView();
        initData();
    }


    @Override
    public void initView() {

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, "正在加载", false);

        }
        mBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        infos = AppApplication.mLookDoorInfoList;

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BindLockDoorListAdapter(this, infos);
        // Row taps come back to onItemClick below.
        adapter.setOnItemClickListner(this);
        recyclerView.setAdapter(adapter);

        mMiaodouUtil = AppApplication.mMiaodouUtil;
        // Shows the loading dialog and starts the request; the reply arrives in onSuccess or
        // onFail.
        getLockKeyList();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped view must carry a tag: "1" opens the door with this row's key, "2" opens
        // ShareLockKeyActivity, and any other tag does nothing.
        String tag = view.getTag().toString();
        if ("1".equals(tag)) {
            GuardAndKeysInfo.KeysInfo information = infos.get(position);
            // Sends the logged-in user's login name with the row's guard name, community number
            // and key string.
            mMiaodouUtil.openDoor(UserInfo.getInstance().getUser().getLoginName(),
                    information.getEntranceGuardName(),
                    information.getCommunityPkno(),
                    information.getKeyStr());
        } else if ("2".equals(tag)) {
            Intent intent = new Intent(this, ShareLockKeyActivity.class);
            // Only the row's community number is passed on, under the extra key "data".
            intent.putExtra("data", infos.get(position).getCommunityPkno());
            startActivity(intent);
        }

    }

    private void getLockKeyList() {
        mLoadingDialog.show();
        new HttpRequestBindAreaLockList(this, this)
                .requestLockDoorListStart(UserInfo.getInstance().getUser().getMembersPkno());
    }


    @Override
    public void onSuccess(int type, Object data) {
        //锁列表
        mLoadingDialog.closeDialog();
        // The dialog is already closed for every type; a key-list reply is cast to a list of
        // KeysInfo and copied into infos in place, so the shared list object stays the same.
        if (type == BlkConstant.TYPE_OF_GET_LOCK_DOOR_KEY_LIST) {
            infos.clear();
            List<GuardAndKeysInfo.KeysInfo> infos1 = (List<GuardAndKeysInfo.KeysInfo>) data;
            infos.addAll(infos1);
            // The adapter gets a fixed-size snapshot built from the array of infos, then the whole
            // list is redrawn.
            adapter.mList = Arrays.asList(infos.toArray());
            adapter.notifyDataSetChanged();
        } else if (type == BlkConstant.TYPE_OF_APPLYING_KEY) {
            //申请权限
            int code = JSON.parseObject(data.toString()).getInteger("success");
            // The "success" field of the JSON reply picks the message: 0 means the request failed,
            // 1 means it succeeded and the key list is reloaded, 2 means no phone number is bound;
            // any other value shows nothing.
            if (code == 0) {
                Toaster.showLong(mContext, "申请失败");
            } else if (code == 1) {
                Toaster.showLong(mContext, "申请成功");
                //更新数据
                getLockKeyList();
            } else if (code == 2) {
                Toaster.showLong(mContext, "未绑定手机号");
            }
        }
    }

    @Override
    public void onFail(int type, Object data) {
        mLoadingDialog.closeDialog();
        // Only a failed key-list request shows the error text; other types just close the dialog.
        if (type == BlkConstant.TYPE_OF_GET_LOCK_DOOR_KEY_LIST) {
            Toaster.showLong(this, data.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }

    }

    @Override
    public void onDialogClick(View v, Object... oj) {
        mConfirmDialog.getConfirm();

    }

    @Override
    protected void onDestroy() {
        Logger.e("LockDoorListActivity-------onDestroy");
        super.onDestroy();
    }
}
