/*
 * Item sent in a batch to the upload endpoint as the list inside BaseRequest; each field becomes a
 * JSON property of the same name.
 */
package com.telvozo.common.entity;

/**
 * 上传资源实体
 */

public class Resource {
    public int bizType;
    public String name;
    public String resource;
    public String type;
    /**
     * Boxed, so it may be null, and Gson's default settings then leave it out of the JSON.
     */
    public Long neighNo;

    public int getBizType() {
        return bizType;
    }

    public String getName() {
        return name;
    }

    public Long getNeighNo() {
        return neighNo;
    }

    public String getResource() {
        return resource;
    }

    public String getType() {
        return type;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeighNo(Long neighNo) {
        this.neighNo = neighNo;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setType(String type) {
        this.type = type;
    }
}
