/*
 * Stand-in for the bundled ZXing scanner module's CaptureActivity (com.google.zxing.activity), a
 * camera QR scanner that no registry serves. This host has no camera: the scanner closes at once
 * and answers RESULT_CANCELED, as the real one does when the user backs out without a code.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
