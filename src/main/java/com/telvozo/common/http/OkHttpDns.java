/*
 * DNS resolver for OkHttp that prefers an address stored for the host by SpModel and otherwise
 * falls back to the system resolver, storing the first address it returns so later lookups reuse
 * it.
 */
package com.telvozo.common.http;

import android.text.TextUtils;

import com.telvozo.common.model.SpModel;
import com.telvozo.core.utils.CollectionUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * Description DNS解析
 */

public class OkHttpDns implements Dns {

    public static OkHttpDns instance;

    public static synchronized OkHttpDns getInstance() {
        if (instance == null) {
            synchronized (OkHttpDns.class) {
                if (instance == null) {
                    instance = new OkHttpDns();
                }
            }
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String ip = SpModel.getIpAddress(hostname);
        if (!TextUtils.isEmpty(ip)) {
            // A stored address is a literal IP, so getAllByName parses it without a network
            // lookup; once stored, the system resolver is not asked again for that host here.
            return Arrays.asList(InetAddress.getAllByName(ip));
        }

        List<InetAddress> inetAddressList = Dns.SYSTEM.lookup(hostname);
        // An empty result stores nothing and is returned as is.
        if (!CollectionUtils.isEmpty(inetAddressList)) {
            SpModel.setIpAddress(hostname, inetAddressList.get(0).getHostAddress());
        }
        return inetAddressList;
    }
}
