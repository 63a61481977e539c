/*
 * Fills grid cells with pictures from dataList and shows each cell's toggle as checked, with its
 * mark visible, when the item is also in selectedDataList. getView inflates or reuses a cell
 * through a ViewHolder, picks the image source, then sets the toggle again for the current
 * position. The adapter never edits either list. A tap only reports the toggle's new state and the
 * cell's mark to the listener. Whatever that listener changes in selectedDataList shows again the
 * next time the cell is bound.
 */
package com.ralvifen.ulife.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.ImageItem;

import java.util.ArrayList;

/**
 * The phone's pictures as a grid to pick from. A picture already in selectedDataList shows its
 * mark; a tap turns the picture's toggle over and tells the listener (toggle, position, new
 * state, mark), which decides what is kept.
 */
public class AlbumGridViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        /**
         * isChecked is the toggle's state after the tap, since a ToggleButton flips itself before
         * its click listener runs. chooseBt is the cell's mark, passed so the listener can show or
         * hide it right away.
         */
        void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
    }

    private final Context mContext;
    private final ArrayList<ImageItem> dataList;
    private final ArrayList<ImageItem> selectedDataList;
    private OnItemClickListener mOnItemClickListener;

    public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
        this.mContext = context;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing. getItem and
        // getView have no such guard.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new cell is inflated and its views are looked up once, then kept in the tag. A
        // recycled cell takes its views back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_grid, parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.image_view);
            holder.toggleButton = convertView.findViewById(R.id.toggle_button);
            holder.choosetoggle = convertView.findViewById(R.id.choosedbt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItem item = dataList.get(position);
        if (item.getBitmap() != null) {
            holder.imageView.setImageBitmap(item.getBitmap());
        } else if (item.getImagePath() != null) {
            holder.imageView.setImageURI(Uri.parse("file://" + item.getImagePath()));
        } else {
            holder.imageView.setImageDrawable(null);
        }
        // contains goes by ImageItem's equals, so being selected follows whatever equality that
        // class defines. A null selection list means nothing is shown as selected.
        boolean selected = selectedDataList != null && selectedDataList.contains(item);
        holder.toggleButton.setOnClickListener(null);
        holder.toggleButton.setChecked(selected);
        holder.choosetoggle.setVisibility(selected ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind and captures this position and holder, so a recycled
        // cell reports its current item, not the one it showed before.
        holder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.toggleButton, position,
                            holder.toggleButton.isChecked(), holder.choosetoggle);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        ToggleButton toggleButton;
        Button choosetoggle;
    }
}
