/*
 * Builds request bodies for the community home features and sends each one through a Retrofit
 * HomeService created once in the constructor and shared by every method. These features are
 * remarks, elevator calls, visitor reservations, device and IPC lists, telecom records, QR card
 * numbers, and joining or quitting CymeTix. Each method follows the same path: it fills a params
 * entity or takes one from the caller, then wraps it with the caller's seq into a BaseRequest
 * through CommonHttpOperator. It then calls the matching HomeService method and passes the
 * Observable through CommonHttpOperator.wrapperObservable before returning it. Some methods take
 * the phone number from CommunitySdk's current account, and others take it from the caller.
 */
package app.api.remote;

import android.content.Context;

import com.telvozo.common.entity.BaseRequest;
import com.telvozo.common.entity.BaseResponse;
import com.telvozo.common.http.CommonHttpOperator;
import com.telvozo.common.http.RetrofitUtil;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.home.entity.AddRemarkRequestParam;
import com.telvozo.community.home.entity.CallElevatorRequestParams;
import com.telvozo.community.home.entity.CancelVisitorReservationRequestParams;
import com.telvozo.community.home.entity.DeviceBean;
import com.telvozo.community.home.entity.GetDeviceListRequestParam;
import com.telvozo.community.home.entity.GetQrCodeCardNumberRequestParams;
import com.telvozo.community.home.entity.GetTelecomRecordsRequestParam;
import com.telvozo.community.home.entity.GetVisitorReservationDetailRequestParams;
import com.telvozo.community.home.entity.GetVisitorReservationListRequestParams;
import com.telvozo.community.home.entity.BralaTraBean;
import com.telvozo.community.home.entity.IpcOperateRequestParams;
import com.telvozo.community.home.entity.JoinCymeTixResponseParams;
import com.telvozo.community.home.entity.QrCodeCarNumberResponse;
import com.telvozo.community.home.entity.ReserVistorRespose;
import com.telvozo.community.home.entity.ReserveVisitorRequestParams;
import com.telvozo.community.home.entity.VisitorReservation;

import io.reactivex.Observable;

import java.util.List;

public class HomeApiModel implements HomeApi {

    /**
     * Retrofit service for all home endpoints; it is assigned in the constructor, and every
     * request method below calls through it.
     */
    public HomeService homeApi;

    public HomeApiModel(Context context) {
        // The service comes from the shared RetrofitUtil instance, so this model uses the same
        // Retrofit setup as other API models built the same way.
        homeApi = RetrofitUtil.getInstance().createApi(HomeService.class);
    }

    @Override
    public Observable<BaseResponse> addRemark(int seq, String neighNo, String houseCallNo, String sn, String remark) {

        // The device sn is sent in the did field, and the phone number is always the logged-in
        // account rather than a parameter.
        AddRemarkRequestParam addRemarkRequestParam = new AddRemarkRequestParam();
        addRemarkRequestParam.setNeighNo(neighNo);
        addRemarkRequestParam.setHouseCallNo(houseCallNo);
        addRemarkRequestParam.setDid(sn);
        addRemarkRequestParam.setRemark(remark);
        addRemarkRequestParam.setPhoneNumber(CommunitySdk.getInstance().getAccount());
        // The seq is supplied by the caller; MonitorListPresenter takes a fresh one from
        // SeqSingleton for each request.
        BaseRequest request = CommonHttpOperator.getInstance().wrapRequest(seq, addRemarkRequestParam);

        Observable<BaseResponse> observable = homeApi.addRemark(request);
        // Only the wrapperObservable call is serialized on this instance; building the request and
        // creating the service Observable happen outside the lock.
        synchronized (this) {
            return CommonHttpOperator.getInstance().wrapperObservable(observable);
        }
    }

    @Override
    public Observable<BaseResponse> callElevator(int seq, CallElevatorRequestParams params) {
        // The caller builds the params, so any filling or validation of them happens before this
        // call.
        BaseRequest request = CommonHttpOperator.getInstance().wrapRequest(seq, params);

        Observable<BaseResponse> observable = homeApi.callElevator(request);
        synchronized (this) {
            return CommonHttpOperator.getInstance().wrapperObservable(observable);
        }
    }

    @Override
    public Observable<BaseResponse> cancelReserveVisitor(int seq, CancelVisitorReservationRequestParams params) {
        BaseRequest request = CommonHttpOperator.getInstance().wrapRequest(seq, params);
        Observable<BaseResponse> observable = homeApi.cancelReserveVisitor(request);
        synchronized (this) {
            return CommonHttpOperator.getInstance().wrapperObservable(observable);
        }

    }

    @Override
    public Observable<BaseResponse> getDeviceList(int seq, String neighNo, String houseCallNo, String phoneNumber, int type) {
        // Unlike getIPCList, the phone number comes from the caller, and type is forwarded as
        // given; MonitorListPresenter passes 2.
        GetDeviceListRequestParam requestParam = new GetDeviceListRequestParam();
        requestParam.setNeighNo(neighNo);
        requestParam.setHouseCallNo(houseCallNo);
        requestParam.setPhoneNumber(phoneNumber);
        requestParam.setType(type);
        BaseRequest request = CommonHttpOperator.getInstance().wrapRequest(seq, requestParam);

        // The typed list response is returned as a raw BaseResponse, so MonitorListPresenter casts
        // getParams() back to List<DeviceBean>.
        Observable<BaseResponse<List<DeviceBean>>> baseResponseObservable = homeApi.getDeviceList(request);
        synchronized (this) {
            return CommonHttpOperator.getInstance().wrapperObservable(baseResponseObservable);
        }
    }

    @Override
    public Observable<BaseResponse> getIPCList(int seq, String neighNo, String houseCallNo) {
        GetDeviceListRequestParam requestParam = new GetDeviceListRequestParam();
        requestParam.setNeighNo(neighNo);
        requestParam.setHouseCallNo(houseCallNo);
        // Uses the current account as phone number and sets no type, unlike getDeviceList.
        requestParam.setPhoneNumber(CommunitySdk.getInstance().getAccount());
        BaseRequest request = CommonHttpOperator.getInstance().wrapRequest(seq, requestParam);

        // The result is also returned raw, and loadIpcList casts the params to List<DeviceBean>.
        Observable<BaseResponse<List<DeviceBean>>> baseResponseObservable = homeApi.getIPCList(request);
        synchronized (this) {
            return CommonHttpOperator.getInstance().wrapperObservable(baseResponseObservable);
        }
    }

    @Override
    public Observable<BaseResponse<QrCodeCarNumberResponse>> getQrCodeCardNumber(int seq, GetQrCodeCardNumberRequestParams params) {
        BaseRequest request = CommonHttpOperator.getInstance().wrapRequest(seq, params);
        // The typed response is kept, so callers read QrCodeCarNumberResponse without a cast.
        Observable<BaseResponse<QrCodeCarNumberResponse>> baseResponseObservable = homeApi.getQrCodeCarNumber(request);
        synchronized (this) {
            return CommonHttpOperator.getInstance().wrapperObservable(baseResponseObservable);
        }
    }

    @Override
    public Observable<BaseResponse<VisitorReservation>> getReservationDetail(int seq, GetVisitorReservationDetailRequestParams params) {
        // Detail lookup is driven entirely by the caller's params; the response stays typed as
        // VisitorReservation.
        BaseRequest request = CommonHttpOperator.getInstance().wrapRequest(seq, params);
        Observable<BaseResponse<VisitorReservation>> baseResponseObservable = homeApi.getReservationDetail(request);
        synchronized (this) {
            return CommonHttpOperator.getInstance().wrapperObservable(baseResponseObservable);
        }
    }

    @Override
    public Observable<BaseResponse> getTelecomRecords(int seq, String neighNo, String houseCallNo, String phoneNumber,
                                                      long start, int count, int type) {
        GetTelecomRecordsRequestParam requestParam = new GetTelecomRecordsRequestParam();
        requestParam.setNeighNo(neighNo);
        requestParam.setHouseCallNo(houseCallNo);
        requestParam.setPhoneNumber(phoneNumber);
        // start and count are forwarded unchanged with no checks here, so any range limits are
        // applied by the service or the caller.
        requestParam.setStart(start);
        requestParam.setCount(count);
        requestParam.setType(type);
        BaseRequest request = CommonHttpOperator.getInstance().wrapRequest(seq, requestParam);

        // The BralaTraBean list is returned as a raw BaseResponse, so callers must cast
        // getParams() to read it.
        Observable<BaseResponse<List<BralaTraBean>>> baseResponseObservable = homeApi.getTelecomRecords(request);
        synchronized (this) {
            return CommonHttpOperator.getInstance().wrapperObservable(baseResponseObservable);
        }
    }

    @Override
    public Observable<BaseResponse<List<VisitorReservation>>> getVisitorList(int seq, GetVisitorReservationListRequestParams params) {

        BaseRequest request = CommonHttpOperator.getInstance().wrapRequest(seq, params);
        // The list stays typed, so callers get List<VisitorReservation> directly from the
        // response.
        Observable<BaseResponse<List<VisitorReservation>>> baseResponseObservable = homeApi.getVisitorReservationList(request);
        synchronized (this) {
            return CommonHttpOperator.getInstance().wrapperObservable(baseResponseObservable);
        }
    }

    @Override
    public Observable<BaseResponse> joinCymeTix(int seq, String neighNo, String phoneNumber, String did) {
        // Uses IpcOperateRequestParams with the caller's phone number, unlike addRemark and
        // getIPCList, which read the account themselves.
        IpcOperateRequestParams params = new IpcOperateRequestParams();
        params.setNeighNo(neighNo);
        params.setPhoneNumber(phoneNumber);
        params.setDid(did);
        BaseRequest request = CommonHttpOperator.getInstance().wrapRequest(seq, params);

        // The typed JoinCymeTixResponseParams is returned as a raw BaseResponse, so callers
        // cast the params to read them.
        Observable<BaseResponse<JoinCymeTixResponseParams>> baseResponseObservable = homeApi.joinCymeTix(request);
        synchronized (this) {
            return CommonHttpOperator.getInstance().wrapperObservable(baseResponseObservable);
        }
    }

    @Override
    public Observable<BaseResponse> quitCymeTix(int seq, String neighNo, String phoneNumber, String did) {
        // Builds exactly the same params as joinCymeTix; the service method already returns an
        // untyped BaseResponse.
        IpcOperateRequestParams params = new IpcOperateRequestParams();
        params.setNeighNo(neighNo);
        params.setPhoneNumber(phoneNumber);
        params.setDid(did);
        BaseRequest request = CommonHttpOperator.getInstance().wrapRequest(seq, params);

        Observable<BaseResponse> baseResponseObservable = homeApi.quitCymeTix(request);
        synchronized (this) {
            return CommonHttpOperator.getInstance().wrapperObservable(baseResponseObservable);
        }
    }

    @Override
    public Observable<BaseResponse<ReserVistorRespose>> reserveVisitor(int seq, ReserveVisitorRequestParams params) {
        BaseRequest request = CommonHttpOperator.getInstance().wrapRequest(seq, params);
        // The typed ReserVistorRespose result is preserved through wrapperObservable.
        Observable<BaseResponse<ReserVistorRespose>> observable = homeApi.reserveVisitor(request);
        synchronized (this) {
            return CommonHttpOperator.getInstance().wrapperObservable(observable);
        }
    }
}
