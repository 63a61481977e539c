/*
 * Binds each list item, cast to String, into its row's car number text; an item of any other type
 * fails the cast with ClassCastException.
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
public class CarNumberAdapter extends BaseQuickAdapter {
    public CarNumberAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {

        String number = (String)item;

        helper.setText(R.id.tv_car_number, number);
    }
}
