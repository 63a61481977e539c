package com.ralvifen.ulife.adapter;

import android.app.Activity;

import com.ralvifen.ulife.model.PropertyPaymentInfo;

import java.util.List;

/**
 * The owed months to choose from before paying: the same rows as the property bill's months
 * (PayMonthAdapter), each with its check box and its fee items.
 */
public class PayMonthListAdapter extends PayMonthAdapter {

    public PayMonthListAdapter(Activity context, List<PropertyPaymentInfo> months) {
        super(context, months);
    }
}
