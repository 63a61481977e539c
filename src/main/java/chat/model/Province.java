/*
 * Top of a three-level place tree: a province holds City objects, and each City holds Area
 * objects. There are only getters and setters, and the cities list is stored by reference as
 * passed, with no copy or null check.
 */
package chat.model;

import java.util.List;

/**
 * 省: pk, 名称和它的城市 (HttpRequestGetCity 由 allShippingCityInfo 的回复组装).
 */
public class Province {
    private String provincePk;
    private String provinceName;
    private List<City> cities;

    public String getProvincePk() {
        return provincePk;
    }

    public void setProvincePk(String provincePk) {
        this.provincePk = provincePk;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
