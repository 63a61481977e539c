package com.ralvifen.ulife.view.imageview.album;

import android.content.Context;
import android.os.Handler;

import com.ralvifen.ulife.model.ImageBucket;
import com.ralvifen.ulife.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album screens' view of the phone's pictures: the folders read by utils.AlbumHelper (the one
 * reader of the media store), as Album / ImageInfo with each file's size.
 */
public class AlbumHelper {

    private Context mContext;
    private Handler mHandler;

    /**
     * handler may be null; it is kept for callers that want to be posted to.
     */
    public void init(Context context, Handler handler) {
        mContext = context.getApplicationContext();
        mHandler = handler;
        com.ralvifen.ulife.utils.AlbumHelper.getHelper().init(mContext);
    }

    /**
     * Reads the media store again; folders without pictures are left out.
     */
    public List<Album> getImagesBucketList() {
        List<ImageBucket> buckets = com.ralvifen.ulife.utils.AlbumHelper.getHelper()
                .getImagesBucketList(new ArrayList<ImageItem>(), true);
        List<Album> albums = new ArrayList<Album>();
        if (buckets == null) {
            return albums;
        }
        for (ImageBucket bucket : buckets) {
            if (bucket.imageList == null || bucket.imageList.isEmpty()) {
                continue;
            }
            Album album = new Album();
            album.setBucketName(bucket.bucketName);
            List<ImageInfo> infos = new ArrayList<ImageInfo>();
            for (ImageItem item : bucket.imageList) {
                ImageInfo info = new ImageInfo();
                info.setImagePath(item.getImagePath());
                info.setThumbnailPath(item.getImagePath());
                if (item.getImagePath() != null) {
                    info.setImgSzie(new File(item.getImagePath()).length());
                }
                infos.add(info);
            }
            album.setImageList(infos);
            albums.add(album);
        }
        return albums;
    }
}
