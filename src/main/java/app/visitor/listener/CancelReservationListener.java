/*
 * Handles the two buttons of the cancel-reservation confirm dialog on the detail screen. Cancel
 * only closes the dialog. OK closes it, builds a cancel request from the presenter's neighbourhood
 * number and the record id supplied by its view, shows a loading message, and sends the request
 * through the presenter's model. The reply is delivered on the main thread to an observer
 * belonging to the presenter. The subscription is disposed when the presenter's lifecycle owner
 * reaches ON_DESTROY.
 */
package app.visitor.listener;

import androidx.lifecycle.Lifecycle;

import com.telvozo.common.base.BaseModel;
import com.telvozo.common.model.SeqSingleton;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.CancelVisitorReservationRequestParams;
import com.telvozo.community.home.visitorreservation.view.activity.ReservationDetailActivity;
import com.telvozo.core.widget.ConfirmDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import community.visitor.reservation.VisitorDetailPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 取消预约监听
 */

public class CancelReservationListener implements ConfirmDialog.OnDialogConfirmListener {

    public final ReservationDetailActivity detailActivity;

    public CancelReservationListener(ReservationDetailActivity activity) {
        super();
        this.detailActivity = activity;
    }

    @Override
    public void onCancel() {
        detailActivity.mConfirmDialog.dismiss();
    }

    @Override
    public void onOk() {
        // The dialog is closed first on both paths, so it is never left open while the request
        // runs.
        detailActivity.mConfirmDialog.dismiss();
        VisitorDetailPresenter presenter = detailActivity.mPresenter;
        long recordId = presenter.recordView.getRecordId();
        CancelVisitorReservationRequestParams params = new CancelVisitorReservationRequestParams();
        params.setNeighNo(presenter.neighNo);
        params.setRecordId(recordId);
        presenter.recordView.showLoading(R.string.str_canceling);
        BaseModel model = presenter.detailModel;
        // A new sequence number taken from the shared singleton tags this request.
        int seq = SeqSingleton.getInstance().getSeq();
        model.mHttpOperator.cancelReserveVisitor(seq, params).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(presenter.mOwner,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(presenter.new ExpireReservationObserver());
    }
}
