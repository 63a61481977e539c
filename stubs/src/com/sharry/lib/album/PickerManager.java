// Stand-in for LibAlbum (com.sharry.lib.album, SharryChoo/LibAlbum), which no registry serves.
// Picks pictures with the phone's own picture chooser. The answer is the pictures already picked
// (PickerConfig.setPickedPictures) followed by the new ones, at most the threshold; a chooser
// that is cancelled or missing answers onPickedFailed.
package com.sharry.lib.album;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class PickerManager {
    private final Activity activity;
    private PickerConfig config = PickerConfig.Builder().build();
    private ILoaderEngine loaderEngine;

    private PickerManager(Activity activity) {
        this.activity = activity;
    }

    public static PickerManager with(Activity activity) {
        return new PickerManager(activity);
    }

    public PickerManager setPickerConfig(PickerConfig config) {
        if (config != null) this.config = config;
        return this;
    }

    /**
     * The engine is kept but never read, since the system chooser draws its own thumbnails; in
     * LibAlbum it loads the pictures shown in the picker's own grid.
     */
    public PickerManager setLoaderEngine(ILoaderEngine engine) {
        loaderEngine = engine;
        return this;
    }

    public void start(final PickerCallback callback) {
        final PickerConfig c = config;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, c.threshold - c.userPickedSet.size() > 1);
        try {
            ResultFragment.of(activity).startForResult(intent, new ResultFragment.ActivityResult() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    if (resultCode != Activity.RESULT_OK || data == null) {
                        if (callback != null) callback.onPickedFailed();
                        return;
                    }
                    ArrayList<MediaMeta> picked = new ArrayList<>(c.userPickedSet);
                    ClipData clip = data.getClipData();
                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) add(picked, clip.getItemAt(i).getUri(), c.threshold);
                    } else {
                        add(picked, data.getData(), c.threshold);
                    }
                    if (callback != null) callback.onPickedComplete(picked);
                }
            });
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onPickedFailed();
        }
    }

    private static void add(ArrayList<MediaMeta> picked, Uri uri, int threshold) {
        if (uri == null || picked.size() >= threshold) return;
        MediaMeta m = MediaMeta.createPicture(uri);
        if (!picked.contains(m)) picked.add(m);
    }
}
