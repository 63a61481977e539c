package com.ralvifen.ulife.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralvifen.ulife.model.ImageBucket;
import com.ralvifen.ulife.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's pictures from the media store, grouped by folder (bucket), for the album
 * screens. One shared helper; maxCount is how many pictures the current form accepts.
 */
public class AlbumHelper {

    public static int maxCount = 9;

    private static AlbumHelper instance;

    private ContentResolver resolver;
    private final Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
    private boolean hasBuilt = false;

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
    }

    /**
     * The folders with their pictures; all pictures are also added to allItems. refresh reads the
     * media store again, else the list read before is returned.
     */
    public List<ImageBucket> getImagesBucketList(ArrayList<ImageItem> allItems, boolean refresh) {
        if (refresh || !hasBuilt) {
            buildImagesBucketList();
        }
        List<ImageBucket> list = new ArrayList<ImageBucket>(bucketMap.values());
        if (allItems != null) {
            for (ImageBucket bucket : list) {
                allItems.addAll(bucket.imageList);
            }
        }
        return list;
    }

    private void buildImagesBucketList() {
        bucketMap.clear();
        hasBuilt = true;
        if (resolver == null) {
            return;
        }
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String name = cursor.getString(1);
                ImageBucket bucket = bucketMap.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<ImageItem>();
                    bucketMap.put(name, bucket);
                }
                ImageItem item = new ImageItem();
                item.setImagePath(path);
                bucket.imageList.add(item);
                bucket.count++;
            }
        } finally {
            cursor.close();
        }
    }

    /** Forgets the folders read, so the next album starts from the media store again. */
    public void clear() {
        bucketMap.clear();
        hasBuilt = false;
    }
}
