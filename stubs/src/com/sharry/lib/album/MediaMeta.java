// Stand-in for LibAlbum (com.sharry.lib.album, SharryChoo/LibAlbum), which no registry serves.
// One picked or taken picture, known by its content Uri.
package com.sharry.lib.album;

import android.net.Uri;

public class MediaMeta {
    private final Uri contentUri;

    private MediaMeta(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public static MediaMeta createPicture(Uri contentUri) {
        return new MediaMeta(contentUri);
    }

    public Uri getContentUri() {
        return contentUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaMeta && contentUri != null && contentUri.equals(((MediaMeta) o).contentUri);
    }

    @Override
    public int hashCode() {
        return contentUri == null ? 0 : contentUri.hashCode();
    }
}
