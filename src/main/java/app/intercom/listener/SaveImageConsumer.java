package app.intercom.listener;

import android.provider.MediaStore;

import com.telvozo.community.R;
import com.telvozo.community.home.intercom.view.activity.IntercomMonitorActivity;
import com.telvozo.core.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 保存截图到相册
 *
 */
public class SaveImageConsumer implements Consumer<Long> {
    public final IntercomMonitorActivity activity;
    public final String imagePath;

    public SaveImageConsumer(IntercomMonitorActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        try {
            // The display name is current epoch millis plus ".jpg", e.g. 123456789 gives
            // "123456789.jpg". A missing or empty file is told with the failure toast; other
            // exceptions reach the Rx chain.
            MediaStore.Images.Media.insertImage(activity.context.getContentResolver(), imagePath, System.currentTimeMillis() + ".jpg", null);
            ToastUtil.showShortToast(activity.context, new File(imagePath).length() > 0 ? R.string.snapimage_success : R.string.snapimage_failed);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showShortToast(activity.context, R.string.snapimage_failed);
        }
    }
}
