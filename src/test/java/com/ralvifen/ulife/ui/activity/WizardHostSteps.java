package com.ralvifen.ulife.ui.activity;

import android.app.Activity;

import com.ralvifen.ulife.view.InputItemView;

/**
 * For the host runner's steps of the wizard branch (src/test/resources/host/wizard.txt): typing
 * into a form row of the app's own InputItemView (the runner's "type" wants a plain EditText).
 *   call com.ralvifen.ulife.ui.activity.WizardHostSteps.input @top iiv_title 张三
 */
public final class WizardHostSteps {
    private WizardHostSteps() {
    }

    public static void input(Activity top, String id, String text) {
        int res = top.getResources().getIdentifier(id, "id", top.getPackageName());
        ((InputItemView) top.findViewById(res)).setText(text);
    }
}
