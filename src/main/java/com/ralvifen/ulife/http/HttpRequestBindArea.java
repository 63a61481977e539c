/*
 * Sends address-binding requests (cities, communities, parts, the member's house bindings and
 * owner audits) and shapes their JSON replies for the caller. Each request method builds
 * getVerificationParams(), usually adds the logged-in member key from the UserInfo singleton, and
 * calls doAction with a BlkConstant type code. onSuccess picks a branch by that type in a single
 * else-if chain: it extracts a named field, parses it into model objects, and sorts city and
 * community lists. Five types hand the raw reply on unchanged. Failures are forwarded as received,
 * and the error code of the three-argument form is dropped.
 */
package com.ralvifen.ulife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.model.AddressSearch;
import com.ralvifen.ulife.model.BindCurrentArea;
import com.ralvifen.ulife.model.CityBaseInfo;
import com.ralvifen.ulife.model.CityInfo;
import com.ralvifen.ulife.model.CommunityInfo;
import com.ralvifen.ulife.model.MemCommunityOwnerLinkVo;
import com.ralvifen.ulife.model.TenantInfo;
import com.ralvifen.ulife.utils.UserInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HttpRequestBindArea extends HttpRequestAction {

	public HttpRequestBindArea(Context context,HttpResultCallBack httpResultCallBack) {
		super(context,httpResultCallBack);
	}
	
	public void requestStart() {
		Map<String, String> verificationParams = getVerificationParams();
		verificationParams.put("memPkno", UserInfo.getInstance().getUser().getMembersPkno());
	}
	
	/**
	 * memPk会员中心主键 String 是
	 */
	public void bindingList(){
		Map<String, String> params = getVerificationParams();
		// Only this method checks for a logged-in user. Every other method that sends memPk calls
		// getUser().getMembersPkno() directly, so it needs a non-null user.
		if (UserInfo.getInstance().getUser() != null) {
			params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
		}
		// The reply's addressMap is parsed in onSuccess into a map from string keys to lists of
		// BindCurrentArea.
		doAction(BlkConstant.TYPE_OF_GET_BINDING_LIST, "https://api.ulife.example/app/address/bindingListShowWithCity.do", params);
	}
	
	public void findAllCities() {
		Map<String, String> params = getVerificationParams();
		// The returned cities are sorted by first letter before they are delivered.
		doAction(BlkConstant.TYPE_OF_GET_ALL_CITIES, "https://api.ulife.example/app/address/findAllCities.do", params);
	}
	
	/**
	 * areaPkno String 是   区域主键
	 */
	public void findCommunityByArea(String areaPkno){
		Map<String, String> params = getVerificationParams();
		params.put("areaPkno", areaPkno);
		// The returned communities are sorted by first letter, then by Chinese collation of the
		// name.
		doAction(BlkConstant.TYPE_OF_GET_COMMUNITY_BY_AREA, "https://api.ulife.example/app/address/findCommunityByArea.do", params);
	}

	public void getPartByCommunity(String community) {
		Map<String, String> params = getVerificationParams();
		params.put("communityPkno", community);
		// The reply's "parts" array becomes a list of CommunityInfo.PartsInfo.
		doAction(BlkConstant.TYPE_OF_GET_PART_BY_COMMUNITY, "https://api.ulife.example/app/address/findPartsAndBuildingsAndHousesByCommunity.do", params);
	}
	
	public void saveOrUpdateBinding(MemCommunityOwnerLinkVo mMemCommunityOwnerLinkVo) {
		Map<String, String> params = getVerificationParams();
		// Copies each field of the value object into a request key. Note that getOwnertypeCode is
		// sent as "ownerTypeCode". The reply is passed to the caller untouched.
		params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
		params.put("provincesName", mMemCommunityOwnerLinkVo.getProvincesName()); 
		params.put("provincesPkno", mMemCommunityOwnerLinkVo.getProvincesPkno());
		params.put("cityPkno", mMemCommunityOwnerLinkVo.getCityPkno());
		params.put("cityName", mMemCommunityOwnerLinkVo.getCityName());
		params.put("areaPkno", mMemCommunityOwnerLinkVo.getAreaPkno());
		params.put("areaName", mMemCommunityOwnerLinkVo.getAreaName());
		params.put("communityName", mMemCommunityOwnerLinkVo.getCommunityName());
		params.put("communityPkno", mMemCommunityOwnerLinkVo.getCommunityPkno());
		params.put("partsName", mMemCommunityOwnerLinkVo.getPartsName());
		params.put("partsPkno", mMemCommunityOwnerLinkVo.getPartsPkno());
		params.put("buildingName", mMemCommunityOwnerLinkVo.getBuildingName());
		params.put("buildingPkno", mMemCommunityOwnerLinkVo.getBuildingPkno());
		params.put("houseNo", mMemCommunityOwnerLinkVo.getHouseNo());
		params.put("housePkno", mMemCommunityOwnerLinkVo.getHousePkno());
		params.put("ownerTypeCode", mMemCommunityOwnerLinkVo.getOwnertypeCode());
		params.put("owneridcardNo", mMemCommunityOwnerLinkVo.getOwneridcardNo());
		params.put("ownerName", mMemCommunityOwnerLinkVo.getOwnerName());
		params.put("ownerTel",  mMemCommunityOwnerLinkVo.getOwnerTel());
		params.put("ownerPkno", mMemCommunityOwnerLinkVo.getOwnerPkno());
		params.put("ownermemPkno", mMemCommunityOwnerLinkVo.getOwnermemPkno());
		doAction(BlkConstant.TYPE_OF_SAVE_OR_UPDATE_BINDING, "https://api.ulife.example/app/address/saveOrUpdateBinding.do", params);
	}
	
	/**
	 * 更改默认绑定地址
	 * @param onwermemPkno
	 */
	public void updateDefaultBinding(String onwermemPkno) {
		// On success the string at defaultAddress.isdefaultFlag is delivered, not the whole reply.
		Map<String, String> params = getVerificationParams();
		params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
		params.put("ownermemPkno", onwermemPkno);
		doAction(BlkConstant.TYPE_OF_UPDATE_DEFAULT_BINDING, "https://api.ulife.example/app/address/updateDefaultBinding.do", params);
	}
	
	public void deleteMemberBinding(String ownermemPkno) {
		// On success only the reply's "msg" string is delivered.
		Map<String, String> params = getVerificationParams();
		params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
		params.put("ownermemPkno", ownermemPkno);
		doAction(BlkConstant.TYPE_OF_DELETE_MEMBER_BINDING, "https://api.ulife.example/app/address/deleteMemberBinding.do", params);
	}
	
	public void checkIfBinded() {
		Map<String, String> params = getVerificationParams();
		params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
		doAction(BlkConstant.TYPE_OF_CHECK_IF_BINDED, "https://api.ulife.example/app/address/checkIfBinded.do", params);
	}
	
	public void ownerApplyAudit(String ownermemPkno, String expireDate) {
		Map<String, String> params = getVerificationParams();
		params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
		params.put("ownermemPkno", ownermemPkno);
		// expireDate is sent exactly as given, with no formatting or checking.
		params.put("expireDate", expireDate);
		doAction(BlkConstant.TYPE_OF_OWNER_APPLY_AUDIT, "https://api.ulife.example/app/address/ownerApplyAudit.do", params);
	}
	
	public void ownerEjectAudit(String ownermemPkno){
		Map<String, String> params = getVerificationParams();
		params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
		params.put("ownermemPkno", ownermemPkno);
		doAction(BlkConstant.TYPE_OF_OWNER_EJECT_AUDIT, "https://api.ulife.example/app/address/ownerEjectAudit.do", params);
	}
	
	public void ownerReAudit(String ownermemPkno){
		Map<String, String> params = getVerificationParams();
		params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
		params.put("ownermemPkno", ownermemPkno);
		doAction(BlkConstant.TYPE_OF_OWNER_RE_AUDIT, "https://api.ulife.example/app/address/ownerReAudit.do", params);
	}
	
	public void getBindingAddressUnderMyHouse(String ownermemPkno){
		Map<String, String> params = getVerificationParams();
		params.put("memPk", UserInfo.getInstance().getUser().getMembersPkno());
		params.put("ownermemPkno", ownermemPkno);
		doAction(BlkConstant.TYPE_OF_GET_BINDING_ADDRESS_UNDER_MY_HOUSE, "https://api.ulife.example/app/address/getBindingAddressUnderMyHouse.do", params);
	}
	
	public void matchingAddressByLL(String latitude, String longitude){
		Map<String, String> params = getVerificationParams();
		// The coordinates are sent as the caller's strings. On success, directionMap is parsed
		// into a CityBaseInfo, and the callback is skipped if that field is absent.
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		doAction(BlkConstant.TYPE_OF_GET_MATCHING_ADDRESS_BY_LL, "https://api.ulife.example/app/address/matchingAddressByLL.do", params);
	}
	
	public void searchCommunity(String searchField) {
		Map<String, String> params = getVerificationParams();
		// The communities in the reply become AddressSearch.CommunityDetail items.
		params.put("searchField", searchField);
		doAction(BlkConstant.TYPE_SEARCH_COMMUNITY_INFO, "https://api.ulife.example/app/address/findCommunityBySearchField.do", params);
	}

	@Override
	public void onSuccess(int serviceType, Object jsonObject) {
		// A null reply gets no callback at all, not even a null one.
		if (jsonObject == null) {
			return;
		}
		Logger.e("HttpRequestBindArea" + jsonObject.toString());
		if (serviceType == BlkConstant.TYPE_OF_GET_BINDING_LIST) {
			// This branch casts the reply to fastjson's JSONObject, while the other branches parse
			// its toString() form instead.
			JSONObject json = (JSONObject) jsonObject;
			JSONObject object = json.getJSONObject("addressMap");
			if (object == null) {
				super.onSuccess(serviceType, null);
				return;
			}
			// The TypeReference keeps the generic element type, so each list holds BindCurrentArea
			// objects rather than raw JSONObjects. A missing or empty addressMap is reported as
			// success with null.
			Map resultMap = JSON.parseObject(object.toString(), new TypeReference<Map<String, List<BindCurrentArea>>>(){});
			if (resultMap == null || resultMap.size() == 0) {
				Logger.e("json request type: " + serviceType + "has no data");
				super.onSuccess(serviceType,null);
				return;
			}
			super.onSuccess(serviceType, resultMap);
		}else if(serviceType == BlkConstant.TYPE_OF_UPDATE_DEFAULT_BINDING){
			// defaultAddress is read as a string and parsed again to reach isdefaultFlag, which is
			// then cast to String.
			String string = JSONObject.parseObject(jsonObject.toString()).getString("defaultAddress");
			Object msg = JSONObject.parseObject(string).get("isdefaultFlag");
			super.onSuccess(serviceType, (String)msg);
		}else if(serviceType == BlkConstant.TYPE_OF_DELETE_MEMBER_BINDING){
			String msg = JSONObject.parseObject(jsonObject.toString()).getString("msg");
			super.onSuccess(serviceType, msg);
		}else if(serviceType == BlkConstant.TYPE_OF_GET_ALL_CITIES){
			// If "cities" is absent, no callback is made.
			String jsonString = JSONObject.parseObject(jsonObject.toString()).getString("cities");
			if (jsonString != null) {
				List<CityInfo> list = new ArrayList<CityInfo>();
				list = JSONObject.parseArray(jsonString, CityInfo.class);
				Collections.sort(list, new Comparator<CityInfo>() {
					@Override
					public int compare(CityInfo lhs, CityInfo rhs) {
						// Cities are ordered by comparing their first-letter strings, for example
						// "A" before "B".
						return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
					}
				});
				Object jo = list;
				super.onSuccess(serviceType, jo);
			}
		}else if(serviceType == BlkConstant.TYPE_OF_GET_COMMUNITY_BY_AREA){
			// As with cities, a missing "communities" field means no callback.
			String jsonString = JSONObject.parseObject(jsonObject.toString()).getString("communities");
			if (jsonString != null) {
				List<CommunityInfo> list = new ArrayList<CommunityInfo>();
				list = JSONObject.parseArray(jsonString, CommunityInfo.class);
				Collections.sort(list, new Comparator<CommunityInfo>() {

					@Override
					public int compare(CommunityInfo lhs, CommunityInfo rhs) {
						// Ties on the first letter are broken by a Chinese-locale Collator on the
						// community name, so two communities under "B" are ordered by their names.
						// A new Collator is created for each tie.
						if(lhs.getFirstLetter().compareTo(rhs.getFirstLetter()) == 0){
							Collator instance = Collator.getInstance(Locale.CHINESE);
							return instance.compare(lhs.getCommunityName(), rhs.getCommunityName());
						}
						return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
					}
				});
				Object jo = list;
				super.onSuccess(serviceType, jo);
			}
		}else if(serviceType == BlkConstant.TYPE_OF_GET_PART_BY_COMMUNITY){
			// The list starts empty, so if the reply fails to parse into an object the caller
			// still receives an empty list.
			List<CommunityInfo.PartsInfo> list = new ArrayList<CommunityInfo.PartsInfo>();
			if (jsonObject != null) {
				if(JSON.parseObject(jsonObject.toString()) != null){
					String str = JSON.parseObject(jsonObject.toString()).getString("parts");
					list = JSON.parseArray(str, CommunityInfo.PartsInfo.class);
				}
			}
			super.onSuccess(serviceType, list);
		}else if(serviceType == BlkConstant.TYPE_OF_GET_BINDING_ADDRESS_UNDER_MY_HOUSE){
			// The key is read as spelled, "addressBiding". Each entry becomes a TenantInfo, and
			// the callback is skipped if the key is absent.
			String jsonString = JSONObject.parseObject(jsonObject.toString()).getString("addressBiding");
			if (jsonString != null) {
				super.onSuccess(serviceType, JSONObject.parseArray(jsonString, TenantInfo.class));
			}
		}else if(serviceType == BlkConstant.TYPE_OF_GET_MATCHING_ADDRESS_BY_LL){			
			String jsonString = JSONObject.parseObject(jsonObject.toString()).getString("directionMap");
			if (jsonString != null) {
				super.onSuccess(serviceType, JSONObject.parseObject(jsonString, CityBaseInfo.class));
			}
		}else if(serviceType == BlkConstant.TYPE_SEARCH_COMMUNITY_INFO){
			// There is no null check here, so a missing "communities" field is handed to
			// parseArray as null.
			super.onSuccess(serviceType, JSONObject.parseArray(
					JSONObject.parseObject(jsonObject.toString()).getString("communities"), AddressSearch.CommunityDetail.class));
		}else if(serviceType == BlkConstant.TYPE_OF_OWNER_EJECT_AUDIT){
			// Types 1020, 1019, 1021, 1012 and 1015 pass the raw response through unchanged.
			super.onSuccess(serviceType, jsonObject);
		}else if(serviceType == BlkConstant.TYPE_OF_OWNER_APPLY_AUDIT){
			super.onSuccess(serviceType, jsonObject);
		}else if(serviceType == BlkConstant.TYPE_OF_OWNER_RE_AUDIT){
			super.onSuccess(serviceType, jsonObject);
		}else if(serviceType == BlkConstant.TYPE_OF_SAVE_OR_UPDATE_BINDING){
			super.onSuccess(serviceType, jsonObject);
		}else if(serviceType == BlkConstant.TYPE_OF_CHECK_IF_BINDED){
			super.onSuccess(serviceType, jsonObject);
		}
	}

	@Override
	public void onFail(int serviceType, Object erroMsg) {
		// Passes the error message through unchanged for every type.
		super.onFail(serviceType, erroMsg);
	}

	@Override
	public void onFail(int serviceType, int errorCode, Object errorMsg) {
		// errorCode is dropped, and the failure goes through the two-argument onFail.
		onFail(serviceType, errorMsg);
	}
}
