/*
 * Plain holder with a single string field, the address text that chat sends. It is set and read
 * through one getter and setter pair.
 */
package chat.model;

/**
 * 一条收货地址 (HttpRequestChatReceiverAddress), 聊天里发送的是 certificationAddress.
 */
public class ReceiverAddress {
    private String certificationAddress;

    public String getCertificationAddress() {
        return certificationAddress;
    }

    public void setCertificationAddress(String certificationAddress) {
        this.certificationAddress = certificationAddress;
    }
}
