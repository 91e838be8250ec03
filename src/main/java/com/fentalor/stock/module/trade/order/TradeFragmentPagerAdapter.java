/*
 * Pages through a list of fragments with matching titles, using each fragment's hashCode as its
 * item id. Two SparseArrays map that id to the fragment's position as a string. itemIdIndex is
 * refreshed before the pager re-queries positions and positionIndex after, so during
 * notifyDataSetChanged one holds new positions and the other old ones. getItemPosition compares
 * them to report moved or removed fragments as POSITION_NONE.
 */
package com.fentalor.stock.module.trade.order;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.yx.basic.base.BaseFragment;

import java.util.List;

/**
 * ViewPager适配器
 */
public class TradeFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List titles;
    private List fragments;
    private SparseArray positionIndex;
    private SparseArray itemIdIndex;

    public TradeFragmentPagerAdapter(FragmentManager fm, List fragments,
                                     List titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
        fragmentManager = fm;
        positionIndex = new SparseArray();
        itemIdIndex = new SparseArray();
        refreshPositionIndex();
        refreshItemIdIndex();
    }

    private void refreshPositionIndex() {
        positionIndex.clear();
        for (int i = 0; i < fragments.size(); i++) {
            // The long id is narrowed to int; it came from an int hashCode, so no value is lost.
            positionIndex.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
        }
    }

    private void refreshItemIdIndex() {
        itemIdIndex.clear();
        for (int i = 0; i < fragments.size(); i++) {
            itemIdIndex.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Order matters here: old positions stay in positionIndex while super calls
        // getItemPosition. A fragment moved from 0 to 1 reads 1 from itemIdIndex and 0 from
        // positionIndex, so it gets POSITION_NONE.
        refreshItemIdIndex();
        super.notifyDataSetChanged();
        refreshPositionIndex();
    }

    @Override
    public Fragment getItem(int imTab) {
        return (Fragment) fragments.get(imTab);
    }


    @Override
    public long getItemId(int position) {
        return ((BaseFragment) fragments.get(position)).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        int hashCode = object.hashCode();
        String index = (String) itemIdIndex.get(hashCode);
        // A fragment missing from the current list has been removed.
        if (index == null) {
            return POSITION_NONE;
        }
        //存在一个条目，该条目没有被删除或移动位置(时序)
        int size = positionIndex.size();
        for (int i = 0; i < size; i++) {
            int key = positionIndex.keyAt(i);
            if (key == hashCode) {
                return index.equals(positionIndex.get(key)) ? POSITION_UNCHANGED : POSITION_NONE;
            }
        }
        // A fragment in the current list but absent from the old positions is treated as
        // unchanged.
        return POSITION_UNCHANGED;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }
}
