package com.ralvifen.ulife.ui.fragment;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.advert.AdvertManager;

import org.robolectric.RuntimeEnvironment;

/**
 * For the host runner's home steps (src/test/resources/host/home.txt): a member who logged in on
 * an earlier start, the search key the keyboard sends, and what the checkout page does on opening.
 *   call com.ralvifen.ulife.ui.fragment.HomeHostSteps.storedMember M0001 13800000001
 *   call com.ralvifen.ulife.ui.fragment.HomeHostSteps.searchKey @top
 *   call com.ralvifen.ulife.ui.fragment.HomeHostSteps.checkoutOpened
 */
public final class HomeHostSteps {
    private HomeHostSteps() {
    }

    /** What an earlier start left: the guide seen, the privacy policy agreed, the member stored. */
    public static void storedMember(String membersPkno, String phone) {
        SharePreferenceUtil.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        SharePreferenceUtil.getInstance().put("is_first_install", false);
        SharePreferenceUtil.getInstance().put("popup_privacy", true);
        SharePreferenceUtil.getInstance().put("user_info", "{\"membersPkno\":\"" + membersPkno
                + "\",\"loginName\":\"" + phone + "\",\"phone\":\"" + phone + "\"}");
    }

    /** The keyboard's search key on the search field. */
    public static void searchKey(Activity search) {
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** CheckOutCountActivity.onCreate: the success page after it shows the payment adverts. */
    public static void checkoutOpened() {
        AdvertManager.getInst().prepare(RuntimeEnvironment.getApplication(), AdvertManager.AD_TYPE_PAYMENT, false);
    }
}
