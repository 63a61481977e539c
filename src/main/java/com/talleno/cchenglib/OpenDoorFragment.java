/*
 * Opens a door from a tab. A tap on the lock image checks that the access-control SDK's data is
 * loaded and that at least one unit is supported, then asks DeviceProxy to open and disables the
 * image. The result comes back as an SDK broadcast, received only while the view exists.
 * showNotice turns each Notice into a status text and enables the image again.
 */
package com.talleno.cchenglib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.oecommunity.accesscontrol.DeviceProxy;
import com.oecommunity.accesscontrol.callback.Notice;
import com.oecommunity.core.TalleNoSDK;
import com.oecommunity.core.callback.RequestCallback;
import com.oecommunity.core.callback.Result;

/**
 * Open-door tab: tapping the lock opens the nearest door of the user's units; the door's answer
 * arrives as the SDK's notice broadcast and is shown under the lock.
 */
public class OpenDoorFragment extends Fragment {
    /**
     * Assigned in onViewCreated; the click handler and showNotice rely on them.
     */
    DeviceProxy mDeviceProxy;
    ImageView mIvOpenDoor;
    TextView mTvOpenState;

    private final BroadcastReceiver mNoticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a Notice under "noticeType" are ignored.
            Notice notice = (Notice) intent.getSerializableExtra("noticeType");
            if (notice != null) {
                showNotice(notice);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_open_door, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDeviceProxy = DeviceProxy.getInstance(getActivity());
        mIvOpenDoor = view.findViewById(R.id.iv_open_door);
        mTvOpenState = view.findViewById(R.id.tv_open_state);
        mIvOpenDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDoor();
            }
        });
        // Registered here and unregistered in onDestroyView, so notices reach only a live view.
        // The two calls must stay paired, since unregistering a receiver that isn't registered
        // throws.
        IntentFilter filter = new IntentFilter("com.oecommunity.accesscontrol.NOTICE_RECEIVER");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        requireContext().registerReceiver(mNoticeReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        requireContext().unregisterReceiver(mNoticeReceiver);
        super.onDestroyView();
    }

    private void openDoor() {
        // Same preconditions as OpenDoorActivity: refreshed data first, then at least one unit.
        if (!mDeviceProxy.isDataInit()) {
            TallenoUtils.showMsg(getActivity(), R.string.notice_no_init);
            // Starts a refresh for the current user and returns without waiting, with the result
            // ignored, so the user has to tap again once the data is in.
            TalleNoSDK.getInstance(getActivity()).refreshInfo(OEHelper.getCurUsername(getActivity()), new RequestCallback<String>() {
                @Override
                public void onResult(Result<String> result) {
                }
            });
            return;
        }
        if (mDeviceProxy.getSupportUnits().isEmpty()) {
            TallenoUtils.showMsg(getActivity(), R.string.notice_no_house);
            return;
        }
        // Stays disabled until a notice other than TRIGGER arrives, and every such notice enables
        // it again.
        mIvOpenDoor.setEnabled(false);
        mTvOpenState.setText(R.string.open_door_opening);
        mDeviceProxy.openTheDoor(null);
    }

    private void showNotice(Notice notice) {
        switch (notice) {
            case TRIGGER:
                // TRIGGER leaves both the text and the disabled image as they are, so a later
                // notice still settles the attempt.
                return;
            case SUCCESS:
                mTvOpenState.setText(R.string.open_door_success);
                break;
            case BLE_ERROR:
                mTvOpenState.setText(R.string.notice_advise_reopen_ble);
                break;
            case UNAUTHORIZED:
                mTvOpenState.setText(R.string.notice_door_no_auth);
                break;
            case PLEASE_RETRY_AFTER_NEAR_THE_DOOR:
                mTvOpenState.setText(R.string.notice_open_door_failed);
                break;
            case BE_TOO_FAR_AWAY:
                mTvOpenState.setText(R.string.notice_approach_door);
                break;
            case NO_OPEN_DEVICE:
            case NO_FOUND_DEVICE:
                mTvOpenState.setText(R.string.notice_no_open_ble);
                break;
            case OPERATE_OVERTIME:
                mTvOpenState.setText(R.string.open_door_overtime);
                break;
            default:
                // Every other notice is shown as a missing user authorization.
                mTvOpenState.setText(R.string.notice_user_no_auth);
                break;
        }
        mIvOpenDoor.setEnabled(true);
    }
}
