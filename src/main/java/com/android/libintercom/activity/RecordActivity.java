/*
 * Lists call records page by page through IntercomObserver, with pull-to-refresh and load-more.
 * mPage holds the page last asked for: a refresh sets it to 1 and load-more raises it by one.
 * onUpdateRecordView reads mPage when the reply arrives, replacing the list for page 1 and
 * appending otherwise. It enables load-more only while bBottom is false. A failed reply shows a
 * toast, ends both spinners and steps mPage back. Tapping a row opens RecordDetailActivity with
 * that record's fields and its displayed status text.
 */
package com.android.libintercom.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.libintercom.R;
import com.android.libintercom.domain.Device;
import com.android.libintercom.domain.MonitorDevice;
import com.android.libintercom.domain.Record;
import com.android.libintercom.utils.IntercomObserver;
import com.leaf.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity implements IntercomObserver.InSideCallback {

    /**
     * A first-page reply replaces this with the list object the observer delivered; later pages
     * are added into that same object.
     */
    List<Record> mRecordList = new ArrayList<>();
    RefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    MyAdapter mMyAdapter;

    /**
     * Stays 0 until the first refresh sets it to 1.
     */
    int mPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        IntercomObserver.getIns().unregisterInsideCallback(this);
        super.onDestroy();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_record;
    }

    @Override
    public void initParam(Bundle bundle) {
    }

    @Override
    public void initView() {
        findViewById(R.id.cl_back).setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    public void initData() {
        // Registration comes before autoRefresh below, so the first page reply has a receiver.
        IntercomObserver.getIns().registerInsideCallback(this);

        mMyAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mMyAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the reply replace the list instead of appending to it.
                mPage = 1;
                IntercomObserver.getIns().getRecords(mPage);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page counter is advanced before the request is sent, and nothing in this
                // class moves it back but a failed reply (onNotifyRecordView).
                mPage = mPage + 1;
                IntercomObserver.getIns().getRecords(mPage);
            }
        });
        // autoRefresh fires the refresh listener, which loads page 1 on entry.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void viewClick(View view) {
        int i = view.getId();
        if (i == R.id.cl_back) {
            finish();
        }
    }

    @Override
    public void onUpdateRecordView(List<Record> recordList, boolean bBottom) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mPage is read when the reply arrives. After a refresh it is 1, so the list is
                // replaced. After one load-more it is 2, so the rows are appended.
                if (mPage == 1) {
                    //first page
                    if (recordList != null) {
                        mRecordList = recordList;
                    }
                } else {
                    //append the next page
                    if (recordList != null) {
                        mRecordList.addAll(recordList);
                    }
                }
                // Load-more is turned off when the server marks the last page and turned back on
                // when a later reply does not.
                mRefreshLayout.setEnableLoadMore(!bBottom);
                mMyAdapter.notifyDataSetChanged();
                // The placeholder is shown here when the list is empty. onBindViewHolder only ever
                // hides it.
                findViewById(R.id.ll_null_list).setVisibility(mRecordList.isEmpty() ? View.VISIBLE : View.GONE);
                // Both spinners are ended because this reply can answer either a refresh or a
                // load-more.
                mRefreshLayout.finishRefresh(true);
                mRefreshLayout.finishLoadMore(true);
            }
        });
    }

    @Override
    public void onNotifyRecordView(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed reply leaves the rows already shown in place.
                showToast(message);
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
                // 加载更多失败，页码退回，下次仍请求这一页
                if (mPage > 1) mPage--;
            }
        });
    }

    @Override
    public void onUpdateDeviceView(List<Device> deviceList) {

    }

    @Override
    public void onNotifyDeviceView(String message) {

    }

    @Override
    public void onUpdateMonitorDeviceView(List<MonitorDevice> monitorDeviceList) {

    }

    @Override
    public void onNotifyMonitorDeviceView(String message) {

    }

    @Override
    public void onUpdateRingingView(Device device) {

    }

    @Override
    public void onNotifyIntercomView(String message) {

    }

    @Override
    public void onMonitorFinish() {

    }

    /**
     * Caches the row views so binding does not look them up again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle, mTvStatus, mTvDate, mTvTime;
        ConstraintLayout mClRoot;
        ImageView mIvBg;

        public MyViewHolder(View itemView) {
            super(itemView);
            mClRoot = itemView.findViewById(R.id.cl_root);
            mIvBg = itemView.findViewById(R.id.iv_bg);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mTvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            // Inflating with the parent but without attaching applies the row layout's own size
            // rules and leaves attaching to RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
            // Binding any row hides the empty-list placeholder.
            findViewById(R.id.ll_null_list).setVisibility(View.GONE);

            final Record record = mRecordList.get(i);
            // If there is no picture URL, or it fails to load, the default record picture is used.
            if (!TextUtils.isEmpty(record.getPic())) {
                Picasso.get().load(record.getPic()).error(R.mipmap.pic_record_default).into(viewHolder.mIvBg);
            } else {
                Picasso.get().load(R.mipmap.pic_record_default).into(viewHolder.mIvBg);
            }

            viewHolder.mTvTitle.setText(record.getDeviceName());
            // Codes 0 to 3 and 99 each pick a status string. Any other code sets no text, so the
            // row keeps whatever status text it had before.
            switch (record.getStatus()) {
                case 0:
                    viewHolder.mTvStatus.setText(R.string.dp_missed);
                    break;
                case 1:
                    viewHolder.mTvStatus.setText(R.string.dp_app_answer);
                    break;
                case 2:
                    viewHolder.mTvStatus.setText(R.string.dp_room_answer);
                    break;
                case 3:
                    viewHolder.mTvStatus.setText(R.string.dp_phone_answer);
                    break;
                case 99:
                    viewHolder.mTvStatus.setText(R.string.dp_other);
                    break;
            }

            if (!TextUtils.isEmpty(record.getDate())) {
                // The text before the first space goes to the date field and the next part goes to
                // the time field. For example, "A B" shows A and B. With no space, the time
                // field is cleared.
                String[] strings = record.getDate().split(" ");
                // split keeps a leading empty piece, so a date that starts with a space shows an
                // empty date field.
                viewHolder.mTvDate.setText(strings[0]);
                if (strings.length > 1) {
                    viewHolder.mTvTime.setText(strings[1]);
                } else {
                    viewHolder.mTvTime.setText("");
                }
            } else {
                viewHolder.mTvDate.setText("");
                viewHolder.mTvTime.setText("");
            }

            // Each bind sets a new listener that captures this row's record.
            viewHolder.mClRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", record.getDeviceName());
                    bundle.putString("picUrl", record.getPic());
                    bundle.putString("date", record.getDate());
                    bundle.putLong("duration", record.getDuration());
                    // Sends the status text bound just above, trimmed, instead of the numeric
                    // code.
                    bundle.putString("status", viewHolder.mTvStatus.getText().toString().trim());
                    bundle.putBoolean("isOpen", record.isOpen());
                    // The detail screen opens on top, and this list stays open behind it.
                    startActivity(RecordDetailActivity.class, bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            if (mRecordList != null) {
                return mRecordList.size();
            }
            return 0;
        }
    }
}
