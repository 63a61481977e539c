/*
 * Sends form fields and a list of input streams as one multipart/form-data POST on an AsyncTask
 * that the constructor starts, then turns the JSON reply into a callback chosen by upload type.
 * uploadFile writes the body, reads the status and hands a 200 body to resultDeal; its finally
 * block closes the given streams and disconnects on every path. resultDeal reads the reply's data
 * member and posts onSuccess or onFail to the activity's UI thread, and for TYPE_OF_UPLOAD_IMG it
 * also stores the new head image URL on the current user. Any exception thrown during upload or
 * parsing ends as onFail with the same message.
 */
package com.ralvifen.ulife.http;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.utils.UserInfo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 上传用户头像、图片
 *
 */
public class HttpRequestUploadHeadImage {
    private static final String CHARSET = "utf-8";  //设置编码
    private static final int TIME_OUT = 20 * 1000; // 超时时间
    private HttpResultCallBack mCallBack;
    private Activity mActivity;
    /**
     * The upload type picks the file part extension and selects the branch in resultDeal.
     */
    private int mType;

    /**
     * ins may be null and then only fields are sent; map must not be null, because uploadFile
     * iterates it.
     */
    public HttpRequestUploadHeadImage(Activity context, List<InputStream> ins, Map<String, String> map, String url, HttpResultCallBack callBack,
                                      int type) {
        mCallBack = callBack;
        mActivity = context;
        mType = type;
        UploadAsyncTask task = new UploadAsyncTask(ins, map, url);
        task.execute();
    }

    public class UploadAsyncTask extends AsyncTask<String, Void, Integer> {
        private String mIp;
        private Map<String, String> map;
        private List<InputStream> ins;

        /**
         * mIp receives the constructor's url argument and is used as the request URL.
         */
        public UploadAsyncTask(List<InputStream> ins, Map<String, String> map, String ip) {
            this.ins = ins;
            this.map = map;
            this.mIp = ip;
        }

        //后台执行，比较耗时的操作都可以放在这里
        @Override
        protected Integer doInBackground(String... params) {
            return uploadFile(ins, map, mIp);
        }

        //onPreExecute方法用于在执行后台任务前做一些UI操作
        @Override
        protected void onPreExecute() {
        }

        //onProgressUpdate方法用于更新进度信息
        @Override
        protected void onProgressUpdate(Void... progresses) {
        }

        //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        @Override
        protected void onPostExecute(Integer result) {
            Log.e("上传result", "" + result);
            // Both cases do nothing, and uploadFile returns 0 on every path, so results reach the
            // caller only through the callback.
            switch (result) {
                case 0:
                    break;
                default:
                    break;
            }
        }

        //onCancelled方法用于在取消执行中的任务时更改UI
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    private int uploadFile(List<InputStream> ins, Map<String, String> map, String RequestURL) {
        // The same boundary goes into the Content-Type header and before every part; a new UUID
        // per request makes a clash with body content unlikely.
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型
        // Declared outside the try so that finally can disconnect it; it stays null if an
        // exception is thrown before assignment, and the null check there covers that.
        HttpURLConnection conn = null;
        try {
            // The code's debug host takes the place of the literal host, as for every HttpRequestAction request.
            RequestURL = HttpRequestAction.doReplaceDomain(RequestURL);
            Log.e("RequestURL", RequestURL);
            URL url = new URL(RequestURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);  //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setUseCaches(false);  //不允许使用缓存
            conn.setRequestMethod("POST");  //请求方式
            conn.setRequestProperty("Charset", CHARSET);  //设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            OutputStream outputStream = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputStream);
            StringBuilder sb = new StringBuilder();
            // Each entry becomes one part: boundary line, Content-Disposition naming the key,
            // blank line, value, CRLF; for example key uid with value 7 sends name="uid" followed
            // by 7.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                sb.append(LINE_END);
                sb.append(entry.getValue());
                sb.append(LINE_END);
            }
            dos.write(sb.toString().getBytes());

            if (ins != null) {
                for (int i = 0; i < ins.size(); i++) {
                    Logger.e("inputStreams---------->");
                    StringBuffer sb1 = new StringBuffer();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINE_END);
                    /**
                     * 这里重点注意：
                     * name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
                     * filename是文件的名字，包含后缀名的 比如:abc.png
                     */
                    if (mType == BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE) {
                        sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + "123456" + ".amr\"");
                        sb1.append(LINE_END);
                    } else {
                        sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + "123456" + ".jpg\"");
                        sb1.append(LINE_END);
                    }
                    sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET);
                    sb1.append(LINE_END);
                    sb1.append(LINE_END);
                    dos.write(sb1.toString().getBytes());
                    int bytes = 0;
                    byte[] bufferOut = new byte[1024];
                    // Copies each stream to its end in 1024-byte chunks; the trailing CRLF closes
                    // the part before the next boundary.
                    while ((bytes = ins.get(i).read(bufferOut)) != -1) {
                        dos.write(bufferOut, 0, bytes);
                    }
                    dos.write(LINE_END.getBytes());
                }
            }

            byte[] endData = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(endData);
            Log.e("end_data", new String(endData));
            dos.flush();
            dos.close();
            //获取服务器返回的状态码
            int res = conn.getResponseCode();
            //关闭流
            closeInputStream(ins);
            Log.e("这里", "获取服务器流");
            // Any status other than 200 is reported as failure without reading the body.
            if (res != 200) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onFail(mType, "上传失败!");
                    }
                });
            } else {
                InputStream input = conn.getInputStream();
                StringBuilder sb2 = new StringBuilder();
                int ss;
                InputStreamReader reader = new InputStreamReader(input, CHARSET);
                while ((ss = reader.read()) != -1) {
                    sb2.append((char) ss);
                }
                reader.close();
                //返回结果
                Log.e("upload result", sb2.toString());
                resultDeal(sb2.toString());
                // Returning inside the try still runs finally, so the streams and the connection
                // are released before the task ends.
                return 0;
            }
        } catch (Exception e) {
            // Any error, including a JSON or number error thrown from resultDeal, is reported
            // as a failure here.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onFail(mType, "上传失败!");
                }
            });
            e.printStackTrace();
        } finally {
            closeInputStream(ins);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return 0;
    }

    /**
     * 关闭流
     *
     * @param ins
     */
    private void closeInputStream(List<InputStream> ins) {
        // A null list is allowed, and an IOException on one stream is printed and the loop moves
        // on to the next.
        if (ins == null) {
            return;
        }
        for (InputStream in : ins) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交返回数据
     *
     * @param data
     */
    private void resultDeal(final String data) {
        // The whole body is parsed first for every type, so a body that does not parse to a JSON
        // object throws here and goes to uploadFile's catch, even for the chat types that pass on
        // the raw body.
        Object object = JSON.parseObject(data).get("data");
        if (mType == BlkConstant.TYPE_OF_UPLOAD_IMG) {
            // Expects data to hold imgUrl, so a body with data containing imgUrl a.jpg gives url
            // a.jpg. It is read here on the background thread and applied only on the UI thread.
            final Object url = JSON.parseObject(object.toString()).get("imgUrl").toString();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The user's head image URL is updated before the callback, so a listener that
                    // reads UserInfo sees the new value.
                    UserInfo.getInstance().getUser().setHeadimageurl("" + url.toString());
                    mCallBack.onSuccess(BlkConstant.TYPE_OF_UPLOAD_IMG, url);
                }
            });
        } else if (mType == BlkConstant.TYPE_OF_UPLOAD_CHAT_VOICE_FILE || mType == BlkConstant.TYPE_OF_UPLOAD_CHAT_IMG_FILE) {
            // For the chat voice and chat image types the raw body, not the data member, is handed
            // to onSuccess.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("TYPE_OF_UPLOAD_CHAT_VOICE_FILE----------->" + data);
                    mCallBack.onSuccess(mType, data);
                }
            });
        } else {
            // Other types expect data.msgcode, parsed to int on the background thread; a missing
            // or non-numeric value throws into uploadFile's catch. For example msgcode 1 gives
            // onSuccess(mType, 1), and msgcode 0 gives onFail with an empty message.
            final int msgCode = Integer.parseInt(JSON.parseObject(object.toString()).get("msgcode").toString());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("msgcode---->" + msgCode);
                    if (msgCode == 1) {
                        mCallBack.onSuccess(mType, msgCode);
                    } else {
                        mCallBack.onFail(mType, "");
                    }
                }
            });
        }
    }
}
