package com.ralvifen.ulife.field.card;

/**
 * 楼盘详情 - 品牌商户
 */

public class MerchantCard {
}
