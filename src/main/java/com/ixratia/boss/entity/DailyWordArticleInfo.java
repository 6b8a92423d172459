/*
 * A page of daily word entries with pageCallback. Each entry carries a title, image, route and an
 * effect time, both as a long and as preformatted text.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class DailyWordArticleInfo {

    public String pageCallback;
    public List<DailywordList> dailywordList;

    public static class DailywordList {
        public String widgetTitle;
        public String widgetImage;
        public String route;
        public long effectTime;
        public String effectTimeFormat;

    }
}
