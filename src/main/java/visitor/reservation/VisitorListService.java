/*
 * Declares a paged request for visitor reservations that emits a BaseResponse holding a list of
 * VisitorReservation through an RxJava Observable.
 */
package visitor.reservation;

import com.telvozo.common.entity.BaseResponse;
import com.telvozo.community.home.entity.VisitorReservation;

import io.reactivex.Observable;

import java.util.List;

/**
 * 访客预约列表
 */

public interface VisitorListService {

    /**
     * Each call asks for one page filtered by community, user number, mobile, visitor name, apply
     * time and status.
     */
    Observable<BaseResponse<List<VisitorReservation>>> getVisitorList(int communityId,
                                                                      String userNum,
                                                                      String mobile,
                                                                      String visitorName,
                                                                      long applyTime,
                                                                      int status,
                                                                      int page);
}
