/*
 * Fetches the current house's call records page by page and hands each page to the attached view,
 * keeping a local copy of the latest non-empty first page. loadRecords shows a loading state,
 * sends the request with the next sequence number and a page size of 50, and delivers the reply on
 * the main thread to a RecordObserver that remembers which page it asked for. The subscription is
 * disposed at the owner's ON_DESTROY. A view must be attached before loadRecords runs, since both
 * the request path and the observer call it directly.
 */
package bralatra.presenter;

import androidx.lifecycle.Lifecycle;

import com.telvozo.common.base.BaseAppPresenter;
import com.telvozo.common.entity.BaseResponse;
import com.telvozo.common.model.SeqSingleton;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.House;
import com.telvozo.community.home.entity.BralaTraBean;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.CollectionUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import bralatra.image.BralaTraModel;
import bralatra.view.BralaTraView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 可视对讲记录界面
 */

public class BralaTraPresenter extends BaseAppPresenter implements BaseContract.BasePresenter {

    public BralaTraView view;
    public BralaTraModel model;
    //本地保留第一页记录，第一页请求成功则存储
    public List<BralaTraBean> records;


    public BralaTraPresenter() {
        model = new BralaTraModel();
        records = new ArrayList<>();
    }


    @Override
    public void attachView(BaseContract.BaseView view) {
        this.view = (BralaTraView) view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * 列表
     */
    public void loadRecords(long lastTime, int page) {
        view.showLoading(R.string.loading);
        int seq = SeqSingleton.getInstance().getSeq();
        House curHouse = CommunitySdk.getInstance().getCurHouse();
        model.mHttpOperator.getTelecomRecords(seq, curHouse.getNeighNo(), curHouse.getHouseCallNo(),
                CommunitySdk.getInstance().getAccount(), lastTime, 50, page).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe((Observer) new BralaTraPresenter.RecordObserver(page));
    }

    public class RecordObserver implements Observer<BaseResponse<List<BralaTraBean>>> {

        public int page;

        public RecordObserver(int page) {
            this.page = page;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseResponse<List<BralaTraBean>> bralaTraResponse) {
            if (bralaTraResponse.isOk()) {
                List<BralaTraBean> records = bralaTraResponse.getParams();
                // An empty or missing first page does not clear the stored copy, yet that empty
                // result is still passed to the view below.
                if (!CollectionUtils.isEmpty(records) && page == 1) {
                    //第一页
                    BralaTraPresenter.this.records.clear();
                    BralaTraPresenter.this.records.addAll(records);
                }
                view.setBralaTraList(page, records);
            } else {
                // On a non-OK reply the view's list is left untouched and only the error tip is
                // shown; hideLoading runs after either branch.
                showHttpRequestErrorTips(view, bralaTraResponse.getResult(), bralaTraResponse.getMessage());
            }
            view.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            // Here records is the presenter's field, so a failed first page shows the last stored
            // first page (empty if none has succeeded yet), while any later page gets null.
            if (page == 1) {
                //第一页展示本地保留的记录
                view.setBralaTraList(page, records);
            } else {
                view.setBralaTraList(page, null);
            }
            view.hideLoading();
        }

        @Override
        public void onComplete() {
        }
    }

}
