/*
 * Fetches one page of visitor reservations. The method copies its arguments into a new request
 * object and hands it, with the sequence number, to the inherited HTTP operator. It returns the
 * resulting Observable for the caller to subscribe to.
 */
package app.visitor.api;

import com.telvozo.common.base.BaseModel;
import com.telvozo.common.entity.BaseResponse;
import com.telvozo.community.home.entity.GetVisitorReservationListRequestParams;
import com.telvozo.community.home.entity.VisitorReservation;

import visitor.reservation.VisitorListService;

import io.reactivex.Observable;

import java.util.List;

public class VisitorListModel extends BaseModel implements VisitorListService {

    @Override
    public Observable<BaseResponse<List<VisitorReservation>>> getVisitorList(int seq, String neighNo, String orgId,
        String keyword, long start, int count, int type) {
        // A fresh request object is built on each call, so no field carries over from an earlier
        // page load.
        final GetVisitorReservationListRequestParams request = new GetVisitorReservationListRequestParams();
        request.setNeighNo(neighNo);
        // The orgId argument is stored as the house call number.
        request.setHouseCallNo(orgId);
        request.setVisitorName(keyword);
        // Start and count pass through unchanged, so any paging arithmetic is left to the caller.
        request.setStart(start);
        request.setCount(count);
        request.setType(type);
        return mHttpOperator.getVisitorList(seq, request);
    }
}
