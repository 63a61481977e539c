/*
 * Drives the visitor booking form through Robolectric against a back end started by
 * CommunityTesting, checking a full submission and one refused on the form. The successful case
 * follows control from the submit button to the detail screen the form starts, rebuilds that
 * screen from the captured intent, and compares its visitor door code with the resident's own.
 * Each test starts its own server, so its recorded calls show whether the reservation request went
 * out.
 */
package com.telvozo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.telvozo.community.home.access.QrcodeOpenDoorActivity;
import com.telvozo.community.home.visitorreservation.view.activity.ReservationDetailActivity;
import com.telvozo.community.home.visitorreservation.view.activity.ReserveVisitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import app.visitor.listener.ActionSheetItemListener;
import app.visitor.listener.DateSelectListener;
import server.BackEnd;

/** T7: a visitor booked for today opens its detail with the visitor's own door code, and the server lists it. */
@RunWith(RobolectricTestRunner.class)
public class VisitorReservationTest {

    /**
     * The form is reached through the SDK's guest-invitation entry from a host activity, not built
     * directly.
     */
    private ReserveVisitorActivity openForm() {
        Activity host = CommunityTesting.host();
        CommunitySdk.getInstance().toGuestInvitation(host);
        return CommunityTesting.open(host, ReserveVisitorActivity.class);
    }

    @Test
    public void bookingTodayOpensItsDetail() throws Exception {
        BackEnd server = CommunityTesting.start();
        ReserveVisitorActivity form = openForm();
        form.visitorNameEdit.setText("张三");
        // Chooses the first gender option through the form's own action-sheet listener, as a tap
        // on that item would.
        new ActionSheetItemListener(form).onItemClick("男", 0);
        form.phoneEdit.setText("13900001111");
        // The current moment as visit date makes the booking one for today.
        new DateSelectListener(form).onTimeSelect(new Date(), null);
        form.findViewById(R.id.btn_submit).performClick();

        // The dialog must exist and reach state 3 before any started activity is looked for.
        CommunityTesting.waitFor(() -> form.submitDialog != null && form.submitDialog.state == 3);
        CommunityTesting.waitFor(() -> Shadows.shadowOf(form).peekNextStartedActivity() != null);
        Intent detail = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(ReservationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Falls back to 0 when the extra is absent; the later record-id check would then fail.
        long recordId = detail.getLongExtra("BUNDLE_RECORD_ID", 0);

        // Built from the captured intent itself, so the page loads with exactly the extras the
        // form sent.
        ReservationDetailActivity page = Robolectric.buildActivity(ReservationDetailActivity.class, detail).setup().get();
        CommunityTesting.waitFor(() -> page.reservation != null);
        assertEquals("张三", page.reservation.getVisitorName());
        assertEquals(2, page.reservation.getStatus());
        assertEquals(recordId, page.reservation.getRecordId());
        assertTrue(server.calls.stream().anyMatch(c -> c.path.equals("/api/house/reserveVisitor")));

        // the visitor's card is not the resident's own (T6's code)
        CommunityTesting.waitFor(() -> !page.qrCardNumber.isEmpty());
        Activity host = CommunityTesting.host();
        CommunitySdk.getInstance().toQrCodeOpenDoor(host);
        QrcodeOpenDoorActivity own = CommunityTesting.open(host, QrcodeOpenDoorActivity.class);
        // Waits until the content no longer starts with "300000" before comparing it.
        CommunityTesting.waitFor(() -> !own.qrCodeContent.startsWith("300000"));
        assertNotEquals(own.qrCodeContent, page.qrCardNumber);
    }

    @Test
    public void missingGenderIsRefusedBeforeAnyRequest() throws Exception {
        BackEnd server = CommunityTesting.start();
        ReserveVisitorActivity form = openForm();
        form.visitorNameEdit.setText("张三");
        form.phoneEdit.setText("13900001111");
        form.findViewById(R.id.btn_submit).performClick();
        // Runs the queued main-looper tasks so the click's toast is recorded before the checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(form.getString(R.string.plz_choose_gender), ShadowToast.getTextOfLatestToast());
        // A request sent despite the toast still fails the test here.
        assertFalse(server.calls.stream().anyMatch(c -> c.path.equals("/api/house/reserveVisitor")));
    }
}
