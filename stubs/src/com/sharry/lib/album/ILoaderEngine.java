// Stand-in for LibAlbum (com.sharry.lib.album, SharryChoo/LibAlbum), which no registry serves.
// How the picker and the watcher load a picture into an ImageView.
package com.sharry.lib.album;

import android.content.Context;
import android.widget.ImageView;

public interface ILoaderEngine {
    void loadPicture(Context context, MediaMeta mediaMeta, ImageView imageView);

    void loadGif(Context context, MediaMeta mediaMeta, ImageView imageView);

    void loadVideoThumbnails(Context context, MediaMeta mediaMeta, ImageView imageView);
}
