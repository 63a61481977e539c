/*
 * Connects the twelve views of the house detail screen to the matching fields of a
 * HouseRentDetailActivity and disconnects them again. bind fetches each view by resource id with
 * the finder, which fails with the quoted field description when the layout lacks that id, then
 * casts it to the field's type. unbind sets the same twelve fields back to null.
 */
package com.ralvifen.ulife.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;

/**
 * Runs from ButterKnife.bind(this) in onCreate, which must come before initView and initData use
 * these fields.
 */
public class HouseRentDetailActivity$$ViewBinder<T extends HouseRentDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each line follows the same pattern: find the required view, then cast it, passing the
        // same id and description for the error text.
        target.mBack = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.left_rl, "field 'mBack'"), R.id.left_rl, "field 'mBack'");
        target.mSendTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.house_rent_detail_send_time, "field 'mSendTime'"), R.id.house_rent_detail_send_time, "field 'mSendTime'");
        target.mFloor = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.house_rent_detail_floor, "field 'mFloor'"), R.id.house_rent_detail_floor, "field 'mFloor'");
        target.mDirection = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.house_rent_detail_direction, "field 'mDirection'"), R.id.house_rent_detail_direction, "field 'mDirection'");
        target.mPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.house_rent_detail_phone, "field 'mPhone'"), R.id.house_rent_detail_phone, "field 'mPhone'");
        target.mDescrition = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.house_rent_detail_descrition, "field 'mDescrition'"), R.id.house_rent_detail_descrition, "field 'mDescrition'");
        target.mType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.house_rent_detail_type, "field 'mType'"), R.id.house_rent_detail_type, "field 'mType'");
        target.mMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.house_rent_detail_money, "field 'mMoney'"), R.id.house_rent_detail_money, "field 'mMoney'");
        target.mCommunity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.house_rent_detail_send_community, "field 'mCommunity'"), R.id.house_rent_detail_send_community, "field 'mCommunity'");
        target.mCall = (Button) finder.castView((View) finder.findRequiredView(source, R.id.house_ren_detail_phone_call, "field 'mCall'"), R.id.house_ren_detail_phone_call, "field 'mCall'");
        // The recycler holds the listing pictures, and the activity hides it when there is no
        // first picture.
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.img_recycler, "field 'mRecyclerView'"), R.id.img_recycler, "field 'mRecyclerView'");
        // mMain is the parent view that the enlarged picture popup is shown against.
        target.mMain = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.main, "field 'mMain'"), R.id.main, "field 'mMain'");
    }

    @Override
    public void unbind(T target) {
        // The fields here match those in bind one for one, so a view added to bind also needs a
        // null assignment here.
        target.mBack = null;
        target.mSendTime = null;
        target.mFloor = null;
        target.mDirection = null;
        target.mPhone = null;
        target.mDescrition = null;
        target.mType = null;
        target.mMoney = null;
        target.mCommunity = null;
        target.mCall = null;
        target.mRecyclerView = null;
        target.mMain = null;
    }
}
