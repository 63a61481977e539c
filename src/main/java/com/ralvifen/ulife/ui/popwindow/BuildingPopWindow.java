/*
 * Shows a full-screen slide-in popup for picking, in three steps, a community, a building and a
 * house, all written into one shared CommunityInfo. mType, fixed at construction, picks the step.
 * Type 1 loads the communities of mAreaPkno and type 2 loads the parts of the chosen community,
 * both after the slide-in animation; type 3 shows the house list handed to initData. Each pick
 * opens the next step as a new BuildingPopWindow whose listener is the current window. A house
 * pick is reported back as 3, turned into 2 by the building window and into 1 by the community
 * window, each window dismissing itself.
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
import com.ralvifen.ulife.adapter.BuildingInfoAdapter;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestBindArea;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.CommunityInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.view.MainTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 楼宇选择弹窗（绑定房屋模块使用）
 */

public class BuildingPopWindow implements View.OnClickListener,HttpResultCallBack,RecyclerViewItemClickListener, DialogOnClickListener {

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
     * Receives the outcome: (view, 3) from a house window, (view, 2) from a building window,
     * (view, 1) from a community window. It is called without a null check, so it must be set
     * before picks or clicks.
     */
    private DialogOnClickListener mDialogOnClickListener;
    private View mParent;
    private String currentArea;
    private List<Object> infos;
    private BuildingInfoAdapter adapter;
    private LinearLayout ll_main;
    private String mPageName = "\u697c\u680b\u9009\u62e9";
    private HttpRequestBindArea mHttpRequestBindArea;
    private LoadingDialog mLoadingDialog;
    /**
     * False only while the exit animation runs; it keeps a second close call, such as the up event
     * of the same back press, from starting another animation.
     */
    private boolean canEnter = true;
    /**
     * Shared selection passed down the chain. Each step writes its part, and a type 2 window reads
     * the community key from it when loading.
     */
    private CommunityInfo selectCommunityInfo = null;
    /** 1.小区 2.楼栋 3.房屋*/
    private int mType = -1;
    /**
     * Area key for the community request; read only when mType is 1.
     */
    private String mAreaPkno;

    public void setDialogOnClickListener(DialogOnClickListener dialogOnClickListener) {
        this.mDialogOnClickListener = dialogOnClickListener;
    }

    /**
     * type must be 1, 2 or 3 for initData and showPop to set up rows or load data; it is not
     * changed afterwards.
     */
    public BuildingPopWindow(Activity context, View parent, int type, CommunityInfo selectCommunityInfo){
        this.mType = type;
        this.mParent = parent;
        this.mContext = context;
        this.selectCommunityInfo = selectCommunityInfo;
        initView();
    }

    private void initView(){
        mLoadingDialog = new LoadingDialog(mContext,"\u6b63\u5728\u52a0\u8f7d...",true);
        mView = LayoutInflater.from(mContext).inflate(R.layout.select_area_house,null);
        mBack = (RelativeLayout) mView.findViewById(R.id.left_rl);
        title_view = (MainTitleView) mView.findViewById(R.id.title_view);
        txt_current_area = (TextView) mView.findViewById(R.id.txt_current_area);
        txt_current_area.setTextColor(mContext.getResources().getColor(R.color.orange));
        area_recycler = (RecyclerView) mView.findViewById(R.id.area_recycler);
        im_empty = mView.findViewById(R.id.im_empty);
        ll_main = (LinearLayout) mView.findViewById(R.id.ll_main);
        mWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWindow.setFocusable(true);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        // Both the down and the up event of one back press arrive here; canEnter makes the second
        // close call a no-op.
        mView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                close();
                return true;
            }
            return false;
        });
        mBack.setOnClickListener(v -> close());
    }

    /**
     * Puts currentArea in the header and stores areaPkno, then sets the title and rows by mType.
     * Type 2 accepts null and starts empty because its buildings load on show. Type 3 expects a
     * list of CommunityInfo.HousesInfo.
     */
    public void initData(Object object,String currentArea,String areaPkno){
        this.txt_current_area.setText(currentArea);
        this.mAreaPkno = areaPkno;
        if (mType == 1){
            this.infos = new ArrayList<>();
            this.title_view.setTitle("\u9009\u62e9\u5c0f\u533a");
            this.mPageName = "\u6dfb\u52a0\u623f\u5c4b\u4fe1\u606f-\u9009\u62e9\u5c0f\u533a";
        }else if (mType == 2){
            if(object != null){
                this.infos = (List<Object>) object;
            }else{
                this.infos = new ArrayList<>();
            }
            this.title_view.setTitle("\u9009\u62e9\u697c\u680b");
            this.mPageName = "\u9009\u62e9\u5c0f\u533a-\u9009\u62e9\u697c\u680b";
        }else if (mType == 3){
            this.infos = (List<Object>) object;
            this.title_view.setTitle("\u9009\u62e9\u623f\u53f7");
            this.mPageName = "\u9009\u62e9\u697c\u680b-\u9009\u62e9\u623f\u53f7";
        }
        adapter = new BuildingInfoAdapter(mContext,infos);
        adapter.setOnItemClickListner(this);
        area_recycler.setAdapter(adapter);
        area_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        area_recycler.setItemAnimator(new DefaultItemAnimator());
    }

    public void showPop(){
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // The x offset runs from the full display width down to 0 in 300 ms, the reverse of close.
        TranslateAnimation animation= new TranslateAnimation(w, 0, 0, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both network steps start only after the slide-in ends; type 3 already has its
                // rows, so nothing is requested.
                if(mType == 1){
                    mLoadingDialog.showDialog();
                    mHttpRequestBindArea = new HttpRequestBindArea(mContext,BuildingPopWindow.this);
                    mHttpRequestBindArea.findCommunityByArea(mAreaPkno);
                }else if(mType == 2){
                    mLoadingDialog.showDialog();
                    mHttpRequestBindArea = new HttpRequestBindArea(mContext,BuildingPopWindow.this);
                    // selectCommunityInfo must already hold the community picked in the type 1
                    // window.
                    mHttpRequestBindArea.getPartByCommunity(selectCommunityInfo.getCommunityPkno());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_main.startAnimation(animation);
        mWindow.showAtLocation(mParent, Gravity.TOP | Gravity.LEFT, 0, 0);
    }

    public void close() {
        // Runs only when the window is showing and no exit animation is in progress; the dismiss
        // happens in onAnimationEnd.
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
            // Set before the animation starts, so a close call made while it runs is skipped until
            // onAnimationEnd resets it.
            canEnter = false;
            ll_main.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        close();
        mDialogOnClickListener.onDialogClick(v);
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // The community list replaces the rows; a null or empty result shows the empty placeholder
        // and keeps the old rows.
        if(BlkConstant.TYPE_OF_GET_COMMUNITY_BY_AREA == type){
            mLoadingDialog.closeDialog();
            if(jsonObject != null){
                List<CommunityInfo> data = (List<CommunityInfo>) jsonObject;
                if(data.size() > 0){
                    adapter.clear();
                    adapter.add(Arrays.asList(data.toArray()));
                    im_empty.setVisibility(View.GONE);
                }else{
                    im_empty.setVisibility(View.VISIBLE);
                }
            }else{
                im_empty.setVisibility(View.VISIBLE);
            }
        }else if(BlkConstant.TYPE_OF_GET_PART_BY_COMMUNITY == type){
            mLoadingDialog.closeDialog();
            // Flattens parts into one building list, copying each part's name and key onto its
            // buildings. For example, part A with 3 buildings and part B with 2 give 5 rows, the
            // first 3 carrying A. The response and each part's building list must be non-null
            // here.
            List<CommunityInfo.BuildingInfo> buildingInfos = new ArrayList<>();
            List<CommunityInfo.PartsInfo> partsInfos = (List<CommunityInfo.PartsInfo>) jsonObject;
            for (int i = 0; i < partsInfos.size(); i++){
                CommunityInfo.PartsInfo partsInfo = partsInfos.get(i);
                for (int j = 0; j < partsInfo.getBuildings().size(); j++){
                    CommunityInfo.BuildingInfo buildingInfo = partsInfo.getBuildings().get(j);
                    buildingInfo.setPartName(partsInfo.getPartName());
                    buildingInfo.setPartPkno(partsInfo.getPartPkno());
                    buildingInfos.add(buildingInfo);
                }
            }
            if(buildingInfos.size() > 0){
                adapter.clear();
                adapter.add(Arrays.asList(buildingInfos.toArray()));
                im_empty.setVisibility(View.GONE);
            }else{
                // With no buildings, only a toast is shown; the placeholder visibility is left as
                // it was.
                Toaster.showShort(mContext,"\u6682\u65e0\u4e0b\u7ea7\u6570\u636e\uff01");
            }
        }
    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {

    }

    @Override
    public void onFail(int type, Object errorMsg) {
        // A failure only closes the loading dialog; unlike the success path, the empty placeholder
        // is not changed.
        mLoadingDialog.closeDialog();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * position carries the item kind, matching mType (1 community, 2 building, 3 house), and each
     * kind is read from the view's tag. A null tag does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        if(position == 1){
            CommunityInfo communityInfo = (CommunityInfo) view.getTag();
            if(communityInfo != null){
                this.selectCommunityInfo.setCommunityName(communityInfo.getCommunityName());
                this.selectCommunityInfo.setCommunityPkno(communityInfo.getCommunityPkno());
                // The type 2 window gets null data and a null area key; it loads its buildings
                // from the community key just stored.
                BuildingPopWindow buildingPopWindow = new BuildingPopWindow(mContext,mParent,2,
                        selectCommunityInfo);
                buildingPopWindow.setDialogOnClickListener(this);
                buildingPopWindow.initData(null,"\u697c\u680b\u9009\u62e9",null);
                buildingPopWindow.showPop();
            }

        }else if(position == 2){
            CommunityInfo.BuildingInfo buildingInfo = (CommunityInfo.BuildingInfo) view.getTag();
            if(buildingInfo != null){
                // The whole building object is stored, including the part name and key added
                // during flattening.
                this.selectCommunityInfo.setBuildingInfo(buildingInfo);
                List<CommunityInfo.HousesInfo> housesInfos = buildingInfo.getHouses();
                // A building with a null or empty house list only shows a toast and keeps this
                // window open.
                if(housesInfos != null && housesInfos.size() > 0){
                    BuildingPopWindow buildingPopWindow = new BuildingPopWindow(mContext,mParent,3,
                            selectCommunityInfo);
                    buildingPopWindow.setDialogOnClickListener(this);
                    buildingPopWindow.initData(housesInfos,"\u623f\u5c4b\u9009\u62e9",null);
                    buildingPopWindow.showPop();
                }else{
                    Toaster.showShort(mContext,"\u6682\u65e0\u4e0b\u7ea7\u6570\u636e\uff01");
                }
            }
        }else if(position == 3){
            CommunityInfo.HousesInfo housesInfo = (CommunityInfo.HousesInfo) view.getTag();
            if(housesInfo != null){
                this.selectCommunityInfo.setHousesInfo(housesInfo);
                // The house is stored and the listener is told before this window is dismissed
                // directly, without the exit animation.
                mDialogOnClickListener.onDialogClick(view,3);
                mWindow.dismiss();
            }
        }
    }

    @Override
    public void onDialogClick(View view, Object... position) {
        // From a house window, the 3 becomes 2 for this building window's listener. In each
        // handled case this window is then dismissed without animation; other values are ignored.
        if((int)position[0] == 3){
            mDialogOnClickListener.onDialogClick(view, 2);
            mWindow.dismiss();
        }else if((int)position[0] == 2){
            // From a building window, the view's tag becomes the string "2" before the value 1
            // goes on to the outer listener.
            view.setTag("2");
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
