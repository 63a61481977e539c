/*
 * Connects the visitor form's seven views to the matching fields of an AddVisitorInfoActivity and
 * disconnects them again. bind looks up each view by resource id through the finder, which fails
 * with the quoted field description when the layout lacks that id, then casts it to the field's
 * declared type. unbind sets the same seven fields back to null.
 */
package com.ralvifen.ulife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;

/**
 * ButterKnife.bind(this) in the activity runs this binder, so binding must happen before initView
 * reads any of these fields.
 */
public class AddVisitorInfoActivity$$ViewBinder<T extends AddVisitorInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mBack = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.left_rl, "field 'mBack'"), R.id.left_rl, "field 'mBack'");
        target.btn_create = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_create, "field 'btn_create'"), R.id.btn_create, "field 'btn_create'");
        target.share_address = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.share_address, "field 'share_address'"), R.id.share_address, "field 'share_address'");
        target.visitor_name = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.visitor_name, "field 'visitor_name'"), R.id.visitor_name, "field 'visitor_name'");
        target.ed_phone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_phone, "field 'ed_phone'"), R.id.ed_phone, "field 'ed_phone'");
        target.id_radioGroup = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.id_radioGroup, "field 'id_radioGroup'"), R.id.id_radioGroup, "field 'id_radioGroup'");
        target.rl_area = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_area, "field 'rl_area'"), R.id.rl_area, "field 'rl_area'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the fields are null, so no listener or later call on the activity may touch
        // them.
        target.mBack = null;
        target.btn_create = null;
        target.share_address = null;
        target.visitor_name = null;
        target.ed_phone = null;
        target.id_radioGroup = null;
        target.rl_area = null;
    }
}
