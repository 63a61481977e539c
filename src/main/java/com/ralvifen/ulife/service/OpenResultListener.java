package com.ralvifen.ulife.service;

/**
 * @description: 0-1 开门结果回调
 */
public interface OpenResultListener {

    /**
     * 开锁成功的回调
     */
    void onOpenSuccess();

    /**
     * 开锁失败的回调
     *
     * @param resultCode
     * @param desc
     */
    void onOpenFailure(int resultCode, String desc);

}
