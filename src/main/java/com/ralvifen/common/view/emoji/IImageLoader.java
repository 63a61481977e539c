/*
 * Pluggable hook that loads an image from a URI string into an ImageView.
 */
package com.ralvifen.common.view.emoji;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {

  void displayImage(Context context, String uri, ImageView imageView);
}
