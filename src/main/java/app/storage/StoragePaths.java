/*
 * Path constants computed once at class load: a CommunitySdk folder under external storage and its
 * log subfolder.
 */
package app.storage;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public final static String externalDir = Environment.getExternalStorageDirectory().getPath();
    public final static String sdkDir = externalDir + File.separator+ "CommunitySdk";
    public final static String logDir = sdkDir + File.separator + "log";
}
