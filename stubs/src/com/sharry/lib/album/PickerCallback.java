// Stand-in for LibAlbum (com.sharry.lib.album, SharryChoo/LibAlbum), which no registry serves.
package com.sharry.lib.album;

import java.util.ArrayList;

public interface PickerCallback {
    void onPickedComplete(ArrayList<MediaMeta> pickedList);

    void onPickedFailed();
}
