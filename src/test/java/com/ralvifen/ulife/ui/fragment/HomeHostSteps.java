package com.ralvifen.ulife.ui.fragment;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralvifen.ulife.R;

/**
 * For the host runner's home steps (src/test/resources/host/home.txt): the search key the keyboard sends.
 *   call com.ralvifen.ulife.ui.fragment.HomeHostSteps.searchKey @top
 */
public final class HomeHostSteps {
    private HomeHostSteps() {
    }

    /** The keyboard's search key on the search field. */
    public static void searchKey(Activity search) {
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
