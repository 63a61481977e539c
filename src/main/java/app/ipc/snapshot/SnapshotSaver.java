/*
 * Writes a non-null snapshot bitmap as a JPEG into the SDK's user image directory and inserts that
 * file into the system gallery. It then increments the activity's snapCount; a null bitmap changes
 * nothing.
 */
package app.ipc.snapshot;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.telvozo.community.CommunitySdk;
import com.telvozo.community.home.ipc.view.activity.CymeTixActivity;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;

public class SnapshotSaver implements Consumer<Bitmap> {
    public final CymeTixActivity activity;

    public SnapshotSaver(CymeTixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Bitmap bitmap) throws Exception {
        if (bitmap != null) {
            try {
                // 截全图返回的是Bitmap对象,这里将Bitmap对象保存为本地文件
                File dirFile = new File(CommunitySdk.getInstance().getUserImgDir());
                // mkdir creates only the final path element; if a parent is absent, the
                // FileOutputStream below throws and the empty catch absorbs it.
                if (!dirFile.exists()) { // 如果目录不存在
                    dirFile.mkdir(); // 创建文件夹
                }
                // The name is the current epoch millisecond count plus ".jpg", so two snapshots
                // taken in the same millisecond share one file name.
                final String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(dirFile, fileName);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // Quality 100 is the JPEG maximum; the finally closes the stream even when
                    // compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                // 将文件插入系统图库
                MediaStore.Images.Media.insertImage(activity.mContext.getContentResolver(),
                        file.getAbsolutePath(), fileName, null);
            } catch (Exception e) {
            }
            // Counted for every non-null bitmap, even when writing or gallery insertion failed
            // inside the try.
            activity.snapCount++;
        }
    }
}
