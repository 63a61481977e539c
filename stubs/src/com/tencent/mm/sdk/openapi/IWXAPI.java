// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar), which no registry serves:
// the members WxLoginUtil calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
