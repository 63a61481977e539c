package com.ralvifen.ulife.view.imageview.album;

/**
 * Told by the picture grid when its selection changes: path of the picture (may be empty) and the
 * number now selected (or the position tapped, in single-pick mode).
 */
public interface FilePathCallBack {
    void callBack(String path, int count);
}
