/*
 * Submits a visitor reservation by passing the caller's sequence number and request parameters
 * straight to the inherited HTTP operator. It returns that Observable without subscribing, so the
 * caller chooses the threading and the disposal.
 */
package app.visitor.api;

import com.telvozo.common.base.BaseModel;
import com.telvozo.common.entity.BaseResponse;
import com.telvozo.community.home.entity.ReserVistorRespose;
import com.telvozo.community.home.entity.ReserveVisitorRequestParams;

import visitor.reservation.VisitorReserveService;

import io.reactivex.Observable;

public class ReserveVisitorModel extends BaseModel implements VisitorReserveService {

    @Override
    public Observable<BaseResponse<ReserVistorRespose>> reserveVisitor(int seq,
        ReserveVisitorRequestParams requestParams) {
        return mHttpOperator.reserveVisitor(seq, requestParams);
    }
}
