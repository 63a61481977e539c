/*
 * Screen for filing or editing an after-sale request for one purchased item. initView reads the
 * intent extras to pick the mode, then asks the server for the item's after-sale details.
 * onSuccess stores that AfterSaleDetail and calls initData, which fills the views and any existing
 * photos. On submit, the adapter's bitmaps are uploaded first. The upload callback then sends a
 * save or an update with the returned storage IDs, and the final callback opens AfterSaleActivity.
 * The flags haveComment and havePhoto gate submission, and Bimp.tempSelectBitmap holds the
 * selected images shared with the album screens.
 */
package com.ralvifen.ulife.ui.activity;

import com.ralvifen.ulife.base.GetCamaraBaseActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.common.network.HttpResultCallBack;
import com.ralvifen.common.utils.Logger;
import com.ralvifen.common.view.MaxLengthEditText;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.adapter.SubmitImageAdapter;
import com.ralvifen.ulife.constant.BlkConstant;
import com.ralvifen.ulife.http.HttpRequestAfterSale;
import com.ralvifen.ulife.http.HttpRequestProfile;
import com.ralvifen.ulife.interf.RecyclerViewItemClickListener;
import com.ralvifen.ulife.model.AfterSaleDetail;
import com.ralvifen.ulife.model.ImageItem;
import com.ralvifen.ulife.model.MyProfile;
import com.ralvifen.ulife.observer.modifySelectedPhoto.SelectedImgObservable;
import com.ralvifen.ulife.observer.modifySelectedPhoto.SelectedImgObserver;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.dialog.LoadingDialog;
import com.ralvifen.ulife.ui.dialog.ServiceDialog;
import com.ralvifen.ulife.utils.Bimp;
import com.ralvifen.ulife.utils.UserInfo;
import com.ralvifen.ulife.utils.toast.BadTokenListener;
import com.ralvifen.ulife.utils.toast.ToastCompat;
import com.ralvifen.ulife.view.MainTitleView;
import com.ralvifen.ulife.view.decoration.SpacesItemDecoration;
import com.ralvifen.ulife.view.imageview.album.BitmapUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, refresh, HTTP-result, grid-item and selected-image listener, so every
 * callback shares the fields below; the XRefreshView callbacks are left empty.
 */
public class AfterSaleRequestActivity extends GetCamaraBaseActivity implements View.OnClickListener, XRefreshView.XRefreshViewListener, HttpResultCallBack, RecyclerViewItemClickListener, SelectedImgObserver {
    MainTitleView title_view;
    RecyclerView recycler_view;
    SimpleDraweeView product_img;
    RelativeLayout left_rl;
    TextView cash_btn, cancel_btn, charge_btn, contract_service, submit_btn;//售后方式
    TextView reduce_btn, plus_btn, display_count;//+-按钮
    TextView product_title,//商品名称,
            product_unit,//商品规格
            goods_price, //商品价格
            buy_num;//购买数量

    MaxLengthEditText comment_content;//评论

    private HttpRequestProfile mHttpRequestProfile;
    private MyProfile myProfile;
    private ServiceDialog mServiceDialog;

    private HttpRequestAfterSale mRequestAfterSale;
    private AfterSaleDetail afterSaleDetail;

    private LoadingDialog mLoadingDialog;

    private SubmitImageAdapter mAdapter;
    /**
     * Passed to the album screen as the most photos it may choose at once.
     */
    private final int selectPhotoMaxCount = 5;
    /**
     * Upload capacity given to the adapter; when the adapter holds this many image paths, the grid
     * has no trailing add-button entry.
     */
    private int uploadMaxCount = 5;

    private String detailPkno;
    private String afterSaleServicePkno;
    /**
     * Set only when the "afterSaleServicePkno" extra is present; it picks updateAfterSale over
     * saveAfterSale after upload and changes how the text watcher treats an empty cursor position.
     */
    private boolean isUpdate = false;//true->修改申请;false->申请售后

    /**
     * Read only in edit mode by the text watcher, to let the first cursor-at-zero event keep the
     * prefilled reason counted.
     */
    private boolean isFirst = true;
    /**
     * haveComment and havePhoto must both be true for submit to proceed, and they also pick the
     * submit button's red or gray background.
     */
    private boolean haveComment = false;
    private boolean havePhoto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or each lookup returns null.
        setContentView(R.layout.activity_aftersale_request);


        title_view = (MainTitleView) findViewById(R.id.title_view);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        product_img = (SimpleDraweeView) findViewById(R.id.product_img);
        left_rl = (RelativeLayout) findViewById(R.id.left_rl);
        cash_btn = (TextView) findViewById(R.id.cash_btn);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        charge_btn = (TextView) findViewById(R.id.charge_btn);
        reduce_btn = (TextView) findViewById(R.id.reduce_btn);
        contract_service = (TextView) findViewById(R.id.contract_service);
        submit_btn = (TextView) findViewById(R.id.submit_btn);
        display_count = (TextView) findViewById(R.id.display_count);
        plus_btn = (TextView) findViewById(R.id.plus_btn);
        product_title = (TextView) findViewById(R.id.product_title);
        product_unit = (TextView) findViewById(R.id.product_unit);
        goods_price = (TextView) findViewById(R.id.goods_price);
        buy_num = (TextView) findViewById(R.id.buy_num);
        comment_content = (MaxLengthEditText) findViewById(R.id.comment_content);

        // Pairs with unregisterObserver in onDestroy, which makes updateSelectedImg reachable from
        // the shared selection observable while this screen exists.
        SelectedImgObservable.getInstance().registerObserver(this);

        // Runs after all views are bound because initView configures them.
        initView();


    }

    @Override
    public void initView() {
        super.initView();
        mLoadingDialog = new LoadingDialog(this, "加载中...", true);
        mHttpRequestProfile = new HttpRequestProfile(this, this);

        // If both extras arrive, the detailPkno branch runs second: its title and button text win
        // and mRequestAfterSale is replaced, while isUpdate stays true.
        if (getIntent().hasExtra("afterSaleServicePkno")) {
            title_view.setTitle("修改申请");
            submit_btn.setText("确认修改");
            // Edit mode starts with both flags true so an existing request can be resubmitted
            // without retyping the reason or reselecting photos.
            haveComment = true;
            havePhoto = true;
            isUpdate = true;
            afterSaleServicePkno = getIntent().getStringExtra("afterSaleServicePkno");
            //如果是修改售后申请需要先进入售后申请界面获取信息
            mRequestAfterSale = new HttpRequestAfterSale(this, this);
            mLoadingDialog.showDialog();
            mRequestAfterSale.toUpdateAfterSalePage(afterSaleServicePkno);
        }

        if (getIntent().hasExtra("detailPkno")) {
            title_view.setTitle("申请售后");
            submit_btn.setText("提交申请");
            detailPkno = getIntent().getStringExtra("detailPkno");
            mRequestAfterSale = new HttpRequestAfterSale(this, this);
            mLoadingDialog.showDialog();
            mRequestAfterSale.toAfterSalePage(detailPkno);
        }

        // Five columns, so up to uploadMaxCount (5) tiles fit on one row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        recycler_view.setLayoutManager(manager);
        recycler_view.addItemDecoration(new SpacesItemDecoration(0));

        left_rl.setOnClickListener(this);
        cash_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        charge_btn.setOnClickListener(this);
        reduce_btn.setOnClickListener(this);
        plus_btn.setOnClickListener(this);
        contract_service.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        mServiceDialog = new ServiceDialog(this);

        // Registered before initData calls setText, so the prefilled reason also passes through
        // the watcher.
        comment_content.addTextChangedListener(textWatcher);

        // Starts with a single add-images bitmap; the click and submit code treat the last list
        // entry as this button while fewer than uploadMaxCount images are present.
        List datas = new ArrayList<>();
        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.add_images);
        datas.add(defaultBitmap);

        // The adapter receives the loading dialog; initData closes the dialog itself only when the
        // server returned no images.
        mAdapter = new SubmitImageAdapter(this, mLoadingDialog, datas, uploadMaxCount);
        mAdapter.setOnItemClickListner(this);
        recycler_view.setAdapter(mAdapter);

    }

    /**
     * Requires afterSaleDetail to be set, which onSuccess does right before calling this.
     */
    @Override
    public void initData() {
        product_img.setImageURI(afterSaleDetail.getGoodImg());
        product_title.setText(afterSaleDetail.getGoodName());
        product_unit.setText(afterSaleDetail.getSpeDesc());
        goods_price.setText(afterSaleDetail.getPrice());
        buy_num.setText("×" + afterSaleDetail.getBuyNum());

        String typeStr = afterSaleDetail.getServiceType();
        // Highlights the button matching the server's service type; an unknown or null type falls
        // to the last branch, which also writes RETURN_MONEY back so submission always sends one
        // of the three types.
        if ("RETURN_MONEY".equals(typeStr)) {
            cash_btn.setBackgroundResource(R.drawable.shape_red_border);
            cash_btn.setTextColor(getResources().getColor(R.color.red));
        } else if ("RETURN_GOOD".equals(typeStr)) {
            cancel_btn.setBackgroundResource(R.drawable.shape_red_border);
            cancel_btn.setTextColor(getResources().getColor(R.color.red));
        } else if ("EXCHANGE_GOODS".equals(typeStr)) {
            charge_btn.setBackgroundResource(R.drawable.shape_red_border);
            charge_btn.setTextColor(getResources().getColor(R.color.red));
        }else{
            //默认仅退款不退货
            cash_btn.setBackgroundResource(R.drawable.shape_red_border);
            cash_btn.setTextColor(getResources().getColor(R.color.red));
            afterSaleDetail.setServiceType("RETURN_MONEY");
        }

        // A missing apply count shows as 1, the lowest value the minus button allows.
        display_count.setText(afterSaleDetail.getApplyNum() == null ? "1" : afterSaleDetail.getApplyNum());
        comment_content.setText(afterSaleDetail.getApplyReason());

        // Clears the shared selection so images picked on an earlier screen are not mixed with
        // this request's server images, which go only into the adapter.
        Bimp.tempSelectBitmap.clear();
        List<String> image_urls = afterSaleDetail.getFileList();
        if (image_urls != null && image_urls.size() > 0) {
            mAdapter.addAll(image_urls);
        } else {
            mLoadingDialog.closeDialog();
        }

    }

    @Override
    public void onClick(View v) {
        // Until the details have loaded, only back and contact-service respond; every other click
        // returns early because its branch dereferences afterSaleDetail.
        if (v.getId() == R.id.left_rl) {
            finish();
        } else if (afterSaleDetail == null && v.getId() != R.id.contract_service) {
            return;
        } else if (v.getId() == R.id.cash_btn) {
            //servicetype:仅退款不退货
            cash_btn.setBackgroundResource(R.drawable.shape_red_border);
            cash_btn.setTextColor(getResources().getColor(R.color.red));
            cancel_btn.setBackgroundResource(R.drawable.shape_blue_border);
            cancel_btn.setTextColor(getResources().getColor(R.color.com_gray));
            charge_btn.setBackgroundResource(R.drawable.shape_blue_border);
            charge_btn.setTextColor(getResources().getColor(R.color.com_gray));
            afterSaleDetail.setServiceType("RETURN_MONEY");
            Map<String, String> map = new HashMap<>(4);
            map.put("servicetype", "仅退款不退货");
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_AFTER_SERVICE, map);
        } else if (v.getId() == R.id.cancel_btn) {
            //servicetype:退货
            cancel_btn.setBackgroundResource(R.drawable.shape_red_border);
            cancel_btn.setTextColor(getResources().getColor(R.color.red));
            cash_btn.setBackgroundResource(R.drawable.shape_blue_border);
            cash_btn.setTextColor(getResources().getColor(R.color.com_gray));
            charge_btn.setBackgroundResource(R.drawable.shape_blue_border);
            charge_btn.setTextColor(getResources().getColor(R.color.com_gray));
            afterSaleDetail.setServiceType("RETURN_GOOD");
            Map<String, String> map = new HashMap<>(4);
            map.put("servicetype", "退货");
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_AFTER_SERVICE, map);
        } else if (v.getId() == R.id.charge_btn) {
            //servicetype:换货
            charge_btn.setBackgroundResource(R.drawable.shape_red_border);
            charge_btn.setTextColor(getResources().getColor(R.color.red));
            cash_btn.setBackgroundResource(R.drawable.shape_blue_border);
            cash_btn.setTextColor(getResources().getColor(R.color.com_gray));
            cancel_btn.setBackgroundResource(R.drawable.shape_blue_border);
            cancel_btn.setTextColor(getResources().getColor(R.color.com_gray));
            afterSaleDetail.setServiceType("EXCHANGE_GOODS");
            Map<String, String> map = new HashMap<>(4);
            map.put("servicetype", "换货");
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_AFTER_SERVICE, map);
        } else if (v.getId() == R.id.plus_btn) {
            //add，不超过购买数量
            long count = Integer.parseInt(display_count.getText().toString()) + 1;
            if (!(count > Double.valueOf(afterSaleDetail.getBuyNum()))) {
                display_count.setText(String.valueOf(count));
            }

        } else if (v.getId() == R.id.reduce_btn) {
            //cut，不少于1个
            long count = Integer.parseInt(display_count.getText().toString()) - 1;
            if (count > 0) {
                display_count.setText(String.valueOf(count));
            }
        } else if (v.getId() == R.id.contract_service) {
            //联系客服
            mLoadingDialog.showDialog();
            // A logged-out user is sent as an empty member key; the result arrives in onSuccess as
            // TYPE_OF_GET_PROFILE.
            mHttpRequestProfile.getProfile(UserInfo.getInstance().getUser() == null ? "" :
                    UserInfo.getInstance().getUser().getMembersPkno());
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_CONTRACT_SERVICE);
        } else if (v.getId() == R.id.submit_btn) {
            //先上传图片，成功后再提交申请
            if (!haveComment) {
                Toast.makeText(AfterSaleRequestActivity.this, "请填写问题描述", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!havePhoto) {
                Toast.makeText(AfterSaleRequestActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                return;
            }

            List<InputStream> inputStreams = new ArrayList<>();
            // When full, every adapter entry is a photo; otherwise the last entry is the add
            // button and is skipped. Each entry is cast to Bitmap, and null entries are dropped.
            if(mAdapter.getImagesPath().size() == uploadMaxCount){
                for (int i = 0; i < mAdapter.mList.size(); i++) {
                    Bitmap bitmap = (Bitmap) mAdapter.mList.get(i);
                    if (bitmap != null) {
                        InputStream inputStream = BitmapUtils.bitmap2InputStream(bitmap);
                        inputStreams.add(inputStream);
                    }
                }
            }else{
                //最后一项是添加图片按钮
                for (int i = 0; i < mAdapter.mList.size() - 1; i++) {
                    Bitmap bitmap = (Bitmap) mAdapter.mList.get(i);
                    if (bitmap != null) {
                        InputStream inputStream = BitmapUtils.bitmap2InputStream(bitmap);
                        inputStreams.add(inputStream);
                    }
                }
            }

            // The dialog stays open across upload and save/update; it is closed by the final
            // success or by onFail.
            mLoadingDialog.showDialog();
            mRequestAfterSale.uploadAfterSaleImg(inputStreams, "aftersale");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity from the shared observable so it gets no image updates after
        // destruction.
        SelectedImgObservable.getInstance().unregisterObserver();
    }

    @Override
    public void toPhoto() {
        // Opens the album with request code 10000, limited to selectPhotoMaxCount picks.
        super.toPhoto();
        Intent intent = new Intent(AfterSaleRequestActivity.this, MyAlbumActivity.class);
        intent.putExtra("maxChoosePhotoCount", selectPhotoMaxCount);
        startActivityForResult(intent, 10000);

    }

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
    public void onItemClick(View view, int position) {
        // The clicked view's type tells a tile tap (RelativeLayout) from its delete icon
        // (ImageView).
        if (view instanceof RelativeLayout) {
            // Tapping the last tile while not full means tapping the add button, which starts
            // image picking; any other tile opens GalleryActivity at that index.
            if (position == mAdapter.mList.size() - 1
                    && mAdapter.getImagesPath().size() != uploadMaxCount) {
                chooseImage();
            } else {
                Intent intent = new Intent();
                intent.putExtra("position", "1");
                intent.putExtra("ID", position);
                intent.setClass(AfterSaleRequestActivity.this, GalleryActivity.class);
                startActivity(intent);
            }
        } else if (view instanceof ImageView) {
            // Removes only the first shared entry with this path; the break is needed because
            // continuing a for-each after removing from the list would throw
            // ConcurrentModificationException.
            String removeImagePath = mAdapter.getImagesPath().get(position).toString();
            for (ImageItem item : Bimp.tempSelectBitmap) {
                if (removeImagePath.equals(item.imagePath)) {
                    Bimp.tempSelectBitmap.remove(item);
                    break;
                }
            }


            // Counted before the adapter removal below: with 2 paths, one remains afterwards, so
            // havePhoto stays true; with 1 path, none remain, so it becomes false.
            if (mAdapter.getImagesPath().size() > 1) {
                havePhoto = true;
            } else {
                havePhoto = false;
            }
            if (haveComment && havePhoto) {
                submit_btn.setBackgroundResource(R.drawable.shape_red_soild_conners);
            } else {
                submit_btn.setBackgroundResource(R.drawable.shape_gray_border_loading_conners);
            }

            // Removal happens last because the lookup above reads the path at this position.
            mAdapter.remove(position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void updateSelectedImg() {
        // Rebuilds the whole grid from the shared selection's paths, so the adapter ends up
        // matching Bimp.tempSelectBitmap exactly.
        List<String> list = new ArrayList<>();
        for (ImageItem item : Bimp.tempSelectBitmap) {
            list.add(item.imagePath);
        }

        if (Bimp.tempSelectBitmap.size() > 0) {
            havePhoto = true;
        } else {
            havePhoto = false;
        }
        if (haveComment && havePhoto) {
            submit_btn.setBackgroundResource(R.drawable.shape_red_soild_conners);
        } else {
            submit_btn.setBackgroundResource(R.drawable.shape_gray_border_loading_conners);
        }

        mAdapter.removeAll();
        mAdapter.addAll(list);

    }

    @Override
    public void getPlayImage(Intent data) {
        super.getPlayImage(data);
        List<String> list = new ArrayList<String>();
        if (mPhotoGraphUri != null) {
            String url = mPhotoGraphUri.toString();
            Logger.e("url--->" + url);
            if (url.contains("file://")) {
                url = url.replace("file://", "");
            }

            ImageItem item = new ImageItem();
            item.setImagePath(url);
            // Adds the photo to both the shared selection and the grid, keeping the two in step
            // for later removal by path.
            Bimp.tempSelectBitmap.add(item);
            list.add(url);
            havePhoto = true;
            if (haveComment && havePhoto) {
                submit_btn.setBackgroundResource(R.drawable.shape_red_soild_conners);
            } else {
                submit_btn.setBackgroundResource(R.drawable.shape_gray_border_loading_conners);
            }
            mAdapter.addAll(list);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object jsonObject) {
        //联系客服
        if (requestCode == BlkConstant.TYPE_OF_GET_PROFILE) {
            mLoadingDialog.closeDialog();
            myProfile = (MyProfile) jsonObject;
            // Opens the service dialog with the contact returned in the profile.
            mServiceDialog.show(myProfile.getCustomerService());
        }
        //申请售后--获取售后信息
        if (requestCode == BlkConstant.TYPE_OF_TO_UPDATE_AFTER_SALE_PAGE) {
            afterSaleDetail = (AfterSaleDetail) jsonObject;
            initData();
        }
        //上传售后图片
        if (requestCode == BlkConstant.TYPE_OF_UPLOAD_AFTER_SALE_IMG) {
            // Storage IDs from the upload are forwarded to save or update along with the current
            // count, reason text and service type; the dialog is left open for that second
            // request.
            List storageId_list = (List) jsonObject;
            if (isUpdate) {
                mRequestAfterSale.updateAfterSale(storageId_list, afterSaleServicePkno, display_count.getText().toString(), comment_content.getEditableText().toString(), afterSaleDetail.getServiceType());
            } else {
                String membersPkno = UserInfo.getInstance().getUser() == null ? "" : UserInfo.getInstance().getUser().getMembersPkno();
                mRequestAfterSale.saveAfterSale(storageId_list, membersPkno, detailPkno, display_count.getText().toString(), comment_content.getEditableText().toString(), afterSaleDetail.getServiceType());
            }
        }
        //申请售后
        if (requestCode == BlkConstant.TYPE_OF_UPDATE_AFTER_SALE) {
            // Shows the server's reply text and opens the after-sale list; this activity itself is
            // not finished.
            mLoadingDialog.closeDialog();
            Toast.makeText(AfterSaleRequestActivity.this, jsonObject.toString(), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(AfterSaleRequestActivity.this, AfterSaleActivity.class);
            startActivity(intent);
        }
        //修改售后--获取售后信息
        if (requestCode == BlkConstant.TYPE_OF_TO_AFTER_SALE_PAGE) {
            afterSaleDetail = (AfterSaleDetail) jsonObject;
            initData();
        }
        //修改售后
        if (requestCode == BlkConstant.TYPE_OF_SAVE_AFTER_SALE) {
            mLoadingDialog.closeDialog();
            Toast.makeText(AfterSaleRequestActivity.this, jsonObject.toString(), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(AfterSaleRequestActivity.this, AfterSaleActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onFail(int requestCode, Object erroMsg) {
        // Every failure closes the dialog, but only upload, save and update failures show their
        // message; profile and page-load failures close silently.
        mLoadingDialog.closeDialog();
        if (requestCode == BlkConstant.TYPE_OF_UPLOAD_AFTER_SALE_IMG) {
            Toast.makeText(AfterSaleRequestActivity.this, erroMsg.toString(), Toast.LENGTH_SHORT).show();
        }
        if (requestCode == BlkConstant.TYPE_OF_UPDATE_AFTER_SALE) {
            Toast.makeText(AfterSaleRequestActivity.this, erroMsg.toString(), Toast.LENGTH_SHORT).show();
        }
        if (requestCode == BlkConstant.TYPE_OF_SAVE_AFTER_SALE) {
            Toast.makeText(AfterSaleRequestActivity.this, erroMsg.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 监听评论框输入内容
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Inspects the char just before the cursor, usually the one just typed.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int index = comment_content.getSelectionStart() - 1;
            // Any change that leaves the cursor past position 0 counts as having a comment.
            if (index >= 0) {
                haveComment = true;
                // A char failing the check is deleted and a toast is shown; if the toast's window
                // token is invalid, the listener logs instead of crashing.
                char input = s.charAt(index);
                if (!isNonEmojiCharacter(input)) {
                    comment_content.getText().delete(index, index + 1);
                    ToastCompat.makeText(AfterSaleRequestActivity.this, "暂不支持表情", Toast.LENGTH_SHORT)
                            .setBadTokenListener(new BadTokenListener() {
                                @Override
                                public void onBadTokenCaught(Toast toast) {
                                    Log.e("failed toast", "暂不支持表情");
                                }
                            })
                            .show();
                }
            } else {
                // Cursor at position 0. In edit mode the first such event keeps haveComment true
                // so the prefilled reason still counts; later ones follow whether text remains.
                if (isUpdate) {
                    if (isFirst) {
                        haveComment = true;
                        isFirst = false;
                    } else {
                        haveComment = s.length() > 0;
                    }
                } else {
                    haveComment = s.length() > 0;
                }
            }
            // Refreshes the button colour after every edit so it follows both flags.
            if (haveComment && havePhoto) {
                submit_btn.setBackgroundResource(R.drawable.shape_red_soild_conners);
            } else {
                submit_btn.setBackgroundResource(R.drawable.shape_gray_border_loading_conners);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Returns true for allowed chars: 'A' (0x41) lies in 0x20–0xD7FF and passes, 0x263A is
     * excluded explicitly, and a UTF-16 surrogate half such as 0xD83D, which is how characters
     * beyond the basic plane (most emoji among them) are encoded, matches no range and is
     * rejected.
     */
    private boolean isNonEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
