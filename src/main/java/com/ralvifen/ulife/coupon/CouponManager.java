/*
 * Reports a user behavior over HTTP and turns the reply into a coupon popup. reportBehavior keeps
 * the caller's context weakly and sends the current user's getMembersPkno value with the behavior.
 * The reply arrives in onSuccess, which caches it if it holds any coupons, points or coins. It
 * then shows the cache in a CouponDialog if the context still exists, or otherwise posts an event
 * so a screen can call showCoupon later. The one instance from getInst holds the cache and context
 * across calls.
 */
package com.ralvifen.ulife.coupon;

import android.content.Context;
import android.util.Log;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.event.EvenCouponMessage;
import com.ralvifen.ulife.event.MsgType;
import com.ralvifen.ulife.http.HttpReportBehavior;
import com.ralvifen.ulife.model.Coupon;
import com.ralvifen.ulife.ui.dialog.CouponDialog;
import com.ralvifen.ulife.utils.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponManager implements HttpResultCallBack {
    private static CouponManager mSingletonCoupon = null;

    /**
     * Results waiting to be shown; they are cleared only right after a dialog has been shown for
     * them.
     */
    private List<Coupon> couponCache = new ArrayList<>(10);
    /**
     * Weak so that a closed screen is not held in memory. It is replaced on each reportBehavior
     * call, so a reply is shown using the latest caller's context.
     */
    private WeakReference<Context> mContextRef;


    /**
     * Shows every cached result in one dialog and then empties the cache; it does nothing when the
     * cache is empty or the context is null.
     */
    public synchronized void showCoupon(Context context) {
        if (couponCache.size() > 0 && context != null) {
            new CouponDialog(context).show(couponCache);
            couponCache.clear();
        }
    }

    public synchronized void reportBehavior(Context context, String behavior, String paramJson) {
        this.mContextRef = new WeakReference<>(context);
        HttpReportBehavior mReportBehavior = new HttpReportBehavior(context, this);
        // With no logged-in user nothing is sent, so neither a reply nor a popup follows.
        if (UserInfo.getInstance().getUser() != null) {
            mReportBehavior.reportBehavior(UserInfo.getInstance().getUser().getMembersPkno(), behavior, paramJson);
        }
    }

    public static synchronized CouponManager getInst() {
        if (mSingletonCoupon == null) {
            mSingletonCoupon = new CouponManager();
        }
        return mSingletonCoupon;
    }

    @Override
    public void onFail(int reqId, Object errorMsg) {
        Log.e("CouponManager", errorMsg.toString());
    }

    @Override
    public void onFail(int reqid, int errCode, Object errorMsg) {
    }

    @Override
    public void onSuccess(int reqId, Object result) {
        Coupon coupon = (Coupon) result;
        int remain = 0;
        int couponCount = 0;
        int pointCount = 0;
        for (Coupon.PointsInfo pointsInfo : coupon.getPointsInfo()) {
            couponCount = couponCount + pointsInfo.getReleaseCounts();
        }
        for (Coupon.UcoinInfo ucoinInfo : coupon.getUcoinInfo()) {
            pointCount = pointCount + ucoinInfo.getReleaseCounts();
        }
        // points and coins together count as one extra item
        remain = coupon.getCouponInfos().size();
        // For example, two coupon infos plus release counts of 3 and 2 give remain 3 and the
        // result is cached; no coupon infos and all counts zero give 0, and nothing is cached.
        if (couponCount != 0 || pointCount != 0) {
            remain = remain + 1;
        }
        if (remain > 0) {
            couponCache.add(coupon);
        }
        // A live context shows the dialog at once; without one, the event is posted only if
        // something is still waiting in the cache.
        Context mContext = mContextRef.get();
        if (mContext != null) {
            showCoupon(mContext);
        } else if (couponCache.size() > 0) {
            EventBus.getDefault().post(new EvenCouponMessage(MsgType.MSG_SHOW_COUPON_INFO));
        }
    }
}
