/*
 * Decides whether an in-app link can be handled natively and, if so, opens the matching screen.
 * urlHandler tries article links, then topic links, then mailto links, and stops at the first
 * handler that returns true; false tells the caller to deal with the link itself. The article and
 * topic patterns, and the group that holds the ID, default to the constants here. They are
 * replaced by the regex and position from ReaderSettings' app config when that config supplies
 * them. isArticleMatches and isAD are standalone checks on a link string.
 */
package com.ixratia.boss.utils;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.ParseException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixratia.boss.entity.AppConfigInfo;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.boss.module.detail.news.WebDetailActivity;
import com.ixratia.db.prefs.ReaderSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlRouter {
    /**
     * Group 1 is the scheme alternation and group 2 the numeric ID, which is why the handlers
     * default to position 2.
     */
    private static final String ARTICLE_REGEX = "(https|http)://www.site.example/p/(\\d+)";
    private static final String ARTICLE_TEST_REGEX = "(https|http)://test.site.example/p/(\\d+)";
    private static final String TOPIC_REGEX = "(https|http)://www.site.example/topics/(\\d+)";
    private static final String TOPIC_TEST_REGEX = "(https|http)://test.site.example/topics/(\\d+)";
    private static final String ARTICLE_REGEX_ALT = "(https|http)://www.site.example/p/(\\d+)";
    private static final String TOPIC_REGEX_ALT = "(https|http)://www.site.example/topics/(\\d+)";
    private static final String MAILTO_PREFIX = "mailto:";

    /**
     * Used with find(), so each matches anywhere inside the link.
     */
    private static final String AD_ADX_REGEX = "((http|https)://adx.*?\\.site\\.example)";
    private static final String AD_CLICK_REGEX = "((http|https)://.*?\\.site\\.example/pp/ap/click)";

    public static boolean urlHandler(Context context, @Nullable String href, boolean isPushCall) {
        return urlHandler(context, href, isPushCall, null);
    }

    /**
     * Null or empty links are never handled. Through the || chain, an article match opens the
     * article screen and skips the topic and mail checks.
     */
    public static boolean urlHandler(Context context, @Nullable String href, boolean isPushCall, SensorInfo sensorInfo) {
        if (TextUtils.isEmpty(href)) {
            return false;
        }
        return handleArticleUrl(context, href, isPushCall, sensorInfo) || handleTopicUrl(context, href, isPushCall, sensorInfo) || handleMailto(context, href);
    }

    private static boolean handleArticleUrl(Context context, @NonNull String href, boolean isPushCall, SensorInfo sensorInfo) {
        // The config's regex and position replace the defaults together, so a configured pattern
        // must bring its own ID group index.
        String link = ARTICLE_REGEX;
        int position = 2;
        AppConfigInfo appConfigInfo = ReaderSettings.getAppConfig();
        if (appConfigInfo != null) {
            AppConfigInfo.ContentRegex articleRegex = appConfigInfo.getArticleRegex();
            if (articleRegex != null) {
                link = articleRegex.regex;
                position = articleRegex.position;
            }
        }
        Pattern pattern = Pattern.compile(link);
        Matcher matcher = pattern.matcher(href);

        // find() accepts a match anywhere in href; a link ending in /p/12345?from=share yields ID
        // 12345 from group 2.
        if (matcher.find()) {
            // A position beyond the pattern's groups returns false instead of letting group()
            // throw.
            if (position > matcher.groupCount()) {
                return false;
            }
            String articleId = matcher.group(position);
            // isEmpty also covers a null group, which is what group() returns for an optional
            // group that took no part in the match.
            if (TextUtils.isEmpty(articleId)) {
                return false;
            }
            // isPushCall is not passed to the article screen; only the topic screen receives it.
            ArticleDetailActivity.start(context, articleId, sensorInfo);
            return true;
        }
        return false;
    }

    /**
     * Unlike handleArticleUrl, this uses matches(), so the whole string must fit the pattern: a
     * link with a query after the ID is handled by urlHandler yet gives false here. The configured
     * position is not used.
     */
    public static boolean isArticleMatches(String href) {
        if (TextUtils.isEmpty(href)) {
            return false;
        }
        String link = ARTICLE_REGEX;
        AppConfigInfo appConfigInfo = ReaderSettings.getAppConfig();
        if (appConfigInfo != null) {
            AppConfigInfo.ContentRegex articleRegex = appConfigInfo.getArticleRegex();
            if (articleRegex != null) {
                link = articleRegex.regex;
            }
        }
        Pattern pattern = Pattern.compile(link);
        Matcher matcher = pattern.matcher(href);

        return matcher.matches();
    }

    /**
     * Same steps as handleArticleUrl with the topic pattern; a match opens WebDetailActivity with
     * the "topic" type, the ID and isPushCall.
     */
    private static boolean handleTopicUrl(Context context, @NonNull String href, boolean isPushCall, SensorInfo sensorInfo) {
        String link = TOPIC_REGEX;
        int position = 2;
        AppConfigInfo appConfigInfo = ReaderSettings.getAppConfig();
        if (appConfigInfo != null) {
            AppConfigInfo.ContentRegex topicRegex = appConfigInfo.getTopicRegex();
            if (topicRegex != null) {
                link = topicRegex.regex;
                position = topicRegex.position;
            }
        }
        Pattern pattern = Pattern.compile(link);
        Matcher matcher = pattern.matcher(href);

        if (matcher.find()) {
            if (position > matcher.groupCount()) {
                return false;
            }
            String topicId = matcher.group(position);
            if (TextUtils.isEmpty(topicId)) {
                return false;
            }
            WebDetailActivity.start(context, "topic", topicId, isPushCall, sensorInfo);
            return true;
        }
        return false;
    }

    private static boolean handleMailto(Context context, @NonNull String href) {
        // startsWith is case-sensitive, so only the exact lowercase prefix is tried.
        if (href.startsWith(MAILTO_PREFIX)) {
            try {
                MailTo mailTo = MailTo.parse(href);
                // Builds a send intent typed message/rfc822 and shows a chooser among apps that
                // accept it; CC stays null when the link has none.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                i.putExtra(Intent.EXTRA_CC, mailTo.getCc() == null ? null : new String[]{mailTo.getCc()});
                i.setType("message/rfc822");
                context.startActivity(Intent.createChooser(i, null));
                return true;
            } catch (ParseException ignored) {
            }
        }
        // A malformed mailto link falls through to false, so the caller still treats it as
        // unhandled.
        return false;
    }

    /**
     * True when href contains an adx subdomain of the site domain, or a /pp/ap/click path on any
     * subdomain; the second pattern is tried only if the first finds nothing.
     */
    public static boolean isAD(@NonNull String href) {
        try {
            Pattern pattern = Pattern.compile(AD_ADX_REGEX);
            Matcher matcher = pattern.matcher(href);
            if (matcher.find()) {
                return true;
            }
            pattern = Pattern.compile(AD_CLICK_REGEX);
            matcher = pattern.matcher(href);
            return matcher.find();
        } catch (Exception ignored) {
        }
        // Any exception, including a null href reaching the matcher, gives false.
        return false;
    }
}
