/* Stand-in for linphone mediastreamer's obfuscated log class org.linphone.mediastream.a (vendor
 * library, not served by any registry): d() logs an error. */
package org.linphone.mediastream;

public class a {

    public static void d(Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) sb.append(o).append(' ');
        android.util.Log.e("mediastream", sb.toString());
    }
}
