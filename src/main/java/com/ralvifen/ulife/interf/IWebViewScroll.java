/*
 * Declares a two-method callback for being told whether a view is at its top or not.
 */
package com.ralvifen.ulife.interf;

public interface IWebViewScroll {

    void onTop();
    void notOnTop();

}
