/*
 * Holds the scan callback type; the constructor ignores its context.
 */
package album.presenter;

import android.content.Context;

import java.io.File;

public class FileScanner {

    public interface ScanCallback2 {
        void scanComplete(File[] fileArray);
    }

    public FileScanner(Context context) {
    }
}
