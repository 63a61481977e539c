package com.ralvifen.ulife.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.model.ImageItem;
import com.ralvifen.ulife.observer.modifySelectedPhoto.SelectedImgObservable;
import com.ralvifen.ulife.utils.Bimp;
import com.ralvifen.ulife.utils.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * For the host runner's steps of the mall (src/test/resources/host/mall.txt): what a log-in leaves,
 * the phone's answers a person gives by hand (location allowed, a photo picked in the album, a
 * spinner entry chosen) and the typing the runner's "type" step does not do (key by key, the
 * keyboard's search key).
 *   call com.ralvifen.ulife.ui.activity.MallHostSteps.logIn M0001
 */
public final class MallHostSteps {
    private MallHostSteps() {
    }

    /** The member logged in on an earlier start (the launcher then opens the main screen). */
    public static void logIn(String membersPkno) {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.getInstance().setAppContext(app);
        SharePreferenceUtil.getInstance().put("is_first_install", false);
        SharePreferenceUtil.getInstance().put("popup_privacy", true);
        UserInfo.getInstance().setUser("{\"membersPkno\":\"" + membersPkno + "\",\"loginName\":\"13800000001\","
                + "\"phone\":\"13800000001\",\"nickName\":\"张三\",\"accessToken\":\"T1\"}");
    }

    /** The person allows the app to locate the phone. */
    public static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** Types into the focused field key by key (text watchers see each key). */
    public static void typeKeys(Activity top, String fieldId, String words) {
        EditText field = top.findViewById(top.getResources().getIdentifier(fieldId, "id", top.getPackageName()));
        field.requestFocus();
        field.setSelection(field.length());
        for (char c : words.toCharArray()) field.getText().insert(field.getSelectionStart(), String.valueOf(c));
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

    /** Chooses the spinner's entry of that text. */
    public static void choose(Activity top, String spinnerId, String text) {
        Spinner spinner = top.findViewById(top.getResources().getIdentifier(spinnerId, "id", top.getPackageName()));
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) spinner.setSelection(i);
        }
    }
}
