/*
 * Supplies the four tabs of the search results pager, each a pair of display title and search type
 * string. Position 0 carries an empty type and gets the combined results fragment; positions 1 to
 * 3 get a SearchResultFragment built for their type. indexPage and isInAdapter must stay in step
 * with the order and types added in the constructor.
 */
package com.ixratia.boss.module.tabHome.search;

import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    private final List<Pair<String, String>> pages = new ArrayList<>();

    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_NEWSFLASH = "newsflash";
    public static final String TYPE_TOPIC = "topic";

    /**
     * Reports whether a type has its own tab; the empty type of position 0 returns false.
     */
    public static final boolean isInAdapter(String type) {
        return TYPE_ARTICLE.equals(type) || TYPE_NEWSFLASH.equals(type) || TYPE_TOPIC.equals(type);
    }

    public SearchPagerAdapter(FragmentManager fm) {
        super(fm);
        pages.add(new Pair<>("综合", ""));
        pages.add(new Pair<>("文章", TYPE_ARTICLE));
        pages.add(new Pair<>("快讯", TYPE_NEWSFLASH));
        pages.add(new Pair<>("专题", TYPE_TOPIC));
    }

    /**
     * Unknown or null names fall back to 0, the combined tab.
     */
    public int indexPage(String name) {
        if (TYPE_ARTICLE.equals(name)) {
            return 1;
        } else if (TYPE_NEWSFLASH.equals(name)) {
            return 2;
        } else if (TYPE_TOPIC.equals(name)) {
            return 3;
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? SearchResultAllFragment.newInstance() : SearchResultFragment.newInstance(getType(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).first;
    }

    public String getType(int position) {
        return pages.get(position).second;
    }
}
