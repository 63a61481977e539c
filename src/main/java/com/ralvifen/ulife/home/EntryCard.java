/*
 * Fills the home entry area: four fixed shortcut text views and a grid of major entries, all taken
 * from a HomeInfo. initView must run first. initData binds only once, until resetBind clears the
 * flag or a bind fails. Each shortcut stores its matching HomeInfo.Entry as its view tag. On
 * click, doNavigate reads that tag to navigate and report, or shows a toast when no entry was
 * matched.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.EntryAdapter;
import com.ralvifen.ulife.model.HomeInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.Navigate;
import com.ralvifen.ulife.view.AvgGridLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryCard implements IHomeCard {

    private Context mContext;

    private View rootView;
    private boolean isBind;//已绑定过数据时不再重复绑定

    TextView tvEntryButler;
    TextView tvEntryPayment;
    TextView tvEntryRepair;
    TextView tvEntryPark;

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_entry_primary, parent, false);
        tvEntryButler = (TextView) rootView.findViewById(R.id.tv_entry_butler);
        tvEntryPayment = (TextView) rootView.findViewById(R.id.tv_entry_payment);
        tvEntryRepair = (TextView) rootView.findViewById(R.id.tv_entry_repair);
        tvEntryPark = (TextView) rootView.findViewById(R.id.tv_entry_park);

        tvEntryButler.setOnClickListener((View) -> onCLickButler());
        tvEntryPayment.setOnClickListener((View) -> onCLickPayment());
        tvEntryRepair.setOnClickListener((View) -> onCLickRepair());
        tvEntryPark.setOnClickListener((View) -> onCLickPark());
        return rootView;
    }

    @Override
    public void initData(Object data) {
        if (isBind) {
            return;
        }
        // The flag is set before binding, so repeat calls return early. The catch clears it, so a
        // failed bind can be retried on the next call.
        isBind = true;
        try {//数据格式不对时捕获异常
            HomeInfo homeInfo = (HomeInfo) data;
            List<HomeInfo.Entry> entries = homeInfo.getTopEntries();
            // Tags are cleared first, so a shortcut whose code is missing from this data shows the
            // toast instead of keeping a stale entry.
            tvEntryButler.setTag(null);
            tvEntryPayment.setTag(null);
            tvEntryRepair.setTag(null);
            tvEntryPark.setTag(null);
            // Codes are compared ignoring case. If several entries share a code, the last one
            // wins.
            for (HomeInfo.Entry entry : entries) {
                if ("zhaoINDEX".equalsIgnoreCase(entry.getCode())) {
                    tvEntryButler.setTag(entry);
                } else if ("wuyejiaofei".equalsIgnoreCase(entry.getCode())) {
                    tvEntryPayment.setTag(entry);
                } else if ("wuyebaoxiu".equalsIgnoreCase(entry.getCode())) {
                    tvEntryRepair.setTag(entry);
                } else if ("tingchechang".equalsIgnoreCase(entry.getCode())
                        || "lingyitingche".equalsIgnoreCase(entry.getCode())
                        || "bangdao".equalsIgnoreCase(entry.getCode())) {//停车场入口可能是三个之一
                    tvEntryPark.setTag(entry);
                }
            }

            //主要入口
            AvgGridLayout aglMajorEntry = (AvgGridLayout) rootView.findViewById(R.id.agl_major_entry);
            EntryAdapter mainEntryAdapter;
            //最后再增加一个全部入口
            HomeInfo.Entry allEntry = new HomeInfo.Entry();
            allEntry.setUrl("ALL");
            allEntry.setCode("ALL");
            allEntry.setName("全部");
            // More than eight entries are cut to the first nine plus the All entry, so 12 entries
            // give 10 cells. Exactly four entries get All as a fifth cell. Any other count is
            // shown unchanged, without All.
            if (homeInfo.getMajorEntries().size() > 8) {
                List<HomeInfo.Entry> majorEntries = new ArrayList<>(homeInfo.getMajorEntries().subList(0, 9));
                majorEntries.add(allEntry);
                mainEntryAdapter = new EntryAdapter(mContext, majorEntries);
            } else if (homeInfo.getMajorEntries().size() == 4) {//只有四个入口时默认补一个全部按钮
                List<HomeInfo.Entry> majorEntries = new ArrayList<>(5);
                majorEntries.addAll(homeInfo.getMajorEntries());
                majorEntries.add(allEntry);
                mainEntryAdapter = new EntryAdapter(mContext, majorEntries);
            } else {
                mainEntryAdapter = new EntryAdapter(mContext, homeInfo.getMajorEntries());
            }

            aglMajorEntry.setAdapter(mainEntryAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
            isBind = false;
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    public void resetBind(){
        // Clears the once-only guard so the next initData call binds the data again.
        isBind=false;
    }

    public void onCLickButler() {
        doNavigate(tvEntryButler);
    }

    public void onCLickPayment() {
        doNavigate(tvEntryPayment);
    }

    public void onCLickRepair() {
        doNavigate(tvEntryRepair);
    }

    public void onCLickPark() {
        doNavigate(tvEntryPark);
    }

    private void doNavigate(View v) {
        Object tag = v.getTag();
        // An untagged shortcut means the last bind found no entry with its code. The user then
        // only sees a toast, and nothing is reported.
        if (CheckParamsUtils.checkObjectIsNull(tag)) {
            Toaster.showLong(mContext, "您当前小区暂未开放此功能");
        } else {
            HomeInfo.Entry entry = (HomeInfo.Entry) tag;
            // Navigates using the entry's name and URL, then reports its code and name as a common
            // entry click.
            Navigate.work(mContext, entry.getName(), entry.getUrl());
            Map<String, String> map = new HashMap<>(4);
            map.put("entryCode", entry.getCode());
            map.put("entryName", entry.getName());
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_COMMON, map);
        }
    }
}
