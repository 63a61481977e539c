/*
 * Serializable set of visibility flags for the intercom screen's unlock, video, volume and capture
 * buttons. Every flag defaults to true, so the no-argument constructor shows all four buttons. The
 * four-argument constructor sets each flag at once, and setters change single flags later. Being
 * Serializable, the whole set can travel as one object.
 */
package com.telvozo.community.home.entity;

import java.io.Serializable;

/**
 * Description: 对讲功能配置项bean
 */

public class IntercomViewConfig implements Serializable {

    /**
     * 开锁按钮显隐
     */
    public boolean showUnlock = true;
    /**
     * 视频按钮显隐
     */
    public boolean showVideo = true;
    /**
     * 音量按钮显隐
     */
    public boolean showVolume = true;
    /**
     * 截图按钮显隐
     */
    public boolean showCapture = true;

    /**
     * Keeps the field defaults, so every button is visible.
     */
    public IntercomViewConfig() {
    }

    /**
     * 构造函数
     *
     * @param showUnlock  开锁按钮显隐
     * @param showVideo   视频按钮显隐
     * @param showVolume  音量按钮显隐
     * @param showCapture 截图按钮显隐
     */
    public IntercomViewConfig(boolean showUnlock, boolean showVideo, boolean showVolume, boolean
            showCapture) {
        // Argument order is unlock, video, volume, capture; e.g. (true, false, true, true) hides
        // only the video button.
        this.showUnlock = showUnlock;
        this.showVideo = showVideo;
        this.showVolume = showVolume;
        this.showCapture = showCapture;
    }

    public boolean isShowCapture() {
        return showCapture;
    }

    public boolean isShowUnlock() {
        return showUnlock;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public boolean isShowVolume() {
        return showVolume;
    }

    /**
     * The setters change one flag at a time and leave the other three as they were.
     */
    public void setShowCapture(boolean showCapture) {
        this.showCapture = showCapture;
    }

    public void setShowUnlock(boolean showUnlock) {
        this.showUnlock = showUnlock;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public void setShowVolume(boolean showVolume) {
        this.showVolume = showVolume;
    }
}
