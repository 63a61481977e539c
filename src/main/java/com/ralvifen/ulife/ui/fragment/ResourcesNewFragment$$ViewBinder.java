/*
 * Looks up the refresh_view and recycler_view ids in the inflated layout, failing if either is
 * absent, and casts each to its field's type. unbind nulls both fields so ResourcesNewFragment
 * drops its view references.
 */
package com.ralvifen.ulife.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;

public class ResourcesNewFragment$$ViewBinder<T extends ResourcesNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
  }

  @Override public void unbind(T target) {
    target.refresh_view = null;
    target.recycler_view = null;
  }
}
