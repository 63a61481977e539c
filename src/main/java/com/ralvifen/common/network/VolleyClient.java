/*
 * Sends HTTP requests through one Volley RequestQueue shared across instances and turns each JSON
 * reply into onSuccess or onFail calls on an HttpResultCallBack. postRequest sends form-encoded
 * POST bodies, the two volleyGet methods send GET requests (the second adds params as a query
 * string), and downFile fetches raw bytes. Every sender checks connectivity first and fails at
 * once when offline. Otherwise the request is queued, tagged with the passed Context, so
 * cancelRequest can drop it. Text replies pass through convertJsonToObject, which reads the
 * success, code, message and data keys to choose the callback.
 */
package com.ralvifen.common.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class VolleyClient {

	public static final String RESULT_CODE = "code";

	public static final String RESULT_STATUS = "success";

	public static final String RESULT = "data";
	
	public static final String RETURN_MESSAGE = "message";

	public static final String RETURN_ERROR_MESSAGE = "用户名或密码不正确";
	
	/**
	 * Timeout in milliseconds used by postRequest and the parameterised volleyGet. Because it is a
	 * static non-final field, a change affects every request built afterwards.
	 */
	public static int timeOut = 20000; //网络请求超时设置时间 20秒钟
	
	/**
	 * Static, so the queue outlives any one instance; it is created from the first Context given
	 * to the constructor.
	 */
	private static RequestQueue mRequestQueue;
	
	private static VolleyClient mInstance;

	private Context appContext;

	public VolleyClient(Context context) {
		appContext = context;
        // The null check keeps a single queue even if the public constructor is called directly
        // more than once.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
	}
	
	/**
     * Returns the shared instance, creating it on first use.
	 */
	public static VolleyClient getInstance(Context context) {
		// Locking on the class stops two threads from each building an instance; later calls
		// ignore their context argument.
		synchronized (VolleyClient.class) {
			if (mInstance == null) {
				mInstance = new VolleyClient(context);
			}
			return mInstance;
		}
	}
	
	public synchronized void downFile(Context context, final int actionId, String url, final HttpResultCallBack listener) {
        FileRequest stringRequest = new FileRequest(Request.Method.GET, url, new Response.Listener<byte[]>() {

            @Override
            public void onResponse(byte[] response) {
            	Logger.e("response.length------------>" + response.length);
            	// The downloaded body is handed over as a byte array and is not parsed as JSON.
            	listener.onSuccess(actionId, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(actionId, "网络异常,请稍后再试!");
            }
        }, null);
        // Offline calls never reach the queue, so the listener gets an immediate failure on the
        // calling thread.
        if (NetworkUtil.getInstance().isNetworkConnected(context)) {
        	add2RequestQueue(stringRequest, context);
        } else {
            listener.onFail(actionId, "网络不可用");
        }
    }


	public synchronized void postRequest(final Context context, final int actionId, final String apiName,
										 final Map<String, String> params, final HttpResultCallBack listener) {
		Logger.e("--------------Http Request Log----------------------");
		Logger.e("url: " + apiName);
		printRequestLog(params);

		// Volley reads the params map through getParams when it builds the body, so the values are
		// sent form-encoded rather than in the URL.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, apiName,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.e("response: " + response);
						// Parse exceptions are logged and reported to the listener as a failure.
						try {
							convertJsonToObject(context, actionId, response, listener);
						} catch (Exception e) {
							Logger.e("ex: " + e.toString());
							e.printStackTrace();
							listener.onFail(actionId, "数据解析失败");
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.e("onErrorResponse");
				// Timeouts and other errors give the listener the same message; only the logging
				// differs.
				if (error instanceof TimeoutError) {
					Logger.e("TimeoutError");
					listener.onFail(actionId, "网络异常,请稍后再试!");
				}else{
					listener.onFail(actionId, "网络异常,请稍后再试!"); 
					Logger.e(getClass().getSimpleName() + "---> has appeared when you try to request:" + apiName + "\n"+ error);
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};

		//设置超时时间
		DefaultRetryPolicy policy = new DefaultRetryPolicy(timeOut, 0, 1.0f);  
		// Zero retries with a multiplier of 1.0 means a single attempt lasting up to timeOut, 20
		// seconds by default.
		stringRequest.setRetryPolicy(policy);

		if (NetworkUtil.getInstance().isNetworkConnected(context)) {
			this.add2RequestQueue(stringRequest, context);
		} else {
			listener.onFail(actionId, "网络不可用!");
		}
	}

	public void volleyGet(final Context context, final int actionId, final String url,
			final HttpResultCallBack listener) {
		Logger.e("url: " + url);

		// MyStringRequest decodes the body as UTF-8 before this listener sees it.
		MyStringRequest mStringRequest = new MyStringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Logger.e("response: " + response);
				// A parse exception here is only logged, and in that case no callback reaches the
				// listener.
				try {
					convertJsonToObject(context, actionId, response, listener);
				} catch (Exception e) {
					Logger.e("ex: " + e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Logger.e("url: " + url);
				if (listener != null) {
					// Any error reaches the listener with an empty message; the status code and
					// body are only logged when the error carries a response.
					listener.onFail(actionId, "");
				}
				if(volleyError!=null&&volleyError.networkResponse!=null&&volleyError.networkResponse.data!=null){
					Logger.e("--->" + volleyError
							+ " has appeared when you try to error:" + url
							+ " statusCode="
							+ String.valueOf(volleyError.networkResponse.statusCode));
					Logger.e("ServerError:" + new String(volleyError.networkResponse.data));

				}
			}
		});

		// This GET uses a fixed 15-second timeout with no retries instead of timeOut.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15*1000, 0, 1.0f);
		mStringRequest.setRetryPolicy(retryPolicy);

		if (NetworkUtil.getInstance().isNetworkConnected(context)) {
			add2RequestQueue(mStringRequest, context);
		} else {
			listener.onFail(actionId, "网络未连接");
		}
	}

	public void volleyGet(final Context context, final int actionId, final String url,
						  Map<String, String> params,
						  final HttpResultCallBack listener) {
		Logger.e("--------------Http Request Log----------------------");
		// The query string is built once, so the same URL is both logged and sent.
		final String url2Get = concatUrlAndParmas(url, params);
		Logger.e(url);
		printRequestLog(params);
		Logger.e("url and params: " + url2Get);

		// The constructor without a method argument makes this a GET.
		StringRequest mStringRequest = new StringRequest(url2Get,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.e("response: " + response);
						try {
							convertJsonToObject(context, actionId, response, listener);
						} catch (Exception e) {
							Logger.e("ex: " + e.toString());
							if (listener != null) {
								listener.onFail(actionId, "数据解析失败");
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Logger.e("onErrorResponse url： " + url2Get);
				if (listener != null) {
					listener.onFail(actionId, "请求失败，请重试");
				}
				if(volleyError!=null&&volleyError.networkResponse!=null&&volleyError.networkResponse.data!=null){
					Logger.e("--->" + volleyError
							+ " has appeared when you try to error:" + url
							+ " statusCode="
							+ String.valueOf(volleyError.networkResponse.statusCode));
					Logger.e("ServerError:" + new String(volleyError.networkResponse.data));
					Logger.e("exception: " + volleyError.toString());
				}
			}
		}) {
			/**
			 * Http 头部参数
			 * @return
			 * @throws AuthFailureError
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// These headers are sent with the GET request even though it carries no body.
				Map<String, String> header = new HashMap<String, String>();
				header.put("Content-Type", "application/json");
				header.put("Charset", "utf-8");
				return header;
			}
		};
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(timeOut, 0, 1.0f));
		if (NetworkUtil.getInstance().isNetworkConnected(context)) {
			add2RequestQueue(mStringRequest, context);
		} else {
			listener.onFail(actionId, "网络未连接");
		}
	}

	/**
	 * Reused by concatUrlAndParmas instead of allocating one per call; it is cleared at the start
	 * of each call, and toString returns a separate String.
	 */
	private StringBuilder sb = new StringBuilder();

	/*
	 * get方式拼接Url请求参数的方法
	 */
	public String concatUrlAndParmas(String url, Map<String, String> params) {
		// A null or empty map returns the URL with no '?' added.
		if (params == null || params.size() == 0)
			return url;

		if (sb != null && sb.length() > 0) {
			sb.delete(0, sb.length());
		}

		sb.append(url).append("?");

		for (String key : params.keySet()) {
			String temp = params.get(key);
			if (temp == null || temp.equals("")) {
				sb.append(key).append("=").append("").append("&");
			} else {
				try {
					String urlValue = URLEncoder.encode(temp,"utf-8");
					sb.append(key).append("=").append(urlValue).append("&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Logger.e("concatUrlAndParmas error");
					throw new IllegalArgumentException("concatUrlAndParmas error");
				}
			}
	}

		// delete the last '&'
		sb.deleteCharAt(sb.length() - 1);

		return sb.toString();
	}
    
	private void printRequestLog(Map<String, String> params) {
		Logger.e("request param");
		if (params == null)
			return;

		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			// Clearing the builder before each key gives one log line per parameter, in the form
			// key: value.
			sb.delete(0, sb.length());
			sb.append(key).append(": ").append(params.get(key));
			Logger.e(sb.toString());
		}
	}

	/**
	 * Decodes every response body as UTF-8 whatever charset the headers state, uses null if that
	 * encoding is unsupported, and keeps Volley's cache metadata from the headers.
	 */
	public class MyStringRequest extends StringRequest {
		public MyStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
			super(url, listener, errorListener);
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			String parsed;
			try {
				parsed = new String(response.data, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				parsed = null;
			}
			return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		}
	}
	
	private void convertJsonToObject(Context context, int actionId, String response,
			HttpResultCallBack listener) {	
		
		// OrderedField keeps keys in the reply's order. A malformed reply throws here, and the
		// exception reaches the sender's catch block.
		JSONObject jsonObject = JSON.parseObject(response, Feature.OrderedField);
		if (jsonObject == null) {
			Logger.e("jsonObject is null");
			listener.onFail(actionId, "jsonObject == null");
			return;
		}
		
		// A reply without a success key counts as success and is passed on as the raw response
		// string, not as the parsed object.
		if (!jsonObject.containsKey(RESULT_STATUS)) {
			Logger.e("jsonObject has no success stateCode");
			listener.onSuccess(actionId, response);
    		return;
		}
		
		// This catches a bare failure with no message and empty data, e.g. {"success":false} or
		// {"success":false,"data":{}}, and reports a generic message.
		if (jsonObject.getString(RESULT_STATUS).equals("false")
										&& jsonObject.getString(RETURN_MESSAGE) == null
										&& (jsonObject.getString(RESULT) == null || jsonObject.getString(RESULT).equals("{}"))) {
			listener.onFail(actionId, "stateCode is false");
			Logger.e("stateCode is error");
			return;
		}
		
		// When success reads as true, data is delivered; otherwise message and code become a
		// failure.
		if (jsonObject.getBooleanValue(RESULT_STATUS)) {
			Logger.e("stateCode is success");
			
			if (!jsonObject.containsKey(RESULT)) {
				// A success reply without data still yields a non-null, empty JSONObject.
				listener.onSuccess(actionId, new JSONObject());
				return;
			}
			Object resultData;
			try {
				resultData = jsonObject.getJSONObject(RESULT);
			} catch (ClassCastException e) {
				// getJSONObject throws ClassCastException when "data" is an array or a plain value
				// (true, a number), so those are delivered as they are (an array as JSONArray).
				resultData = jsonObject.get(RESULT);
			} catch (JSONException e) {
				// A plain text "data" cannot be parsed as an object, so it is delivered as it is.
				resultData = jsonObject.get(RESULT);
			}
			listener.onSuccess(actionId, resultData);
		} else {
			Logger.e("stateCode is error");
			// code stays 0 when the key is absent, and getIntValue also gives 0 for a null value;
			// 0 selects the two-argument onFail.
			int code = 0;
            if(jsonObject.containsKey(RESULT_CODE)){
          	  code = jsonObject.getIntValue(RESULT_CODE);
            }else{
          	  code = 0;
            }
            if(code==0){
          	  listener.onFail(actionId, jsonObject.getString(RETURN_MESSAGE));
            }else{
          	  // Example: {"success":false,"code":40018,"message":"m"} reaches onFail(actionId,
          	  // 40018, "m"), where HttpRequestBase posts a LogoutEvent. Without the code key it
          	  // would be onFail(actionId, "m").
          	  listener.onFail(actionId, code,jsonObject.getString(RETURN_MESSAGE));
            }
		}
	}
	
	/**
	 * add a request to the queue
	 * 
	 * @param request
	 * @param tag
	 */
	private void add2RequestQueue(Request<?> request, Object tag) {
		
		// Each sender passes its Context as the tag, so cancelRequest with that Context drops all
		// requests started from it.
		if (tag != null) {
			request.setTag(tag);
		}

		mRequestQueue.add(request);
	}

	public void cancelRequest(Object tag) {
		// Cancels queued and running requests whose tag equals this object, and Volley then
		// delivers no response for them.
		mRequestQueue.cancelAll(tag);
	}
}
