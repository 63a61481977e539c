/*
 * Holds the pull-stream address returned after joining monitoring.
 */
package com.telvozo.community.home.entity;

/**
 * Description 加入监控成功后，获取到的视频流
 */

public class JoinCymeTixResponseParams {
    public String pullStreamAddr;       // 拉取视频流地址

    public String getPullStreamAddr() {
        return pullStreamAddr;
    }

    public void setPullStreamAddr(String pullStreamAddr) {
        this.pullStreamAddr = pullStreamAddr;
    }
}
