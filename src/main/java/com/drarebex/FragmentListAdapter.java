package com.drarebex;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i;
import androidx.fragment.app.m;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds fragments in insertion order. a() is the count, and c(pos) throws
 * IndexOutOfBoundsException for pos outside 0 to a()-1.
 */
public class FragmentListAdapter extends m {
    private final List<Fragment> fragments = new ArrayList();

    public FragmentListAdapter(i manager) {
        super(manager);
    }

    @Override
    public int a() {
        return this.fragments.size();
    }

    public void addFragment(Fragment item) {
        this.fragments.add(item);
    }

    @Override
    public Fragment c(int pos) {
        return (Fragment) this.fragments.get(pos);
    }
}
