package com.ralvifen.ulife.field.card;

/**
 * 楼盘详情 - 主题活动
 */

public class SubjectCard {
}
