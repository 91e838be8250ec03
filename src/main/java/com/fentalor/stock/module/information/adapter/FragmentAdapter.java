/*
 * Feeds a ViewPager straight from the given list: each position returns the fragment at that
 * index, and the page count is the list size.
 */
package com.fentalor.stock.module.information.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** Pager adapter over a fixed list of fragments; subclasses give the page titles. */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;

    public FragmentAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments) {
        // With this behavior every loaded fragment stays resumed, and the current page is
        // signalled through setUserVisibleHint instead of by lifecycle state.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws, so the list must not shrink while the pager uses it.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
