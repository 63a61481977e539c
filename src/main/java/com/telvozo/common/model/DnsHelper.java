/*
 * Takes the host from a URL, resolves it with the system DNS on a pool thread and saves the first
 * address in SpModel under the host name, so SpModel.init must have run first.
 */
package com.telvozo.common.model;

import com.telvozo.core.model.DefaultThreadPool;
import com.telvozo.core.utils.CollectionUtils;
import com.telvozo.core.utils.LogUtils;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * 进行域名DNS解析，并保存解析出的IP地址
 */
public class DnsHelper {
	private DnsHelper() {
	}

	public static class SingleTonHolder {
		public static DnsHelper INSTANCE = new DnsHelper();
	}

	public static DnsHelper getInstance() {
		return SingleTonHolder.INSTANCE;
	}

	public void doDns(final String httpUrl) {
		// 进行dns解析
		URL url;
		try {
			url = new URL(httpUrl);
			final String host = url.getHost().toString();
			LogUtils.d("DnsHelper", "doDns() host : " + host);
			DefaultThreadPool.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					try {
						// If the host cannot be resolved, the exception is only logged and any IP
						// saved earlier for that host stays.
						List<InetAddress> addressList = Dns.SYSTEM.lookup(host);
						if (!CollectionUtils.isEmpty(addressList)) {
							// Only the first address is kept; an empty result writes nothing.
							SpModel.setIpAddress(host, addressList.get(0).getHostAddress());
						}
					} catch (UnknownHostException e) {
						LogUtils.d("DnsHelper", "doDns() exception : " + e.getMessage());
					}

				}
			});
		} catch (MalformedURLException e) {
			// A malformed URL ends here before any lookup is scheduled.
			e.printStackTrace();
		}

	}
}
