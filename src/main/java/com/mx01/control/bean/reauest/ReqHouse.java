package com.mx01.control.bean.reauest;

import com.mx01.control.base.BaseRequestEntity;

/**
 * 获取楼盘详情请求实体
 * ================================================
 */


public class ReqHouse extends BaseRequestEntity {
}
