/*
 * Configures the community SDK from stored settings. init picks the SDK's base address from
 * preferences, setupDomain switches it to the API host when one is stored, and setupHouse passes
 * the SDK the signed-in user and the currently bound house. The class holds no state of its own
 * beyond the singleton. It reads shared preferences and the user and bound-area singletons each
 * time.
 */
package com.ralvifen.ulife.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.VerifyUtil;
import com.ralvifen.ulife.utils.XUtil;
import com.telvozo.community.CommunitySdk;

public class LeelinManager {
    private static LeelinManager leelinManager;

    public static LeelinManager getInstance(){
        if (leelinManager == null){
            leelinManager = new LeelinManager();
        }
        return leelinManager;
    }

    public void init(Context mContext){
        // SDK初始化，若缓存的地址无效则使用默认地址
        String host = (String) SharePreferenceUtil.getInstance().get("leelin_host", "https://app.example/");
        // An invalid cached host falls back to the default address, so a malformed stored value is
        // not handed to the SDK.
        if (VerifyUtil.isUrl(host)){
            CommunitySdk.getInstance().init(AppApplication.getInstance(), true, false, XUtil.getAppVersion(mContext), host);
        } else {
            CommunitySdk.getInstance().init(AppApplication.getInstance(), true, false, XUtil.getAppVersion(mContext), "https://app.example/");
        }
    }

    public void setupDomain(){
        try {
            // 设置域名
            String apiHost = (String) SharePreferenceUtil.getInstance().get("api_host", "");
            String host = (String) SharePreferenceUtil.getInstance().get("leelin_host", "");
            // api_host takes priority when set and is saved as leelin_host so the next init starts
            // from it. With neither key set, the SDK address is left unchanged.
            if (TextUtils.isEmpty(apiHost) && !TextUtils.isEmpty(host)) {
                CommunitySdk.getInstance().setBaseUrl(AppApplication.getInstance(), host);
            } else if (!TextUtils.isEmpty(apiHost)) {
                CommunitySdk.getInstance().setBaseUrl(AppApplication.getInstance(), apiHost);
                SharePreferenceUtil.getInstance().put("leelin_host", apiHost);
            }
        } catch (Exception e) {
            // Any failure is only printed, leaving the previous address in place.
            e.printStackTrace();
        }
    }

    public void setupHouse(){
        // 设置用户信息和房屋信息
        String userToken = UserInfo.getInstance().getUser().getAccessToken();
        // Expects a signed-in user and a bound area; if getBindCurrentArea returns null, the
        // setCurHouse call below throws.
        BindCurrentArea bindCurrentArea = BindCommunityManager.getInstance().getBindCurrentArea();
        CommunitySdk.getInstance().setUserInfo(UserInfo.getInstance().getUser().getPhone(), userToken);
        CommunitySdk.getInstance().setCurHouse(
                bindCurrentArea.getCommunityNumber(),
                bindCurrentArea.getHouseNumber(), bindCurrentArea.getHouseAddress());
    }
}
