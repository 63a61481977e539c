/*
 * Shows a paged list of one category of messages for the current user and sends a tapped message
 * to a matching detail screen. The intent's "msgType" extra picks the category. Pull-down resets
 * pageNum to 1 and pull-up increments it, and both then call getData. Each request's reply comes
 * back through onSuccess or onFail, where an action constant tells which request it was. Page 1
 * replaces the adapter's data and later pages append to it. Tapping an unread item first marks it
 * read on the server and only navigates once that succeeds, using the position saved in
 * updateReadStatusPosi; the title-bar button marks the whole category read.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.MessageListAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestHome;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.MessageInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.MainTitleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BaseActivity implements RecyclerViewItemClickListener {

    /**
     * type
     * 物业消息传  PM
     * 商家消息传  MCH
     */
    private String msgType = "";

    /**
     * Empty unless the intent's msgType was ACTIVITY or CIRCLE; it then holds that value and goes
     * out with "SOCIAL" in every list request.
     */
    private String childMsgType = "";

    /**
     * Holds only the latest page returned, not the whole list; the adapter keeps the pages that
     * have built up.
     */
    private List<MessageInfo> messageInfoList;
    /**
     * 1-based page number sent with each list request, kept in step with the pull gestures and
     * rolled back on a failed load-more.
     */
    private int pageNum = 1;
    /**
     * Also the threshold for the end of the list: a page with fewer than 20 items means there is
     * no next page.
     */
    private final int pageSize = 20;

    private MessageListAdapter mAdapter;

    private HttpRequestHome http;

    /**
     * Position of the item whose read-status update is in flight; onSuccess reads it to find the
     * item to mark and open.
     */
    private int updateReadStatusPosi;

    MainTitleView titleView;

    RecyclerView mRecyclerView;
    RelativeLayout mBack;

    Button right_text;
    View no_data;
    XRefreshView xRefreshView;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        XUtil.setActionBar(this, true);
        titleView = (MainTitleView) findViewById(R.id.title_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.message_list_recycler);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        right_text = (Button) findViewById(R.id.btn_right_text);
        no_data = findViewById(R.id.no_data);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // initView needs the views bound above, and getData needs the http object and loading
        // dialog that initView creates, so this order is required.
        initView();
        getData();
    }

    @Override
    public void initView() {
        if (getIntent().hasExtra("msgType")) {
            msgType = getIntent().getStringExtra("msgType");
            // Example: an extra of "CIRCLE" leaves msgType "SOCIAL" and childMsgType "CIRCLE".
            if ("ACTIVITY".equals(msgType) || "CIRCLE".equals(msgType)) {
                childMsgType = msgType;
                msgType = "SOCIAL";
            }
        }

        // Matching ignores case, and a value matching none of these branches leaves the title and
        // page name unset.
        if ("MCH".equalsIgnoreCase(msgType)) {
            mPageName = "消息中心-商家消息";
            titleView.setTitle("商家消息");
        } else if ("PM".equalsIgnoreCase(msgType)) {
            mPageName = "消息中心-物业消息";
            titleView.setTitle("物业消息");
        } else if ("ACTIVITY".equalsIgnoreCase(msgType)) {
            mPageName = "消息中心-活动消息";
            titleView.setTitle("活动消息");
        } else if ("CIRCLE".equalsIgnoreCase(msgType)) {
            mPageName = "消息中心-优聚邻";
            titleView.setTitle("优聚邻");
        } else if ("SYSTEM".equalsIgnoreCase(msgType)) {
            mPageName = "消息中心-系统消息";
            titleView.setTitle("系统消息");
        }
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);

        final XRefreshView.XRefreshViewListener listener = new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Turns load-more back on in case an earlier short page had marked loading
                // complete.
                xRefreshView.setLoadComplete(false);
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is advanced before the request, so onFail decrements it again to make a
                // retry ask for the same page.
                pageNum++;
                getData();
            }

            @Override
            public void onRelease(float direction) {
                Logger.e("setXRefreshViewListener float:" + direction);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                Logger.e("setXRefreshViewListener double:" + headerMovePercent + " int:" + offsetY);
            }
        };
        xRefreshView.setXRefreshViewListener(listener);

        mLoadingDialog = new LoadingDialog(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBack.setOnClickListener((View v) -> finish());
        http = new HttpRequestHome(this, this);

        right_text.setOnClickListener((View v) -> {
            // The request is sent and the dialog shown only when a user is logged in; onSuccess or
            // onFail closes the dialog. The behaviour event below is reported either way, tagged
            // with the current category.
            if (UserInfo.getInstance().getUser() != null) {
                http.updateReadStatusByMessageType(UserInfo.getInstance().getUser().getMembersPkno(), msgType);
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.showDialog();
                }
            }

            Map<String,String> extras = new HashMap<String,String>(4);
            extras.put("currentpage", msgType);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ALL_READ_MSG, extras);
        });
    }

    private void getData() {
        mLoadingDialog.showDialog();
        // With no logged-in user an empty member id is sent; paging values go as strings.
        http.getMsgListByTypeCode(UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance().getUser().getMembersPkno(), msgType, childMsgType, String.valueOf(pageNum), String.valueOf(pageSize));
    }

    private void initAdapter(List<MessageInfo> dataList) {
        // Page 1, whether a refresh or the first load, always builds a new adapter and drops
        // earlier pages; later pages are appended to the existing one.
        if (mAdapter != null && pageNum != 1) {
            mAdapter.addAll(dataList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MessageListAdapter(this, dataList);
            mRecyclerView.setAdapter(mAdapter);
        }
        // Set on every call because the adapter may have just been replaced.
        mAdapter.setOnItemClickListner(this);
    }

    @Override
    public void onSuccess(int action, Object obj) {
        // The dialog and refresh header are stopped for every action before the finishing check,
        // so neither is left running.
        mLoadingDialog.closeDialog();
        xRefreshView.stopRefresh();
        if (isFinishing()) return;

        if (action == BlkConstant.TYPE_GET_MSG_LIST_BY_TYPE_CODE) {
            messageInfoList = (List<MessageInfo>) obj;
            // Only an empty first page shows no_data. An empty later page falls through: no_data
            // is hidden and, since 0 < 20, loading is marked complete.
            if ((messageInfoList == null || messageInfoList.size() == 0) && pageNum == 1) {
                no_data.setVisibility(View.VISIBLE);
                xRefreshView.setLoadComplete(true);
                return;
            } else {
                no_data.setVisibility(View.GONE);
            }

            // 当前页不足一页数据, 那么也就没有下一页了
            if (messageInfoList == null || messageInfoList.size() < pageSize) {
                xRefreshView.setLoadComplete(true);
            } else {
                // Page 1 needs no stopLoadMore because the refresh header was already stopped
                // above.
                if (pageNum > 1) {
                    xRefreshView.stopLoadMore();
                }
            }
            initAdapter(messageInfoList);
        } else if (action == BlkConstant.TYPE_UPDATE_READ_STATUS_BY_MESSAGE_ID) {
            // The cast is needed because getData yields Objects. Setting "1" locally matches the
            // "0" unread test in onItemClick, so a second tap navigates directly.
            MessageInfo info = (MessageInfo) mAdapter.getData().get(updateReadStatusPosi);
            info.setReadStatus("1");
            mAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            startToOther(info);
        } else if (action == BlkConstant.TYPE_UPDATE_READ_STATUS_BY_MESSAGE_TYPE) {
            // Every message the adapter holds, across all loaded pages, is marked read in place.
            if (mAdapter != null && mAdapter.getData() != null) {
                for (Object item : mAdapter.getData()) {
                    ((MessageInfo) item).setReadStatus("1");
                }
                mAdapter.notifyDataSetChanged();
            }
            Toaster.showShort(this, "已无未读消息");
        }
    }

    @Override
    public void onFail(int action, Object obj) {
        // Only list failures touch pageNum and no_data; no_data becomes visible whichever page
        // failed.
        if (action == BlkConstant.TYPE_GET_MSG_LIST_BY_TYPE_CODE) {
            xRefreshView.stopRefresh();
            mLoadingDialog.closeDialog();
            if (pageNum > 1) {
                pageNum--;
                xRefreshView.stopLoadMore();
            }
            no_data.setVisibility(View.VISIBLE);
        } else if (action == BlkConstant.TYPE_UPDATE_READ_STATUS_BY_MESSAGE_ID) {
            dismissLoadingDialog();
        } else if (action == BlkConstant.TYPE_UPDATE_READ_STATUS_BY_MESSAGE_TYPE) {
            mLoadingDialog.closeDialog();
        }
    }

    private void startToOther(MessageInfo messageInfo){
        Log.d("xxx", "messageInfo.getParentTypeCode(): " + messageInfo.getParentTypeCode());
        Log.d("xxx", "messageInfo.getAttachUrl(): " + messageInfo.getAttachUrl());
        Log.d("xxx", "messageInfo.getTypeCode(): " + messageInfo.getTypeCode());
        // 物业消息点进去规则
        if ("PM".equals(messageInfo.getParentTypeCode())) {
            // 物业报修
            if (messageInfo.getAttachUrl().contains("repairPk")) {
                // The key is everything after the first "=" in attachUrl, e.g.
                // "detail?repairPk=88" gives "88"; with no "=", indexOf returns -1 and the whole
                // URL is passed. This test runs before any type code check, so any PM message
                // whose URL contains "repairPk" opens repair detail.
                int start = messageInfo.getAttachUrl().indexOf("=");
                String repairPk = messageInfo.getAttachUrl().substring(start + 1);
                Intent intent = new Intent();
                intent.setClass(mContext, PropertyRepairDetailActivity.class);
                intent.putExtra("repairPk", repairPk);
                startActivity(intent);
                // 跳简易物业服务订单详情
            } else if ("MATTER".equals(messageInfo.getTypeCode())) {
                Intent intent = new Intent();
                intent.setClass(mContext, MixtureDetailActivity.class);
                // MATTER takes its id from referenceId instead of parsing attachUrl.
                intent.putExtra("orderId", messageInfo.getReferenceId());
                startActivity(intent);
                // 投诉建议详情
            } else if ("FEEDBACK".equals(messageInfo.getTypeCode())) {
                // Same "after the first =" parsing as the repair case.
                int start = messageInfo.getAttachUrl().indexOf("=");
                String feedPkno = messageInfo.getAttachUrl().substring(start + 1);
                Intent intent = new Intent();
                intent.setClass(mContext, SuggestionDetailActivity.class);
                intent.putExtra("feedbackPkno", feedPkno);
                mContext.startActivity(intent);
                // 绑定房产
            } else if ("AUDITOTHER".equals(messageInfo.getTypeCode())
                    || "AUDITOWNER".equals(messageInfo.getTypeCode())
                    || "AUDIT".equals(messageInfo.getTypeCode())) {
                startActivity(new Intent(mContext, BindHouseActivity.class));
            } else if ("PROPERTYFEE".equals(messageInfo.getTypeCode())) {
                startActivity(new Intent(mContext, PropertyPaysActivity.class));
            } else if ("PROPERTYINVOICE".equals(messageInfo.getTypeCode())) {
                startActivity(new Intent(mContext, PropertyPaysActivity.class));
            } else if ("PARKING_CHARGE".equalsIgnoreCase(messageInfo.getTypeCode())) {
                startActivity(new Intent(mContext, ParkingBangDaoActivity.class));
            } else if (VerifyUtil.isUrl(messageInfo.getAttachUrl())) {
                XUtil.startWebActivity(mContext, messageInfo.getAttachUrl(), "详情", false);
            }
            // 非物业消息点进去规则
        } else {
            // Non-PM messages can only open a web page, and only when attachUrl is a URL;
            // ANNOUNCEMENT just gets a different title.
            if (VerifyUtil.isUrl(messageInfo.getAttachUrl())) {
                String title = "详情";
                if ("ANNOUNCEMENT".equals(messageInfo.getTypeCode())) {
                    title = "公告详情";
                }
                XUtil.startWebActivity(mContext, messageInfo.getAttachUrl(), title, false);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        final MessageInfo info = mAdapter.get(position);
        // "0" means unread: navigation waits for the server update to succeed in onSuccess, while
        // read items open at once.
        if ("0".equals(info.getReadStatus())) {
            updateReadStatusPosi = position;
            showLoadingDialog();
            http.updateReadStatusByMessageId(info.getMessageId());
        } else {
            startToOther(info);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
