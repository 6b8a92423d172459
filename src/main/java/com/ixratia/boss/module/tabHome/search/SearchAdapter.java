/*
 * Supplies the four pages of a search result pager, each page a title with a type key. Position 0
 * has an empty type and builds SearchResultAllFragment. Positions 1 to 3 build a
 * SearchResultFragment for their own type. indexPage maps a type back to its page, and isInAdapter
 * tests whether a type has its own page.
 */
package com.ixratia.boss.module.tabHome.search;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果Adapter
 */
public class SearchAdapter extends FragmentStatePagerAdapter {
	/**
	 * These keys must match the type strings added in the constructor, since indexPage returns
	 * positions that rely on that order.
	 */
	public static final String ARTICLE = "article";
	public static final String NEWSFLASH = "newsflash";
	public static final String TOPIC = "topic";

	// first: title second:type
	private final List<Pair<String, String>> pages = new ArrayList<>();

	public static final boolean isInAdapter(String type) {
		return ARTICLE.equals(type) || NEWSFLASH.equals(type) || TOPIC.equals(type);
	}

	public SearchAdapter(FragmentManager fm) {
		super(fm);
		// The empty type marks the combined page; getItem picks it by position 0, not by this
		// value.
		pages.add(new Pair<>("综合", ""));
		pages.add(new Pair<>("文章", "article"));
		pages.add(new Pair<>("快讯", "newsflash"));
		pages.add(new Pair<>("专题", "topic"));
	}

	/**
	 * For example, "topic" gives 3. A null or unknown type gives 0, the combined page, because
	 * equals is called on the constant.
	 */
	public int indexPage(String type) {
		if (ARTICLE.equals(type)) {
			return 1;
		}
		if (NEWSFLASH.equals(type)) {
			return 2;
		}
		if (TOPIC.equals(type)) {
			return 3;
		}
		return 0;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return SearchResultAllFragment.newInstance();
		} else {
			// The type comes from pages, so position 2 creates a fragment for "newsflash".
			return SearchResultFragment.newInstance(getType(position));
		}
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
