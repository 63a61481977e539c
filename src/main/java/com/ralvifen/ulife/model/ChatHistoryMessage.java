/*
 * Holds one message record as a serializable bean of String fields, each reached only through its
 * getter and setter, with no parsing, validation or formatting done in the class. No
 * serialVersionUID is declared, so Java computes one from the class structure. Adding, removing or
 * retyping a field therefore makes earlier serialized copies unreadable.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * 从服务器获取的会话中的消息
 */
public class ChatHistoryMessage implements Serializable {
    /**
     * sendTime, createDate and requestTime are all raw Strings. The class never parses or compares
     * them, so ordering messages by time is up to the caller.
     */
    private String sendTime;
    private String soundId;
    private String sender;
    private String receiver;
    private String readingStatus;
    /**
     * This length is held as a String, not a number. Any arithmetic on it needs the caller to
     * parse it first and handle a null or non-numeric value.
     */
    private String soundTimeLength;
    /**
     * This is one String field, and the class does not split it into parts.
     */
    private String merchantsPknos;
    private String fileUrl;
    private String fromClient;
    private String sceneCode;
    private String createDate;
    private String voiceChatRecordPkno;
    private String senderViewpoint;
    private String requestTime;
    /**
     * This field is filled only through its setter, and nothing here derives it from sendTime. The
     * two stay independent unless the caller keeps them in step.
     */
    private String formatedSendTime;
    private String translatedTextContent;

    public String getVoiceChatRecordPkno() {
        return voiceChatRecordPkno;
    }

    public void setVoiceChatRecordPkno(String voiceChatRecordPkno) {
        this.voiceChatRecordPkno = voiceChatRecordPkno;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSoundId() {
        return soundId;
    }

    public void setSoundId(String soundId) {
        this.soundId = soundId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReadingStatus() {
        return readingStatus;
    }

    public void setReadingStatus(String readingStatus) {
        this.readingStatus = readingStatus;
    }

    public String getSoundTimeLength() {
        return soundTimeLength;
    }

    public void setSoundTimeLength(String soundTimeLength) {
        this.soundTimeLength = soundTimeLength;
    }

    public String getMerchantsPknos() {
        return merchantsPknos;
    }

    public void setMerchantsPknos(String merchantsPknos) {
        this.merchantsPknos = merchantsPknos;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFromClient() {
        return fromClient;
    }

    public void setFromClient(String fromClient) {
        this.fromClient = fromClient;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSenderViewpoint() {
        return senderViewpoint;
    }

    public void setSenderViewpoint(String senderViewpoint) {
        this.senderViewpoint = senderViewpoint;
    }

    public String getFormatedSendTime() {
        return formatedSendTime;
    }

    public void setFormatedSendTime(String formatedSendTime) {
        this.formatedSendTime = formatedSendTime;
    }

    public String getTranslatedTextContent() {
        return translatedTextContent;
    }

    public void setTranslatedTextContent(String translatedTextContent) {
        this.translatedTextContent = translatedTextContent;
    }
}
