/*
 * Declares a request that submits reservation parameters for a community and emits the wrapped
 * response through an RxJava Observable.
 */
package visitor.reservation;

import com.telvozo.common.entity.BaseResponse;
import com.telvozo.community.home.entity.ReserVistorRespose;
import com.telvozo.community.home.entity.ReserveVisitorRequestParams;

import io.reactivex.Observable;

/**
 * 访客预约
 */

public interface VisitorReserveService {

    Observable<BaseResponse<ReserVistorRespose>> reserveVisitor(int communityId,
                                                                ReserveVisitorRequestParams params);
}
