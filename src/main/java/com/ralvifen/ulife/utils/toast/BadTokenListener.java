/*
 * Single-method callback interface that hands implementers the Toast involved when a bad token is
 * caught.
 */
package com.ralvifen.ulife.utils.toast;

import android.widget.Toast;

public interface BadTokenListener {

    void onBadTokenCaught(Toast toast);

}
