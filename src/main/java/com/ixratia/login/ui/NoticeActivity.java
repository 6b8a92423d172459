/*
 * Turns a TYPE extra into a jump to a news, reference, comment, web or routed screen, then
 * finishes so it never stays on screen. onCreate routes the launching intent and onNewIntent
 * routes each later one. A missing TYPE, or any value other than NEWS, REFERENCE or ROUTER, opens
 * nothing.
 */
package com.ixratia.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.entity.KrNotModel;
import com.ixratia.boss.module.referenceDetail.ReferenceDetailActivity;
import com.ixratia.boss.ui.MyCommentActivity;
import com.ixratia.boss.ui.NewsDetailActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.utils.UrlRouter;

public class NoticeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        router(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        router(intent);
        finish();
    }

    public void router(Intent intent) {
        if (null != intent) {
            String type = intent.getStringExtra("TYPE");
            if (!TextUtils.isEmpty(type)) {
                if ("NEWS".equals(type)) {
                    //新闻
                    NewsDetailActivity.startNewsDetailActivityStartCenter(this, intent.getIntExtra("ID", -1));
                } else if ("REFERENCE".equals(type)) {
                    //参考
                    ReferenceDetailActivity.startReferenceDetailActivity(this, intent.getStringExtra("REFERENCE_ID"),
                            "ToVC推送",null);
                    // Opening a reference also records a click event under the same source label.
                    AnalyticsTracker.clickReferenceNameAndId("click_ir_article","ToVC推送",null);
                } else if ("ROUTER".equals(type)) {
                    //路由
                    KrNotModel routerModel = (KrNotModel) intent.getSerializableExtra("INFO");
                    // Nothing opens when INFO is absent or its parameter is empty.
                    if (null != routerModel) {
                        // comment opens the user's comments. openlink/ plus a target opens that
                        // target in WebActivity. Any other value goes to UrlRouter.urlHandler.
                        String link = routerModel.parameter;
                        if (!TextUtils.isEmpty(link)) {
                            if ("comment".equals(link)) {
                                MyCommentActivity.startIntent(this, MyCommentActivity.class);
                            } else if (link.startsWith("openlink/") && link.length() > 9) {
                                // The 9 characters of "openlink/" are cut off, e.g. "openlink/abc"
                                // opens "abc"; the length check rules out a bare prefix.
                                link = link.substring(9);
                                if (!TextUtils.isEmpty(link)) {
                                    WebActivity.startWebActivity(this, link);
                                }
                            } else {
                                UrlRouter.urlHandler(this, link, true);
                            }
                        }
                    }
                }
            }
        }
    }
}
