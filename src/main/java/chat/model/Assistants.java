/*
 * Plain data holder for one customer-service agent of a merchant: a member key, a nickname and an
 * avatar image address. Each is a string with a matching getter and setter and no checks.
 */
package chat.model;

/**
 * 商家的一个客服 (内容行), 由回复里 assistants 数组的每一项解析.
 */
public class Assistants {
    private String membersPkno;
    private String nickName;
    /**
     * Address of the avatar picture, stored exactly as given.
     */
    private String headimageUrl;

    public String getMembersPkno() {
        return membersPkno;
    }

    public void setMembersPkno(String membersPkno) {
        this.membersPkno = membersPkno;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimageUrl() {
        return headimageUrl;
    }

    public void setHeadimageUrl(String headimageUrl) {
        this.headimageUrl = headimageUrl;
    }
}
