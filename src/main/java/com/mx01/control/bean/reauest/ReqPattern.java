package com.mx01.control.bean.reauest;

import com.mx01.control.base.BaseRequestEntity;

/**
 * 获取情景模式列表请求实体
 * ================================================
 */

public class ReqPattern extends BaseRequestEntity {
}
