/*
 * Callback that receives either an emoji key or a sticker's category, name and path.
 */
package com.ralvifen.common.view.emoji;

public interface IEmotionSelectedListener {

  void onEmojiSelected(String key);

  void onStickerSelected(String categoryName, String stickerName, String path);
}
