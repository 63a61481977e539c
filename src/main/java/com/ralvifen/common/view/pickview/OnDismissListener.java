package com.ralvifen.common.view.pickview;

public interface OnDismissListener {

  /**
   * Called on dismiss with an object chosen by the caller.
   */
  void onDismiss(Object obj);
}
