/*
 * When run, lists the user image directory and passes the entries, or null if listing fails, to
 * the callback on the running thread.
 */
package album.presenter;

import com.telvozo.community.CommunitySdk;

import java.io.File;

public class ScanTask implements Runnable {

    public final FileScanner.ScanCallback2 callback;

    public ScanTask(FileScanner fileScanner, FileScanner.ScanCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        File folder = new File(CommunitySdk.getInstance().getUserImgDir());
        File[] directories = folder.listFiles();
        callback.scanComplete(directories);
    }
}
