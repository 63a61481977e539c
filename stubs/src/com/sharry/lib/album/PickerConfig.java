// Stand-in for LibAlbum (com.sharry.lib.album, SharryChoo/LibAlbum), which no registry serves.
// What the picker is asked for: at most threshold pictures, starting from the pictures already
// picked; the colours are kept for the watcher.
package com.sharry.lib.album;

import java.util.ArrayList;

public class PickerConfig {
    int threshold = 9;
    int toolbarBackgroundColor;
    int indicatorSolidColor;
    int indicatorTextColor = 0xFFFFFFFF;
    int indicatorBorderCheckedColor;
    int indicatorBorderUncheckedColor;
    int pickerItemBackgroundColor;
    TakerConfig cameraConfig;
    ArrayList<MediaMeta> userPickedSet = new ArrayList<>();

    private PickerConfig() {
    }

    public static Builder Builder() {
        return new Builder(new PickerConfig());
    }

    public int getThreshold() {
        return threshold;
    }

    public int getIndicatorTextColor() {
        return indicatorTextColor;
    }

    public int getIndicatorSolidColor() {
        return indicatorSolidColor;
    }

    public int getIndicatorBorderCheckedColor() {
        return indicatorBorderCheckedColor;
    }

    public int getIndicatorBorderUncheckedColor() {
        return indicatorBorderUncheckedColor;
    }

    public ArrayList<MediaMeta> getUserPickedSet() {
        return userPickedSet;
    }

    public Builder rebuild() {
        PickerConfig c = new PickerConfig();
        c.threshold = threshold;
        c.toolbarBackgroundColor = toolbarBackgroundColor;
        c.indicatorSolidColor = indicatorSolidColor;
        c.indicatorTextColor = indicatorTextColor;
        c.indicatorBorderCheckedColor = indicatorBorderCheckedColor;
        c.indicatorBorderUncheckedColor = indicatorBorderUncheckedColor;
        c.pickerItemBackgroundColor = pickerItemBackgroundColor;
        c.cameraConfig = cameraConfig;
        c.userPickedSet = new ArrayList<>(userPickedSet);
        return new Builder(c);
    }

    public static class Builder {
        private final PickerConfig c;

        Builder(PickerConfig c) {
            this.c = c;
        }

        public Builder setToolbarBackgroundColor(int color) {
            c.toolbarBackgroundColor = color;
            return this;
        }

        public Builder setIndicatorSolidColor(int color) {
            c.indicatorSolidColor = color;
            return this;
        }

        public Builder setThreshold(int threshold) {
            c.threshold = threshold;
            return this;
        }

        public Builder setPickerItemBackgroundColor(int color) {
            c.pickerItemBackgroundColor = color;
            return this;
        }

        public Builder setIndicatorBorderColor(int checkedColor, int uncheckedColor) {
            c.indicatorBorderCheckedColor = checkedColor;
            c.indicatorBorderUncheckedColor = uncheckedColor;
            return this;
        }

        public Builder setCameraConfig(TakerConfig cameraConfig) {
            c.cameraConfig = cameraConfig;
            return this;
        }

        public Builder setPickedPictures(ArrayList<MediaMeta> picked) {
            c.userPickedSet = picked == null ? new ArrayList<MediaMeta>() : new ArrayList<>(picked);
            return this;
        }

        public PickerConfig build() {
            return c;
        }
    }
}
