/*
 * Turns a list of FeedInfo tabs into pager pages: each position builds a new fragment chosen by
 * the path of the feed's route, titles its tab with subnavName and tags it by subnavType, subnavId
 * or subnavNick. setFeeds swaps the list and notifies the pager, and getItemPosition then makes
 * every page rebuild.
 */
package com.ixratia.boss.module.tabHome;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixratia.boss.entity.FeedInfo;
import com.ixratia.boss.module.tabHome.newsLatest.HomeNewsFlashFragment;
import com.ixratia.boss.module.tabHome.recommand.NewsRecommendFragment;
import com.ixratia.boss.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

class FeedTabAdapter extends MenuControlFragmentPagerAdapter {

    private Context context;

    private List<FeedInfo> feeds;

    FeedTabAdapter(FragmentManager fm, Context context, List<FeedInfo> feeds) {
        super(fm);
        this.setFeeds(feeds);
        this.context = context;
    }

    void setFeeds(List<FeedInfo> feeds) {
        // Null becomes an empty list; a given list is held by reference, so a caller's later edits
        // to it show after the next notify.
        this.feeds = feeds == null ? new ArrayList<>() : feeds;
        notifyDataSetChanged();
    }


    @Override
    public Fragment getItem(int position) {
        FeedInfo info = feeds.get(position);
        Bundle args = new Bundle();
        args.putSerializable("_INFO", info);
        if (StringUtils.notEmpty(info.route)) {
            String path = Uri.parse(info.route).getPath();
            // Only the path nav_newsflash gets the news-flash page; any other path, or an empty
            // route below, gets the recommend fragment, and both receive the feed under _INFO.
            switch (path) {
                case "nav_newsflash":
                    return Fragment.instantiate(context, HomeNewsFlashFragment.class.getName(), args);
                default:
                    return Fragment.instantiate(context, NewsRecommendFragment.class.getName(), args);
            }
        } else {
            return Fragment.instantiate(context, NewsRecommendFragment.class.getName(), args);
        }
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return feeds.get(position).subnavName;
    }

    @Override
    public String getItemTag(int position) {
        FeedInfo feed = feeds.get(position);
        // subnavType 2 always tags as nav_station; otherwise the id is used, or the nick when the
        // id is empty.
        if (feed.subnavType == 2) {
            return "nav_station";
        }
        if (!TextUtils.isEmpty(feed.subnavId)) return feed.subnavId;
        return feed.subnavNick;
    }


    public String getFeedRoute(int position) {
        if (feeds != null && feeds.get(position) != null) {
            return feeds.get(position).route;
        }
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        // Every old page counts as stale on notify, so pages are rebuilt from the current list
        // rather than matched by position.
        return POSITION_NONE;
    }

}
