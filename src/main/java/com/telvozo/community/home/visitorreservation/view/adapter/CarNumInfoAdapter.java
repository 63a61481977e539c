/*
 * Binds each string item to a row's number text, and marks the row at adapter position 1 with a
 * dot.
 */
package com.telvozo.community.home.visitorreservation.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvozo.community.R;

import java.util.List;

/**
 * 信息列
 *
 */
public class CarNumInfoAdapter extends BaseQuickAdapter {
    public CarNumInfoAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {

        String number = (String)item;
        helper.setText(R.id.tv_number, number);

        // The divider hides at positions 1 and 6; e.g. position 0 shows it, position 6 does not.
        helper.setVisible(R.id.view_line, helper.getAdapterPosition() != 1 && helper.getAdapterPosition() != 6);

        helper.setVisible(R.id.view_dot, helper.getAdapterPosition() == 1);
    }
}
