/*
 * Holds a list of hot words, each with three 0/1 flags that the boolean methods read as true only
 * for 1; for example hasAd 1 gives true, while 0 or 2 gives false.
 */
package com.ixratia.boss.entity.search;

import java.util.List;

public class SearchHotWordInfo {

    public List<HotWordList> hotwordList;

    /**
     * An inner, non-static class, so each instance is tied to an enclosing SearchHotWordInfo.
     */
    public class HotWordList {
        public String wordName;
        public int hasAd;         //是否广告词 0：否 1：是
        public int hasHomePage;   //是否主页热词 0：否 1：是
        public int hasHotSearch;  //是否热搜词 0：否 1：是
        private boolean isAd;
        private boolean isHomePage;
        private boolean isHotSearch;

        public boolean isAd() {
            return hasAd == 1;
        }

        public boolean isHotSearch() {
            return hasHotSearch == 1;
        }

        public boolean isHomePage() {
            return hasHomePage == 1;
        }
    }
}
