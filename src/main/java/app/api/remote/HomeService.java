/*
 * Retrofit endpoint definitions for the same operations: each method POSTs its parameters, wrapped
 * in a BaseRequest envelope, as a JSON body to a path resolved against the base URL of whichever
 * Retrofit instance creates the service. Paths are grouped under house, outdoor, telecom and
 * device prefixes. Returning io.reactivex.Observable needs an RxJava 2 call adapter registered on
 * that Retrofit builder, and the body needs a converter able to serialize BaseRequest. Nothing is
 * sent until the returned Observable is subscribed.
 */
package app.api.remote;

import com.telvozo.common.entity.BaseRequest;
import com.telvozo.common.entity.BaseResponse;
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

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HomeService {

    /**
     * Each endpoint repeats this Content-Type header, so a new endpoint must copy it to send the
     * same header.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("house/reserveVisitor")
    Observable<BaseResponse<ReserVistorRespose>> reserveVisitor(@Body BaseRequest<ReserveVisitorRequestParams> requestParamsBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("house/getReservationList")
    Observable<BaseResponse<List<VisitorReservation>>> getVisitorReservationList(@Body BaseRequest<GetVisitorReservationListRequestParams> requestParamsBodyRg);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("house/getReservationDetail")
    Observable<BaseResponse<VisitorReservation>> getReservationDetail(@Body BaseRequest<GetVisitorReservationDetailRequestParams> requestParamsBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("house/cancelReserveVisitor")
    Observable<BaseResponse> cancelReserveVisitor(@Body BaseRequest<CancelVisitorReservationRequestParams> requestParamsBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("house/callElevator")
    Observable<BaseResponse> callElevator(@Body BaseRequest<CallElevatorRequestParams> requestParamsBody);

    /**
     * Named getQrCodeCarNumber here but getQrCodeCardNumber in HomeApi, so searches across the two
     * interfaces need both spellings.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("outdoor/getQrCodeCardNumber")
    Observable<BaseResponse<QrCodeCarNumberResponse>> getQrCodeCarNumber(@Body BaseRequest<GetQrCodeCardNumberRequestParams> requestParamsBody);

    /**
     * Typed here as a list of BralaTraBean, whereas the HomeApi counterpart exposes only a raw
     * BaseResponse.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("telecom/getTelecomRecords")
    Observable<BaseResponse<List<BralaTraBean>>> getTelecomRecords(@Body BaseRequest<GetTelecomRecordsRequestParam> requestParamsBody);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("outdoor/getDeviceList")
    Observable<BaseResponse<List<DeviceBean>>> getDeviceList(@Body BaseRequest<GetDeviceListRequestParam> requestParamsBody);

    /**
     * Shares GetDeviceListRequestParam with getDeviceList; only the path differs, under device
     * rather than outdoor.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("device/getIPCList")
    Observable<BaseResponse<List<DeviceBean>>> getIPCList(@Body BaseRequest<GetDeviceListRequestParam> paramsBaseRequest);

    /**
     * No response payload type, so only the BaseResponse envelope is parsed.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("device/addRemark")
    Observable<BaseResponse> addRemark(@Body BaseRequest<AddRemarkRequestParam> requestParamsBody);

    /**
     * Join and quit send the same IpcOperateRequestParams, but only join declares a typed payload,
     * JoinCymeTixResponseParams.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("device/joinCymeTix")
    Observable<BaseResponse<JoinCymeTixResponseParams>> joinCymeTix(@Body BaseRequest<IpcOperateRequestParams> paramsBaseRequest);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("device/quitCymeTix")
    Observable<BaseResponse> quitCymeTix(@Body BaseRequest<IpcOperateRequestParams> paramsBaseRequest);
}
