package com.ralvifen.ulife.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralvifen.ulife.model.ImageItem;
import com.ralvifen.ulife.observer.modifySelectedPhoto.SelectedImgObservable;
import com.ralvifen.ulife.utils.Bimp;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * For the host runner's steps of the mall (src/test/resources/host/mall.txt): the phone's answers a
 * person gives by hand (location allowed, a photo picked in the album) and the keyboard's search key.
 *   call com.ralvifen.ulife.ui.activity.MallHostSteps.allowLocation
 */
public final class MallHostSteps {
    private MallHostSteps() {
    }

    /** The person allows the app to locate the phone. */
    public static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** The keyboard's search key in the focused field. */
    public static void searchKey(Activity top, String fieldId) {
        EditText field = top.findViewById(top.getResources().getIdentifier(fieldId, "id", top.getPackageName()));
        field.requestFocus();
        shadowOf(top).setCurrentFocus(field);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A photo taken earlier, picked in the album (what its OK button hands the screen). */
    public static void pickPhoto(Activity top) throws Exception {
        File photo = new File(top.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.setImagePath(photo.getPath());
        Bimp.tempSelectBitmap.add(item);
        SelectedImgObservable.getInstance().updateSelectedImg();
    }
}
