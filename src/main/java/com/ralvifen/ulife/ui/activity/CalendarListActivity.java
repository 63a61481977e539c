/*
 * Lists activities in the 30 days from today, grouped by start day. initView configures the views,
 * issues one calendar request for page 1 with 20 items, and the reply reaches onSuccess through
 * HttpRequestHome's callback. initAdapter then derives a list of distinct start days from the
 * returned activities and hands both lists to CalendarListAdapter; the empty view shows whenever
 * there is nothing to list or the request fails.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.CalendarListAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestHome;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.MyActivityInfo;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.utils.XUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarListActivity extends BaseActivity implements RecyclerViewItemClickListener {
    private CalendarListAdapter mAdapter;
    private List<Calendar> mDateList;
    private List<MyActivityInfo> mMyActivityInfo;
    private HttpRequestHome httpRequestHome;
    private LoadingDialog mLoadingDialog;

    private int pageIndex = 1;
    /**
     * Pull refresh and load-more are disabled, so only this first page of at most 20 is ever
     * requested.
     */
    private int pageSize = 20;
    RecyclerView mRecyclerView;
    RelativeLayout mBack;
    View no_data;
    XRefreshView xRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_list);

        mRecyclerView = (RecyclerView) findViewById(R.id.calender_list_recycler);
        mBack = (RelativeLayout) findViewById(R.id.left_rl);
        no_data = findViewById(R.id.no_data);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        initView();
    }

    @Override
    public void initView() {
        httpRequestHome = new HttpRequestHome(mContext, this);
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);
        mDateList = new ArrayList<Calendar>();
        mLoadingDialog = new LoadingDialog(mContext);

        Calendar instance = Calendar.getInstance();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The start date is formatted before the add below, because instance is changed in place
        // and becomes the end date.
        String startDate = sDateFormat.format(instance.getTime());

        // add rolls over month and year ends, so the range is always 30 days long.
        instance.add(Calendar.DAY_OF_MONTH, +30);
        String endDate = sDateFormat.format(instance.getTime());

        mLoadingDialog.showDialog();
        httpRequestHome.getActivityCalendar(startDate, endDate, pageIndex, pageSize);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalendarListActivity.this.finish();
            }
        });
    }

    private List<Calendar> getCalendar() {
        // save the next 30 days
        List<Calendar> calendarList = new ArrayList<Calendar>();

        Calendar instance = Calendar.getInstance();
        calendarList.add(instance);

        for (int i=1; i<30; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, i);
            calendarList.add(calendar);
        }

        return calendarList;
    }

    private void initAdapter() {
        List<String> timeList = new ArrayList<String>();

        // Builds one Calendar per distinct day string, keeping the first activity found for each
        // and preserving list order; entries with a null or empty start time are skipped.
        for (MyActivityInfo info : mMyActivityInfo) {
            if (info.getStartTime() != null && !"".equals(info.getStartTime())) {
                Calendar instance = Calendar.getInstance();
                // startTime is epoch milliseconds held as a string.
                instance.setTime(new Date(Long.parseLong(info.getStartTime())));

                String time = XUtil.transferLongToDate(instance.getTime().getTime());
                Logger.e("time::::"+time);
                // The text from XUtil.transferLongToDate is the grouping key: start times giving
                // "A", "A", "B" add two entries, because the second "A" is already in timeList.
                if (!timeList.contains(time)) {
                    mDateList.add(instance);
                }

                timeList.add(time);
            }
        }

        timeList.clear();

        // mDateList can be empty even with activities returned, when none has a start time; then
        // the empty view is shown.
        if (mDateList.size() > 0) {
            mAdapter = new CalendarListAdapter(this, mDateList, mMyActivityInfo);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListner(this);
            no_data.setVisibility(View.GONE);
        } else {
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // The loading dialog closes for every reply type, before the type is checked.
        mLoadingDialog.closeDialog();

        if (type == BlkConstant.TYPE_OF_GET_ACTIVITY_CALENDAR) {
            mMyActivityInfo = (List<MyActivityInfo>) jsonObject;

            // A null or empty result never reaches initAdapter, which iterates mMyActivityInfo
            // without a null check.
            if (mMyActivityInfo != null && mMyActivityInfo.size() != 0) {
                no_data.setVisibility(View.GONE);
                initAdapter();
            } else {
                no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFail(int type, Object errorMsg) {
        mLoadingDialog.closeDialog();

        // Any failed request shows the empty view, whatever its type.
        no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
