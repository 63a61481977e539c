/*
 * Binds one intercom call record per list row: it looks up a stored snapshot row in the local
 * LitePal database by the current account and the record's call id, shows the first path of that
 * snapshot or a camera icon, then fills in device name, formatted talk time and an answer-state
 * badge. Every row sets all of these views in both branches, so recycled rows never keep an
 * earlier record's values.
 */
package com.telvozo.community.home.bralatra.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvozo.community.CommunitySdk;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.BaseLitePalSupport;
import com.telvozo.community.home.entity.CallPhotoBean;
import com.telvozo.community.home.entity.BralaTraBean;
import com.telvozo.core.utils.CollectionUtils;
import com.telvozo.core.utils.DateUtils;
import com.telvozo.core.utils.GlideUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.LitePal;

/**
 * @Des:对讲记录适配器
 */
public class BralaTraListAdapter extends BaseQuickAdapter {
    /**
     * Set once by the constructor and used for image loading, time formatting and colour lookup in
     * convert.
     */
    public Context context;

    public BralaTraListAdapter(Context context, int layoutResId, List<BralaTraBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // The adapter is untyped, so every item in the list must be an BralaTraBean or this
        // cast throws.
        BralaTraBean data = (BralaTraBean) item;
        List<String> imgUrls = new ArrayList<>();
        // Stays empty when the record has no call id or no snapshot row matches, which leads to
        // the icon-only branch below.
        String imgPath = "";
        String callId = data.getCallId();
        if (!TextUtils.isEmpty(callId)) {
            // Filters on both the logged-in account and the call id, so snapshots saved under
            // another account are not shown; findFirst returns null when nothing matches.
            CallPhotoBean callPhotoBean = LitePal.where(
                    BaseLitePalSupport.USER_NAME + " = ? and " + CallPhotoBean.CALL_ID + " = ? ",
                    new String[]{CommunitySdk.getInstance().getAccount(), callId}).
                    findFirst(CallPhotoBean.class);
            if (callPhotoBean != null) {
                imgPath = callPhotoBean.getPath();
            }
        }
        if (!TextUtils.isEmpty(imgPath)) {
            // The path may hold several comma-separated entries, for example "a.jpg,b.jpg" gives
            // two, but only the first is displayed.
            List<String> snapShots = Arrays.asList(imgPath.split(","));
            if (!CollectionUtils.isEmpty(snapShots)) {
                imgUrls.addAll(snapShots);
            }
        }
        if (!CollectionUtils.isEmpty(imgUrls)) {
            GlideUtils.showImage(context, imgUrls.get(0), R.drawable.ic_small_camera, (ImageView) helper.getView(R.id.iv_snap_shot), 5);
        } else {
            // This branch still loads the icon so that a recycled row does not keep the previous
            // record's snapshot.
            GlideUtils.showImage(context, R.drawable.ic_small_camera, ((ImageView) helper.getView(R.id.iv_snap_shot)), 5);
        }
        helper.setText(R.id.tv_name, data.getDeviceName());
        helper.setText(R.id.tv_time, DateUtils.getListTime(context, data.getTalkTime()));
        // Only the value 1 counts as answered; any other value shows the red not-answered badge.
        if (data.getIsAnswer() == 1) {
            // equals is called on the account, so it must be non-null; a null authorized id simply
            // falls to the answered-by-someone-else badge.
            if (CommunitySdk.getInstance().getAccount().equals(data.getAuthorizedId())) {
                helper.setText(R.id.tv_answer_state, R.string.has_been_answered);
                helper.setTextColor(R.id.tv_answer_state, ContextCompat.getColor(context, R.color.hf_green_4ac268));
                helper.setBackgroundRes(R.id.tv_answer_state, R.drawable.shape_has_been_answered_bg);
            } else {
                // 别人接听
                helper.setText(R.id.tv_answer_state, R.string.other_answer);
                helper.setTextColor(R.id.tv_answer_state, ContextCompat.getColor(context, R.color.hf_gray_96a1b2));
                helper.setBackgroundRes(R.id.tv_answer_state, R.drawable.shape_other_answer_bg);
            }

        } else {
            // 未接听
            helper.setText(R.id.tv_answer_state, R.string.not_answer);
            helper.setTextColor(R.id.tv_answer_state, ContextCompat.getColor(context, R.color.hf_red_da4838));
            helper.setBackgroundRes(R.id.tv_answer_state, R.drawable.shape_not_answer_bg);
        }
    }
}
