/*
 * Holds one shared DisplayMetrics, read once at class load from the application's resources when
 * getBaseApplication() returns non-null, otherwise from the system resources.
 */
package com.ixratia.lib.articledetail.metrics;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ixratia.boss.app.KrApplication;

public class ArticleMetrics {

    public static final DisplayMetrics SCREEN_METRICS = KrApplication.getBaseApplication() != null ? KrApplication.getBaseApplication().getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();

    public ArticleMetrics() {
    }
}
