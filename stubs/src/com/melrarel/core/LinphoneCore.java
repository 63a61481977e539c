/* Stand-in for linphone-android's LinphoneCore with the vendor's intercom natives, renamed
 * com.melrarel (vendor library and .so, not served by any registry). A plain media core: it keeps
 * whether video and audio are running, decodes nothing, gives no microphone data, and writes a
 * snapshot as a small blank JPEG where asked. */
package com.melrarel.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileOutputStream;
import java.io.IOException;

public class LinphoneCore {

    private boolean videoRunning;
    private boolean audioRunning;

    public void intercomVideoStart(String from, String to) {
        videoRunning = true;
    }

    public void intercomVideoStop() {
        videoRunning = false;
    }

    public void intercomVideoDecode(byte[] data) {
    }

    public void intercomAudioStart(String codec, int sessionId, int serverIndex) {
        audioRunning = true;
    }

    public void intercomAudioStop() {
        audioRunning = false;
    }

    public void intercomSetAudioData(byte[] data) {
    }

    /** Microphone data for the door; none here. */
    public int intercomGetAudioData(byte[] buffer) {
        return 0;
    }

    public boolean isVideoRunning() {
        return videoRunning;
    }

    public boolean isAudioRunning() {
        return audioRunning;
    }

    public void intercomSnapShot(String fileName) {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException ignored) {
        }
    }
}
