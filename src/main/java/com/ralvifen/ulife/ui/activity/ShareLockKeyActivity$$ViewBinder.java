/*
 * Copies eight views from the activity's inflated layout into ShareLockKeyActivity's
 * package-private fields, and unbind sets the same fields back to null. bind must run after the
 * content view is set, because every lookup here is a required one.
 */
package com.ralvifen.ulife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;

public class ShareLockKeyActivity$$ViewBinder<T extends ShareLockKeyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is not found in the
    // source, so each id must exist in the layout.
    view = finder.findRequiredView(source, R.id.im_share, "field 'im_share'");
    target.im_share = finder.castView(view, R.id.im_share, "field 'im_share'");
    view = finder.findRequiredView(source, R.id.im_close, "field 'im_close'");
    target.im_close = finder.castView(view, R.id.im_close, "field 'im_close'");
    // The field name differs from the id: the view with id txt_time_text is stored in dateEdit,
    // and the quoted text only labels error messages.
    view = finder.findRequiredView(source, R.id.txt_time_text, "field 'dateEdit'");
    target.dateEdit = finder.castView(view, R.id.txt_time_text, "field 'dateEdit'");
    view = finder.findRequiredView(source, R.id.ll_contain, "field 'll_contain'");
    target.ll_contain = finder.castView(view, R.id.ll_contain, "field 'll_contain'");
    view = finder.findRequiredView(source, R.id.txt_address, "field 'txt_address'");
    target.txt_address = finder.castView(view, R.id.txt_address, "field 'txt_address'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txt_time'");
    target.txt_time = finder.castView(view, R.id.txt_time, "field 'txt_time'");
    view = finder.findRequiredView(source, R.id.im_qr, "field 'im_qr'");
    target.im_qr = finder.castView(view, R.id.im_qr, "field 'im_qr'");
    view = finder.findRequiredView(source, R.id.txt_tip, "field 'txt_tip'");
    target.txt_tip = finder.castView(view, R.id.txt_tip, "field 'txt_tip'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields assigned in bind, so the activity stops holding the views after
    // unbinding.
    target.im_share = null;
    target.im_close = null;
    target.dateEdit = null;
    target.ll_contain = null;
    target.txt_address = null;
    target.txt_time = null;
    target.im_qr = null;
    target.txt_tip = null;
  }
}
