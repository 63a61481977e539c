/*
 * Opens a door through the app-wide SDK helper in AppApplication, using a key list kept in memory,
 * in shared preferences and fetched from the server. The caller sets the listener first, then
 * calls checkEnv, then openDoor. When there are no keys and netWork is true, openDoor requests the
 * key list, and onSuccess stores it and opens again. The SDK answers through onOpenSuccess or
 * onOpenFailure, which report to the listener and unregister this object. Every outcome, success
 * included, reaches the caller through OpenResultListener.onOpenFailure with a YouLifeService
 * code.
 */
package com.ralvifen.ulife.service;

import android.content.Context;
import android.util.Log;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestBindAreaLockList;
import com.ralvifen.ulife.utils.MiaodouUtil;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

class MagicDouDoor implements HttpResultCallBack, MiaodouUtil.MiaodouResultListener {

    private static final String TAG = "YouLifeService";

    private OpenResultListener mOpenListener;
    /**
     * True while a key request started by openDoor is pending, so onSuccess opens the door with
     * the new keys and a failed request is reported as no keys.
     */
    private boolean retryKey = false;

    private List mKeysList = new ArrayList();
    private HttpRequestBindAreaLockList keyRequest ;


    MagicDouDoor(Context context){
        keyRequest = new HttpRequestBindAreaLockList(context, this);
    }

    void setOpenListener(OpenResultListener listener){
        mOpenListener = listener;
    }

    /**
     * Returns false only when the SDK helper is missing. If keys are empty they are reloaded from
     * preferences, which may still leave the list null or empty.
     */
    boolean checkEnv(){
        if (AppApplication.mMiaodouUtil == null) {
            mOpenListener.onOpenFailure(YouLifeService.MSG_SDK_NO_INIT, "SDK isn't init");
            return false;
        }

        if (mKeysList == null || mKeysList.size() == 0){
            AppApplication.mLookDoorInfoList = mKeysList = SharePreferenceUtil.getInstance().getObject("mLookDoorInfoList", List.class);
        }

        return true;
    }
    void openDoor(boolean netWork){
        if (mKeysList != null && mKeysList.size() > 0){
            try {
                AppApplication.mMiaodouUtil.setMiaodouSuccessListener(this);
                AppApplication.mMiaodouUtil.serviceDoor(mKeysList);
            } catch (Exception e) {
                e.printStackTrace();
                mOpenListener.onOpenFailure(YouLifeService.MSG_SDK_ERR_RESP, "sdk invoke error");
            }

        }else {
            // With netWork false and no keys, the call does nothing and reports nothing.
            if (netWork){
                if (UserInfo.getInstance().getUser() != null){
                    retryKey = true;
                    keyRequest.requestLockDoorListStart(UserInfo.getInstance().getUser().getMembersPkno());
                }else {
                    mOpenListener.onOpenFailure(YouLifeService.MSG_BLUETOOTH_NO_USER, "user no login");
                }
            }

        }
    }

    @Override
    public void onOpenFailure(int code) {
        Log.e(TAG, "onOpenFailure" + code);
        // 开门失败后重新请求钥匙
        retryKey = false;
        mOpenListener.onOpenFailure(YouLifeService.MSG_SDK_ERR_RESP, "sdk inner failure");
        AppApplication.mMiaodouUtil.removeMiaodouSuccessListener(this);
        if (UserInfo.getInstance().getUser() != null){
            keyRequest.requestLockDoorListStart(UserInfo.getInstance().getUser().getMembersPkno());
        }
    }

    @Override
    public void onOpenSuccess() {
        Log.e(TAG, "onOpenSuccess");
        mOpenListener.onOpenFailure(YouLifeService.MSG_OPEN_SUCCESS, "success");
        AppApplication.mMiaodouUtil.removeMiaodouSuccessListener(this);
    }

    @Override
    public void onSuccess(int requestApi, Object result) {

        if (result != null) {
            List bean = (List) result;
            // A null or empty result keeps the previous keys, so the check below decides on
            // whatever list is already held.
            if (bean.size() > 0){
                mKeysList = bean;
                AppApplication.mLookDoorInfoList = bean;
            }
        }
        if (mKeysList != null && mKeysList.size() > 0){
            SharePreferenceUtil.getInstance().setObject("mLookDoorInfoList", AppApplication.mLookDoorInfoList);
            if (retryKey){
                openDoor(false);
            }
        }else {
            if (retryKey){
                mOpenListener.onOpenFailure(YouLifeService.MSG_BLUETOOTH_NO_KEY, "no keys");
                Log.e(TAG, "您好，请与优管家确认是否已开通手机开门权限！");
            }
        }


    }

    @Override
    public void onFail(int requestApi, Object errorResult) {
        if (retryKey){
            retryKey = false;
            mOpenListener.onOpenFailure(YouLifeService.MSG_BLUETOOTH_NO_KEY, "no keys");
        }
        // After a failed key-list request the keys saved in preferences are reloaded, so a later
        // openDoor can still use them.
        if (requestApi == BlkConstant.TYPE_OF_GET_LOCK_DOOR_KEY_LIST){
            AppApplication.mLookDoorInfoList = mKeysList = SharePreferenceUtil.getInstance().getObject("mLookDoorInfoList", List.class);
        }

    }

    @Override
    public void onFail(int requestApi, int responseCode, Object errorResult) {

    }
}
