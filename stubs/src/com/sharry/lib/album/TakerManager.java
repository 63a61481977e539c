// Stand-in for LibAlbum (com.sharry.lib.album, SharryChoo/LibAlbum), which no registry serves.
// Takes a picture with the phone's camera app into a new entry of the picture library
// (Pictures/<relative path>); cancelled, or with no camera app, the entry is dropped and the
// answer is onTakeFailed.
package com.sharry.lib.album;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class TakerManager {
    private final Activity activity;
    private TakerConfig config = TakerConfig.Builder().build();

    private TakerManager(Activity activity) {
        this.activity = activity;
    }

    public static TakerManager with(Activity activity) {
        return new TakerManager(activity);
    }

    public TakerManager setConfig(TakerConfig config) {
        if (config != null) this.config = config;
        return this;
    }

    /**
     * Of the config, only the relative path is read here; the authority, picture quality and video
     * settings have no effect, whereas LibAlbum's own camera screen uses them.
     */
    public void take(final TakerCallback callback) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + config.relativePath);
        final Uri output;
        try {
            output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            if (callback != null) callback.onTakeFailed();
            return;
        }
        if (output == null) {
            if (callback != null) callback.onTakeFailed();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            ResultFragment.of(activity).startForResult(intent, new ResultFragment.ActivityResult() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (callback != null) callback.onCameraTakeComplete(MediaMeta.createPicture(output));
                    } else {
                        drop(output);
                        if (callback != null) callback.onTakeFailed();
                    }
                }
            });
        } catch (ActivityNotFoundException e) {
            drop(output);
            if (callback != null) callback.onTakeFailed();
        }
    }

    private void drop(Uri uri) {
        try {
            activity.getContentResolver().delete(uri, null, null);
        } catch (RuntimeException ignored) {
            // nothing to drop
        }
    }
}
