// Stand-in for LibAlbum (com.sharry.lib.album, SharryChoo/LibAlbum), which no registry serves.
// Shows the display set full screen, starting at the given position, with "n/total" at the top;
// a tap shows the next picture, back closes it.
package com.sharry.lib.album;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class WatcherManager {
    private final Activity activity;
    private ILoaderEngine loaderEngine;
    private WatcherConfig config = WatcherConfig.Builder().build();

    private WatcherManager(Activity activity) {
        this.activity = activity;
    }

    public static WatcherManager with(Activity activity) {
        return new WatcherManager(activity);
    }

    public WatcherManager setLoaderEngine(ILoaderEngine engine) {
        loaderEngine = engine;
        return this;
    }

    public WatcherManager setConfig(WatcherConfig config) {
        if (config != null) this.config = config;
        return this;
    }

    /**
     * Only the display set and position are read; the threshold, indicator colors and picked set
     * are ignored, so nothing can be picked here, unlike LibAlbum's watcher, which shows a pick
     * indicator in those colors.
     */
    public void start() {
        final WatcherConfig c = config;
        if (c.displayDataSet.isEmpty()) return;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        final ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        indicator.setPadding(0, 24, 0, 0);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        final int[] position = {Math.max(0, Math.min(c.position, c.displayDataSet.size() - 1))};
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                MediaMeta m = c.displayDataSet.get(position[0]);
                if (loaderEngine != null) {
                    loaderEngine.loadPicture(activity, m, image);
                } else {
                    image.setImageURI(m.getContentUri());
                }
                indicator.setText((position[0] + 1) + "/" + c.displayDataSet.size());
            }
        };
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position[0] = (position[0] + 1) % c.displayDataSet.size();
                show.run();
            }
        });
        show.run();
        dialog.setContentView(root);
        dialog.show();
    }
}
