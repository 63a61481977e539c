/*
 * Lists door-access keys grouped under community headers. The first row whose community name
 * matches shows a header with the name and, sometimes, a share button. Every row shows its door
 * name and an open-door button. Button taps go to mListener with the tapped view tagged "1" for
 * open door or "2" for share, together with the row position. getPositionForSection finds the
 * first row for a community name.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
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
import com.ralvifen.ulife.model.GuardAndKeysInfo;

import java.util.List;

/**
 * 添加我的智能门禁
 */
public class BindLockDoorListAdapter extends BaseRecylerAdapter {
    public static int
            APPLY_KEY = 1,
            OPEN_DOOR = 2;

    public BindLockDoorListAdapter(Activity context, List<GuardAndKeysInfo.KeysInfo> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, final int position) {
        final GuardAndKeysInfo.KeysInfo info = (GuardAndKeysInfo.KeysInfo) mList.get(position);
        BindDoorViewHolder holder = (BindDoorViewHolder) baseHolder;
        // Only the first row for a name shows the header. For example, names [A, A, B] put headers
        // on rows 0 and 2.
        if (position == getPositionForSection(info.getCommunityName())) {
            holder.communityName.setText(info.getCommunityName());
            holder.ll_address.setVisibility(View.VISIBLE);
            // Share is hidden by default and shown below only if a key in the same community has a
            // pid containing "C".
            holder.txt_share.setVisibility(View.GONE);
            holder.txt_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Tag "2" marks a share tap and tag "1" (below) marks an open-door tap.
                        // Both pass the row position.
                        v.setTag("2");
                        mListener.onItemClick(v, position);
                    }
                }
            });

            // Scans the whole list on every header bind, matching by community key rather than by
            // name, and stops at the first qualifying key.
            for (Object o : mList) {
                GuardAndKeysInfo.KeysInfo mKeysInfo = (GuardAndKeysInfo.KeysInfo) o;
                if (info.getCommunityPkno().equals(mKeysInfo.getCommunityPkno())) {
                    if (mKeysInfo.getPid().contains("C")) {
                        holder.txt_share.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        } else {
            holder.ll_address.setVisibility(View.GONE);
        }
        holder.door_name.setText(info.getEntranceGuardName());
        holder.btn_opendoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    v.setTag("1");
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Returns the index of the first row with this community name, or -1. The scan stops at the
     * first row with a null name, so no row after it can match. A null argument never matches.
     */
    public int getPositionForSection(String communityName) {
        for (int i = 0; i < mList.size(); i++) {
            String sortStr = ((GuardAndKeysInfo.KeysInfo) mList.get(i)).getCommunityName();
            if (sortStr == null) {
                break;
            }
            if (sortStr.equals(communityName)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onClick(View v) {
        // Forwards a base click to the listener. The view's tag is unboxed as an int position.
        Logger.e(getClass().getName() + "---onclick");
        if (mListener != null) {
            mListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.lock_door_list_item, parent, false);
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        return new BindDoorViewHolder(view);
    }


    /**
     * item  holder
     */
    class BindDoorViewHolder extends BaseRecyclerHolder {
        TextView
                communityName,
                door_name,
                txt_status,
                txt_share,
                btn_opendoor;
        RelativeLayout
                rl_share;

        LinearLayout
                ll_address;

        public BindDoorViewHolder(View itemView) {
            super(itemView);
            communityName = (TextView) itemView.findViewById(R.id.txt_communityName);
            door_name = (TextView) itemView.findViewById(R.id.door_name);
            txt_status = (TextView) itemView.findViewById(R.id.txt_status);
            txt_share = (TextView) itemView.findViewById(R.id.txt_share);
            rl_share = (RelativeLayout) itemView.findViewById(R.id.rl_share);
            ll_address = (LinearLayout) itemView.findViewById(R.id.ll_address);
            btn_opendoor = (TextView) itemView.findViewById(R.id.btn_opendoor);
        }
    }
}
