/*
 * Binds each DeviceBean row of the monitor list, filling in the name, a cover image with a camera
 * placeholder, and an online or offline look chosen from the bean's status.
 */
package com.telvozo.community.home.monitor.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvozo.community.R;
import com.telvozo.community.home.entity.DeviceBean;
import com.telvozo.core.utils.GlideUtils;

import java.util.List;

public class MonitorListAdapter extends BaseQuickAdapter {

    public MonitorListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw-typed, so each item arrives as Object. Anything that is not a
        // DeviceBean makes this cast throw ClassCastException.
        DeviceBean monitor = (DeviceBean) item;
        helper.setText(R.id.tv_name, monitor.getName());
        GlideUtils.showMonitorCoverImage(mContext, monitor.getCoverImg(), R.drawable.ic_big_camera,
                ((ImageView) helper.getView(R.id.iv_bg)), 10);
        TextView name = helper.getView(R.id.tv_name);
        // Only status 1 counts as online, shown with a green dot and a hidden type label. Any
        // other value, including the 0 the activity sets for offline ids, gets the offline icon, a
        // visible label and a gray dot.
        if (monitor.getStatus() == 1) { //在线
            helper.setVisible(R.id.tv_device_type, false);
            helper.setImageDrawable(R.id.iv_device_type, ContextCompat.getDrawable(mContext, R.drawable.ic_hf_device));
            name.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.shape_dot_green_4ac268), null, null, null);

        } else {
            helper.setVisible(R.id.tv_device_type, true);
            helper.setImageDrawable(R.id.iv_device_type, ContextCompat.getDrawable(mContext, R.drawable.ic_device_offline));
            name.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.shape_dot_gray_96a1b2), null, null, null);

        }
    }
}
