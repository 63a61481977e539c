/*
 * Uploads one chat attachment, either a voice clip or an image, as a multipart POST tied to a
 * ChatMessage, and reports back with that message. The constructor stores the callback, the
 * activity and the type code, then starts UploadAsyncTask, whose background step runs uploadFile.
 * uploadFile writes the form fields, then one "file" part whose file extension depends on the type
 * code, then the closing boundary, and finally reads the reply. On success, the "local_file" value
 * from the reply is stored on the message as its upload URL. On any failure, the message itself is
 * passed to onFail, so the caller can tell which message failed.
 */
package com.ralvifen.ulife.http;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import chat.model.ChatMessage;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.constant.BlkConstant;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class HttpRequestUploadChatFile {

    /**
     * Applied to both the read timeout and the connect timeout, in milliseconds.
     */
    private static final int TIME_OUT = 20000;
    private static final String CHARSET = "utf-8";

    private HttpResultCallBack mCallBack;
    private Activity mActivity;
    /**
     * Chooses the extension of the uploaded part and decides whether a successful reply is
     * delivered.
     */
    private int mType;

    /***
     * 请求服务器端接口保存 
     * 
     * @param activity
     * @param ins , 上传的文件
     * @param map , 其他参数
     * @param Url , 请求的地址 已拼接参数
     */
    public HttpRequestUploadChatFile(Activity activity, InputStream ins,
            Map<String, String> map, String Url, HttpResultCallBack callback,
            int type, ChatMessage message) {
        mCallBack = callback;
        mActivity = activity;
        mType = type;
        // The upload begins as soon as the object is built. The ChatMessage travels with the task
        // so that both success and failure can hand it back.
        new UploadAsyncTask(ins, map, Url, message).execute();
    }

    /**
     * android上传文件到服务端
     * 
     * @param inputStreams
     *            需要上传的文件
     * @param map
     *            其他参数
     * @param RequestURL
     *            请求的url
     * @param message
     *            对应的聊天消息
     * @return 始终为 0，结果通过回调返回
     */
    private int uploadFile(InputStream inputStreams, Map<String, String> map,
            String RequestURL, final  ChatMessage message) {
        int res = 0;
        // This boundary must match the one in the Content-Type header and the one written before
        // every part, or the server cannot split the body.
        String BOUNDARY =  UUID.randomUUID().toString(); //边界标识   随机生成
        String PREFIX = "--" , LINE_END = "\r\n";
        HttpURLConnection conn = null;
        try {

            // The code's debug host takes the place of the literal host, as for every HttpRequestAction request.
            RequestURL = HttpRequestAction.doReplaceDomain(RequestURL);
            Log.e("RequestURL", RequestURL);
            URL url = new URL(RequestURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
            
            OutputStream out = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            StringBuilder sb = null;
            
            //添加其他参数
            sb = new StringBuilder();
            // map must not be null. Each entry becomes a form-data part named after its key, with
            // an empty line between the part header and the value.
            for(Map.Entry<String, String> entry :  map.entrySet()){
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"");
                sb.append(entry.getKey());
                sb.append("\"");
                sb.append(LINE_END);
                sb.append(LINE_END);//多一个换行，符合http的协议
                sb.append(entry.getValue());
                sb.append(LINE_END);
            }
            
            dos.write(sb.toString().getBytes());

            /**
             * 发送文件，语音为 amr，其余按 jpg 上传
             */
            if(inputStreams != null ){
                sb = new StringBuilder();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                // Only TYPE_OF_UPLOAD_CHAT_VOICE_FILE gets the .amr extension. Every other type,
                // including the image type, is sent as .jpg.
                if(mType == BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE){
                    sb.append("Content-Disposition: form-data; name=\"file\"; filename=" + "\"" + "123456" +".amr"+ "\"" + LINE_END);
                }else{
                    sb.append("Content-Disposition: form-data; name=\"file\"; filename=" + "\"" + "123456" +".jpg"+ "\"" + LINE_END);
                }
                sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());
                byte[] buffer = new byte[1024];
                int len = 0;
                // The stream is read to its end in 1024-byte chunks and copied into the part body.
                while ((len = (inputStreams.read(buffer))) != -1) {
                    dos.write(buffer, 0, len);
                }
                dos.write(LINE_END.getBytes());
            }
            
            // The closing marker puts two dashes on each side of the boundary, for example --B--
            // followed by CRLF.
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(end_data);
            
            Log.e("end_data", new String (end_data));
            dos.flush();
            // The request is sent and the reply awaited here. The input stream is closed in the
            // finally block, whether or not the upload succeeds.
            int rCode = conn.getResponseCode();
            Log.e("\u8fd9\u91cc", "\u83b7\u53d6\u670d\u52a1\u5668\u6d41");
            // A status other than 200 fails the message without reading the body.
            if(rCode != 200){
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mCallBack.onFail(mType, message);
                    }
                });
                return 0;
            }
            InputStream input = conn.getInputStream();
            InputStreamReader reader = new InputStreamReader(input, CHARSET);
            StringBuilder sb1 = new StringBuilder();
            int ss;
            while ((ss = reader.read()) != -1) {
                sb1.append((char) ss);
            }
            reader.close();
            Log.e("upload result", sb1.toString());
            resultDeal((sb1.toString()), message);
        } catch (Exception e) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mCallBack.onFail(mType, message);
                }
            });
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return after a status other than 200.
            closeInputStream(inputStreams);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return res;
    }
    
    private void closeInputStream(InputStream ins){
          try{
              if (ins != null) {
                  ins.close();
              }
          }catch(IOException e){
              e.printStackTrace();
          }
    }
    
    private void resultDeal(final String result, final ChatMessage message){
        // Only the voice and image chat types get a success callback; for any other type code, a
        // successful reply is not reported.
        if(mType == BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE || mType == BlkConstant.TYPE_OF_UPLOAD_CHAT_IMG_FILE){
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // The reply is parsed inside the UI-thread runnable. For example, a reply
                    // {"local_file":"p"} sets the message's upload URL to p before onSuccess
                    // receives the message.
                    String urlPath = JSON.parseObject(result).getString("local_file");
                    message.setUploadUrl(urlPath);
                    Logger.e("TYPE_OF_UPLOAD_CHAT_VOICE_FILE----------->"+result);
                    mCallBack.onSuccess(mType, message);
                }
            });
        }
    }
    
    /**
     * Carries the stream, the fields, the URL and the message for one upload. execute passes no
     * parameters, and doInBackground ignores them.
     */
    public class UploadAsyncTask extends AsyncTask<String, Void, Integer>{

        private String mIp;
        private InputStream ins;
        private Map<String, String> map;
        private ChatMessage mMessage;
        
        public UploadAsyncTask(InputStream ins, Map<String, String> map,
                String ip, ChatMessage message) {
            super();
            this.ins = ins;
            this.map = map;
            this.mIp = ip;
            this.mMessage = message;
        }

        @Override
        protected void onPreExecute() {
          
        }
        
        @Override
        protected void onPostExecute(Integer result) {
            // uploadFile returns 0 whenever it returns, so this logs a constant; the outcome
            // reaches the caller only through mCallBack.
            Log.e("\u4e0a\u4f20result", ""+result);
            result.intValue();
        }
        
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        
        @Override
        protected Integer doInBackground(String... params) {
            return uploadFile(ins, map, mIp, mMessage);
        }
        
        @Override
        protected void onProgressUpdate(Void... values) {
            
        }
    }
}
