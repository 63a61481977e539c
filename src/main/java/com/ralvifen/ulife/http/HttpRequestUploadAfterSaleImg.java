/*
 * Uploads a list of image streams together with form fields as one multipart POST, and reports the
 * result through an HttpResultCallBack. Creating the object starts the work: the constructor
 * stores the callback, the activity and the type code, then runs UploadAsyncTask, whose background
 * step calls uploadFile. uploadFile writes the fields, then each stream as a part named "file",
 * then the closing boundary, and posts onFail or onSuccess to the activity's UI thread. The type
 * code is passed to the callback and also decides whether a successful reply is delivered.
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

public class HttpRequestUploadAfterSaleImg {

	/**
	 * Used for both the read timeout and the connect timeout, in milliseconds.
	 */
	private static final int TIME_OUT = 20000;
	private static final String CHARSET = "utf-8";

	private HttpResultCallBack mCallBack;
	/**
	 * Used only to post callbacks onto its UI thread, because uploadFile runs off that thread.
	 */
	private Activity mActivity;
	private int mType;

	/***
	 * 请求服务器端接口保存 
	 * 
	 * @param activity
	 * @param ins , 上传的文件
	 * @param map , 其他参数
	 * @param Url , 请求的地址 已拼接参数
	 */
	public HttpRequestUploadAfterSaleImg(Activity activity, List<InputStream> ins,
			Map<String, String> map, String Url, HttpResultCallBack callback,
			int type) {
		mCallBack = callback;
		mActivity = activity;
		mType = type;
		// The task starts at once, so the caller needs no further call; every result arrives
		// through the callback.
		new UploadAsyncTask(ins, map, Url).execute();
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
	 * @return 始终为 0，结果通过回调返回
	 */
	private int uploadFile(List<InputStream> inputStreams, Map<String, String> map, String RequestURL) {
		int res = 0;
		// The same boundary must appear in the Content-Type header below and before every part, or
		// the server cannot split the body.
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
			// map must not be null. Each entry becomes one part; for example, an entry cate=x with
			// boundary B is written as --B, CRLF, Content-Disposition: form-data; name="cate",
			// CRLF, CRLF, x, CRLF.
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
			 * 发送文件
			 */
			if(inputStreams != null ){
			    // Every stream goes out under the same field name and file name written below, so
			    // the server receives repeated "file" parts in list order.
			    for(int i=0 ; i<inputStreams.size();i++){
			    	Logger.e("inputStreams---------->");
		            sb = new StringBuilder();
	                sb.append(PREFIX);
	                sb.append(BOUNDARY);
	                sb.append(LINE_END);
	                
	                /**
	                 * 这里重点注意：name里面的值为服务器端需要key只有这个key 才可以得到对应的文件 
	                 * filename是文件的名字，包含后缀名的   比如:abc.alk 
	                 */
	                sb.append("Content-Disposition: form-data; name=\"file\"; filename=" + "\"" + "123456" +".jpg"+ "\"" + LINE_END);
	                sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
	                sb.append(LINE_END);
	                byte[] buffer = new byte[1024];
	                dos.write(sb.toString().getBytes());
	                int len = 0;
	                // Copies the stream in 1024-byte chunks until read returns -1, so each stream
	                // is consumed to its end.
	                while ((len = (inputStreams.get(i)).read(buffer)) != -1) {
	                    dos.write(buffer, 0, len);
	                }
	                dos.write(LINE_END.getBytes());
			    }
			}
			
			// The closing marker puts two dashes on each side of the boundary, for example --B--
			// followed by CRLF, which ends the multipart body.
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
			dos.write(end_data);
			
			Log.e("end_data", new String (end_data));
			dos.flush();
			dos.close();
			// The request is sent and the reply awaited here. The inputs are closed after the
			// status is read, or in finally if the request fails earlier.
			int rCode = conn.getResponseCode();
			closeInputStream(inputStreams);
			Log.e("\u8fd9\u91cc", "\u83b7\u53d6\u670d\u52a1\u5668\u6d41");
			// Any status other than 200 is reported as a failure without reading the body.
			if(rCode != 200){
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						mCallBack.onFail(mType, "\u4e0a\u4f20\u5931\u8d25!");
					}
				});
				return 0;
			}
			InputStream input = conn.getInputStream();
			InputStreamReader reader = new InputStreamReader(input, CHARSET);
			StringBuilder sb1 = new StringBuilder();
			int ss;
			// The reply is decoded with CHARSET one character at a time into sb1.
			while ((ss = reader.read()) != -1) {
				sb1.append((char) ss);
			}
			reader.close();
			Log.e("upload result", sb1.toString());
			resultDeal((sb1.toString()));
		} catch (IOException e) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mCallBack.onFail(mType, "\u4e0a\u4f20\u5931\u8d25!");
				}
			});
			e.printStackTrace();
		} finally {
			if (inputStreams != null) {
				closeInputStream(inputStreams);
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return res;
	}
	
	/**
	 * Each stream is closed in its own try block, so one failed close does not stop the rest.
	 */
	private void closeInputStream(List<InputStream> ins){
		  for(InputStream in : ins){
			  try{
				  in.close();
			  }catch(IOException e){
				  e.printStackTrace();
			  }
		  }
	}
	
	private void resultDeal(final String result){
		// A successful reply is delivered only when the type code is
		// TYPE_OF_UPLOAD_AFTER_SALE_IMG, and it is delivered as the raw reply text.
		if(mType == BlkConstant.TYPE_OF_UPLOAD_AFTER_SALE_IMG){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mCallBack.onSuccess(mType, result);
				}
			});
		}
	}
	
	/**
	 * Holds the arguments for one upload. execute is called without parameters, and doInBackground
	 * ignores them.
	 */
	public class UploadAsyncTask extends AsyncTask<String, Void, Integer>{

		private String mIp;
		private List<InputStream> ins;
		private Map<String, String> map;
		
        public UploadAsyncTask(List<InputStream> ins, Map<String, String> map,
				String ip) {
			super();
			this.ins = ins;
			this.map = map;
			this.mIp = ip;
		}

		@Override
        protected void onPreExecute() {
          
        }
        
        @Override
        protected void onPostExecute(Integer result) {
            // uploadFile returns 0 whenever it returns, so this only logs that value; the real
            // outcome reaches the caller through mCallBack.
            Log.e("\u4e0a\u4f20result", ""+result);
            result.intValue();
        }
        
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
        
        @Override
        protected Integer doInBackground(String... params) {
            return uploadFile(ins, map, mIp);
        }
        
        @Override
        protected void onProgressUpdate(Void... values) {
            
        }
    }
}
