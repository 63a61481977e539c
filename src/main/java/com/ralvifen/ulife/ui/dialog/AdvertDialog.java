/*
 * Shows an advert image from a URL in a dialog that cannot be cancelled by back or an outside
 * touch. Tapping the image dismisses the dialog, navigates to mUrl through Navigate.work and
 * reports a click event. The close button dismisses the dialog and reports a close event.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.utils.Navigate;

/**
 * 广告弹窗
 */
public class AdvertDialog extends Dialog {

    SimpleDraweeView sdvAd;
    Button btnClose;

    private String mPic;
    private String mUrl;

    public AdvertDialog(Context context, String image, String url) {
        super(context, R.style.dialogs);
        mPic = image;
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advert);

        sdvAd = (SimpleDraweeView) findViewById(R.id.sdv_ad);
        btnClose = (Button) findViewById(R.id.btn_close);

        //点击事件
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());

        sdvAd.setOnClickListener(v -> {
            dismiss();
            //跳转对应页面
            Navigate.work(v.getContext(), "广告", mUrl);
            //事件上报
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_ENTRY_ADVERT);
        });

        // A view holds a single click listener, so this one replaces the one set a few lines
        // above, and closing also reports the close event.
        btnClose.setOnClickListener(v -> {
            dismiss();
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLOSE_ENTRY_ADVERT);
        });

        // Fresco loads mPic, and autoplay makes animated images run as soon as they load.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(this.mPic)
                .setAutoPlayAnimations(true)
                .build();

        sdvAd.setController(controller);

        // Both calls are off, so only the image and the close button can dismiss the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }


}
