package com.ralvifen.common.network;

/**
 * 服务器返回回调 
 */
public interface HttpResultCallBack {

	/**
	 * 返回成功
	 */
	void onSuccess(int actionId, Object rspObject);
	
	/**
	 * 返回错误信息
	 */
	void onFail(int actionId, Object errorMessage);

	/**
	 * 返回错误信息带错误码
	 */
	void onFail(int actionId, int errorCode, Object errorMessage);
}
