// Stand-in for LibAlbum (com.sharry.lib.album, SharryChoo/LibAlbum), which no registry serves.
// What the watcher (picture preview) shows: the display set, starting at one position.
package com.sharry.lib.album;

import java.util.ArrayList;

public class WatcherConfig {
    int threshold;
    int indicatorTextColor;
    int indicatorSolidColor;
    int indicatorBorderCheckedColor;
    int indicatorBorderUncheckedColor;
    ArrayList<MediaMeta> userPickedSet;
    ArrayList<MediaMeta> displayDataSet = new ArrayList<>();
    int position;

    private WatcherConfig() {
    }

    public static Builder Builder() {
        return new Builder(new WatcherConfig());
    }

    public Builder rebuild() {
        WatcherConfig c = new WatcherConfig();
        c.threshold = threshold;
        c.indicatorTextColor = indicatorTextColor;
        c.indicatorSolidColor = indicatorSolidColor;
        c.indicatorBorderCheckedColor = indicatorBorderCheckedColor;
        c.indicatorBorderUncheckedColor = indicatorBorderUncheckedColor;
        c.userPickedSet = userPickedSet;
        c.displayDataSet = displayDataSet;
        c.position = position;
        return new Builder(c);
    }

    public static class Builder {
        private final WatcherConfig c;

        Builder(WatcherConfig c) {
            this.c = c;
        }

        public Builder setThreshold(int threshold) {
            c.threshold = threshold;
            return this;
        }

        public Builder setIndicatorTextColor(int color) {
            c.indicatorTextColor = color;
            return this;
        }

        public Builder setIndicatorSolidColor(int color) {
            c.indicatorSolidColor = color;
            return this;
        }

        public Builder setIndicatorBorderColor(int checkedColor, int uncheckedColor) {
            c.indicatorBorderCheckedColor = checkedColor;
            c.indicatorBorderUncheckedColor = uncheckedColor;
            return this;
        }

        public Builder setUserPickedSet(ArrayList<MediaMeta> picked) {
            c.userPickedSet = picked;
            return this;
        }

        public Builder setDisplayDataSet(ArrayList<MediaMeta> display, int position) {
            c.displayDataSet = display == null ? new ArrayList<MediaMeta>() : display;
            c.position = position;
            return this;
        }

        public WatcherConfig build() {
            return c;
        }
    }
}
