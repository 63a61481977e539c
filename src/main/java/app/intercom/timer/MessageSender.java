package app.intercom.timer;

import app.intercom.sdk.core.timer.ClientManager;

/**
 * How the event handlers reach the door unit: signals are queued on ClientManager's IO control
 * channel, an invite first connects (ClientManager's connect thread sends it once connected).
 */
public class MessageSender {

    private static final MessageSender INSTANCE = new MessageSender();

    public static MessageSender getInstance() {
        return INSTANCE;
    }

    private ClientManager client() {
        return ClientManager.getInstance();
    }

    /** Queues a signal on the open channel. */
    public int send(short code, String sdp) {
        return client().sendSdpInfo(code, sdp);
    }

    /** Queues a reply or request signal on the open channel. */
    public int sendMessage(short code, String sdp) {
        return client().sendSdpInfo(code, sdp);
    }

    /** Connects to the door unit and sends the signal once connected (invite, monitor, reconnect). */
    public void sendNotify(short code, String sdp) {
        client().startConnect(code, sdp);
    }

    /** Writes the next queued signal now. */
    public void flush() {
        ClientManager.sendIoCtrlBuf(client());
    }

    public boolean isConnected() {
        return client().mAvIndex >= 0;
    }

    public boolean isBusy() {
        Thread connect = client().mConnectThread;
        return connect != null && connect.isAlive();
    }

    public void stopAudio() {
        client().closeAudio();
    }

    public void sendAudioState(boolean on) {
        if (on) {
            client().openAudio(false);
        } else {
            client().closeAudio();
        }
    }

    /** Closes the connection and the media. */
    public void release() {
        client().closeAll();
    }
}
