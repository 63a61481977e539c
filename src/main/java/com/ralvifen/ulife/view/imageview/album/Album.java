/*
 * Holds one picture folder's name and its pictures, kept in an ArrayList so the whole album can be
 * serialized.
 */
package com.ralvifen.ulife.view.imageview.album;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One folder (bucket) of the phone's pictures.
 */
public class Album implements Serializable {

    private String bucketName;
    private ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();

    public int getCount() {
        // The count is always the current list size, so it follows any change made through
        // getImageList.
        return imageList.size();
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public List<ImageInfo> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageInfo> imageList) {
        // Copies the given list, so later changes to the caller's list don't reach the album,
        // while getImageList hands out the album's own list.
        this.imageList = new ArrayList<ImageInfo>(imageList);
    }
}
