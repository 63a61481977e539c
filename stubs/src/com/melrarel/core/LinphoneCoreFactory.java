/* Stand-in for linphone-android's LinphoneCoreFactory, renamed com.melrarel (vendor library, not
 * served by any registry). */
package com.melrarel.core;

public class LinphoneCoreFactory {

    private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();
    private boolean debug;
    private String tag;

    public static LinphoneCoreFactory instance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean enable, String tag) {
        this.debug = enable;
        this.tag = tag;
    }
}
