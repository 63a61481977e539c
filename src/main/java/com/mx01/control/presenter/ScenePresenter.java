/*
 * Loads the data for the scene screen: house info, pattern list, scene parts and scene list. Each
 * request is serialized to a map, signed with generateSign using the request's randomStr, and sent
 * through the model; an APISubcriber turns the outcome into success or failure calls on the view.
 * A house-info response with a device number updates Config.deviceId and starts the TCP
 * connection, so the TCP client comes up only after the device is known.
 */
package com.mx01.control.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mx01.control.app.Config;
import com.mx01.control.bean.reauest.ReqGetSceneList;
import com.mx01.control.bean.reauest.ReqGetScenePartList;
import com.mx01.control.bean.reauest.ReqHouse;
import com.mx01.control.bean.reauest.ReqPattern;
import com.mx01.control.bean.response.ResGetSceneList;
import com.mx01.control.bean.response.ResGetScenePartList;
import com.mx01.control.bean.response.ResHouse;
import com.mx01.control.bean.response.ResPattern;
import com.mx01.control.contract.ScenesContract;
import com.mx01.control.net.APISubcriber;
import com.mx01.control.net.TcpClient;
import com.mx01.control.util.LogUtil;

import java.util.Map;

public class ScenePresenter implements ScenesContract.Presenter {
    private ScenesContract.View mView;
    private ScenesContract.Model mModel;
    public ScenePresenter(ScenesContract.View view, ScenesContract.Model model){
        mView=view;
        mModel=model;
    }
    @Override
    public void start() {
        // Sends both requests one after the other; this method does not order their results.
        getHouseInfo();
        getPatternList();
    }

    @Override
    public void getPatternList() {

        APISubcriber<ResPattern> resPatternAPISubcriber = new APISubcriber<ResPattern>() {
            @Override
            public void onFail(String err) {
                mView.getPatternListFailure(err);

            }

            @Override
            public void onSuccess(ResPattern result) {
                mView.getPatternListSuccess(result);
            }
        };
        // Set before subscribing so the setting applies to this request.
        resPatternAPISubcriber.setShowLoding(false);
        ReqPattern reqPattern=new ReqPattern();
        String s = reqPattern.toJsonStr();
        // Same signing steps as the other requests: parse the request's JSON into a map, sign it
        // with the request's randomStr, then set the sign.
        Map map=JSON.parseObject(s, Map.class);
        String sign=TcpClient.generateSign(map,reqPattern.getRandomStr());
        reqPattern.setSign(sign);
        mModel.getPatternList(reqPattern).subscribe(resPatternAPISubcriber);
    }

    @Override
    public void getHouseInfo() {
        APISubcriber<ResHouse> resHouseAPISubcriber = new APISubcriber<ResHouse>() {
            @Override
            public void onFail(String err) {
                mView.getHoseInfoFailure(err);

            }

            @Override
            public void onSuccess(ResHouse result) {
                // Only a non-empty device number counts as success; otherwise the same failure
                // callback used for network errors is called.
                if (!TextUtils.isEmpty(result.getHouse().getDeviceNo())){
                    // The view is told before Config.deviceId is updated, so inside this callback
                    // Config.deviceId still holds the previous value.
                    mView.getHouseInfoSuccess(result);
                    Config.deviceId=result.getHouse().getDeviceNo();
                    // Starts the TCP retry loop; if a retry thread is already running, this call
                    // does nothing.
                    TcpClient.getInstacne().init();
                    LogUtil.e("中控device id update: "+Config.deviceId);
                }else {
                    mView.getHoseInfoFailure("中控device id 返回空");
                }
            }
        };
        resHouseAPISubcriber.setShowLoding(false);
        ReqHouse reqHouse=new ReqHouse();
        String s = reqHouse.toJsonStr();
        Map map=JSON.parseObject(s, Map.class);
        String sign=TcpClient.generateSign(map,reqHouse.getRandomStr());
        reqHouse.setSign(sign);
        mModel.getHouseInfo(reqHouse).subscribe(resHouseAPISubcriber);
    }

    @Override
    public void getScenePartList(String scenePlanId) {
        APISubcriber<ResGetScenePartList> resGetScenePartListAPISubcriber = new APISubcriber<ResGetScenePartList>() {
            @Override
            public void onFail(String err) {
                mView.getScenePartListFail(err);
            }

            @Override
            public void onSuccess(ResGetScenePartList result) {
                mView.getScenePartListSuccess(result);
            }
        };
        resGetScenePartListAPISubcriber.setShowLoding(false);
        // The scene plan id goes into the request before it is serialized, so it is covered by the
        // sign.
        ReqGetScenePartList reqGetScenePartList=new ReqGetScenePartList(scenePlanId);
        String s = reqGetScenePartList.toJsonStr();
        Map map=JSON.parseObject(s, Map.class);
        String sign=TcpClient.generateSign(map,reqGetScenePartList.getRandomStr());
        reqGetScenePartList.setSign(sign);
        mModel.getScenePartList(reqGetScenePartList).subscribe(resGetScenePartListAPISubcriber);
    }

    @Override
    public void getSceneList() {
        ReqGetSceneList reqGetSceneList=new ReqGetSceneList();
        String s = reqGetSceneList.toJsonStr();
        Map map=JSON.parseObject(s, Map.class);
        String sign=TcpClient.generateSign(map,reqGetSceneList.getRandomStr());
        reqGetSceneList.setSign(sign);
        // Unlike the other three requests, this subscriber's loading setting is left unchanged.
        mModel.getSceneList(reqGetSceneList).subscribe(new APISubcriber<ResGetSceneList>() {
            @Override
            public void onFail(String err) {
                mView.getSceneListFali(err);
            }

            @Override
            public void onSuccess(ResGetSceneList result) {
                mView.getSceneListSuccess(result);

            }
        });
    }
}
