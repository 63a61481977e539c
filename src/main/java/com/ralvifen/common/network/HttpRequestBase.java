/*
 * Relays request results from VolleyClient to a caller-supplied listener and skips delivery when
 * no listener was given. Failures that carry an error code are checked first: 40018 posts a
 * LogoutEvent and 40020 an UpdateEvent on the default EventBus, and the listener is still called
 * afterwards.
 */
package com.ralvifen.common.network;

import android.content.Context;

import com.ralvifen.common.event.LogoutEvent;
import com.ralvifen.common.event.UpdateEvent;

import org.greenrobot.eventbus.EventBus;

public class HttpRequestBase implements HttpResultCallBack {

	public HttpResultCallBack mCallBackListener;

	public Context mContext;

	public HttpRequestBase(Context context, HttpResultCallBack listener) {
		mContext = context;
		mCallBackListener = listener;
	}

	@Override
	public void onSuccess(int actionId, Object rspObject) {

		if (mCallBackListener != null) {
			mCallBackListener.onSuccess(actionId, rspObject);
		}
	}

    @Override
    public void onFail(int actionId, Object errorMessage) {

        if (mCallBackListener != null) {
            mCallBackListener.onFail(actionId, errorMessage);
        }
    }

    @Override
	public void onFail(int actionId, int errorCode, Object errorMessage) {

		// The events are posted before the listener runs, and no event is posted for any other
		// code.
		if(40018 == errorCode){
            EventBus.getDefault().post(new LogoutEvent(errorCode));
        }else if(40020 == errorCode){	// 强更失效
            EventBus.getDefault().post(new UpdateEvent(errorCode));
        }

		if (mCallBackListener != null) {
			mCallBackListener.onFail(actionId, errorCode, errorMessage);
		}
	}
}
