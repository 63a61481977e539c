/*
 * Shows a transparent-backed dialog whose message, tip and background picture reflect the elevator
 * call's state: calling, succeeded or failed.
 */
package elevator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvozo.community.R;

/**
 * 呼叫电梯弹框
 */

public class CallElevatorDialog extends Dialog {

    public Context context;
    //弹框总布局
    public RelativeLayout layout;
    //需要修改的主题信息
    public TextView message, tips;
    public int state = 0;//0正弹框在拨打中，1表示拨打成功，2表示拨打失败，默认是正在拨打中

    public CallElevatorDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls, which would otherwise find no
        // views.
        setContentView(R.layout.dialog_call_elevator);

        layout = findViewById(R.id.rl_call_elevator);
        message = findViewById(R.id.tv_msg);
        tips = findViewById(R.id.tv_tips);

        //目的是为了使整个dialog背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // state is read only here, when the dialog is first created, so it must be set before the
        // dialog is first shown; changing it later does not redraw the dialog.
        switch (state) {
            case 0:
            // default shares case 0, so any value other than 1 or 2 shows the calling state with
            // an empty tip.
            default:
                message.setText(context.getString(R.string.calling_elevator));
                tips.setText("");
                layout.setBackgroundResource(R.drawable.img_calling_elevator);
                break;
            case 1:
                message.setText(context.getString(R.string.call_elevator_success));
                tips.setText(context.getString(R.string.plz_timely_boarding));
                layout.setBackgroundResource(R.drawable.img_call_elevator_success);
                break;
            case 2:
                message.setText(context.getString(R.string.call_elevator_fail));
                tips.setText(context.getString(R.string.plz_retry));
                layout.setBackgroundResource(R.drawable.img_call_elevator_fail);
                break;
        }
    }
}
