package com.ralvifen.ulife.model;

import com.ralvifen.ulife.R;

/**
 * The share targets the share dialog lists; the dialog tells them apart by name (toString()).
 */
public enum ShareItemEnum {
    wechat(R.drawable.share_wechat, "微信好友"),
    wechatmoments(R.drawable.share_wechatmoments, "朋友圈");

    private final int imageID;
    private final String value;

    ShareItemEnum(int imageID, String value) {
        this.imageID = imageID;
        this.value = value;
    }

    public int getImageID() {
        return imageID;
    }

    public String getValue() {
        return value;
    }
}
