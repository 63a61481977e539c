/*
 * Holds a chosen address as up to four optional levels (province, city, area and street), each an
 * AddressPicker subclass. It turns that address into display text, a short delivery line and
 * query-string parameters. Every method skips levels that are null. Each level class keeps its own
 * key and name fields and passes some of them to setId or setName; it overrides getId, getName and
 * getPickerViewText to return its own fields. CityInfo is a separate flat city record that does
 * not extend AddressPicker.
 */
package com.ralvifen.ulife.model;

public class AddressInfo {
    private Province province;
    private City city;

    public Province getProvince() {
        return province;
    }

    public void setProvince(Province province) {
        this.province = province;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    private Area area;

    public Street getStreet() {
        return street;
    }

    public void setStreet(Street street) {
        this.street = street;
    }

    private Street street;

    /**
     *
     *如果为 XX省 XX市 XX区 中的其中一个，多个就使用空格分隔
     */
    public String getDisplayDesc() {
        // Starts empty, so a missing province leaves a leading space; for example, only city "C"
        // and area "A" give " C A". The street level never appears in this text.
        String str = "";
        if (province != null) {
            str = province.getName();
        }
        if (city != null) {
            str = str + " " + city.getName();
        }
        if (area != null) {
            str = str + " " + area.getName();
        }

        return str;
    }

    /**
     * 得到简述
     * 如：送至XX区
     * @return
     */
    public String getShortDesc() {
        // Area takes priority over city, and province and street are ignored; returns null when
        // both area and city are null. Example: city "C" and area "A" give "送至：A".
        String str = null;
        if (area != null) {
            str = "送至：" + area.getName();
        } else if (city != null) {
            str = "送至：" + city.getName();
        }
        return str;
    }

    /**
     * 得到获取商品的请求参数
     * @return
     */
    public String getRequestParams() {
        // Each parameter starts with an ampersand, so the result is meant to be appended to an
        // existing query, and it is empty when no level is set. Example: province key "1" and city
        // key "2" give "&provincesPkno=1&cityPkno=2".
        String str = "";
        if (province != null) {
            str = str + "&provincesPkno=" + province.getProvincesPkno();
        }
        if (city != null) {
            str = str + "&cityPkno=" + city.getCityPkno();
        }
        if (area != null) {
            str = str + "&areaPkno=" + area.getAreaPkno();
        }
        if (street != null) {
            // The street level is sent under townPkno, using the same townpkno value that
            // Street.getId returns.
            str = str + "&townPkno=" + street.getTownpkno();
        }
        return str;
    }

    /**
     * The setters also forward the key and name to the base class, while getId, getName and
     * getPickerViewText read this class's own fields.
     */
    public static class Province extends AddressPicker {
        private String provincesPkno;
        private String provincesName;

        public String getProvincesPkno() {
            return provincesPkno;
        }

        public void setProvincesPkno(String provincesPkno) {
            setId(provincesPkno);
            this.provincesPkno = provincesPkno;
        }

        public String getProvincesName() {
            return provincesName;
        }

        public void setProvincesName(String provincesName) {
            setName(provincesName);
            this.provincesName = provincesName;
        }

        @Override
        public String getId() {
            return this.provincesPkno;
        }

        @Override
        public String getName() {
            return this.provincesName;
        }

        @Override
        public String getPickerViewText() {
            return this.provincesName;
        }
    }

    public static class City extends AddressPicker {
        private String cityPkno;
        /**
         * Parent province key, stored only here and never forwarded to the base class.
         */
        private String provincesPkno;
        private String city;

        public String getCityPkno() {
            return cityPkno;
        }

        public void setCityPkno(String cityPkno) {
            setId(cityPkno);
            this.cityPkno = cityPkno;
        }

        public String getProvincesPkno() {
            return provincesPkno;
        }

        public void setProvincesPkno(String provincesPkno) {
            this.provincesPkno = provincesPkno;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            setName(city);
            this.city = city;
        }

        @Override
        public String getId() {
            return this.cityPkno;
        }

        @Override
        public String getName() {
            return this.city;
        }

        @Override
        public String getPickerViewText() {
            return this.city;
        }
    }

    public static class Area extends AddressPicker {
        private String areaPkno;
        /**
         * Parent city key, kept the same way as City's provincesPkno.
         */
        private String cityPkno;
        private String area;

        public String getAreaPkno() {
            return areaPkno;
        }

        public void setAreaPkno(String areaPkno) {
            setId(areaPkno);
            this.areaPkno = areaPkno;
        }

        public String getCityPkno() {
            return cityPkno;
        }

        public void setCityPkno(String cityPkno) {
            this.cityPkno = cityPkno;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            setName(area);
            this.area = area;
        }

        @Override
        public String getId() {
            return this.areaPkno;
        }

        @Override
        public String getName() {
            return this.area;
        }

        @Override
        public String getPickerViewText() {
            return this.area;
        }
    }

    /**
     * Here setAreapkno, not setTownpkno, forwards its value to setId, and setTown does not call
     * setName; getId and getName still return townpkno and town.
     */
    public static class Street extends AddressPicker {
        private String townpkno;
        private String areapkno;
        private String town;

        public String getTownpkno() {
            return townpkno;
        }

        public void setTownpkno(String townpkno) {
            this.townpkno = townpkno;
        }

        public String getAreapkno() {
            return areapkno;
        }

        public void setAreapkno(String areapkno) {
            setId(areapkno);
            this.areapkno = areapkno;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        @Override
        public String getId() {
            return this.townpkno;
        }

        @Override
        public String getName() {
            return this.town;
        }

        @Override
        public String getPickerViewText() {
            return this.town;
        }
    }

    /**
     * Flat city record with its province's key and name and a firstLetter field; none of the
     * methods above read it.
     */
    public static class CityInfo {
        private String cityPkno;
        private String cityName;
        private String firstLetter;
        private String provincePkno;
        private String provinceName;

        public String getCityPkno() {
            return cityPkno;
        }

        public void setCityPkno(String cityPkno) {
            this.cityPkno = cityPkno;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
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
    }
}
