/*
 * Holds the data for one project's home page as a serializable bean: an id and a name, three web
 * addresses, and five lists that feed the banners, categories, merchants and two advert areas.
 * Each field is reached only through a plain getter and setter pair with no checks, so unset
 * strings and lists stay null and callers must test for that. The setters store the list reference
 * handed in, so later changes to that list show through the getter.
 */
package com.ralvifen.ulife.field.model;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘首页类模型
 */
public class FieldHome implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * FieldHome instances fail to deserialize.
     */
    private static final long serialVersionUID = 6032691837591510467L;

    private long projectId; // 项目的ID
    private String projectName; // 项目名称
    private String investmentInfoUrl; // 招商信息的url
    private String operateServiceUrl; // 运营服务的url
    private String navigationUrl; // 楼盘导航的url
    private List<FieldBanner> bannerList; // 轮播图数据
    private List<FieldCategory> categoryList; // 列表
    private List<FieldMerchant> merchantList; // 品牌商户
    /**
     * The grid and foot advert lists share the FieldAdvert type, so only the setter that is called
     * decides which area an advert appears in.
     */
    private List<FieldAdvert> gridAdvertisingList; // 动态广告位(网格布局)
    private List<FieldAdvert> footAdvertisingList; // 底部广告位(列表布局)

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getInvestmentInfoUrl() {
        return investmentInfoUrl;
    }

    public void setInvestmentInfoUrl(String investmentInfoUrl) {
        this.investmentInfoUrl = investmentInfoUrl;
    }

    public String getOperateServiceUrl() {
        return operateServiceUrl;
    }

    public void setOperateServiceUrl(String operateServiceUrl) {
        this.operateServiceUrl = operateServiceUrl;
    }

    public String getNavigationUrl() {
        return navigationUrl;
    }

    public void setNavigationUrl(String navigationUrl) {
        this.navigationUrl = navigationUrl;
    }

    public List<FieldBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<FieldBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<FieldCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<FieldCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public List<FieldMerchant> getMerchantList() {
        return merchantList;
    }

    public void setMerchantList(List<FieldMerchant> merchantList) {
        this.merchantList = merchantList;
    }

    public List<FieldAdvert> getGridAdvertisingList() {
        return gridAdvertisingList;
    }

    public void setGridAdvertisingList(List<FieldAdvert> gridAdvertisingList) {
        this.gridAdvertisingList = gridAdvertisingList;
    }

    public List<FieldAdvert> getFootAdvertisingList() {
        return footAdvertisingList;
    }

    public void setFootAdvertisingList(List<FieldAdvert> footAdvertisingList) {
        this.footAdvertisingList = footAdvertisingList;
    }
}
