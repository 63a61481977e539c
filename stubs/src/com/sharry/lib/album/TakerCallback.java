// Stand-in for LibAlbum (com.sharry.lib.album, SharryChoo/LibAlbum), which no registry serves.
package com.sharry.lib.album;

public interface TakerCallback {
    void onCameraTakeComplete(MediaMeta mediaMeta);

    void onTakeFailed();
}
