/*
 * Shows a two-column grid of monitor devices fetched through IntercomObserver and hands a tapped
 * online device back to that observer. During setup it asks for camera and microphone permissions,
 * applies for the float-window permission, registers itself as an inside callback and starts an
 * automatic refresh. Each refresh only sends a request to the observer. The reply arrives later
 * through onUpdateMonitorDeviceView or onNotifyMonitorDeviceView, which post to the UI thread,
 * swap in the list or show a toast, and end the refresh spinner. The callback is registered in
 * initData and removed in onDestroy.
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
import androidx.annotation.Nullable;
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
import com.leaf.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MonitorDeviceActivity extends BaseActivity implements IntercomObserver.InSideCallback, PermissionInterface {

    /**
     * Backs the adapter. Each non-null list from onUpdateMonitorDeviceView replaces the field by
     * reference, so the adapter reads the very list object the observer delivered.
     */
    List<MonitorDevice> mDeviceList = new ArrayList<>();
    RefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    MyAdapter mMyAdapter;

    private PermissionHelper mPermissionHelper;
    /**
     * Holds the outcome of the permission request made in initData: true after
     * requestPermissionsSuccess and false after requestPermissionsFail.
     */
    private boolean bPermission = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Removes the registration made in initData, so the observer stops calling into this
        // activity once it is gone.
        IntercomObserver.getIns().unregisterInsideCallback(this);
        super.onDestroy();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_device;
    }

    @Override
    public void initParam(Bundle bundle) {
    }

    @Override
    public void initView() {
        findViewById(R.id.cl_back).setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    public void initData() {
        mPermissionHelper = new PermissionHelper(this, this);
        // The system answer comes back through onRequestPermissionsResult, which offers it to this
        // helper before the base class sees it.
        mPermissionHelper.requestPermissions();

        //floatWindow permission request
        FloatWindowManager.getInstance().applyFloatWindow(this);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.dp_public_monitor);
        (findViewById(R.id.tv_record)).setVisibility(View.GONE);

        // Registration comes before autoRefresh below, so the reply to the first refresh has a
        // receiver.
        IntercomObserver.getIns().registerInsideCallback(this);

        mMyAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mMyAdapter);
        // Two tiles per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only the request is sent here; the spinner keeps running until one of the two
                // monitor-device callbacks calls finishRefresh.
                IntercomObserver.getIns().getMonitorDevices();
            }
        });
        // autoRefresh fires the listener above, so the first load happens without the user
        // pulling.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void viewClick(View view) {
        int i = view.getId();
        if (i == R.id.cl_back) {
            finish();
        } else if (i == R.id.tv_record) {
            // Swaps this screen for RecordActivity; overridePendingTransition(0, 0) turns off the
            // switch animation.
            startActivityAndFinish(RecordActivity.class);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onUpdateMonitorDeviceView(List<MonitorDevice> monitorDeviceList) {
        // The adapter and the refresh layout are touched only inside this posted runnable, on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null list keeps the previous devices on screen, but the refresh is still ended
                // as a success.
                if (monitorDeviceList != null) {
                    mDeviceList = monitorDeviceList;
                }
                mMyAdapter.notifyDataSetChanged();
                mRefreshLayout.finishRefresh(true);
            }
        });
    }

    @Override
    public void onNotifyMonitorDeviceView(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message);
                // finishRefresh(false) ends the spinner as failed; the list already shown stays as
                // it was.
                mRefreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * This and the other empty InSideCallback methods below belong to other screens and do nothing
     * here.
     */
    @Override
    public void onMonitorFinish() {

    }

    @Override
    public void onNotifyDeviceView(String message) {

    }

    @Override
    public void onUpdateDeviceView(List<Device> deviceList) {

    }

    @Override
    public void onUpdateRecordView(List<Record> recordList, boolean bBottom) {

    }

    @Override
    public void onNotifyRecordView(String message) {

    }

    @Override
    public void onUpdateRingingView(Device device) {

    }

    @Override
    public void onNotifyIntercomView(String message) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the helper reports that it handled the result, the base class handling is skipped.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String[] getPermissions() {
        // Both camera and microphone are requested in one batch.
        return new String[]{
                Manifest.permission.CAMERA
                , Manifest.permission.RECORD_AUDIO
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        bPermission = true;
    }

    @Override
    public void requestPermissionsFail() {
        bPermission = false;
        // Refusing either permission closes the screen.
        finish();
    }

    @Override
    public int getPermissionsRequestCode() {
        // Request code that ties the system answer in onRequestPermissionsResult to this screen's
        // request.
        return 10000;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        ConstraintLayout mClRoot;
        ImageView mIvBg, mIvPlay;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_name);
            mIvBg = itemView.findViewById(R.id.iv_bg);
            mIvPlay = itemView.findViewById(R.id.iv_play);
            mClRoot = itemView.findViewById(R.id.cl_root);
        }
    }

    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = View.inflate(MonitorDeviceActivity.this, R.layout.item_device_list, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
            // Binding any tile hides the empty-list placeholder. Nothing in this class shows it
            // again, so with no devices it keeps the visibility the layout gave it.
            findViewById(R.id.ll_null_list).setVisibility(View.GONE);

            final MonitorDevice device = mDeviceList.get(i);

            viewHolder.mTvTitle.setText(device.getDeviceName());
            // Only STATUS_ONLINE gets the play icon, a click action and the device picture. Every
            // other status shows the offline image.
            if (device.getDeviceStatus() == MonitorDevice.STATUS_ONLINE) {
                viewHolder.mIvPlay.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(device.getDevicePic())) {
                    // If the URL fails to load, Picasso falls back to the default camera picture.
                    Picasso.get().load(device.getDevicePic()).error(R.mipmap.pic_ipc_default).into(viewHolder.mIvBg);
                } else {
                    Picasso.get().load(R.mipmap.pic_ipc_default).into(viewHolder.mIvBg);
                }
                viewHolder.mClRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntercomObserver.getIns().clickMonitorDevice(device);
                    }
                });
            } else {
                viewHolder.mIvPlay.setVisibility(View.GONE);
                // Holders are recycled, so the listener must be cleared here. Otherwise a tile
                // that once showed an online device would keep its click action after rebinding to
                // an offline one.
                viewHolder.mClRoot.setOnClickListener(null);
                Picasso.get().load(R.mipmap.pic_ipc_offline).into(viewHolder.mIvBg);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero tiles.
            if (mDeviceList != null) {
                return mDeviceList.size();
            }
            return 0;
        }
    }
}
