/*
 * Public fields pair a bucket name and image list with a count that starts at zero.
 */
package com.ralvifen.ulife.model;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
