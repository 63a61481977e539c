/*
 * Shows the outcome of a submission. onCreate picks one of four looks from state: a submitting
 * animation, a timeout, a failure or a success. state and failMessage must therefore be set before
 * the dialog is first shown. Timeout and failure show close and retry controls, wired to
 * CloseClickListener and RetryClickListener, which dismiss and then call resultListener.
 */
package visitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvozo.community.R;
import com.telvozo.core.utils.GlideUtils;

/**
 * @file SubmitResultDialog
 * @brief 提交状态对话框
 */
public class SubmitResultDialog extends Dialog {

    public interface SubmitResultListener{
        void onRetryClick();
        void onCloseClick();
    }

    public Context context;
    public ImageView closeButton;
    public ImageView submittingView;
    public ImageView resultView;
    public TextView tipsView;
    public FrameLayout retryLayout;

    /**
     * Any value other than 1, 2 or 3, including 0, falls to the default submitting look.
     */
    public int state = 0; // 0 submitting 1 timeout 2 fail 3 success

    public String failMessage;

    /**
     * Called without a null check by both click listeners, so it must be set before close or retry
     * can be tapped.
     */
    public SubmitResultListener resultListener;
    //==============================================================================================
    //=====                                  FIELD /CONSTRUCTER                                =====
    //==============================================================================================

    public SubmitResultDialog(Context context) {
        super(context);
        this.context = context;
    }

    //==============================================================================================
    //=====             I N H E R I T     &     I M P L E M E N T   M E T H O D S              =====
    //==============================================================================================


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_visitor_submit);

        this.closeButton = (ImageView) findViewById(R.id.iv_close);
        this.submittingView = (ImageView) findViewById(R.id.iv_submitting);
        this.resultView = (ImageView) findViewById(R.id.iv_result);
        this.tipsView = (TextView) findViewById(R.id.tv_tips);

        this.retryLayout = (FrameLayout) findViewById(R.id.fl_retry);

        // The listeners are attached in every state, but they can only be tapped when their views
        // are visible.
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.retryLayout.setOnClickListener(new RetryClickListener(this));
        // 设置透明背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // state is read only here, so changing it after the dialog is created does not redraw it.
        switch (state){
            // Handles 0 and any unknown value: only the animation and the tip are shown, with no
            // way to close or retry.
            default:
                this.tipsView.setText(context.getString(R.string.info_submitting));
                this.retryLayout.setVisibility(View.GONE);
                this.closeButton.setVisibility(View.GONE);
                this.resultView.setVisibility(View.GONE);
                this.submittingView.setVisibility(View.VISIBLE);
                // Plays the animated submitting image in place of the static result icon.
                GlideUtils.showGif(context, R.drawable.img_submitting, submittingView);
                break;
            case 1:
                // A timeout offers retry and close, with a generic tip icon.
                this.tipsView.setText(context.getString(R.string.submit_time_out_plz_check_net));
                this.retryLayout.setVisibility(View.VISIBLE);
                this.closeButton.setVisibility(View.VISIBLE);
                this.resultView.setVisibility(View.VISIBLE);
                this.submittingView.setVisibility(View.GONE);
                this.resultView.setImageResource(R.drawable.ic_tip_big);
                break;
            case 2:
                // A non-empty failMessage replaces the default failure text; null or "" falls back
                // to it.
                if(!TextUtils.isEmpty(failMessage)){
                    this.tipsView.setText(failMessage);
                }else{
                    this.tipsView.setText(context.getString(R.string.str_submit_fail));
                }
                this.retryLayout.setVisibility(View.VISIBLE);
                this.closeButton.setVisibility(View.VISIBLE);
                this.resultView.setVisibility(View.VISIBLE);
                this.submittingView.setVisibility(View.GONE);

                this.resultView.setImageResource(R.drawable.img_submit_fail);
                break;
            case 3:
                this.tipsView.setText(context.getString(R.string.str_submit_success));
                // Success hides both close and retry, so neither resultListener callback can fire
                // from this dialog.
                this.retryLayout.setVisibility(View.GONE);
                this.closeButton.setVisibility(View.GONE);
                this.resultView.setVisibility(View.VISIBLE);
                this.submittingView.setVisibility(View.GONE);
                this.resultView.setImageResource(R.drawable.img_submit_success);
                break;
        }

    }

}
