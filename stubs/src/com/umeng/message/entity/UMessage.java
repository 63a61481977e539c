// Stand-in for Umeng U-Push's message (com.umeng.message.entity), which no registry serves: the
// custom text and the extra key/values a push carries.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String custom;
    public Map<String, String> extra;
}
