/*
 * Shows earned points counting up from 0 to the given value over two seconds. One second after the
 * count ends it closes itself and reports a SIGN_DAILY behavior through CouponManager. show(int)
 * calls show() before anything else, because the first show runs onCreate, which binds
 * mIntegralView, and initContent writes to it. Tapping anywhere on the content dismisses the
 * dialog early.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.coupon.CouponManager;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.XUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class IntegralDialog extends Dialog {
    // region 成员变量
    private Context mContext;
    private DialogOnClickListener mListener;
    private ValueAnimator mAnimator;
    private TextView mIntegralView;
    private int mType = -1;
    /**
     * Bound to the main looper so the delayed dismiss and report run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // endregion

    // region 构造函数
    public IntegralDialog(Context context) {
        super(context, R.style.dialogs);
        mContext = context;
    }

    public IntegralDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public IntegralDialog(Context context, DialogOnClickListener dialogOnClick, int type) {
        this(context);
        mListener = dialogOnClick;
        mType = type;
    }
    // endregion

    // region protect & public & private method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_intgral_dialog, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        mIntegralView = (TextView) view.findViewById(R.id.integral_content);
        view.setOnClickListener(v -> {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    // 积分变化
    public void show(int scorePoint) {
        // Values below 1 neither show the dialog nor animate.
        if (scorePoint < 1) {
            return;
        }

        show();

        // 初始化
        initContent(0);

        // Each animation frame rewrites the text with the current integer between 0 and
        // scorePoint.
        mAnimator = ValueAnimator.ofInt(0, scorePoint);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                initContent(value);
            }
        });

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mHandler.postDelayed(() -> {
                    try {
                        // 防止出现：未绑定Window就去执行dismiss操作，log打印出
                        // View not attached to window manager 的异常
                        if (IntegralDialog.this.isShowing()) {
                            IntegralDialog.this.dismiss();
                            // 领累计积分或者当天签到是领积分
                            CouponManager.getInst().reportBehavior(mContext, "SIGN_DAILY", null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Two seconds of count-up, slow at both ends.
        mAnimator.setDuration(2000);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
    }

    private void initContent(int value) {

        String txt = value + "";
        String txt2 = value + " 积分";
        SpannableString ss = new SpannableString(txt2);
        // The number is drawn at 60dp and the " 积分" suffix at 24dp. For value 35, txt has length
        // 2, so span 0–2 is large and span 2–5 is small.
        ss.setSpan(new AbsoluteSizeSpan(XUtil.dip2px(mContext, 60)), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(XUtil.dip2px(mContext, 24)), txt.length(), txt2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mIntegralView.setText(ss);
    }
    // endregion

}
