/*
 * Plain data holder with a getter and setter for a district's key and name. City keeps a list of
 * these in areaList.
 */
package chat.model;

/**
 * 区县, 由回复里 areas 数组的每一项解析 (pk, name).
 */
public class Area {
    private String pk;
    private String name;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
