package com.ralvifen.ulife.mall.entities;

/**
 * One row of a shop page: its card type (0 banner, 1 sub-categories, 2 two adverts, 3 long advert,
 * 4 topics, 5 one goods item) and the data that row shows.
 */
public class MailCard {

    private int cardType;
    private Object data;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
