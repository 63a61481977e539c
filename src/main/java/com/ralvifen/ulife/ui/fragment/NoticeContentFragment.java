/*
 * Shows one list of notices: community announcements when the "type" argument is "WAITPROCESS", or
 * news when it is "PROCESSED". initView sets up pull-to-refresh and loads at once. Each later pull
 * runs getData again, which picks the request for the type. Replies arrive in onSuccess or onFail,
 * which close the loading dialog, stop the refresh and then either build a new adapter or show the
 * no-data view. Tapping an item opens ServiceActivity, aimed at the stored detail URL followed by
 * that item's key.
 */
package com.ralvifen.ulife.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.NoticeManagementAdapter;
import com.ralvifen.ulife.base.BaseFragment;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestNotice;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.VConfirmDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.utils.XUtil;

import java.util.List;

public class NoticeContentFragment extends BaseFragment implements RecyclerViewItemClickListener, DialogOnClickListener {
    private View im_no_data;
    public XRefreshView xRefreshView;
    List<NoticeManagementAdapter.Notice> listNotice;
    String detailUrl;
    private String mType;
    private Button mLoadFail;
    private RecyclerView mRecyclerView;
    private NoticeManagementAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private VConfirmDialog mDialog;
    private final int REQUEST_CODE = 1021;
    private int mPosition;
    /**
     * Index 0 selects the announcement request and index 1 the news request. getData and
     * initAdapter compare mType with these values.
     */
    private String[] type = {"WAITPROCESS","PROCESSED"};
    HttpRequestNotice mHttpRequestNotice;
    /**
     * Only page 1 of up to 100 items is ever requested. Load-more is disabled, so these values
     * never change.
     */
    private int pageIndex = 1;
    private int pageSize = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_content, container, false);
        xRefreshView = view.findViewById(R.id.xrefreshview);
        initView(view);

        return view;
    }

    @Override
    public void initView(View view) {
        mHttpRequestNotice = new HttpRequestNotice(getActivity(), this);
        // Only pull-down refresh is enabled. Nothing loads or refreshes on its own, so onLoadMore
        // stays empty.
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
                Logger.e("setXRefreshViewListener float:" + direction);

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                Logger.e("setXRefreshViewListener double:" + headerMovePercent + " int:" + offsetY);

            }
        });
        mLoadingDialog = new LoadingDialog(getActivity(), "加载中...", true);
        // The fragment must be created with a "type" argument. With any value other than the two
        // in the type array, getData sends no request and the list stays empty.
        mType = getArguments().getString("type");
        im_no_data =  view.findViewById(R.id.no_data);
        mRecyclerView = view.findViewById(R.id.id_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getData();
    }

    private void getData() {
        if (mType.equals(type[0])){
            // Announcements need a bound community, whose key goes in the request. Without one,
            // the no-data view shows and the refresh spinner stops with no request sent.
            if(BindCommunityManager.getInstance().getBindCurrentArea() != null){
                mLoadingDialog.showDialog();
                String pkNo = BindCommunityManager.getInstance().getBindCurrentArea().getCommunityPkno();
                mHttpRequestNotice.getNoticeList(pkNo);
            }else{
                im_no_data.setVisibility(View.VISIBLE);
                xRefreshView.stopRefresh();
            }
        }else if (mType.equals(type[1])){
            mLoadingDialog.showDialog();
            mHttpRequestNotice.getNewsList(pageIndex,pageSize);
        }
    }

    private void initAdapter() {
        // Each loaded list gets a new adapter, so a refreshed list reaches the screen.
        {
            // The last constructor argument is 0 for announcements and 1 for news.
            if (mType.equals(type[0])){
                mAdapter = new NoticeManagementAdapter(getActivity(),listNotice,0);
            }else{
                mAdapter = new NoticeManagementAdapter(getActivity(),listNotice,1);
            }

            mAdapter.setOnItemClickListner(this);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        mLoadingDialog.closeDialog();
        xRefreshView.stopRefresh();
        if (type == BlkConstant.TYPE_OF_GET_ANNOUNCEMENT_LIST) {
                try {
                    if (null != jsonObject){
                        // The reply is parsed from its string form. Both the detail URL and the
                        // list sit under "annoucements", and the list lies at annMap.data.
                        JSONObject allJson = JSON.parseObject(jsonObject.toString());
                        // Saved for onItemClick. Only this branch sets it, so news items open
                        // ServiceActivity without a target extra.
                        detailUrl =allJson.getJSONObject("annoucements").getString("detailUrl");
                        List<NoticeManagementAdapter.Notice> list = JSONObject.parseArray(allJson.getJSONObject("annoucements").getJSONObject("annMap").getString("data"), NoticeManagementAdapter.Notice.class);
                        listNotice = list;
                        if (listNotice != null && listNotice.size() > 0) {
                            initAdapter();
                            im_no_data.setVisibility(View.GONE);
                        } else {
                            // Removing the adapter clears rows from an earlier load, so only the
                            // no-data view remains.
                            mRecyclerView.setAdapter(null);
                            im_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A null reply shows the no-data view but keeps any earlier adapter and
                        // its rows.
                        im_no_data.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e) {
                    Logger.e("notice list parse failed: " + e);
                    mRecyclerView.setAdapter(null);
                    im_no_data.setVisibility(View.VISIBLE);
                }
        } else if (type == BlkConstant.TYPE_OF_GET_NEWS_LIST){
            // The news reply is already a parsed list and is cast directly. No detail URL comes
            // with it.
            listNotice = (List<NoticeManagementAdapter.Notice>) jsonObject;
            if (listNotice != null && listNotice.size() > 0) {
                initAdapter();
                im_no_data.setVisibility(View.GONE);
            } else {
                mRecyclerView.setAdapter(null);
                im_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFail(int type, Object errorMsg) {
        mLoadingDialog.closeDialog();
        // Any earlier list stays on screen beneath the no-data view, because the adapter is not
        // removed.
        im_no_data.setVisibility(View.VISIBLE);
        xRefreshView.stopRefresh();

    }

    @Override
    public void onItemClick(View view, int position) {

        this.mPosition = position;
        Intent intent = new Intent(getActivity(), ServiceActivity.class);
        boolean isShare = true;
        intent.putExtra("isShare", isShare);
        if (detailUrl != null) {
            // The position indexes listNotice directly, which matches the rows because the adapter
            // was built from that same list. The link is detailUrl, then the item's key, then the
            // app's parameters from XUtil.
            intent.putExtra("target", detailUrl + listNotice.get(position).getAnnouncementPkno() +
                    XUtil.getAppendWebUrlParams(getActivity()));
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDialogClick(View view, Object... objs) {
        mDialog.getConfirm();
    }

}
