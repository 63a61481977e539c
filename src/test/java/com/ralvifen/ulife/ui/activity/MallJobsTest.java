package com.ralvifen.ulife.ui.activity;

import static com.ralvifen.ulife.JobsTestBase.started;
import static com.ralvifen.ulife.JobsTestBase.waitFor;
import static com.ralvifen.ulife.ui.activity.MallTestSupport.find;
import static com.ralvifen.ulife.ui.activity.MallTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.ui.dialog.MyConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * M1: the mall tab of the main screen (MallFragment, its category pages and MailCategoryWindow),
 * a category's goods (MailCategoryActivity), the goods search and its results, as the member M0001
 * uses them against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AppApplication.class)
public class MallJobsTest {
    private final MallTestSupport s = new MallTestSupport();
    private Application app;

    @Before
    public void setUp() throws Exception {
        s.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        s.tearDown();
    }

    /** The mall's upgrade prompt (shown when a newer app is published for its module) is passed by. */
    private static void passUpgradePrompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof MyConfirmDialog && d.isShowing()) d.findViewById(R.id.cancel).performClick();
    }

    /** M1: the mall tab shows the categories and the recommended goods; "all categories" picks 生鲜, whose 水果 lists its goods. */
    @Test
    public void mallTabBrowsesACategory() throws Exception {
        MainActivity main = s.open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isLogin", true));
        main.findViewById(R.id.tab_mall).performClick();
        // 推荐 and the five categories of the shop: more than five tabs bring the "all" button
        assertTrue(waitFor(() -> {
            passUpgradePrompt();
            View more = main.findViewById(R.id.mail_more_btn);
            return more != null && more.getVisibility() == View.VISIBLE;
        }));
        View more = main.findViewById(R.id.mail_more_btn);
        assertTrue(waitFor(() -> find(root(main), "有机蔬菜礼盒") != null));
        assertEquals("3", ((TextView) main.findViewById(R.id.text_goods_num)).getText().toString());

        more.performClick();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        find(window.getContentView(), "生鲜").performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mail_viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mail_indicator).getVisibility());

        assertTrue(waitFor(() -> find(root(main), "水果") != null));
        ((View) find(root(main), "水果").getParent()).performClick();
        Intent next = started(main, MailCategoryActivity.class);
        assertEquals("CAT12", next.getStringExtra("catePk"));
        MailCategoryActivity fruit = s.open(MailCategoryActivity.class, next);
        assertEquals("水果", ((TextView) fruit.findViewById(R.id.text_title)).getText().toString());
        assertTrue(waitFor(() -> find(root(fruit), "红富士苹果5斤") != null));
    }

    /** A category without goods shows the empty view. */
    @Test
    public void categoryWithoutGoodsShowsEmpty() throws Exception {
        Intent intent = new Intent(app, MailCategoryActivity.class).putExtra("catePk", "CAT3").putExtra("cateName", "粮油");
        MailCategoryActivity category = s.open(MailCategoryActivity.class, intent);
        String empty = category.getString(R.string.empty_no_goods);
        assertTrue(waitFor(() -> find(root(category), empty) != null));
    }

    /** M1: the search offers the hot words; a typed search lists what it found and is offered next time as a recent word, until cleared. */
    @Test
    public void searchFindsGoodsAndKeepsTheWord() throws Exception {
        MailSearchActivity search = s.open(MailSearchActivity.class, new Intent(app, MailSearchActivity.class));
        // the words come with the reply
        assertTrue(waitFor(() -> find(search.findViewById(R.id.ll_hot_container), "抽纸") != null));
        assertEquals(View.GONE, search.findViewById(R.id.rl_recent_layout).getVisibility());

        EditText word = search.findViewById(R.id.et_search);
        // the member types into the field (it has the focus) and hits the keyboard's search key
        word.requestFocus();
        shadowOf(search).setCurrentFocus(word);
        word.setText("草莓");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = started(search, MailSearchResultActivity.class);
        assertEquals("草莓", next.getStringExtra("keyword"));
        assertTrue(search.isFinishing());
        MailSearchResultActivity result = s.open(MailSearchResultActivity.class, next);
        assertTrue(waitFor(() -> find(root(result), "新鲜草莓500g") != null));

        // the results' title opens the search again with the word; the word is now a recent one
        result.findViewById(R.id.ll_search_title).performClick();
        MailSearchActivity again = s.open(MailSearchActivity.class, started(result, MailSearchActivity.class));
        assertEquals("草莓", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
        assertTrue(waitFor(() -> find(again.findViewById(R.id.ll_recent_container), "草莓") != null));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_recent_layout).getVisibility());

        again.findViewById(R.id.iv_delete_btn).performClick();
        assertTrue(waitFor(() -> again.findViewById(R.id.rl_recent_layout).getVisibility() == View.GONE));
        MailSearchActivity third = s.open(MailSearchActivity.class, new Intent(app, MailSearchActivity.class));
        assertTrue(waitFor(() -> find(third.findViewById(R.id.ll_hot_container), "抽纸") != null));
        assertEquals(View.GONE, third.findViewById(R.id.rl_recent_layout).getVisibility());
    }

    /** A search that finds nothing shows the empty view. */
    @Test
    public void searchWithoutMatchShowsEmpty() throws Exception {
        Intent intent = new Intent(app, MailSearchResultActivity.class).putExtra("keyword", "电视机");
        MailSearchResultActivity result = s.open(MailSearchResultActivity.class, intent);
        String empty = result.getString(R.string.empty_no_search);
        assertTrue(waitFor(() -> find(root(result), empty) != null));
    }
}
