/*
 * Drives the two pickers through their submit button. OptionsPickerView must report the indices
 * chosen in linked lists, where the second list depends on the first choice, and must close on
 * submit. TimePickerView must move a time set before its range to the range's start.
 */
package com.ralvifen.common.view.pickview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.ralvifen.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** The pickers' rules: linked option lists, and dates kept within the range. */
@RunWith(RobolectricTestRunner.class)
public class PickerViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void linkedOptionsFollowTheFirstChoice() {
        OptionsPickerView<String> picker = new OptionsPickerView<>(activity);
        int[] chosen = new int[3];
        picker.setOnoptionsSelectListener((o1, o2, o3) -> {
            chosen[0] = o1;
            chosen[1] = o2;
        });
        // Second-level lists, one per first option: the first has one time, the second has three.
        ArrayList<ArrayList<String>> hours = new ArrayList<>();
        hours.add(new ArrayList<>(Arrays.asList("9:00")));
        hours.add(new ArrayList<>(Arrays.asList("9:00", "14:00", "18:00")));
        picker.setPicker(new ArrayList<>(Arrays.asList("今天", "明天")), hours, null, true);
        // Index 2 exists only in the second option's list, so this selection holds only if the
        // second level follows the first choice.
        picker.setSelectOptions(1, 2, 0);
        picker.show();
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals(1, chosen[0]);
        assertEquals(2, chosen[1]);
        assertFalse(picker.isShowing());
    }

    @Test
    public void timeBeforeTheRangeIsPickedAsItsStart() {
        TimePickerView picker = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH);
        Calendar start = Calendar.getInstance();
        start.set(2030, Calendar.MARCH, 15);
        Calendar end = Calendar.getInstance();
        end.set(2099, Calendar.DECEMBER, 1);
        picker.setRangDate(start, end);
        // Date(0) is the start of 1970 (UTC), long before the range that starts in March 2030;
        // only year and month are checked because this picker type shows only those.
        picker.setTime(new Date(0));
        Date[] chosen = new Date[1];
        picker.setOnTimeSelectListener(date -> chosen[0] = date);
        picker.findViewById(R.id.btnSubmit).performClick();
        Calendar c = Calendar.getInstance();
        c.setTime(chosen[0]);
        assertEquals(2030, c.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
    }
}
