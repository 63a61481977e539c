package com.ralvifen.ulife.ui.activity;

import static com.ralvifen.ulife.JobsTestBase.started;
import static com.ralvifen.ulife.JobsTestBase.waitFor;
import static com.ralvifen.ulife.ui.activity.MallTestSupport.find;
import static com.ralvifen.ulife.ui.activity.MallTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvifen.common.view.stepview.VerticalStepView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.base.AppApplication;
import com.ralvifen.ulife.model.ImageItem;
import com.ralvifen.ulife.observer.modifySelectedPhoto.SelectedImgObservable;
import com.ralvifen.ulife.ui.dialog.LogisticsDialog;
import com.ralvifen.ulife.utils.Bimp;
import com.ralvifen.ulife.view.MainTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.BackEnd;

/**
 * M2: an after-sale request filed from an order (AfterSaleRequestActivity as the order's web page
 * opens it) or changed from its detail, and the return's logistics number (LogisticsDialog) and
 * traces (LogisticsActivity), as the member M0001 uses them against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AppApplication.class)
public class AfterSaleJobsTest {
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private BackEnd.Call last(String path) {
        BackEnd.Call found = null;
        for (BackEnd.Call call : s.backEnd.calls) if (call.path.endsWith(path)) found = call;
        return found;
    }

    /** The request screen of an ordered good, as the order's web page opens it (gotoAfterSale). */
    private AfterSaleRequestActivity requestFor(String detailPkno) throws InterruptedException {
        Intent intent = new Intent(app, AfterSaleRequestActivity.class).putExtra("detailPkno", detailPkno);
        AfterSaleRequestActivity request = s.open(AfterSaleRequestActivity.class, intent);
        assertTrue(waitFor(() -> !text(request, R.id.product_title).isEmpty()));
        return request;
    }

    /** The member types into the problem description. */
    private static void describe(AfterSaleRequestActivity request, String words) {
        EditText comment = request.findViewById(R.id.comment_content);
        comment.requestFocus();
        comment.setSelection(comment.length());
        for (char c : words.toCharArray()) comment.getText().insert(comment.getSelectionStart(), String.valueOf(c));
    }

    /** A photo picked in the album (what its OK button hands the request screen). */
    private void pickPhoto(AfterSaleRequestActivity request) throws Exception {
        File photo = new File(app.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.setImagePath(photo.getPath());
        Bimp.tempSelectBitmap.add(item);
        SelectedImgObservable.getInstance().updateSelectedImg();
        RecyclerView photos = request.findViewById(R.id.recycler_view);
        // the picture and the "add" tile
        assertTrue(waitFor(() -> photos.getAdapter().getItemCount() == 2));
    }

    /** M2: a good of an order gets an exchange request with a photo; the after-sale list shows it first, waiting for review. */
    @Test
    public void orderedGoodAfterSaleIsFiled() throws Exception {
        AfterSaleRequestActivity request = requestFor("OD1001");
        assertEquals("有机蔬菜礼盒", text(request, R.id.product_title));
        assertEquals("×2", text(request, R.id.buy_num));
        assertEquals("提交申请", text(request, R.id.submit_btn));
        request.findViewById(R.id.charge_btn).performClick();
        for (int i = 0; i < 3; i++) request.findViewById(R.id.plus_btn).performClick();
        // not more than the two bought
        assertEquals("2", text(request, R.id.display_count));
        describe(request, "菜叶发黄");
        pickPhoto(request);
        request.findViewById(R.id.submit_btn).performClick();

        Intent next = started(request, AfterSaleActivity.class);
        assertNotNull(next);
        assertEquals("提交申请成功", ShadowToast.getTextOfLatestToast());
        BackEnd.Call save = last("/saveAftersale.do");
        assertEquals("EXCHANGE_GOODS", save.param("serviceType"));
        assertEquals("2", save.param("applyNum"));
        assertEquals("菜叶发黄", save.param("applyReason"));
        assertEquals(1, save.param("fileUrls").split(",").length);

        Activity list = s.open(AfterSaleActivity.class, next);
        assertTrue(waitFor(() -> find(root(list), "有机蔬菜礼盒") != null));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        TextView firstStatus = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_status);
        assertEquals("待审核", firstStatus.getText().toString());
    }

    /** A request needs a description and a photo before anything is sent. */
    @Test
    public void requestNeedsDescriptionAndPhoto() throws Exception {
        AfterSaleRequestActivity request = requestFor("OD1002");
        request.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        describe(request, "少发一包");
        request.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(last("/uploader/upload.do"));
    }

    /** A good with a request under way gets no second one: the submit is refused. */
    @Test
    public void secondRequestForAGoodIsRefused() throws Exception {
        for (int i = 0; i < 2; i++) {
            AfterSaleRequestActivity request = requestFor("OD1002");
            describe(request, "少发一包");
            pickPhoto(request);
            request.findViewById(R.id.submit_btn).performClick();
            assertTrue(waitFor(() -> last("/saveAftersale.do") != null && ShadowToast.getTextOfLatestToast() != null));
            assertEquals(i == 0 ? "提交申请成功" : "提交申请失败", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            s.backEnd.calls.clear();
        }
    }

    /**
     * M2: a request filed with a photo and waiting for review is changed from its detail: its type
     * and description are saved, and its photo (read from its address) is sent again. Pictures are
     * decoded as on a phone (the legacy graphics make a picture of any path).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filedRequestIsChangedFromItsDetail() throws Exception {
        AfterSaleRequestActivity request = requestFor("OD1001");
        request.findViewById(R.id.cancel_btn).performClick();
        describe(request, "菜叶发黄");
        pickPhoto(request);
        request.findViewById(R.id.submit_btn).performClick();
        Activity list = s.open(AfterSaleActivity.class, started(request, AfterSaleActivity.class));
        assertTrue(waitFor(() -> find(root(list), "有机蔬菜礼盒") != null));
        ((RecyclerView) list.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = started(list, AfterSaleDetailActivity.class);
        AfterSaleDetailActivity detail = s.open(AfterSaleDetailActivity.class, intent);
        assertTrue(waitFor(() -> "退货".equals(text(detail, R.id.type_value))));
        detail.findViewById(R.id.edit_btn).performClick();
        AfterSaleRequestActivity edit = s.open(AfterSaleRequestActivity.class, started(detail, AfterSaleRequestActivity.class));
        assertEquals("修改申请", ((MainTitleView) edit.findViewById(R.id.title_view)).mTextTitle.getText().toString());
        assertTrue(waitFor(() -> "菜叶发黄".equals(((EditText) edit.findViewById(R.id.comment_content)).getText().toString())));
        // the saved photo and the "add" tile
        RecyclerView photos = edit.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> photos.getAdapter().getItemCount() == 2));
        edit.findViewById(R.id.cash_btn).performClick();
        s.backEnd.calls.clear();
        edit.findViewById(R.id.submit_btn).performClick();

        assertNotNull(started(edit, AfterSaleActivity.class));
        assertEquals("修改申请成功", ShadowToast.getTextOfLatestToast());
        // one uploader key: the saved photo
        String fileUrls = last("/updateAftersale.do").param("fileUrls");
        assertTrue(fileUrls, fileUrls.matches("\\w+/\\d+\\.jpg"));
        AfterSaleDetailActivity again = s.open(AfterSaleDetailActivity.class, intent);
        assertTrue(waitFor(() -> "仅退款不退货".equals(text(again, R.id.type_value))));
    }

    /** M2: the returned good's logistics number is given from the detail; the logistics page then shows the parcel's traces. */
    @Test
    public void returnIsTracedByItsLogisticsNumber() throws Exception {
        Intent intent = new Intent(app, AfterSaleDetailActivity.class).putExtra("afterSaleServicePkno", "AS0000");
        AfterSaleDetailActivity detail = s.open(AfterSaleDetailActivity.class, intent);
        assertTrue(waitFor(() -> "待寄回".equals(text(detail, R.id.order_status))));
        detail.findViewById(R.id.logistics_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogisticsDialog && dialog.isShowing());
        // the keyboard comes up for the number, from the main thread
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        ((EditText) dialog.findViewById(R.id.phone_number)).setText("YT9876543210");
        dialog.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitFor(() -> "更新物流单号成功".equals(ShadowToast.getTextOfLatestToast())));

        detail.findViewById(R.id.flow_layout).performClick();
        Intent next = started(detail, LogisticsActivity.class);
        assertEquals("AS0000", next.getStringExtra("aftersalePkno"));
        LogisticsActivity logistics = s.open(LogisticsActivity.class, next);
        assertTrue(waitFor(() -> "待商家收货".equals(text(logistics, R.id.order_status))));
        assertEquals("售后单号：SH202611010000", text(logistics, R.id.order_num));
        VerticalStepView steps = logistics.findViewById(R.id.step_view);
        assertNotNull(find(steps, "快件已签收，签收人：商家仓库\n2026-12-17 09:40:00\n"));
    }

    /** M2: a refunded order's 退款详情 shows the refund: how much, how, and the U-coins back. */
    @Test
    public void refundedOrderShowsItsRefund() throws Exception {
        Intent intent = new Intent(app, AfterSaleDetailActivity.class).putExtra("afterSaleServicePkno", "AS0003");
        AfterSaleDetailActivity detail = s.open(AfterSaleDetailActivity.class, intent);
        assertTrue(waitFor(() -> "已退款".equals(text(detail, R.id.order_status))));
        detail.findViewById(R.id.refund_layout).performClick();
        RefundDetailActivity refund = s.open(RefundDetailActivity.class, started(detail, RefundDetailActivity.class));
        assertTrue(waitFor(() -> "￥149.00".equals(text(refund, R.id.refund_num))));
        assertEquals("原路退回", text(refund, R.id.money_back));
        assertEquals("10", text(refund, R.id.ucoin_num));
    }

    /** An empty logistics number is asked for and nothing is sent. */
    @Test
    public void emptyLogisticsNumberIsAskedFor() throws Exception {
        Intent intent = new Intent(app, AfterSaleDetailActivity.class).putExtra("afterSaleServicePkno", "AS0000");
        AfterSaleDetailActivity detail = s.open(AfterSaleDetailActivity.class, intent);
        assertTrue(waitFor(() -> "待寄回".equals(text(detail, R.id.order_status))));
        detail.findViewById(R.id.logistics_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写物流单号！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(last("/saveOrupdateLogisic.do"));
    }
}
