/*
 * Holds one reply in a conversation: a tag for who replied, the text, when it was made, and a list
 * of image strings; the setters do no checks.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * A reply in a work order's conversation (replyTag "业主回复" for the owner's).
 */
public class ChatInfo implements Serializable {
    /**
     * replyTag is plain text, not an enum, so null or any string other than the owner's tag can be
     * stored.
     */
    private String replyTag;
    private String content;
    private String operateTime;
    /**
     * imageList stays null until set, and setImageList stores the given list itself, so later
     * changes to that list show up here.
     */
    private List<String> imageList;

    public String getReplyTag() {
        return replyTag;
    }

    public void setReplyTag(String replyTag) {
        this.replyTag = replyTag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

}
