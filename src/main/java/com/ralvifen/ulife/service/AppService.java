/*
 * Runs startup network work. On creation it silently logs in a stored user again with the saved
 * access token, then requests the launch advert. Replies come back through the shared
 * HttpResultCallBack methods, sorted by request type. An advert reply is stored in preferences
 * under "start_app_advert", and its image is downloaded when not already cached. A failed
 * automatic login posts a LogoutEvent when the token or account is no longer valid. onBind returns
 * null, so clients cannot bind to it.
 */
package com.ralvifen.ulife.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.event.LogoutEvent;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestHome;
import com.ralvifen.ulife.http.HttpRequestLogin;
import com.ralvifen.ulife.model.StartAdvertInfo;
import com.ralvifen.ulife.utils.DownImageUtil;
import com.ralvifen.ulife.utils.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class AppService extends Service implements HttpResultCallBack {

    private DownImageUtil mDownImageUtil = new DownImageUtil();

    @Override
    public void onCreate() {
        super.onCreate();

        // Only a locally stored user is logged in again; with none, just the advert request runs.
        if (UserInfo.getInstance().getLocalUser() != null) {
            new HttpRequestLogin(this, this).requestSmsLogin(UserInfo.getInstance().getLocalUser().getLoginName(),
                    "", UserInfo.getInstance().getLocalUser().getAccessToken(), false);
        }
        getStartAdvert();
    }

    /**
     * 获取启动广告图
     */
    public void getStartAdvert() {
        HttpRequestHome httpRequestHome = new HttpRequestHome(AppService.this, this);
        httpRequestHome.getStartAdvertList();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSuccess(int type, Object jsonObject) {

        if (type == BlkConstant.TYPE_OF_GET_START_ADVERT) {
            // An absent or empty reply removes the stored entry, so the preference never keeps an
            // earlier advert.
            if (jsonObject == null || "".equals(jsonObject)) {
                SharePreferenceUtil.getInstance().remove("start_app_advert");
                return;
            }

            StartAdvertInfo info = JSON.parseObject(jsonObject.toString(), StartAdvertInfo.class);
            if (info == null || TextUtils.isEmpty(info.getImg())) {
                SharePreferenceUtil.getInstance().remove("start_app_advert");
                return;
            }
            String imageUrl = info.getImg();

            // The raw JSON text is saved rather than the parsed object, and only after the image
            // URL is known to be non-empty.
            SharePreferenceUtil.getInstance().put("start_app_advert", jsonObject.toString());

            // 判断是否存在该图片如果不存在做重新缓存处理
            if (!DownImageUtil.hasCache(imageUrl)) {
                mDownImageUtil.downAdvertImage(this, imageUrl);
            }
        }
    }

    @Override
    public void onFail(int type, Object errorMsg) {

    }

    @Override
    public void onFail(int type, int code, Object errorMsg) {
        //1007自动登陆失败
        if (type == BlkConstant.TYPE_OF_SMS_LOGIN) {
            // 40018(令牌过期)
            if (code != 40018) {
                // With any other code, logout happens only when the message contains one of the
                // two listed phrases, and every other failure is ignored. errorMsg is cast to
                // String here.
                String errMsg = (String) errorMsg;
                if (!errMsg.contains("令牌已过期") && !errMsg.contains("账号不存在")) {
                    return;
                }
            }
            EventBus.getDefault().post(new LogoutEvent(code));
        }
    }

}
