/*
 * Serializable set of visibility flags for the monitor screen's intercom, unlock and capture
 * buttons. Every flag defaults to true, so the no-argument constructor shows all three. The
 * three-argument constructor sets each flag at once, and setters change single flags later.
 */
package com.telvozo.community.home.entity;

import java.io.Serializable;

/**
 * Description: 监控功能配置项bean
 */

public class MonitorViewConfig implements Serializable {

    /**
     * 对讲按钮是否可见
     */
    public boolean showIntercom = true;

    /**
     * 开锁按钮是否可见
     */
    public boolean showUnlock = true;

    /**
     * 截图按钮是否可见
     */
    public boolean showCapture = true;

    /**
     * Keeps the field defaults, so the intercom, unlock and capture buttons all show.
     */
    public MonitorViewConfig() {
    }

    /**
     * 构造函数
     *
     * @param showIntercom 对讲按钮是否可见
     * @param showUnlock   开锁按钮是否可见
     * @param showCapture  截屏按钮是否可见
     */
    public MonitorViewConfig(boolean showIntercom, boolean showUnlock, boolean showCapture) {
        // Argument order is intercom, unlock, capture; e.g. (false, true, true) hides only the
        // intercom button.
        this.showIntercom = showIntercom;
        this.showUnlock = showUnlock;
        this.showCapture = showCapture;
    }

    public boolean isShowCapture() {
        return showCapture;
    }

    public boolean isShowIntercom() {
        return showIntercom;
    }

    public boolean isShowUnlock() {
        return showUnlock;
    }

    /**
     * Each setter changes only its own flag.
     */
    public void setShowCapture(boolean showCapture) {
        this.showCapture = showCapture;
    }

    public void setShowIntercom(boolean showIntercom) {
        this.showIntercom = showIntercom;
    }

    public void setShowUnlock(boolean showUnlock) {
        this.showUnlock = showUnlock;
    }
}
