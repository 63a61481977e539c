/*
 * Holds one chat message for display, storage and serialization. ChatMessageDao persists its text,
 * recipient, owner, read flag, layout type, sound time, send type, time and sendFromWhatFace.
 * uploadUrl, soundStatus, messageTimeStr and isMultipleSend are not written by that DAO. The
 * nested enums name the possible send states, voice playback states and bubble layouts.
 */
package chat.model;

import java.io.Serializable;

public class ChatMessage implements Serializable {

    /**
     * This field is boxed, but its getter returns a primitive, so passing null to
     * setIsMultipleSend makes getIsMultipleSend throw a NullPointerException.
     */
    private Boolean isMultipleSend = false;
    /**
     * ChatMessageDao reads this back as 1 when the stored status is 1, and as 2 for any other
     * value.
     */
    private int sendType;
    private String sendFromWhatFace;
    private String uploadUrl;

    private String messageText;
    private int layoutType;
    private String toNumber;
    private int isRead;
    private String soundTime;
    private int soundStatus;
    /**
     * Stored as a long in the date column, which orders query results and is used to match rows in
     * updates.
     */
    private long messageTime;
    /**
     * This field is filled separately from messageTime and is never persisted by the DAO.
     */
    private String messageTimeStr;
    private String ownNumber;

    public boolean getIsMultipleSend() {
        return isMultipleSend;
    }

    public void setIsMultipleSend(Boolean multipleSend) {
        isMultipleSend = multipleSend;
    }

    public String getSendFromWhatFace() {
        return sendFromWhatFace;
    }

    public void setSendFromWhatFace(String sendFromWhatFace) {
        this.sendFromWhatFace = sendFromWhatFace;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getOwnNumber() {
        return ownNumber;
    }

    public void setOwnNumber(String ownNumber) {
        this.ownNumber = ownNumber;
    }

    public String getSoundTime() {
        return soundTime;
    }

    public void setSoundTime(String soundTime) {
        this.soundTime = soundTime;
    }

    public int getSoundStatus() {
        return soundStatus;
    }

    public void setSoundStatus(int soundStatus) {
        this.soundStatus = soundStatus;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getToNumber() {
        return toNumber;
    }

    public void setToNumber(String toNumber) {
        this.toNumber = toNumber;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public String getMessageTimeStr() {
        return messageTimeStr;
    }

    public void setMessageTimeStr(String messageTimeStr) {
        this.messageTimeStr = messageTimeStr;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageText() {
        return messageText;
    }

    /**
     * 枚举
     *
     */
    public enum SendType {
        sending, success, fail;
    }

    public enum SoundStatusType {
        /**
         * These are the three playback states of a voice message.
         */
        normal, start, stop;
    }

    /**
     * layout样式
     */
    public enum LayoutType {
        /**
         * 文字-来, 图片-来, 语音-来, 文字-出, 图片-出, 语音-出;
         */
        coming_text, coming_img, coming_voice, out_text, out_img, out_voice;
    }
}
