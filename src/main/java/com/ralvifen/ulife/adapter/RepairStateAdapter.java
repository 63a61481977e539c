/*
 * Shows a repair order's progress as a vertical timeline below a header row. Position 0 is the
 * header with the order number and state, position 1 uses the highlighted layout for the first
 * process entry, and every later position uses the plain layout. Because of the header, the item
 * count is the list size plus one and row position p reads mList[p - 1]. getItemViewType picks the
 * layout, getView and createViewHolder build matching views and holders, and each holder paints
 * its connector lines so the timeline has no line above its first entry or below its last.
 */
package com.ralvifen.ulife.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.model.RepairListInfo;

/**
 * 状态跟踪 Adapter
 */

public class RepairStateAdapter extends BaseRecylerAdapter {

    // 列表布局的区分
    private static final int SELECTED_STATE = 0;
    /**
     * The constant values double as view types, and getView and createViewHolder must branch on
     * them the same way.
     */
    private static final int UNSELECT_STATE = 1;
    public static final int LAYOUT_TITLE  = 2;

    /**
     * Header texts, set only by the four-argument constructor; with the one-argument constructor
     * they stay null, and TextView shows null text as empty.
     */
    private String repairNum;
    private String repairState;

    public RepairStateAdapter(Activity mContext) {
        super(mContext);
    }

    public RepairStateAdapter(Activity mContext, Object mList,String repairNum,String repairState) {
        super(mContext, mList);
        this.repairNum=repairNum;
        this.repairState=repairState;
    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view, int viewType) {
        // Any view type other than the two state types yields the header holder, matching the
        // fallback in getView.
        if (viewType == SELECTED_STATE) {
            //选中状态布局
            return new RepairStateSelectedHolder(view);
        } else if (viewType == UNSELECT_STATE){
            // 没有选中状态布局
            return new RepairStateUnselectHolder(view);
        }else {
            // 头部
            return new TopTitleHolder(view);
        }
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        if (viewType == SELECTED_STATE) {
            return LayoutInflater.from(mContext).inflate(R.layout.item_repair_state_selected, parent, false);
        } else if (viewType == UNSELECT_STATE){
            return LayoutInflater.from(mContext).inflate(R.layout.item_repair_state_unselected, parent, false);
        }else {
            return LayoutInflater.from(mContext).inflate(R.layout.head_custom_form_follow, parent, false);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The header takes position 0, so data rows read index position - 1; for example, position
        // 1 reads mList[0].
        if (holder instanceof RepairStateSelectedHolder) {
            // 获取数据
            RepairListInfo.RepairProcess repairProcess = (RepairListInfo.RepairProcess) mList.get(position - 1);
            RepairStateSelectedHolder repairStateSelect = (RepairStateSelectedHolder) holder;
            repairStateSelect.bindDataToView(repairProcess, position);
        }else if (holder instanceof RepairStateUnselectHolder) {
            // 获取数据
            RepairListInfo.RepairProcess repairProcess = (RepairListInfo.RepairProcess) mList.get(position - 1);
            RepairStateUnselectHolder repairStateUnselect = (RepairStateUnselectHolder) holder;
            repairStateUnselect.bindDataToView(repairProcess, position);
        }else {
            // 头部
            TopTitleHolder topTitle = (TopTitleHolder) holder;
            topTitle.bindDataToView();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // For three process entries the count is 4: position 0 is the header, 1 is selected, and 2
        // and 3 are unselected.
        if (position == 0) {
            return LAYOUT_TITLE;
        } else if (position == 1) {
            return SELECTED_STATE;
        }else {
            return UNSELECT_STATE;
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so an empty list still shows one header row.
        return mList.size() + 1;
    }

    @Override
    public void onClick(View v) {

    }

    class RepairStateSelectedHolder extends BaseRecyclerHolder{

        View viewTopLine;
        View viewBottomLine;
        TextView tvTitle;
        TextView tvTime;

        public RepairStateSelectedHolder(View itemView) {
            super(itemView);
            viewTopLine = itemView.findViewById(R.id.view_top_line);
            viewBottomLine = itemView.findViewById(R.id.view_bottom_line);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
        /**
         * Paints the connector lines white to hide them, or grey to show them. This holder is
         * bound only at position 1, so its top line is always white. With a single process entry,
         * position 1 is also getItemCount() - 1, so both lines are hidden.
         */
        public void bindDataToView(RepairListInfo.RepairProcess repairProcess,int position) {
            // 第一条需要把上线隐藏 最后一条需要把下线隐藏
            if (position == 1) {
                viewTopLine.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            } else {
                viewTopLine.setBackgroundColor(ContextCompat.getColor(mContext,R.color.dddddd));
            }
            if (position == getItemCount()-1) {
                viewBottomLine.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            }else {
                viewBottomLine.setBackgroundColor(ContextCompat.getColor(mContext,R.color.dddddd));
            }
            tvTitle.setText(repairProcess.getProcessDesc());
            tvTime.setText(repairProcess.getCreateTime());
        }
    }



    class RepairStateUnselectHolder extends BaseRecyclerHolder{

        View viewTopLine;
        View viewBottomLine;
        TextView tvTitle;
        TextView tvTime;

        public RepairStateUnselectHolder(View itemView) {
            super(itemView);
            viewTopLine = itemView.findViewById(R.id.view_top_line);
            viewBottomLine = itemView.findViewById(R.id.view_bottom_line);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
        public void bindDataToView(RepairListInfo.RepairProcess repairProcess,int position) {
            if (position == 0) {
                viewTopLine.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            }else {
                viewTopLine.setBackgroundColor(ContextCompat.getColor(mContext,R.color.dddddd));
            }
            // Only the final row hides its bottom line; with three entries that is position 3.
            if (position == getItemCount()-1) {
                viewBottomLine.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            }else {
                viewBottomLine.setBackgroundColor(ContextCompat.getColor(mContext,R.color.dddddd));
            }

            tvTitle.setText(repairProcess.getProcessDesc());
            tvTime.setText(repairProcess.getCreateTime());
        }
    }

    class TopTitleHolder extends BaseRecyclerHolder{

        TextView tvOrderNum;
        TextView tvRepairState;

        public TopTitleHolder(View itemView) {
            super(itemView);
            tvOrderNum = (TextView) itemView.findViewById(R.id.tv_order_num);
            tvRepairState = (TextView) itemView.findViewById(R.id.tv_repair_state);
        }

        /**
         * Uses the order number and state passed to the constructor rather than anything in mList.
         */
        public void bindDataToView() {
            tvOrderNum.setText(repairNum);
            tvRepairState.setText(repairState);
        }
    }

}
