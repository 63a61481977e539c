/*
 * Base presenter that holds the lifecycle owner used to scope its Rx work and offers shared
 * helpers for network checks, error toasts, disposal and millisecond timeouts that report a
 * sequence number back. setLifecycleOwner must be called before the main-thread timers, because
 * they are built from that owner and are disposed when it reaches ON_DESTROY. The IO-thread timer
 * has no lifecycle binding, so the caller must release its Disposable, for example through
 * disposeRx.
 */
package com.telvozo.common.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.telvozo.common.model.CommonManager;
import com.telvozo.community.R;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.NetworkUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * BasePresenter
 * MVP中的P层基类
 * 1、持有对应的LifecycleOwner，Rx订阅时与其生命周期绑定
 * 2、处理操作相同的逻辑，避免重复代码
 * 核心目标是为了实现Rx订阅的时候和对应的Activity进行绑定，Activity销毁的时候自动也相关联的订阅关系进行取消
 */
public abstract class BaseAppPresenter{
    /**
     * 对应的Activity的持有管理
     */
    public LifecycleOwner mOwner;

    /**
     * Simple name of the runtime subclass, so each presenter logs under its own name.
     */
    public String TAG = getClass().getSimpleName();

    /**
     * 倒计时超时回调
     */
    public interface TimeOutListener {
        /**
         * Receives the seq given when the timer started, letting one listener tell concurrent
         * waits apart.
         */
        void onTimeOut(int seq);
    }

    public interface MqttTimeOutListener {
        void onTimeOut(int seq);
    }

    /**
     * 将持有的对应的Activity实例绑定到当前Presenter中
     *
     * @param owner
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        this.mOwner = owner;
    }

    /**
     * 注册RXBus事件
     */
    public void registerRxBusEvent() {

    }

    public void doOnActivityCreate() {

    }

    /**
     * 检测是否联网，如果没有联网，会给出无网络提示
     *
     * @param view
     * @return false:没有联网;true:联网
     */
    public boolean checkNet(BaseContract.BaseView view) {
        // Uses the context held by CommonManager; when offline it toasts through the given view
        // and returns false, so callers can return before starting a request.
        if (!NetworkUtil.isConnected(CommonManager.getInstance().getContext())) {
            view.showToast(R.string.no_network_connect);
            return false;
        }
        return true;
    }

    /**
     * 提供全局通用的Http请求问题的错误显示提示,需要时显示
     *
     * @param baseView   BaseView
     * @param code       错误码
     * @param errMessage 错误信息
     */
    public void showHttpRequestErrorTips(BaseContract.BaseView baseView, int code, String errMessage) {
        // Any code other than 1 shows the generic failure text; only code 1 shows the
        // illegal-request text.
        if (code != 1) {
            baseView.showToast(R.string.request_fail);
        } else {
            baseView.showToast(R.string.illegal_request);
        }
    }

    /**
     * 如果订阅对象不为空，则取消订阅
     *
     * @param subscription
     */
    public void disposeRx(Disposable subscription) {
        // Null and already-disposed subscriptions are ignored, so this can be called repeatedly.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * 启动倒计时
     */
    public Disposable startWaitTimeCountDown(final int seqNo, int duration, final TimeOutListener timeOutListener) {
        // Example: startWaitTimeCountDown(7, 3000, l) calls l.onTimeOut(7) on the main thread
        // about 3 s later, unless the returned Disposable is disposed first or the owner reaches
        // ON_DESTROY.
        return Observable.timer(duration, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                timeOutListener.onTimeOut(seqNo);
            }
        });
    }

    /**
     * Same timer as above for the MQTT listener type, with the same main-thread delivery and
     * ON_DESTROY disposal.
     */
    public Disposable startWaitTimeCountDown(final int seqNo, int duration, final MqttTimeOutListener timeOutListener) {
        return Observable.timer(duration,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mOwner,Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        timeOutListener.onTimeOut(seqNo);
                    }
                });
    }

    /**
     * The timeout is delivered on an IO thread with no lifecycle binding, so the listener must not
     * touch views and the timer outlives the owner unless disposed.
     */
    public Disposable startWaitTimeCountDownOnIo(final int seqNo, int duration, final TimeOutListener timeOutListener) {
        return Observable.timer(duration,TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        timeOutListener.onTimeOut(seqNo);
                    }
                });
    }

}
