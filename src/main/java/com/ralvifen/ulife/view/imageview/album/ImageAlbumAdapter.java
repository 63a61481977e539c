/*
 * Lists photo albums, one row per album, each with a square cover image, the album name and its
 * image count. The base adapter holds the list and the item listener. getView inflates the row and
 * createViewHolder wraps it in an AlbumHolder. onBindViewHolder fills the row from the Album at
 * that position and sends a tap to the listener with that position.
 */
package com.ralvifen.ulife.view.imageview.album;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;

import java.util.List;

/**
 * 图片目录列表
 */
public class ImageAlbumAdapter extends BaseRecylerAdapter {


    public ImageAlbumAdapter(Activity context, Object albumList) {
        super(context, albumList);

    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view,int viewType) {
        return new AlbumHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_dir_item,viewGroup,false);
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, final int position) {
        // Every list element must be an Album, since it is cast without a check.
        Album album = (Album) mList.get(position);
        AlbumHolder holder=(AlbumHolder) baseHolder;
        holder.count.setText(album.getCount() + "张");
        holder.name.setText(album.getBucketName());
        if(album.getImageList()!=null&&album.getImageList().size()>0){
            String thumbnail=album.getImageList().get(0).getThumbnailPath();
            String srcPath=album.getImageList().get(0).getImagePath();
            if(thumbnail!=null){
                holder.iv.setImageURI(Uri.parse("file://"+thumbnail));
            }else{
                holder.iv.setImageURI(Uri.parse("file://"+srcPath));
            }
        }else{
            holder.iv.setImageBitmap(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inherited listener is called without a null check, so it must be set before
                // the first tap.
                mListener.onItemClick(v,position);
            }
        });

    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public List<Object> getDataList() {
        return mList;
    }


    class AlbumHolder extends BaseRecyclerHolder {
        SimpleDraweeView iv;
        TextView name;
        TextView count;


        public AlbumHolder(View view) {
            super(view);
            iv = (SimpleDraweeView) view
                    .findViewById(R.id.id_dir_item_image);
            name = (TextView) view.findViewById(R.id.id_dir_item_name);
            count = (TextView) view.findViewById(R.id.id_dir_item_count);
            // The cover is a square one third of the screen width wide, e.g. 360 by 360 on a
            // 1080-pixel-wide display.
            int width=mContext.getWindowManager().getDefaultDisplay().getWidth()/3;
            LinearLayout.LayoutParams pm= new LinearLayout.LayoutParams(width,width);
            iv.setLayoutParams(pm);
        }
    }

    @Override
    public void clear() {
        mList.clear();
    }
}
