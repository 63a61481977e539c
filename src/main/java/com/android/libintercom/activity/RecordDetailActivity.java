/*
 * Shows the details of one record. initParam copies name, picture URL, date, duration, status and
 * an open flag from the launch extras into fields, initView looks up the views, and initData
 * writes the fields into those views, so initData depends on both having run first. The picture
 * comes from the URL through Picasso, or from the default record image when the URL is empty, and
 * the back area finishes the activity. A tablet flag from IntercomObserver chooses between two
 * layouts, and both must contain every id that initView looks up.
 */
package com.android.libintercom.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libintercom.R;
import com.android.libintercom.utils.IntercomObserver;
import com.android.libsip.utils.LogTools;
import com.leaf.library.StatusBarUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class RecordDetailActivity extends BaseActivity {
    private ImageView mIvPic;
    private TextView mTvName;
    private TextView mTvDate;
    private TextView mTvUnlock;
    private TextView mTvDetail;
    private TextView mTvDuration;

    private String mName;
    private String mPicUrl;
    private String mDate;
    /**
     * Boxed, so it stays null when no extras arrive; otherwise initParam stores -1 when the
     * duration key is missing.
     */
    private Long mDuration;
    private String mStatus;
    private boolean bIsOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        if (!IntercomObserver.getIns().isPad()) {
            return R.layout.activity_record_detail;
        } else {
            return R.layout.activity_record_detail_pad;
        }
    }

    @Override
    public void initParam(Bundle extras) {
        if (extras != null) {
            mName = extras.getString("name");
            mPicUrl = extras.getString("picUrl");
            mDate = extras.getString("date");
            mDuration = extras.getLong("duration", -1);
            mStatus = extras.getString("status");
            // A missing isOpen key reads as false, so the unlock field shows dp_no.
            bIsOpen = extras.getBoolean("isOpen");
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.cl_back).setOnClickListener(this);
        mIvPic = findViewById(R.id.iv_pic);
        mTvName = findViewById(R.id.tv_name);
        mTvDate = findViewById(R.id.tv_date);
        mTvUnlock = findViewById(R.id.tv_unlock);
        mTvDetail = findViewById(R.id.tv_detail);
        mTvDuration = findViewById(R.id.tv_duration);
    }

    @Override
    public void initData() {
        // A null or empty URL skips the network load. A failed load falls back to the default
        // image through error(), and the callback only logs the outcome.
        if (!TextUtils.isEmpty(mPicUrl)) {
            // 图片加载方式使用开源库 Picasso
            Picasso.get().load(mPicUrl).error(R.mipmap.pic_record_default).into(mIvPic, new Callback() {
                @Override
                public void onSuccess() {
                    LogTools.print(TAG, "onSuccess");
                }

                @Override
                public void onError(Exception e) {
                    LogTools.print(TAG, "onError");
                    e.printStackTrace();
                }
            });
        } else {
            Picasso.get().load(R.mipmap.pic_record_default).into(mIvPic);
        }
        mTvName.setText(mName);
        mTvDate.setText(mDate);
        if (bIsOpen) {
            mTvUnlock.setText(R.string.dp_yes);
        } else {
            mTvUnlock.setText(R.string.dp_no);
        }
        // An empty status leaves the text the layout already holds.
        if (!TextUtils.isEmpty(mStatus)) {
            mTvDetail.setText(mStatus);
        }
        // Null or negative values, including the -1 default, leave the view untouched; 42 is shown
        // as "42s".
        if (mDuration != null && mDuration >= 0) {
            mTvDuration.setText(mDuration + "s");
        }
    }

    @Override
    public void viewClick(View v) {
        if (v.getId() == R.id.cl_back) {
            finish();
        }
    }
}
