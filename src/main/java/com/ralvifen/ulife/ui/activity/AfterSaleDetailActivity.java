/*
 * Loads one after-sale record by the key passed in the intent extra afterSaleServicePkno and fills
 * the detail screen with it, including its newest progress entry and any attached images. initView
 * sends the detail request, onSuccess hands the parsed AfterSaleDetail to initData, and the
 * record's show flags decide which of the cancel, logistics, refund and edit controls stay
 * visible. The controls lead to a cancel confirmation, a logistics dialog opened with the
 * keyboard, or other screens that each receive the same record key. Cancel and logistics replies
 * come back through the same onSuccess and onFail and are told apart by type code.
 */
package com.ralvifen.ulife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.ActivityUiManager;
import com.ralvifen.common.utils.SharePreferenceUtil;
import com.ralvifen.common.utils.UserPreferenceUtil;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.AfterSaleImgAdapter;
import com.ralvifen.ulife.base.BaseImageShowActivity;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestAfterSale;
import com.ralvifen.ulife.model.AfterSaleDetail;
import com.ralvifen.ulife.ui.dialog.AfterSaleConfirmDialog;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.LogisticsDialog;
import com.ralvifen.ulife.utils.DialogOnClickListener;
import com.ralvifen.ulife.view.MainEmptyView;
import com.ralvifen.ulife.view.OverScrollView;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;

import java.io.Serializable;
import java.util.List;

public class AfterSaleDetailActivity extends BaseImageShowActivity implements View.OnClickListener, XRefreshView.XRefreshViewListener, HttpResultCallBack, DialogOnClickListener {
    OverScrollView detailLayout;
    RecyclerView recycler_view;
    RelativeLayout left_rl;
    TextView orderNum, orderStatus, flowDate, flowContent, refundContent, productTitle, productUnit,
            goodsPrice, typeValue, requestValue, descContent, cancelBtn, logisticsBtn, editBtn;
    ImageView flowIcon, refundIcon;
    RelativeLayout flowLayout, refundLayout, aftersaleContent;
    MainEmptyView noData;
    SimpleDraweeView productImg;
    /**
     * Null until the detail request succeeds; until then the logistics button does nothing.
     */
    private AfterSaleDetail afterSaleDetail;
    private HttpRequestAfterSale mRequestAfterSale;
    private LoadingDialog mLoadingDialog;
    private AfterSaleImgAdapter afterSaleImgAdapter;
    /**
     * Record key from the intent; stays null when the extra is absent, and the dialogs and started
     * screens then receive null.
     */
    private String afterSaleServicePkno;
    private AfterSaleConfirmDialog mConfirmDialog;
    private LogisticsDialog mLogisticsDialog;
    /**
     * Image URLs of the loaded record, kept for the gallery; null when the record has no files.
     */
    private List<String> urls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_aftersale_detail);
        left_rl = (RelativeLayout) findViewById(R.id.left_rl);
        orderNum = (TextView) findViewById(R.id.order_num);
        orderStatus = (TextView) findViewById(R.id.order_status);
        flowIcon = (ImageView) findViewById(R.id.flow_icon);
        flowContent = (TextView) findViewById(R.id.flow_content);
        flowDate = (TextView) findViewById(R.id.flow_date);
        flowLayout = (RelativeLayout) findViewById(R.id.flow_layout);
        refundIcon = (ImageView) findViewById(R.id.refund_icon);
        refundContent = (TextView) findViewById(R.id.refund_content);
        refundLayout = (RelativeLayout) findViewById(R.id.refund_layout);
        productImg = (SimpleDraweeView) findViewById(R.id.product_img);
        productTitle = (TextView) findViewById(R.id.product_title);
        productUnit = (TextView) findViewById(R.id.product_unit);
        goodsPrice = (TextView) findViewById(R.id.goods_price);
        aftersaleContent = (RelativeLayout) findViewById(R.id.aftersale_content);
        typeValue = (TextView) findViewById(R.id.type_value);
        requestValue = (TextView) findViewById(R.id.request_value);
        descContent = (TextView) findViewById(R.id.desc_content);
        recycler_view = (RecyclerView) this.findViewById(R.id.recycler_view);
        cancelBtn = (TextView) this.findViewById(R.id.cancel_btn);
        editBtn = (TextView) findViewById(R.id.edit_btn);
        logisticsBtn = (TextView) findViewById(R.id.logistics_btn);
        detailLayout = (OverScrollView) findViewById(R.id.detail_layout);
        noData = (MainEmptyView) findViewById(R.id.no_data);
        findViewById(R.id.root_layout);
        // Both are given the application context rather than this activity, so holding it does not
        // keep this screen in memory.
        UserPreferenceUtil.getInstance().setAppContext(this.getApplicationContext());
        SharePreferenceUtil.getInstance().setAppContext(this.getApplicationContext());
        initView();
    }

    @Override
    public void initView() {
        mLoadingDialog = new LoadingDialog(this, "加载中...", true);
        // Without this extra no request is sent, the screen stays as laid out, and
        // mRequestAfterSale stays null.
        if (getIntent().hasExtra("afterSaleServicePkno")) {
            afterSaleServicePkno = getIntent().getStringExtra("afterSaleServicePkno");
            mRequestAfterSale = new HttpRequestAfterSale(this, this);
            mLoadingDialog.showDialog();
            mRequestAfterSale.getAfterSaleDetail(afterSaleServicePkno);
        }
        left_rl.setOnClickListener(this);
        refundLayout.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        logisticsBtn.setOnClickListener(this);
        flowLayout.setOnClickListener(this);
        mConfirmDialog = new AfterSaleConfirmDialog(this, this, 0);
        // Built after the key is read so the dialog receives it; it also shares this screen's
        // loading dialog.
        mLogisticsDialog = new LogisticsDialog(this, this, mLoadingDialog, afterSaleServicePkno);
        afterSaleImgAdapter = new AfterSaleImgAdapter(this);
        recycler_view.setLayoutManager(new LinearLayoutManager(AfterSaleDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recycler_view.addItemDecoration(new SpacesItemDecoration(6));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_rl) {
            backToMain();
            finish();
        } else if (v.getId() == R.id.cancel_btn) {
            mConfirmDialog.showDialog();
            // changeStatus runs after showDialog and sets the question and both button labels; a
            // click on the confirm button returns through onDialogClick.
            mConfirmDialog.changeStatus("是否撤销该售后单?", "确认", "取消");
        } else if (v.getId() == R.id.edit_btn) {
            Intent intent = new Intent(this, AfterSaleRequestActivity.class);
            intent.putExtra("afterSaleServicePkno", afterSaleServicePkno);
            startActivity(intent);
        } else if (v.getId() == R.id.logistics_btn && afterSaleDetail != null) {
            mLogisticsDialog.setLogisticNo(afterSaleDetail.getLogisticNo());
            mLogisticsDialog.show();
            mLogisticsDialog.showSoftInput();
        } else if (v.getId() == R.id.refund_layout) {
            Intent intent = new Intent(this, RefundDetailActivity.class);
            intent.putExtra("afterSaleServicePkno", afterSaleServicePkno);
            startActivity(intent);
        } else if (v.getId() == R.id.flow_layout) {
            Intent intent = new Intent(this, LogisticsActivity.class);
            // LogisticsActivity reads the key under aftersalePkno, unlike the edit and refund
            // screens, which read afterSaleServicePkno.
            intent.putExtra("aftersalePkno", afterSaleServicePkno);
            startActivity(intent);
        }
    }

    private void backToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Starts MainActivity only when ActivityUiManager reports a stack size under 2. Example:
        // size 1 means this is the only screen, so MainActivity is started; size 3 means screens
        // lie below, and leaving just returns to them.
        if (ActivityUiManager.getInstance().getStackSize() < 2) {
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Called before super so MainActivity is started before this activity finishes.
        backToMain();
        super.onBackPressed();
    }

    @Override
    public void onDialogClick(View view, Object... args) {
        // Only the confirm button sends the cancel request; any other dialog click is ignored
        // here.
        if (mConfirmDialog.getConfirm() == view) {
            mLoadingDialog.showDialog();
            mRequestAfterSale.cancelAfterSale(afterSaleServicePkno);
        }
    }

    /**
     * None of the XRefreshView callbacks do anything on this screen.
     */
    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onSuccess(int type, Object jsonObject) {
        // Closed for every reply, since the detail and cancel requests both show it before they
        // are sent.
        mLoadingDialog.closeDialog();
        if (type == BlkConstant.TYPE_OF_AFTER_SALE_DETAIL) {
            afterSaleDetail = (AfterSaleDetail) jsonObject;
            initData(afterSaleDetail);
        }
        if (type == BlkConstant.TYPE_OF_CANCEL_AFTER_SALE) {
            // Shows the server's message, then opens the list screen; this activity is not
            // finished here.
            Toast.makeText(this, jsonObject.toString(), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, AfterSaleActivity.class));
        }
        if (type == BlkConstant.TYPE_OF_SAVE_LOGISIC) {
            Toast.makeText(this, jsonObject.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFail(int type, Object erroMsg) {
        mLoadingDialog.closeDialog();
        if (type == BlkConstant.TYPE_OF_CANCEL_AFTER_SALE) {
            Toast.makeText(this, erroMsg.toString(), Toast.LENGTH_SHORT).show();
        }
        // Any failure other than 4009 and 4016 hides the detail and shows the empty view. A failed
        // cancel only shows its toast.
        if (type == BlkConstant.TYPE_OF_SAVE_LOGISIC) {
            Toast.makeText(this, erroMsg.toString(), Toast.LENGTH_SHORT).show();
        } else if (type != BlkConstant.TYPE_OF_CANCEL_AFTER_SALE) {
            detailLayout.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }

    public void initData(AfterSaleDetail afterSaleDetail) {
        // Each flag hides its control only for the exact string "no"; any other value, null
        // included, leaves the control as the layout has it. Controls are only ever hidden here,
        // never shown again.
        if ("no".equals(afterSaleDetail.getIsShowCancelBtn())) {
            cancelBtn.setVisibility(View.GONE);
        }
        if ("no".equals(afterSaleDetail.getIsShowLogistcBtn())) {
            logisticsBtn.setVisibility(View.GONE);
        }
        if ("no".equals(afterSaleDetail.getIsShowReturnMoneyBtn())) {
            refundLayout.setVisibility(View.GONE);
        }
        if ("no".equals(afterSaleDetail.getIsShowUpdateBtn())) {
            editBtn.setVisibility(View.GONE);
        }
        orderNum.setText("售后单号：" + afterSaleDetail.getAfterSaleServiceNo());
        orderStatus.setText(afterSaleDetail.getStatus());
        List<AfterSaleDetail.EventLogs> eventLogs = afterSaleDetail.getEventLogs();
        // A null list and an empty list both give size 0 and leave the progress row's texts as
        // laid out.
        int size = eventLogs == null ? 0 : eventLogs.size();
        if (eventLogs != null && size > 0) {
            // The last entry is shown as the current progress; with 3 logs that is index 2.
            flowContent.setText(afterSaleDetail.getEventLogs().get(size - 1).getCustomTip());
            flowDate.setText(afterSaleDetail.getEventLogs().get(size - 1).getOptionTime());
        }
        productImg.setImageURI(afterSaleDetail.getGoodImg());
        productTitle.setText(afterSaleDetail.getGoodName());
        productUnit.setText(afterSaleDetail.getSpeDesc());
        goodsPrice.setText(afterSaleDetail.getPrice());
        typeValue.setText(afterSaleDetail.getServiceType());
        requestValue.setText(afterSaleDetail.getApplyNum());
        descContent.setText(afterSaleDetail.getApplyReason());
        // Images are shown only when the record has at least one file; the same list is kept in
        // urls for the gallery.
        if (afterSaleDetail.getFileList() != null && afterSaleDetail.getFileList().size() > 0) {
            recycler_view.setVisibility(View.VISIBLE);
            urls = afterSaleDetail.getFileList();
            initRecycler(urls, recycler_view);
        } else {
            recycler_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only clicks whose view is a LinearLayout open the gallery; position is the tapped
        // image's index.
        if (view instanceof LinearLayout) {
            showGallery(position, true);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * The position extra is always the string "1" and the tapped index goes under ID; when isUrl
     * is set the URL list is attached, and the cast then needs the list's runtime class to be
     * Serializable or it throws ClassCastException.
     */
    private void showGallery(int position, boolean isUrl) {
        Intent intent = new Intent();
        intent.putExtra("position", "1");
        intent.putExtra("ID", position);
        if (isUrl) {
            intent.putExtra("urls", (Serializable) urls);
        }
        intent.setClass(this, GalleryActivity.class);
        startActivity(intent);
    }
}
