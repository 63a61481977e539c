/*
 * Shows one visitor reservation's details and an access QR code, and lets the user save a
 * screenshot of the details to the gallery or share it. The reservation comes from the launching
 * intent; if only a record id is passed, the presenter's loadDetail is called and the data arrives
 * through setReservation. refreshReservationViews fills the views and, while qrCardNumber is
 * empty, requests a card number over HTTP. setQrCodeCardNumber and refreshReservationViews both
 * pass the number to showQrCode, which turns a FrameBuilder frame of the card id and time range
 * into a 500×500 QR bitmap. Saving goes through checkStoragePermissionAndSave, then
 * onRequestPermissionsResult if needed, then captureAndSaveScreenshot, which leaves its result in
 * shareImageUri.
 */
package com.telvozo.community.home.visitorreservation.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import com.telvozo.common.base.BaseAppActivity;
import com.telvozo.common.base.BaseModel;
import com.telvozo.common.event.RefreshListEvent;
import com.telvozo.common.model.SeqSingleton;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.GetQrCodeCardNumberRequestParams;
import com.telvozo.community.home.entity.VisitorReservation;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.model.RxBus;
import com.telvozo.core.utils.AntiShakeUtils;
import com.telvozo.core.utils.DateUtils;
import com.telvozo.core.utils.LogUtils;
import com.telvozo.core.utils.ToastUtil;
import com.telvozo.core.widget.ConfirmDialog;
import com.telvozo.core.zxing.encode.CodeCreator;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.crypto.FrameBuilder;
import community.visitor.reservation.QrCodeCardNumberConsumer;
import community.visitor.reservation.QrCodeErrorConsumer;
import community.visitor.reservation.VisitorDetailPresenter;
import app.visitor.listener.CancelReservationListener;
import visitor.reservation.VisitorReservationView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * 访客预约详情 ReservationDetailActivity
 * shareFromIntent : 标识位，为 true 时二维码生成后自动分享
 */
public class ReservationDetailActivity extends BaseAppActivity<VisitorDetailPresenter> implements VisitorReservationView, View.OnClickListener {

    /**
     * Set from the intent, from setReservation or from onNewIntent; refreshReservationViews and
     * setQrCodeCardNumber dereference it, so it must be non-null before either runs.
     */
    public VisitorReservation reservation;
    public boolean shareFromIntent = false;
    /**
     * -1 means no id was passed. When a reservation object is passed, its own record id replaces
     * the intent value.
     */
    public long recordId = -1;

    //布局参数
    public ImageView qrCodeImage;        //二维码
    public LinearLayout qrCodeLayout;    //二维码布局
    /**
     * The QR bitmap currently shown; showQrCode and onDestroy recycle it before it is dropped.
     */
    public Bitmap qrCodeBitmap;

    public TextView locationText;        //居住地址
    public TextView visitorNameText;     //访客姓名
    public TextView visitorGenderText;  //访客性别
    public TextView visitorPhoneText;   //访客手机号
    public RelativeLayout phoneLayout;    //访客手机号布局
    public TextView arriveTimeText;     //预计到访时间
    public TextView personNumText;   //访客人数

    public TextView carNumText;      //访客车牌号
    public ScrollView reservationInfoScroll; //截图的滚动布局

    public View expiredView;     //二维码过期蒙层
    public TextView effectiveStatusText;    //有效期
    public Button againButton;    //再约一次
    public TextView cancelText;    //取消预约
    public TextView notifyVisitorButton;    //通知访客 按钮
    public LinearLayout validBottomLayout;  //预约未过期时候底部布局

    /**
     * An empty value means no number is loaded yet, which makes refreshReservationViews send a
     * request and keeps the QR layout hidden.
     */
    public String qrCardNumber = "";  //二维码的卡号

    /**
     * Written on the IO thread once a capture succeeds; while non-null, the save and notify clicks
     * reuse it instead of capturing again. onNewIntent clears it.
     */
    public Uri shareImageUri = null;  //保存的图片的uri
    /**
     * Both flags hold the arguments of checkStoragePermissionAndSave across a permission request,
     * because the permission result carries only the request code.
     */
    public boolean pendingShare;  //保存用到的成员变量
    public boolean pendingDelay;

    @Override
    public VisitorDetailPresenter createPresenter() {
        return new VisitorDetailPresenter();
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_home_visitor_detail;
    }

    /**
     * Exposes the current record id through the view interface; after onCreate it is the
     * reservation's own id whenever a reservation object was passed.
     */
    @Override
    public long getRecordId() {
        return recordId;
    }

    @Override
    public void onClick(View v) {
        // Clicks that AntiShakeUtils reports as invalid are dropped before any branch runs.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_save_picture) {
            // A capture already happened for the current reservation, so saving just reports success
            // again.
            if (shareImageUri != null) {
                showToast(R.string.save_success);
            } else {
                checkStoragePermissionAndSave(false, false);
            }
        } else if (id == R.id.tv_notify_visitor) {
            // The notify button is disabled until showQrCode draws a code. With an earlier capture
            // it shares that image directly; otherwise it captures with share and delay both true.
            if (shareImageUri != null) {
                //分享
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);

                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_to)));
            } else {
                checkStoragePermissionAndSave(true, true);
            }
        } else if (id == R.id.btn_again) {
            // Passes the current reservation back under the same extra key this activity reads, so
            // the booking screen receives the old visitor data.
            Intent intent = new Intent(this, ReserveVisitorActivity.class);
            intent.putExtra("BUNDLE_RESERVE_VISITOR", reservation);
            startActivity(intent);
        } else if (id == R.id.tv_title_right) {
            // The dialog and its cancel listener are built once and reused on later taps.
            if (mConfirmDialog == null) {
                mConfirmDialog = new ConfirmDialog(this);
                mConfirmDialog.setTitleVisible(false).setListener(new CancelReservationListener(this));
            }
            // A dialog that is already open is cancelled first, so show() starts from a closed
            // state with the new message.
            if (mConfirmDialog.isShowing()) {
                mConfirmDialog.cancel();
            }
            mConfirmDialog.setMessageText(R.string.cancel_reservation_tips).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationText = (TextView) findViewById(R.id.tv_location);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qrcode);
        qrCodeLayout = (LinearLayout) findViewById(R.id.ll_access_control_qrcode);

        visitorNameText = (TextView) findViewById(R.id.tv_visitor_name);
        visitorGenderText = (TextView) findViewById(R.id.tv_visitor_gender);
        visitorPhoneText = (TextView) findViewById(R.id.tv_visitor_phone);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        arriveTimeText = (TextView) findViewById(R.id.tv_visitor_arrive_time);
        personNumText = (TextView) findViewById(R.id.tv_visitor_person_num);

        TextView carNumTitleText = (TextView) findViewById(R.id.tv_car_number_label);
        carNumText = (TextView) findViewById(R.id.tv_visitor_car_num);
        RelativeLayout carNumLayout = (RelativeLayout) findViewById(R.id.rl_car_num);
        //截图
        reservationInfoScroll = (ScrollView) findViewById(R.id.sv_reservation_info);

        effectiveStatusText = (TextView) findViewById(R.id.tv_effective_status);
        cancelText = (TextView) findViewById(R.id.tv_title_right);
        expiredView = findViewById(R.id.view_qrcode_expired);
        againButton = (Button) findViewById(R.id.btn_again);
        validBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_valid);
        notifyVisitorButton = (TextView) findViewById(R.id.tv_notify_visitor);
        findViewById(R.id.tv_save_picture).setOnClickListener(this);
        findViewById(R.id.tv_notify_visitor).setOnClickListener(this);
        findViewById(R.id.btn_again).setOnClickListener(this);
        findViewById(R.id.tv_title_right).setOnClickListener(this);

        setTitleText(R.string.appointment_detail);
        cancelText.setText(R.string.cancel_reserve);

        // Stays disabled until a QR bitmap is set, so sharing cannot start before a code exists.
        notifyVisitorButton.setEnabled(false);

        //获取外部传入的参数
        Intent intent = getIntent();
        shareFromIntent = intent.getBooleanExtra("BUNDLE_RESERVE_VISITOR_SHARE", false);
        reservation = (VisitorReservation) intent.getSerializableExtra("BUNDLE_RESERVE_VISITOR");
        // A record id alone is enough to load the details through the presenter. If neither extra
        // is present, finish() is called.
        long id = intent.getLongExtra("BUNDLE_RECORD_ID", -1);
        recordId = id;
        if (reservation == null && id == -1) {
            finish();
        }

        // A passed reservation overrides the id extra, so getRecordId matches the object being
        // shown.
        if (reservation != null) {
            recordId = reservation.getRecordId();
        }

        // Passed data is shown at once; otherwise loadDetail fetches it, and the result comes back
        // through setReservation.
        if (reservation != null) {
            refreshReservationViews();
        } else {
            mPresenter.loadDetail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The bitmap is recycled here because this activity owns it; nothing else holds it once
        // the screen is gone.
        if (qrCodeBitmap != null) {
            qrCodeBitmap.recycle();
            qrCodeBitmap = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the auto-share flag, card number and saved image, so the new reservation fetches
        // its own card number and a later save captures a new screenshot.
        shareFromIntent = false;
        qrCardNumber = "";
        shareImageUri = null;
        reservation = (VisitorReservation) intent.getSerializableExtra("BUNDLE_RESERVE_VISITOR");
        intent.getStringExtra("BUNDLE_OPERATE_PHONE");
        long id = intent.getLongExtra("BUNDLE_RECORD_ID", -1);
        recordId = id;
        if (reservation == null && id == -1) {
            finish();
        }
        if (reservation != null) {
            recordId = reservation.getRecordId();
            refreshReservationViews();
        } else {
            mPresenter.loadDetail();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2 is the request code used in checkStoragePermissionAndSave; other codes are ignored
        // here.
        if (requestCode == 2) {
            //判断请求是否通过
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "onRequestPermissionsResult: PERMISSION_GRANTED");
                // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the
                // requested array. The stored pending flags resume the save that asked for
                // permission.
                captureAndSaveScreenshot(pendingShare, pendingDelay);
            } else {
                //权限被拒绝
                Log.i(TAG, "onRequestPermissionsResult: PERMISSION_DENIED");
                ToastUtil.showShortToast(mContext, "暂无权限");

            }
        }
    }



    @Override
    public void setQrCodeCardNumber(String qrCardNumber) {
        this.qrCardNumber = qrCardNumber;
        // An empty number hides the whole QR area. A value that cannot be parsed as a long is only
        // logged and leaves the layout visible with no new bitmap.
        if (TextUtils.isEmpty(qrCardNumber)) {
            qrCodeLayout.setVisibility(View.GONE);
        } else {
            qrCodeLayout.setVisibility(View.VISIBLE);
            //展示二维码
            try {
                // Uses the reservation's own time range, so reservation must already be set.
                showQrCode(Long.valueOf(this.qrCardNumber), reservation.getBeginTime(), reservation.getEndTime());
            } catch (Exception e) {
                LogUtils.d(TAG, "init view qrcode : " + this.qrCardNumber);
            }
        }
    }

    @Override
    public void setReservation(VisitorReservation reservation) {
        this.reservation = reservation;
        refreshReservationViews();
    }

    @Override
    public void setReservationExpired() {
        // Status 4 puts refreshReservationViews into its expired branch. The auto-share flag is
        // cleared so the redraw does not start a share.
        reservation.setStatus(4);
        shareFromIntent = false;
        refreshReservationViews();
        // Posts a RefreshListEvent on RxBus so subscribers that show reservation lists can reload.
        RxBus.getInstance().post(new RefreshListEvent());
    }

    public final void refreshReservationViews() {

        // Without a current house the address row is hidden instead of left empty.
        if (CommunitySdk.getInstance().getCurHouse() != null) {
            String location = CommunitySdk.getInstance().getCurHouse().getHouseAddr();
            locationText.setText(location);
        } else {
            //为空，则不需显示
            locationText.setVisibility(View.GONE);
        }

        // The card number is requested only while it is empty. Once it is set, later refreshes
        // for the same reservation reuse it and skip the request.
        if (TextUtils.isEmpty(qrCardNumber)) {
            //先加载卡号
            if(reservation.getStatus() == 3 || reservation.getStatus() == 4 ){
                // Expired reservations (status 3 or 4) get a fixed card number and no network
                // request. setQrCodeCardNumber then draws a code, and the block further down draws
                // it a second time with -1, which showQrCode maps to the same fixed number.
                setQrCodeCardNumber("31415926");
            }else{
                VisitorDetailPresenter presenter = mPresenter;
                String phone = reservation.getPhone();
                String operatePhone = reservation.getOperatePhone();
                GetQrCodeCardNumberRequestParams params = new GetQrCodeCardNumberRequestParams();
                params.setIssuePhoneNumber(phone);
                params.setNeighNo(presenter.neighNo);
                params.setOperatorPhoneNumber(operatePhone);
                // Type 2, the operator's and visitor's phones and the presenter's neighNo form the
                // card-number request.
                params.setType(2);
                BaseModel model = presenter.detailModel;
                // Each request takes a new sequence number from SeqSingleton.
                int seq = SeqSingleton.getInstance().getSeq();
                // The result is handled on the main thread by the two consumers built from the
                // presenter and the visitor phone. The subscription is disposed at the presenter
                // owner's ON_DESTROY.
                model.mHttpOperator.getQrCodeCardNumber(seq, params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(presenter.mOwner, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new QrCodeCardNumberConsumer(presenter, phone), new QrCodeErrorConsumer(presenter, phone));
            }
        }

        //填充数据
        visitorNameText.setText(reservation.getVisitorName());
        // Only gender 1 shows the male label; any other value, such as 0 or 2, shows the female
        // one.
        visitorGenderText.setText(reservation.getGender() == 1 ? R.string.str_man : R.string.str_woman);

        String visitorPhone = reservation.getPhone();
        if (TextUtils.isEmpty(visitorPhone)) {
            phoneLayout.setVisibility(View.GONE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            visitorPhoneText.setText(visitorPhone);
        }

        long beginTime = reservation.getBeginTime();
        long endTime = reservation.getEndTime();

        arriveTimeText.setText(DateUtils.getDateDay(beginTime));

        //访客人数
        int personNum = reservation.getPersonNum();
        String singlePerson = mRes.getString(R.string.str_none);

        // Zero or negative counts show the none text; for example, 3 is formatted into the
        // str_person_format string.
        if (personNum > 0) {
            singlePerson = String.format(mRes.getString(R.string.str_person_format), personNum);
        }
        personNumText.setText(singlePerson);

        //判断预约有效期  状态 3、4 视为过期
        int status = reservation.getStatus();
        // Statuses 3 and 4 count as expired; all other values count as valid.
        boolean isExpired = status == 3 || status == 4 ? true : false;
        // Expired reservations hide the cancel action and the valid-state bottom bar, and show the
        // mask over the QR code and the book-again button.
        cancelText.setVisibility(isExpired ? View.GONE : View.VISIBLE);

        effectiveStatusText.setText(isExpired ? R.string.str_expired : R.string.valid_on_the_day);

        expiredView.setVisibility(isExpired ? View.VISIBLE : View.GONE);
        againButton.setVisibility(isExpired ? View.VISIBLE : View.GONE);  //再次邀约
        validBottomLayout.setVisibility(isExpired ? View.GONE : View.VISIBLE);

        //显示二维码
        if (TextUtils.isEmpty(qrCardNumber)) {
            qrCodeLayout.setVisibility(View.GONE);
        } else {
            qrCodeLayout.setVisibility(View.VISIBLE);
            //展示二维码
            try {
                // -1 tells showQrCode to replace the card id with its fixed value, so an expired
                // code never uses the fetched number.
                long qrCardNumberValue = isExpired ? -1l : Long.valueOf(qrCardNumber);
                showQrCode(qrCardNumberValue, beginTime, endTime);
            } catch (Exception e) {
                LogUtils.d(TAG, "init view qrcode : " + qrCardNumber);
            }
        }

        //车牌号
        String carNum = reservation.getCarNumber();
        if (TextUtils.isEmpty(carNum)) {
            carNumText.setText(getString(R.string.str_none));
        } else {
            carNumText.setText(carNum);
        }
    }

    //保存图片的代码
    public final synchronized void captureAndSaveScreenshot(boolean share, boolean delay) {
        // A one-element array lets the main-thread drawing step hand the bitmap to the IO-thread
        // step inside anonymous classes.
        final Bitmap[] screenshot = new Bitmap[1];
        // delay true waits 200 ms before drawing, and false emits at once; both share paths pass
        // true.
        Observable.timer(delay ? 200 : 0, TimeUnit.MILLISECONDS)

                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //生成截图bitmap
                        reservationInfoScroll.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        // The bitmap height is the sum of the scroll view's child heights, so
                        // content scrolled out of view is included. For example, a 1080 px wide
                        // view with 1800 px of content gives a 1080×1800 RGB_565 bitmap of about
                        // 3.9 MB at 2 bytes per pixel.
                        int height = 0;
                        for (int i = 0; i < reservationInfoScroll.getChildCount(); i++) {
                            height += reservationInfoScroll.getChildAt(i).getHeight();
                            // A new RGB_565 bitmap starts as black pixels and has no alpha, so
                            // white child backgrounds keep transparent areas from turning black.
                            reservationInfoScroll.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                        screenshot[0] = Bitmap.createBitmap(reservationInfoScroll.getWidth(), height, Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(screenshot[0]);
                        reservationInfoScroll.draw(canvas);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long aLong) throws Exception {
                        try {
                            //图片压缩
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // The JPEG is first encoded at quality 100. While it is over 100 KB,
                            // the loop re-encodes at options and then lowers options by 10, so the
                            // first pass uses 100 again, then 90, 80 and so on.
                            screenshot[0].compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            int options = 100;
                            // If options falls below 0, Bitmap.compress rejects the quality and
                            // the catch below reports failure.
                            while (bos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
                                bos.reset();//重置bos即清空bos
                                screenshot[0].compress(Bitmap.CompressFormat.JPEG, options, bos);//这里压缩option%，把压缩后的数据存放到bos中
                                options -= 10;//每次都减少10
                            }
                            // The full-size capture is released once the bytes exist, which lowers
                            // memory use before decoding.
                            screenshot[0].recycle();
                            screenshot[0] = null;
                            // The decoded bitmap only gates the file write; the bytes written come
                            // straight from bos.
                            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()), null, null);

                            File appDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                            // Without external storage, the method returns false, and the filter
                            // shows the failure toast.
                            if (appDir == null) {
                                LogUtils.e(TAG, "appDir==NULL");
                                return false;
                            }
                            // A millisecond timestamp names the file, so repeated saves create
                            // separate files.
                            String fileName = System.currentTimeMillis() + ".jpg";
                            File file = new File(appDir, fileName);
                            FileOutputStream fos = new FileOutputStream(file.getPath());
                            if (bitmap != null) {
                                bos.writeTo(fos);
                                fos.flush();
                                fos.close();
                                bitmap.recycle();
                            }
                            // Also inserts a copy into the MediaStore image collection, which
                            // makes it visible in the gallery.
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);

                            // The authority must match a FileProvider declared for this package,
                            // or getUriForFile throws and the save counts as failed.
                            shareImageUri = FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", file);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shareImageUri));
                            return true;
                        } catch (Exception e) {
                            LogUtils.e(TAG, "e.getLocalizedMessage==" + e.getLocalizedMessage());
                            return false;
                        }

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        // A false result shows a failure toast that depends on whether a share was
                        // wanted, and stops the chain, so the subscriber only sees successes.
                        if (!aBoolean) {
                            showToast(share ? R.string.save_picture_fail_can_not_share : R.string.save_picture_fail);
                        }
                        return aBoolean;
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // shareImageUri was set by the map step just before, so the share intent
                        // points at the file saved now.
                        if (share) {
                            //分享
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);

                            shareIntent.setType("image/*");
                            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_to)));
                        } else {
                            showToast(R.string.save_success);
                        }
                    }
                });


    }

    /**
     * 展示二维码
     */
    public final void showQrCode(long cardId, long beginTime, long endTime) {
        try {
            // The ImageView is cleared before recycling, so it never draws a recycled bitmap.
            if (qrCodeBitmap != null) {
                qrCodeImage.setImageDrawable(null);
                qrCodeBitmap.recycle();
                qrCodeBitmap = null;
            }
            // -1 is how refreshReservationViews marks an expired reservation; it is swapped for
            // the fixed card id.
            if (cardId == -1) {
                cardId = 31415926;
            }
            LogUtils.e(TAG, "卡号 cardId" + cardId + " beginTime " + beginTime + " endTime  " + endTime);
            // The frame of card id and time range is Base64-encoded with the DEFAULT flags, which
            // insert line breaks, and that text becomes the QR content.
            byte[] timeRangeFrame = FrameBuilder.buildRangeFrame(cardId, beginTime, endTime);
            String timeRangeBase64 = Base64.encodeToString(timeRangeFrame, Base64.DEFAULT);

            // A 500×500 code is built; on success the notify button is enabled.
            qrCodeBitmap = CodeCreator.createQRCode(timeRangeBase64, 500, 500, null);
            qrCodeImage.setImageBitmap(qrCodeBitmap);
            notifyVisitorButton.setEnabled(true);
            // Auto-share runs only once on the first launch with the share flag. It is cleared
            // here, and by onNewIntent and setReservationExpired, so redrawing does not share again.
            if (shareFromIntent) {
                shareFromIntent = false;
                checkStoragePermissionAndSave(true, true);
            }

        } catch (OutOfMemoryError e) {
            // Memory errors are caught here too; if none was shown before, the old bitmap is gone,
            // and the notify button stays as it was.
            LogUtils.e(TAG, "showQrcode() OutOfMemoryError:" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, "showQrcode() Exception:" + e.getMessage());
        }
    }

    public final void checkStoragePermissionAndSave(boolean share, boolean delay) {
        /**保存成员变量*/
        pendingShare = share;
        pendingDelay = delay;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "checkSelfPermission: =======");
            // 权限未被授予

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Both branches send the same request for write and read storage with code 2; the
                // rationale check does not change what is asked.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        2);

            } else {
                Log.i(TAG, "requestPermission: =====>");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        2);
            }

        } else {
            // With permission already granted, the capture runs at once with the caller's
            // arguments.
            captureAndSaveScreenshot(share, delay);
        }
    }
}
