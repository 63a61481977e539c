/*
 * Shows a full-screen popup that slides in from the right and lists either cities or the areas of
 * one city, for binding a house. In type 1 it starts with an empty list. Once the slide-in
 * animation ends, it requests all cities through HttpRequestBindArea, and onSuccess fills the
 * adapter. Picking a city copies its fields into the shared CityBaseInfo and opens a second
 * AreaPopWindow of type 2 with that city's areas, registering this window as its listener. Picking
 * an area writes it into the same CityBaseInfo. The area window then reports 2 through
 * onDialogClick, the city window reports 1 to its own listener, and each dismisses itself.
 */
package com.ralvifen.ulife.ui.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.AreaInfoAdapter;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestBindArea;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.CityBaseInfo;
import com.ralvifen.ulife.model.CityInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.view.MainTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 区域选择弹窗（绑定房屋模块使用）
 */

public class AreaPopWindow implements View.OnClickListener, HttpResultCallBack, RecyclerViewItemClickListener, DialogOnClickListener {

    private PopupWindow mWindow;
    private View mView;
    //返回按钮
    private RelativeLayout mBack;
    private MainTitleView title_view;
    //当前区域
    private TextView txt_current_area;
    private RecyclerView area_recycler;
    private View im_empty;

    private Activity mContext;
    /**
     * Receives the outcome: (view, 2) from an area window, or (view, 1) from a city window. It is
     * called without a null check, so it must be set before an item is picked or onClick runs.
     */
    private DialogOnClickListener mDialogOnClickListener;
    private View mParent;
    private String currentArea;
    /**
     * Rows given to the adapter: a fresh empty list for type 1, the caller's area list for type 2,
     * and left as it was for any other type.
     */
    private List<Object> infos;
    private AreaInfoAdapter adapter;
    private LinearLayout ll_main;
    private String mPageName = "\u533a\u57df\u9009\u62e9";
    private HttpRequestBindArea mHttpRequestBindArea;
    private LoadingDialog mLoadingDialog;
    /**
     * False only while the 300 ms exit animation runs, so repeated close calls start only one
     * animation.
     */
    private boolean canEnter = true;
    /**
     * Shared selection object from the caller, handed on unchanged to the area window, so both
     * windows write into the same instance; it must be non-null before an item is picked.
     */
    private CityBaseInfo selectCityInfo = null;

    /** -1.初始值  1.加载城市数据  2.加载区域数据*/
    private int mType = -1;

    public void setDialogOnClickListener(DialogOnClickListener dialogOnClickListener) {
        this.mDialogOnClickListener = dialogOnClickListener;
    }

    /**
     * Builds the views at once; initData must follow before showPop so that the title, adapter and
     * list are in place.
     */
    public AreaPopWindow(Activity context,View parent,CityBaseInfo selectCityInfo){
        this.mParent = parent;
        this.mContext = context;
        this.selectCityInfo = selectCityInfo;
        initView();
    }

    private void initView(){
        mLoadingDialog = new LoadingDialog(mContext,"\u6b63\u5728\u52a0\u8f7d...",true);
        mView = LayoutInflater.from(mContext).inflate(R.layout.select_area_house,null);
        title_view = (MainTitleView) mView.findViewById(R.id.title_view);
        mBack = (RelativeLayout) mView.findViewById(R.id.left_rl);
        txt_current_area = (TextView) mView.findViewById(R.id.txt_current_area);
        area_recycler = (RecyclerView) mView.findViewById(R.id.area_recycler);
        im_empty = mView.findViewById(R.id.im_empty);
        ll_main = (LinearLayout) mView.findViewById(R.id.ll_main);
        mWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each setSoftInputMode call sets the whole mode, so only SOFT_INPUT_ADJUST_RESIZE stays
        // in effect.
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focus on both the window and its root view lets the key listener below receive the back
        // key.
        mWindow.setFocusable(true);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and the up event of one back press reach here; the second close
                // call is skipped because canEnter is already false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    close();
                    return true;
                }
                return false;
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Sets mType, the title and the page name, then binds a new AreaInfoAdapter. For type 2,
     * object must be a list of CityInfo.AreasInfo. For type 1, object is ignored and the rows come
     * later from the city request.
     */
    public void initData(Object object,String currentArea,int type){
        this.mType = type;
        if (type == 1){
            this.infos = new ArrayList<>();
            this.title_view.setTitle("\u9009\u62e9\u57ce\u5e02");
            this.mPageName = "\u6dfb\u52a0\u623f\u5c4b\u4fe1\u606f-\u9009\u62e9\u57ce\u5e02";
        }else if (type == 2){
            this.infos = (List<Object>) object;
            this.title_view.setTitle("\u9009\u62e9\u533a\u57df");
            this.mPageName = "\u9009\u62e9\u57ce\u5e02-\u9009\u62e9\u533a\u57df";
        }
        adapter = new AreaInfoAdapter(mContext,infos);
        adapter.setOnItemClickListner(this);
        area_recycler.setAdapter(adapter);
        area_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        area_recycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Slides ll_main in from the right edge: on a 1080-pixel-wide display the x offset goes from
     * 1080 to 0 over 300 ms, and fill-after keeps it at 0.
     */
    public void showPop(){
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        TranslateAnimation animation= new TranslateAnimation(w, 0, 0, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The city request starts only after the slide-in ends; a type 2 window already
                // holds its rows and requests nothing.
                if(mType == 1){
                    mLoadingDialog.showDialog();
                    mHttpRequestBindArea = new HttpRequestBindArea(mContext,AreaPopWindow.this);
                    mHttpRequestBindArea.findAllCities();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_main.startAnimation(animation);
        // Anchored top-left on the parent's window with no offset; since the popup fills the
        // screen, the animation alone gives the entry effect.
        mWindow.showAtLocation(mParent, Gravity.TOP | Gravity.LEFT, 0, 0);
    }

    /**
     * Plays the reverse slide from 0 to the display width and dismisses the popup only when it
     * ends. It does nothing if the window is hidden or an exit is already running.
     */
    public void close() {
        if (mWindow.isShowing() && canEnter) {
            int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
            TranslateAnimation animation = new TranslateAnimation(0, w, 0, 0);
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mWindow.dismiss();
                    canEnter = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ll_main.startAnimation(animation);
            // Cleared synchronously right after starting, so any close call during the 300 ms is
            // ignored until onAnimationEnd sets it back.
            canEnter = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Closes with animation, then forwards the view through the one-argument onDialogClick,
        // without a position.
        close();
        mDialogOnClickListener.onDialogClick(v);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Only the all-cities response is handled. Arrays.asList(data.toArray()) turns the
        // List<CityInfo> into the List<Object> the adapter takes. A null or empty result shows the
        // empty placeholder and keeps the existing rows.
        if(BlkConstant.TYPE_OF_GET_ALL_CITIES == type){
            mLoadingDialog.closeDialog();
            if(jsonObject != null){
                List<CityInfo> data = (List<CityInfo>) jsonObject;
                if(data.size() > 0){
                    im_empty.setVisibility(View.GONE);
                    adapter.clear();
                    adapter.add(Arrays.asList(data.toArray()));
                }else{
                    im_empty.setVisibility(View.VISIBLE);
                }
            }else{
                im_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {

    }

    @Override
    public void onFail(int type, Object errorMsg) {
        // Any failure type closes the loading dialog and shows the empty placeholder.
        mLoadingDialog.closeDialog();
        im_empty.setVisibility(View.VISIBLE);
    }

    public void setCurrentArea(String currentArea){
        this.currentArea = currentArea;
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * The position value is compared with the type codes, not used as a row index. A value of 1
     * means the view's tag is a CityInfo, and 2 means it is a CityInfo.AreasInfo; a null tag does
     * nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        if(position == 1){
            CityInfo cityInfo = (CityInfo) view.getTag();
            if(cityInfo != null){
                // These setters overwrite the shared CityBaseInfo, so a city chosen later replaces
                // the earlier one even if the area step was left unfinished.
                this.selectCityInfo.setCityName(cityInfo.getCityName());
                this.selectCityInfo.setCityPkno(cityInfo.getCityPkno());
                this.selectCityInfo.setProvincesPkno(cityInfo.getProvincePkno());
                this.selectCityInfo.setProvincesName(cityInfo.getProvinceName());
                List<CityInfo.AreasInfo> areaInfos = cityInfo.getAreas();
                // A city with a null or empty area list only shows a short toast and keeps this
                // window open.
                if(areaInfos != null && areaInfos.size() > 0){
                    AreaPopWindow areaPopWindow = new AreaPopWindow(mContext,mParent,selectCityInfo);
                    areaPopWindow.initData(areaInfos,"\u533a\u57df\u9009\u62e9",2);
                    areaPopWindow.setDialogOnClickListener(this);
                    areaPopWindow.showPop();
                }else{
                    Toaster.showShort(mContext,"\u6682\u65e0\u4e0b\u7ea7\u6570\u636e\uff01");
                }
            }

        }else if(position == 2){
            CityInfo.AreasInfo areasInfo = (CityInfo.AreasInfo) view.getTag();
            if(areasInfo != null){
                // The area is stored and the listener is told before this window is dismissed
                // directly, without the exit animation.
                this.selectCityInfo.setAreaName(areasInfo.getAreaName());
                this.selectCityInfo.setAreaPkno(areasInfo.getAreaPkno());
                mDialogOnClickListener.onDialogClick(view,2);
                mWindow.dismiss();
            }
        }
    }

    @Override
    public void onDialogClick(View view, Object... position) {
        // Reached when an area window opened from here reports 2. The view's tag becomes the
        // string "1" and the value 1 goes to this window's listener, then the window is dismissed
        // without animation. Other values are ignored.
        if((int)position[0] == 2){
            view.setTag("1");
            mDialogOnClickListener.onDialogClick(view,1);
            mWindow.dismiss();
        }
    }

    /**
     * Drops view references. Afterwards showPop, close, initData and the request callbacks must
     * not run on this instance, since they read these fields.
     */
    public void setDismiss(){
        mLoadingDialog = null;
        mView = null;
        mBack = null;
        txt_current_area = null;
        area_recycler = null;
        im_empty = null;
        ll_main = null;
    }
}
