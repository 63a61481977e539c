/*
 * Marked deprecated; drives the house main screen. It fetches the scene list with a signed request
 * and authorizes the current user, passing each result or error message to the view. A successful
 * authorization stores the returned device in InitData before the view is told.
 */
package com.mx01.control.presenter;

import com.alibaba.fastjson.JSON;
import com.mx01.control.app.InitData;
import com.mx01.control.bean.reauest.ReqAuth;
import com.mx01.control.bean.reauest.ReqGetSceneList;
import com.mx01.control.bean.response.ResAuth;
import com.mx01.control.bean.response.ResGetSceneList;
import com.mx01.control.contract.HouseMainContract;
import com.mx01.control.net.APISubcriber;
import com.mx01.control.net.TcpClient;

import java.util.Map;

@Deprecated
public class HouseMainPresenter implements HouseMainContract.Presenter {
    private HouseMainContract.Model mModel;
    private HouseMainContract.View mView;

    public HouseMainPresenter(HouseMainContract.View view, HouseMainContract.Model model){
        this.mModel=model;
        this.mView=view;
    }

    @Override
    public void start() {

    }
    @Override
    public void getSceneList() {

        ReqGetSceneList reqGetSceneList=new ReqGetSceneList();
        String s = reqGetSceneList.toJsonStr();
        // The request is serialized and parsed back into a map so the sign covers all of its
        // fields; the sign is set only afterwards.
        Map<String, String> stringStringMap = JSON.parseObject(s, Map.class);
        String sign=TcpClient.generateSign(stringStringMap,reqGetSceneList.getRandomStr());
        reqGetSceneList.setSign(sign);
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
    @Override
    public void auth(){
        // Uses whatever user id InitData holds at the time of the call.
        ReqAuth reqAuth=new ReqAuth(InitData.userId);
        mModel.auth(reqAuth).subscribe(new APISubcriber<ResAuth>() {
            @Override
            public void onFail(String err) {
                mView.authFail(err);
            }

            @Override
            public void onSuccess(ResAuth result) {
                // Stored before authSuccess so the view can already read the new device.
                InitData.device=result.getDevice();
                mView.authSuccess();
            }
        });
    }
}
