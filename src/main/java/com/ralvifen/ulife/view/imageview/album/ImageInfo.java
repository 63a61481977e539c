package com.ralvifen.ulife.view.imageview.album;

import java.io.Serializable;

/**
 * One picture of the phone's album: its file, its thumbnail (if the media store has one) and its
 * size in bytes.
 */
public class ImageInfo implements Serializable {

    private String imageId;
    private String imagePath;
    private String thumbnailPath;
    private long imgSzie;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public long getImgSzie() {
        return imgSzie;
    }

    public void setImgSzie(long imgSzie) {
        this.imgSzie = imgSzie;
    }
}
