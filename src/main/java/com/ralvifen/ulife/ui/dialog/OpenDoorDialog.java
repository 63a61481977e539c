/*
 * A loading dialog showing a message and a rotating ring in a toast-type window, with variants for
 * a success image and a still ring. The isSuccess and isAnim flags are read only in onCreate, so
 * showSuccessDialog and showNoAnimDialog change the look only when their show is the one that
 * first creates the dialog. While attached to its window the dialog listens for the system
 * close-dialogs broadcast and dismisses itself when the reason is the home key; the receiver is
 * unregistered then or on detach.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvifen.ulife.R;

public class OpenDoorDialog extends Dialog {
    private TextView mTextView;
    private ImageView id_loading_gif;
    private LinearLayout ll_rotate;
    /**
     * Replaced only by a non-empty msg from the three-argument constructor.
     */
    private String loadingMsg = "正在加载";
    private Context mContext;
    private Animation operatingAnim;
    private Boolean isSuccess = false;
    private Boolean isAnim = true;
    /**
     * False with the one-argument constructor; it only switches off dismissal by outside touch and
     * leaves the back key alone.
     */
    private boolean canCancel;
    private CloseSystemDialogsReceiver mCloseSystemDialogsReceiver;
    Window mWindow;

    public OpenDoorDialog(Context context) {
        super(context, R.style.dialogs);
        this.mContext = context;
    }

    public OpenDoorDialog(Context context, String msg, boolean canCancel) {
        this(context);
        if (!TextUtils.isEmpty(msg)) {
            loadingMsg = msg;
        }
        this.canCancel = canCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.opendoor_dialog, null);
        this.setContentView(view);
        // Kept in a field because the receiver is registered and unregistered through this
        // window's context, and onCreate runs before the window is attached.
        mWindow = this.getWindow();
        mWindow.setType(WindowManager.LayoutParams.TYPE_TOAST);
        if (!canCancel) { //不可取消时，禁止点击外部关闭
            this.setCanceledOnTouchOutside(false);
        }
        mTextView = findViewById(R.id.id_tv_loading_msg);
        mTextView.setText(loadingMsg);
        id_loading_gif = findViewById(R.id.id_loading_gif);
        ll_rotate = findViewById(R.id.ll_anim);
        // The success images replace the defaults only if showSuccessDialog set the flag before
        // this first create.
        if (isSuccess) {
            id_loading_gif.setBackgroundResource(R.mipmap.menjin_on);
            ll_rotate.setBackgroundResource(R.mipmap.border_on);
        }
        // A linear interpolator keeps the ring turning at constant speed instead of easing in and
        // out on each loop.
        if (isAnim) {
            operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            ll_rotate.startAnimation(operatingAnim);
        }

    }


    //关闭对话框
    public void closeDialog() {
        if (OpenDoorDialog.this.isShowing()) {
            // operatingAnim stays null when animation was off at creation, so there is nothing to
            // clear then.
            if (operatingAnim != null) {
                ll_rotate.clearAnimation();
            }
            OpenDoorDialog.this.dismiss();
        }
    }

    //显示对话框
    public void showDialog() {
        if (!OpenDoorDialog.this.isShowing()) {
            // Restarts the rotation on a re-show, since closeDialog cleared it on the last
            // dismiss.
            if (operatingAnim != null) {
                ll_rotate.startAnimation(operatingAnim);
            }
            OpenDoorDialog.this.show();
        }
    }

    public void showSuccessDialog() {
        if (!OpenDoorDialog.this.isShowing()) {
            // The flag must be set before show(), because the first show triggers onCreate, where
            // the flag is read.
            isSuccess = true;
            OpenDoorDialog.this.show();
        }
    }

    public void showNoAnimDialog() {
        if (!OpenDoorDialog.this.isShowing()) {
            isAnim = false;
            OpenDoorDialog.this.show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on the window's context each time the dialog enters the window. It is
        // unregistered either when the home key is pressed or when the dialog leaves the window.
        IntentFilter i = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mCloseSystemDialogsReceiver = new CloseSystemDialogsReceiver();
        mWindow.getContext().registerReceiver(mCloseSystemDialogsReceiver, i);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Catches the exception unregisterReceiver throws when the home-key path has already
            // removed this receiver.
            mWindow.getContext().unregisterReceiver(mCloseSystemDialogsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class CloseSystemDialogsReceiver extends BroadcastReceiver {
        /**
         * Extra key and value carried by ACTION_CLOSE_SYSTEM_DIALOGS; any other reason is ignored.
         */
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // Calls dismiss directly, so unlike closeDialog it leaves the rotation running
                    // on the ring.
                    OpenDoorDialog.this.dismiss();
                    try {
                        mWindow.getContext().unregisterReceiver(mCloseSystemDialogsReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
