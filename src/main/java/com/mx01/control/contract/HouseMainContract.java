/*
 * Deprecated contract for the old scene home page. The presenter calls Model methods that return
 * Observables, then reports each outcome to the View through paired success and failure callbacks
 * for authorization and the scene list.
 */
package com.mx01.control.contract;

import com.mx01.control.base.BaseModel;
import com.mx01.control.base.BasePresenter;
import com.mx01.control.base.BaseView;
import com.mx01.control.bean.reauest.ReqAuth;
import com.mx01.control.bean.reauest.ReqGetSceneList;
import com.mx01.control.bean.response.ResAuth;
import com.mx01.control.bean.response.ResGetSceneList;

import rx.Observable;

/**
 * 旧版场景首页契约类
 * ================================================
 */
@Deprecated
public interface HouseMainContract {

    interface View extends BaseView<Presenter> {
        void authSuccess();

        void authFail(String msg);

        void getSceneListSuccess(ResGetSceneList result);

        void getSceneListFali(String msg);

        /**
         * The presenter asks the view for the house id instead of storing the id itself.
         */
        String getHouseId();
    }

    interface Presenter extends BasePresenter {
        void getSceneList();

        void auth();
    }

    interface Model extends BaseModel {
        Observable<ResGetSceneList> getSceneList(ReqGetSceneList request);

        Observable<ResAuth> auth(ReqAuth request);
    }
}
