/*
 * Request envelope wrapping a payload of type T with client details that Gson serializes into the
 * JSON body. Version, app version, platform and OS release are filled at construction, while seq
 * and network are set by the caller, as wrapRequest does.
 */
package com.telvozo.common.entity;

import android.os.Build;

import com.telvozo.common.constants.CommonConst;
import com.telvozo.community.CommunitySdk;

/**
 * 请求参数的基类
 */

public class BaseRequest<T> {
    //接口版本号
    public String version = CommonConst.HTTP_PROTOCOL_VERSION;
    public int seq;// 序列号
    public String appVersion = CommunitySdk.getInstance().getAppVersion();
    public String platform = "ANDROID";
    public String osVersion = Build.VERSION.RELEASE;
    public String network; // 网络类型
    public T params;

    public String getNetwork() {
        return network;
    }

    public T getParams() {
        return params;
    }

    public int getSeq() {
        return seq;
    }

    public String getVersion() {
        return version;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setParams(T params) {
        this.params = params;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
