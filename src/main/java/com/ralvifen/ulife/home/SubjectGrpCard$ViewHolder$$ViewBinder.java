/*
 * ButterKnife binder for one subject item row. It assigns the image, the title and both price
 * views into a SubjectGrpCard.ViewHolder. Every view is required, so a missing id fails the bind.
 */
package com.ralvifen.ulife.home;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;

public class SubjectGrpCard$ViewHolder$$ViewBinder<T extends SubjectGrpCard.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_goods_pic, "field 'itemGoodsPic'");
    target.itemGoodsPic = finder.castView(view, R.id.item_goods_pic, "field 'itemGoodsPic'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txt_price, "field 'txtPrice'");
    target.txtPrice = finder.castView(view, R.id.txt_price, "field 'txtPrice'");
    view = finder.findRequiredView(source, R.id.txt_price2, "field 'txtPrice2'");
    target.txtPrice2 = finder.castView(view, R.id.txt_price2, "field 'txtPrice2'");
  }

  /**
   * Clears all four fields so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.itemGoodsPic = null;
    target.txtTitle = null;
    target.txtPrice = null;
    target.txtPrice2 = null;
  }
}
