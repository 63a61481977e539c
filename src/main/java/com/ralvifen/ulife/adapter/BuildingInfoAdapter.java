/*
 * Binds a flat list of community, building or house records to rows of one shared layout, choosing
 * what to show from each element's runtime type. The neighbour checks and getPositionForSection
 * cast other elements to the bound element's type, so the list holds one kind of record at a time.
 * Community and building rows show a section header only on the first row of their group, and hide
 * the divider before a group change or on the last row. Row taps put the bound record in the
 * view's tag and pass a level code of 1, 2 or 3 to the inherited mListener instead of a position.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.CommunityInfo;

import java.util.List;

public class BuildingInfoAdapter extends BaseRecylerAdapter {


    public BuildingInfoAdapter(Activity context, Object list) {
        super(context, list);
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.area_item,parent,false);
        return view;
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new BuildingInfoHolder(view);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the view's tag as the row position, so whatever wires this listener must have
        // stored an Integer tag first.
        Logger.e(getClass().getName()+"---onclick");
        if(mListener!=null){
            mListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder viewHolder, int position) {
        Log.e("BaseRecylerAdapter","onBindViewHolder1:"+String.valueOf(position));
        final BuildingInfoHolder holder=(BuildingInfoHolder)viewHolder;
        Object object = mList.get(position);
        if(object instanceof CommunityInfo){
            final CommunityInfo communityInfo=(CommunityInfo) object;
            holder.txt_letter.setText(communityInfo.getFirstLetter());
            holder.txt_name.setText(communityInfo.getCommunityName());
            // The last row never shows a divider; otherwise the divider shows only while the next
            // record is in the same group, e.g. letters A, A, B give visible, hidden, hidden.
            if(position ==mList.size()-1){
                holder.view_line.setVisibility(View.GONE);
            }else if(!communityInfo.getFirstLetter().equals(((CommunityInfo) mList.get(position+1)).getFirstLetter())){
                holder.view_line.setVisibility(View.GONE);
            }else {
                holder.view_line.setVisibility(View.VISIBLE);
            }
            // The header appears only where this letter first occurs; with A at rows 0 and 1, row
            // 0 gets it and row 1 does not.
            if(getPositionForSection(communityInfo.getFirstLetter(),1)==position){
                holder.ll_letter.setVisibility(View.VISIBLE);
            }else {
                holder.ll_letter.setVisibility(View.GONE);
            }

            holder.rl_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        // The listener gets the record through the tag; the second argument is the
                        // level code 1, not the row position.
                        v.setTag(communityInfo);
                        mListener.onItemClick(v,1);
                    }
                }
            });

        }else if(object instanceof CommunityInfo.BuildingInfo){
            final CommunityInfo.BuildingInfo buildingInfo=(CommunityInfo.BuildingInfo) object;
            holder.txt_name.setText(buildingInfo.getBuildingName());
            holder.txt_letter.setText(buildingInfo.getPartName());
            if(position ==mList.size()-1){
                holder.view_line.setVisibility(View.GONE);
            }else if(!buildingInfo.getPartName().equals(((CommunityInfo.BuildingInfo) mList.get(position+1)).getPartName())){
                holder.view_line.setVisibility(View.GONE);
            }else {
                holder.view_line.setVisibility(View.VISIBLE);
            }
            // Same first-occurrence rule as for letters, keyed on the part name with flag 2.
            if(getPositionForSection(buildingInfo.getPartName(),2)==position){
                holder.ll_letter.setVisibility(View.VISIBLE);
            }else {
                holder.ll_letter.setVisibility(View.GONE);
            }
            holder.rl_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        v.setTag(buildingInfo);
                        // Level code 3 marks a house; the record travels in the tag.
                        mListener.onItemClick(v,2);
                    }
                }
            });

        }else if(object instanceof CommunityInfo.HousesInfo){
            final CommunityInfo.HousesInfo housesInfo=(CommunityInfo.HousesInfo)object;
                holder.txt_name.setText(housesInfo.getHouseNo());
                // House rows never show a section header.
                holder.ll_letter.setVisibility(View.GONE);
            if(position ==mList.size()-1){
                holder.view_line.setVisibility(View.GONE);
            }else {
                holder.view_line.setVisibility(View.VISIBLE);
            }
            holder.rl_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        v.setTag(housesInfo);
                        mListener.onItemClick(v,3);
                    }
                }
            });
        }
    }

    /**
     * 根据section获取首次出现该section的position，没有则返回-1
     * flag: 1-代表首字母 2-代表部分、区
     */
    public int getPositionForSection(String section, int flag){
        // Linear scan from the top, so each bind costs up to one pass over the list. A flag other
        // than 1 or 2 leaves firstSection null, which ends the loop at once and yields -1; a null
        // section value on an earlier record does the same.
        for (int i = 0; i<mList.size(); i++){
            String firstSection = null;
            if (flag == 1){
                firstSection = ((CommunityInfo) mList.get(i)).getFirstLetter();
            }
            else if (flag == 2){
                firstSection = ((CommunityInfo.BuildingInfo) mList.get(i)).getPartName();
            }

            if (firstSection == null){
                break;
            }
            if (firstSection.equals(section)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends after the existing records and redraws the whole list.
     */
    public void add(List<Object> object){
        mList.addAll(object);
        notifyDataSetChanged();
    }

    public Object get(int position){
        return mList.get(position);
    }

    public void remove(int position){
        mList.remove(position);
        notifyDataSetChanged();
    }
    @Override
    public void clear(){
        // Empties the list without notifying, so the caller must refresh the view afterwards.
        mList.clear();
    }


    /**
     * Looks up the row's child views once per inflated row so rebinding reuses them.
     */
    private class BuildingInfoHolder extends BaseRecyclerHolder{
        TextView txt_letter;
        LinearLayout ll_letter;
        TextView txt_name;
        RelativeLayout rl_name;
        View view_line;
        public BuildingInfoHolder(View itemView) {
            super(itemView);
            txt_letter=(TextView)itemView.findViewById(R.id.txt_letter);
            ll_letter=(LinearLayout)itemView.findViewById(R.id.ll_letter);
            txt_name=(TextView)itemView.findViewById(R.id.txt_name);
            rl_name=(RelativeLayout)itemView.findViewById(R.id.rl_name);
            view_line=itemView.findViewById(R.id.view_line);
        }
    }


}
