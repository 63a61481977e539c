package com.ralvifen.ulife.model;

import java.io.Serializable;

/**
 * An address level (province, city, area, street) shown by the picker: its id and name.
 */
public class AddressPicker implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The text the picker shows for this item. */
    public String getPickerViewText() {
        return name;
    }
}
