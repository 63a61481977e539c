/*
 * Renders visitor reservations as rows: the visitor name, optionally with a keyword colored, the
 * formatted reservation day, a status icon and an operate button. The button's color, background
 * and label depend on the reservation status. Clicks on that button go to a
 * VisitorReserveClickListener built with this adapter and the row holder.
 */
package com.telvozo.community.home.visitorreservation.view.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.VisitorReservation;
import com.telvozo.core.utils.DateUtils;
import com.telvozo.core.utils.StringFormatUtil;

import java.util.List;

import app.visitor.adapter.listener.VisitorReserveClickListener;

public class VisitorListAdapter extends BaseQuickAdapter {
    /**
     * When null or empty, the name is shown without highlighting; it is read on every bind, so set
     * it before the list is refreshed.
     */
    public String highlightKeyword;
    /**
     * Callback that takes the clicked row position; this class only stores it.
     */
    public OperateListener operateListener;
    public VisitorListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        VisitorReservation visitorReservation = (VisitorReservation)item;
        String visitorName = visitorReservation.getVisitorName();
        String name = mContext.getString(R.string.visitor_name_format);
        name = String.format(name, visitorName);
        StringFormatUtil formatUtil;
        if(TextUtils.isEmpty(highlightKeyword)) {
            helper.setText(R.id.tv_name, name);
        } else {
            // Colors the matched part with R.color.visitor_high_light_color; when fillColor yields
            // null, the plain formatted name is shown instead.
            formatUtil = new StringFormatUtil(mContext, name, highlightKeyword, R.color.visitor_high_light_color).fillColor();
            if(formatUtil != null) {
                helper.setText(R.id.tv_name, formatUtil.getResult());
            }else {
                helper.setText(R.id.tv_name, name);
            }
        }

        String date = DateUtils.getDateDay(visitorReservation.getBeginTime());
        // The name variable is reused here to hold the date format string.
        name = mContext.getString(R.string.reserve_date_format);
        date = String.format(name, date);
        helper.setText(R.id.tv_reserve_date, date);

        int reservationStatus = visitorReservation.getStatus();
        // Statuses 3 and 4 get a gray button labeled to book again; any other status, e.g. 1 or 2,
        // gets the theme-colored button labeled to notify the visitor.
        boolean notEffectiveOrCanceled = reservationStatus == 3 || reservationStatus == 4;
        helper.setTextColor(R.id.tv_operate, ContextCompat.getColor(mContext, notEffectiveOrCanceled ? R.color.color_80 : R.color.app_theme_color));
        helper.setBackgroundRes(R.id.tv_operate, notEffectiveOrCanceled ? R.drawable.shape_visitor_gray_btn_bg : R.drawable.shape_visitor_blue_btn_bg);
        helper.setText(R.id.tv_operate, notEffectiveOrCanceled ? R.string.make_an_appointment_again : R.string.notify_visitor);

        //预约列表生效状态icon，待生效：1；生效中：2；其余：已失效
        if(reservationStatus == 1) {
            helper.setImageResource(R.id.iv_effective_status, R.drawable.ic_pending_effect);
        } else if(reservationStatus == 2) {
            helper.setImageResource(R.id.iv_effective_status, R.drawable.ic_in_force);
        } else {
            helper.setImageResource(R.id.iv_effective_status, R.drawable.ic_expired);
        }

        // A new listener is set on each bind so that it refers to the current holder.
        helper.setOnClickListener(R.id.tv_operate, new VisitorReserveClickListener(this, helper));

    }

    public interface OperateListener {
        void onClickOperate(int position);
    }
}
