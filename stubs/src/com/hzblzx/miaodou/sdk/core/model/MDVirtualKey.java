// Stand-in for the Miaodou door SDK (com.hzblzx.miaodou.sdk), which no registry serves: a
// virtual key for one door. Its pid (the door device) is read from the key string: the text
// before the first ':' (or the whole key string when it has none).
package com.hzblzx.miaodou.sdk.core.model;

public class MDVirtualKey {
    public String userId;
    public String name;
    public String community;
    public String keyStr;
    public String pid;

    public MDVirtualKey(String userId, String name, String community, String keyStr) {
        this.userId = userId;
        this.name = name;
        this.community = community;
        this.keyStr = keyStr;
        if (keyStr != null) {
            int i = keyStr.indexOf(':');
            this.pid = i >= 0 ? keyStr.substring(0, i) : keyStr;
        }
    }
}
