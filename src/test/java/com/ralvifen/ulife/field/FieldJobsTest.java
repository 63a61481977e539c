/*
 * Each test starts a park page with open(), which waits for the page's back-end replies, then
 * finds views by their visible text, clicks them and checks the intent the page started, often
 * opening that intent as the next page. setUp removes the "home_app_field" preference before
 * logging MEMBER in, and tearDown removes it again after the base teardown, so nothing kept under
 * that key crosses from one test to the next. The last test builds its own such entry in the same
 * run and then reads it back with the back end stopped.
 */
package com.ralvifen.ulife.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.ulife.JobsTestBase;
import com.ralvifen.ulife.R;
import com.ralvifen.common.ultraviewpager.UltraViewPager;
import com.ralvifen.ulife.ui.activity.NewFieldActivity;
import com.ralvifen.ulife.ui.activity.ServiceActivity;
import com.ralvifen.ulife.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * H5: the park pages against the back-end stand-in. The home grid's 新天地 (Navigate XINTIANDI)
 * opens NewFieldActivity with no extras; its category grid opens FieldCategoryActivity, its title
 * FieldSelectActivity, its search button FieldSearchActivity. Then the rules they rest on.
 */
public class FieldJobsTest extends JobsTestBase {

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        // Removed before the member is set, so the park pages of this test start with nothing
        // stored under this key by an earlier test.
        SharePreferenceUtil.getInstance().remove("home_app_field");
        UserInfo.getInstance().setUser(MEMBER);
    }

    @After
    @Override
    public void tearDown() {
        // The base teardown runs first: it closes the opened pages and stops the back end before
        // the key is dropped.
        super.tearDown();
        SharePreferenceUtil.getInstance().remove("home_app_field");
    }

    /**
     * Depth-first search over the view tree for the first TextView whose text equals the given
     * text exactly and which isShown, so views hidden by themselves or by an ancestor are skipped;
     * contentEquals compares the CharSequence, so styled text still matches. It returns null when
     * nothing matches, and the tests use that null to prove a name is absent.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The decor view is the window's root, so a search from it also covers views outside the
     * content layout.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Counts the adapter's items rather than the child views laid out, so rows scrolled off screen
     * still count.
     */
    private static int rows(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    // H5: the member's park shows its categories and recommended merchants; 美食 lists its merchants
    @Test
    public void parkPageOpensACategoryWithItsMerchants() throws Exception {
        NewFieldActivity park = open(NewFieldActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewFieldActivity.class));
        assertEquals("示例新天地", ((TextView) park.findViewById(R.id.name)).getText().toString());
        assertNotNull(withText(root(park), "老街面馆"));
        assertNotNull(withText(root(park), "示例超市"));

        ((View) withText(root(park), "美食").getParent()).performClick();
        // Each call pops the oldest intent the page started, and returns null once there are none.
        Intent next = shadowOf(park).getNextStartedActivity();
        assertEquals(FieldCategoryActivity.class.getName(), next.getComponent().getClassName());
        // The intent the park built is opened as is, so the category page reads exactly the extras
        // the park put in.
        FieldCategoryActivity category = open(FieldCategoryActivity.class, next);
        assertEquals("美食", ((TextView) category.findViewById(R.id.text_title)).getText().toString());
        assertNotNull(withText(root(category), "川味小馆"));
    }

    @Test
    public void bannerAndAdvertsOpenTheirCategoryOrPage() throws Exception {
        NewFieldActivity park = open(NewFieldActivity.class, new Intent());
        // UltraViewPager wraps an inner ViewPager; the banner pages are that pager's children.
        ViewGroup banners = ((UltraViewPager) park.findViewById(R.id.ultra_viewpager)).getViewPager();
        banners.getChildAt(0).performClick();
        Intent next = shadowOf(park).getNextStartedActivity();
        assertEquals(FieldCategoryActivity.class.getName(), next.getComponent().getClassName());
        // Both extras are read with default 0, so a missing extra fails the check instead of
        // passing by chance.
        assertEquals(11, next.getIntExtra("category_id", 0));
        assertEquals(1L, next.getLongExtra("project_id", 0));

        ((ViewGroup) park.findViewById(R.id.main_ad_layout)).getChildAt(0).performClick();
        assertEquals(12, shadowOf(park).getNextStartedActivity().getIntExtra("category_id", 0));

        ((ViewGroup) park.findViewById(R.id.minor_ad_layout)).getChildAt(0).performClick();
        next = shadowOf(park).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), next.getComponent().getClassName());
        // The target is compared as a fixed address, not one built from backEnd.url().
        assertEquals("http://127.0.0.1/field/1/event.html", next.getStringExtra("target"));
    }

    @Test
    public void choosingAnotherProjectReloadsThePark() throws Exception {
        NewFieldActivity park = open(NewFieldActivity.class, new Intent());
        park.findViewById(R.id.ll_beyond_layout).performClick();
        Intent next = shadowOf(park).getNextStartedActivity();
        // The park stays open while the select page is open, so the park instance held here is the
        // one that must reload.
        FieldSelectActivity select = open(FieldSelectActivity.class, next);
        RecyclerView list = select.findViewById(R.id.field_recylerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a position not laid out; position 1 is
        // the second of the two projects.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the park's reload for the chosen project come back before its header is checked.
        waitReplies();
        assertEquals(true, select.isFinishing());
        assertEquals("示例科技园", ((TextView) park.findViewById(R.id.name)).getText().toString());
        assertNotNull(withText(root(park), "园区食堂"));
    }

    @Test
    public void searchFindsOnlyTheProjectsMerchants() throws Exception {
        NewFieldActivity park = open(NewFieldActivity.class, new Intent());
        park.findViewById(R.id.iv_search_btn).performClick();
        Intent next = shadowOf(park).getNextStartedActivity();
        assertEquals(1L, next.getLongExtra("project_id", 0));
        FieldSearchActivity search = open(FieldSearchActivity.class, next);
        EditText key = search.findViewById(R.id.et_search);
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener, as the
        // keyboard's search key would.
        key.setText("区");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitReplies();
        // five merchants of project 1 match; project 2's 园区食堂 is not among them
        assertEquals(5, rows(search, R.id.result_recycler) - 1);
        assertEquals(null, withText(root(search), "园区食堂"));

        // A key that matches nothing leaves only that extra row: an item count of 1 gives 0.
        key.setText("没有的店");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitReplies();
        assertEquals(0, rows(search, R.id.result_recycler) - 1);
    }

    @Test
    public void aParkThatCannotLoadShowsTheEmptyPage() throws Exception {
        // With no member the park cannot load, so the no_data view is expected to be shown.
        UserInfo.getInstance().clear();
        NewFieldActivity park = open(NewFieldActivity.class, new Intent());
        assertEquals(View.VISIBLE, park.findViewById(R.id.no_data).getVisibility());
        // a later start shows the last park at once from the cache
        UserInfo.getInstance().setUser("{\"membersPkno\":\"M0001\",\"loginName\":\"13800000001\"}");
        // This start reaches the back end and leaves the park stored for the next start.
        open(NewFieldActivity.class, new Intent());
        // With the back end stopped, the third page can only show the park the previous start left
        // behind.
        backEnd.stop();
        NewFieldActivity cached = open(NewFieldActivity.class, new Intent());
        assertEquals("示例新天地", ((TextView) cached.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, cached.findViewById(R.id.no_data).getVisibility());
    }
}
