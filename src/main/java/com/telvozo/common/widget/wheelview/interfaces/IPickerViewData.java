/*
 * Supplies the text a picker wheel shows for one data item.
 */
package com.telvozo.common.widget.wheelview.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
