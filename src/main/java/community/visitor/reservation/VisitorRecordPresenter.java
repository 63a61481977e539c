/*
 * Pages through the current house's visitor reservations, optionally filtered by a visitor name
 * read from the list view, and keeps the loaded records in one list. refresh starts again from
 * record id 0. Once registerRxBusEvent has been called, refresh also runs for every
 * RefreshListEvent posted on RxBus. VisitorListObserver replaces the list on a refresh or appends
 * to it otherwise, and appendRecords keeps lastRecordId at the last record's id. The isRefresh
 * flag, set by refresh and read by the observer, decides whether the view gets refreshComplete or
 * loadMoreComplete.
 */
package community.visitor.reservation;

import androidx.lifecycle.Lifecycle;

import visitor.reservation.VisitorListService;
import visitor.reservation.VisitorListView;
import app.visitor.api.VisitorListModel;

import com.telvozo.common.base.BaseAppPresenter;
import com.telvozo.common.entity.BaseResponse;
import com.telvozo.common.event.RefreshListEvent;
import com.telvozo.common.model.SeqSingleton;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.House;
import com.telvozo.community.home.entity.VisitorReservation;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.model.RxBus;
import com.telvozo.core.utils.CollectionUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class VisitorRecordPresenter extends BaseAppPresenter implements BaseContract.BasePresenter {

    public VisitorListView recordView;

    public String neighNo = "";
    public String houseCallNo = "";
    public String visitorName = "";
    /**
     * Id of the last record held, or 0 when the list is empty; only appendRecords updates it.
     */
    public long lastRecordId = 0;
    public VisitorListService visitorModel = new VisitorListModel();
    public List<VisitorReservation> records = new ArrayList<>();
    public boolean isRefresh;

    public VisitorRecordPresenter() {
        House curHouse = CommunitySdk.getInstance().getCurHouse();
        if (curHouse != null) {
            neighNo = curHouse.getNeighNo();
            houseCallNo = curHouse.getHouseCallNo();
        }
    }

    @Override
    public void attachView(BaseContract.BaseView baseView) {
        this.recordView = (VisitorListView) baseView;
    }

    @Override
    public void detachView() {
        this.recordView = null;
    }

    public void refresh() {
        // The name filter is captured at refresh time, so later requests reuse it until the next
        // refresh.
        visitorName = recordView.getVisitorName();
        isRefresh = true;
        int seq = SeqSingleton.getInstance().getSeq();
        // Passes 1 as the pageSize argument and 0 as lastRecordId, so the request starts before
        // any loaded record.
        requestVisitors(seq, 1, 0);
    }

    @Override
    public void registerRxBusEvent() {
        RxBus.getInstance()
                .toObservable(RefreshListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<RefreshListEvent>autoDisposable(AndroidLifecycleScopeProvider.from(mOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<RefreshListEvent>() {
                    @Override
                    public void accept(RefreshListEvent event) throws Exception {
                        // Runs on the main thread because of observeOn, and stops after mOwner's
                        // ON_DESTROY.
                        refresh();
                    }
                });
    }

    /**
     * The lastRecordId parameter shadows the field, so only the caller's value reaches the
     * request.
     */
    public final void requestVisitors(int seq, int pageSize, long lastRecordId) {
        // The argument 50 is fixed, while the caller's pageSize goes in the last position.
        visitorModel.getVisitorList(seq, neighNo, houseCallNo, visitorName, lastRecordId, 50, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<BaseResponse<List<VisitorReservation>>>autoDisposable(AndroidLifecycleScopeProvider.from(mOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new VisitorListObserver());
    }

    public class VisitorListObserver implements Observer<BaseResponse<List<VisitorReservation>>> {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseResponse<List<VisitorReservation>> response) {
            if (response.isOk()) {
                if (isRefresh) {
                    List<VisitorReservation> params = response.getParams();
                    // Clearing before appending makes a refresh replace the list rather than add
                    // to it.
                    records.clear();
                    appendRecords(VisitorRecordPresenter.this, params);
                    recordView.refreshComplete();
                } else {
                    List<VisitorReservation> params = response.getParams();
                    appendRecords(VisitorRecordPresenter.this, params);

                    // loadMoreComplete gets true when the page was null or empty or the list holds
                    // at least 1000 records; for example, 980 held plus 20 returned gives 1000 and
                    // passes true.
                    if (CollectionUtils.isEmpty(params) || records.size() >= 1000){
                        recordView.loadMoreComplete(true);
                    }else {
                        recordView.loadMoreComplete(false);
                    }

                    if (CollectionUtils.isEmpty(params)) {
                        recordView.showToast(recordView.getContextResource().getString(R.string.no_more_record));
                    }
                }
            } else {
                // A response that isn't ok only ends the indicator; records and lastRecordId are
                // left as they were.
                if (isRefresh) {
                    recordView.refreshComplete();
                } else {
                    recordView.loadMoreComplete(false);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Every error shows the same network toast, whatever its cause.
            recordView.showToast(recordView.getContextResource().getString(R.string.network_err_pls_try_again));
            if (isRefresh) {
                recordView.refreshComplete();
            } else {
                recordView.loadMoreComplete(false);
            }
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * A null or empty page adds nothing, but lastRecordId is still recomputed from the whole list,
     * so a refresh that returns nothing resets it to 0.
     */
    public static void appendRecords(VisitorRecordPresenter presenter, List<VisitorReservation> records) {
        if (!CollectionUtils.isEmpty(records)) {
            presenter.records.addAll(records);
        }
        if (presenter.records.size() > 0) {
            VisitorReservation visitorReservation = presenter.records.get(presenter.records.size() - 1);
            presenter.lastRecordId = visitorReservation.getRecordId();
        } else {
            presenter.lastRecordId = 0;
        }
    }
}
