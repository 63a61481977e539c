/*
 * Loads banner images into the views the banner library hands it, stretching each one to fill its
 * view with FIT_XY. A snapshot bean supplies both a URL and a drawable resource used as
 * placeholder and error image, while any other path object is given to Glide as it stands, bound
 * to the application context rather than the caller's.
 */
package bralatra.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvozo.community.home.entity.BralaTraSnapshotBean;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载器
 */

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_XY);
        // Any path that is not a snapshot bean gets no placeholder and no error image.
        if (path instanceof BralaTraSnapshotBean) {
            BralaTraSnapshotBean snapshot = (BralaTraSnapshotBean) path;
            Glide.with(context.getApplicationContext())
                    .load(snapshot.getUrl())
                    .placeholder(snapshot.getResId())
                    .error(snapshot.getResId())
                    .into((ImageView) imageView);
        } else {
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .into((ImageView) imageView);
        }

    }

}
