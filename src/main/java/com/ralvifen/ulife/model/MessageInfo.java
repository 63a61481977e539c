/*
 * Serializable holder for one member message: ids, title and content, type and parent type codes,
 * a reference id, links, read state and send time. All are strings stored and returned without
 * checks.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * A member message; readStatus "0" unread, "1" read; sendDatetime in milliseconds.
 */
public class MessageInfo implements Serializable {
    private String messageId;
    private String title;
    private String content;
    private String typeCode;
    /**
     * typeCode and parentTypeCode are separate strings; this class does not check that one belongs
     * under the other.
     */
    private String parentTypeCode;
    private String referenceId;
    private String attachUrl;
    private String fullImgUrl;
    /**
     * readStatus is a String, so testing it needs equals("1") rather than a boolean check. A null
     * status matches neither documented value.
     */
    private String readStatus;
    /**
     * Held as a String although it carries milliseconds, unlike the long in HomeInfo.Message. To
     * use it as a time it must be parsed, for example with Long.parseLong, which throws
     * NumberFormatException on null or non-digit text.
     */
    private String sendDatetime;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getParentTypeCode() {
        return parentTypeCode;
    }

    public void setParentTypeCode(String parentTypeCode) {
        this.parentTypeCode = parentTypeCode;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getFullImgUrl() {
        return fullImgUrl;
    }

    public void setFullImgUrl(String fullImgUrl) {
        this.fullImgUrl = fullImgUrl;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getSendDatetime() {
        return sendDatetime;
    }

    public void setSendDatetime(String sendDatetime) {
        this.sendDatetime = sendDatetime;
    }

}
