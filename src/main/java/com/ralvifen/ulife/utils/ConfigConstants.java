/*
 * Builds the Fresco image pipeline configuration: a size-capped disk cache in a subfolder of the
 * application's cache directory, plus downsampling so decoded pictures are reduced toward the size
 * they are shown at.
 */
package com.ralvifen.ulife.utils;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco's set-up for the app: pictures downsampled to the view, disk cache in the app's cache
 * folder.
 */
public class ConfigConstants {

    private static final String IMAGE_PIPELINE_CACHE_DIR = "image_cache";
    /**
     * 40 × 1024 × 1024 = 41,943,040 bytes; the L suffix keeps the product a long.
     */
    private static final long MAX_DISK_CACHE_SIZE = 40L * 1024 * 1024;

    public ImagePipelineConfig getImagePipelineConfig(Context context) {
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
    }
}
