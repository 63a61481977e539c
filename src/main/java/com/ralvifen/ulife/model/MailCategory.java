/*
 * Serializable node of the mall category tree. Each category has a key, a name and an image
 * string, and children holds sub-categories of the same type, so categories nest to any depth.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * A mall category with its sub-categories.
 */
public class MailCategory implements Serializable {
    private String catePkno;
    private String cateName;
    private String cateImg;
    /**
     * Starts null until set, so a recursive walk must treat a null children list as a leaf.
     */
    private List<MailCategory> children;

    public String getCatePkno() {
        return catePkno;
    }

    public void setCatePkno(String catePkno) {
        this.catePkno = catePkno;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateImg() {
        return cateImg;
    }

    public void setCateImg(String cateImg) {
        this.cateImg = cateImg;
    }

    public List<MailCategory> getChildren() {
        return children;
    }

    public void setChildren(List<MailCategory> children) {
        this.children = children;
    }

}
