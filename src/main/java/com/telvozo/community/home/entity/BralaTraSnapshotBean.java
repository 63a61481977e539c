/*
 * Pairs an image address with a resource id, both set through the constructor; the fields are
 * public, so they can also be read or changed directly.
 */
package com.telvozo.community.home.entity;

/**
 * Description: 对讲记录详情轮播图的一张抓拍图：图片地址和占位图
 */
public class BralaTraSnapshotBean {

    public String url;
    public int resId;

    public BralaTraSnapshotBean(String url, int resId) {
        this.url = url;
        this.resId = resId;
    }

    public String getUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }
}
