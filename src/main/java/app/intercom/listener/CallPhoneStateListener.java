/*
 * Reacts to the phone's own call state during an intercom call. A ringing phone silences the
 * intercom ring if the call is not yet answered, and going off-hook ends the intercom call and
 * tells the user. Idle is only logged.
 */
package app.intercom.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telvozo.community.R;
import com.telvozo.community.home.intercom.view.activity.IntercomCallActivity;
import com.telvozo.core.utils.LogUtils;

/**
 * 呼叫界面电话监听
 *
 */
public class CallPhoneStateListener extends PhoneStateListener {
    public final IntercomCallActivity activity;

    public CallPhoneStateListener(IntercomCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                //手机处于静止状态：自然状态
                LogUtils.i(activity.tag, "CALL_STATE_IDLE:" + state);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                //来电：电话铃响的时候
                LogUtils.i(activity.tag, "CALL_STATE_RINGING" + " state:" + state + " number:" + incomingNumber);
                // Once the intercom call is answered, an incoming ring leaves it untouched.
                if (!activity.answered) {
                    activity.stopRinging();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //摘机：拨打电话或通话中
                LogUtils.i(activity.tag, "CALL_STATE_OFFHOOK:" + state);
                // Off-hook means the phone is dialling or in a call, so the intercom call is hung
                // up with code 2 before the notice is shown.
                activity.hangUp(2);
                activity.showMessage(R.string.intercom_on_call);
                break;
            default:
                break;
        }
    }
}
