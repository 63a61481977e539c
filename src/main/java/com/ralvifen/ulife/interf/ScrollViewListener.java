/*
 * Callback that receives the new and old scroll offsets of a MyScrollview.
 */
package com.ralvifen.ulife.interf;

import com.ralvifen.ulife.view.MyScrollview;

public interface ScrollViewListener {
    void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy);
}
