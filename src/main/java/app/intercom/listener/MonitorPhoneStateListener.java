/*
 * Closes the monitor screen when the phone itself rings or goes off-hook, so monitoring stops for
 * a phone call. Idle is only logged.
 */
package app.intercom.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telvozo.community.R;
import com.telvozo.community.home.intercom.view.activity.IntercomMonitorActivity;
import com.telvozo.core.utils.LogUtils;
import com.telvozo.core.utils.ToastUtil;

/**
 * 监视界面电话监听
 *
 */
public class MonitorPhoneStateListener extends PhoneStateListener {

    public final IntercomMonitorActivity activity;

    public MonitorPhoneStateListener(IntercomMonitorActivity activity) {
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
                // Unlike the call screen, which only silences its ring, a ringing phone closes the
                // monitor at once, whether or not it was answered.
                activity.finish();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //摘机：拨打电话或通话中
                LogUtils.i(activity.tag, "CALL_STATE_OFFHOOK:" + state);
                // Off-hook also finishes the screen, then shows the on-call notice as a short
                // toast through the activity's context.
                activity.finish();
                ToastUtil.showShortToast(activity.context, R.string.intercom_on_call);
                break;
            default:
                break;
        }
    }
}
