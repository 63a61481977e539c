/*
 * Singleton that sends bonus requests through HttpRequestBonus and broadcasts the results to
 * registered BonusListeners. queryBonus and getBonus read the current member number and build a
 * new request object with this manager as its callback. getBonus also sends the owner number of
 * the currently bound area. The callbacks route by request type: the enable check goes to
 * onBonusQuery and the grab to onBonusUpdate, and the two-argument onFail sends null instead.
 */
package com.ralvifen.ulife.bonus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.bonus.entities.Bonus;
import com.ralvifen.ulife.bonus.entities.BonusQuery;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestBonus;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.ArrayList;

/**
 * 红包管理器
 */
public class BonusManager implements HttpResultCallBack {

    private final static String TAG = "BonusManager";

    /**
     * 单例
     */
    private static BonusManager mSingletonBonus;

    private HttpRequestBonus requestBonus;

    /**
     * Each listener appears at most once, because setBonusListener checks contains before adding.
     */
    private ArrayList<BonusListener> mListeners = new ArrayList<BonusListener>(2);

    private BonusManager() {

    }

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized BonusManager getInst() {
        if (null == mSingletonBonus) {
            mSingletonBonus = new BonusManager();
        }
        return mSingletonBonus;
    }

    /**
     * 查询可抢红包
     */
    public synchronized void queryBonus(Context context) {
        String pkno = UserInfo.getInstance().getUser().getMembersPkno();
        // With an empty member number, listeners get onBonusQuery(null) at once and no request is
        // sent.
        if (TextUtils.isEmpty(pkno)) {
            notifyQueryResult(null);
            return;
        }
        // Each call with a member number builds a new HttpRequestBonus with this manager as its
        // callback, replacing the previous one.
        requestBonus = new HttpRequestBonus(context,this);
        requestBonus.checkEnableBonus(pkno);
    }

    /**
     * 请求抢红包
     */
    public synchronized void getBonus(Context context) {
        // Unlike queryBonus, this sends with whatever member number is stored, without checking it
        // for empty.
        requestBonus = new HttpRequestBonus(context,this);
        String pkno = UserInfo.getInstance().getUser().getMembersPkno();
        String ownermemPkno = BindCommunityManager.getInstance().getBindCurrentArea().getOwnermemPkno();
        requestBonus.getBonus(pkno, ownermemPkno);
    }

    /**
     * 设置红包回调接口
     */
    public void setBonusListener(BonusListener listener) {
        synchronized (this) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeBonusListener(BonusListener listener) {
        synchronized (this) {
            if (listener != null && mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
    }

    /**
     * 抢取红包时，需要通知刷新UI
     */
    private void notifyBonusResult(Bonus bonus) {
        // Listeners run in registration order, on the thread that delivered the result.
        for (BonusListener bonusListener : mListeners) {
            bonusListener.onBonusUpdate(bonus);
        }
    }

    /**
     * 查询红包时，需要通知刷新UI
     */
    private void notifyQueryResult(BonusQuery query) {
        for (BonusListener bonusListener : mListeners) {
            bonusListener.onBonusQuery(query);
        }
    }

    // 3001: 查询红包请求, 3002: 抢红包请求
    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Any other type is ignored; for these two types the result object must be a BonusQuery or
        // a Bonus.
        if (type==BlkConstant.TYPE_OF_IF_ENABLE_BONUS){
            notifyQueryResult((BonusQuery) jsonObject);
        }else if (type==BlkConstant.TYPE_OF_QUERY_BONUS){
            notifyBonusResult((Bonus)jsonObject);
        }
    }

    @Override
    public void onFail(int type, int errorCode, Object errorMsg) {

    }

    @Override
    public void onFail(int type, Object errorMsg) {
        Log.e(TAG,"onFail");
        // Failures reported through this overload send null to the matching callback, so listeners
        // must handle a null argument.
        if (type==BlkConstant.TYPE_OF_IF_ENABLE_BONUS){
            notifyQueryResult(null);
        }else if (type==BlkConstant.TYPE_OF_QUERY_BONUS){
            notifyBonusResult(null);
        }
    }
}
