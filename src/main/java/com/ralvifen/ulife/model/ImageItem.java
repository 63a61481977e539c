package com.ralvifen.ulife.model;

import android.graphics.Bitmap;
import java.io.Serializable;

/**
 * A picture chosen for upload: its path and, once loaded, its bitmap.
 */
public class ImageItem implements Serializable {
    private String imagePath;
    private Bitmap bitmap;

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
