/*
 * Describes one step of progress: a title and a separate ownerTitle, the operation time as text, a
 * content string, and a list of image strings. ownerTitle is not derived from title; each is set
 * on its own.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * A step of a work order's progress.
 */
public class Trace implements Serializable {
    private String title;
    private String ownerTitle;
    /**
     * operateTime is text, so ordering steps by time needs parsing or a format that sorts
     * correctly as a string.
     */
    private String operateTime;
    private String content;
    /**
     * The image list is held by reference and stays null until set.
     */
    private List<String> imageList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOwnerTitle() {
        return ownerTitle;
    }

    public void setOwnerTitle(String ownerTitle) {
        this.ownerTitle = ownerTitle;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

}
