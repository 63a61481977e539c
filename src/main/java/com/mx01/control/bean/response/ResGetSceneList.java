/*
 * Reply listing scenes (rooms) as Scene objects. The list stays null when the reply has no
 * sceneList.
 */
package com.mx01.control.bean.response;

import com.mx01.control.base.BaseResponse;
import java.util.List;

/**
 * 场景列表
 */
public class ResGetSceneList extends BaseResponse {
    private List<Scene> sceneList;

    public List<Scene> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<Scene> sceneList) {
        this.sceneList = sceneList;
    }
}
