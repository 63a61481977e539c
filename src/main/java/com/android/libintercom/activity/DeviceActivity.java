/*
 * Shows intercom devices in a two-column grid with pull-to-refresh. On start it requests camera
 * and microphone permissions, applies for the floating window, registers as an IntercomObserver
 * callback and triggers a refresh whose listener asks IntercomObserver for devices. The result
 * comes back through onUpdateDeviceView or onNotifyDeviceView, which update the list or show a
 * toast on the UI thread and end the refresh. Tapping an online device that has a SIP account
 * opens the phone or pad intercom screen in monitor mode, and a permission denial closes the
 * activity.
 */
package com.android.libintercom.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.libintercom.R;
import com.android.libintercom.domain.Device;
import com.android.libintercom.domain.MonitorDevice;
import com.android.libintercom.domain.Record;
import com.android.libintercom.permission.FloatWindowManager;
import com.android.libintercom.permission.PermissionHelper;
import com.android.libintercom.permission.PermissionInterface;
import com.android.libintercom.utils.IntercomObserver;
import com.android.libsip.utils.LogTools;
import com.leaf.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DeviceActivity extends BaseActivity implements IntercomObserver.InSideCallback, PermissionInterface {
    RefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    MyAdapter mMyAdapter;
    List<Device> mDeviceList = new ArrayList<>();
    private PermissionHelper mPermissionHelper;
    private boolean bPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the status bar is styled before BaseActivity sets the
        // content view.
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the observer stops calling into this activity as
        // it is torn down.
        IntercomObserver.getIns().unregisterInsideCallback(this);
        super.onDestroy();
    }

    /**
     * No intent extras are used here.
     */
    @Override
    public void initParam(Bundle parms) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_device;
    }

    @Override
    public void initView() {
        // Both cl_back and tv_record route through BaseActivity.onClick, so they share its 100 ms
        // click throttle before reaching viewClick.
        findViewById(R.id.cl_back).setOnClickListener(this);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    public void initData() {

        // The helper calls back through getPermissions, getPermissionsRequestCode and
        // requestPermissionsSuccess or requestPermissionsFail on this activity.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();

        //应用悬浮窗
        FloatWindowManager.getInstance().applyFloatWindow(DeviceActivity.this);

        findViewById(R.id.tv_record).setOnClickListener(this);

        //注册回调
        IntercomObserver.getIns().registerInsideCallback(this);

        // The adapter reads the mDeviceList field at bind time, so swapping the field in
        // onUpdateDeviceView followed by notifyDataSetChanged is enough to show new data.
        mMyAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mMyAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // getDevices returns nothing here; the refresh ends only when onUpdateDeviceView or
        // onNotifyDeviceView is called.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LogTools.print(TAG, "onRefresh");
                IntercomObserver.getIns().getDevices();
            }
        });

        // Triggers the refresh listener once, which performs the first device load.
        mRefreshLayout.autoRefresh();
        LogTools.print(TAG, "autoRefresh");
    }

    @Override
    public void viewClick(View v) {
        int id = v.getId();
        if (id == R.id.cl_back) {
            finish();
        } else if (id == R.id.tv_record) {
            // The device list is finished when the record screen opens.
            startActivityAndFinish(RecordActivity.class);
        }
    }

    @Override
    public void onUpdateDeviceView(List<Device> data) {
        // The view updates are posted with runOnUiThread so they run on the UI thread whichever
        // thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null list keeps the previous items, yet the refresh still finishes as a
                // success.
                if (data != null) {
                    mDeviceList = data;
                }
                mMyAdapter.notifyDataSetChanged();
                mRefreshLayout.finishRefresh(true);
            }
        });

    }

    @Override
    public void onNotifyIntercomView(String message) {

    }

    @Override
    public void onNotifyDeviceView(String message) {
        // Failure path: the message is toasted and the refresh ends as failed, leaving the current
        // list in place.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message);
                mRefreshLayout.finishRefresh(false);
            }
        });

    }

    /**
     * The remaining callbacks are not used by this screen.
     */
    @Override
    public void onUpdateMonitorDeviceView(List<MonitorDevice> data) {

    }

    @Override
    public void onNotifyMonitorDeviceView(String message) {

    }

    @Override
    public void onUpdateRecordView(List<Record> data, boolean tag) {

    }

    @Override
    public void onNotifyRecordView(String message) {

    }

    @Override
    public void onUpdateRingingView(Device dataBean) {

    }

    @Override
    public void onMonitorFinish() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //权限请求结果已由 PermissionHelper 处理
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        // Reached only when PermissionHelper does not claim the request code, so other requests
        // still get default handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String[] getPermissions() {
        // Camera and microphone are the permissions requested by PermissionHelper at start.
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    @Override
    public void requestPermissionsSuccess() {
        bPermission = true;
    }

    @Override
    public void requestPermissionsFail() {
        bPermission = false;
        // Any denial closes the screen.
        finish(); //动态权限被拒绝，关闭页面
    }

    @Override
    public int getPermissionsRequestCode() {
        //设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求码冲突即可。
        return 10000;
    }

    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(DeviceActivity.this, R.layout.item_device_list, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The empty-list placeholder is looked up on the activity, not the item, and hidden on
            // every bind, so it stays visible only while no item has been bound.
            findViewById(R.id.ll_null_list).setVisibility(View.GONE);
            Device device = mDeviceList.get(position);
            holder.mTvTitle.setText(device.getDeviceName());

            // Holders are recycled, so each branch sets visibility, image and click listener; the
            // offline branch clears the listener so a reused online holder stays inert.
            if (device.getDeviceStatus() == Device.STATUS_ONLINE) {
                holder.mIvPlay.setVisibility(View.VISIBLE);
                // An empty picture URL uses the default image directly, and a failed URL load
                // falls back to the same default.
                if (!TextUtils.isEmpty(device.getDevicePic())) {
                    Picasso.get().load(device.getDevicePic()).error(R.mipmap.pic_device_default).into(holder.mIvBg);
                } else {
                    Picasso.get().load(R.mipmap.pic_device_default).into(holder.mIvBg);
                }

                holder.mClRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a SIP account the tap only shows an error toast.
                        if(TextUtils.isEmpty(device.getSipAccount())){
                            showToast(R.string.dp_account_exception);
                            return;
                        }
                        // Extras for the intercom screen: display name, device id, remote SIP
                        // account, and isMonitor set to true.
                        Bundle bundle = new Bundle();
                        bundle.putString("name", device.getDeviceName());
                        bundle.putString("deviceId", device.getDeviceId());
                        bundle.putString("remoteAccount", device.getSipAccount());
                        bundle.putBoolean("isMonitor", true);
                        // The target screen is chosen by the same isPad check that sets the
                        // orientation in BaseActivity.
                        if (!IntercomObserver.getIns().isPad()) {
                            startActivity(IntercomActivity.class, bundle);
                        } else {
                            startActivity(IntercomPadActivity.class, bundle);
                        }

                    }
                });
            } else {
                holder.mClRoot.setOnClickListener(null);
                holder.mIvPlay.setVisibility(View.GONE);
                Picasso.get().load(R.mipmap.pic_device_offline).into(holder.mIvBg);
            }

        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list; onUpdateDeviceView never assigns null, so this only
            // matters if the field is set elsewhere.
            if (mDeviceList != null) {
                return mDeviceList.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Looks up the item views once so onBindViewHolder can reuse them for each position.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        ImageView mIvBg, mIvPlay;
        ConstraintLayout mClRoot;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_name);
            mIvBg = (ImageView) itemView.findViewById(R.id.iv_bg);
            mIvPlay = (ImageView) itemView.findViewById(R.id.iv_play);
            mClRoot = (ConstraintLayout) itemView.findViewById(R.id.cl_root);
        }
    }

}
