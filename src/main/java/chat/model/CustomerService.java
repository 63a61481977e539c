/*
 * Extends Merchants with a phone and an address. A customer-service list row therefore carries the
 * inherited merchant key and name plus these fields.
 */
package chat.model;

/**
 * 客服列表里的一个商家 (标题行): 商家 pk, 名称, 电话, 地址 (HttpRequestGetCustomerService).
 */
public class CustomerService extends Merchants {
    private String merchantsPhone;
    private String merchantsAddress;
    /**
     * A separate name alongside the inherited merchantsName. getName returns only this field,
     * never merchantsName.
     */
    private String name;

    public String getMerchantsPhone() {
        return merchantsPhone;
    }

    public void setMerchantsPhone(String merchantsPhone) {
        this.merchantsPhone = merchantsPhone;
    }

    public String getMerchantsAddress() {
        return merchantsAddress;
    }

    public void setMerchantsAddress(String merchantsAddress) {
        this.merchantsAddress = merchantsAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
