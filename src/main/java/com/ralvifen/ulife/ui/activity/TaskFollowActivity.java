/*
 * Shows the follow-up history of one task from the TaskDetail passed in the "mixtureDetail" extra.
 * The detail supplies the order number and client status for a header row, and its Trace records
 * fill the adapter. Nothing is loaded from the network, so pull-to-refresh and load-more are
 * turned off.
 */
package com.ralvifen.ulife.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.MixtureStateAdapter;
import com.ralvifen.ulife.base.BaseActivity;
import com.ralvifen.ulife.model.TaskDetail;
import com.ralvifen.ulife.model.Trace;
import com.ralvifen.ulife.utils.XUtil;
import com.ralvifen.ulife.view.recyclerview.XRecyclerView;

import java.util.List;

public class TaskFollowActivity extends BaseActivity {
    /**
     * 任务详情
     */
    private TaskDetail taskDetail;
    private MixtureStateAdapter mixtureStateAdapter;
    private TextView tvOrderNum;
    private TextView tvRepairState;
    XRecyclerView lrvCustomFormFollow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_form_follow);

        lrvCustomFormFollow = (XRecyclerView) findViewById(R.id.lrv_custom_form_follow);

        findViewById(R.id.left_rl).setOnClickListener(view -> onBackClick());
        XUtil.setActionBar(this, true);
        taskDetail = (TaskDetail) getIntent().getSerializableExtra("mixtureDetail");
        // Must run before the setText calls below, because it creates the header TextViews and the
        // adapter they use.
        initRepairStateList();
        List<Trace> fsList = taskDetail.getOrderRecordList();
        tvOrderNum.setText(taskDetail.getOrderNo());
        tvRepairState.setText(taskDetail.getClientStatus());
        mixtureStateAdapter.addData(fsList);
    }

    /**
     * 返回事件
     */
    public void onBackClick() {
        finish();
    }

    /**
     * 初始化任务跟进状态列表
     */
    private void initRepairStateList() {
        // The content view is passed only for layout parameters; with false the header is not
        // attached there but added to the list as its header.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_custom_form_follow, (ViewGroup) findViewById(android.R.id.content), false);
        tvOrderNum = (TextView) headView.findViewById(R.id.tv_order_num);
        tvRepairState = (TextView) headView.findViewById(R.id.tv_repair_state);
        mixtureStateAdapter = new MixtureStateAdapter(this);
        lrvCustomFormFollow.setLayoutManager(new LinearLayoutManager(this));
        lrvCustomFormFollow.setAdapter(mixtureStateAdapter);
        lrvCustomFormFollow.addHeaderView(headView);
        lrvCustomFormFollow.setLoadingMoreEnabled(false);
        lrvCustomFormFollow.setPullRefreshEnabled(false);
    }
}
