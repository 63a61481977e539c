package com.android.libsip.sip;

import android.os.Build;
import android.util.Log;

import com.android.libsip.utils.LogTools;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Locale;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.ContainerNode;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.JsonDocument;
import org.pjsip.pjsua2.MediaConfig;
import org.pjsip.pjsua2.StringVector;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.UaConfig;
import org.pjsip.pjsua2.pjsip_transport_type_e;

/**
 * Owns the pjsua2 Endpoint. ep and observer are static so MyAccount and MyCall can reach them
 * without a reference.
 */
public class MyApp {

    private static final String TAG = MyApp.class.getSimpleName();
    public static Endpoint ep = null;
    public ArrayList<MyAccount> accList = new ArrayList<MyAccount>();
    private ArrayList<MyAccountConfig> accCfgs = new ArrayList<MyAccountConfig>();
    private final String configName = "pjsua2.json";
    private final int SIP_PORT=5060;
    private final int LOG_LEVEL=4;
    private String appDir;
    private TransportConfig sipTpConfig = new TransportConfig();
    private MyLogWriter logWriter = new MyLogWriter();
    public static MyAppObserver observer;
    public static final String version="2.6";
    private EpConfig epConfig = new EpConfig();

    static {
        try {
            // openh264 is optional and its load failure is only logged. A failure loading pjsua2
            // or base64 is not caught, so class initialization fails.
            System.loadLibrary("openh264");
        } catch (UnsatisfiedLinkError e) {
            LogTools.print(TAG, "UnsatisfiedLinkError: " + e.getMessage());
            LogTools.print(TAG, "This could be safely ignored if you " +
                    "don't need video.");
        }
        System.loadLibrary("pjsua2");
        System.loadLibrary("base64");
        LogTools.print(TAG, "Library loaded");
    }

    public MyApp() {
        MediaConfig mediaCfg = epConfig.getMedConfig();
        // Echo-cancel tail is 120 ms. Audio runs at 48000 Hz with one channel.
        mediaCfg.setEcOptions(3);
        mediaCfg.setEcTailLen(120);
        mediaCfg.setClockRate(48000);
        mediaCfg.setChannelCount(1);
        epConfig.getLogConfig().setWriter(logWriter);
    }

    public void init(MyAppObserver observer1, String appDir, String sipNoDir, boolean mainThreadOnly, boolean isOrgAndroid) {
        ep = new Endpoint();
        observer = observer1;
        this.appDir = appDir;
        try {
            ep.libCreate();
        } catch (Exception e) {
            return;
        }

        // A port picked at run time instead of fixed 5060. UDP and TCP share sipTpConfig, so both
        // use the same number.
        int port = getFreePort();
        Log.e("aa", "new ServerSocket().getLocalPort() " + port);
        sipTpConfig.setPort(port);

        UaConfig uaCfg = epConfig.getUaConfig();
        String userAgent = null;
        // The two formats differ only in the case of "Android", e.g.
        // "pj-2.6/Android-28/<maker>-<model>".
        if(isOrgAndroid){
            userAgent = String.format(Locale.getDefault(), "pj-2.6/Android-%s/%s-%s",
                    Build.VERSION.SDK_INT,
                    Build.MANUFACTURER,
                    Build.MODEL);
        }else{
            userAgent = String.format(Locale.getDefault(), "pj-2.6/android-%s/%s-%s",
                    Build.VERSION.SDK_INT,
                    Build.MANUFACTURER,
                    Build.MODEL);
        }
        uaCfg.setUserAgent(userAgent);
        Log.e("aa","xxxxxxxxxx "+userAgent);
        uaCfg.setStunServer(new StringVector());
        // With zero worker threads and main-thread-only, the library polls on no thread of its
        // own.
        if (mainThreadOnly) {
            uaCfg.setThreadCnt(0);
            uaCfg.setMainThreadOnly(true);
        }
        try {
            ep.libInit(epConfig);
            try {
                // Higher priority wins: SILK/8000 (250), PCMA (240), PCMU (230), SILK/16000 (220).
                // Each call has its own try, so a missing codec doesn't stop the rest.
                ep.codecSetPriority("SILK/8000", (short) 250);
            } catch (Exception e) {
            }
            try {
                ep.codecSetPriority("PCMU/8000", (short) 230);
            } catch (Exception e) {
            }
            try {
                ep.codecSetPriority("PCMA/8000", (short) 240);
            } catch (Exception e) {
            }
            try {
                ep.codecSetPriority("SILK/16000", (short) 220);
            } catch (Exception e) {
            }
            try {
                // Transport failures are only logged. init continues, so one of UDP or TCP may be
                // missing.
                ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, sipTpConfig);
            } catch (Exception e) {
                LogTools.print(TAG, e.toString());
            }
            try {
                ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, sipTpConfig);
            } catch (Exception e) {
                LogTools.print(TAG, e.toString());
            }
            try {

                ep.libStart();
            } catch (Exception ignored) {}
        } catch (Exception e) {
            return;
        }
    }


    /**
     * 获取一个可用端口
     * @return 可用端口
     */
    private int getFreePort() {
        int port = SIP_PORT;
        try {
            // Port 0 asks the OS for a free ephemeral port, which is read and released. On
            // IOException 5060 is returned.
            ServerSocket serverSocket = new ServerSocket(0);
            port = serverSocket.getLocalPort();
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return port;
    }


    /**
     * Returns the first stored config, or null when none has been loaded or built.
     */
    public MyAccountConfig getaccCfg() {
        if (accCfgs.size() > 0) {
            return accCfgs.get(0);
        } else {
            return null;
        }
    }


    public MyAccount addAcc(AccountConfig accCfg) {
        LogTools.print(TAG, "myapp addAcc ");
        MyAccount acc = new MyAccount(accCfg);
        try {
            acc.create(accCfg);
            LogTools.print(TAG, "myapp create1 ");
        } catch (Exception e) {
            LogTools.print(TAG, "myapp addAcc acc = null");
            // On create failure the account is not added to accList.
            return null;
        }
        accList.add(acc);
        return acc;
    }

    public void delAcc(MyAccount acc) {
        // Only removes the account from accList.
        accList.remove(acc);
    }

    private void loadConfig(String pathname) {

        JsonDocument json = new JsonDocument();

        try {
            json.loadFile(pathname);
            ContainerNode root = json.getRootContainer();
            epConfig.readObject(root);
            ContainerNode tcfg_node = root.readContainer("SipTransport");
            sipTpConfig.readObject(tcfg_node);
            // Cleared only after the endpoint and transport sections are read. An earlier
            // exception leaves the previous accounts in place.
            accCfgs.clear();
            ContainerNode accs_node = root.readArray("accounts");

            LogTools.print(TAG, "MyAPP loadConfig node");
            while (accs_node.hasUnread()) {
                LogTools.print(TAG, "MyAPP loadConfig node accs_node.hasUnread");
                MyAccountConfig macc = new MyAccountConfig();
                macc.readObject(accs_node);
                accCfgs.add(macc);
            }
        } catch (Exception e) {
            LogTools.print(TAG, e.toString());
        }

        // Force delete json now
        json.delete();
    }

    private void buildAccConfigs() {
        // Sync acc configs from accList to accCfgs
        accCfgs.clear();
        for (int i = 0; i < accList.size(); i++) {
            MyAccount acc = accList.get(i);
            MyAccountConfig accCfg = new MyAccountConfig();
            // Shares the account's own AccountConfig object, so later changes to acc.cfg show up
            // in the saved config.
            accCfg.accCfg = acc.cfg;
            accCfg.buddyCfgs.clear();
            for (int j = 0; j < acc.buddyList.size(); j++) {
                MyBuddy bud = acc.buddyList.get(j);
                accCfg.buddyCfgs.add(bud.cfg);
            }
            accCfgs.add(accCfg);
        }
    }

    private void saveConfig(String pathname) {
        JsonDocument json = new JsonDocument();
        try {

            json.writeObject(epConfig);
            ContainerNode tcfg_node = json.writeNewContainer("SipTransport");
            sipTpConfig.writeObject(tcfg_node);
            // Rebuilds accCfgs from the live accounts, replacing whatever loadConfig read.
            buildAccConfigs();
            ContainerNode accs_node = json.writeNewArray("accounts");
            for (int i = 0; i < accCfgs.size(); ++i) {
                accCfgs.get(i).writeObject(accs_node);
            }
            // Save the file
            json.saveFile(pathname);
        } catch (Exception e) {
        }
        // Force delete json now
        json.delete();
    }

    public void deinit() {
        // Asks for a collection before libDestroy, so unreferenced wrapper objects can be released
        // while the library still exists.
        Runtime.getRuntime().gc();
        // Shutdown pjsua
        try {
            ep.libDestroy();
        } catch (Exception e) {
        }

        // Force delete Endpoint here
        ep.delete();
        // Cleared so code reading MyApp.ep afterwards sees no endpoint.
        ep = null;
    }


}
