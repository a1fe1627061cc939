/*
 * Supplies the editing tabs. Each call to getItem builds a new fragment: position 0 gives colors,
 * 1 gives frames and 2 gives doodle.
 */
package com.garlerix.ayana.colorlens.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garlerix.ayana.colorlens.fragment.ColorFragment;
import com.garlerix.ayana.colorlens.fragment.DoodleFragment;
import com.garlerix.ayana.colorlens.fragment.FrameFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    // Count number of tabs
    private int count;

    public TabPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;

    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:

                return new ColorFragment();
            case 1:

                return new FrameFragment();
            case 2:



                return new DoodleFragment();


        }
        // Any other position gets null, so the count passed to the constructor must not be above
        // 3.
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }

}
