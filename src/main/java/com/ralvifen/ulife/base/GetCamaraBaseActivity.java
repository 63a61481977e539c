/*
 * Base activity that lets the user pick a photo from the camera or the album. chooseImage shows a
 * ChooseDialog, and onDialogClick routes the tap either to toCamera or to the toPhoto hook.
 * toCamera checks storage and camera permissions, points the capture at a timestamp-named file in
 * the external storage root, and launches the camera with REQUEST_PHOTO. onActivityResult hands
 * successful results to the getPlayImage hook, and mPhotoGraphUri is the shared state that says
 * where the image is. Subclasses override toPhoto and getPlayImage to supply the album launch and
 * the image handling.
 */
package com.ralvifen.ulife.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import android.view.View;

import com.ralvifen.common.utils.SDCardUtil;
import com.ralvifen.common.utils.Toaster;
import com.ralvifen.ulife.ui.dialog.ChooseDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;

import java.io.File;
import java.util.List;

/**
 * 获取照相照片父类
 */
public abstract class GetCamaraBaseActivity extends BaseActivity implements DialogOnClickListener {
    /**
     * 相机
     */
    private final int REQUEST_PHOTO = 10001;
    /**
     * 相册
     */
    public static final int ALBUM_REQUEST_CODE = 10000;

    /**
     * Holds the dialog most recently created by chooseImage, so onDialogClick can tell its camera
     * and album views apart.
     */
    private ChooseDialog mChooseDialog;
    /**
     * Holds the Uri of the latest image: toCamera sets it to the capture target, and
     * onActivityResult replaces it with the picked content Uri.
     */
    public Uri mPhotoGraphUri;

    /**
     * 打开相机，从相机获取照片
     */
    private void toCamera() {
        // All three permissions must be granted. If any is missing, this branch only requests all
        // three with request code 1 and does not launch the camera.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // Camera intent
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //使用系统相机时， 设定保存的文件名称
            String name = "" + System.currentTimeMillis();
            // With no usable storage card there is nowhere to write the photo, so a toast is shown
            // for 1000 ms instead.
            if (SDCardUtil.isSDCardEnable()) {
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), name);
                // Up to API 23 a plain file Uri is passed. Above that, a FileProvider content Uri
                // is built under the "com.ralvifen.ulife.fileprovider" authority.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    mPhotoGraphUri = Uri.fromFile(mediaStorageDir);
                } else {
                    mPhotoGraphUri = FileProvider.getUriForFile(getApplicationContext(), "com.ralvifen.ulife.fileprovider", mediaStorageDir);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoGraphUri);
                intent.putExtra("orientation", 0);
                startActivityForResult(intent, REQUEST_PHOTO);

            } else {
                Toaster.show(this, "存储卡不可用", 1000);
            }
        } else {
            // Below API 16 nothing is requested, so the tap has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        },
                        1);
            }
        }

    }

    /**
     * Rebuilds a File from only the last segment of the Uri's encoded path, placed in the external
     * storage root. For example, a path ending "/1234" maps to <root>/1234. This matches files
     * made by toCamera, which sit directly in that root under digit-only names. Percent escapes in
     * the segment are not decoded.
     */
    public File getFileForUri(Uri uri) {
        String[] segmentedFilepath = uri.getEncodedPath().split("/");
        String path = segmentedFilepath[segmentedFilepath.length - 1];
        File directory = Environment.getExternalStorageDirectory();
        return new File(directory.getAbsolutePath() + File.separator + path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_PHOTO and the chats' picture chooser (toPhoto's 3 and 4) with RESULT_OK are
        // handled here. Cancelled results and other request codes, including ALBUM_REQUEST_CODE,
        // are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO:
                    // The camera wrote the image to the file behind mPhotoGraphUri, and data is
                    // passed through unchanged, even when null.
                    getPlayImage(data);
                    break;
                case 3:
                case 4:
                    if (data != null && data.getData() != null) {
                        // Stores the picked Uri in the same field the camera path uses, so
                        // getPlayImage can read one field in both cases.
                        mPhotoGraphUri = data.getData();
                        getPlayImage(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empty hook that subclasses override to consume the image.
     */
    public void getPlayImage(Intent mData) {
    }

    /**
     * 选择相片
     */
    public void chooseImage() {
        // Builds a new dialog on each call and replaces the stored one. onDialogClick compares
        // views only against this latest instance.
        mChooseDialog = new ChooseDialog(this, this);
        mChooseDialog.showDialog();
    }

    @Override
    public void onDialogClick(View v, Object... params) {
        // Clicks on any other view are ignored. The dialog is closed before the next screen is
        // launched.
        if (mChooseDialog != null && v == mChooseDialog.getCamera()) {
            mChooseDialog.closeDialog();
            toCamera();
        } else if (mChooseDialog != null && v == mChooseDialog.getPhoto()) {
            mChooseDialog.closeDialog();
            toPhoto();
        }
    }

    /**
     * 调起相册
     */
    public void toPhoto() {

    }

    /**
     * 检查相册权限
     */
    public boolean checkPhotoPerms() {
        // Returns true only when both storage permissions are granted. Otherwise it requests them
        // with request code 1, the same code toCamera uses, and returns false.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        },
                        1);
            }
        }
        return false;
    }


    /**
     * 内存管理
     */
    public void dataRecycle(List<Object> dataList) {
        // Each element is cast to Bitmap. Null entries are skipped, and a non-Bitmap element
        // throws ClassCastException. Recycled bitmaps can no longer be drawn.
        for (Object temp : dataList) {
            Bitmap tTemp = (Bitmap) temp;
            if (tTemp != null) {
                tTemp.recycle();
            }
        }
    }
}
