/*
 * Loads every approval account of one house page by page on a worker thread, then shows them in a
 * list and lets the user set or cancel video-phone call priority for a resident. onCreate reads
 * the house and starts getApproval, which keeps requesting pages of ten until a shorter page
 * arrives and only then reports back; that report posts an empty message whose handler builds the
 * list adapter. The same handler is handed to the adapter and turns messages carrying an
 * ApprovalBean into a SubmitApprovalRequest and a confirmation dialog. submitApproval then calls
 * the server off the UI thread and hands the outcome back to the UI thread, where
 * handleEventResult updates the shared list and redraws it.
 */
package com.talleno.cchenglib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talleno.cchenglib.adapter.AccountsListAdapter;
import com.oecommunity.core.callback.RequestCallback;
import com.oecommunity.core.callback.Result;
import com.oecommunity.core.helper.APIHelper;
import com.oecommunity.core.helper.LogHelper;
import com.oecommunity.core.helper.SafeHandler;
import com.oecommunity.core.helper.ThreadUtils;
import com.oecommunity.core.module.CacheManager;
import com.oecommunity.core.network.APIConnection;
import com.oecommunity.core.network.HttpRequest;
import com.oecommunity.core.network.bean.ApprovalBean;
import com.oecommunity.core.network.bean.BaseResponse;
import com.oecommunity.core.network.bean.House;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists the approval accounts of one house, passed in as the "house" extra, and lets the user set
 * or clear a resident's video-phone priority. The list and house are static, so every instance
 * shares them.
 */
public class AuthAccountsActivity extends Activity {

    /**
     * Codes 101 to 104 are the message what values AuthHandler switches on; 102 and 103 are also
     * stored as the request's approval code, which submitApproval checks before calling the server
     * and handleEventResult uses to pick the list update.
     */
    public static final int AUTH_APPROVAL_BUSINESS_SET_LIST_ADAPET = 101;
    public static final int AUTH_APPROVAL_BUSINESS_VIDEOPHONE_PRIORITY = 102;
    public static final int AUTH_APPROVAL_BUSINESS_CANCER_PRIORITY = 103;
    public static final int AUTH_APPROVAL_BUSINESS_MYSELF = 104;
    public static final int AUTH_APPROVAL_MODIFY_TIME = 105;

    /**
     * OWNER and BUSINESS_ALLOW share the value 1, so one switch cannot use both as case labels,
     * and a 1 read back cannot tell them apart.
     */
    public static final int AUTH_APPROVAL_BUSINESS_DELETE = 0; //删除租客
    public static final int AUTH_APPROVAL_OWNER = 1;
    public static final int AUTH_APPROVAL_BUSINESS_ALLOW = 1;  //通过审批
    public static final int AUTH_APPROVAL_BUSINESS_REFUSE = 2;
    public static final int AUTH_APPROVAL_MANAGER = 3;
    public static final int AUTH_APPROVAL_OK = 5;
    public static final int AUTH_APPROVAL_OWNER_SUBMIT = 13;
    public static final int AUTH_APPROVAL_BUSINESS_UNDO = 40;

    public static final short AUTH_MYHOUSE_IS_TENANT = 1;              //租客
    public static final short AUTH_MYHOUSE_IS_OWNER = 2;               //业主
    public static final short AUTH_MYHOUSE_IS_FAMILY = 3;              //家属
    public static final short AUTH_MYHOUSE_IS_PRED_RENTER = 4;         //准租客
    public static final short AUTH_MYHOUSE_IS_PRED_FAMILY = 5;         //准家属
    public static final short AUTH_MYHOUSE_IS_RENTER_GET_SMS = 6;      //准租客获取验证码
    public static final short AUTH_MYHOUSE_IS_FAMILY_GET_SMS = 7;      //准家属获取验证码
    public static final short AUTH_MYHOUSE_IS_RENTER_AUTH_WITH_SMS = 8; //准租客已通过验证码认证
    public static final short AUTH_MYHOUSE_IS_FAMILY_AUTH_WITH_SMS = 9; //准家属已通过验证码认证
    public static final short AUTH_MYHOUSE_IS_OLD_PHONE = 99;          //是旧手机号用户

    BaseActionBar ab_top_bar_accounts;

    /**
     * Overwritten by each onCreate; the next-page request in getApproval and AuthHandler read the
     * house from here rather than from their own arguments.
     */
    static House mCurHouse = null;

    /**
     * Pages are numbered from 1; onCreate sets 1 so that the first successful response clears
     * mApprovalList before appending.
     */
    int mCurPage = 0;
    public static final int ACCOUNT_PAGE_SIZE = 10;
    ListView lv_account_list;
    AccountsListAdapter accountsListAdapter;

    /**
     * Built with this activity at field init; it receives the list-ready message and is also
     * handed to AccountsListAdapter.
     */
    Handler mHandler = new AuthHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_accounts);
        Log.e("dev", "AuthAccountsActivity onCreate in");
        ab_top_bar_accounts = (BaseActionBar) findViewById(R.id.ab_top_bar_accounts);
        TextView tv_title = ab_top_bar_accounts.findViewById(R.id.tv_title);
        tv_title.setText(R.string.auth_hint_has_renters);
        ImageView imageView = new ImageView(this);
        ab_top_bar_accounts.addLeftItem(imageView, R.drawable.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ab_top_bar_accounts.setLineVisible(View.VISIBLE);

        // The "house" extra is required: without it mCurHouse is null and the next line throws
        // before any request is made.
        mCurHouse = (House) getIntent().getSerializableExtra("house");
        Log.e("dev", "AuthAccountsActivity onCreate mCurHouse:"+mCurHouse.getAddress());
        mCurPage = 1;
        // Only failures raised while starting the request land here; errors inside the worker are
        // reported through the callback by getApproval.
        try {
            // The page number is passed both as the page counter and as pageNumber. On success the
            // callback posts an empty message (what 101, obj null), which AuthHandler handles in
            // its null-obj branch by building the adapter.
            getApproval(this,mCurPage, CacheManager.getInstance(this).getXid(),mCurHouse.getUid(), mCurHouse.getBid(), mCurHouse.getRid(), mCurPage, ACCOUNT_PAGE_SIZE, new RequestCallback<String>(){
                @Override
                public void onResult(Result<String> result) {
                    if (result.isSuccess()) {
                        Log.i("dev", "refresh getApproval Success");
                        mHandler.sendEmptyMessage(AUTH_APPROVAL_BUSINESS_SET_LIST_ADAPET);
                    }else {
                        Log.i("dev", "refresh getApproval Failed");
                        TallenoUtils.showMsg(AuthAccountsActivity.this, result.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
        lv_account_list = (ListView) findViewById(R.id.lv_account_list);
        Log.e("dev", "AuthAccountsActivity onCreate out");
    }

    /**
     * Holds every page fetched so far, in server order. Page 1 clears it only after a 200
     * response, so a failed refresh keeps the old rows. handleEventResult edits beans in it, and
     * the adapter is built on this list.
     */
    static List<ApprovalBean> mApprovalList = new LinkedList<>();

    /**
     * Requests one page on a worker thread and, while pages come back full, chains to the next
     * page before calling back once. With 23 accounts, pages 1 and 2 each return 10 and chain on,
     * page 3 returns 3, so the callback fires once with 23 rows in mApprovalList. With exactly 20,
     * the third request comes back empty and ends the chain. The parameter mCurPage hides the
     * field of the same name.
     */
    public void getApproval(final Context mContext,final int mCurPage,final String xid, final String unitId, final String buildingCode, final String roomCode, final int pageNumber, final int pageSize, final RequestCallback<String> callback) {
        ThreadUtils.executeThread(new Runnable() {
            public void run() {
                try {
                    BaseResponse<List<ApprovalBean>> bean = APIConnection.getApproval(AuthAccountsActivity.this,mCurPage,xid, unitId, buildingCode, roomCode, pageNumber, pageSize);
                    // A null response or any code other than "200" skips the list update and
                    // passes the response straight to the callback, so rows from earlier pages of
                    // the chain stay in the list.
                    if (bean != null && bean.getCode().equals("200")) {
                        if (mCurPage == 1) {
                            mApprovalList.clear();
                        }

                        LogHelper.log("dev", "AuthAccountsActivity getApproval has data 222");
                        if (bean.getData() != null && !"".equals(bean.getData())) {
                            List<ApprovalBean> approvalBeans = bean.getData();
                            /** 处理审批数据 */
                            mApprovalList.addAll(approvalBeans);
                            if (approvalBeans.size() == ACCOUNT_PAGE_SIZE) {
                                // The next call starts its own worker thread, re-reads the house
                                // from mCurHouse and a fresh xid, and passes the same callback
                                // along.
                                getApproval(AuthAccountsActivity.this,mCurPage + 1, CacheManager.getInstance(AuthAccountsActivity.this).getXid(),mCurHouse.getUid(), mCurHouse.getBid(), mCurHouse.getRid(), mCurPage + 1, pageSize, callback);
                                // Returning here keeps this full page from also reporting to the
                                // callback.
                                return;
                            }
                        }
                        // Reached on a short or empty page; this is the single success report for
                        // the whole chain.
                        APIHelper.handleCallback(mContext, bean, callback);
                        LogHelper.log("dev", "TalleNoSDK loadPermissionData 222 out");
                    }else {
                        APIHelper.handleCallback(mContext, bean, callback);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any exception reports a null response, so the caller sees one failure for
                    // this page.
                    APIHelper.handleCallback(mContext, (BaseResponse<List<ApprovalBean>>) null, callback);
                }
            }
        });
    }


    /**
     * Dispatches on msg.obj first: a null obj always rebuilds the list adapter whatever what is,
     * while an ApprovalBean obj picks a priority action by what.
     */
    private static class AuthHandler extends SafeHandler<AuthAccountsActivity> {

        public AuthHandler(AuthAccountsActivity objs) {
            super(objs);
        }

        @Override
        public void handlerMessageAction(Message msg) {
            final SubmitApprovalRequest param = new SubmitApprovalRequest();

            if (null != msg.obj) {
                final ApprovalBean approval = (ApprovalBean) msg.obj;
                //封装好请求参数
                param.setTown("devTest");

                // Unit, room and the bean's receipt are filled for every case, but the priority
                // cases below replace the receipt with a user id.
                param.setUnit(getObj().mCurHouse.getUid());
                param.setRoom(getObj().mCurHouse.getRid());
                param.setReceipt(approval.getReceipt());
                param.setXid(CacheManager.getInstance(getObj()).getXid());
                switch (msg.what) {
                    // Only reached when obj is non-null; the empty message from onCreate goes to
                    // the else branch instead.
                    case AUTH_APPROVAL_BUSINESS_SET_LIST_ADAPET:
                        Log.i("dev", "AUTH_APPROVAL_BUSINESS_SET_LIST_ADAPET in");
                        getObj().accountsListAdapter = new AccountsListAdapter(
                                mApprovalList,
                                getObj(),
                                this,
                                getObj().mCurHouse);
                        getObj().lv_account_list.setAdapter(getObj().accountsListAdapter);
                        Log.i("dev", "AUTH_APPROVAL_BUSINESS_SET_LIST_ADAPET out");
                        break;
                    case AUTH_APPROVAL_BUSINESS_VIDEOPHONE_PRIORITY:

                        // Set priority: the receipt becomes the tapped bean's uid, and the server
                        // call waits for the confirmation dialog.
                        param.setApproval(AUTH_APPROVAL_BUSINESS_VIDEOPHONE_PRIORITY);
                        param.setRemark("video");
                        param.setReceipt(approval.getUid());
                        getObj().showRefuseDlg(approval, param, getObj().getString(R.string.auth_msg_set_called_first));
                        break;
                    case AUTH_APPROVAL_BUSINESS_CANCER_PRIORITY:

                        // Cancel sends the signed-in user's id as the receipt rather than the
                        // bean's uid.
                        param.setApproval(AUTH_APPROVAL_BUSINESS_CANCER_PRIORITY);
                        param.setRemark("video");
                        param.setReceipt(CacheManager.getInstance(getObj()).getUser().getUserId());
                        getObj().showRefuseDlg(approval, param, getObj().getString(R.string.auth_msg_cancel_called_first));
                        break;
                    case AUTH_APPROVAL_BUSINESS_MYSELF:
                        // The user's own entry is submitted as a cancel (code 103) and differs
                        // from the case above only in the dialog text.
                        param.setApproval(AUTH_APPROVAL_BUSINESS_CANCER_PRIORITY);
                        param.setRemark("video");
                        param.setReceipt(CacheManager.getInstance(getObj()).getUser().getUserId());
                        getObj().showRefuseDlg(approval, param, getObj().getString(R.string.auth_msg_self_called_first));
                        break;
                    default:
                        break;
                }
            } else {
                Log.i("dev", "msg obj is null in");
                getObj().accountsListAdapter = new AccountsListAdapter(
                        mApprovalList,
                        getObj(),
                        this,
                        getObj().mCurHouse);
                getObj().lv_account_list.setAdapter(getObj().accountsListAdapter);
                Log.i("dev", "msg obj is null out");
            }
        }
    }

    /**
     * Asks for confirmation before a priority change; OK submits, Cancel only redraws the list
     * from its unchanged data. Both buttons use accountsListAdapter, which exists once the list
     * has been shown.
     */
    void showRefuseDlg(final ApprovalBean approval, final SubmitApprovalRequest param, String msg) {
        AlertDialog dlgDismiss = new AlertDialog.Builder(AuthAccountsActivity.this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        try {
                            // Errors thrown while starting the submission are only printed.
                            submitApproval(approval, param);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        accountsListAdapter.notifyDataSetChanged();
                    }
                })
                .create();
        dlgDismiss.show();
    }

    /**
     * 设置或取消可视对讲优先
     */
    void submitApproval(final ApprovalBean approval, final SubmitApprovalRequest param) {
        // The progress dialog opens here and is closed on the UI thread by either the success or
        // the failure path below.
        ProgressDlgHelper.openDialog(this);
        ThreadUtils.executeThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request is sent only for codes 102 and 103; the HTTP params carry no
                    // code, so set and cancel differ only in the uid sent.
                    if (param.getApproval() == AUTH_APPROVAL_BUSINESS_VIDEOPHONE_PRIORITY || param.getApproval() == AUTH_APPROVAL_BUSINESS_CANCER_PRIORITY) {
                        String url = APIHelper.getRequestHost("yihao01-switch-api/app/wygl/setVTFirst");
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("unitId", param.getUnit());
                        params.put("roomCode", param.getRoom());
                        // uid is the receipt chosen in AuthHandler: the tapped bean's uid for set,
                        // the signed-in user's id for cancel.
                        params.put("uid", param.getReceipt());
                        params.put("type", approval.getType());
                        params.put("xid", CacheManager.getInstance(AuthAccountsActivity.this).getXid());
                        // Runs after all five params are in the map, so a param put after this
                        // line would not be covered by the signing step.
                        APIHelper.executeSign(AuthAccountsActivity.this, params);
                        String result = APIHelper.executeConnection(HttpRequest.get(url, params, true));
                        Log.i("dev", "submitApproval result:"+result);
                        // Success is any response text containing "ok"; everything else goes to
                        // handleEventFailed.
                        if (result.contains("ok")) {
                            // This Runnable runs on a worker thread, so dialog and list updates
                            // are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDlgHelper.closeDialog();
                                    handleEventResult(approval, param);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleEventFailed();
                                }
                            });
                        }
                    }
                } catch (Throwable e) {
                    // An exception also closes the dialog and redraws the list unchanged.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleEventFailed();
                        }
                    });
                }
            }
        });

    }

    /**
     * Shared failure path: closes the progress dialog and redraws rows from the unchanged list.
     */
    private void handleEventFailed() {
        ProgressDlgHelper.closeDialog();
        accountsListAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors a confirmed change in the local list so rows update without a refetch; vtFirst "1"
     * marks priority and "2" marks none.
     */
    private void handleEventResult(final ApprovalBean approval, final SubmitApprovalRequest param) {

        switch (param.getApproval()) {
            case AUTH_APPROVAL_BUSINESS_VIDEOPHONE_PRIORITY: {
                // Only one account may hold priority: every row is cleared to "2" first, then the
                // chosen one is set to "1". With three rows and the second chosen, the list
                // becomes 2, 1, 2.
                for (int i = 0; i < mApprovalList.size(); i++) {
                    mApprovalList.get(i).setVtFirst("2");
                }
                approval.setVtFirst("1");
                accountsListAdapter.notifyDataSetChanged();
                TallenoUtils.showMsg(this, R.string.msg_request_successed);
            }

            break;
            case AUTH_APPROVAL_BUSINESS_CANCER_PRIORITY: {
                // Cancel changes only the chosen bean, leaving other rows as they are.
                approval.setVtFirst("2");
                accountsListAdapter.notifyDataSetChanged();
                TallenoUtils.showMsg(this, R.string.msg_request_successed);
            }
            break;

        }

    }


}
