/*
 * Tests of the BD parking screens, built on WizardTestBase and so started with member M0001 and
 * house H0001 bound. Each test builds one activity, clicks a view and takes the Intent it started
 * through started(). It then builds the next activity from that Intent, so the screens are checked
 * as the user would reach them. Lists are read with count(), which gives -1 until an adapter is
 * set, and rows with row(). last(path).param(name) checks what the screens sent to the server.
 */
package com.ralvifen.ulife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.model.BDInvoiceParams;
import com.ralvifen.ulife.view.DescItemView;
import com.ralvifen.ulife.view.InputItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * K3, BD parking: a card's payments and one payment's detail; the payments still to invoice, the
 * invoice asked for and its record.
 */
public class WizardBdParkingTest extends WizardTestBase {

    // K3: the card list opens the card, whose "缴费记录" lists its payments; a payment opens its detail
    @Test
    public void cardPaymentsAreListedAndOneIsShown() throws Exception {
        ParkingBangDaoActivity cards = Robolectric.buildActivity(ParkingBangDaoActivity.class).setup().get();
        // count() is -1 until the adapter is set, so waitFor keeps polling until the reply has
        // filled exactly one card.
        assertTrue(waitFor(() -> count(cards, R.id.recycler_view) == 1));
        // row() lays the RecyclerView out at 1080×1920 first, or no view holder would exist to
        // click.
        row(cards, R.id.recycler_view, 0).performClick();
        Activity car = Robolectric.buildActivity(ParkingBDCarDetailActivity.class, started(cards, ParkingBDCarDetailActivity.class)).setup().get();
        car.findViewById(R.id.btn_record).performClick();

        Activity records = Robolectric.buildActivity(ParkingBDPayRecordActivity.class, started(car, ParkingBDPayRecordActivity.class)).setup().get();
        assertTrue(waitFor(() -> count(records, R.id.recycler_view) == 2));
        // The payment list is asked for with the id of the card clicked, BD0001, as the parameter
        // "id".
        assertEquals("BD0001", last("/app/parking/paymentRecordList").param("id"));
        row(records, R.id.recycler_view, 0).performClick();

        Activity detail = Robolectric.buildActivity(ParkingBDRecordDetailActivity.class, started(records, ParkingBDRecordDetailActivity.class)).setup().get();
        assertEquals("粤B54321", ((TextView) detail.findViewById(R.id.tv_car_no)).getText().toString());
        // The price is shown with a currency sign and two decimals, e.g. ￥25.50.
        assertEquals("￥25.50", ((DescItemView) detail.findViewById(R.id.div_pay_price)).getContent());
    }

    // K3: the card list's invoice button lists the payments to invoice; two of one car park go on one
    // invoice (the paper-only part is told), which is then in the records and off the list
    @Test
    public void paymentsAreInvoicedAndRecorded() throws Exception {
        ParkingBangDaoActivity cards = Robolectric.buildActivity(ParkingBangDaoActivity.class).setup().get();
        // right_rl on the card list leads to the payments still to invoice.
        cards.findViewById(R.id.right_rl).performClick();
        ParkingInvoiceOptionsActivity options = Robolectric.buildActivity(ParkingInvoiceOptionsActivity.class,
                started(cards, ParkingInvoiceOptionsActivity.class)).setup().get();
        assertTrue(waitFor(() -> count(options, R.id.recycler_view) == 3));
        // Rows 1 and 2 are selected, leaving row 0 out, so the count below must read 2 orders.
        row(options, R.id.recycler_view, 1).performClick();
        row(options, R.id.recycler_view, 2).performClick();
        assertEquals("共2个订单", ((TextView) options.findViewById(R.id.tv_count_order)).getText().toString());
        // The alert splits the selection into the 50 that can go on an electronic invoice and a
        // 5.5 remainder; only the 50 is carried into totalMoney below.
        assertTrue(((TextView) options.findViewById(R.id.tv_alert)).getText().toString().startsWith("其中50元可开电子发票，剩余5.5元"));
        options.findViewById(R.id.btn_next).performClick();
        // The options screen starts the form for a result; its Intent carries the chosen payments
        // as a BDInvoiceParams extra under "data_extra".
        Intent apply = shadowOf(options).getNextStartedActivityForResult().intent;
        BDInvoiceParams params = (BDInvoiceParams) apply.getSerializableExtra("data_extra");
        // The two payment ids are joined by a comma, in the order given here.
        assertEquals("PR0002,PR0001", params.getIdParams());
        assertEquals("50", params.getTotalMoney());

        ApplyBDInvoiceActivity form = Robolectric.buildActivity(ApplyBDInvoiceActivity.class, apply).setup().get();
        // The form formats the "50" it was given as ￥50.00 once its own data has loaded.
        assertTrue(waitFor(() -> "￥50.00".equals(((TextView) form.findViewById(R.id.tv_invoice_money)).getText().toString())));
        ((InputItemView) form.findViewById(R.id.iiv_title)).setText("张三");
        ((InputItemView) form.findViewById(R.id.iiv_code)).setText("91440300MA5XXXXXXX");
        ((InputItemView) form.findViewById(R.id.iiv_email)).setText("zhangsan@example.com");
        form.findViewById(R.id.btn_submit).performClick();
        // Calling onDialogClick with a bare View confirms the submit dialog, after which the
        // result screen must have been started.
        form.onDialogClick(new View(form));
        assertNotNull(started(form, ApplyBDInvoiceResultActivity.class));

        options.findViewById(R.id.right_rl).performClick();
        Activity invoices = Robolectric.buildActivity(ParkingInvoiceRecordActivity.class, started(options, ParkingInvoiceRecordActivity.class)).setup().get();
        // One invoice in the records, titled with the name typed into the form.
        assertTrue(waitFor(() -> count(invoices, R.id.recycler_view) == 1));
        assertEquals("张三", ((DescItemView) row(invoices, R.id.recycler_view, 0).findViewById(R.id.div_title)).getContent());
        Activity again = Robolectric.buildActivity(ParkingInvoiceOptionsActivity.class).setup().get();
        // A fresh options screen now lists 1 payment: the 3 from before minus the 2 just invoiced.
        assertTrue(waitFor(() -> count(again, R.id.recycler_view) == 1));
    }

    // payments of two car parks (two property projects) go on separate invoices
    @Test
    public void paymentsOfTwoProjectsAreRefused() throws Exception {
        ParkingInvoiceOptionsActivity options = Robolectric.buildActivity(ParkingInvoiceOptionsActivity.class).setup().get();
        assertTrue(waitFor(() -> count(options, R.id.recycler_view) == 3));
        // cb_checks selects every row, and so all 3 payments, including ones of different
        // projects.
        options.findViewById(R.id.cb_checks).performClick();
        assertEquals("共3个订单", ((TextView) options.findViewById(R.id.tv_count_order)).getText().toString());
        options.findViewById(R.id.btn_next).performClick();
        // Mixing projects is answered with a dialog, and no invoice form is started for a result.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(options).getNextStartedActivityForResult());
    }

    // a card without payments shows the empty view
    @Test
    public void aCardWithoutPaymentsShowsNone() throws Exception {
        // BD0009 is a card that has no payments on the server.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ParkingBDPayRecordActivity.class).putExtra("orderId", "BD0009");
        Activity records = Robolectric.buildActivity(ParkingBDPayRecordActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> records.findViewById(R.id.no_data).getVisibility() == View.VISIBLE));
        // The adapter is set but empty, so count() gives 0 rather than -1.
        assertEquals(0, count(records, R.id.recycler_view));
    }
}
