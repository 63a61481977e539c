/*
 * Plain data holder for one city: its key, its display name and the Area districts beneath it.
 * Province holds a list of these, forming a province, city and district tree.
 */
package chat.model;

import java.util.List;

/**
 * 城市: pk, 名称和它的区县.
 */
public class City {
    private String cityPk;
    private String cityName;
    /**
     * Starts null until setAreaList is called.
     */
    private List<Area> areaList;

    public String getCityPk() {
        return cityPk;
    }

    public void setCityPk(String cityPk) {
        this.cityPk = cityPk;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<Area> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<Area> areaList) {
        this.areaList = areaList;
    }
}
