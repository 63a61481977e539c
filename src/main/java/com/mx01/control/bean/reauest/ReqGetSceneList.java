package com.mx01.control.bean.reauest;

import com.mx01.control.base.BaseRequestEntity;

/**
 * 获取场景列表请求实体
 * ================================================
 */


public class ReqGetSceneList extends BaseRequestEntity {

}
