/*
 * Inflates a static logo placeholder layout that has no data to bind, so only initView does work
 * and getType reports 2.
 */
package com.ralvifen.ulife.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvifen.ulife.R;

public class FooterCard implements IHomeCard {

    private Context mContext;
    private View rootView;

    @Override
    public View initView(ViewGroup parent) {
        mContext = parent.getContext();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.main_logo_placeholder, parent, false);
        return rootView;
    }

    /**
     * Nothing to bind here; any data passed in is ignored.
     */
    @Override
    public void initData(Object data) {

    }

    @Override
    public int getType() {
        return 2;
    }
}
