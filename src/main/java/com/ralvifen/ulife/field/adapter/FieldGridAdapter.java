/*
 * Backs a grid of field categories: each cell shows the category icon and name, and a tap opens
 * FieldCategoryActivity for that category. Cells are recycled through the FieldHolder stored in
 * each view's tag. Every tap sends the category name, the category id and the project id given at
 * construction.
 */
package com.ralvifen.ulife.field.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.field.FieldCategoryActivity;
import com.ralvifen.ulife.field.model.FieldCategory;

import java.util.List;

/**
 * <p>
 * 适配器
 */

public class FieldGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Reassigned on each getView call, so it only refers to the holder of the cell bound most
     * recently; the holder of each cell lives in that view's tag.
     */
    private FieldHolder holder;
    // 项目id
    long mProjectId = 0;

    /**
     * Used by reference as given, so the count and the items follow the caller's list.
     */
    private List<FieldCategory> categories;

    public FieldGridAdapter(Context cxt, List<FieldCategory> categories, long projectId) {
        mContext = cxt;
        mProjectId = projectId;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FieldCategory category = categories.get(position);
        // A cell is inflated and its child views looked up only when no recycled view is offered;
        // a recycled view already carries its FieldHolder in the tag.
        if (convertView == null) {
            holder = new FieldHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.main_fun_gridview_item, null);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.im_fun);
            holder.txtDes = (TextView) convertView.findViewById(R.id.txt_des);
            convertView.setTag(holder);
        } else {
            holder = (FieldHolder) convertView.getTag();
        }
        holder.imageView.setImageURI(Uri.parse(category.getCategoryIcon()));
        holder.txtDes.setText(category.getCategoryName());
        // Set on every bind because the view may be recycled from another category; the final
        // local category fixes which item the tap opens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, FieldCategoryActivity.class);
                intent.putExtra("cateName", category.getCategoryName());
                intent.putExtra("category_id", Integer.valueOf(category.getCategoryId()));
                intent.putExtra("project_id", mProjectId);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    static class FieldHolder {
        SimpleDraweeView imageView;
        TextView txtDes;
    }
}
