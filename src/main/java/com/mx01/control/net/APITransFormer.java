/*
 * Wraps an API Observable so each response is checked for success, the request runs on the io
 * scheduler and results arrive on the Android main thread.
 */
package com.mx01.control.net;

import com.mx01.control.base.BaseResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 请求在io线程执行、结果回到主线程；result不是成功码的返回转为APIException
 */
public class APITransFormer<T> implements Observable.Transformer<T, T> {
    @Override
    public Observable<T> call(Observable<T> observable) {
        // subscribeOn keeps the request off the main thread, and observeOn delivers the callbacks
        // where views may be touched.
        return observable
                .map(new Func1<T, T>() {
                    @Override
                    public T call(T t) {
                        // Only BaseResponse results are checked; other types pass through
                        // unchanged. Throwing inside map ends the stream through onError, so
                        // APISubcriber shows the server's message.
                        if (t instanceof BaseResponse && !((BaseResponse) t).isSuccess()) {
                            throw new APIException(((BaseResponse) t).getMsg());
                        }
                        return t;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
