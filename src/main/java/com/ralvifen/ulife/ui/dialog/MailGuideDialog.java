/*
 * Shows a full-screen two-step guide: the first tap anywhere on the root layout swaps the search
 * picture for the address picture, and later taps open the address selection activity. Progress is
 * held in a static counter, so every instance in the process shares it and it outlives dismissal.
 * Once any instance has advanced, a new one starts with the search picture visible, but its first
 * tap opens the activity. Showing the dialog and each tap report a behavior event.
 */
package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvifen.ulife.R;
import com.ralvifen.ulife.report.BehaviorDataReport;
import com.ralvifen.ulife.ui.activity.AddrSelectActivity;

public class MailGuideDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    RelativeLayout dlgRootLayout;

    SimpleDraweeView sdPicSearch;
    SimpleDraweeView sdPicAddress;

    /**
     * Static, so the step is shared by all instances; this class only moves it from 0 to 1 and
     * never resets it.
     */
    private static int step = 0;

    public MailGuideDialog(Context context) {
        this(context, R.style.FullscreenDialog);
    }

    public MailGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Zeroing the decor padding and forcing MATCH_PARENT on both axes makes the guide cover
        // the whole screen instead of the theme's default dialog size.
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        setContentView(R.layout.dialog_mail_guide_layout);

        sdPicSearch = findViewById(R.id.sd_pic_search);
        sdPicAddress = findViewById(R.id.sd_pic_address);

        dlgRootLayout = findViewById(R.id.dlg_root_layout);
        // Only the root layout gets a listener, so a tap anywhere on the guide reaches onClick;
        // the pictures have no listener of their own.
        dlgRootLayout.setOnClickListener(this);

        // INVISIBLE keeps the address picture's space in the layout, so swapping the two in
        // onClick does not shift anything.
        sdPicSearch.setVisibility(View.VISIBLE);
        sdPicAddress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // Reported after super.show(), on every call, including repeated shows of the same dialog.
        BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_SHOW_MAIL_ADDRESS_PAGE);
    }

    @Override
    public void onClick(View view) {
        // With step 0 the tap only swaps the pictures and advances the step; with any other value
        // it starts the address activity and leaves the dialog open behind it.
        if (step == 0) {
            sdPicSearch.setVisibility(View.INVISIBLE);
            sdPicAddress.setVisibility(View.VISIBLE);
            step += 1;
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_GUILD_NEXT);
        } else {
            Intent intent = new Intent(mContext, AddrSelectActivity.class);
            mContext.startActivity(intent);
            BehaviorDataReport.reportEvent(BehaviorDataReport.EVENT_CLICK_MAIL_GUILD_SETTING);
        }
    }
}
