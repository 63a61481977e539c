/*
 * Backs a two-page pager with the visit record list at position 0 and the pay record list at any
 * other position. Each fragment is built on its first request and cached in a field, so each page
 * keeps a single instance.
 */
package com.ralvifen.ulife.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralvifen.ulife.ui.fragment.VisitPayRecordFragment;
import com.ralvifen.ulife.ui.fragment.VisitRecordFragment;

public class VisitorRecordAdapter extends FragmentPagerAdapter {

    private VisitRecordFragment visitRecordFragment;
    private VisitPayRecordFragment payRecordFragment;

    public VisitorRecordAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (null == visitRecordFragment) {
                visitRecordFragment = new VisitRecordFragment();
            }
            return visitRecordFragment;
        } else {
            if (null == payRecordFragment) {
                payRecordFragment = new VisitPayRecordFragment();
            }
            return payRecordFragment;
        }
    }

    @Override
    public int getCount() {
        // Two pages, matching the two branches in getItem.
        return 2;
    }

}
