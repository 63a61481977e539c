/*
 * Holds WeChat app settings, read once from string resources, in a single shared instance created
 * on first use, and builds the two WeChat OAuth request URLs from parameters the caller stores
 * first. The caller must call setWeichatAccessTokenParams before getWeichatAccessTokenUrl, and
 * setWeichatUserInfoParams before getWeichatUserInfoUrl; calling a getter first throws
 * IllegalArgumentException. Each parameter holder is created on its first set and then updated in
 * place, so a later set overwrites the earlier values. clear drops only the static reference, so
 * the next getInstance builds a new instance and rereads the resources.
 */
package com.ralvifen.ulife.manager;

import android.content.Context;

import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.ulife.R;

/**
 * 用于保存第三方信息字段
 */
public class ThirdPartyContext {
	/**
	 * Shared instance: created by the first getInstance call and reset to null by clear.
	 */
	private static ThirdPartyContext thirdPartyContext;

	private WeichatLoginParams weichatLoginParams;
	private WeiChatAccessTokenParams weiChatAccessTokenParams;

	private String wxShareAppID;
	private String wxSecret;

	/**
	 * Both values come from string resources, so they stay fixed for the life of this instance.
	 */
	private ThirdPartyContext(Context context) {
		this.wxShareAppID = context.getResources().getString(R.string.wxShareAppID);
		this.wxSecret = context.getResources().getString(R.string.wxSecret);
	}

	/**
	 * The context is used only when no instance exists yet; later calls return the same object
	 * whatever context they pass.
	 */
	public static ThirdPartyContext getInstance(Context context) {
		if (thirdPartyContext == null) {
			thirdPartyContext = new ThirdPartyContext(context);
		}
		return thirdPartyContext;
	}

	/**
	 * 微信登录时获取的用户信息
	 */
	private class WeichatLoginParams {
		private String wxAccessToken;
		private String openid;

		public WeichatLoginParams(String wxAccessToken, String openid) {
			this.wxAccessToken = wxAccessToken;
			this.openid = openid;
		}

		public String getWxAccessToken() {
			return wxAccessToken;
		}

		public String getOpenid() {
			return openid;
		}

		public void setWxAccessToken(String wxAccessToken) {
			this.wxAccessToken = wxAccessToken;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}
	}

	/**
	 * 微信登录后获取用户信息的接口
	 */
	public String getWeichatUserInfoUrl() {
		// Enforces call order: the user-info parameters must have been stored before this URL can
		// be built.
		if (weichatLoginParams == null) {
			throw new IllegalArgumentException("请调用setWeichatUserInfoParams设置参数后再调用该方法");
		}

		String url = "https://api.weixin.qq.com/sns/userinfo";
		// Values are appended exactly as stored; for example, token "t1" and openid "o1" give the
		// endpoint followed by ?access_token=t1&openid=o1.
		url = url + "?access_token=" + this.weichatLoginParams.getWxAccessToken() + "&openid=" + this.weichatLoginParams.getOpenid();
		return url;
	}

	/**
	 * 微信：设置获取用户信息接口的参数
	 * 
	 * @param wxAccessToken
	 * @param openid
	 */
	public void setWeichatUserInfoParams(String wxAccessToken, String openid) {
		// The first call creates the holder; later calls overwrite both fields in place.
		if (this.weichatLoginParams == null) {
			this.weichatLoginParams = new WeichatLoginParams(wxAccessToken, openid);
		} else {
			this.weichatLoginParams.setOpenid(openid);
			this.weichatLoginParams.setWxAccessToken(wxAccessToken);
		}
	}

	/**
	 * 微信登录授权接口的参数，用于微信登陆时
	 */
	private class WeiChatAccessTokenParams {
		private String secret;
		private String code;

		public WeiChatAccessTokenParams(String secret, String code) {
			this.secret = secret;
			this.code = code;
		}

		public String getSecret() {
			return secret;
		}

		public void setSecret(String secret) {
			this.secret = secret;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}
	}

	/**
	 * 微信：设置登录接口所需的参数
	 * 
	 * @param code
	 */
	public void setWeichatAccessTokenParams(String code) {
		// The secret always comes from resources, so only the code differs between calls, and the
		// else branch rewrites the secret with the same value.
		if (this.weiChatAccessTokenParams == null) {
			this.weiChatAccessTokenParams = new WeiChatAccessTokenParams(wxSecret, code);
		} else {
			this.weiChatAccessTokenParams.setCode(code);
			this.weiChatAccessTokenParams.setSecret(wxSecret);
		}
	}

	/**
	 * 微信登录获取登录认证的接口
	 * 
	 * @return
	 */
	public String getWeichatAccessTokenUrl() {
		if (this.weiChatAccessTokenParams == null) {
			throw new IllegalArgumentException("请调用setWeichatAccessTokenParams设置参数后再调用该方法");
		}
		// Checks the resource-based app ID before it goes into the URL; what happens on a null
		// value is decided by CheckParamsUtils.
		CheckParamsUtils.checkStringIsNull(wxShareAppID);
		String urlString = "https://api.weixin.qq.com/sns/oauth2/access_token";
		// Example: app ID "a", secret "s" and code "c" give the endpoint followed by
		// ?appid=a&secret=s&code=c&grant_type=authorization_code.
		urlString = urlString + "?appid=" + this.wxShareAppID + "&secret=" + this.weiChatAccessTokenParams.getSecret()
				+ "&code=" + this.weiChatAccessTokenParams.getCode() + "&grant_type=authorization_code";
		return urlString;
	}
	
	public String getWxShareAppID(){
		return this.wxShareAppID;
	}

	/**
	 * Only the static reference is dropped, so any caller still holding this object keeps the
	 * parameters already set on it.
	 */
	public void clear() {
		thirdPartyContext = null;
	}
}
