/*
 * Routes an incoming link without showing a screen of its own: it reads the link properties from
 * the intent, picks a destination from the schema value, opens it and then finishes. A post schema
 * opens an article and a column schema opens a column detail, both only for an id that parses to a
 * positive number. A web schema opens a non-empty url in WebActivity. Any other schema, or no
 * properties at all, just closes.
 */
package com.ixratia.boss.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixratia.boss.biz.subscribe.article.KRArticleActivity;
import com.ixratia.boss.biz.subscribe.special.KRSpecialColumnDetailActivity;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

public class MiddleActivity extends Activity {

    private static final String KEY_ID = "id";
    private static final String KEY_SCHEMA = "schema";
    private static final String SCHEMA_POST = "post";
    private static final String SCHEMA_COLUMN = "column";
    private static final String SCHEMA_WEB = "web";
    private static final String KEY_URL = "url";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            LinkProperties properties =
                getIntent().getParcelableExtra("lmLinkProperties");
            if (properties != null) {
                HashMap<String, String> params = properties.getControlParams();
                String schema = params.get(KEY_SCHEMA);
                if (!SCHEMA_WEB.equals(schema)) {
                    if (SCHEMA_POST.equals(schema)) {
                        String id = params.get(KEY_ID);
                        // Stays -1 when the id is absent or not numeric, since parseInt throws
                        // NumberFormatException for null or for text like "abc" and the catch
                        // ignores it; "42" opens article 42.
                        int intId = -1;
                        try {
                            intId = Integer.parseInt(id);
                        } catch (NumberFormatException ignore) {
                        }
                        if (intId > 0) {
                            KRArticleActivity.startKRArticleActivity(this,
                                KRArticleActivity.getGeneralArticleIntentWithLocation(
                                    intId));
                        }
                    } else if (SCHEMA_COLUMN.equals(schema)) {
                        String id = params.get(KEY_ID);
                        // Same parsing rule as the post branch, so a zero, negative or unreadable
                        // id opens nothing.
                        int intId = -1;
                        try {
                            intId = Integer.parseInt(id);
                        } catch (NumberFormatException ignore) {
                        }
                        if (intId > 0) {
                            KRSpecialColumnDetailActivity.startKRSpecialColumnDetailActivity(this,
                                intId);
                        }
                    }
                } else if (SCHEMA_WEB.equals(schema)) {
                    String url = params.get(KEY_URL);
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.startWebActivity(this, url);
                    }
                }
            }
        }

        // Runs on every path, so this routing screen does not remain after it has launched a
        // target.
        finish();
    }
}
