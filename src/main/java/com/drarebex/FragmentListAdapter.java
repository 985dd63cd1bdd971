package com.drarebex;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds fragments in insertion order. getCount() is the count, and getItem(pos) throws
 * IndexOutOfBoundsException for pos outside 0 to getCount()-1.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    public void addFragment(Fragment item) {
        this.fragments.add(item);
    }

    @Override
    public Fragment getItem(int pos) {
        return this.fragments.get(pos);
    }
}
