/*
 * Declares the client-side contract for visitor reservations, elevator calls, QR card numbers,
 * telecom records and device operations, each returning an RxJava Observable of BaseResponse, and
 * ApiProvider hands out HomeApiModel as the implementation. Every method takes the community id
 * first. The first six methods take typed request-parameter objects, while the telecom and device
 * methods take loose strings and numbers.
 */
package app.api.remote;

import com.telvozo.common.entity.BaseResponse;
import com.telvozo.community.home.entity.CallElevatorRequestParams;
import com.telvozo.community.home.entity.CancelVisitorReservationRequestParams;
import com.telvozo.community.home.entity.GetQrCodeCardNumberRequestParams;
import com.telvozo.community.home.entity.GetVisitorReservationDetailRequestParams;
import com.telvozo.community.home.entity.GetVisitorReservationListRequestParams;
import com.telvozo.community.home.entity.QrCodeCarNumberResponse;
import com.telvozo.community.home.entity.ReserVistorRespose;
import com.telvozo.community.home.entity.ReserveVisitorRequestParams;
import com.telvozo.community.home.entity.VisitorReservation;

import io.reactivex.Observable;

import java.util.List;

public interface HomeApi {

	Observable<BaseResponse<ReserVistorRespose>> reserveVisitor(int communityId, ReserveVisitorRequestParams requestParams);

	Observable<BaseResponse<List<VisitorReservation>>> getVisitorList(int communityId,GetVisitorReservationListRequestParams requestParams);

	Observable<BaseResponse<VisitorReservation>> getReservationDetail(int communityId, GetVisitorReservationDetailRequestParams requestParams);

	/**
	 * No payload type is declared, so callers get only the raw BaseResponse, the same as for
	 * cancelReserveVisitor.
	 */
	Observable<BaseResponse> callElevator(int communityId, CallElevatorRequestParams requestParams);

	Observable<BaseResponse> cancelReserveVisitor(int communityId, CancelVisitorReservationRequestParams requestParams);

	Observable<BaseResponse<QrCodeCarNumberResponse>> getQrCodeCardNumber(int communityId,
			GetQrCodeCardNumberRequestParams requestParams);

	/**
	 * pageSize arrives as a String while pageNo is an int and timeStamp a long.
	 */
	Observable<BaseResponse> getTelecomRecords(int communityId, String token, String userId,
			String pageSize, long timeStamp, int pageNo, int version);

	/**
	 * Unlike the typed list methods above, the device and IPC lookups return a raw BaseResponse.
	 */
	Observable<BaseResponse> getDeviceList(int communityId, String token,String userId,String houseId,int type);

	Observable<BaseResponse> addRemark(int communityId,String userId,String houseId,String deviceId,String remark);

	Observable<BaseResponse>  getIPCList(int communityId, String userId, String houseId);

	Observable<BaseResponse> joinCymeTix(int communityId,String userId,String houseId,String deviceId);

	Observable<BaseResponse> quitCymeTix(int communityId, String userId, String houseId, String deviceId);
}
