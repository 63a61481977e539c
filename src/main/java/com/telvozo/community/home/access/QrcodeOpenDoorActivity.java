/*
 * Displays a door-opening QR code built from the numeric string held in qrCodeContent. onCreate
 * first draws a code from a locally built number. Then, when a current house is set, it asks the
 * server for a card number and redraws with that number on the main thread. showQrcode turns the
 * number into a frame through FrameBuilder, Base64-encodes the frame and renders a 500 by 500
 * bitmap. It also runs on each tap of the image and on every resume, and the image view is made
 * square once its width is known.
 */
package com.telvozo.community.home.access;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.telvozo.common.base.BaseAppActivity;
import com.telvozo.common.entity.BaseResponse;
import com.telvozo.common.model.SeqSingleton;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.GetQrCodeCardNumberRequestParams;
import com.telvozo.community.home.entity.QrCodeCarNumberResponse;
import com.telvozo.core.base.BaseContract;
import com.telvozo.core.utils.LogUtils;
import com.telvozo.core.zxing.encode.CodeCreator;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.api.ApiProvider;
import app.crypto.FrameBuilder;
import app.api.remote.HomeApiModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 二维码开门界面
 */
public class QrcodeOpenDoorActivity extends BaseAppActivity {
    public ImageView qrcodeView;
    /**
     * Holds the bitmap currently shown; showQrcode recycles it before creating the next one, so
     * only one stays alive.
     */
    public Bitmap qrcodeBitmap;
    /**
     * Must be a decimal string that fits in a long, because showQrcode parses it with
     * Long.valueOf.
     */
    public String qrCodeContent;

    @Override
    public BaseContract.BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_home_qrcode_open_door;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        qrcodeView = findViewById(R.id.iv_qrcode);
        qrcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrcode();
            }
        });
        setTitleText(R.string.qrcode_open_door);

        // The view's width is only known after layout, so the height is copied from it on the
        // first pre-draw pass.
        qrcodeView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                qrcodeView.getViewTreeObserver().removeOnPreDrawListener(this);// 只执行一次就移除监听器
                ViewGroup.LayoutParams lp = qrcodeView.getLayoutParams();
                lp.height = qrcodeView.getWidth(); // 设置当前控件的高度与宽度一样
                qrcodeView.setLayoutParams(lp);
                // Returning true lets this frame draw; the new height takes effect on the next
                // layout.
                return true;
            }
        });

        // Local content is shown until the server card number arrives, even when no house is
        // selected. It must parse as a long in showQrcode; otherwise parsing fails there and no
        // code is drawn.
        qrCodeContent = "300000" + CommunitySdk.getInstance().getAccount();
        showQrcode();

        if (CommunitySdk.getInstance().getCurHouse() == null) {
            return;
        }
        GetQrCodeCardNumberRequestParams params = new GetQrCodeCardNumberRequestParams();
        params.setType(1);
        params.setOperatorPhoneNumber(CommunitySdk.getInstance().getAccount());
        params.setIssuePhoneNumber(CommunitySdk.getInstance().getAccount());
        params.setNeighNo(CommunitySdk.getInstance().getCurHouse().getNeighNo());
        // The API holder is shared, and its model is created here only when nothing has set it
        // yet.
        ApiProvider apiProvider = ApiProvider.SingletonHolder.instance;
        if (apiProvider.api == null) {
            apiProvider.api = new HomeApiModel(null);
        }
        apiProvider.api.getQrCodeCardNumber(SeqSingleton.getInstance().getSeq(), params)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<BaseResponse<QrCodeCarNumberResponse>>() {
                    @Override
                    public void accept(BaseResponse<QrCodeCarNumberResponse> response) throws Exception {
                        if (response.isOk()) {
                            // The server value replaces the local one, and it must also parse as a
                            // long for showQrcode to draw it.
                            qrCodeContent = response.getParams().getCardNumber();

                            showQrcode();
                            if (response.getParams().getIsFirstGetQrCode() != null) {
                                response.getParams().getIsFirstGetQrCode();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Request failures are dropped, so the locally built code stays on screen.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        showQrcode();
    }

    public final void showQrcode() {
        // Null or empty content draws nothing and leaves the current image in place.
        if (TextUtils.isEmpty(qrCodeContent)) {
            return;
        }
        try {
            if (qrcodeBitmap != null) {
                // The view is cleared first so it never draws a recycled bitmap.
                qrcodeView.setImageDrawable(null);
                qrcodeBitmap.recycle();
                qrcodeBitmap = null;
            }
            // A new frame is built on every call, so each tap or resume produces a fresh image. A
            // non-numeric string throws NumberFormatException here, which the catch below logs.
            byte[] timeData = FrameBuilder.buildTimeFrame(Long.valueOf(qrCodeContent));
            String base64Str = Base64.encodeToString(timeData, Base64.DEFAULT);
            qrcodeBitmap = CodeCreator.createQRCode(base64Str, 500, 500, null);
            qrcodeView.setImageBitmap(qrcodeBitmap);
        } catch (OutOfMemoryError e) {
            LogUtils.e(TAG, "showQrcode() OutOfMemoryError:" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e(TAG, "showQrcode() Exception:" + e.getMessage());
        }
    }
}
