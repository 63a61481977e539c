/*
 * Binds the five views of the sale-and-rental screen to the activity's fields. bind finds each
 * view by resource id in the source and casts it into mBack, btn_save_rental, ed_content, btn_call
 * and on_line, in that order. The quoted field name is what the error names when a required view
 * is missing from the layout. unbind sets the same five fields back to null.
 */
package com.ralvifen.ulife.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;

public class SaleAndRentalActivity$$ViewBinder<T extends SaleAndRentalActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.btn_save_rental, "field 'btn_save_rental'");
        target.btn_save_rental = finder.castView(view, R.id.btn_save_rental, "field 'btn_save_rental'");
        view = finder.findRequiredView(source, R.id.ed_content, "field 'ed_content'");
        target.ed_content = finder.castView(view, R.id.ed_content, "field 'ed_content'");
        view = finder.findRequiredView(source, R.id.btn_call, "field 'btn_call'");
        target.btn_call = finder.castView(view, R.id.btn_call, "field 'btn_call'");
        view = finder.findRequiredView(source, R.id.on_line, "field 'on_line'");
        target.on_line = finder.castView(view, R.id.on_line, "field 'on_line'");
    }

    /**
     * Must clear every field bind set; a field added to bind without a matching null here would
     * keep its view referenced after unbind.
     */
    @Override
    public void unbind(T target) {
        target.mBack = null;
        target.btn_save_rental = null;
        target.ed_content = null;
        target.btn_call = null;
        target.on_line = null;
    }
}
