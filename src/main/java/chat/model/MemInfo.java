/*
 * Holds data for one member or contact as plain properties with no logic. It covers the member
 * key, nickname, openid, a distance, a follow flag, and integer delete and news flags. The head
 * image is stored as an untyped Object, so callers decide what it holds.
 */
package chat.model;

public class MemInfo {
    private String distanceFromContacts;
    private String isnotfollowFlag;
    private String membersPkno;
    private String nickName;
    private String openid;
    private int isDelete;
    private int isNews;
    /**
     * Typed as Object, so a caller must check or cast the value before using it as an image
     * address.
     */
    private Object headimageurl;

    public int getIsNews() {
        return isNews;
    }

    public void setIsNews(int isNews) {
        this.isNews = isNews;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * The same kind of members pkno identifies the current user when ChatMessageDao matches rows.
     */
    public String getMembersPkno() {
        return membersPkno;
    }

    public void setMembersPkno(String membersPkno) {
        this.membersPkno = membersPkno;
    }

    public String getIsnotfollowFlag() {
        return isnotfollowFlag;
    }

    public void setIsnotfollowFlag(String isnotfollowFlag) {
        this.isnotfollowFlag = isnotfollowFlag;
    }

    public String getDistanceFromContacts() {
        return distanceFromContacts;
    }

    public void setDistanceFromContacts(String distanceFromContacts) {
        this.distanceFromContacts = distanceFromContacts;
    }

    public Object getHeadimageurl() {
        return headimageurl;
    }

    public void setHeadimageurl(Object headimageurl) {
        this.headimageurl = headimageurl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
