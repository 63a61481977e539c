/*
 * Binds each light part to a row showing its name and an on or off icon, picking the closed icon
 * only when the run state's A value is exactly the string "00".
 */
package com.mx01.control.ui.adapter;

import android.widget.ImageView;

import com.mx01.control.R;
import com.mx01.control.base.CommonAdapter;
import com.mx01.control.base.CommonViewHolder;
import com.mx01.control.bean.response.SmartPart;

import java.util.List;

public class LightSwitchAdapter extends CommonAdapter<SmartPart> {
    public LightSwitchAdapter(List<SmartPart> mDatas, int mLayoutId) {
        super(mDatas, mLayoutId);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, final SmartPart s) {
        viewHolder.setText(R.id.tv_light_name, s.getName());
        ImageView imageView = (ImageView) viewHolder.getView(R.id.imv_light_state);
        //TODO 透明度怎么判断
        if (s.getRunState().getA().equals("00")){
                imageView.setImageResource(R.drawable.ic_light_close);
        }else {
            imageView.setImageResource(R.drawable.ic_light_open);
        }
    }
}
