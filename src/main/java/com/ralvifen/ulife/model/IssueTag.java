/*
 * Serializable holder for the repair issue tags, split into a public list and a private list of
 * Tag values, each holding a tag id and a name.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * Repair issue tags, public and private areas.
 */
public class IssueTag implements Serializable {
    /**
     * The two lists are independent and both start null. The same Tag may appear in both, since
     * nothing here checks for duplicates.
     */
    private List<Tag> tagPublic;
    private List<Tag> tagPrivate;

    public List<Tag> getTagPublic() {
        return tagPublic;
    }

    public void setTagPublic(List<Tag> tagPublic) {
        this.tagPublic = tagPublic;
    }

    public List<Tag> getTagPrivate() {
        return tagPrivate;
    }

    public void setTagPrivate(List<Tag> tagPrivate) {
        this.tagPrivate = tagPrivate;
    }

    /**
     * One repair issue tag.
     */
    public static class Tag implements Serializable {
        private String tagId;
        private String tagName;

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

    }

}
