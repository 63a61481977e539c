/*
 * Lists the user's bound properties, grouped by key, so the caller can pick one. onCreate wires
 * the views, then initData reads the page name and an optional parking-lot filter from the Intent
 * and requests the binding list. Pull-down refresh repeats the same request. onSuccess keeps only
 * audited properties, and only those matching a parking lot when lots were passed in, then builds
 * a new adapter. Tapping an item returns it to the caller with result code 1002 and closes the
 * screen.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.SelectHouseListAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestBindArea;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.ParkingLotsArea;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MainTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
    @desc 绑定的房产列表
          1.我的房产
          2.停车列表跳转过来的

 */
public class HouseListActivity extends BaseActivity implements SelectHouseListAdapter.ItemSelectListener,
        View.OnClickListener,DialogOnClickListener{

    //返回键
    RelativeLayout mBack;

    private LoadingDialog mLoadingDialog;

    RecyclerView xRecyclerView;

    XRefreshView xRefreshView;

    /**
     * Maps each group key to its filtered properties. The adapter reads this map, which is cleared
     * and refilled on each non-empty response.
     */
    private Map<String,List<BindCurrentArea>> areaMap;

    /**
     * Set only when the Intent carries parklots. If it is non-empty, it limits which properties
     * are listed.
     */
    private List<ParkingLotsArea> parkingLotsAreas;

    View no_data;

    MainTitleView titleView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list);
        XUtil.setActionBar(this, true);

        xRecyclerView = (RecyclerView) findViewById(R.id.bind_area_recylerview);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        xRefreshView = (XRefreshView)findViewById(R.id.xrefreshview);
        no_data = findViewById(R.id.no_data);
        titleView =  findViewById(R.id.title_view);

        initView();
        initData();
    }

    @Override
    public void initView() {

        // The caller may set the title through the title extra.
        if(getIntent().hasExtra("title")){
            titleView.setTitle(getIntent().getStringExtra("title"));
        }


        // Only pull-down refresh is enabled, and it calls getData again.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {
                Logger.e("setXRefreshViewListener float:"+direction);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                Logger.e("setXRefreshViewListener double:"+headerMovePercent+" int:"+offsetY);
            }
        });

        mLoadingDialog = new LoadingDialog(this);
        mBack.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The map is created before the first request so onSuccess can clear and fill it.
        areaMap = new HashMap<>(10);
        // The parklots extra switches the page name to parking payment and turns on the
        // parking-lot filter. Without it, the page is named for property payment.
        if(getIntent().hasExtra("parklots")){
            mPageName = "停车缴费-选择房产";
            parkingLotsAreas = (List<ParkingLotsArea>)getIntent().getSerializableExtra("parklots");
        }else {
            mPageName = "物业缴费-选择房产";
        }
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Either onSuccess for TYPE_OF_GET_BINDING_LIST or onFail closes the dialog.
        mLoadingDialog.showDialog();
        getData();
    }


    public void getData(){
        HttpRequestBindArea request = new HttpRequestBindArea(this,this);
        request.bindingList();
    }

    /**
     * 注册适配器
     */
    private void initAdapter(){
        // A new adapter is built over areaMap on every non-empty result.
        SelectHouseListAdapter adapter = new SelectHouseListAdapter(this,areaMap);
        adapter.setItemClickListener(this);
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, BindCurrentArea bindArea) {

        // The chosen property goes back to the caller under mBindCurrentArea with result code
        // 1002.
        Intent intent= new Intent();
        intent.putExtra("mBindCurrentArea",bindArea);
        setResult(1002,intent);
        finish();

    }


    //请求成功回调
    @Override
    public void onSuccess(int requestCode, Object jsonObject) {
        if (requestCode == BlkConstant.TYPE_OF_GET_BINDING_LIST) {
            xRefreshView.stopRefresh();
            mLoadingDialog.closeDialog();
            if(jsonObject != null){
                // The request delivers its groups already parsed into a map.
                Map<String,List<BindCurrentArea>> areas = (Map<String,List<BindCurrentArea>>) jsonObject;

                // An empty map shows no_data and leaves the previous adapter in place.
                if(areas.size() > 0) {
                    areaMap.clear();
                    // Every key is kept even when all its properties are filtered out, so a group
                    // can be empty while no_data stays hidden.
                    for(Map.Entry<String,List<BindCurrentArea>> entry : areas.entrySet()){
                        List<BindCurrentArea> list = entry.getValue();
                        List<BindCurrentArea> lists = new ArrayList<>(10);
                        for(BindCurrentArea area : list){
                            // 只保留已审核的房产；有停车场列表时只保留匹配的房产
                            if(area.getAuditState().getCode().equals("AUDITED")){

                                // With lots given, a property is kept when some lot's non-empty
                                // partsPkno matches its own, ignoring case. The break stops one
                                // property from being added twice.
                                if(parkingLotsAreas != null && parkingLotsAreas.size()!= 0){
                                    for(ParkingLotsArea parkingLotsArea : parkingLotsAreas){
                                        if(!TextUtils.isEmpty(parkingLotsArea.getPartsPkno())
                                                && parkingLotsArea.getPartsPkno().equalsIgnoreCase(area.getPartsPkno())){
                                            lists.add(area);
                                            break;
                                        }
                                    }
                                }else{
                                    lists.add(area);
                                }
                            }
                        }
                        areaMap.put(entry.getKey(),lists);
                    }
                    initAdapter();
                    no_data.setVisibility(View.GONE);
                }else{
                    no_data.setVisibility(View.VISIBLE);
                }

            }else{
                no_data.setVisibility(View.VISIBLE);
            }
        }

    }
    //请求失败回调
    @Override
    public void onFail(int requestCode, Object errorMsg) {
        // On failure the spinner and the refresh stop, and the list already shown stays.
        xRefreshView.stopRefresh();
        mLoadingDialog.closeDialog();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }


    @Override
    public void onDialogClick(View view, Object... objects) {

    }
}
