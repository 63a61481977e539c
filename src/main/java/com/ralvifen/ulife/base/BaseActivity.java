/*
 * Base class for the app's screens. On create it makes sure third-party SDK setup has run,
 * registers the activity with ActivityUiManager and notifies the push agent. On destroy it
 * unregisters the activity and cancels its VolleyClient requests. Resume and pause report page
 * events to analytics, using a page name that initView takes from the title view. It also hides
 * the soft keyboard when a touch lands outside the focused EditText, and it keeps at most one
 * LoadingDialog in a field. Its network callbacks and initData are empty, for subclasses to fill
 * in.
 */
package com.ralvifen.ulife.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.network.VolleyClient;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.interf.Initialable;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 自定义Activity组件的基类。
 */
public class BaseActivity extends AppCompatActivity implements Initialable, HttpResultCallBack {
    protected Context mContext;
    /**
     * When true, a touch that has just hidden the keyboard is still dispatched once, and
     * dispatchTouchEvent then reports it as consumed.
     */
    public boolean isOtherNotTouch = false;
    /**
     * Setting this to false turns off keyboard hiding in dispatchTouchEvent.
     */
    public boolean isOtherHold = true;
    /**
     * Stays empty unless initView finds a TextView with id text_title. While it is empty, onResume
     * and onPause skip the page start and end events.
     */
    protected String mPageName = "";
    protected boolean isShare = false;
    protected boolean isMsgVisible = false;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before PushAgent.onAppStart below, which uses the push SDK; repeat calls
        // return at once.
        AppApplication.getInstance().initThirdSDK();
        ActivityUiManager.getInstance().addActivity(this);
        mContext = this;
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onDestroy() {
        ActivityUiManager.getInstance().finishActivity(this);
        Logger.e("BaseActivity-------onDestroy");
        // Cancels requests that VolleyClient holds for this activity before the activity is torn
        // down.
        VolleyClient.getInstance(mContext).cancelRequest(this);
        super.onDestroy();
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        //请求成功回调，具体实现在移让子类实现
    }

    @Override
    public void onFail(int type, Object errorMsg) {
        //请求失败回调，具体实现在移让子类实现
    }

    @Override
    public void onFail(int type, int errorCode, Object errorMsg) {

    }

    @Override
    public void initView() {

        // If the layout has no text_title view, or it is not a TextView, mPageName keeps its
        // previous value.
        View view = findViewById(R.id.text_title);
        if (view instanceof TextView) {
            mPageName = ((TextView) view).getText().toString();
        }
        Logger.e("BaseActivity mPageName:" + mPageName);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("BaseActivity onResume:" + mPageName);
        // The page start event needs a name, but the session resume event is always sent.
        if (!TextUtils.isEmpty(mPageName))
            MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("BaseActivity onPause:" + mPageName);
        if (!TextUtils.isEmpty(mPageName))
            MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void finish() {
        super.finish();
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        // Replaces the default close animation with this activity's own enter and exit animations.
        overridePendingTransition(R.anim.anim_none, R.anim.trans_center_2_right);
    }

    @Override
    public void initData() {


    }

    /**
     * 点击编辑框外部时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and only when the focused view is an EditText and the touch
        // is outside it. If hiding the keyboard succeeds and isOtherNotTouch is set, the event
        // goes to super once and true is returned without using super's result. Every other case
        // falls through to normal dispatch.
        if (isOtherHold) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    boolean isTouch = hideInputMethod(this, v);  // 如果隐藏软键盘成功，则让事件消失在这里不继续传递了
                    if (isTouch && isOtherNotTouch) {
                        super.dispatchTouchEvent(ev);
                        return true;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否点击了编辑框外部
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch point with the EditText's window bounds, and the edges count as
        // outside. Example: an EditText at (100,200) of size 300x80 covers x 100 to 400 and y 200
        // to 280. A touch at (150,250) returns false, while a touch at (150,300) or exactly at
        // x=100 returns true. A null or non-EditText view returns false.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    public Boolean hideInputMethod(Context context, View v) {
        InputMethodManager im = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            // The result is whether the hide request took effect; it is false when there is no
            // input method manager.
            return im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }


    /**
     * Always makes a new dialog, closing any held one first. The overload below shows one
     * only if none is held.
     */
    protected void showLoadingDialog() {
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(BaseActivity.this);
        loadingDialog.showDialog();
    }

    /**
     * Clearing the field lets the two-argument showLoadingDialog create a new dialog afterwards.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
            loadingDialog = null;
        }
    }

    /**
     * If a dialog is already held, txt and isUseImg are ignored and that dialog stays as it is.
     */
    protected void showLoadingDialog(String txt, boolean isUseImg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(BaseActivity.this, txt, isUseImg);
            loadingDialog.showDialog();
        }
    }

}
