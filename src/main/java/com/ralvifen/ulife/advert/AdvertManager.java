/*
 * Loads adverts of a given page type over HTTP, keeps the latest list per type in memory and shows
 * it through a container layout and an AdvertListView. There are two modes: prepare with isPrepare
 * true fetches ahead of time without showing anything, while init outside prepare mode fetches and
 * shows as soon as the response arrives. A page calls prepare if needed, then init, then query and
 * show as required, and release when done. Responses land in onSuccess or onFail, which close the
 * loading dialog and update the per-type map.
 */
package com.ralvifen.ulife.advert;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestAdvert;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Title: AdvertManager
 * @Package com.ralvifen.ulife.advert
 * @Description: 该类为广告管理类
 */
public class AdvertManager implements HttpResultCallBack {
    public static final String AD_TYPE_SIGN_IN = "SIGN_IN_PAGE"; // 签到页广告
    public static final String AD_TYPE_OPEN_DOOR = "OPEN_DOOR_SUCCESS"; // 开门成功页广告
    public static final String AD_TYPE_PAYMENT = "PAYMENT_SUCCESS"; // 支付成功页广告

    private static AdvertManager mSingletonBonus;
    private WeakReference<Context> mContextRef;

    private boolean isPrepareMode = false;      // 预加载模式
    /**
     * Defaults to the open-door type when prepare is never called; responses are stored or removed
     * under this value as it stands when they arrive, not under the type that was requested.
     */
    private String mCurrentType = AD_TYPE_OPEN_DOOR;   // 广告页类型

    private HashMap<String, ArrayList<Advert>> mAdvertMap = new HashMap<String, ArrayList<Advert>>(2);

    private AdvertListView adlView;
    private LinearLayout llAdvertLayout;

    private HttpRequestAdvert httpRequestAdvert;
    private LoadingDialog mLoadingDialog;

    public static synchronized AdvertManager getInst() {
        if (mSingletonBonus == null) {
            mSingletonBonus = new AdvertManager();
        }
        return mSingletonBonus;
    }

    private AdvertManager() {
    }

    /**
     * 提前加载广告数据
     *
     * @param type 广告页类型
     * @param isPrepare true 预加载模式
     */
    public void prepare(Context context, String type, boolean isPrepare) {
        isPrepareMode = isPrepare;
        mCurrentType = type;

        // 预加载模式，开始拉取广告
        if (isPrepare) {
            // The request object here is local; the field is set only in init.
            HttpRequestAdvert httpRequestAdvert = new HttpRequestAdvert(context, this);
            httpRequestAdvert.getAd(type);
        }
    }

    /**
     * 初始化
     *
     * @param containView 广告布局
     * @param advertListView 广告列表
     * @param isShowLoadingDialog 显示loadingdialog
     */
    public void init(Context context, LinearLayout containView, AdvertListView advertListView, boolean isShowLoadingDialog) {
        // init must run after prepare because it reads isPrepareMode and mCurrentType set there;
        // the container stays hidden until show finds adverts.
        mContextRef = new WeakReference<Context>(context);
        adlView = advertListView;
        llAdvertLayout = containView;
        llAdvertLayout.setVisibility(View.GONE);

        mLoadingDialog = new LoadingDialog(context);
        httpRequestAdvert = new HttpRequestAdvert(context, this);

        // In prepare mode the data was already requested, so init only wires the views and the
        // caller decides when to call show.
        if (!isPrepareMode) {
            if (isShowLoadingDialog) {
                mLoadingDialog.showDialog();
            }
            httpRequestAdvert.getAd(mCurrentType);
        }
    }

    /**
     * 检查当前广告
     */
    public boolean query(String type) {
        ArrayList<Advert> adverts = mAdvertMap.get(type);
        return adverts != null && adverts.size() != 0;
    }

    /**
     * 显示广告
     */
    public void show(String type) {
        ArrayList<Advert> adverts = mAdvertMap.get(type);

        // show needs init to have run, since it uses the container and list view set there; a
        // missing or empty list hides the container.
        if (adverts == null || adverts.size() == 0) {
            llAdvertLayout.setVisibility(View.GONE);
        } else {
            llAdvertLayout.setVisibility(View.VISIBLE);
            adlView.setAdverts(type, adverts);
        }
    }

    /**
     * 释放
     */
    public void release() {
        adlView = null;
        llAdvertLayout = null;
        mContextRef = null;
        // Resetting prepare mode makes the next init fetch by itself unless prepare is called
        // again; mCurrentType keeps its last value.
        isPrepareMode = false;
        mLoadingDialog = null;
        mAdvertMap.clear();
    }

    /**
     * 该方法是 HttpResultCallBack 回调方法的实现
     * 主要作用为接收网络请求返回结果：成功：object 为返回的 bean 对象
     */
    @Override
    public void onSuccess(int type, Object object) {
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDialog();
        }
        if (type == BlkConstant.TYPE_OF_GET_ADVERTISING) {
            // A null body stores nothing and leaves any earlier list for this type.
            if (null == object) {
                return;
            }
            ArrayList<Advert> adverts = (ArrayList<Advert>) object;
            // Replaces any earlier list for the current type; an empty list is stored too, and
            // query then reports false for it.
            mAdvertMap.put(mCurrentType, adverts);
            // 预加载模式不显示广告
            if (!isPrepareMode && llAdvertLayout != null) {
                show(mCurrentType);
            }
        }
    }

    @Override
    public void onFail(int type, Object object) {
        // A failure closes the dialog and drops the cached list for the current type, so a later
        // show hides the container.
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDialog();
        }
        // 失败，删除已有广告
        mAdvertMap.remove(mCurrentType);
    }

    @Override
    public void onFail(int type, int recode, Object object) {
        // The variant with a result code is handled the same way as a plain failure.
        onFail(type, object);
    }
}
