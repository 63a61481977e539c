/*
 * Plain data holder for a chat business scope and the merchants under it. The merchants can be
 * held two ways: merchantsPknos as bare keys and merchants as parsed Merchants objects. Nothing
 * here keeps the two in step.
 */
package chat.model;

import java.util.List;

/**
 * 聊天的业务范围: 图标, 名称, 范围 pk 和其下的商家 (HttpRequestChatScopes).
 */
public class ChatScope {
    private String scopePkNo;
    private String icon;
    private String name;
    /**
     * Merchant keys only. This stays null until set, since no default is assigned.
     */
    private String[] merchantsPknos;
    /**
     * Full merchant records. Like every field here, it starts null.
     */
    private List<Merchants> merchants;

    public String getScopePkNo() {
        return scopePkNo;
    }

    public void setScopePkNo(String scopePkNo) {
        this.scopePkNo = scopePkNo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getMerchantsPknos() {
        return merchantsPknos;
    }

    public void setMerchantsPknos(String[] merchantsPknos) {
        this.merchantsPknos = merchantsPknos;
    }

    public List<Merchants> getMerchants() {
        return merchants;
    }

    public void setMerchants(List<Merchants> merchants) {
        this.merchants = merchants;
    }
}
