/*
 * Shows the update prompt and follows the download through to the end. setUpdateInfo stores the
 * version data, and showDialog applies it and shows the window; onCreate builds the views on the
 * first show. The update button either opens the URL in another app ("manual") or starts an
 * AppDownload. In that case the dialog acts as its OnProgressListener, updates the progress bar,
 * closes itself two seconds after success or failure, and tears the download down.
 */
package com.ralvifen.common.checkVersion;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvifen.common.R;
import com.ralvifen.common.utils.SharePreferenceUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class UpdateDialog extends Dialog implements AppDownload.OnProgressListener {
    private TextView txt_update;
    private TextView txt_not_remind;
    private TextView txt_new_version;
    private LinearLayout mContentLayout;
    private LinearLayout mBtnLayout;
    private ProgressBar mProgressBar;
    private RelativeLayout mProgressLayout;
    private TextView tvProgressInfo;
    private TextView tvProgressRate;

    private String newVersion;
    private String updateContent;
    private String updateUrl;
    private String updateType;
    private String[] contents;
    /**
     * When true, the dialog cannot be cancelled and the "not remind" button is hidden.
     */
    private boolean isMandatoryUpdate;
    private Activity mContext;
    private AppDownload appDownload;

    public UpdateDialog(Activity context) {
        super(context, R.style.dialogs);
        this.mContext = context;
    }

    /**
     * The type argument is ignored; this behaves exactly like the single-argument constructor.
     */
    public UpdateDialog(Activity context, int type) {
        this(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_update_dialog, null);
        setContentView(view);
        initView(view);
        // AppDownload exists only after the first show has triggered onCreate, and onStateChange
        // calls it.
        appDownload = new AppDownload();
        appDownload.setProgressListener(this);
    }

    private void initView(View view) {
        txt_not_remind = (TextView) view.findViewById(R.id.txt_not_remind);
        txt_update = (TextView) view.findViewById(R.id.txt_update);
        txt_new_version = (TextView) view.findViewById(R.id.txt_new_version);
        // Views do not exist until onCreate, so the data from setUpdateInfo is applied here on the
        // first show and in showDialog on later shows.
        txt_new_version.setText("V" + newVersion);
        mContentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        mBtnLayout = (LinearLayout) view.findViewById(R.id.btn_layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mProgressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
        tvProgressInfo = (TextView) view.findViewById(R.id.tv_progress_info);
        tvProgressRate = (TextView) view.findViewById(R.id.tv_progress_rate);
        addUpdateContent();
        int screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = mContext.getWindowManager().getDefaultDisplay().getHeight();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is sized to 73% of the screen width and 60% of the screen height.
        lp.width = (int) (screenWidth * 0.73);
        lp.height = (int) (screenHeight * 0.6);
        dialogWindow.setAttributes(lp);
        if (isMandatoryUpdate) {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            txt_not_remind.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txt_update.getLayoutParams();
            if (params != null) {
                params.leftMargin = 0;
                txt_update.setLayoutParams(params);
            }
        }

        txt_not_remind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Saves the shown version so that CheckVersionService skips the optional prompt
                // for that same version.
                SharePreferenceUtil.getInstance().put("_update_not_remind_",newVersion);
                closeDialog();
            }

        });

        txt_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断下载方式
                if (!TextUtils.isEmpty(updateType)&& "manual".equalsIgnoreCase(updateType)) {
                    if(!isMandatoryUpdate){
                        closeDialog();
                    }
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(UpdateDialog.this.updateUrl);
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Hides the buttons and shows the progress area, so the download cannot be started
                // twice from this view.
                mBtnLayout.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(0);

                // init must come before start, because start needs the Activity reference that
                // init stores.
                appDownload.init(mContext);
                appDownload.start("升级优生活",UpdateDialog.this.updateUrl);
            }
        });
    }

    /**
     * This only stores the values; the views change when showDialog runs.
     */
    public void setUpdateInfo(Boolean isMandatoryUpdate, String newVersion, String updateContent, String updateUrl, String updateType) {
        this.isMandatoryUpdate = isMandatoryUpdate;
        this.newVersion = newVersion;
        this.updateContent = updateContent;
        this.updateUrl = updateUrl;
        this.updateType = updateType;
    }

    public void addUpdateContent() {
        if (TextUtils.isEmpty(updateContent))
            return;
        if (mContentLayout == null)
            return;
        // Each line of the description becomes one inflated row. removeAllViews prevents duplicate
        // rows when the dialog is shown again.
        contents = updateContent.split("\n");
        mContentLayout.removeAllViews();
        for (String content : contents) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.update_content_item, mContentLayout, false);
            TextView tvLine = (TextView) view.findViewById(R.id.tv_line);
            tvLine.setText(content);
            mContentLayout.addView(view);
        }
    }

    public void closeDialog() {
        if (isShowing())
            dismiss();
    }

    public void showDialog() {
        // Skipped before the first onCreate, while the views are still null; initView applies the
        // same settings then.
        if (txt_new_version != null) {
            txt_new_version.setText("V" + newVersion);
            txt_not_remind.setVisibility(isMandatoryUpdate ? View.GONE : View.VISIBLE);
            setCanceledOnTouchOutside(!isMandatoryUpdate);
            setCancelable(!isMandatoryUpdate);
            addUpdateContent();
        }
        if (mBtnLayout != null)
            mBtnLayout.setVisibility(View.VISIBLE);
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.GONE);
            mProgressBar.setProgress(0);
        }
        if (!isShowing())
            show();
    }

    public TextView getUpdate() {
        return txt_update;
    }

    @Override
    public void onStateChange(Integer state) {
        // Success or failure closes the dialog after 2000 ms and immediately stops polling and
        // unregisters the download listeners.
        if (state==DownloadManager.STATUS_SUCCESSFUL||state==DownloadManager.STATUS_FAILED) {
            mProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeDialog();
                }
            },2000);
            appDownload.cleanup();
        }
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        new DecimalFormat("#.00");
        tvProgressInfo.setText(getNetFileSizeDescription(bytesWritten) + "/" + getNetFileSizeDescription(totalSize));
        // Example: 256 of 1024 bytes gives 0.25, which rounds to 0.25 at scale 2 and times 100
        // gives 25.0. The bar is set to 25 and the text reads "25.0%".
        BigDecimal bigDecimal = new BigDecimal((float) bytesWritten/totalSize);
        double bd = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).doubleValue();
        mProgressBar.setProgress((int) Math.round(bd));
        tvProgressRate.setText(bd+"%");
    }

    /**
     * Uses 1024-based units with one decimal place. For example, 1536 gives "1.5KB", 1572864 gives
     * "1.5MB", 500 gives "500B", and 0 or less gives "0B".
     */
    private static String getNetFileSizeDescription(long size) {
        StringBuilder bytes = new StringBuilder();
        DecimalFormat format = new DecimalFormat("###.0");
        if (size >= 1024 * 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0 * 1024.0));
            bytes.append(format.format(i)).append("GB");
        } else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0));
            bytes.append(format.format(i)).append("MB");
        } else if (size >= 1024) {
            double i = (size / (1024.0));
            bytes.append(format.format(i)).append("KB");
        } else if (size <= 0) {
            bytes.append("0B");
        } else {
            bytes.append((int) size).append("B");
        }
        return bytes.toString();
    }
}
