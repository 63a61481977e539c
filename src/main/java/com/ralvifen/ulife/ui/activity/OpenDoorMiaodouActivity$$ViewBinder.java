/*
 * Binds the nine widget fields of OpenDoorMiaodouActivity to views in its layout for ButterKnife:
 * bind looks each one up by id as a required view and casts it to the field's declared type, and
 * unbind sets the same fields back to null. bind has to run before the activity touches any of
 * these fields, which the activity does through ButterKnife.bind in onCreate.
 */
package com.ralvifen.ulife.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;
import com.ralvifen.ulife.view.RippleView;

public class OpenDoorMiaodouActivity$$ViewBinder<T extends com.ralvifen.ulife.ui.activity.OpenDoorMiaodouActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout, so every id below must exist; castView then converts the view to the field's type,
    // for example RelativeLayout for mBack.
    view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.right_rl, "field 'mIntroduceRl'");
    target.mIntroduceRl = finder.castView(view, R.id.right_rl, "field 'mIntroduceRl'");
    view = finder.findRequiredView(source, R.id.ll_open_door, "field 'll_kai'");
    target.ll_kai = finder.castView(view, R.id.ll_open_door, "field 'll_kai'");
    view = finder.findRequiredView(source, R.id.rv_open_door, "field 'mRippleView'");
    target.mRippleView = finder.castView(view, R.id.rv_open_door, "field 'mRippleView'");
    view = finder.findRequiredView(source, R.id.txt_msg, "field 'txt_msg'");
    target.txt_msg = finder.castView(view, R.id.txt_msg, "field 'txt_msg'");
    view = finder.findRequiredView(source, R.id.im_lock, "field 'im_lock'");
    target.im_lock = finder.castView(view, R.id.im_lock, "field 'im_lock'");
    view = finder.findRequiredView(source, R.id.txt_tip, "field 'txt_tip'");
    target.txt_tip = finder.castView(view, R.id.txt_tip, "field 'txt_tip'");
    view = finder.findRequiredView(source, R.id.create_shortcut, "field 'create_shortcut'");
    target.create_shortcut = finder.castView(view, R.id.create_shortcut, "field 'create_shortcut'");
    view = finder.findRequiredView(source, R.id.visitor_authorization, "field 'visitor_authorization'");
    target.visitor_authorization = finder.castView(view, R.id.visitor_authorization, "field 'visitor_authorization'");
  }

  @Override public void unbind(T target) {
    // Clears exactly the fields that bind assigned, so the activity must not use any of them after
    // unbinding.
    target.mBack = null;
    target.mIntroduceRl = null;
    target.ll_kai = null;
    target.mRippleView = null;
    target.txt_msg = null;
    target.im_lock = null;
    target.txt_tip = null;
    target.create_shortcut = null;
    target.visitor_authorization = null;
  }
}
