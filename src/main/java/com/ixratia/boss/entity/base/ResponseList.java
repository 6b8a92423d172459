/*
 * Namespace of static list-payload classes. Each one pairs a list with the paging fields its
 * response carries, such as pageCallback, a refresh result or a next-page flag.
 */
package com.ixratia.boss.entity.base;

import com.ixratia.boss.entity.BannerInfo;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.entity.FeedFlowInfo;
import com.ixratia.boss.entity.FeedInfo;
import com.ixratia.boss.entity.InvestFeedInfo;
import com.ixratia.boss.entity.RedPointInfo;
import com.ixratia.boss.entity.StationInfo;
import com.ixratia.boss.entity.ThemeRecommendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 列表
 */
public class ResponseList {

    public static class BannerList {
        public List<BannerInfo> bannerList;
        public FeedFlowInfo floatFrame;
    }

    public static class FeedInfoList {
        public List<FeedInfo> subnavList;
    }

    /**
     * Generic over the item type, so one class serves any flow whose items arrive with a
     * pageCallback and refreshResult.
     */
    public static class FlowList<T> {
        public List<T> itemList;
        public String pageCallback;
        public int refreshResult;
    }

    public static class CommentList {
        public List<Comment> commentList;
        public String pageCallback;
        public int statComment;
    }

    public static class StationList {
        public List<StationInfo> stationList;
    }

    public static class RedPointList {
        public List<RedPointInfo> redPointInfos;
    }

    public static class ThemeList {
        /**
         * Declared as ArrayList rather than List, so any value assigned must be an ArrayList;
         * theme classes and themes are kept in separate lists.
         */
        public ArrayList<ThemeRecommendInfo> themeClassList;
        public ArrayList<ThemeRecommendInfo> themeList;
        public String pageCallback;
    }

    public static class InvestList {
        public List<InvestFeedInfo> feedList;
        public String pageCallback;
        public int hasNextPage;
    }
}
