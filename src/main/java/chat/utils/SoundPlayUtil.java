/*
 * Plays a voice message only when its path contains no "http", treating it as a local file. An
 * existing file is handed to ChatRecorderHelper.playTheTape with its list position, otherwise a
 * toast reports it deleted.
 */
package chat.utils;

import android.content.Context;

import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.utils.FileOperator;

public class SoundPlayUtil {

    public static void StartPlaySound(Context context, ChatRecorderHelper recorderHelper, String voiceUrl, int position) {
        if (!voiceUrl.contains("http")) {
            Logger.e(voiceUrl);
            if (FileOperator.isHaveFile(voiceUrl)) {
                recorderHelper.playTheTape(voiceUrl, position);
            } else {
                Toaster.showShort(context, "资源文件已删除,无法播放!");
            }
        }
    }

    public void stopPlaySound(int i){

    }
}
