package com.ralvifen.ulife.field.card;

/**
 * 楼盘详情-广告
 */

public class AdvertCard {
}
