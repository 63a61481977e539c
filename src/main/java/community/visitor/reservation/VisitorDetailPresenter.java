/*
 * Loads one visitor reservation's detail for the current house's neighbourhood and hands it to an
 * attached VisitorReservationView. attachView must run before loadDetail, which reads the record
 * id from the view, shows a loading indicator and subscribes ReservationDetailObserver to the
 * request. Results arrive on the main thread, and the subscription is disposed when mOwner reaches
 * ON_DESTROY. ExpireReservationObserver reports an expiry result to the same view.
 */
package community.visitor.reservation;

import androidx.lifecycle.Lifecycle;

import visitor.reservation.VisitorReservationView;
import app.visitor.api.VisitorModel;

import com.telvozo.common.base.BaseAppPresenter;
import com.telvozo.common.base.BaseModel;
import com.telvozo.common.entity.BaseResponse;
import com.telvozo.common.model.SeqSingleton;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.GetVisitorReservationDetailRequestParams;
import com.telvozo.community.home.entity.House;
import com.telvozo.community.home.entity.VisitorReservation;
import com.telvozo.core.base.BaseContract;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class VisitorDetailPresenter extends BaseAppPresenter implements BaseContract.BasePresenter {

    /**
     * Stays empty when there is no current house, and that empty value is then sent as the
     * request's neighbourhood number.
     */
    public String neighNo = "";
    public VisitorReservationView recordView;
    public VisitorModel detailModel = new VisitorModel();

    public VisitorDetailPresenter() {
        House curHouse = CommunitySdk.getInstance().getCurHouse();
        if (curHouse != null) {
            neighNo = curHouse.getNeighNo();
        }
    }

    @Override
    public void attachView(BaseContract.BaseView baseView) {
        // The cast throws ClassCastException if the view is not a VisitorReservationView.
        this.recordView = (VisitorReservationView) baseView;
    }

    @Override
    public void detachView() {
        // loadDetail and both observers dereference recordView, so they rely on the view staying
        // attached until a request finishes.
        this.recordView = null;
    }

    /**
     * 加载访客详情
     */
    public void loadDetail() {
        long recordId = recordView.getRecordId();
        GetVisitorReservationDetailRequestParams requestParams = new GetVisitorReservationDetailRequestParams();
        requestParams.setNeighNo(neighNo);
        requestParams.setRecordId(recordId);
        recordView.showLoading(R.string.getting_data);
        // Viewed as BaseModel to reach its mHttpOperator field, which issues the detail request.
        BaseModel model = detailModel;
        model.mHttpOperator.getReservationDetail(SeqSingleton.getInstance().getSeq(), requestParams)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<BaseResponse<VisitorReservation>>autoDisposable(AndroidLifecycleScopeProvider.from(mOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ReservationDetailObserver());
    }

    public class ExpireReservationObserver implements Observer<BaseResponse> {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseResponse response) {
            // The loading indicator is hidden before branching, so it goes away on both success
            // and failure.
            recordView.hideLoading();
            if (response.isOk()) {
                recordView.hideLoading();
                // Only a successful response marks the reservation expired; any other response
                // leaves the view as it was and shows a failure toast.
                recordView.setReservationExpired();
            } else {
                recordView.showToast(R.string.done_fail);
            }
        }

        @Override
        public void onError(Throwable e) {
            recordView.hideLoading();
            recordView.showToast(R.string.done_fail);
        }

        @Override
        public void onComplete() {

        }
    }

    public class ReservationDetailObserver implements Observer<BaseResponse<VisitorReservation>> {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseResponse<VisitorReservation> response) {
            recordView.hideLoading();
            if (response.isOk()) {
                recordView.hideLoading();
                recordView.setReservation(response.getParams());
            } else {
                // With no detail to show, the screen is closed after the toast.
                recordView.showToast(R.string.get_data_fail);
                recordView.finishActivity();
            }
        }

        @Override
        public void onError(Throwable e) {
            // A network or parsing error is handled the same way as a response that isn't ok: the
            // toast is shown and the activity finishes.
            recordView.hideLoading();
            recordView.showToast(R.string.get_data_fail);
            recordView.finishActivity();
        }

        @Override
        public void onComplete() {

        }
    }


}
