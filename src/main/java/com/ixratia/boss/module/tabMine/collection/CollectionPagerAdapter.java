/*
 * Supplies the favourites screen's ViewPager with pages. getCount reports one page: position 0
 * gets a new CollectionFragment and a fixed title.
 */
package com.ixratia.boss.module.tabMine.collection;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class CollectionPagerAdapter extends FragmentPagerAdapter {
    CollectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
        // position yet, so a fragment is not created on every swipe.
        if (position == 0) {
            return new CollectionFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "我的收藏";
        }
        return null;
    }
}
