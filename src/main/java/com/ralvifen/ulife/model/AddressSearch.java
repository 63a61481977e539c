/*
 * Carries the result of an address search as a list of communities. Each community is a flat
 * record holding its province, city and area keys and names, plus the community's own key, name,
 * firstLetter and baseAddress. The classes hold data only: nothing here fills, filters, sorts or
 * checks the list. The list stays null until setCommunities is called.
 */
package com.ralvifen.ulife.model;

import java.util.List;

public class AddressSearch {
    /**
     * Holds whatever list was set, which may be null or empty, so callers must check it before
     * iterating.
     */
    private List<CommunityDetail> communities;

    public List<CommunityDetail> getCommunities() {
        return communities;
    }

    public void setCommunities(List<CommunityDetail> communities) {
        this.communities = communities;
    }

    /**
     * Static nested class, so records can be created without an enclosing AddressSearch. Each
     * record repeats the full province, city and area chain as plain strings rather than referring
     * to AddressInfo level objects.
     */
    public static class CommunityDetail {
        private String provincePkno;
        private String provinceName;
        private String cityPkno;
        private String cityName;
        private String areaPkno;
        private String areaName;
        /**
         * The community's own key, alongside the parent keys above, which together place it in the
         * province, city and area hierarchy.
         */
        private String communityPkno;
        private String communityName;
        private String firstLetter;
        private String baseAddress;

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

        public String getCommunityPkno() {
            return communityPkno;
        }

        public void setCommunityPkno(String communityPkno) {
            this.communityPkno = communityPkno;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public String getBaseAddress() {
            return baseAddress;
        }

        public void setBaseAddress(String baseAddress) {
            this.baseAddress = baseAddress;
        }
    }
}
