/* Stand-in for linphone mediastreamer's obfuscated camera lister org.linphone.mediastream.video.
 * capture.a.b (vendor library, not served by any registry): lists the cameras through
 * android.hardware.Camera. */
package org.linphone.mediastream.video.capture.a;

import android.hardware.Camera;

class b {

    static a.a_2[] a() {
        int count = Camera.getNumberOfCameras();
        a.a_2[] cameras = new a.a_2[count];
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            cameras[i] = new a.a_2(i, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, info.orientation, null);
        }
        return cameras;
    }
}
