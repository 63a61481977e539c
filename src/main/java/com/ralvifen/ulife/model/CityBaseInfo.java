/*
 * Carries one city record with its province and area names and keys, as a serializable bean of
 * Strings whose accessors store and return values unchanged. No serialVersionUID is declared, so
 * any field change alters the computed one and breaks earlier serialized copies.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * 地区基础信息
 */
@SuppressWarnings("serial")
public class CityBaseInfo implements Serializable {

    private String cityName;
    private String cityPkno;
    private String provincesPkno;
    private String provincesName;
    private String areaPkno;
    private String areaName;
    /**
     * This is stored as given. Nothing checks that it is one character or that it matches
     * cityName, so any grouping by it depends on whoever supplies the data.
     */
    private String firstLetter;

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

    public String getProvincesPkno() {
        return provincesPkno;
    }

    public void setProvincesPkno(String provincesPkno) {
        this.provincesPkno = provincesPkno;
    }

    public String getProvincesName() {
        return provincesName;
    }

    public void setProvincesName(String provincesName) {
        this.provincesName = provincesName;
    }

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
