/*
 * Reports the result of a remark save to the presenter's current view, which must still be
 * attached when the reply arrives, since the view is read through the presenter at each callback.
 */
package cymetix.presenter;

import com.telvozo.common.entity.BaseResponse;
import com.telvozo.community.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 修改备注异步结果
 */

public class RemarkSaveObserver implements Observer<BaseResponse> {

    public final RemarkPresenter presenter;

    public RemarkSaveObserver(RemarkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse response) {
        if (response.isOk()) {
            //设置备注成功
            presenter.view.saveSuccessfully();
        } else {
            //失败
            presenter.view.showToast(R.string.request_fail);
        }
    }

    @Override
    public void onError(Throwable e) {
        // A transport error shows done_fail, unlike the request_fail shown for a non-OK reply.
        presenter.view.showToast(R.string.done_fail);
    }

    @Override
    public void onComplete() {

    }
}
