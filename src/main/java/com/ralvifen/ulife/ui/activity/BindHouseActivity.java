/*
 * Shows the houses bound to the current user and runs the bind, delete, set-default and
 * visitor-request actions on them. initData sets up pull-to-refresh and calls getData, which
 * creates the HttpRequestBindArea that every later request goes through, with this activity as its
 * callback. Replies arrive in onSuccess or onFail keyed by a BlkConstant type: the list reply
 * refills the adapter, a set-default reply closes the screen, and a delete reply triggers a
 * reload. mBindCurrentArea carries the house picked in onItemClick to the confirm dialog's
 * callback.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.BindHouseAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestBindArea;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.MyConfirmDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BindHouseActivity extends BaseActivity implements RecyclerViewItemClickListener, View.OnClickListener ,DialogOnClickListener, XRecyclerView.LoadingListener {
    RecyclerView xRecyclerView;
    RelativeLayout mBack;
    Button btn_add;

    private BindHouseAdapter adapter;
    private List<BindCurrentArea> infos;
    private HttpRequestBindArea mHttpRequestBindArea;
    private LoadingDialog mLoadingDialog;
    //点击行的位置
    private int mPosition;
    private BindCurrentArea mBindCurrentArea;
    View no_data;
    XRefreshView xRefreshView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "我的房屋";
        setContentView(R.layout.activity_bind_house);

        XUtil.setActionBar(this, true);
        xRecyclerView = (RecyclerView) findViewById(R.id.house_recycler);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        btn_add = (Button) findViewById(R.id.btn_add);
        no_data = findViewById(R.id.no_data);

        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        initView();
        initData();
    }

    @Override
    public void initView() {
        mBack.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        mLoadingDialog = new LoadingDialog(this);
        // mLoadingDialog has to exist before initData runs, because initData shows it.
        super.initView();
    }

    @Override
    public void initData() {
        xRefreshView.setPullRefreshEnable(true);
        // Only pull-down refresh is on; the pull listener's onRefresh reloads, while the empty
        // XRecyclerView callbacks below are never used for it.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);
        SharePreferenceUtil.getInstance().setAppContext(getApplicationContext());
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
        infos = new ArrayList<>();
        // This adapter is not attached to the view; onSuccess attaches one on the first non-empty
        // list.
        adapter = new BindHouseAdapter(this, infos);

        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置Item增加、移除动画
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mLoadingDialog.showDialog();
        // getData must run here, since it creates the request object that item actions, the delete
        // confirm and onActivityResult all call.
        getData();

    }
    private void getData(){
        // A new request object is made on each pull refresh.
        mHttpRequestBindArea = new HttpRequestBindArea(this, this);
        mHttpRequestBindArea.bindingList();
    }

    @Override
    public void onItemClick(View view, int position) {
        mPosition = position;
        // The adapter passes an action code as position and the house itself as the view tag: 0
        // asks for visitor access, 1 deletes after confirming, 2 makes it the default.
        if(position == 0){ //申请开启访客权限
            mBindCurrentArea =  (BindCurrentArea)view.getTag();
            Intent intent = new Intent(this, TenantAuditActivity.class);
            intent.putExtra("ownermemPkno", mBindCurrentArea.getOwnermemPkno());
            // Display text reads "community parts-building-house", the parts joined by hyphens
            // after a space.
            intent.putExtra("ownermemDisplay",mBindCurrentArea.getCommunityName()+" "+
                    mBindCurrentArea.getPartsName()+"-"+mBindCurrentArea.getBuildingName()+"-"+mBindCurrentArea.getHouseNo());
            startActivity(intent);
        } else if(position == 1){ // 删除
            mBindCurrentArea =  (BindCurrentArea)view.getTag();
            MyConfirmDialog myConfirmDialog = new MyConfirmDialog(this,this);
            myConfirmDialog.showDialog();
        }else if(position == 2){ //设置默认
            mBindCurrentArea =  (BindCurrentArea)view.getTag();
            char mFlag = mBindCurrentArea.getIsdefaultFlag();
            // A house already flagged 'Y' sends no request.
            if(mFlag != 'Y'){
                mLoadingDialog.showDialog();
                mHttpRequestBindArea.updateDefaultBinding(mBindCurrentArea.getOwnermemPkno());
            }

        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        Logger.e(getClass().getSimpleName() +"--type---"+type);
        if(type == BlkConstant.TYPE_OF_GET_BINDING_LIST){
            mLoadingDialog.closeDialog();
            xRefreshView.stopRefresh();
            if(jsonObject != null){
                // The reply groups houses under string keys; all groups are flattened into one
                // list in the map's iteration order, so two keys with three and two houses give
                // five rows.
                Map<String, List<BindCurrentArea>> mMap = (Map<String, List<BindCurrentArea>>)jsonObject;
                if(mMap.size() > 0) {
                    infos.clear();
                    //遍历Map键对的方式
                    for (Map.Entry<String, List<BindCurrentArea>> entry : mMap.entrySet()) {
                        infos.addAll(entry.getValue());
                    }
                    // The first filled reply attaches a new adapter with the click listener; later
                    // replies reuse the attached one.
                    if (xRecyclerView.getAdapter()==null) {
                        adapter = new BindHouseAdapter(this, infos);
                        adapter.setOnItemClickListner(this);
                        xRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.clear();
                        adapter.add(infos);
                    }

                    no_data.setVisibility(View.GONE);
                }else {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    no_data.setVisibility(View.VISIBLE);
                }
            }else {
                adapter.clear();
                adapter.notifyDataSetChanged();
                no_data.setVisibility(View.VISIBLE);
            }

        }else if(type == BlkConstant.TYPE_OF_UPDATE_DEFAULT_BINDING){
            mLoadingDialog.closeDialog();
            // Only a "Y" reply closes the screen; any other reply leaves it open with the loading
            // dialog closed.
            if (jsonObject != null && ((String) jsonObject).equals("Y")) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }else if(type == BlkConstant.TYPE_OF_DELETE_MEMBER_BINDING){
            mLoadingDialog.closeDialog();

            if (jsonObject != null) {
                JSONObject obj = JSONObject.parseObject(jsonObject.toString());
                int msgCode = obj.getInteger("msgcode");
                // On msgcode 1 the list reloads, so the deleted row disappears; other codes only
                // close the dialog.
                if (msgCode == 1) {
                    mHttpRequestBindArea.bindingList();
                    Toaster.showShort(this, "删除成功！" );
                }
            }
        }
    }
    @Override
    public void onFail(int type, Object errorMsg) {
        // Dialog and refresh header are reset for any failed request, but the empty view is shown
        // only when the list load fails.
        mLoadingDialog.closeDialog();
        xRefreshView.stopRefresh();
        if(type == BlkConstant.TYPE_OF_GET_BINDING_LIST){
            no_data.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        if (view == mBack) {
            backToMain();
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        } else if (view == btn_add) {
            Intent intent = new Intent(BindHouseActivity.this, AddBindHouseActivity.class);
            startActivityForResult(intent,1001);
        }
    }
    /**返回到主页面*/
    private void backToMain(){
        Intent intent = new Intent(this, MainActivity.class);
        // When ActivityUiManager reports fewer than two screens, MainActivity is started first so
        // leaving this screen lands on the main page rather than exiting the app.
        int count = ActivityUiManager.getInstance().getStackSize();
        if (count < 2) {
            //跳转到主页面
            startActivity(intent);
        }
    }
    @Override
    public void onBackPressed() {
        backToMain();
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDialogClick(View v, Object... obj) {
        // The house deleted is the one stored when action 1 opened this dialog.
        if(v.getId() == R.id.confirm){
            //删除
            mLoadingDialog.showDialog();
            mHttpRequestBindArea.deleteMemberBinding(mBindCurrentArea.getOwnermemPkno());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 marks the add-house request; the list reloads only when that screen answers with
        // 1002.
        if(requestCode==1001 && resultCode==1002){
            mLoadingDialog.showDialog();
            mHttpRequestBindArea.bindingList();
        }
    }
}
