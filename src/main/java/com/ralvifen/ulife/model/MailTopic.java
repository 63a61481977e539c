/*
 * Describes one topic by name, description, cover image, click type, numeric identifier and full
 * address. Apart from the identifier every field is a String left null until set, and accessors
 * only store and return.
 */
package com.ralvifen.ulife.model;

public class MailTopic {
    private String subjectName;
    private String subjectDesc;
    private String coverImg;
    private String clickType;
    /**
     * A boxed Long, so it stays null when unset, and unboxing it into a long at that point throws
     * NullPointerException.
     */
    private Long subjectPkno;
    private String fullUrl;


    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getSubjectDesc() {
        return subjectDesc;
    }

    public void setSubjectDesc(String subjectDesc) {
        this.subjectDesc = subjectDesc;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public Long getSubjectPkno() {
        return subjectPkno;
    }

    public void setSubjectPkno(Long subjectPkno) {
        this.subjectPkno = subjectPkno;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

}
