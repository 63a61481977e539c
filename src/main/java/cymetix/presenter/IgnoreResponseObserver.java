/*
 * Subscribes to a response stream and discards everything: the constructor keeps nothing from the
 * presenter, and each callback, onError included, does nothing, so neither success nor failure
 * reaches any view.
 */
package cymetix.presenter;

import com.telvozo.common.entity.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 忽略网络请求结果
 */

public class IgnoreResponseObserver implements Observer<BaseResponse> {

    public IgnoreResponseObserver(CymeTixPresenter presenter) {

    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse baseResponse) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
