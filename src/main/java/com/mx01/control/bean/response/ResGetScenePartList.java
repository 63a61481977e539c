/*
 * Reply for one scene's smart devices, split by kind into three lists: air conditioners, fresh-air
 * blowers and lights. Each entry is a SmartPart whose code and runState drive that device's page.
 * A list stays null when the reply leaves it out, so callers must check before iterating.
 */
package com.mx01.control.bean.response;

import com.mx01.control.base.BaseResponse;
import java.util.List;

/**
 * 场景下的智能设备，按空调、新风、灯光分列
 */
public class ResGetScenePartList extends BaseResponse {
    private List<SmartPart> airConditionerList;
    private List<SmartPart> blowerList;
    private List<SmartPart> lightList;

    public List<SmartPart> getAirConditionerList() {
        return airConditionerList;
    }

    public void setAirConditionerList(List<SmartPart> airConditionerList) {
        this.airConditionerList = airConditionerList;
    }

    public List<SmartPart> getBlowerList() {
        return blowerList;
    }

    public void setBlowerList(List<SmartPart> blowerList) {
        this.blowerList = blowerList;
    }

    public List<SmartPart> getLightList() {
        return lightList;
    }

    public void setLightList(List<SmartPart> lightList) {
        this.lightList = lightList;
    }
}
