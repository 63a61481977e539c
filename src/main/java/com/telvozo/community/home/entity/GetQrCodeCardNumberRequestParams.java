/*
 * Holder for a request that looks up the card number linked to a QR code. It names the community,
 * the phone number tied to the house and the phone number of the person making the request, and it
 * carries a card type code. The two phone numbers are separate fields and may differ.
 */
package com.telvozo.community.home.entity;

/**
 * Description: 获取二维码关联的用户卡号  网络请求时使用的参数
 */

public class GetQrCodeCardNumberRequestParams {
    /*
    * 小区号
    * */
    public String neighNo;

    /**
     * 房间关联的手机号
     */
    public String issuePhoneNumber;

    /**
     * 操作手机号
     */
    public String operatorPhoneNumber;

    /**
     * 必传：100：梯控卡，200：IC卡，300：远序卡
     */
    public int type;

    public String getIssuePhoneNumber() {
        return issuePhoneNumber;
    }

    public String getNeighNo() {
        return neighNo;
    }

    public String getOperatorPhoneNumber() {
        return operatorPhoneNumber;
    }

    public int getType() {
        return type;
    }

    public void setIssuePhoneNumber(String issuePhoneNumber) {
        this.issuePhoneNumber = issuePhoneNumber;
    }

    public void setNeighNo(String neighNo) {
        this.neighNo = neighNo;
    }

    public void setOperatorPhoneNumber(String operatorPhoneNumber) {
        this.operatorPhoneNumber = operatorPhoneNumber;
    }

    /**
     * Required, but not checked here; left unset it stays 0, which is none of the documented codes
     * 100, 200 or 300.
     */
    public void setType(int type) {
        this.type = type;
    }
}
