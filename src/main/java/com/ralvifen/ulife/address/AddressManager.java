/*
 * Serves a four-level province, city, area and street hierarchy plus a list of service cities, and
 * caches each level in memory after its first non-empty response. Callers ask through getProvince,
 * getCity, getArea, getStreet or getAllCity. A cache hit notifies at once; otherwise
 * HttpRequestAddress is asked, and the answer comes back through onSuccess or onFail. Those
 * methods fill the caches and pass results to the registered AddressListener set or to the single
 * SearchListener. The user's chosen address is kept separately in addressInfo: the constructor
 * restores it from shared preferences and updateAddress writes it back as JSON. searchCity works
 * only on the cached service-city list, so getAllCity must have succeeded first.
 */
package com.ralvifen.ulife.address;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestAddress;
import com.ralvifen.ulife.model.AddressInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Title: AddressManager
 * @Package com.ralvifen.ulife.address
 * @Description: 该类为省市街道的总管理类
 */
public class AddressManager implements HttpResultCallBack {
    /**
     * Created lazily by getInst; the constructor is private, so this is the one shared instance.
     */
    private static AddressManager mSingletonBonus;
    /**
     * Registered address listeners; each notify method walks this list in insertion order.
     */
    private ArrayList<AddressListener> mListeners = new ArrayList<>(2);
    private SearchListener searchListener;
    /**
     * Cached province list after filtering; null until the first non-empty province response.
     */
    private ArrayList<AddressInfo.Province> provinces;
    /**
     * City lists are keyed by province key, area lists by city key and street lists by area key;
     * an entry is written only from a non-empty response.
     */
    private HashMap<String, ArrayList<AddressInfo.City>> cityHashMap = new HashMap<String, ArrayList<AddressInfo.City>>(10);
    private HashMap<String, ArrayList<AddressInfo.Area>> areaHashMap = new HashMap<String, ArrayList<AddressInfo.Area>>(10);
    private HashMap<String, ArrayList<AddressInfo.Street>> streetHashMap = new HashMap<String, ArrayList<AddressInfo.Street>>(10);
    private HttpRequestAddress httpRequestAddress;
    private AddressInfo addressInfo;
    private static final String PREFS_KEY_ADDRESS_INFO = "prefs_key_address_info";
    /**
     * Service cities after the province-name filter in onSuccess; searchCity reads only this list.
     */
    private ArrayList<AddressInfo.CityInfo> allCities;

    /**
     * Being synchronized keeps two threads from each creating an instance.
     */
    public static synchronized AddressManager getInst() {
        if (mSingletonBonus == null) {
            mSingletonBonus = new AddressManager();
        }
        return mSingletonBonus;
    }

    private AddressManager() {
        // The manager passes itself as the HTTP callback, so every response lands in onSuccess or
        // onFail below.
        httpRequestAddress = new HttpRequestAddress(AppApplication.getInstance(), this);
        String address = (String) SharePreferenceUtil.getInstance().get(PREFS_KEY_ADDRESS_INFO, "");
        // With no saved string, addressInfo stays null, and getAddressInfo returns null until
        // updateAddress runs.
        if (!CheckParamsUtils.checkStringIsNull(address)) {
            addressInfo = JSON.parseObject(address, AddressInfo.class);
        }
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    /**
     * Overwrites all four parts at once, null values included, then saves the whole object as JSON
     * so that the next process start restores it in the constructor.
     */
    public void updateAddress(AddressInfo.Province province, AddressInfo.City city, AddressInfo.Area area, AddressInfo.Street street) {
        if (addressInfo == null) {
            addressInfo = new AddressInfo();
        }
        addressInfo.setProvince(province);
        addressInfo.setCity(city);
        addressInfo.setArea(area);
        addressInfo.setStreet(street);

        String result = JSON.toJSONString(addressInfo);
        // Nothing is saved when serialization yields an empty string, but the in-memory object is
        // still updated.
        if (!TextUtils.isEmpty(result)) {
            SharePreferenceUtil.getInstance().put(PREFS_KEY_ADDRESS_INFO, result);
        }
    }

    /**
     * 获取省级地址
     */
    public void getProvince() {
        // An empty cached list counts as a miss, so after a response where every entry was
        // filtered out, the next call requests again.
        if (provinces != null && provinces.size() > 0) {
            notifyProvinceResult(provinces);
        } else {
            httpRequestAddress.getProvince();
        }
    }

    /**
     * 获取市级地址
     *
     * @param provincesPkno 父ID 省ID
     */
    public void getCity(String provincesPkno) {
        // The caller's key must match the province key carried by the response's first city,
        // because onSuccess caches under that key rather than under this argument.
        if ((cityHashMap.get(provincesPkno) != null) && (cityHashMap.get(provincesPkno).size() > 0)) {
            notifyCityResult(provincesPkno, cityHashMap.get(provincesPkno));
        } else {
            httpRequestAddress.getCity(provincesPkno);
        }
    }

    /**
     * 获取区级地址
     *
     * @param cityPkno 父ID 市ID
     */
    public void getArea(String cityPkno) {
        if ((areaHashMap.get(cityPkno) != null) && (areaHashMap.get(cityPkno).size() > 0)) {
            notifyAreaResult(cityPkno, areaHashMap.get(cityPkno));
        } else {
            httpRequestAddress.getArea(cityPkno);
        }
    }

    /**
     * 获取街道地址
     *
     * @param areaPkno 父ID 区ID
     */
    public void getStreet(String areaPkno) {
        if ((streetHashMap.get(areaPkno) != null) && (streetHashMap.get(areaPkno).size() > 0)) {
            notifyStreetResult(areaPkno, streetHashMap.get(areaPkno));
        } else {
            httpRequestAddress.getStreet(areaPkno);
        }
    }


    /**
     * 获取所有有开通业务的城市
     */
    public void getAllCity() {
        // On a cache hit only the search listener is told; with none set, the call does nothing.
        if (allCities != null && allCities.size() > 0) {
            if (searchListener != null) {
                searchListener.onLoadCitiesCompleted(true);
            }
        } else {
            httpRequestAddress.getAllCity();
        }
    }

    /**
     * 判断是不是全英文
     */
    public static boolean isEnglish(String charaString) {
        // The star quantifier lets an empty string match, so an empty query counts as English; any
        // digit, space or Chinese character makes this false.
        return charaString.matches("^[a-zA-Z]*");
    }

    /**
     * 查询城市
     */
    public ArrayList<AddressInfo.CityInfo> searchCity(String str) {
        //去掉空格
        str = str.replaceAll("\\s*", "").toUpperCase();

        //过滤结果list
        ArrayList<AddressInfo.CityInfo> list = new ArrayList<>(10);
        // Before getAllCity has succeeded there is nothing to search, so an empty list comes back.
        if(allCities == null){
            return list;
        }
        if (allCities.size() > 0) {
            // Name pass: after whitespace is removed and the text is upper-cased, a query such as
            // " bei " becomes "BEI" and is tested with contains against every city name; an empty
            // query matches every city.
            for (AddressInfo.CityInfo city : allCities) {
                //中文名匹配
                if (city.getCityName().contains(str)) {
                    list.add(city);
                }
            }
        }
        // The first-letter pass runs only when the name pass found nothing, so results from the
        // two passes are never mixed.
        if (list.size() > 0) {
            return list;
        }
        // Input that is not all Latin letters and matched no name stops here with an empty list.
        if (!isEnglish(str)) {
            return list;
        }
        if (allCities != null && allCities.size() > 0) {
            for (AddressInfo.CityInfo city : allCities) {
                //首字母
                if (!TextUtils.isEmpty(city.getFirstLetter()) && city.getFirstLetter().contains(str)) {
                    list.add(city);
                }
            }
        }
        return list;
    }

    /**
     * Told whether the service-city list is available: true after a cache hit or a non-empty
     * response, false after an empty response or a failure.
     */
    public interface SearchListener {
        void onLoadCitiesCompleted(boolean isLoadCompleted);
    }

    /**
     * Only one search listener is held; a null argument is ignored rather than clearing it, which
     * is what removeSearchListener is for.
     */
    public void setSearchListener(SearchListener listener) {
        if (listener != null) {
            searchListener = listener;
        }
    }

    public void removeSearchListener() {
        searchListener = null;
    }

    /**
     * 设置监听接口
     */
    public void setAddressListener(AddressListener listener) {
        // Adding ignores null and duplicates, so a listener registered twice is still called once
        // per result.
        synchronized (this) {
            if ((listener != null) && (!mListeners.contains(listener))) {
                mListeners.add(listener);
            }
        }
    }

    /**
     * 移除监听接口
     */
    public void removeAddressListener(AddressListener listener) {
        synchronized (this) {
            if ((listener != null) && (mListeners.contains(listener))) {
                mListeners.remove(listener);
            }
        }
    }

    /**
     * Each notify method passes the same list instance to every listener, and that instance is the
     * cached one, so a listener that modifies it changes the cache too.
     */
    private void notifyProvinceResult(ArrayList<AddressInfo.Province> list) {
        for (AddressListener listener : mListeners) {
            listener.onProvinceResponse(list);
        }
    }

    private void notifyCityResult(String provincesPkno, ArrayList<AddressInfo.City> list) {
        for (AddressListener listener : mListeners) {
            listener.onCityResponse(provincesPkno, list);
        }
    }

    private void notifyAreaResult(String cityPkno, ArrayList<AddressInfo.Area> list) {
        for (AddressListener listener : mListeners) {
            listener.onAreaResponse(cityPkno, list);
        }
    }

    private void notifyStreetResult(String areaPkno, ArrayList<AddressInfo.Street> list) {
        for (AddressListener listener : mListeners) {
            listener.onStreetResponse(areaPkno, list);
        }
    }

    /**
     * 该方法是 HttpResultCallBack 回调方法的实现
     * 主要作用为接收网络请求返回结果：成功：pObject 为返回的 bean 对象
     */
    @Override
    public void onSuccess(int pRequestCode, Object pObject) {
        // Request codes tell the levels apart; each branch casts pObject to the list type that its
        // level returns.
        if (pRequestCode == BlkConstant.TYPE_OF_GET_PROVINCE) {
            //省级地址返回
            ArrayList<AddressInfo.Province> list = (ArrayList<AddressInfo.Province>) pObject;
            // The cache keeps only entries whose name does not contain 台湾, 香港 or 澳门. Listeners
            // here receive the same filtered list that later getProvince calls serve from the
            // cache.
            if (list != null && list.size() > 0) {
                ArrayList<AddressInfo.Province> provinceArrayList = new ArrayList<>(list.size());
                for (AddressInfo.Province province : list) {
                    if (province.getProvincesName().contains("台湾")
                            || province.getProvincesName().contains("香港")
                            || province.getProvincesName().contains("澳门")) {
                        continue;
                    }
                    provinceArrayList.add(province);
                }
                provinces = provinceArrayList;
                list = provinceArrayList;
            }
            // When the response was null or empty, that raw value is passed on and the cache is
            // left as it was.
            notifyProvinceResult(list);
        } else if (pRequestCode == BlkConstant.TYPE_OF_GET_CITY) {
            //市级地址返回
            ArrayList<AddressInfo.City> list = (ArrayList<AddressInfo.City>) pObject;
            if (list != null && list.size() > 0) {
                // The cache key is read from the first city, not taken from the request.
                String provincesPkno = list.get(0).getProvincesPkno();
                // Listeners are called before the entry is cached, so a getCity call made from
                // inside a listener still misses the cache and requests again.
                notifyCityResult(provincesPkno, list);
                cityHashMap.put(provincesPkno, list);
            } else {
                // An empty or null result reaches listeners as a null key and a null list, the
                // same shape onFail uses, and nothing is cached.
                notifyCityResult(null, null);
            }
        } else if (pRequestCode == BlkConstant.TYPE_OF_GET_AREA) {
            //区级地址返回
            ArrayList<AddressInfo.Area> list = (ArrayList<AddressInfo.Area>) pObject;
            if (list != null && list.size() > 0) {
                // Same order as the city branch: the key comes from the first area, listeners are
                // notified, then the list is cached.
                String cityPkno = list.get(0).getCityPkno();
                notifyAreaResult(cityPkno, list);
                areaHashMap.put(cityPkno, list);
            } else {
                notifyAreaResult(null, null);
            }
        } else if (pRequestCode == BlkConstant.TYPE_OF_GET_STREET) {
            //街道地址返回
            ArrayList<AddressInfo.Street> list = (ArrayList<AddressInfo.Street>) pObject;
            if (list != null && list.size() > 0) {
                // The street list's key is the area key read with getAreapkno from its first
                // entry.
                String areaPkno = list.get(0).getAreapkno();
                notifyStreetResult(areaPkno, list);
                streetHashMap.put(areaPkno, list);
            } else {
                notifyStreetResult(null, null);
            }
        }else if(pRequestCode == BlkConstant.TYPE_OF_ALL_CITIES){
            //所有有服务城市
            ArrayList<AddressInfo.CityInfo> list = (ArrayList<AddressInfo.CityInfo>) pObject;
            // Here cities are dropped by their province name; a response whose entries are all
            // filtered out still stores an empty list and reports true.
            if (list != null && list.size() > 0) {
                ArrayList<AddressInfo.CityInfo> cityInfoArrayList = new ArrayList<>(list.size());
                for (AddressInfo.CityInfo city : list) {
                    if (city.getProvinceName().contains("台湾")
                            || city.getProvinceName().contains("香港")
                            || city.getProvinceName().contains("澳门")) {
                        continue;
                    }
                    cityInfoArrayList.add(city);
                }
                allCities = cityInfoArrayList;
                if (searchListener != null) {
                    searchListener.onLoadCitiesCompleted(true);
                }
            }else{
                // An empty response reports false and leaves any earlier list in place.
                if (searchListener != null) {
                    searchListener.onLoadCitiesCompleted(false);
                }
            }

        }
    }

    @Override
    public void onFail(int pRequestCode, Object pErrorMsg) {
        // Failures go through the same callbacks as successes but with null values, so listeners
        // must treat a null list as a failed load.
        if (pRequestCode == BlkConstant.TYPE_OF_GET_PROVINCE) {
            notifyProvinceResult(null);
        } else if (pRequestCode == BlkConstant.TYPE_OF_GET_CITY) {
            notifyCityResult(null, null);
        } else if (pRequestCode == BlkConstant.TYPE_OF_GET_AREA) {
            notifyAreaResult(null, null);
        } else if (pRequestCode == BlkConstant.TYPE_OF_GET_STREET) {
            notifyStreetResult(null, null);
        }else if(pRequestCode == BlkConstant.TYPE_OF_ALL_CITIES){
            if (searchListener != null) {
                searchListener.onLoadCitiesCompleted(false);
            }
        }
    }

    @Override
    public void onFail(int pRequestCode, int resultCode, Object pErrorMsg) {

    }
}
