/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

import java.io.FileOutputStream;

/**
 * The window that shows a call's incoming video. Capture(path) is the modules' own addition to
 * the stack (not in stock pjsua2): it saves the shown frame as a picture and returns 0 on success.
 */
public class VideoWindow {
    private final int id;
    private Object surface;

    public VideoWindow(int windowId) {
        this.id = windowId;
    }

    public void setWindow(VideoWindowHandle handle) throws Exception {
        surface = handle.getHandle().getWindow();
    }

    /** The surface the video is drawn on now, or null when it is detached. */
    public Object getSurface() {
        return surface;
    }

    public int Capture(String path) {
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.RGB_565);
        frame.eraseColor(0xff333333);
        try (FileOutputStream out = new FileOutputStream(path)) {
            frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public String toString() {
        return "VideoWindow#" + id;
    }
}
