/*
 * Binds a list of ImageItem objects to grid cells grouped under date headers for an album screen.
 * Each item's header id places it under a header whose title is that item's time string, and the
 * items list is shared with callers through a public field. An edit-mode flag decides what a tap
 * on an image does: in edit mode it flips that item's checked state and redraws, otherwise it
 * opens the photo detail screen at that position.
 */
package album.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvozo.community.R;
import com.telvozo.community.home.album.view.activity.PhotoDetailActivity;
import app.ui.header.HeaderListAdapter;
import com.telvozo.community.home.entity.ImageItem;
import com.telvozo.core.utils.GlideUtils;

import java.util.List;

public class AlbumAdapter extends BaseAdapter implements HeaderListAdapter {

    /**
     * Each bound click listener reads this at tap time, so a change made through setEditMode
     * applies to cells already on screen.
     */
    public boolean editMode = false;
    public List<ImageItem> items;
    public Activity activity;
    public LayoutInflater inflater;

    public AlbumAdapter(Activity activity, List<ImageItem> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    /**
     * Clears every item's checked flag both when entering and when leaving edit mode, so each edit
     * session starts with nothing selected.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        return items.get(position).getHeaderId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.item_mine_album_header, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_album_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        String fileName = items.get(position).getTime();
        holder.title.setText(fileName);
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = inflater.inflate(R.layout.item_mine_album, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.img_album);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_album);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        String imageItemPath = items.get(position).getPath();
        GlideUtils.showImage(activity, imageItemPath, R.color.color_black, holder.image);
        // A new listener is set on every bind because a recycled cell may now show a different
        // position, which is captured here as a final value.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    boolean newValue = !items.get(position).getChecked();
                    items.get(position).setChecked(newValue);
                    notifyDataSetChanged();
                } else {
                    PhotoDetailActivity.startPhotoDetail(activity, items, position);
                }
            }
        });
        // The checkbox only mirrors the item's checked flag; making it unclickable leaves the
        // image tap as the single way to toggle selection.
        holder.checkBox.setClickable(false);
        holder.checkBox.setChecked(items.get(position).getChecked());
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public static class HeaderHolder {
        public TextView title;
    }

    public static class ItemHolder {
        public ImageView image;
        public CheckBox checkBox;
    }

}
