/*
 * Holds one category's id, name and icon as three strings; each stays null until its setter runs,
 * and the setters store values unchanged.
 */
package com.ralvifen.ulife.field.model;

import java.io.Serializable;

/**
 * A category of a park's merchants.
 */
public class FieldCategory implements Serializable {
    /**
     * The id is a String, unlike FieldProject's long projectId, so it keeps leading zeros or
     * non-digit characters exactly as set.
     */
    private String categoryId;
    private String categoryName;
    private String categoryIcon;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

}
