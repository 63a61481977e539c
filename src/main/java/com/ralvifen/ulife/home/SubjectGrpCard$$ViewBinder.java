/*
 * ButterKnife binder that finds big_goods_pic and items_container in the source and assigns them
 * to a SubjectGrpCard's fields. A missing view fails the bind, and unbind clears both fields.
 */
package com.ralvifen.ulife.home;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;

public class SubjectGrpCard$$ViewBinder<T extends SubjectGrpCard> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.big_goods_pic, "field 'bigGoodsPic'");
    target.bigGoodsPic = finder.castView(view, R.id.big_goods_pic, "field 'bigGoodsPic'");
    view = finder.findRequiredView(source, R.id.items_container, "field 'itemsContainer'");
    target.itemsContainer = finder.castView(view, R.id.items_container, "field 'itemsContainer'");
  }

  @Override public void unbind(T target) {
    target.bigGoodsPic = null;
    target.itemsContainer = null;
  }
}
