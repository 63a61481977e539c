package com.ralvifen.common.view.pickview;

/**
 * Gives a wheel its item count and its items by position. indexOf maps an item back to its
 * position.
 */
public interface WheelAdapter<T> {

  int getItemsCount();
  T getItem(int index);
  int indexOf(T o);
}
