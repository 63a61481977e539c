/*
 * Declares one callback that takes no arguments and returns nothing.
 */
package com.ralvifen.ulife.view.imageview.album;

public interface OtherCallBack {
    public void callBack();
}
