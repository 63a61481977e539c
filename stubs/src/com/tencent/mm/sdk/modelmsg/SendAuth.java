// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk.jar), which no registry serves:
// the sign-in request WxLoginUtil fills in (scope and state).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
