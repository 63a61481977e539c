/*
 * Connects each view field of the rent/sale form activity to its view in the inflated layout, and
 * later releases them. bind looks up every id in the source with findRequiredView, casts the
 * result to the field's declared type and writes it straight into the target's package-visible
 * field. unbind sets the same twenty fields back to null. bind can only succeed once the layout
 * holding all these ids is in place, which is why the activity calls it right after
 * setContentView.
 */
package com.ralvifen.ulife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;

/**
 * ShareHouseRentActivity's ViewBinder.
 */
public class ShareHouseRentActivity$$ViewBinder<T extends com.ralvifen.ulife.ui.activity.ShareHouseRentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted text names the
    // field in that error. A layout missing any of these ids therefore stops binding at that point
    // and leaves the later fields unset.
    view = finder.findRequiredView(source, R.id.house_rent_recyler, "field 'mRecyclerView'");
    // castView casts to the field's type, here RecyclerView, so a view of another class under this
    // id fails with an error naming the field rather than a bare ClassCastException.
    target.mRecyclerView = finder.castView(view, R.id.house_rent_recyler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.house_rent_main, "field 'mMain'");
    // mMain is declared as a plain View, so it is assigned without a cast; the activity passes it
    // to the enlarged-image popup.
    target.mMain = view;
    view = finder.findRequiredView(source, R.id.private_residence, "field 'mResidence'");
    target.mResidence = finder.castView(view, R.id.private_residence, "field 'mResidence'");
    view = finder.findRequiredView(source, R.id.public_facilities, "field 'mFacilities'");
    target.mFacilities = finder.castView(view, R.id.public_facilities, "field 'mFacilities'");
    view = finder.findRequiredView(source, R.id.house_rent_choose_direction, "field 'mDirectionSpinner'");
    target.mDirectionSpinner = finder.castView(view, R.id.house_rent_choose_direction, "field 'mDirectionSpinner'");
    view = finder.findRequiredView(source, R.id.house_rent_choose_renovation, "field 'mRenovationSpinner'");
    target.mRenovationSpinner = finder.castView(view, R.id.house_rent_choose_renovation, "field 'mRenovationSpinner'");
    view = finder.findRequiredView(source, R.id.house_rent_choose_area, "field 'mAreaSpinner'");
    target.mAreaSpinner = finder.castView(view, R.id.house_rent_choose_area, "field 'mAreaSpinner'");
    view = finder.findRequiredView(source, R.id.house_rent_money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.house_rent_money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.house_rent_type_ceng, "field 'mTypeCeng'");
    target.mTypeCeng = finder.castView(view, R.id.house_rent_type_ceng, "field 'mTypeCeng'");
    view = finder.findRequiredView(source, R.id.house_rent_type_ting, "field 'mTypeTing'");
    target.mTypeTing = finder.castView(view, R.id.house_rent_type_ting, "field 'mTypeTing'");
    view = finder.findRequiredView(source, R.id.house_rent_type_wei, "field 'mTypeWei'");
    target.mTypeWei = finder.castView(view, R.id.house_rent_type_wei, "field 'mTypeWei'");
    view = finder.findRequiredView(source, R.id.house_rent_measure_of_area, "field 'mMeeasure'");
    target.mMeeasure = finder.castView(view, R.id.house_rent_measure_of_area, "field 'mMeeasure'");
    view = finder.findRequiredView(source, R.id.house_rent_floor_ceng, "field 'mFloorCeng'");
    target.mFloorCeng = finder.castView(view, R.id.house_rent_floor_ceng, "field 'mFloorCeng'");
    view = finder.findRequiredView(source, R.id.house_rent_floor_all_ceng, "field 'mFloorAll'");
    target.mFloorAll = finder.castView(view, R.id.house_rent_floor_all_ceng, "field 'mFloorAll'");
    view = finder.findRequiredView(source, R.id.house_rent_title_edit, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.house_rent_title_edit, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.house_rent_describe, "field 'mDescribe'");
    target.mDescribe = finder.castView(view, R.id.house_rent_describe, "field 'mDescribe'");
    view = finder.findRequiredView(source, R.id.house_rent_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.house_rent_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.id_save_share_house, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.id_save_share_house, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.house_rent_money_tv, "field 'mMoneyTv'");
    target.mMoneyTv = finder.castView(view, R.id.house_rent_money_tv, "field 'mMoneyTv'");
  }

  /**
   * Clears exactly the fields that bind sets, one for one, so the activity no longer holds the
   * views after unbinding; a field added to bind needs a matching null here.
   */
  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBack = null;
    target.mMain = null;
    target.mResidence = null;
    target.mFacilities = null;
    target.mDirectionSpinner = null;
    target.mRenovationSpinner = null;
    target.mAreaSpinner = null;
    target.mMoney = null;
    target.mTypeCeng = null;
    target.mTypeTing = null;
    target.mTypeWei = null;
    target.mMeeasure = null;
    target.mFloorCeng = null;
    target.mFloorAll = null;
    target.mTitle = null;
    target.mDescribe = null;
    target.mPhone = null;
    target.mSave = null;
    target.mMoneyTv = null;
  }
}
