/*
 * Request body asking for the smart devices of one scene plan. scenePlanId is set once in the
 * constructor and has no setter.
 */
package com.mx01.control.bean.reauest;

import com.mx01.control.base.BaseRequestEntity;

/**
 * 获取场景下智能设备列表请求实体
 * ================================================
 */

public class ReqGetScenePartList extends BaseRequestEntity {
    private String scenePlanId;

    public ReqGetScenePartList(String scenePlanId) {
        this.scenePlanId = scenePlanId;
    }

    public String getScenePlanId() {
        return scenePlanId;
    }
}
