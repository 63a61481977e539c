/*
 * Reports Umeng analytics events tagged with the current user. The public onEventByUserMsg passes
 * a null map to the private overload. That overload adds one parameter joining the user's members
 * key and phone with a plus sign, then sends the event through MobclickAgent. When there is no
 * current user, nothing is sent. A single lazily created instance and one reused StringBuilder
 * serve every call.
 */
package com.ralvifen.ulife.manager;

import android.content.Context;

import com.ralvifen.ulife.utils.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 标准的参数统计的埋点类
 */
public class UmengStatisticsManager {
	private static UmengStatisticsManager umengStatisticsHelper;
	
	private UmengStatisticsManager(){
		
	}
	
    /**
     * 用于代码复用的的
     */
    private StringBuilder sb = new StringBuilder();
	
	public static UmengStatisticsManager getInstance(){
		if(umengStatisticsHelper == null){
			umengStatisticsHelper = new UmengStatisticsManager();
		}
		return umengStatisticsHelper;
	}
	
    /**
     * 用于同时统计打点的用户的信息
     * @param context
     * @param event
     * @param params
     */
    private void onEventByUserMsg(Context context, String event, HashMap<String, String> params) {
        // With no current user the event is dropped entirely, not sent untagged.
        if (UserInfo.getInstance().getUser() == null)
            return;

        if (params == null) {
            params = new HashMap<>();
        }

        // Example: members key "k" and phone "p" give the value "k+p" under this fixed key.
        params.put("用户id+手机号码", contactString(UserInfo.getInstance().getUser().getMembersPkno(), UserInfo.getInstance().getUser().getPhone()));
        MobclickAgent.onEvent(context, event, params);
    }

    /**
     * umeng统计一般事件的上报自动加上用户的信息
     * @param context
     * @param event
     */
    public void onEventByUserMsg(Context context, String event) {
        onEventByUserMsg(context, event, null);
    }

    /**
     * 友盟的String的参数的拼接
     * @param params
     * @param universalKey
     * @return
     */
    private String contactString(String params, String universalKey) {
        // Empties the shared builder so that text from an earlier tag does not carry over.
        sb.delete(0, sb.length());
        sb.append(params).append("+").append(universalKey);
        return sb.toString();
    }
}
