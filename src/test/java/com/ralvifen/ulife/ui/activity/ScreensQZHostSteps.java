package com.ralvifen.ulife.ui.activity;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.utils.UserInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * For the host runner's steps of the screens Q-Z (src/test/resources/host/screens_qz.txt): the state
 * a log-in and a bound house leave (the member M0001, the house 示例花园一区1栋101 whose owner binding
 * is OM0001), for starting the screens the way their callers do.
 *   call com.ralvifen.ulife.ui.activity.ScreensQZHostSteps.logIn
 */
public final class ScreensQZHostSteps {
    private ScreensQZHostSteps() {
    }

    public static void logIn() {
        SharePreferenceUtil.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\",\"phone\":\"13800000001\",\"nickName\":\"张三\"}");
        BindCurrentArea area = new BindCurrentArea();
        area.setCommunityName("示例花园");
        area.setPartsName("1期");
        area.setBuildingName("1栋");
        area.setHouseNo("101");
        area.setOwnermemPkno("OM0001");
        BindCommunityManager.getInstance().setBindCurrentArea(area);
    }
}
