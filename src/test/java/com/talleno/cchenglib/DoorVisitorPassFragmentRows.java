/*
 * Checks that the first row of the visitor-code list shows the expected address and a password of
 * exactly six digits.
 */
package com.talleno.cchenglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

final class DoorVisitorPassFragmentRows {
    private DoorVisitorPassFragmentRows() {
    }

    /** The first visitor-code row shows the address and a six-digit password. */
    static void assertRow(ListView codes, String address) {
        // Creates the list's child views without a layout pass, so getChildAt(0) is not null.
        shadowOf(codes).populateItems();
        View row = codes.getChildAt(0);
        assertEquals(address, ((TextView) row.findViewById(R.id.tv_visitor_loca)).getText().toString());
        // Any other length or a non-digit character fails the match.
        assertTrue(((TextView) row.findViewById(R.id.tv_visitor_pass)).getText().toString().matches("\\d{6}"));
    }
}
