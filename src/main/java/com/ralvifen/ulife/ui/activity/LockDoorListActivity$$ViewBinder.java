/*
 * Wires the door-list screen's views into its fields: bind finds each required view by resource id
 * in the source and casts it into the target's recyclerView and mBack, and unbind nulls both
 * fields.
 */
package com.ralvifen.ulife.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ralvifen.ulife.R;

public class LockDoorListActivity$$ViewBinder<T extends LockDoorListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.door_recylerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.door_recylerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.left_rl, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.left_rl, "field 'mBack'");
    }

    /**
     * Clears the same two fields bind set, so after this the activity must not touch them until
     * bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.mBack = null;
    }
}
