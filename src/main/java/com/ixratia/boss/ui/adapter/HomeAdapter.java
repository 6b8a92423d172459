/*
 * Supplies pages from a given fragment list to a ViewPager and names each tab from one of four
 * title arrays. The public titleType chooses the array and is TYPE_RETAIL by default; the caller
 * must keep it in step with the number of fragments.
 */
package com.ixratia.boss.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HomeAdapter extends FragmentPagerAdapter {
    public static final int TYPE_DOWNLOAD = 0;
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_RETAIL = 2;
    public static final int TYPE_ALL = 3;

    private final String[] titles = new String[]{"零售老板内参"};
    private final String[] titles_message = new String[]{"回复我的", "我发出的"};
    private final String[] titles_dowmload = new String[]{"已下载", "下载中"};
    private final String[] titles_all = new String[]{"全部", "已订"};

    private List<Fragment> fragments;
    public int titleType = TYPE_RETAIL;

    public HomeAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null fragment list gives no pages, since getCount is then 0.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tag = "";
        // Example: titleType TYPE_MESSAGE with position 1 gives "我发出的". position must lie inside
        // the chosen array, and TYPE_RETAIL's array holds one title; an unknown titleType gives an
        // empty title.
        switch (titleType) {
            case TYPE_RETAIL:
                tag = titles[position];
                break;
            case TYPE_DOWNLOAD:
                tag = titles_dowmload[position];
                break;
            case TYPE_MESSAGE:
                tag = titles_message[position];
                break;
            case TYPE_ALL:
                tag = titles_all[position];
                break;
        }
        return tag;
    }
}
