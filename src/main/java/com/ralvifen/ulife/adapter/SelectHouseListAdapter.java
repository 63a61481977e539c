/*
 * Lists a user's bound houses grouped under a heading for each map key, presenting the map of
 * lists as one flat run of positions. getAdapterItemCount sums the group sizes. getArea and
 * getItemTitle both walk the map's entries in its iteration order to turn a flat position into a
 * house and an optional group heading. Tapping a row hands that house to the registered
 * ItemSelectListener and records the tapped view as the latest one.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.model.BindCurrentArea;

import java.util.List;
import java.util.Map;

public class SelectHouseListAdapter extends BaseRecyclerAdapter {
    private Map<String, List<BindCurrentArea>> areaMap;
    private ItemSelectListener itemClickListener;
    private Context mContext;
    //当前选中的check view
    private View lastCheckView = null;

    public void setItemClickListener(ItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SelectHouseListAdapter(Activity context, Map<String, List<BindCurrentArea>> list) {
        this.mContext = context;
        this.areaMap = list;
    }
    public interface ItemSelectListener {
        // 传递点击的item对象
        void onItemClick(View view, BindCurrentArea currentArea);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Views that implement the library's footer callback get a footer holder, and other views
        // passed here get a plain holder.
        if (view instanceof IFooterCallBack) {
            return new FooterItemHolder(view);
        } else {
            return new HeaderItemHolder(view) ;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // isItem and viewType are ignored, so every data row uses the house layout and holder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_list_item, parent, false);
        return new BindHouseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position, boolean isItem) {
        final BindHouseHolder holder = (BindHouseHolder) baseHolder;
        final BindCurrentArea bindHouse = getArea(position);
        String title = getItemTitle(position);
        // Only the first house of each group gets a heading. The heading must be hidden on the
        // other rows because a recycled row may still show one.
        if (TextUtils.isEmpty(title)) {
            holder.tvCity.setVisibility(View.GONE);
        } else {
            holder.tvCity.setVisibility(View.VISIBLE);
            holder.tvCity.setText(title);
        }
        // The four name parts are joined with no separator between them.
        holder.txt_communityName.setText(bindHouse.getCommunityName() + bindHouse.getPartsName() + bindHouse.getBuildingName() + bindHouse.getHouseNo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previously tapped view is stored as the tag of the newly tapped one before
                // the listener runs, so the listener can read the old selection from v.getTag().
                // The listener must be set before any tap, because it is called without a null
                // check.
                v.setTag(lastCheckView);
                itemClickListener.onItemClick(v, bindHouse);
                lastCheckView = v;
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // An empty map gives zero rows. Otherwise the group sizes are summed, so groups of 2
        // houses and 1 house give 3 rows.
        if (areaMap.size() == 0) {
            return 0;
        }
        else {
            int num = 0;
            for (Map.Entry<String, List<BindCurrentArea>> item : areaMap.entrySet()) {
                num += item.getValue().size();
            }
            return num;
        }
    }
    /**
     * Subtracts group sizes until the index falls inside a group. With group A of 2 and group B of
     * 1, index 2 skips A (temp becomes 2) and returns B's element 0. An index at or past the total
     * returns null.
     */
    private BindCurrentArea getArea(int index) {
        int temp = 0;
        for (Map.Entry<String, List<BindCurrentArea>> item : areaMap.entrySet()) {
            if (item.getValue().size() + temp > index) {
                return item.getValue().get(index - temp);
            }
            temp += item.getValue().size();
        }
        return null;
    }

    /**
     * Uses the same walk as getArea, so headings line up with houses. With group A of 2 and group
     * B of 1, index 0 gives A, index 1 gives null and index 2 gives B. Empty groups are skipped
     * and never get a heading.
     */
    private String getItemTitle(int index) {
        int temp = 0;
        for (Map.Entry<String, List<BindCurrentArea>> item : areaMap.entrySet()) {
            if (item.getValue().size() + temp > index) {
                return (index - temp == 0) ? item.getKey() : null;
            }
            temp += item.getValue().size();
        }
        return null;
    }




    private class FooterItemHolder extends BaseRecyclerHolder {

        FooterItemHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeaderItemHolder extends BaseRecyclerHolder {

        HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }

    private class BindHouseHolder extends BaseRecyclerHolder {
        TextView tvCity, txt_communityName;
        BindHouseHolder(View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tv_city);
            txt_communityName = itemView.findViewById(R.id.txt_communityName);
        }
    }
}
