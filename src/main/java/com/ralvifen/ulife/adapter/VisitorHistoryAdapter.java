/*
 * Supplies two pager pages: position 0 is the visit history list and every other position is the
 * pay history list. Each fragment is created on its first request and kept in a field, so later
 * requests return the same instance.
 */
package com.ralvifen.ulife.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralvifen.ulife.ui.fragment.VisitHistoryFragment;
import com.ralvifen.ulife.ui.fragment.VisitPayHistoryFragment;

public class VisitorHistoryAdapter extends FragmentPagerAdapter {

    private VisitHistoryFragment visitRecordFragment;
    private VisitPayHistoryFragment payRecordFragment;

    public VisitorHistoryAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (null == visitRecordFragment) {
                visitRecordFragment = new VisitHistoryFragment();
            }
            return visitRecordFragment;
        } else {
            if (null == payRecordFragment) {
                payRecordFragment = new VisitPayHistoryFragment();
            }
            return payRecordFragment;
        }
    }

    @Override
    public int getCount() {
        // The page count is fixed at two. getItem treats any position other than 0 as the pay
        // page.
        return 2;
    }

}
