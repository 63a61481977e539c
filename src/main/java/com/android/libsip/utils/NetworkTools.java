/*
 * Offers static checks for whether the device is online and how: connectivity-service state, the
 * sysfs carrier flag of a named interface, resolving a fixed host name and a timed TCP connect to
 * a fixed address. It also installs a delegating TLS setup on one HTTPS connection and reads or
 * writes the system network preference. Methods share no state and can be called in any order; the
 * name and address probes block, so callers should run them off the main thread.
 */
package com.android.libsip.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 网络状态检测相关的工具类
 */
public class NetworkTools {
    private static final String TAG = "NetworkTools";
    public static final String NETWORK_ERROR = "network error";

    /**
     * Result codes of getNetState; when several links are up, only the highest-precedence one is
     * reported.
     */
    public static final int CONNECTED_NO = 0;
    public static final int CONNECTED_MOBILE = 1;
    public static final int CONNECTED_WIFI = 2;
    public static final int CONNECTED_ETHERNET = 3;

    /**
     * Interface names meant for getLanConnectState, which reads the sysfs carrier file under the
     * same name.
     */
    public static final String NETWORK_CARD_WLAN = "wlan0";
    public static final String NETWORK_CARD_ETH0 = "eth0";
    public static final String NETWORK_CARD_ETH1 = "eth1";

    /**
     * 检测是否有线网络和无线网络是否连接
     */
    public static int getNetState(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        int netState = CONNECTED_NO;

        // Returns CONNECTED_NO unless an active network exists and is both available and
        // connected.
        if (info != null && info.isAvailable() && info.isConnected()) {
            NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && mobileInfo.isConnected()) {
                //MOBILE网络
                netState = CONNECTED_MOBILE;
            }

            // Each later check overwrites netState, so ethernet outranks wifi and wifi outranks
            // mobile; with wifi and mobile both connected the result is CONNECTED_WIFI (2).
            NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnected()) {
                //WIFI网络
                if (netState != CONNECTED_NO) {
                    netState = CONNECTED_WIFI;
                } else {
                    netState = CONNECTED_WIFI;
                }
            }

            NetworkInfo ethInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (ethInfo != null && ethInfo.isConnected()) {
                //以太网
                if (netState != CONNECTED_NO) {
                    netState = CONNECTED_ETHERNET;
                } else {
                    netState = CONNECTED_ETHERNET;
                }
            }
        }

        return netState;
    }

    /**
     * Reads the first line of the interface's sysfs carrier file and returns true only if it
     * parses to 1. An empty card name or a missing file gives false without reading.
     */
    public static boolean getLanConnectState(String card){
        boolean lanConnectState = false;
        if (!TextUtils.isEmpty(card) && new File("/sys/class/net/" + card + "/carrier").exists()){
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;

            try {
                String line;
                fis = new FileInputStream("/sys/class/net/" + card + "/carrier");
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);
                line = br.readLine();
                if (line != null) {
                    LogTools.print(TAG, "carrier " + line);
                }
                // A non-numeric line throws NumberFormatException, which the catch below turns
                // into false.
                if (!TextUtils.isEmpty(line) && Integer.parseInt(line) == 1){
                    lanConnectState = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Readers are closed outermost first, and each close has its own try so one
                // failure does not skip the rest.
                if (br != null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (isr != null){
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return lanConnectState;
    }

    /**域名检测**/
    public static boolean getNetworkState(){
        boolean netState = false;

        try {
            List addresses = Arrays.asList(InetAddress.getAllByName("www.baidu.com"));
            if (addresses != null && !addresses.isEmpty()) {
                netState = true;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        if (!netState){
            LogTools.print(4, TAG, "不能访问域名");
        }

        return netState;
    }

    /**
     * 处理安全证书
     */
    public static void handleSSLHandshake(HttpsURLConnection conn) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            tmf.init((KeyStore) null);
            // Assumes the first trust manager is an X509TrustManager; if not, the
            // ClassCastException is caught by the outer catch.
            final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
            TrustManager[] trustAllCerts = new TrustManager[] {
                    new X509TrustManager() {
                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return defaultTm.getAcceptedIssuers();
                        }

                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            defaultTm.checkClientTrusted(chain, authType);
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            defaultTm.checkServerTrusted(chain, authType);
                        }
                    }
            };

            SSLContext sc = SSLContext.getInstance("SSL");
            // No key managers are passed, so this context supplies no client certificate.
            sc.init(null, trustAllCerts, new SecureRandom());
            conn.setSSLSocketFactory(sc.getSocketFactory());
            conn.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 外网检测
     */
    public static boolean getNetworkWANState(){
        Socket socket = null;
        boolean netState = false;

        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress("8.8.8.8", 53), 2500);

            netState = socket.isConnected();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // The socket is closed whether or not the connect succeeded.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!netState){
            LogTools.print(4, TAG, "不能访问外网");
        }
        return netState;
    }

    /**
     * 设置默认网络
     * @param preference    PREF_TYPE_XXX
     */
    public static void setNetworkPreference(Context context, int preference){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.NETWORK_PREFERENCE, preference);
        } else {
            /*
             * 废弃了，不推荐
             *  it has been deprecated. New project should not depend on this
             *  method; it is not supported in the current networking model
             */
            manager.setNetworkPreference(preference);
        }
    }

    public static int getNetworkPreference(Context context){
        int preference;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // -1 signals that the setting is absent, and that case is reported as TYPE_WIFI.
            preference = Settings.Global.getInt(context.getContentResolver(), Settings.Global.NETWORK_PREFERENCE, -1);
            if (preference == -1){
                preference = ConnectivityManager.TYPE_WIFI;
            }
        } else {
            /*
             * 废弃了，不推荐
             *  it has been deprecated. New project should not depend on this
             *  method; it is not supported in the current networking model
              */
            preference = manager.getNetworkPreference();
        }

        return preference;
    }
}
