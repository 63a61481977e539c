/*
 * Describes one person by member identifier, nickname, avatar image address and phone, with a
 * no-argument constructor for mappers and an all-fields constructor for direct building; unlike
 * several neighbouring models it does not implement Serializable.
 */
package com.ralvifen.ulife.model;

public class HouseKeeperInfo {
   private String membersPkno;
   private String nickName;
   private String headimageurl;
   private String phone;

    public HouseKeeperInfo() {
    }

    /**
     * Arguments follow field order and all four are strings, so swapping two at a call site still
     * compiles.
     */
    public HouseKeeperInfo(String membersPkno, String nickName, String headimageurl, String phone) {
        this.membersPkno = membersPkno;
        this.nickName = nickName;
        this.headimageurl = headimageurl;
        this.phone = phone;
    }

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

    public String getHeadimageurl() {
        return headimageurl;
    }

    public void setHeadimageurl(String headimageurl) {
        this.headimageurl = headimageurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
