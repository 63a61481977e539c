/*
 * Builds verification parameter maps and posts four door-lock calls: locks and keys for a member
 * in a community, the member's entrance guards with their keys, a key application, and a visitor
 * key share. Each call carries its own target-type code. When a reply arrives, onSuccess uses that
 * code to pick a parser, turns the JSON text into model objects and hands them to the inherited
 * onSuccess, which passes them to the callback given at construction. Failures from either onFail
 * overload end in the inherited two-argument onFail.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.model.GuardAndKeysInfo;
import com.ralvifen.ulife.model.LockAndKeyBase;
import com.ralvifen.ulife.model.LockAndKeyInfo;
import com.ralvifen.ulife.model.LockKey;
import com.ralvifen.ulife.model.ShareInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Abstract：获取绑定房号下面的门锁列表
 */
public class HttpRequestBindAreaLockList extends HttpRequestAction
{

	
	/**
	 * Target-type codes are the only link between a request and the branch of onSuccess that
	 * parses its reply, so each code must differ from the others in this class.
	 */
	private final static int TYPE_OF_GET_LOCKANDKEY = 6;
	// 一键开门获取所有门列表
	private final static int TARGET_TYPE_GET_ENTRANCEGUARDANDKEYS = 1003;
	// 一键开门-申请钥匙
	private final static int TARGET_TYPE_APPLYING_KEY = 1004;
	// 一键开门-分享钥匙
	private final static int TARGET_TYPE_CREATEVISITOR_KEY = 1005;
	
	public HttpRequestBindAreaLockList(Context context, HttpResultCallBack resultCallBack)
	{
		super(context, resultCallBack);
	}
	public void requestStart(String memPkno,String communityPkno)
	{
		// getVerificationParams supplies the base map, and the member and community numbers are
		// added to it before the post.
		Map<String, String> Params = getVerificationParams();
		Params.put("memPkno", memPkno);
		Params.put("communityPkno", communityPkno);
		doAction(TYPE_OF_GET_LOCKANDKEY, "https://app.example/app/miaodou/getLocksAndKeys.do", Params);
	}
	// 获取门锁列表
	public void requestLockDoorListStart(String memPkNo) {
		Map<String, String> params = getVerificationParams();
		params.put("memPkno", memPkNo);
		doAction(TARGET_TYPE_GET_ENTRANCEGUARDANDKEYS, "https://app.example/app/miaodou/getEntranceGuardAndKeys.do", params);
	}
	
	public void requestApplyingKey(String lockPkno, String memPkNo) {
		Map<String, String> params = getVerificationParams();
		params.put("memPkno", memPkNo);
		params.put("lockPkno", lockPkno);
		doAction(TARGET_TYPE_APPLYING_KEY, "https://app.example/app/miaodou/applyingKey.do", params);
	}
	
	public void requestShareKey(String memPkno, String guardAndKeys, String visitorInfo) {
		Map<String, String> params = getVerificationParams();
		params.put("memPkno", memPkno);
		params.put("guardAndKeys", guardAndKeys);
		params.put("visitorInfo", visitorInfo);
		doAction(TARGET_TYPE_CREATEVISITOR_KEY, "https://app.example/app/miaodou/createVisitorKey.do", params);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int TargetType, Object obj)
	{
		Logger.e("" + obj.toString());
		if (TargetType == TYPE_OF_GET_LOCKANDKEY)
		{
			List<LockAndKeyInfo> mList = new ArrayList<LockAndKeyInfo>();
			// The reply must carry a lockAndKey field. Its text form is parsed again as a JSON
			// array.
			String result = JSON.parseObject(obj.toString()).get("lockAndKey").toString();
			JSONArray array = JSON.parseArray(result);
			for (int i = 0; i < array.size(); i++)
			{
				String object = array.get(i).toString();
				// Each element is parsed twice: once as a whole into LockAndKeyBase, and once as a
				// raw object so the nested lockKey can be pulled out on its own.
				LockAndKeyBase lockAndKeyBase = JSON.parseObject(object, LockAndKeyBase.class);
				Object lockKeyObject = JSON.parseObject(object).get("lockKey");
				LockKey lockKey = null;
				// A missing or empty-string lockKey leaves lockKey null, so a lock without a key
				// still gets an entry in the list, with a null key.
				if (lockKeyObject != null && !"".equals(lockKeyObject))
				{
					lockKey = JSON.parseObject(lockKeyObject.toString(), LockKey.class);
				}
				LockAndKeyInfo lockAndKeyInfo = new LockAndKeyInfo();
				lockAndKeyInfo.setLockAndKeyBase(lockAndKeyBase);
				lockAndKeyInfo.setLockKey(lockKey);
				mList.add(lockAndKeyInfo);
			}
			super.onSuccess(TargetType, mList);
			
		} else if (TargetType == TARGET_TYPE_GET_ENTRANCEGUARDANDKEYS) {

			List<GuardAndKeysInfo.KeysInfo> mList = new ArrayList<GuardAndKeysInfo.KeysInfo>();
			List<GuardAndKeysInfo> groupList = new ArrayList<GuardAndKeysInfo>();
			String entranceGuardAndKeys = JSON.parseObject(obj.toString()).getString("entranceGuardAndKeys");
			// 获取门锁访客开启的开关
			boolean isVisitorOpened = JSON.parseObject(obj.toString()).getBooleanValue("isVisitorOpened");
			// When entranceGuardAndKeys is absent, the callback still receives a list, but an
			// empty one.
			if (entranceGuardAndKeys != null) {
				groupList = JSON.parseArray(entranceGuardAndKeys, GuardAndKeysInfo.class);
				// Flattens the groups into one list. Each key takes its group's community name and
				// the single reply-wide isVisitorOpened flag. For example, two groups holding 2
				// and 3 keys yield 5 entries.
				for (GuardAndKeysInfo group : groupList) {
					List<GuardAndKeysInfo.KeysInfo> infoList = group.getGuardAndKeys();
					for (GuardAndKeysInfo.KeysInfo info : infoList) {
						info.setCommunityName(group.getCommunityName());
						// 设置门锁访客
						info.setIsVisitorOpened(isVisitorOpened);
					}
					mList.addAll(infoList);
				}

			}

			super.onSuccess(TargetType, mList);
		} else if (TargetType == TARGET_TYPE_APPLYING_KEY) {
			// The key-application reply is forwarded as it arrived, without parsing.
			super.onSuccess(TargetType, obj);
		} else if (TargetType == TARGET_TYPE_CREATEVISITOR_KEY) {
			String createVisitorKey = JSONObject.parseObject(obj.toString()).getString("createVisitorKey");
			// If the reply has no createVisitorKey field, no success callback is made for it.
			if (createVisitorKey != null) {
				super.onSuccess(TargetType, JSONObject.parseObject(createVisitorKey, ShareInfo.class));
			}
		}

		
	}
	
	@Override
	public void onFail(int TargetType, int errorType, Object erroMsg)
	{
		// The error type is dropped, so both overloads end in the inherited two-argument onFail.
		onFail(TargetType, erroMsg);
	}
	
	@Override
	public void onFail(int TargetType, Object erroMsg)
	{
		super.onFail(TargetType, erroMsg);
	}
	
}
