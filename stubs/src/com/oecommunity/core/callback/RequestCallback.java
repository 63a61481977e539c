/* Stand-in for the door SDK's (com.oecommunity.core) request callback: one answer per request, on the main thread. */
package com.oecommunity.core.callback;

public interface RequestCallback<T> {
    void onResult(Result<T> result);
}
