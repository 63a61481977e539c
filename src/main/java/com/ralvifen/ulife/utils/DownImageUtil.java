package com.ralvifen.ulife.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

/**
 * Keeps advert and share images in Fresco's disk cache, so a later start shows them without
 * waiting for the network.
 */
public class DownImageUtil {

    /** True when the image is already in the disk cache. */
    public static boolean hasCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(url));
    }

    /** The cached image, null when it is not in the disk cache. */
    public static Bitmap returnBitmap(Uri uri) {
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache()
                .getResource(DefaultCacheKeyFactory.getInstance()
                        .getEncodedCacheKey(ImageRequest.fromUri(uri), null));
        if (resource instanceof FileBinaryResource) {
            return BitmapFactory.decodeFile(((FileBinaryResource) resource).getFile().getAbsolutePath());
        }
        return null;
    }

    /** Fetches the image into the disk cache in the background. */
    public void downAdvertImage(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(Uri.parse(url)), context);
    }
}
