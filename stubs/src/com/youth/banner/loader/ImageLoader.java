/* Stand-in for youth Banner's ImageLoader (com.youth.banner, served only by JCenter): makes each
 * page's ImageView and lets the subclass load a picture into it. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);

    public View createImageView(Context context) {
        return new ImageView(context);
    }
}
