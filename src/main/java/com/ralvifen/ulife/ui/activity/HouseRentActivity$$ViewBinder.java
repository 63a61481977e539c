/*
 * Connects the lease, sell and share buttons and the back area of a HouseRentActivity to its
 * fields by resource id, casting each view to its field type. unbind nulls the same four fields.
 */
package com.ralvifen.ulife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;

/**
 * The finder fails with the quoted field description if any of the four ids is missing from the
 * layout.
 */
public class HouseRentActivity$$ViewBinder<T extends HouseRentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mLease = (Button) finder.castView((View) finder.findRequiredView(source, R.id.house_rent_lease, "field 'mLease'"), R.id.house_rent_lease, "field 'mLease'");
        target.mSell = (Button) finder.castView((View) finder.findRequiredView(source, R.id.house_rent_sell, "field 'mSell'"), R.id.house_rent_sell, "field 'mSell'");
        target.mShare = (Button) finder.castView((View) finder.findRequiredView(source, R.id.house_rent_share, "field 'mShare'"), R.id.house_rent_share, "field 'mShare'");
        target.mBack = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.left_rl, "field 'mBack'"), R.id.left_rl, "field 'mBack'");
    }

    @Override
    public void unbind(T target) {
        target.mLease = null;
        target.mSell = null;
        target.mShare = null;
        target.mBack = null;
    }
}
