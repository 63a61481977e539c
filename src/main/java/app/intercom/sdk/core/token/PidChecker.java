package app.intercom.sdk.core.token;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Checks a pushed call before it starts: it needs a pid, each pid starts one call only, and a
 * call whose validTime (seconds since 1970) has passed is dropped.
 */
public class PidChecker {

    public enum Validator {
        INSTANCE;

        private final Set<String> seen = new LinkedHashSet<>();

        public synchronized boolean validate(String pid, int validTime) {
            if (TextUtils.isEmpty(pid) || seen.contains(pid)) {
                return false;
            }
            if (validTime > 0 && System.currentTimeMillis() / 1000L > validTime) {
                return false;
            }
            seen.add(pid);
            return true;
        }
    }
}
