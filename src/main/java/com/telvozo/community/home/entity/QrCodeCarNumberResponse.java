/*
 * Carries the reply to a QR code request: a car number string and a flag telling whether this was
 * the first fetch.
 */
package com.telvozo.community.home.entity;

/**
 * <p/>
 * 请求二维码接口的返回数据
 */
public class QrCodeCarNumberResponse {

    public String  cardNumber;         // 车牌号
    /**
     * 判断是否是第一次获取二维码
     * 0 为第一次获取
     * 1 为不是第一次获取
     */
    public Integer isFirstGetQrCode;

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Returns the boxed Integer as is; assigning it to an int while it is null throws
     * NullPointerException.
     */
    public Integer getIsFirstGetQrCode() {
        return isFirstGetQrCode;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setIsFirstGetQrCode(Integer isFirstGetQrCode) {
        this.isFirstGetQrCode = isFirstGetQrCode;
    }
}
