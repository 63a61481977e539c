/*
 * Callbacks that a host implements to react to clicks on the add and settings views.
 */
package com.ralvifen.common.view.emoji;

import android.view.View;

public interface IEmotionExtClickListener {

  void onEmotionAddClick(View add);

  void onEmotionSettingClick(View setting);
}
