/*
 * Lets a house owner manage who is authorized on a house. It loads the bindings under the owner
 * record named by the "ownermemPkno" extra, and each row's action removes, accepts, rejects or
 * re-audits one binding. Every action shows the progress dialog, sends a HttpRequestBindArea
 * request and, on success, reloads the whole list, so the list response is what closes the dialog.
 * The binding acted on is kept in mTenantInfo, taken from the clicked view's tag, for the dialog
 * callbacks that use it later.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.UserPreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.TenantAuditAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestBindArea;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.TenantInfo;
import com.ralvifen.ulife.ui.dialog.AuditDialog;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.MyConfirmDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 房屋授权
 */
public class TenantAuditActivity extends BaseActivity implements RecyclerViewItemClickListener, View.OnClickListener, AuditDialog.AuditOnClickListener, DialogOnClickListener {
    RelativeLayout mBack;
    RecyclerView recyclerView;
    TextView txt_house;
    View no_data;

    private TenantAuditAdapter adapter;
    private List<TenantInfo> infos;

    private LoadingDialog mLoadingDialog;
    private HttpRequestBindArea mHttpRequestBindArea;

    private AuditDialog auditDialog;
    private TenantInfo mTenantInfo;
    private int mPosition;

    private String ownermemPkno;
    /**
     * Header text supplied by the caller; when empty, the header is built from the first loaded
     * row instead.
     */
    private String ownermemDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tenant_audit);

        recyclerView = findViewById(R.id.house_recycler);
        mBack = findViewById(R.id.left_rl);
        no_data = findViewById(R.id.no_data);
        txt_house = findViewById(R.id.txt_house);

        UserPreferenceUtil.getInstance().setAppContext(getApplicationContext());
        SharePreferenceUtil.getInstance().setAppContext(getApplicationContext());
        ownermemPkno = getIntent().getStringExtra("ownermemPkno");
        ownermemDisplay = getIntent().getStringExtra("ownermemDisplay");

        initView();
        initData();
    }

    @Override
    public void initView() {
        auditDialog = new AuditDialog(this, this);
        mLoadingDialog = new LoadingDialog(this, "正在加载", true);
        mBack.setOnClickListener(this);
        // Without a display string the header stays unset until the list arrives.
        if(!TextUtils.isEmpty(ownermemDisplay)){
            txt_house.setText(ownermemDisplay);
        }
    }

    @Override
    public void initData() {
        infos = new ArrayList<>();
        adapter = new TenantAuditAdapter(this, (ArrayList) infos);
        adapter.setOnItemClickListner(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//布局管理器
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        getBindingAddressUnderMyHouse();
    }


    /**
     * Each call makes a new request object, and the item actions that follow use the latest one.
     */
    private void getBindingAddressUnderMyHouse() {
        mLoadingDialog.showDialog();
        mHttpRequestBindArea = new HttpRequestBindArea(this, this);
        mHttpRequestBindArea.getBindingAddressUnderMyHouse(ownermemPkno);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Here position is an action code chosen by the adapter, not a list index: 0 removes, 1
        // audits, 2 re-audits, and the row's TenantInfo rides on the view's tag.
        mPosition = position;
        if (position == 0) {
            mTenantInfo = (TenantInfo) v.getTag();
            MyConfirmDialog mMyConfirmDialog = new MyConfirmDialog(this, this);
            mMyConfirmDialog.showDialog();
            // Confirming this dialog reaches onDialogClick, which sends ownerEjectAudit for
            // mTenantInfo.
            mMyConfirmDialog.changeStatus("授权管理", "从房下删除对'" + mTenantInfo.getBindName() + "'的授权", "确定", "取消");
        } else if (position == 1) {
            mTenantInfo = (TenantInfo) v.getTag();
            // The audit dialog answers through onRejected or onAccessed, both of which read
            // mTenantInfo.
            auditDialog.show();
        } else if (position == 2) {
            mTenantInfo = (TenantInfo) v.getTag();
            mLoadingDialog.showDialog();
            mHttpRequestBindArea.ownerReAudit(mTenantInfo.getOwnermemPkno());
        }

    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    @Override
    public void onSuccess(int requestId, Object jsonObject) {
        // Only the list response closes the dialog; the action responses below reload the list,
        // which shows the dialog again.
        if (requestId == BlkConstant.TYPE_OF_GET_BINDING_ADDRESS_UNDER_MY_HOUSE) {
            mLoadingDialog.closeDialog();
            if (jsonObject != null) {
                List<TenantInfo> mList = (List<TenantInfo>) jsonObject;
                // Removal goes through the iterator so that entries can be dropped during the
                // walk.
                Iterator<TenantInfo> iterator = mList.iterator();
                while (iterator.hasNext()) {
                    TenantInfo tenantInfo = iterator.next();
                    if ("REJECTED".equals(tenantInfo.getAuditState().getCode())) {
                        iterator.remove();
                    }
                }
                if (mList.size() > 0) {
                    if (TextUtils.isEmpty(ownermemDisplay)) {
                        // Example: community "A", part "B", building "3", house "101" give
                        // "A-B-3-101".
                        txt_house.setText(mList.get(0).getCommunityName() + "-" +
                                mList.get(0).getPartsName() + "-" +
                                mList.get(0).getBuildingName() + "-" +
                                mList.get(0).getHouseNo());
                    }
                    // An empty TenantInfo is appended as an extra last row. Example: 3 bindings
                    // with one REJECTED leave 2, and the adapter gets 3 items.
                    mList.add(new TenantInfo());// add popupMenu
                    adapter.clear();
                    // The adapter receives a fixed-size list copied from mList, after clearing its
                    // old rows.
                    adapter.add(Arrays.asList(mList.toArray()));
                    no_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // When every binding was REJECTED, or none came back, the empty view replaces
                    // the list.
                    no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                }
            } else {
                no_data.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else if (requestId == BlkConstant.TYPE_OF_OWNER_APPLY_AUDIT) {
            // After an accept, reject or re-audit succeeds, the list is fetched again so the rows
            // show the new audit state.
            getBindingAddressUnderMyHouse();
        } else if (requestId == BlkConstant.TYPE_OF_OWNER_EJECT_AUDIT) {
            getBindingAddressUnderMyHouse();
        } else if (requestId == BlkConstant.TYPE_OF_OWNER_RE_AUDIT) {
            getBindingAddressUnderMyHouse();
        }
    }

    @Override
    public void onFail(int requestId, Object errorMsg) {
        // The empty view is shown on any failure, including a failed action.
        no_data.setVisibility(View.VISIBLE);
        mLoadingDialog.closeDialog();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            backToMain();
            finish();
        }
    }

    private void backToMain(){
        Intent intent = new Intent(this, MainActivity.class);
        // When the ActivityUiManager reports fewer than two entries, MainActivity is started first
        // so leaving this screen lands there.
        if(ActivityUiManager.getInstance().getStackSize()<2) {
            this.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed finishes the screen, matching the back button in the
        // title bar.
        backToMain();
        super.onBackPressed();
    }

    @Override
    public void onRejected() {
        mLoadingDialog.showDialog();
        // Rejecting in the audit dialog sends the same eject request as removing.
        mHttpRequestBindArea.ownerEjectAudit(mTenantInfo.getOwnermemPkno());
    }

    @Override
    public void onAccessed(String values) {
        mLoadingDialog.showDialog();
        // The values string from the audit dialog is sent with the accept request.
        mHttpRequestBindArea.ownerApplyAudit(mTenantInfo.getOwnermemPkno(), values);
    }

    @Override
    public void onDialogClick(View v, Object... params) {
        // Only the confirm button acts; any other button just lets the dialog close.
        if (v.getId() == R.id.confirm) {
            mLoadingDialog.showDialog();
            mHttpRequestBindArea.ownerEjectAudit(mTenantInfo.getOwnermemPkno());
        }
    }
}
