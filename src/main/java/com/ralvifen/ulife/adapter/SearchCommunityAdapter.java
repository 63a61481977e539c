/*
 * Backs a ListView-style list with community search results, showing each community's name and
 * base address. changeData swaps in a new result set and refreshes the list. getView recycles row
 * views through a holder stored as the view's tag.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.AddressSearch;

import java.util.ArrayList;
import java.util.List;

/** 用以显示加载的搜索小区的结果
 */

public class SearchCommunityAdapter extends BaseAdapter {
    private List<AddressSearch.CommunityDetail> mCommunities;
    private Context mContext;
    public SearchCommunityAdapter(Context context) {
        this.mContext = context;
        mCommunities = new ArrayList<>(10);
    }

    /**
     * The old results are cleared first, so a list that checkListIsZero rejects leaves the list
     * empty. An accepted list is copied into this adapter's own list, so later changes to the
     * caller's list are not shown until changeData runs again.
     */
    public void changeData(List<AddressSearch.CommunityDetail> list) {
        mCommunities.clear();
        if (!CheckParamsUtils.checkListIsZero(list)) {
            mCommunities.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCommunities == null ? 0 : mCommunities.size();
    }

    @Override
    public AddressSearch.CommunityDetail getItem(int position) {
        return mCommunities == null ? null : mCommunities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with the same community across
        // changeData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Its holder is stored as the
        // view's tag, so later reuses skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_community, parent, false);
            holder = new ResultViewHolder();
            holder.name = convertView.findViewById(R.id.tv_community);
            holder.location = convertView.findViewById(R.id.tv_location);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }
        holder.name.setText(mCommunities.get(position).getCommunityName());
        holder.location.setText(mCommunities.get(position).getBaseAddress());
        return convertView;
    }

    public static class ResultViewHolder {
        TextView name;
        TextView location;
    }
}
