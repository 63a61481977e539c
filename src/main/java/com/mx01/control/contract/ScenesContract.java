/*
 * Declares the three roles behind a scene screen and how they talk. The View receives a success or
 * failure callback for each request and supplies the house id. The Presenter exposes four fetch
 * operations. The Model returns an RxJava Observable for each of five requests. The Model's auth
 * call has no Presenter method, yet the View still declares authSuccess and authFail for its
 * result.
 */
package com.mx01.control.contract;

import com.mx01.control.base.BaseModel;
import com.mx01.control.base.BasePresenter;
import com.mx01.control.base.BaseView;
import com.mx01.control.bean.reauest.ReqAuth;
import com.mx01.control.bean.reauest.ReqGetSceneList;
import com.mx01.control.bean.reauest.ReqGetScenePartList;
import com.mx01.control.bean.reauest.ReqHouse;
import com.mx01.control.bean.reauest.ReqPattern;
import com.mx01.control.bean.response.ResAuth;
import com.mx01.control.bean.response.ResGetSceneList;
import com.mx01.control.bean.response.ResGetScenePartList;
import com.mx01.control.bean.response.ResHouse;
import com.mx01.control.bean.response.ResPattern;

import rx.Observable;

/**
 * 场景列表契约类
 * ================================================
 */

public interface ScenesContract {

    interface View extends BaseView<Presenter> {

        void getPatternListSuccess(ResPattern resPattern);

        void getPatternListFailure(String msg);

        void getHoseInfoFailure(String msg);

        void getHouseInfoSuccess(ResHouse resHouse);

        void getScenePartListSuccess(ResGetScenePartList resGetScenePartList);

        void getScenePartListFail(String msg);

        /**
         * A callback with no payload, separate from getSceneListSuccess, so an implementation can
         * rebuild its views without receiving the response object.
         */
        void initViewAfterGetSceneList();

        /**
         * The only View method that returns a value, so it is how the other side pulls input from
         * the view instead of pushing results to it.
         */
        String getHouseId();

        void getSceneListSuccess(ResGetSceneList resGetSceneList);

        void getSceneListFali(String msg);

        void authSuccess();

        void authFail(String msg);
    }

    interface Presenter extends BasePresenter {
        void getPatternList();
        void getHouseInfo();
        /**
         * The only Presenter fetch that takes an argument, a scene id string, and it matches the
         * Model's part-list request.
         */
        void getScenePartList(String sceneid);
        void getSceneList();
    }

    interface Model extends BaseModel {
        Observable<ResGetSceneList> getSceneList(ReqGetSceneList request);
        Observable<ResAuth> auth(ReqAuth request);
        Observable<ResPattern> getPatternList(ReqPattern request);
        Observable<ResHouse> getHouseInfo(ReqHouse reqHouse);
        Observable<ResGetScenePartList> getScenePartList(ReqGetScenePartList request);
    }
}
