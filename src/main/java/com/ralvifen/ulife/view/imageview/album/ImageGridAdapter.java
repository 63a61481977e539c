/*
 * Shows the images of one album in a grid and reports taps through a FilePathCallBack, in one of
 * two modes set by setType: 0 for a single pick, 1 for multi-select. In multi-select mode the
 * isSelect map holds each position's checked state and mCount holds the number checked. Binding
 * redraws the overlay and check icon from the map, and each tap updates the map, the count and the
 * visible cell together. setCallBack must be called before any tap, and setType(1) after the list
 * is filled, because the map is sized from getItemCount and every bound position needs an entry.
 */
package com.ralvifen.ulife.view.imageview.album;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.BaseRecyclerHolder;
import com.ralvifen.ulife.base.BaseRecylerAdapter;
import com.ralvifen.ulife.ui.activity.AlbumActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示某一图片目录中列表
 */
public class ImageGridAdapter extends BaseRecylerAdapter {
    private  final String TAG = ImageGridAdapter.class.getName();
    private FilePathCallBack callBack;

    private int mType = 0;//0正常；1多选。
    private int mCount = 0;//增加时默认0,同时记录已选中的数量

    public Map<Integer,Boolean> isSelect;

    /**
     * Switching to mode 1 rebuilds the map with every position unchecked and drops any earlier
     * selection; other values leave the old map as it is.
     */
    public void setType(int type){
        mType = type;
        if(type==1){
            isSelect = new HashMap<>();
            for(int i=0;i<getItemCount();i++){
                isSelect.put(i,false);
            }
        }

    }
    /**
     * Seeds the checked count, for instance with images already chosen elsewhere, so they count
     * against the limit.
     */
    public void setCount(int count){
        mCount = count;
    }

    public void setCallBack(FilePathCallBack callBack){
        this.callBack = callBack;
    }

    public ImageGridAdapter(Activity context, Object paths) {
        super(context, paths);

    }

    @Override
    public BaseRecyclerHolder createViewHolder(View view,int viewType) {
        return new PhotoHolder(view);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item,null,false);
        return view;
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder baseHolder, final int position) {
        final ImageInfo item = (ImageInfo) mList.get(position);
        final PhotoHolder holder=(PhotoHolder) baseHolder;
        holder.iv.setImageURI(Uri.parse("file://" + item.getImagePath()));
        if(mType==1){
            // The map value is unboxed, so a position with no entry fails here; a checked cell
            // gets a translucent black overlay.
            if(isSelect.get(position)){
                holder.iv.setColorFilter(Color.parseColor("#77000000"));
                holder.isSelect.setBackgroundResource(R.mipmap.friends_sends_pictures_select_icon_selected);
            }else{
                holder.iv.setColorFilter(null);
                isSelect.put(position, false);
                holder.isSelect.setBackgroundResource(R.mipmap.friends_sends_pictures_select_icon_unselected);
            }
        }
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //图片不要超过15m
                Log.e(TAG, "size0000--" + (item.getImgSzie() / 1000 / 1024));
                // A result of 15 or more stops the tap before any selection change: 15,360,000
                // gives 15360 and then 15, so it is refused, while 15,359,000 stays just under 15
                // and passes.
                if ((item.getImgSzie() / 1000 / 1024) >= 15) {
                    Toaster.showShort(mContext, "图片太大,请重新选择!");
                    return;
                }
                if(mType==1){
                    // Below the limit a tap toggles the image. At the limit only unchecking is
                    // allowed, and a tap on an unchecked image only shows a toast.
                    if(mCount<AlbumActivity.ALL_COUNT){
                        if(!isSelect.get(position)){
                            mCount++;
                            Log.e(TAG, "size " + item.getImgSzie());
                            holder.iv.setColorFilter(Color.parseColor("#77000000"));
                            holder.isSelect.setBackgroundResource(R.mipmap.friends_sends_pictures_select_icon_selected);
                            isSelect.put(position, true);
                        }else{
                            mCount --;
                            holder.iv.setColorFilter(null);
                            isSelect.put(position, false);
                            holder.isSelect.setBackgroundResource(R.mipmap.friends_sends_pictures_select_icon_unselected);
                        }
                    }else{
                        if(isSelect.get(position)){
                            mCount --;
                            isSelect.put(position, false);
                            holder.iv.setColorFilter(null);
                            holder.isSelect.setBackgroundResource(R.mipmap.friends_sends_pictures_select_icon_unselected);
                        }else{
                            Toast.makeText(mContext, "最多只能选4张图片！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // In multi-select mode the callback gets the new checked count; in single-pick
                    // mode it gets the tapped position. Both calls pass an empty path.
                    callBack.callBack("",mCount);
                }else{
                    callBack.callBack("",position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<Object> getDatas() {
        return mList;
    }

    private class PhotoHolder extends BaseRecyclerHolder {
        private SimpleDraweeView iv;
        private ImageView isSelect;

        public PhotoHolder(View view) {
            super(view);
            iv = (SimpleDraweeView) view.findViewById(R.id.id_item_image);
            isSelect = (ImageView) view.findViewById(R.id.id_item_select);
            // Each cell is a square a quarter of the screen width wide.
            int width=mContext.getWindowManager().getDefaultDisplay().getWidth()/4;
            RelativeLayout.LayoutParams pm= new RelativeLayout.LayoutParams(width,width);
            iv.setLayoutParams(pm);
        }
    }
    @Override
    public void clear() {
        mList.clear();
    }
}
