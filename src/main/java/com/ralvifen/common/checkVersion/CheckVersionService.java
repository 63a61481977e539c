/*
 * Runs the update check: it posts a request to the configured URL, parses the reply, and decides
 * whether to show UpdateDialog. checkVersion validates the URL and the thread, shows the loading
 * indicator, and starts the request through the inner HttpRequestAction subclass. On success, the
 * reply's "requestVersion" string is saved in shared preferences for ModuleUpdate. The
 * "appVersion" object is then compared with the installed version. Both success and failure hide
 * the loading indicator.
 */
package com.ralvifen.common.checkVersion;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.network.HttpRequestAction;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.BusinessUtils;
import com.ralvifen.common.utils.CheckParamsUtils;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.SharePreferenceUtil;

import java.util.Map;

/**
 * CheckVersionService:检查更新
 */
public class CheckVersionService {
  private Context appContext;
  private CheckVersionAction checkVersionAction;
  private String url;
  private LoadingListener loadingListener;
  private UpdateDialog updateDialog;

  public CheckVersionService(String url,Activity activity, LoadingListener loadingListener) {
    this.url = url;
    appContext = activity.getApplicationContext();
    // The callback is null, so results arrive only through the onSuccess and onFail overrides
    // below.
    checkVersionAction=new CheckVersionAction(activity.getApplicationContext(),null);
    this.loadingListener = loadingListener;
    // The dialog is built once here, tied to the Activity, and reused for every check.
    updateDialog = new UpdateDialog(activity);
  }

  /**
   * 版本升级
   */
  public void  checkVersion() {
    // Fails fast with an exception when the URL is empty, before any loading UI is shown.
    if (CheckParamsUtils.checkStringIsNull(url)) {
      throw new IllegalArgumentException("check version url == null");
    }
    // The dialog is shown from the response path, so the call must start on the main looper.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalStateException("请在主线程中调用该方法");
    }
    if(loadingListener!=null){
      loadingListener.showLoading();
    }
    checkVersionAction.checkAppVersion();
  }


  class CheckVersionAction extends HttpRequestAction {

    public CheckVersionAction(Context context, HttpResultCallBack callBack) {
      super(context, callBack);
    }

    public void checkAppVersion() {
      Map<String, String> paramsMap = getOwnerVerifyParams();
      doAction(Constants.TYPE_OF_CHECK_VERSION, CheckVersionService.this.url, paramsMap);
    }

    @Override
    public void onSuccess(int requestId, Object result) {
      super.onSuccess(requestId, result);
      dismissLoading();
      // The whole result is parsed as JSON, and appVersion and requestVersion are read as raw
      // strings.
      JSONObject resObj = JSON.parseObject(result.toString());
      String appVersionJson = resObj.getString("appVersion");
      String moduleVersionJson = resObj.getString("requestVersion");
      // This key is the one ModuleUpdate.updateVersion reads later.
      SharePreferenceUtil.getInstance().put("_update_module_info_",moduleVersionJson);
      AppVersionInfo info = JSONObject.parseObject(appVersionJson, AppVersionInfo.class);
      checkAppUpdate(info);
    }

    @Override public void onFail(int requestId, Object error) {
      super.onFail(requestId, error);
      dismissLoading();
      Logger.e("CheckVersionAction on fail");
    }

    @Override public void onFail(int requestId, int errorCode, Object error) {
      super.onFail(requestId, errorCode, error);
      dismissLoading();
    }
  }

  /**
   * Both branches show the dialog only when compareVersion returns 1 for the server version
   * against the installed one. The mandatory flag decides whether the dialog can be dismissed.
   */
  private void checkAppUpdate(AppVersionInfo mAppVersionInfo) {
    if ("Y".equals(mAppVersionInfo.getIsMandatoryUpdate())) {
        int cp = BusinessUtils.compareVersion(mAppVersionInfo.getVersionNum(), BusinessUtils.getAppVersion(appContext));
        if (cp==1) {
          updateDialog.setUpdateInfo(true, mAppVersionInfo.getVersionNum(), mAppVersionInfo.getAppUpdateDesc(), mAppVersionInfo.getAppUrl(),mAppVersionInfo.getUpdateType());
          updateDialog.showDialog();
        }
    } else {
      //如果选择不提示用户 只提示一次
      String oldVersion = (String) SharePreferenceUtil.getInstance().get("_update_not_remind_", "");
      // A version saved by "not remind" suppresses the optional prompt for that version only. For
      // example, if "2.1.0" was saved and the server sends "2.1.0", nothing is shown; if the
      // server sends "2.2.0", the comparison runs again.
      if (TextUtils.isEmpty(oldVersion) || !oldVersion.equalsIgnoreCase(mAppVersionInfo.getVersionNum())) {
        int cp = BusinessUtils.compareVersion(mAppVersionInfo.getVersionNum(), BusinessUtils.getAppVersion(appContext));
        if (cp==1) {
          updateDialog.setUpdateInfo(false, mAppVersionInfo.getVersionNum(), mAppVersionInfo.getAppUpdateDesc(), mAppVersionInfo.getAppUrl(),mAppVersionInfo.getUpdateType());
          updateDialog.showDialog();
        }
      }
    }
  }

  private void dismissLoading() {
    if (loadingListener != null) {
      loadingListener.hideLoading();
    }
  }

  public interface LoadingListener {
    void showLoading();

    void hideLoading();
  }

}
