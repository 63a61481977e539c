package com.ralvifen.common.view.pickview;

public interface OnItemSelectedListener {

  /**
   * index is the position of the item the wheel settled on.
   */
  void onItemSelected(int index);
}
