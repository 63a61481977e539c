// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar), which no registry serves:
// the base of a request sent to WeChat, as WxLoginUtil uses it.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
