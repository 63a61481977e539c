/*
 * Screen for calling the elevator: it shows the start floor taken from the house call code, and
 * its up and down buttons send calls to ElevatorCallPresenter. Results come back through
 * setCurFloorNum and showCallElevatorDialog. showCallElevatorDialog shows one non-cancelable
 * status dialog at a time, and states 1 and 2 close by themselves after two seconds through an
 * RxJava timer. The timer and the dialog share state with onDestroy, which disposes the one and
 * closes the other.
 */
package com.telvozo.community.home.callelevator.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvozo.common.base.BaseAppActivity;
import com.telvozo.community.R;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.LogUtils;

import app.elevator.presenter.ElevatorCallPresenter;
import app.elevator.view.ElevatorCallView;
import elevator.dialog.CallElevatorDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Description: 呼叫电梯界面
 */

public class CallElevatorActivity extends BaseAppActivity implements ElevatorCallView,
        View.OnClickListener {

    /*电梯显示楼层*/
    public TextView floorNumText;

    /*上行按钮*/
    public ImageView upButton;

    /*下行按钮*/
    public ImageView downButton;

    /*呼梯状态弹框*/
    public CallElevatorDialog callDialog;

    /*弹框自动关闭计时*/
    private Disposable dismissTimer;

    /**
     * Layout whose ids onCreate looks up; the floor text and both buttons must exist in it, or the
     * casts and setOnClickListener calls fail.
     */
    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_home_call_elevator;
    }

    /**
     * Maps the tapped view to a direction code: 1 for the up button, 0 for the down button; other
     * views are ignored.
     */
    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.iv_call_elevator_up) {
            ((ElevatorCallPresenter) mPresenter).callElevator(1);
        } else if (viewId == R.id.iv_call_elevator_down) {
            ((ElevatorCallPresenter) mPresenter).callElevator(0);
        }
    }

    /**
     * The presenter built here is the one onClick and onCreate later cast from mPresenter to
     * ElevatorCallPresenter.
     */
    @Override
    public BaseContract.BasePresenter createPresenter() {
        return new ElevatorCallPresenter();
    }

    /**
     * Views are bound before the floor is shown, because setCurFloorNum writes into floorNumText
     * and would fail while it is still null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        floorNumText = (TextView) findViewById(R.id.tv_floor_num);
        upButton = (ImageView) findViewById(R.id.iv_call_elevator_up);
        downButton = (ImageView) findViewById(R.id.iv_call_elevator_down);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);

        setTitleText(R.string.call_elevator);

        ElevatorCallPresenter presenter = (ElevatorCallPresenter) mPresenter;
        // The length check keeps substring(4, 6) in range; e.g. call code "01020304" gives "03",
        // so startFloor becomes 3.
        if (!TextUtils.isEmpty(presenter.houseCallNo) && presenter.houseCallNo.length() >= 8) {
            try {
                // 房间call码的第5、6位为楼层号
                presenter.startFloor = Integer.valueOf(presenter.houseCallNo.substring(4, 6));
            } catch (Exception e) {
                // On a non-numeric floor part, startFloor keeps whatever value the presenter
                // already held, and the bad code is only logged.
                LogUtils.e("CallElevatorPresenter", "getHouseData() houseCallNo : " + presenter.houseCallNo);
            }
        }
        // Runs even when parsing was skipped, so a short or empty call code still shows the
        // presenter's existing startFloor.
        presenter.view.setCurFloorNum(presenter.startFloor);
    }

    /**
     * Disposing the timer stops a pending auto-close from touching the dialog after the screen is
     * gone; dismissing an open dialog stops its window from outliving the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dismissTimer != null) {
            dismissTimer.dispose();
        }
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
        }
    }

    @Override
    public void setCurFloorNum(int floorNum) {
        floorNumText.setText(String.valueOf(floorNum));
    }

    /**
     * A showing dialog with the same state is left as is, so repeated reports of one state do not
     * restart it or its timer.
     */
    @Override
    public void showCallElevatorDialog(int state) {

        if (callDialog != null && callDialog.isShowing() && callDialog.state == state) {
            return;
        }

        // Any other showing dialog is closed and dropped before a new one is built, so only the
        // newest state stays on screen.
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
            callDialog = null;
        }

        callDialog = new CallElevatorDialog(this);
        // Not cancelable, so the user cannot close it with back; it closes only through the timer,
        // a later state, or onDestroy.
        callDialog.setCancelable(false);
        callDialog.state = state;
        callDialog.show();

        // Only states 1 and 2 close by themselves; any other state stays until a new state
        // replaces it or the screen is destroyed.
        if (state == 1 || state == 2) {
            // Ending the earlier timer first keeps one auto-close pending at a time, always for
            // the newest dialog.
            if (dismissTimer != null) {
                dismissTimer.dispose();
            }
            // Captured so the callback can tell whether callDialog still points to the dialog this
            // timer belongs to.
            final CallElevatorDialog shownDialog = callDialog;
            dismissTimer = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Only the dialog this timer was started for is dismissed; a dialog
                            // that replaced it within the 2 seconds is left alone.
                            if (callDialog == shownDialog && callDialog.isShowing()) {
                                callDialog.dismiss();
                                callDialog = null;
                            }
                        }
                    });
        }
    }
}
