/*
 * Connects two views of a ScrollServiceActivity layout to its fields: bind looks up each required
 * view by id and casts it into the target's field, and unbind sets both fields back to null.
 */
package com.ralvifen.ulife.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;

public class ScrollServiceActivity$$ViewBinder<T extends ScrollServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the quoted field when the id is not in the
    // layout, so left_rl and text_title must both exist.
    view = (View) finder.findRequiredView(source, R.id.left_rl, "field 'll_back'");
    target.ll_back = (RelativeLayout) finder.castView(view, R.id.left_rl, "field 'll_back'");
    view = (View) finder.findRequiredView(source, R.id.text_title, "field 'text_title'");
    target.text_title = (TextView) finder.castView(view, R.id.text_title, "field 'text_title'");
  }

  @Override public void unbind(T target) {
    target.ll_back = null;
    target.text_title = null;
  }
}
