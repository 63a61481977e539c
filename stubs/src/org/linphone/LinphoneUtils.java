/* Stand-in for linphone's utilities (inside the talkback SDK): the volume keys adjust the call volume. */
package org.linphone;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

public class LinphoneUtils {
    public static boolean onKeyVolumeAdjust(int keyCode) {
        LinphoneManager m = LinphoneManager.getInstance();
        if (m == null) return false;
        AudioManager am = (AudioManager) m.getContext().getSystemService(Context.AUDIO_SERVICE);
        am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
        return true;
    }
}
