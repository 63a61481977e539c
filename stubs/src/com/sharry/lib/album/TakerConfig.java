// Stand-in for LibAlbum (com.sharry.lib.album, SharryChoo/LibAlbum), which no registry serves.
// What the camera is asked for. This stand-in takes a still picture with the phone's camera app
// and keeps it in Pictures/<relative path>; the video and preview settings are kept only.
package com.sharry.lib.album;

public class TakerConfig {
    String relativePath = "Album";
    String authority;
    int previewAspect;
    boolean fullScreen;
    boolean videoRecord;
    int maxRecordDuration;
    int minRecordDuration;
    int recordResolution;
    int pictureQuality = 80;

    private TakerConfig() {
    }

    public static Builder Builder() {
        return new Builder(new TakerConfig());
    }

    public static class Builder {
        private final TakerConfig c;

        Builder(TakerConfig c) {
            this.c = c;
        }

        public Builder setRelativePath(String relativePath) {
            c.relativePath = relativePath;
            return this;
        }

        public Builder setAuthority(String authority) {
            c.authority = authority;
            return this;
        }

        public Builder setPreviewAspect(int aspect) {
            c.previewAspect = aspect;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            c.fullScreen = fullScreen;
            return this;
        }

        public Builder setVideoRecord(boolean videoRecord) {
            c.videoRecord = videoRecord;
            return this;
        }

        public Builder setMaxRecordDuration(int ms) {
            c.maxRecordDuration = ms;
            return this;
        }

        public Builder setMinRecordDuration(int ms) {
            c.minRecordDuration = ms;
            return this;
        }

        public Builder setRecordResolution(int resolution) {
            c.recordResolution = resolution;
            return this;
        }

        public Builder setPictureQuality(int quality) {
            c.pictureQuality = quality;
            return this;
        }

        public TakerConfig build() {
            return c;
        }
    }
}
