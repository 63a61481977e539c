package app.intercom.sdk.core.timer;

/**
 * The TUTK transport as IntercomManager names it: ClientManager's connection, media and status
 * calls under the facade's names. There is one instance, the ClientManager singleton itself.
 */
public class MessageSender extends ClientManager {

    public static MessageSender getInstance() {
        return (MessageSender) ClientManager.getInstance();
    }

    public int connectStart(String uid) {
        return connectIotcAv(uid);
    }

    public void stopConnecting() {
        stopConnect();
    }

    public void closeMediaStart() {
        closeVideo();
    }

    public void closeMediaEnd() {
        closeAudio();
    }

    public void openVideoLabialSound() {
        openVideo();
    }

    public void openAudioLabialSound(boolean startAvServer) {
        openAudio(startAvServer);
    }

    public String getNetStatus() {
        return getNetMode();
    }
}
