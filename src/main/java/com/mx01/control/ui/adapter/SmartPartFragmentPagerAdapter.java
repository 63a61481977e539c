/*
 * Pager adapter over a prebuilt list of device fragments for one scene. Each page's title comes
 * from the SmartPart in that fragment's arguments.
 */
package com.mx01.control.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mx01.control.bean.response.SmartPart;

import java.util.List;

/**
 * 一个场景下各智能设备页的适配器；页标题为设备名称，灯光页为"灯光"
 */
public class SmartPartFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;

    public SmartPartFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behavior, only the visible page is resumed; the other pages stop at the
        // started state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance from the list, so asking again after the state adapter
        // drops a page yields the same fragment.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = mFragments.get(position);
        // A page without a smartPart argument gets the light label, so a device page must carry
        // that argument for its name to appear.
        if (fragment.getArguments() != null && fragment.getArguments().getSerializable("smartPart") != null) {
            return ((SmartPart) fragment.getArguments().getSerializable("smartPart")).getName();
        }
        return "灯光";
    }
}
