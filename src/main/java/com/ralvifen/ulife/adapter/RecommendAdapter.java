/*
 * Shows home entries as cells with an icon and a name. The constructor copies the given list, so
 * later changes to the caller's list do not appear here, and a null list gives an empty adapter.
 * getView reuses a cell when it can and loads the icon from the entry's image address with
 * Fresco's SimpleDraweeView. It then sets a click that passes the entry's name and URL to
 * Navigate.work.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.HomeInfo;
import com.ralvifen.ulife.utils.Navigate;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended entries (精品推荐): icon and name; a tap opens the entry like the other entry
 * grids do (Navigate.work with its name and address).
 */
public class RecommendAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * This is the adapter's own copy and is never null, so getCount needs no null check.
     */
    private final List<HomeInfo.Entry> entryList = new ArrayList<HomeInfo.Entry>();

    public RecommendAdapter(Context context, List<HomeInfo.Entry> list) {
        mContext = context;
        if (list != null) {
            entryList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return entryList.size();
    }

    @Override
    public Object getItem(int position) {
        return entryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeInfo.Entry entry = entryList.get(position);
        if (convertView == null) {
            // There is no holder, so a reused cell still looks its views up again on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_recommend_item, parent, false);
        }
        SimpleDraweeView icon = convertView.findViewById(R.id.sdv_icon);
        TextView name = convertView.findViewById(R.id.tv_name);
        icon.setImageURI(entry.getImage());
        name.setText(entry.getName());
        // The listener is replaced on every bind, so a reused cell opens its current entry.
        convertView.setOnClickListener(v -> Navigate.work(mContext, entry.getName(), entry.getUrl()));
        return convertView;
    }
}
