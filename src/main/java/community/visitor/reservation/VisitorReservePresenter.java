/*
 * Validates a visitor registration form read from an attached VisitorInfoView and sends it as a
 * reservation for the current house. submit stops at the first missing field with a toast, or when
 * checkNet fails. Otherwise it builds the request with a time window derived from the selected
 * date and subscribes ReserveResultObserver. The submit dialog is shown in state 0 before the
 * request. The observer then shows a success dialog with the new record id, or the same dialog in
 * state 2 with the server message, or with null on an error.
 */
package community.visitor.reservation;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import visitor.reservation.VisitorInfoView;
import visitor.reservation.VisitorReserveService;
import app.visitor.api.ReserveVisitorModel;

import com.telvozo.common.base.BaseAppPresenter;
import com.telvozo.common.entity.BaseResponse;
import com.telvozo.common.model.SeqSingleton;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.House;
import com.telvozo.community.home.entity.ReserVistorRespose;
import com.telvozo.community.home.entity.ReserveVisitorRequestParams;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.DateUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class VisitorReservePresenter extends BaseAppPresenter implements BaseContract.BasePresenter {

    public String houseAddr;
    public String neighNo;
    public String houseCallNo;
    public VisitorInfoView recordView;
    public VisitorReserveService reserveModel = new ReserveVisitorModel();

    /**
     * No null check here: if getCurHouse returns null, the constructor throws
     * NullPointerException.
     */
    public VisitorReservePresenter() {
        House curHouse = CommunitySdk.getInstance().getCurHouse();
        neighNo = curHouse.getNeighNo();
        houseCallNo = curHouse.getHouseCallNo();
        houseAddr = curHouse.getHouseAddr();
    }

    @Override
    public void attachView(BaseContract.BaseView baseView) {
        this.recordView = (VisitorInfoView) baseView;
    }

    @Override
    public void detachView() {
        this.recordView = null;
    }

    /**
     * 提交访客登记信息
     */
    public void submit(){

        String visitorName = recordView.getVisitorName();
        // Fields are checked in form order (name, gender, phone, date), and only the first missing
        // one is reported.
        if (TextUtils.isEmpty(visitorName)) {
            recordView.showToast(R.string.plz_input_visitor_name);
            return;
        }

        int gender = recordView.getGender();
        // A gender of 0 is treated as not chosen.
        if (gender == 0) {
            recordView.showToast(R.string.plz_choose_gender);
            return;
        }

        String phone = recordView.getPhone();
        if (TextUtils.isEmpty(phone)) {
            recordView.showToast(R.string.plz_enter_phone_num);
            return;
        }

        long selectDate = recordView.getSelectDate();
        // A date of 0 is treated as not chosen.
        if (selectDate == 0) {
            recordView.showToast(R.string.plz_choose_visit_time);
            return;
        }

        // The network check comes after field validation, so a missing field is reported even when
        // offline.
        if (!checkNet(recordView)) {
            return;
        }

        // DateUtils.dayBegin and dayEnd derive the two bounds sent as the reservation window from
        // the selected timestamp.
        long beginTime = DateUtils.dayBegin(selectDate);
        long endTime = DateUtils.dayEnd(selectDate);

        // The car number is not validated and is sent as returned by the view, even if empty.
        String carNum = recordView.getCarNum();

        // 预约人数
        int personNum = recordView.getPersonNum();

        ReserveVisitorRequestParams params = new ReserveVisitorRequestParams();
        params.setNeighNo(neighNo);
        params.setHouseCallNo(houseCallNo);
        params.setVisitorName(visitorName);
        params.setGender(gender);
        params.setPhone(phone);
        params.setPersonNum(personNum);
        params.setCarNumber(carNum);
        params.setBeginTime(beginTime);
        params.setEndTime(endTime);
        // The logged-in account is sent as the operating phone, separate from the visitor's phone.
        params.setOperatePhone(CommunitySdk.getInstance().getAccount());
        // State 0 is shown while waiting; ReserveResultObserver replaces it with a success dialog
        // or state 2.
        recordView.showSubmitDialog(0,null);
        reserveModel.reserveVisitor(SeqSingleton.getInstance().getSeq(), params)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<BaseResponse<ReserVistorRespose>>autoDisposable(AndroidLifecycleScopeProvider.from(mOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ReserveResultObserver());
    }

    public class ReserveResultObserver implements Observer<BaseResponse<ReserVistorRespose>> {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseResponse<ReserVistorRespose> response) {
            if (response.isOk()) {
                ReserVistorRespose params = response.getParams();
                recordView.showSubmitSuccessDialog(params.getRecordId());
            } else {
                // The server message is passed through so the dialog can show why the reservation
                // was refused.
                recordView.showSubmitDialog(2,response.getMessage());
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors pass null instead of a message, unlike the failure branch in onNext.
            recordView.showSubmitDialog(2,null);
        }

        @Override
        public void onComplete() {

        }
    }
}
