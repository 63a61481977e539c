/*
 * Pairs a bank code id with a bank name, both plain Strings read and written through accessors.
 */
package com.ralvifen.ulife.model;

/**
 * 用自动代扣获取的银行卡消息签约集合
 */
public class SignBank {

    public String getBankCodeId() {
        return bankCodeId;
    }

    public void setBankCodeId(String bankCodeId) {
        this.bankCodeId = bankCodeId;
    }

    /**
     * Null until setBankCodeId is called; no format is checked.
     */
    private String bankCodeId;
    private String bank;//银行名

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }
}
