/*
 * Serializable model of the home page and of the discover page. HomeInfo gathers five lists (top
 * and major entries, messages, banners and card modules) plus the two pop-up strings. Entry is
 * reused by both entry lists and by Discover's two icon lists. CardModule keeps its items as raw
 * fastjson JSONObject values, so nothing here binds CardItem or GoodsItem to a module, and a
 * reader converts each item itself. Every type only stores and returns values: object fields start
 * null and number fields start at zero until set.
 */
package com.ralvifen.ulife.model;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;
import java.util.List;

/**
 * The home page: entries, messages, banners, modules and the pop-up advert.
 */
public class HomeInfo implements Serializable {
    /**
     * Both entry lists use the Entry type, so code written for one can read the other; each list
     * starts null until set.
     */
    private List<Entry> topEntries;
    private List<Entry> majorEntries;
    /**
     * Each Message holds only a title and a send time.
     */
    private List<Message> messageList;
    private List<Banner> bannerList;
    private List<CardModule> moduleList;
    private String popUpImage;
    /**
     * The pop-up image and its link are separate fields, and nothing here prevents one from being
     * set while the other stays null.
     */
    private String popUpUrl;

    public List<Entry> getTopEntries() {
        return topEntries;
    }

    public void setTopEntries(List<Entry> topEntries) {
        // Setters store the given list reference itself, not a copy, so later edits by the caller
        // show through the getters.
        this.topEntries = topEntries;
    }

    public List<Entry> getMajorEntries() {
        return majorEntries;
    }

    public void setMajorEntries(List<Entry> majorEntries) {
        this.majorEntries = majorEntries;
    }

    public List<Message> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<CardModule> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<CardModule> moduleList) {
        this.moduleList = moduleList;
    }

    public String getPopUpImage() {
        return popUpImage;
    }

    public void setPopUpImage(String popUpImage) {
        this.popUpImage = popUpImage;
    }

    public String getPopUpUrl() {
        return popUpUrl;
    }

    public void setPopUpUrl(String popUpUrl) {
        this.popUpUrl = popUpUrl;
    }

    /**
     * An entry of the function grid; code and url go to Navigate.
     */
    public static class Entry implements Serializable {
        private String code;
        private String name;
        private String image;
        private String url;
        private String jumpTips;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getJumpTips() {
            return jumpTips;
        }

        public void setJumpTips(String jumpTips) {
            this.jumpTips = jumpTips;
        }

    }

    /**
     * A message of the message card; sendDatetime in milliseconds.
     */
    public static class Message implements Serializable {
        private String title;
        /**
         * This is a primitive long, unlike MessageInfo and HomeCard.CardInfo, which keep
         * sendDatetime as a String. A missing value therefore reads as 0, the epoch, rather than
         * null.
         */
        private long sendDatetime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getSendDatetime() {
            return sendDatetime;
        }

        public void setSendDatetime(long sendDatetime) {
            this.sendDatetime = sendDatetime;
        }

    }

    /**
     * A banner.
     */
    public static class Banner implements Serializable {
        /**
         * Banner has the same fields as Entry except jumpTips, but it is a separate type, so an
         * Entry cannot be passed where a Banner is expected.
         */
        private String code;
        private String name;
        private String image;
        private String url;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * A card module of the home page; moduleTheme 0 is the plain style.
     */
    public static class CardModule implements Serializable {
        private String moduleName;
        private String moduleDescription;
        private String moduleImage;
        /**
         * Primitive int, so a module with no theme set reads as 0 and cannot be told apart from
         * one set to 0 explicitly.
         */
        private int moduleTheme;
        private String moreUrl;
        /**
         * Items are untyped JSONObject values rather than CardItem or GoodsItem, so one list can
         * hold items with differing keys. A reader picks the target type per item:
         * JSONObject.toJavaObject(GoodsItem.class) fills only the fields whose keys match and
         * leaves the rest null.
         */
        private List<JSONObject> itemList;

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getModuleDescription() {
            return moduleDescription;
        }

        public void setModuleDescription(String moduleDescription) {
            this.moduleDescription = moduleDescription;
        }

        public String getModuleImage() {
            return moduleImage;
        }

        public void setModuleImage(String moduleImage) {
            this.moduleImage = moduleImage;
        }

        public int getModuleTheme() {
            return moduleTheme;
        }

        public void setModuleTheme(int moduleTheme) {
            this.moduleTheme = moduleTheme;
        }

        public String getMoreUrl() {
            return moreUrl;
        }

        public void setMoreUrl(String moreUrl) {
            this.moreUrl = moreUrl;
        }

        public List<JSONObject> getItemList() {
            return itemList;
        }

        public void setItemList(List<JSONObject> itemList) {
            this.itemList = itemList;
        }

    }

    /**
     * One item of a card module.
     */
    public static class CardItem implements Serializable {
        /**
         * Shares its simple name with HomeCard.CardItem in the same package. They are different
         * types, so code using both must qualify at least one as HomeInfo.CardItem or
         * HomeCard.CardItem.
         */
        private String code;
        private String name;
        private String subName;
        private String image;
        private String url;
        /**
         * timeTips and joinTip are plain strings; nothing here parses them into times or counts.
         */
        private String timeTips;
        private String joinTip;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTimeTips() {
            return timeTips;
        }

        public void setTimeTips(String timeTips) {
            this.timeTips = timeTips;
        }

        public String getJoinTip() {
            return joinTip;
        }

        public void setJoinTip(String joinTip) {
            this.joinTip = joinTip;
        }

    }

    /**
     * A goods item of a card.
     */
    public static class GoodsItem implements Serializable {
        private String goodPkno;
        private String goodName;
        private String img;
        /**
         * Both prices are held as text, so comparing or summing them requires parsing first. The
         * caller has to handle a null or non-numeric value.
         */
        private String goodPrice;
        private String discountPrice;
        private String goodsDetailUrl;

        public String getGoodPkno() {
            return goodPkno;
        }

        public void setGoodPkno(String goodPkno) {
            this.goodPkno = goodPkno;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGoodPrice() {
            return goodPrice;
        }

        public void setGoodPrice(String goodPrice) {
            this.goodPrice = goodPrice;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getGoodsDetailUrl() {
            return goodsDetailUrl;
        }

        public void setGoodsDetailUrl(String goodsDetailUrl) {
            this.goodsDetailUrl = goodsDetailUrl;
        }

    }

    /**
     * The discover page's content.
     */
    public static class Discover implements Serializable {
        /**
         * Discover reuses Entry for both icon lists, so its items carry the same code, name,
         * image, url and jumpTips fields as the home entries.
         */
        private List<Entry> resourceIconList;
        /**
         * allIconList and resourceIconList are independent lists; nothing here keeps one a subset
         * of the other.
         */
        private List<Entry> allIconList;

        public List<Entry> getResourceIconList() {
            return resourceIconList;
        }

        public void setResourceIconList(List<Entry> resourceIconList) {
            this.resourceIconList = resourceIconList;
        }

        public List<Entry> getAllIconList() {
            return allIconList;
        }

        public void setAllIconList(List<Entry> allIconList) {
            this.allIconList = allIconList;
        }

    }

}
