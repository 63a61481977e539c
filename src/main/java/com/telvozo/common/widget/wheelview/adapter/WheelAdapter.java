/*
 * Contract for a wheel's data source: count items, fetch one by position, find an item's position.
 */
package com.telvozo.common.widget.wheelview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
