/*
 * Loads the monitor device list for the current house and hands it to a MonitorListView. The
 * constructor takes neighNo and houseCallNo from CommunitySdk's current house once. loadDeviceList
 * and loadIpcList each request a list through model.mHttpOperator, observe on the main thread and
 * dispose at the owner's ON_DESTROY. They then set each device's cover image from the LitePal
 * MonitorLocalBean that matches the current account and the device id. The callbacks use the view
 * field directly, so a view must be attached through attachView when a response or error arrives.
 */
package app.monitor.presenter;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import app.monitor.model.MonitorModel;
import app.monitor.view.MonitorListView;

import com.telvozo.common.base.BaseAppPresenter;
import com.telvozo.common.entity.BaseResponse;
import com.telvozo.common.model.SeqSingleton;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.home.entity.BaseLitePalSupport;
import com.telvozo.community.home.entity.DeviceBean;
import com.telvozo.community.home.entity.House;
import com.telvozo.community.home.entity.MonitorLocalBean;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.CollectionUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.litepal.LitePal;

public class MonitorListPresenter extends BaseAppPresenter implements BaseContract.BasePresenter {

    /**
     * Set by attachView and cleared to null by detachView.
     */
    public MonitorListView view;
    /**
     * Stays empty when there is no current house, so requests still send non-null strings.
     */
    public String neighNo = "";
    public String houseCallNo = "";
    public MonitorModel model;

    public MonitorListPresenter() {
        model = new MonitorModel();
        // The house is read only here, so a later house change is not picked up by this presenter.
        House curHouse = CommunitySdk.getInstance().getCurHouse();
        if (curHouse != null) {
            neighNo = curHouse.getNeighNo();
            houseCallNo = curHouse.getHouseCallNo();
        }
    }

    @Override
    public void attachView(BaseContract.BaseView view) {
        // A view that does not implement MonitorListView makes this cast throw ClassCastException.
        this.view = (MonitorListView) view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public void loadDeviceList() {
        // Each load takes a new seq.
        int seq = SeqSingleton.getInstance().getSeq();
        // Passes the logged-in account as the phone number and the fixed type value 2.
        model.mHttpOperator.getDeviceList(seq, neighNo, houseCallNo, CommunitySdk.getInstance().getAccount(), 2)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isOk()) {
                            // The unchecked cast relies on getDeviceList returning a DeviceBean
                            // list in a raw BaseResponse.
                            List<DeviceBean> deviceBeans = (List<DeviceBean>) baseResponse.getParams();
                            // A null or empty list skips the loop but is still passed to the view
                            // as is.
                            if (!CollectionUtils.isEmpty(deviceBeans)) {
                                String coverImg;
                                for (DeviceBean deviceBean : deviceBeans) {
                                    // Devices are matched to local records by sn here, while
                                    // loadIpcList matches by did.
                                    String did = deviceBean.getSn();
                                    if (!TextUtils.isEmpty(did)) {
                                        // Runs one LitePal query per device on the main thread,
                                        // because of observeOn above; for example, five devices
                                        // with ids mean five queries.
                                        MonitorLocalBean localBean = LitePal
                                                .where(BaseLitePalSupport.USER_NAME + " = ? and " + MonitorLocalBean.DID + " = ? ",
                                                        CommunitySdk.getInstance().getAccount(), did).
                                                        findFirst(MonitorLocalBean.class);
                                        // With no local record, or no id, the cover image is set
                                        // to an empty string rather than left unchanged.
                                        if (localBean != null) {
                                            coverImg = localBean.getCoverImg();
                                        } else {
                                            coverImg = "";
                                        }
                                    } else {
                                        coverImg = "";
                                    }
                                    deviceBean.setCoverImg(coverImg);
                                }
                            }
                            view.setMonitorList(deviceBeans);
                        } else {
                            // On a non-ok result, the view first gets null, and then an error tip
                            // is shown from the result code and message.
                            view.setMonitorList(null);
                            showHttpRequestErrorTips(view, baseResponse.getResult(), baseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network or parsing failures also clear the list, but they show no error
                        // tip.
                        view.setMonitorList(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    public void loadIpcList() {
        int seq = SeqSingleton.getInstance().getSeq();
        // getIPCList fills the phone number from the current account itself, so none is passed
        // here.
        model.mHttpOperator.getIPCList(seq, neighNo, houseCallNo)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isOk()) {
                            List<DeviceBean> deviceBeans = (List<DeviceBean>) baseResponse.getParams();
                            if (!CollectionUtils.isEmpty(deviceBeans)) {
                                String coverImg;
                                for (DeviceBean deviceBean : deviceBeans) {
                                    // Matches local records by did, whereas loadDeviceList uses
                                    // sn; the query and the empty-string fallback are otherwise
                                    // the same.
                                    String did = deviceBean.getDid();
                                    if (!TextUtils.isEmpty(did)) {
                                        MonitorLocalBean localBean = LitePal
                                                .where(BaseLitePalSupport.USER_NAME + " = ? and " + MonitorLocalBean.DID + " = ? ",
                                                        CommunitySdk.getInstance().getAccount(), did).
                                                        findFirst(MonitorLocalBean.class);
                                        if (localBean != null) {
                                            coverImg = localBean.getCoverImg();
                                        } else {
                                            coverImg = "";
                                        }
                                    } else {
                                        coverImg = "";
                                    }
                                    deviceBean.setCoverImg(coverImg);
                                }
                            }
                            view.setMonitorList(deviceBeans);
                        } else {
                            view.setMonitorList(null);
                            showHttpRequestErrorTips(view, baseResponse.getResult(), baseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // As in loadDeviceList, a failure clears the list without showing a tip.
                        view.setMonitorList(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
