package com.ralvifen.ulife.ui.activity;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.utils.UserInfo;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the host runner's steps of the screens M-P (src/test/resources/host/screens_mp.txt): the state
 * a log-in and a bound, audited house leave, and a phone whose Bluetooth is on and allowed.
 *   call com.ralvifen.ulife.ui.activity.ScreensMPHostSteps.logIn M0001 DPOWER
 */
public final class ScreensMPHostSteps {
    private ScreensMPHostSteps() {
    }

    public static void logIn(String membersPkno, String doorSupplier) {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.getInstance().setAppContext(app);
        SharePreferenceUtil.getInstance().put("popup_privacy", true);
        AppApplication.getInstance().initThirdSDK();
        UserInfo.getInstance().setUser("{\"membersPkno\":\"" + membersPkno + "\",\"loginName\":\"13800000001\","
                + "\"phone\":\"13800000001\",\"nickName\":\"张三\",\"accessToken\":\"T1\"}");
        BindCurrentArea area = JSON.parseObject("{\"statusCode\":\"AUDITED\",\"communityPkno\":\"C0001\",\"communityName\":\"示例花园\","
                + "\"partsPkno\":\"P0001\",\"partsName\":\"一期\",\"buildingPkno\":\"B0001\",\"buildingName\":\"1栋\","
                + "\"housePkno\":\"H0001\",\"houseNo\":\"101\",\"ownermemPkno\":\"OM0001\",\"officeHour\":\"8:00-18:00\","
                + "\"houseAddress\":\"1栋101\"}", BindCurrentArea.class);
        area.setDoorSupplier(doorSupplier);
        BindCommunityManager.getInstance().setBindCurrentArea(area);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }
}
