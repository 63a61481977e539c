/*
 * Plain data holder for a merchant's key and name. CustomerService extends it, and ChatScope keeps
 * a list of it.
 */
package chat.model;

/**
 * 业务范围下的一个商家, 由回复里 merchants 数组的每一项解析.
 */
public class Merchants {
    private String merchantsPk;
    private String merchantsName;

    public String getMerchantsPk() {
        return merchantsPk;
    }

    public void setMerchantsPk(String merchantsPk) {
        this.merchantsPk = merchantsPk;
    }

    public String getMerchantsName() {
        return merchantsName;
    }

    public void setMerchantsName(String merchantsName) {
        this.merchantsName = merchantsName;
    }
}
