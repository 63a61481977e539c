/*
 * Feeds shortcut cells for HomeInfo entries, each showing the entry's remote icon and name. A
 * static table picks, by entry code, a local drawable that Fresco shows when the remote icon fails
 * to load. A tap either goes straight to the entry or, when the entry carries jump tips, first
 * asks for confirmation in a dialog; each completed jump is then reported as a click event.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.HomeInfo;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.Navigate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<HomeInfo.Entry> entryList;
    /**
     * Shared by all instances and filled once when the class loads; several codes map to the same
     * drawable, and codes not listed get no fallback.
     */
    private static final Map<String, Integer> mHolderImage;

    static {
        mHolderImage = new HashMap<>(20);
        mHolderImage.put("ALL", R.mipmap.ic_entry_all);
        mHolderImage.put("wuyejiaofei", R.mipmap.ic_entry_payment2);
        mHolderImage.put("zhaoINDEX", R.mipmap.ic_entry_service);
        mHolderImage.put("shoujikaimen", R.mipmap.ic_entry_unlock);
        mHolderImage.put("wuyebaoxie", R.mipmap.ic_entry_repair2);
        mHolderImage.put("qiandao", R.mipmap.ic_entry_sign);
        mHolderImage.put("tingchechang", R.mipmap.ic_entry_park2);
        mHolderImage.put("lingyitingche", R.mipmap.ic_entry_park2);
        mHolderImage.put("bangdao", R.mipmap.ic_entry_park2);
        mHolderImage.put("fangkeyaoqing", R.mipmap.ic_entry_invite);
        mHolderImage.put("huafazhiyetong", R.mipmap.ic_entry_zyt);
        mHolderImage.put("shangdutingche", R.mipmap.ic_entry_mall);
        mHolderImage.put("xintiandi", R.mipmap.ic_entry_xtd);
        mHolderImage.put("youlinju", R.mipmap.ic_entry_neighbor);
        mHolderImage.put("chanpintong", R.mipmap.ic_entry_financial);
        mHolderImage.put("youshuidaojia", R.mipmap.ic_entry_water);
        mHolderImage.put("zhoubianshanjia", R.mipmap.ic_entry_circum);
        mHolderImage.put("DIANZITONGXINGZHENG", R.mipmap.ic_entry_pass);
        mHolderImage.put("shequgonggao", R.mipmap.ic_entry_noticei);
        mHolderImage.put("shequfuwu", R.mipmap.ic_entry_financial);
        mHolderImage.put("shiyongbangzhu", R.mipmap.ic_entry_help);
        mHolderImage.put("tousujianyi", R.mipmap.ic_entry_suggest);
    }

    public EntryAdapter(Context context, List<HomeInfo.Entry> list) {
        mContext = context;
        // Copies the caller's list, so later changes to it do not reach this adapter; a null list
        // throws NullPointerException.
        entryList = new ArrayList<>(4);
        entryList.addAll(list);
    }

    @Override
    public int getCount() {
        return entryList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; getView reads entries from entryList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeInfo.Entry entry = entryList.get(position);
        EntryAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_entry_item, parent, false);
            viewHolder = new EntryAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EntryAdapter.ViewHolder) convertView.getTag();
        }
        // Codes missing from the map get a hierarchy with no failure image on this bind.
        if (mHolderImage.get(entry.getCode()) != null) {
            // FIT_XY stretches the fallback drawable to the icon bounds. A fresh hierarchy is set
            // on every bind so a recycled cell never keeps another entry's fallback.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setFailureImage(ContextCompat.getDrawable(mContext, mHolderImage.get(entry.getCode())), ScalingUtils.ScaleType.FIT_XY)
                    .build();
            viewHolder.sdvIcon.setHierarchy(hierarchy);
        } else {
            viewHolder.sdvIcon.setHierarchy(new GenericDraweeHierarchyBuilder(mContext.getResources()).build());
        }
        // Fresco loads the icon from the entry's URI string.
        viewHolder.sdvIcon.setImageURI(entry.getImage());
        viewHolder.tvName.setText(entry.getName());
        // Replaced on each bind, so the handler always acts on the entry now shown in this cell.
        convertView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(entry.getJumpTips())) {
                Navigate.showPrivacyTipsDialog(entry.getJumpTips(), (v1, nothing) -> {
                    // Only the confirm button leads on; any other button id does nothing here.
                    if (v1.getId() == R.id.confirm) {
                        goEntry(entry);
                    }
                });
            } else {
                goEntry(entry);
            }
        });
        return convertView;
    }

    /**
     * Navigation runs before the event is reported; the report carries the entry's code and name.
     */
    private void goEntry(HomeInfo.Entry entry) {
        Navigate.work(mContext, entry.getName(), entry.getUrl());
        Map<String, String> eventAttrs = new HashMap<>(4);
        eventAttrs.put("entryCode", entry.getCode());
        eventAttrs.put("entryName", entry.getName());
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_COMMON, eventAttrs);
    }

    /**
     * Looks up the two child views once per inflated cell and is kept in the view's tag.
     */
    static class ViewHolder {
        SimpleDraweeView sdvIcon;
        TextView tvName;

        ViewHolder(View view) {
            sdvIcon = (SimpleDraweeView) view.findViewById(R.id.sdv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
