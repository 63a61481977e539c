/*
 * Serializable data holder for the home page card feed: a HomeCard wraps a list of CardItem
 * entries. Each CardItem carries a kind string plus one CardInfo and a list of them, and each
 * CardInfo holds the text, links and pictures of a single item. All three types only store and
 * return values through plain getters and setters, with no checks, so every field starts null and
 * stays null until a setter or a deserializer fills it.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * The home page's card list.
 */
public class HomeCard implements Serializable {
    /**
     * Starts null, not empty, so code that loops over it must check for null first.
     */
    private List<CardItem> cardList;

    public List<CardItem> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardItem> cardList) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // getCardList.
        this.cardList = cardList;
    }

    /**
     * One card of the home page; cardType names its kind (e.g. COMMUNITY_NOTICE).
     */
    public static class CardItem implements Serializable {
        private String cardType;
        private CardInfo info;
        /**
         * A card has both a single info and an infoList. Nothing in this class ties which one is
         * filled to cardType, so readers should handle either being null.
         */
        private List<CardInfo> infoList;

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public CardInfo getInfo() {
            return info;
        }

        public void setInfo(CardInfo info) {
            this.info = info;
        }

        public List<CardInfo> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<CardInfo> infoList) {
            this.infoList = infoList;
        }

    }

    /**
     * One item of a card; msgcardType HAS_IMG when it shows a picture.
     */
    public static class CardInfo implements Serializable {
        private String msgcardType;
        private String referenceId;
        private String title;
        private String content;
        private String fullImgUrl;
        private String attachUrl;
        /**
         * Picture strings as a list, beside the single fullImgUrl string; either may be null.
         */
        private List<String> cardImgs;
        /**
         * Kept as a String, so callers convert it themselves before using it as a time.
         */
        private String sendDatetime;

        public String getMsgcardType() {
            return msgcardType;
        }

        public void setMsgcardType(String msgcardType) {
            this.msgcardType = msgcardType;
        }

        public String getReferenceId() {
            return referenceId;
        }

        public void setReferenceId(String referenceId) {
            this.referenceId = referenceId;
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

        public String getFullImgUrl() {
            return fullImgUrl;
        }

        public void setFullImgUrl(String fullImgUrl) {
            this.fullImgUrl = fullImgUrl;
        }

        public String getAttachUrl() {
            return attachUrl;
        }

        public void setAttachUrl(String attachUrl) {
            this.attachUrl = attachUrl;
        }

        public List<String> getCardImgs() {
            return cardImgs;
        }

        public void setCardImgs(List<String> cardImgs) {
            this.cardImgs = cardImgs;
        }

        public String getSendDatetime() {
            return sendDatetime;
        }

        public void setSendDatetime(String sendDatetime) {
            this.sendDatetime = sendDatetime;
        }

    }

}
