/*
 * Sends the HTTP requests behind a property collection contract and turns their JSON replies into
 * model objects before they reach the callback. Each request method starts from the map
 * getVerificationParams returns. It adds the bound area's getHousePkno value as houseId, plus
 * memberPkno for some calls when UserInfo has a user, then passes a type code and URL to
 * doGetAction or doAction. When a reply arrives, onSuccess picks a branch by that type code, reads
 * the reply's "result" field and binds it with fastjson to SignContent, SignMode, SignOption,
 * SignBank or SignGarage. Both failure callbacks end in one two-argument onFail, and the error
 * code is dropped.
 */
package com.ralvifen.ulife.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.manager.BindCommunityManager;
import com.ralvifen.ulife.model.SignBank;
import com.ralvifen.ulife.model.SignContent;
import com.ralvifen.ulife.model.SignGarage;
import com.ralvifen.ulife.model.SignMode;
import com.ralvifen.ulife.model.SignOption;
import com.ralvifen.ulife.utils.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * The type code given to doAction or doGetAction is the value onSuccess matches on. A new request
 * whose reply needs converting therefore needs both a call and a matching branch; types with no
 * branch reach super.onSuccess unconverted.
 */
public class HttpSignRequest extends HttpRequestAction {

    /**
     * Keeps no state of its own; the context and callback go straight to HttpRequestAction.
     */
    public HttpSignRequest(Context context, HttpResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 列表
     */
    public void list() {
        // memberPkno is only added when UserInfo has a user, so a logged-out call still goes out,
        // just without that key.
        Map<String, String> map = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            map.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        // getBindCurrentArea() is dereferenced with no null check, here and in every other request
        // method of this class. If it returns null, the chain throws NullPointerException before
        // any request is sent.
        map.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        // The reply comes back under TYPE_GET_SIGN_LIST, and onSuccess turns its "result" array
        // into a List<SignContent>.
        doGetAction(BlkConstant.TYPE_GET_SIGN_LIST, "https://app.service.example/app/propertyCollectionContract/list", map);
    }

    /**
     * 签约
     * @param bank              银行名称
     * @param bankNum           银行卡
     * @param bankAccountType   银行账户类型
     * @param bankBranchAddress 支行地址
     * @param bankId            银行id
     * @param businessType      业务类型
     * @param city              城市
     * @param contactAddress    联系地址
     * @param contractEndDate   合同结束日期
     * @param idcardNum         证件号
     * @param idcardType        证件类型
     * @param mail              邮箱
     * @param phone             手机号
     * @param province          省
     * @param relationship      与房主关系
     * @param userName          姓名
     */
    public void sign(String bank,
                     String bankNum,
                     String bankAccountType,
                     String bankBranchAddress,
                     String bankId,
                     String businessType,
                     String city,
                     String contactAddress,
                     String contractEndDate,
                     String idcardNum,
                     String idcardType,
                     String mail,
                     String phone,
                     String province,
                     String relationship,
                     String userName,
                     String garageId,
                     String garageCode) {

        // The required fields are put as given. Only garageId, bankBranchAddress, contactAddress,
        // mail and garageCode are left out when null or empty, so the server sees no key at all
        // for them.
        Map<String, String> map = getVerificationParams();
        if (UserInfo.getInstance().getUser() != null) {
            map.put("memberPkno", UserInfo.getInstance().getUser().getMembersPkno());
        }
        map.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        if (!TextUtils.isEmpty(garageId))
            map.put("garageId", garageId);
        map.put("bank", bank);
        map.put("bankNum", bankNum);
        map.put("bankAccountType", bankAccountType);
        if (!TextUtils.isEmpty(bankBranchAddress))
            map.put("bankBranchAddress", bankBranchAddress);
        map.put("bankId", bankId);
        map.put("businessType", businessType);
        map.put("city", city);
        if (!TextUtils.isEmpty(contactAddress))
            map.put("contactAddress", contactAddress);
        // contractEndDate is sent exactly as passed in, whereas saveCache removes dashes from the
        // same field before sending it.
        map.put("contractEndDate", contractEndDate);
        map.put("idcardNum", idcardNum);
        map.put("idcardType", idcardType);
        if (!TextUtils.isEmpty(mail))
            map.put("mail", mail);
        map.put("phone", phone);
        map.put("province", province);
        map.put("relationship", relationship);
        map.put("userName", userName);
        if (!TextUtils.isEmpty(garageCode))
            map.put("garageCode", garageCode);
        // The literal 9057 is the type code for this request. onSuccess matches the same literal
        // to parse "result" into a SignMode, so the two must change together.
        doAction(9057, "https://app.service.example/app/propertyCollectionContract/add", map);
    }

    /**
     * 获取车库列表
     */
    public void getGarageList() {
        // Sends only houseId with no memberPkno; the reply's "result" array becomes a
        // List<SignGarage>.
        Map<String, String> map = getVerificationParams();
        map.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        doGetAction(BlkConstant.TYPE_REQ_GARAGE_LIST, "https://app.service.example/app/propertyHouse/getPropertyGarage", map);
    }

    /**
     * 获取银行列表
     * @param province
     * @param city
     */
    public void getBankList(String province, String city) {
        // province and city are put even when empty, unlike the optional fields in sign; the
        // "result" array parses to a List<SignBank>.
        Map<String, String> map = getVerificationParams();
        map.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        map.put("province", province);
        map.put("city", city);
        doGetAction(BlkConstant.TYPE_GET_SIGN_BANKS, "https://app.service.example/app/propertyCollectionContract/getBankList", map);
    }

    /**
     * 获取缓存
     */
    public void getCache() {
        // The reply is parsed into one SignContent. Even a failed parse yields an empty
        // SignContent, as handled in onSuccess.
        Map<String, String> map = getVerificationParams();
        map.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        doGetAction(BlkConstant.TYPE_REQ_SIGN_REQ_CACHE, "https://app.service.example/app/propertyCollectionContract/getCache", map);
    }

    /**
     * 缓存
     * @param signContent
     */
    public void saveCache(SignContent signContent) {
        // Every field is optional here: each getter's value is put only when non-empty, so a
        // partly filled form can be saved and the server gets only the keys that hold text.
        // Besides sign's fields, it also sends bankAccountTypeName, businessTypeName,
        // idcardTypeName and relationshipName.
        Map<String, String> map = getVerificationParams();
        map.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        if (!TextUtils.isEmpty(signContent.getGarageId()))
            map.put("garageId", signContent.getGarageId());
        if (!TextUtils.isEmpty(signContent.getContactAddress()))
            map.put("contactAddress", signContent.getContactAddress());
        if (!TextUtils.isEmpty(signContent.getBank()))
            map.put("bank", signContent.getBank());
        if (!TextUtils.isEmpty(signContent.getBankNum()))
            map.put("bankNum", signContent.getBankNum());
        if (!TextUtils.isEmpty(signContent.getBankAccountType()))
            map.put("bankAccountType", signContent.getBankAccountType());
        if (!TextUtils.isEmpty(signContent.getBankAccountTypeName()))
            map.put("bankAccountTypeName", signContent.getBankAccountTypeName());
        if (!TextUtils.isEmpty(signContent.getBankBranchAddress()))
            map.put("bankBranchAddress", signContent.getBankBranchAddress());
        if (!TextUtils.isEmpty(signContent.getBankId()))
            map.put("bankId", signContent.getBankId());
        if (!TextUtils.isEmpty(signContent.getBusinessType()))
            map.put("businessType", signContent.getBusinessType());
        if (!TextUtils.isEmpty(signContent.getBusinessTypeName()))
            map.put("businessTypeName", signContent.getBusinessTypeName());
        if (!TextUtils.isEmpty(signContent.getCity()))
            map.put("city", signContent.getCity());
        if (!TextUtils.isEmpty(signContent.getContractEndDate()))
            map.put("contractEndDate", signContent.getContractEndDate().replace("-", ""));
        if (!TextUtils.isEmpty(signContent.getIdcardNum()))
            map.put("idcardNum", signContent.getIdcardNum());
        if (!TextUtils.isEmpty(signContent.getIdcardType()))
            map.put("idcardType", signContent.getIdcardType());
        if (!TextUtils.isEmpty(signContent.getIdcardTypeName()))
            map.put("idcardTypeName", signContent.getIdcardTypeName());
        if (!TextUtils.isEmpty(signContent.getMail()))
            map.put("mail", signContent.getMail());
        if (!TextUtils.isEmpty(signContent.getPhone()))
            map.put("phone", signContent.getPhone());
        if (!TextUtils.isEmpty(signContent.getProvince()))
            map.put("province", signContent.getProvince());
        if (!TextUtils.isEmpty(signContent.getRelationship()))
            map.put("relationship", signContent.getRelationship());
        if (!TextUtils.isEmpty(signContent.getRelationshipName()))
            map.put("relationshipName", signContent.getRelationshipName());
        if (!TextUtils.isEmpty(signContent.getUserName()))
            map.put("userName", signContent.getUserName());
        if (!TextUtils.isEmpty(signContent.getGarageCode()))
            map.put("garageCode", signContent.getGarageCode());
        // This type has no branch in onSuccess, so the callback gets the raw reply object.
        doAction(BlkConstant.TYPE_REQ_SIGN_SAVE_CACHE, "https://app.service.example/app/propertyCollectionContract/saveCache", map);
    }

    /**
     * 获取枚举值
     */
    public void getOptionEnum() {
        // The reply's "result" object is parsed into a SignOption.
        Map<String, String> map = getVerificationParams();
        map.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        doGetAction(BlkConstant.TYPE_REQ_SIGN_ENUM, "https://app.service.example/app/propertyCollectionContract/getEnum", map);
    }

    /**
     * 验证短信
     * @param id
     * @param authoriztionMode
     * @param authoriztionParam
     */
    public void verifySmsCode(String id,
                              String authoriztionMode,
                              String authoriztionParam) {
        // Sends the contract id with authoriztionMode and authoriztionParam under those exact
        // keys; the reply is passed on unconverted.
        Map<String, String> map = getVerificationParams();
        map.put("id", id);
        map.put("authoriztionMode", authoriztionMode);
        map.put("authoriztionParam", authoriztionParam);
        map.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        doAction(BlkConstant.TYPE_REQ_SIGN_VERIFY_SMS, "https://app.service.example/app/propertyCollectionContract/smsValidation", map);
    }

    /**
     * 终止签约
     * @param id
     */
    public void unbind(String id) {
        // Only id and houseId go with the stop request; the reply passes through unconverted.
        Map<String, String> map = getVerificationParams();
        map.put("id", id);
        map.put("houseId", BindCommunityManager.getInstance().getBindCurrentArea().getHousePkno());
        doAction(BlkConstant.TYPE_REQ_SIGN_UNBIND, "https://app.service.example/app/propertyCollectionContract/stopContract", map);
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        // Both failure paths of this class end here and defer to HttpRequestAction.
        super.onFail(type, erroMsg);
    }

    @Override
    public void onFail(int type, int errorCode, Object obj) {
        // errorCode is dropped, so the callback sees only the type and the object.
        onFail(type, obj);
    }

    @Override
    public void onSuccess(int type, Object obj) {
        // Every converting branch casts obj to JSONObject and reads "result". List types expect an
        // array there and single types expect an object.
        if(type == BlkConstant.TYPE_GET_SIGN_LIST){
            JSONObject jsonObject = (JSONObject) obj;
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            // Serializes the array and parses it again so fastjson can bind each element to
            // SignContent; an empty array gives an empty list.
            List<SignContent> contents = JSON.parseArray(jsonArray.toString(), SignContent.class);
            super.onSuccess(type, contents);
        } else if(type == 9057){
            JSONObject jsonObject = (JSONObject) obj;
            JSONObject json = jsonObject.getJSONObject("result");
            SignMode signMode = JSON.parseObject(json.toString(), SignMode.class);
            super.onSuccess(type, signMode);
        } else if(type == BlkConstant.TYPE_REQ_SIGN_ENUM){
            JSONObject jsonObject = (JSONObject) obj;
            JSONObject json = jsonObject.getJSONObject("result");
            SignOption option = JSON.parseObject(json.toString(), SignOption.class);
            super.onSuccess(type, option);
        } else if(type == BlkConstant.TYPE_GET_SIGN_BANKS){
            JSONObject jsonObject = (JSONObject) obj;
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            List<SignBank> contents = JSON.parseArray(jsonArray.toString(), SignBank.class);
            super.onSuccess(type, contents);
        } else if(type == BlkConstant.TYPE_REQ_GARAGE_LIST){
            JSONObject jsonObject = (JSONObject) obj;
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            List<SignGarage> contents = JSON.parseArray(jsonArray.toString(), SignGarage.class);
            super.onSuccess(type, contents);
        } else if(type == BlkConstant.TYPE_REQ_SIGN_REQ_CACHE){
            // Unlike the other branches, any exception here is caught, for example a missing
            // "result" that leaves json null. It is replaced by a blank SignContent, so the cache
            // request always delivers a non-null object.
            try {
                JSONObject jsonObject = (JSONObject) obj;
                JSONObject json = jsonObject.getJSONObject("result");
                SignContent content = JSON.parseObject(json.toString(), SignContent.class);
                super.onSuccess(type, content);
            } catch (Exception e) {
                e.printStackTrace();
                SignContent content = new SignContent();
                super.onSuccess(type, content);
            }
        } else {
            // Covers TYPE_REQ_SIGN_SAVE_CACHE, TYPE_REQ_SIGN_VERIFY_SMS, TYPE_REQ_SIGN_UNBIND and
            // any other code: obj goes on unconverted.
            super.onSuccess(type, obj);
        }
    }

}
