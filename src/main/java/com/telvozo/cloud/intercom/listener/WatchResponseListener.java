package com.telvozo.cloud.intercom.listener;

/** Answer of getWatchList: the JSON list of devices that may be watched. */
public interface WatchResponseListener {
    void onSuccess(String watchList);

    void onError(String error);
}
