/*
 * Sends an elevator call for the current house and shows its progress on an attached
 * ElevatorCallView. The constructor reads the neighbourhood and call numbers from the SDK's
 * current house once. callElevator adds a direction and startFloor and sends the request, and
 * CallElevatorObserver turns the reply into a dialog status on the main thread. The view must be
 * attached before a call, and the observer reads it when the reply arrives.
 */
package app.elevator.presenter;

import androidx.lifecycle.Lifecycle;

import com.telvozo.common.base.BaseAppPresenter;
import com.telvozo.common.entity.BaseResponse;
import com.telvozo.common.model.SeqSingleton;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.home.entity.CallElevatorRequestParams;
import com.telvozo.community.home.entity.House;
import com.telvozo.core.base.BaseContract;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.elevator.view.ElevatorCallView;
import elevator.model.CallElevatorModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ElevatorCallPresenter extends BaseAppPresenter implements BaseContract.BasePresenter {

    public ElevatorCallView view;
    public CallElevatorModel model = new CallElevatorModel();
    public String neighNo;
    public String houseCallNo;
    /**
     * Sent as the start floor of every call; it starts at 1 and, being public, can be set before
     * callElevator.
     */
    public int startFloor = 1;

    public ElevatorCallPresenter() {
        House curHouse = CommunitySdk.getInstance().getCurHouse();
        // With no current house, both numbers stay null and go into the request as null.
        if (curHouse != null) {
            neighNo = curHouse.getNeighNo();
            houseCallNo = curHouse.getHouseCallNo();
        }
    }

    @Override
    public void attachView(BaseContract.BaseView view) {
        // Any other BaseView type passed here throws ClassCastException.
        this.view = (ElevatorCallView) view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * When offline it returns after checkNet; otherwise it shows status 0 (waiting) and sends
     * params with a fresh sequence number, with results delivered on the main thread and the
     * subscription dropped at mOwner's ON_DESTROY.
     */
    public void callElevator(int dirction) {
        //无网
        if (!checkNet(view)) {
            return;
        }
        //显示呼梯等待框
        view.showCallElevatorDialog(0);
        int seq = SeqSingleton.getInstance().getSeq();
        CallElevatorRequestParams params = new CallElevatorRequestParams();
        params.setDirection(dirction);
        params.setStartFloor(startFloor);
        params.setHouseCallNo(houseCallNo);
        params.setNeighNo(neighNo);
        //发送呼梯请求
        model.mHttpOperator.callElevator(seq, params)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CallElevatorObserver());
    }

    public class CallElevatorObserver implements Observer<BaseResponse> {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseResponse baseResponse) {
            //响应成功处理
            if (baseResponse.isOk()) {
                // Status 1 for an ok response and 2 for any other; a request error also shows 2.
                view.showCallElevatorDialog(1);
            } else {
                view.showCallElevatorDialog(2);
            }
        }

        @Override
        public void onError(Throwable e) {
            //请求出错
            view.showCallElevatorDialog(2);
        }

        @Override
        public void onComplete() {

        }
    }
}
