/*
 * Wraps the WeChat open SDK to open a mini program or to share a mini-program card into a chat.
 * initWX stores the API handle in a static field shared by all instances, so it must run before
 * lunch or share2MiniApp, which both send their request through that handle.
 */
package com.ralvifen.ulife.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvifen.ulife.manager.ThirdPartyContext;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class LunchMiniApp {
    /**
     * Static, so the latest initWX call on any instance replaces the handle for all of them.
     */
    private static IWXAPI wxApi;

    public void initWX(Context context){
        String wxShareAppID=ThirdPartyContext.getInstance(context).getWxShareAppID();
        // The app id comes from ThirdPartyContext, and the final true asks the SDK to check the
        // app signature.
        wxApi=WXAPIFactory.createWXAPI(context,wxShareAppID,true);
        wxApi.registerApp(wxShareAppID);
    }

    public void lunch(String appId,String path){
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appId;
        // An empty path leaves req.path unset, so the mini program opens at its default page.
        if(!TextUtils.isEmpty(path)){
            req.path = path;
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        wxApi.sendReq(req);
    }

    public void share2MiniApp(Context context,String title,String desc,String miniAppId,String path,Bitmap bitmap){
        // Without the client installed, a short toast is shown and nothing is sent.
        if(!wxApi.isWXAppInstalled()){
            Toast.makeText(context,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.userName = miniAppId;     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 小程序版本类型
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = desc;               // 小程序消息desc
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The thumbnail is re-encoded as JPEG at quality 60 to keep thumbData small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] byteArray = baos.toByteArray();
        msg.thumbData = byteArray;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag of this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        wxApi.sendReq(req);
    }

}
