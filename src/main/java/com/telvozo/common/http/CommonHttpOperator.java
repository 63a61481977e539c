/*
 * Singleton that sends the shared upload and delete requests. init builds the Retrofit client and
 * the API; each call wraps its payload in a BaseRequest carrying the network type and seq, and
 * wrapperObservable adds IO threading, an offline check, a hook for one response code and a DNS
 * refresh on error. init must run before any request, since mServerApi and mContext are null until
 * then.
 */
package com.telvozo.common.http;

import android.content.Context;

import com.telvozo.common.entity.BaseRequest;
import com.telvozo.common.entity.BaseResponse;
import com.telvozo.common.entity.Resource;
import com.telvozo.common.model.CommonManager;
import com.telvozo.common.model.DnsHelper;
import com.telvozo.common.model.SpModel;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.core.utils.LogUtils;
import com.telvozo.core.utils.NetworkUtil;
import com.telvozo.core.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * CommonHttpOperator 通用网络请求处理
 * 对于APP通用的相关的处理都可以放到这里来
 */

public class CommonHttpOperator {
    public static final String TAG = "CommonHttpOperator";

    public CommonServerApi mServerApi;

    public Context mContext;

    public static CommonHttpOperator getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it.
     */
    public static class SingleTonHolder {
        public static CommonHttpOperator INSTANCE = new CommonHttpOperator();
    }

    private CommonHttpOperator() {

    }

    public void init(Context context, String httpHost, String httpHostService) {
        this.mContext = context;
        // Trailing slashes are stripped from the host before the service path is appended, e.g.
        // "h/" and "api/" give "h/api/"; Retrofit requires the base URL to end in "/", so
        // httpHostService must supply it. Timeouts are in seconds.
        RetrofitUtil.getInstance().init(mContext,httpHost.replaceAll("/+$", "")+httpHostService,CONNECT_TIME,READ_TIME,null,null);
        mServerApi = RetrofitUtil.getInstance().createApi(CommonServerApi.class);
    }

    /**
     * 接口超时时间 s
     */
    public final static int CONNECT_TIME = 5;

    //20s读取超时时间
    public final static int READ_TIME = 20;

    public Observable<BaseResponse> upload(int seqNo, List<Resource> resources) {
        BaseRequest<List<Resource>> request = wrapRequest(seqNo, resources);
        return wrapperObservable(mServerApi.upload(request));
    }

    public Observable<BaseResponse> delete(int seqNo, String resource) {
        BaseRequest<String> request = wrapRequest(seqNo, resource);
        return wrapperObservable(mServerApi.delete(request));
    }

    /**
     * 包装请求实体,增加版本号信息
     *
     * @param seqNo
     * @param body
     * @return
     */
    public BaseRequest wrapRequest(int seqNo, Object body) {
        BaseRequest baseRequest = new BaseRequest();
        // Any connection other than Wi-Fi, including none, is reported as "4G".
        baseRequest.setNetwork(NetworkUtil.isWifiConnected(mContext) ? "WIFI" : "4G");
        baseRequest.setSeq(seqNo);
        // With a null body params stays null, and Gson then omits it from the JSON.
        if (body != null) {
            baseRequest.setParams(body);
        }
        return baseRequest;
    }

    public synchronized Observable wrapperObservable(final Observable valueObservable) {
        // Network I/O and disposal run on the IO scheduler.
        return valueObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when the chain is subscribed: when offline it toasts and throws,
                        // and the subscriber receives that error through onError.
                        if (!NetworkUtil.isConnected(mContext)) {
                            ToastUtil.showShortToast(CommonManager.getInstance().getContext(), R.string.no_network_connect);
                            throw new IllegalArgumentException("net work is unconnected!");
                        }
                    }
                }).flatMap(new Function<BaseResponse, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(BaseResponse baseResponse) throws Exception {
                        //自定义处理异常
                        if (baseResponse.getCode() == 41007) {
                            // Code 41007 is passed, with the business result, to the listener
                            // registered on CommunitySdk; the response is re-emitted unchanged
                            // either way, so subscribers still receive it.
                            CommunitySdk.HttpRequestExceptionListener listener = CommunitySdk.getInstance().getHttpRequestExceptionListener();
                            if (listener != null) {
                                listener.onHttpRequestException(baseResponse.getResult());
                            }
                        }
                        return Observable.just(baseResponse);
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        try {
                            // Any error, including the offline one thrown above, triggers a DNS
                            // lookup for the stored HTTP host; the catch keeps a failure there
                            // from changing the error the subscriber sees.
                            DnsHelper.getInstance().doDns(SpModel.getHttpHost());
                            LogUtils.e(TAG, "wrapperObservable() doOnError throwable.getMessage():" + throwable.getMessage());
                        } catch (Exception e) {
                            LogUtils.e(TAG, "wrapperObservable() doOnError e.getMessage() :" + e.getMessage());
                        }
                    }
                });
    }
}
