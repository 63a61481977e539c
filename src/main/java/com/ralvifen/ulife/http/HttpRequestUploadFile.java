/*
 * Uploads form fields and a list of input streams to a URL as one multipart/form-data POST, on an
 * AsyncTask that the constructor starts at once. The constructor stores the callback, activity and
 * upload type, then gives streams, fields and URL to UploadAsyncTask, whose doInBackground calls
 * uploadFile. uploadFile writes each field part, then each stream as a file part, then the closing
 * boundary, and reads the status and body. Callbacks are posted to the activity's UI thread:
 * onFail on a non-200 status or an IOException, and onSuccess through resultDeal only for
 * TYPE_OF_UPLOADER_FILE.
 */
package com.ralvifen.ulife.http;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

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
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 上传用户头像、图片
 *
 */
public class HttpRequestUploadFile {
    private static final String CHARSET = "utf-8";  //设置编码
    private static final int TIME_OUT = 20 * 1000; // 超时时间
    private HttpResultCallBack mCallBack;
    private Activity mActivity;
    /**
     * The upload type picks the extension of each file part and decides in resultDeal whether a
     * successful body reaches the callback.
     */
    private int mType;

    /**
     * Callers get results only through callBack, since the task is a local variable. ins may be
     * null, but map must not be, because uploadFile iterates it.
     */
    public HttpRequestUploadFile(Activity context, List<InputStream> ins, Map<String, String> map, String url, HttpResultCallBack callBack,
                                 int type) {
        mCallBack = callBack;
        mActivity = context;
        mType = type;
        UploadAsyncTask task = new UploadAsyncTask(ins, map, url);
        task.execute();
    }

    /**
     * Carries the constructor arguments onto the background thread; execute() is called with no
     * params, so doInBackground works from these fields.
     */
    public class UploadAsyncTask extends AsyncTask<String, Void, Integer> {
        private String mUrl;
        private Map<String, String> map;
        private List<InputStream> ins;

        public UploadAsyncTask(List<InputStream> ins, Map<String, String> map, String url) {
            this.ins = ins;
            this.map = map;
            this.mUrl = url;
        }

        //后台执行，比较耗时的操作都可以放在这里
        @Override
        protected Integer doInBackground(String... params) {
            return uploadFile(ins, map, mUrl);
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
            // uploadFile returns 0 on every path, so this only logs; success and failure reach the
            // caller through the callback.
            Log.e("上传result", "" + result);
        }

        //onCancelled方法用于在取消执行中的任务时更改UI
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    private int uploadFile(List<InputStream> ins, Map<String, String> map, String RequestURL) {
        // The same boundary must appear in the Content-Type header and before every part; a new
        // random UUID per request makes a clash with field values or file bytes unlikely.
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型
        try {
            // The code's debug host takes the place of the literal host, as for every HttpRequestAction request.
            RequestURL = HttpRequestAction.doReplaceDomain(RequestURL);
            Log.e("RequestURL", RequestURL);
            URL url = new URL(RequestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read are each limited to 20 seconds; a timeout is an IOException and
            // ends in the catch block's onFail.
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
            // Each entry becomes one part: the boundary line, a Content-Disposition line naming
            // the key, a blank line, the value and CRLF. For example, key uid and value 7 give
            // --boundary, CRLF, Content-Disposition: form-data; name="uid", CRLF, CRLF, 7, CRLF.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                sb.append(LINE_END);
                sb.append(entry.getValue());
                sb.append(LINE_END);
            }
            // All field parts are written at once, in the platform default charset, since getBytes
            // is given none.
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
                    // Copies the stream 1024 bytes at a time until read returns -1; the CRLF
                    // written after it ends the part before the next boundary.
                    while ((bytes = ins.get(i).read(bufferOut)) != -1) {
                        dos.write(bufferOut, 0, bytes);
                    }
                    dos.write(LINE_END.getBytes());
                }
            }

            // The final boundary has -- on both sides, which ends the multipart body.
            byte[] endData = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(endData);
            Log.e("end_data", new String(endData));
            dos.flush();
            //获取服务器返回的状态码
            int res = conn.getResponseCode();
            //关闭流
            closeInputStream(ins);
            Log.e("这里", "获取服务器流");
            // Streams are closed here once a status code arrives. If an IOException is thrown
            // earlier, the catch block closes them.
            if (res != 200) {
                conn.disconnect();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onFail(mType, "上传失败!");
                    }
                });
            } else {
                // The body is decoded with CHARSET.
                InputStream input = conn.getInputStream();
                InputStreamReader reader = new InputStreamReader(input, CHARSET);
                StringBuilder sb2 = new StringBuilder();
                int ss;
                while ((ss = reader.read()) != -1) {
                    sb2.append((char) ss);
                }
                reader.close();
                conn.disconnect();
                //返回结果
                Log.e("upload result", sb2.toString());
                // resultDeal gets the raw body, and the method returns 0, the same value as every
                // other path.
                resultDeal(sb2.toString());
                return 0;
            }
        } catch (IOException e) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onFail(mType, "上传失败!");
                }
            });
            closeInputStream(ins);
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 关闭流
     *
     * @param ins
     */
    private void closeInputStream(List<InputStream> ins) {
        // A null list is allowed. A failure closing one stream is only printed, so the remaining
        // streams are still closed.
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
        // Only TYPE_OF_UPLOADER_FILE is passed on, with the raw body; for any other type a 200
        // response produces no callback.
        if (mType == BlkConstant.TYPE_OF_UPLOADER_FILE) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onSuccess(mType, data);
                }
            });
        }
    }
}
