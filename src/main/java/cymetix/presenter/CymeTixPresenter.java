/*
 * Joins a monitor's playback group over HTTP and drives the attached player view from the reply.
 * joinMonitor takes a fresh sequence number, sends it with the current house's neighbourhood
 * number, the account and the monitor id, and observes the reply on the main thread until the
 * owner's ON_DESTROY. An OK reply replaces streamUrl with the pull address and then asks the view
 * to play, while a non-OK reply or a transport error asks the view to reconnect.
 */
package cymetix.presenter;

import androidx.lifecycle.Lifecycle;

import com.telvozo.common.base.BaseAppPresenter;
import com.telvozo.common.entity.BaseResponse;
import com.telvozo.common.model.SeqSingleton;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.House;
import com.telvozo.community.home.entity.JoinCymeTixResponseParams;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.LogUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.model.extra.SimpleModel;
import cymetix.view.PlayerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * IPC数据处理
 */

public class CymeTixPresenter extends BaseAppPresenter implements BaseContract.BasePresenter {

    //界面上下文
    public PlayerView view;
    //数据对象
    public SimpleModel model;
    //申请序列号
    public int seq = -1;
    //视频源
    public String streamUrl = "http://player.alicdn.com/video/aliyunmedia.mp4";

    public CymeTixPresenter() {
        model = new SimpleModel();
    }

    @Override
    public void attachView(BaseContract.BaseView view) {
        this.view = (PlayerView) view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * 加入播放群组
     */
    public void joinMonitor(String monitorId) {
        // The sequence number is kept in the field, so it holds the value of the latest join
        // request; it stays -1 until the first call.
        seq = SeqSingleton.getInstance().getSeq();
        House curHouse = CommunitySdk.getInstance().getCurHouse();
        model.mHttpOperator.joinCymeTix(seq, curHouse.getNeighNo(), CommunitySdk.getInstance().getAccount(), monitorId)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        BaseResponse baseResponse = (BaseResponse) o;
                        LogUtils.e(TAG, "状态码是: " + baseResponse.getResult());
                        if (baseResponse.isOk()) {
                            // Assumes an OK reply always carries JoinCymeTixResponseParams.
                            JoinCymeTixResponseParams params = (JoinCymeTixResponseParams) baseResponse.getParams();
                            // streamUrl is updated before play() is called, so anything the view
                            // reads from streamUrl during play() sees the new address.
                            streamUrl = params.getPullStreamAddr();
                            view.play();
                        } else {
                            view.setReconnection();
                            // Only a non-OK reply shows this toast; onError below asks for
                            // reconnection without one.
                            view.showToast(R.string.login_abnormal);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "onError()");
                        view.setReconnection();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
