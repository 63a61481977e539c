/*
 * Callback that receives single and long clicks on a list row, with its position.
 */
package com.ralvifen.ulife.interf;

import android.view.View;

public interface RecyclerViewItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
