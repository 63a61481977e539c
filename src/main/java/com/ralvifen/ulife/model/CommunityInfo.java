/*
 * Models one community as a tree. Its parts list holds PartsInfo entries, each PartsInfo holds a
 * list of BuildingInfo, and each BuildingInfo holds a list of HousesInfo. Alongside the tree,
 * three single fields hold one PartsInfo, one BuildingInfo and one HousesInfo, each set on its own
 * and not linked to the lists. All four classes are serializable beans whose accessors store and
 * return references unchanged, so a list obtained from a getter is the same object the instance
 * holds.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * 小区信息
 */
@SuppressWarnings("serial")
public class CommunityInfo implements Serializable {
    private String firstLetter;
    private String communityName;
    private String communityPkno;
    /**
     * This is the top of the tree and stays null until set, so walking parts, buildings and houses
     * needs a null check at each level.
     */
    private List<PartsInfo> parts;
    /**
     * buildingInfo, housesInfo and partsInfo are single selections kept apart from parts. No code
     * checks that they belong to the same branch of the tree or to each other.
     */
    private BuildingInfo buildingInfo;
    private HousesInfo housesInfo;
    private PartsInfo partsInfo;

    public PartsInfo getPartsInfo() {
        return partsInfo;
    }

    public void setPartsInfo(PartsInfo partsInfo) {
        this.partsInfo = partsInfo;
    }

    public BuildingInfo getBuildingInfo() {
        return buildingInfo;
    }

    public void setBuildingInfo(BuildingInfo buildingInfo) {
        this.buildingInfo = buildingInfo;
    }

    public HousesInfo getHousesInfo() {
        return housesInfo;
    }

    public void setHousesInfo(HousesInfo housesInfo) {
        this.housesInfo = housesInfo;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityPkno() {
        return communityPkno;
    }

    public void setCommunityPkno(String communityPkno) {
        this.communityPkno = communityPkno;
    }

    public List<PartsInfo> getParts() {
        return parts;
    }

    public void setParts(List<PartsInfo> parts) {
        this.parts = parts;
    }

    /**
     * BuildingInfo holds its own copy of partPkno and partName. Nothing keeps these in step with
     * the PartsInfo whose buildings list contains it.
     */
    public static class BuildingInfo implements Serializable {
        private String partPkno;
        private String partName;
        private String buildingPkno;
        private String buildingName;
        private List<HousesInfo> houses;

        public String getPartPkno() {
            return partPkno;
        }

        public void setPartPkno(String partPkno) {
            this.partPkno = partPkno;
        }

        public String getPartName() {
            return partName;
        }

        public void setPartName(String partName) {
            this.partName = partName;
        }

        public String getBuildingPkno() {
            return buildingPkno;
        }

        public void setBuildingPkno(String buildingPkno) {
            this.buildingPkno = buildingPkno;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public List<HousesInfo> getHouses() {
            return houses;
        }

        public void setHouses(List<HousesInfo> houses) {
            this.houses = houses;
        }
    }

    /**
     * HousesInfo is the leaf of the tree, made of two Strings. It is static nested and
     * Serializable so that its lists inside BuildingInfo, and the housesInfo field, can be
     * serialized with the outer object.
     */
    public static class HousesInfo implements Serializable {

        private String housePkno;
        private String houseNo;

        public String getHousePkno() {
            return housePkno;
        }

        public void setHousePkno(String housePkno) {
            this.housePkno = housePkno;
        }

        public String getHouseNo() {
            return houseNo;
        }

        public void setHouseNo(String houseNo) {
            this.houseNo = houseNo;
        }
    }


    public static class PartsInfo implements Serializable{
        private String partPkno;
        private String partName;
        private List<BuildingInfo> buildings;

        public String getPartPkno() {
            return partPkno;
        }

        public void setPartPkno(String partPkno) {
            this.partPkno = partPkno;
        }

        public String getPartName() {
            return partName;
        }

        public void setPartName(String partName) {
            this.partName = partName;
        }

        public List<BuildingInfo> getBuildings() {
            return buildings;
        }

        public void setBuildings(List<BuildingInfo> buildings) {
            this.buildings = buildings;
        }
    }


}
