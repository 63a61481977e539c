/*
 * Sends outgoing chat messages one at a time and fetches the housekeeper, consultant and
 * rental-customer contacts, reporting every outcome to the caller's HttpResultCallBack. Image and
 * voice messages are first uploaded as a stream built from their local path, and only after the
 * upload succeeds do they enter the send queue. Plain messages go straight to the queue. Each send
 * response reports the queue head and then starts the next queued message, so sends stay in order
 * with at most one outstanding.
 */
package chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import chat.model.ChatMessage;

import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.network.Utils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestSendMsg;
import com.ralvifen.ulife.http.HttpRequestUploadChatFile;
import com.ralvifen.ulife.model.HouseKeeperInfo;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.view.imageview.album.BitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ChatMsgAgent implements HttpResultCallBack
{

    /**
     * Receives the final outcome of every request; the agent itself is the callback for the
     * lower-level HTTP requests and forwards from there.
     */
    private HttpResultCallBack mCallBack;
    private Activity mAct;
    /**
     * The head is the message whose send request is in flight; anything behind it waits until a
     * response for the head arrives.
     */
    private BlockingQueue<ChatMessage> mMessages = new LinkedBlockingQueue<>();

    public ChatMsgAgent(Activity act, HttpResultCallBack callBack)
    {
        mAct = act;
        mCallBack = callBack;
    }

    /**
     * The BitmapUtils instance is not kept, so whatever it produces reaches the caller only
     * through bitmapListener.
     */
    public void compressImg(String path, BitmapUtils.BitmapListener bitmapListener)
    {
        BitmapUtils bitmapUtils = new BitmapUtils(path, bitmapListener, mAct);
    }

    /**
     * Only out_img and out_voice layouts upload a file first; the upload reply, handled in
     * onSuccess, then queues the message.
     */
    public void uploadMsgFile(Context context, ChatMessage message)
    {
        if (message.getLayoutType() == ChatMessage.LayoutType.out_img.ordinal()
                || message.getLayoutType() == ChatMessage.LayoutType.out_voice.ordinal())
        {
            Map<String, String> params = new HashMap<>();
            // verifyStr is derived from this random string, so both must be sent together.
            String strType = Utils.generateRandomStr();

            params.put("deviceId", Utils.getDeviceId(context));
            params.put("randomStr", strType);
            params.put("verifyStr", Utils.getUpperVerifyStr(strType));
            params.put("cate", "chat");

            // Stays null if the file is missing or, for images, cannot be decoded; it is passed to
            // the upload request as it is.
            InputStream is = null;
            int type = 0;
            if (message.getLayoutType() == ChatMessage.LayoutType.out_img.ordinal())
            {
                is = imgInputStream(message.getMessageText());
                // image upload request
                type = BlkConstant.TYPE_OF_UPLOAD_CHAT_IMG_FILE;
            } else if (message.getLayoutType() == ChatMessage.LayoutType.out_voice.ordinal())
            {
                is = soundInputStream(message.getMessageText());
                // voice upload request
                type = BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE;
            }

            // The type tells onSuccess and onFail which branch handles the reply, and the message
            // travels with the request.
            HttpRequestUploadChatFile httpRequestUploadChatFile = new HttpRequestUploadChatFile(mAct, is, params, "https://app.example/app/voiceChat/uploadMedia.do", this, type, message);
        } else
        {
            checkMessageQueue(message);
        }
    }

    /**
     * Example: send A, then B while A is in flight; A makes the queue [A] and starts a request, B
     * makes it [A, B] with no request; A's response removes A and starts B.
     */
    private void checkMessageQueue(ChatMessage message)
    {
        if (mMessages.size() == 0)
        {
            mMessages.add(message);
            sendMessage(message, true);
        } else
        {
            sendMessage(message, false);
        }
    }

    /**
     * Drops the finished head and immediately sends the new head, if there is one.
     */
    private void removeQueueTopAddNext()
    {
        mMessages.poll();
        Logger.e("removeQueueTopAddNext---->" + mMessages.size());
        if (mMessages.size() > 0)
        {
            sendMessage(mMessages.element(), true);
        }
    }

    /**
     * isRemove true means the message is already at the queue head and must be sent now; false
     * only appends it to wait its turn.
     */
    private void sendMessage(ChatMessage message, boolean isRemove)
    {
        if (!isRemove)
        {
            mMessages.add(message);
        } else
        {
            HttpRequestSendMsg request = new HttpRequestSendMsg(mAct, this);
            request.requestStart(message);
        }
    }

    /**
     * No request and no callback happen when no user is logged in.
     */
    public void getHouseKeeperInfo()
    {
        if (UserInfo.getInstance().getUser() != null)
        {
            HttpRequestSendMsg request = new HttpRequestSendMsg(mAct, this);
            request.getHouseKeeperInfo(UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance().getUser().getMembersPkno());
        }
    }

    public void getConsultantForChat(String housePk)
    {
        if (UserInfo.getInstance().getUser() != null)
        {
            HttpRequestSendMsg request = new HttpRequestSendMsg(mAct, this);
            request.getConsultantForChat(housePk);
        }
    }

    public void getRentalCustomerForChat()
    {
        if (UserInfo.getInstance().getUser() != null)
        {
            HttpRequestSendMsg request = new HttpRequestSendMsg(mAct, this);
            request.getRentalCustomerForChat(UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance().getUser().getMembersPkno());
        }
    }

    /**
     * http回调相关
     * */
    @Override
    public void onSuccess(int type, Object result)
    {
        // 45: image upload, 46: voice upload
        if (type == BlkConstant.TYPE_OF_UPLOAD_CHAT_IMG_FILE || type == BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE)
        {
            // The upload result is taken as the ChatMessage to queue, so text and media messages
            // share one send order.
            checkMessageQueue((ChatMessage) result);
        } else if (type == BlkConstant.TYPE_OF_CHAT_SEND_MSG)
        {
            // message sent
            if (mMessages.size() > 0)
                mCallBack.onSuccess(type, mMessages.element());
            // The head is reported before it is polled, so mCallBack gets the message this
            // response belongs to.
            removeQueueTopAddNext();
        } else if (type == BlkConstant.TYPE_OF_GET_HOUSEKEEPER_INFO)
        {
            // housekeeper info
            List<HouseKeeperInfo> infos = JSONObject.parseArray(JSONObject.parseObject(result.toString()).getString("data"), HouseKeeperInfo.class);
            // Only the first entry of the JSON array in the "data" field is passed on; an empty
            // array yields null.
            if (infos != null && infos.size() > 0)
            {
                mCallBack.onSuccess(type, infos.get(0));
            } else
            {
                mCallBack.onSuccess(type, null);
            }
        } else if (type == BlkConstant.TYPE_OF_GET_CONSULTANT_FOR_CHAT)
        {
            // The consultant reply is parsed the same way as the housekeeper reply, into
            // HouseKeeperInfo.
            Logger.e("TYPE_OF_GET_CONSULTANT_FOR_CHAT:" + result.toString());
            List<HouseKeeperInfo> infos = JSONObject.parseArray(JSONObject.parseObject(result.toString()).getString("data"), HouseKeeperInfo.class);
            if (infos != null && infos.size() > 0)
            {
                mCallBack.onSuccess(type, infos.get(0));
            } else
            {
                mCallBack.onSuccess(type, null);
            }
        } else if (type == BlkConstant.TYPE_OF_GET_RENTAL_CUSTOMER_FOR_CHAT)
        {
            Logger.e("TYPE_OF_GET_RENTAL_CUSTOMER_FOR_CHAT:" + result.toString());
            List<HouseKeeperInfo> infos = JSONObject.parseArray(JSONObject.parseObject(result.toString()).getString("data"), HouseKeeperInfo.class);
            if (infos != null && infos.size() > 0)
            {
                mCallBack.onSuccess(type, infos.get(0));
            } else
            {
                mCallBack.onSuccess(type, null);
            }
        }
    }

    @Override
    public void onFail(int type, Object result)
    {
        // A failed upload is forwarded without queueing, so that message is never sent and the
        // queue is untouched.
        if (type == BlkConstant.TYPE_OF_UPLOAD_CHAT_IMG_FILE || type == BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE)
        {
            mCallBack.onFail(type, result);
        } else if (type == BlkConstant.TYPE_OF_CHAT_SEND_MSG)
        {
            // A failed send still advances the queue, so one failure does not block the messages
            // behind it.
            if (mMessages.size() > 0)
                mCallBack.onFail(type, mMessages.element());
            removeQueueTopAddNext();
        } else if (type == BlkConstant.TYPE_OF_GET_HOUSEKEEPER_INFO)
        {
            mCallBack.onFail(type, result);
        } else if (type == BlkConstant.TYPE_OF_GET_CONSULTANT_FOR_CHAT || type == BlkConstant.TYPE_OF_GET_RENTAL_CUSTOMER_FOR_CHAT)
        {
            mCallBack.onFail(type, result);
        }


    }

    /**
     * Does nothing, so failures reported through this overload are not forwarded to mCallBack.
     */
    @Override
    public void onFail(int type, int errNo, Object result)
    {

    }

    /**
     * 图片转InputStream
     *
     * @param imgPath
     * @return
     */
    private InputStream imgInputStream(String imgPath)
    {
        if (imgPath.contains("file://"))
            imgPath = imgPath.replace("file://", "");

        File file = new File(imgPath);
        if (!file.exists())
        {
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and drops alpha, which lowers memory for the decoded
        // bitmap.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        Bitmap bmp = BitmapFactory.decodeFile(imgPath, opts);
        if (bmp == null)
        {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; the whole re-encoded image is held
        // in memory before upload.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

        InputStream is = new ByteArrayInputStream(baos.toByteArray());

        return is;
    }

    /**
     * 语音文件转InputStream
     *
     * @param soundPath
     * @return
     */
    private InputStream soundInputStream(String soundPath)
    {
        // Unlike images, voice files are streamed unchanged from disk.
        File file = new File(soundPath);
        if (!file.exists())
        {
            return null;
        }

        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }

        // The stream is opened here and handed to the upload request without being closed.
        return fis;
    }
}
