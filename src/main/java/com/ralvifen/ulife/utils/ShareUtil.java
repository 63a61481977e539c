/*
 * Sends web-page or image messages to WeChat through its open SDK. initWX stores the context, then
 * creates and registers the API object with the configured app id. Each share checks that object
 * and that WeChat is installed, then builds a media message with an optional JPEG thumbnail. Flag
 * 0 sends the message to a chat, and any other value sends it to moments.
 */
package com.ralvifen.ulife.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.manager.ThirdPartyContext;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a link or a picture to WeChat: flag 0 a chat, 1 the moments. initWX must come first.
 * Without WeChat on the phone nothing is sent and the user is told so.
 */
public class ShareUtil {

    private static final int THUMB_SIZE = 150;
    private Context mContext;
    private IWXAPI api;

    public void initWX(Context context) {
        mContext = context;
        String appId = ThirdPartyContext.getInstance(context).getWxShareAppID();
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public boolean share2weixin(int flag, String url, String title, String description, int iconRes) {
        // Without initWX the context is null, so no icon is decoded, and checkWX then returns
        // false without a toast.
        Bitmap thumb = mContext == null ? null : BitmapFactory.decodeResource(mContext.getResources(), iconRes);
        return share2weixin(flag, url, title, description, thumb);
    }

    public boolean share2weixin(int flag, String url, String title, String description, Bitmap thumb) {
        if (!checkWX()) {
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            msg.thumbData = toThumb(thumb);
        }
        return send(flag, "webpage", msg);
    }

    public boolean share2weixin(int flag, Bitmap bitmap, String imagePath) {
        if (!checkWX()) {
            return false;
        }
        WXImageObject imageObject;
        // With a bitmap, the pixels go into the message and a thumbnail is made; otherwise only
        // the file path is sent, with no thumbnail.
        if (bitmap != null) {
            imageObject = new WXImageObject(bitmap);
        } else {
            imageObject = new WXImageObject();
            imageObject.imagePath = imagePath;
        }
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        if (bitmap != null) {
            msg.thumbData = toThumb(bitmap);
        }
        return send(flag, "img", msg);
    }

    private boolean checkWX() {
        if (api == null || !api.isWXAppInstalled()) {
            if (mContext != null) {
                Toaster.showShort(mContext, "您还未安装微信客户端");
            }
            return false;
        }
        return true;
    }

    private boolean send(int flag, String type, WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type followed by the current time in milliseconds, such as
        // "img" plus that number, so shares made in different milliseconds get different ids.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }

    private static byte[] toThumb(Bitmap bitmap) {
        // Scales the picture to 150 × 150 without keeping its aspect ratio, then encodes it as
        // JPEG at quality 85.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
