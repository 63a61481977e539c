package com.ralvifen.ulife.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A picture chosen for upload: its path (read as a field by the screens) and, once loaded, its
 * bitmap.
 */
public class ImageItem implements Serializable {
    public String imagePath;
    public transient Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
