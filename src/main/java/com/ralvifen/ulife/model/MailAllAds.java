/*
 * Bundles shop content: three single advert slots, a list of topics and a list of yShop adverts,
 * all starting null. Lists are stored and returned as given, so edits to a returned list show up
 * here. The nested SmallAdvrts separately holds two advert slots of its own.
 */
package com.ralvifen.ulife.model;

import java.util.List;

public class MailAllAds {
    private MailAdverts firstAdverst;
    private MailAdverts secondAdverst;
    private MailAdverts threeAdverst;
    private List<MailTopic> subjectVoList;
    /**
     * Same element type as the three single slots, so one advert object can sit both here and in a
     * slot.
     */
    private List<MailAdverts> yShopAdverstList;

    public MailAdverts getFirstAdverst() {
        return firstAdverst;
    }

    public void setFirstAdverst(MailAdverts firstAdverst) {
        this.firstAdverst = firstAdverst;
    }

    public MailAdverts getSecondAdverst() {
        return secondAdverst;
    }

    public void setSecondAdverst(MailAdverts secondAdverst) {
        this.secondAdverst = secondAdverst;
    }

    public List<MailTopic> getSubjectVoList() {
        return subjectVoList;
    }

    public void setSubjectVoList(List<MailTopic> subjectVoList) {
        this.subjectVoList = subjectVoList;
    }

    public MailAdverts getThreeAdverst() {
        return threeAdverst;
    }

    public void setThreeAdverst(MailAdverts threeAdverst) {
        this.threeAdverst = threeAdverst;
    }

    /**
     * With the lower-case y after get, JavaBeans naming maps this pair to the property
     * yShopAdverstList, matching the field name exactly.
     */
    public List<MailAdverts> getyShopAdverstList() {
        return yShopAdverstList;
    }

    public void setyShopAdverstList(List<MailAdverts> yShopAdverstList) {
        this.yShopAdverstList = yShopAdverstList;
    }

    /**
     * Static nested, so it can be created without a MailAllAds instance.
     */
    public static class SmallAdvrts {
        private MailAdverts firstAdverst;
        private MailAdverts secondAdverst;

        public MailAdverts getFirstAdverst() {
            return firstAdverst;
        }

        public void setFirstAdverst(MailAdverts firstAdverst) {
            this.firstAdverst = firstAdverst;
        }

        public MailAdverts getSecondAdverst() {
            return secondAdverst;
        }

        public void setSecondAdverst(MailAdverts secondAdverst) {
            this.secondAdverst = secondAdverst;
        }
    }
}
