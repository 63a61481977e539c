/*
 * Callback contract through which address lookups deliver province, city, area and street lists;
 * each method except the province one also passes the parent key that its list belongs to.
 */
package com.ralvifen.ulife.address;

import com.ralvifen.ulife.model.AddressInfo;

import java.util.ArrayList;

/**
 * @Title: AddressListener
 * @Package com.ralvifen.ulife.address
 * @Description: 该类为省市区街道的返回
 */
public interface AddressListener {
    void onProvinceResponse(ArrayList<AddressInfo.Province> provinces);

    void onCityResponse(String provincesPkno, ArrayList<AddressInfo.City> cities);

    void onAreaResponse(String cityPkno, ArrayList<AddressInfo.Area> areas);

    void onStreetResponse(String areaPkno, ArrayList<AddressInfo.Street> streets);
}
