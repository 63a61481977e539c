/*
 * Lists selectable projects by name; a tap publishes the chosen FieldProject on the default
 * EventBus and then closes the hosting screen. As in the other refresh-list adapters, header and
 * footer views get empty placeholder holders, while each data row is a ProjectHolder inflated from
 * field_select_item. The adapter owns its project list and replaces it as a whole through
 * updateProjects.
 */
package com.ralvifen.ulife.field.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.event.EvenFieldMessage;
import com.ralvifen.ulife.field.model.FieldProject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 项目
 */

public class FieldSelectAdapter extends BaseRecyclerAdapter {

    private List<FieldProject> projects;
    private Context mContext;

    public FieldSelectAdapter(Context context) {
        mContext = context;
        projects = new ArrayList<>(20);
    }

    /**
     * Clears and then copies, so the rows reflect a snapshot of the argument; an empty list leaves
     * zero rows.
     */
    public void updateProjects(List<FieldProject> projects) {
        this.projects.clear();
        this.projects.addAll(projects);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Footer views are recognised by implementing IFooterCallBack; any other view passed here
        // is wrapped as a header.
        if (view instanceof IFooterCallBack) {
            return new FooterItemHolder(view);
        } else {
            return new HeaderItemHolder(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean fromHeaderFooter) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.field_select_item, parent, false);
        return new ProjectHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean fromHeaderFooter) {
        ProjectHolder projectHolder = (ProjectHolder) holder;
        // Captured as final so the click posts the project bound here, even though the listener
        // runs later.
        final FieldProject project = projects.get(position);
        projectHolder.tvFieldName.setText(projects.get(position).getProjectName());
        projectHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通知所选项目并关闭页面
                EvenFieldMessage evenFieldMessage = new EvenFieldMessage(4105);
                // The message carries code 4105 with the project as its data, and it is posted
                // before finish, so the event is sent before the screen closes.
                evenFieldMessage.setData(project);
                EventBus.getDefault().post(evenFieldMessage);

                // Only an Activity context can be finished; with any other context the event is
                // still posted but the screen stays open.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return projects.size();
    }

    private class HeaderItemHolder extends BaseRecyclerHolder {
        HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterItemHolder extends BaseRecyclerHolder {
        FooterItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the name text view and the check image of one project row.
     */
    static class ProjectHolder extends BaseRecyclerHolder {
        TextView tvFieldName;
        ImageView imCheck;

        ProjectHolder(View view) {
            super(view);
            tvFieldName = (TextView) view.findViewById(R.id.tv_field_name);
            imCheck = (ImageView) view.findViewById(R.id.im_check);
        }
    }
}
