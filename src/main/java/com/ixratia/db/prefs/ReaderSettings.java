/*
 * Static accessors over the default MmkvStore for reader preferences and state: article font size,
 * the results gathered for the latest search keyword, push and collect notification intervals, a
 * JSON app config, and the visit and dismissal state of the reference section. Enum values and
 * objects are stored as short string codes or JSON and converted back on each read. Every write
 * calls commit after put, which the store itself does not need.
 */
package com.ixratia.db.prefs;

import android.text.TextUtils;

import java.util.Calendar;


import com.ixratia.boss.R;
import com.ixratia.boss.entity.AppConfigInfo;
import com.ixratia.boss.entity.NewsDetailFontType;
import com.ixratia.boss.entity.sensors.SearchCompleteEvent;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.JsonUtils;

public final class ReaderSettings {

    private ReaderSettings() {
        // no instance
    }

    public static NewsDetailFontType getNewsFontType() {
        // Codes are the short strings saveNewsFontType writes; a missing or unknown code falls
        // back to m.
        String newsDetailFont = MmkvStore.get().get("news_detail_font", "m");
        NewsDetailFontType fontType;
        switch (newsDetailFont) {
            case "s":
                fontType = NewsDetailFontType.s;
                break;
            case "l":
                fontType = NewsDetailFontType.l;
                break;
            case "ml":
                fontType = NewsDetailFontType.ml;
                break;
            case "m":
            default:
                fontType = NewsDetailFontType.m;
                break;
        }
        return fontType;
    }

    @SuppressWarnings("WeakerAccess")
    public static String getNewsFontTitle() {

        String newsDetailFont = MmkvStore.get().get("news_detail_font", "m");
        // The titles are the font size picker's own entries, so the picker can preselect them.
        String[] titles = AndroidUtils.getResources().getStringArray(R.array.article_font_size);
        // Index 1 is never read: m and unknown codes take the separate default-size string, and ml
        // reads index 3, so the array needs at least four entries.
        String title;
        switch (newsDetailFont) {
            case "s":
                title = titles[0];
                break;
            case "l":
                title = titles[2];
                break;
            case "ml":
                title = titles[3];
                break;
            case "m":
            default:
                title = AndroidUtils.getString(R.string.setting_font_size_default);
                break;
        }
        return title;
    }

    public static void saveNewsFontType(NewsDetailFontType fontType) {
        String font;
        // Inverse of getNewsFontType; each enum constant is written as its own name.
        switch (fontType) {
            case m:
            default:
                font = "m";
                break;
            case l:
                font = "l";
                break;
            case ml:
                font = "ml";
                break;
            case s:
                font = "s";
                break;
        }
        MmkvStore.get().put("news_detail_font", font).commit();
    }

    public static void addSearchResult(String keyword, String item, String column) {
        // Results accumulate in one stored event while the keyword stays the same; a different
        // keyword, or no stored event, starts a fresh event holding just this result. E.g. two
        // calls with "tax" give one event with two results, and a third with "rent" replaces it
        // with a one-result event. keyword must be non-null when an event exists, since equals is
        // called on it.
        SearchCompleteEvent event = getSearchCompleteEvent();
        if (event != null) {
            if (keyword.equals(event.getKeyword())) {
                event.addSearchResult(item, column);
            } else {
                event = null;
            }
        }

        if (event == null) {
            event = new SearchCompleteEvent();
            event.setKeyword(keyword);
            event.addSearchResult(item, column);
        }

        MmkvStore.get().put("search_complete_event", JsonUtils.toJson(event)).commit();
    }

    public static SearchCompleteEvent getSearchCompleteEvent() {
        // Parsed from JSON on every call; a null result is what addSearchResult treats as no
        // pending event.
        String json = MmkvStore.get().get("search_complete_event", "");
        return JsonUtils.parseJson(json, SearchCompleteEvent.class);
    }

    public static void clearSearchCompleteEvent() {
        MmkvStore.get().remove("search_complete_event").commit();
    }

    @SuppressWarnings("WeakerAccess")
    public static int getPushNotifyInterval() {
        // Returns -1 when no interval has been stored.
        return MmkvStore.get().get("key_push_notify_interval", -1);
    }

    @SuppressWarnings("WeakerAccess")
    public static int getCollectNotifyInterval() {
        return MmkvStore.get().get("key_collect_notify_interval", -1);
    }

    public static void saveAppConfig(String config) {
        // Empty or null input is ignored, so a stored config is never replaced by it.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        MmkvStore.get().put("app_config", config).commit();
    }

    public static AppConfigInfo getAppConfig() {
        // Null is returned both when nothing is stored and when the stored string is empty.
        String appConfig = MmkvStore.get().get("app_config", null);
        if (!TextUtils.isEmpty(appConfig)) {
            return JsonUtils.parseJson(appConfig, AppConfigInfo.class);
        }
        return null;
    }

    /**
     * 内参提醒：未被关闭且上次访问在之前的某一天时显示
     */
    public static boolean checkReferenceNotice() {
        // getReferenceLastDay is 0 both when never visited and when the last visit was today, so
        // either case hides the notice; once closed, nothing here sets the flag back.
        return !MmkvStore.get().get("reference_notice_closed", false) && getReferenceLastDay() > 0;
    }

    public static void closeReferenceNotice() {
        MmkvStore.get().put("reference_notice_closed", true).commit();
    }

    /**
     * 距上次访问内参的天数，从未访问过时为0
     */
    public static int getReferenceLastDay() {
        // 0 is the never-visited default, so any non-positive stored time reads as no visit.
        long lastTime = MmkvStore.get().get("reference_last_time", 0L);
        if (lastTime <= 0) {
            return 0;
        }
        // Compares local midnights rather than raw times, so the result counts calendar days: a
        // visit at 23:50 yesterday read at 00:10 today gives 1. Rounding absorbs 23- or 25-hour
        // days around daylight-saving shifts, e.g. 23 hours becomes 1. A stored time on a later
        // day than today yields a negative count.
        long days = startOfDay(System.currentTimeMillis()) - startOfDay(lastTime);
        return (int) Math.round(days / (double) (24L * 60 * 60 * 1000));
    }

    /**
     * Truncates to midnight in the device's default time zone, which Calendar.getInstance uses.
     */
    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static void saveReferenceLastTime() {
        // Stores the current moment; getReferenceLastDay later reduces it to its calendar day.
        MmkvStore.get().put("reference_last_time", System.currentTimeMillis()).commit();
    }

    public static int getReferenceArticleTotal() {
        // Defaults to 0 before any total has been saved.
        return MmkvStore.get().get("reference_article_total", 0);
    }

    public static void saveReferenceArticleTotal(int total) {
        MmkvStore.get().put("reference_article_total", total).commit();
    }

    /**
     * 内参推送提示框只显示一次
     */
    public static boolean checkReferencePushDialog() {
        // True until closeReferencePushDialog stores the flag; nothing here clears it afterwards.
        return !MmkvStore.get().get("reference_push_dialog_closed", false);
    }

    public static void closeReferencePushDialog() {
        MmkvStore.get().put("reference_push_dialog_closed", true).commit();
    }

}
