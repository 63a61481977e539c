/*
 * Describes one city, its province and its list of areas, plus a separate slot for a chosen area,
 * as a serializable bean with plain accessors.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * 地区列表信息
 */
@SuppressWarnings("serial")
public class CityInfo implements Serializable {
    private String firstLetter;
    private String cityName;
    private String cityPkno;
    private String provincePkno;
    private String provinceName;
    /**
     * The list reference is stored and returned as is, so changes made through the getter reach
     * this object. It stays null until set.
     */
    private List<AreasInfo> areas;
    /**
     * This field is independent of areas. Setting it does not check that the value is an element
     * of the list, and updating the list does not clear it.
     */
    private AreasInfo selectAreas;

    public AreasInfo getSelectAreas() {
        return selectAreas;
    }

    public void setSelectAreas(AreasInfo selectAreas) {
        this.selectAreas = selectAreas;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityPkno() {
        return cityPkno;
    }

    public void setCityPkno(String cityPkno) {
        this.cityPkno = cityPkno;
    }

    public String getProvincePkno() {
        return provincePkno;
    }

    public void setProvincePkno(String provincePkno) {
        this.provincePkno = provincePkno;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<AreasInfo> getAreas() {
        return areas;
    }

    public void setAreas(List<AreasInfo> areas) {
        this.areas = areas;
    }

    /**
     * AreasInfo is static and Serializable so that a CityInfo holding these values in areas or
     * selectAreas can be serialized. A non-serializable element would throw
     * NotSerializableException.
     */
    public static class AreasInfo implements Serializable{
        private String areaPkno;
        private String areaName;

        public String getAreaPkno() {
            return areaPkno;
        }

        public void setAreaPkno(String areaPkno) {
            this.areaPkno = areaPkno;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }
}
