/*
 * Connects the eight view fields of ResourcesFragment to the views with matching ids in the
 * inflated layout, and clears them again. bind looks up each id with findRequiredView, which fails
 * during binding if the layout lacks that id, and castView then converts the view to the field's
 * declared type. unbind sets all eight fields to null so the fragment stops holding its views.
 */
package com.ralvifen.ulife.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;

public class ResourcesFragment$$ViewBinder<T extends ResourcesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid, "field 'grid'");
    target.grid = finder.castView(view, R.id.grid, "field 'grid'");
    view = finder.findRequiredView(source, R.id.grid1, "field 'grid1'");
    target.grid1 = finder.castView(view, R.id.grid1, "field 'grid1'");
    view = finder.findRequiredView(source, R.id.ll_qixia, "field 'll_qixia'");
    target.ll_qixia = finder.castView(view, R.id.ll_qixia, "field 'll_qixia'");
    view = finder.findRequiredView(source, R.id.ll_ziyuan, "field 'll_ziyuan'");
    target.ll_ziyuan = finder.castView(view, R.id.ll_ziyuan, "field 'll_ziyuan'");
    view = finder.findRequiredView(source, R.id.right_rl, "field 'right_rl'");
    target.right_rl = finder.castView(view, R.id.right_rl, "field 'right_rl'");
    // Here the id and the field name differ: id_radioGroup fills radioGroup, and
    // id_viewpager_banner below fills mViewpagerBanners. The quoted text names the field for error
    // messages.
    view = finder.findRequiredView(source, R.id.id_radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.id_radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.im_place, "field 'im_place'");
    target.im_place = finder.castView(view, R.id.im_place, "field 'im_place'");
    view = finder.findRequiredView(source, R.id.id_viewpager_banner, "field 'mViewpagerBanners'");
    target.mViewpagerBanners = finder.castView(view, R.id.id_viewpager_banner, "field 'mViewpagerBanners'");
  }

  @Override public void unbind(T target) {
    target.grid = null;
    target.grid1 = null;
    target.ll_qixia = null;
    target.ll_ziyuan = null;
    target.right_rl = null;
    target.radioGroup = null;
    target.im_place = null;
    target.mViewpagerBanners = null;
  }
}
