/*
 * Opens a theme page for an id passed in the intent, builds its presenter from that id, and lists
 * the theme's articles under FoundDetailHeader. A click on an article routes to it and marks its
 * title read, then the base activity handles the rest of the click.
 */
package com.ixratia.boss.module.tabFound.found;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixratia.analytics.TrackingKeys;
import com.ixratia.boss.R;
import com.ixratia.boss.base.list.activity.BaseListWithHeaderActivity;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.login.Status;
import com.ixratia.boss.module.common.header.AbstractHeader;
import com.ixratia.boss.module.tabHome.textread.TextReadable;
import com.ixratia.boss.utils.RouterUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 主题详情：主题头部和主题下的文章列表
 */
public class FoundDetailHomeActivity extends BaseListWithHeaderActivity<CommonItem, FoundDetailHomePresenter> {

    /**
     * position (the theme's place in the list it was opened from) is not used by this page.
     */
    public static void start(Context context, String itemId, SensorInfo sensorInfo, int position) {
        Intent intent = new Intent(context, FoundDetailHomeActivity.class);
        // providePresenter reads the id back under this same key, so the two must match.
        intent.putExtra("key_id", itemId);
        intent.putExtra("SENSOR_INFO", sensorInfo);
        context.startActivity(intent);
    }

    @Override
    public FoundDetailHomePresenter providePresenter() {
        // A missing extra gives the presenter a null id.
        return new FoundDetailHomePresenter(getIntent().getStringExtra("key_id"));
    }

    @Override
    protected AbstractHeader createHeader() {
        return new FoundDetailHeader(this);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        // The activity is both the context and the click listener, so row clicks arrive in
        // onClick.
        return new FoundDetailAdapter(this, this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.item_feed) {
            // FoundFeedSmallHolder keeps the article's route and itself (to mark the title read)
            // under separate tags.
            if (v.getTag(R.id.item_feed) instanceof String) {
                RouterUtils.router(this, (String) v.getTag(R.id.item_feed),
                        SensorInfo.instance().retailSource(TrackingKeys.PAGE_THEME));
            }
            // instanceof also skips a view without this tag, since a missing tag reads as null.
            if (v.getTag(R.id.holder_title_read) instanceof TextReadable) {
                ((TextReadable) v.getTag(R.id.holder_title_read)).setTextViewRead();
            }
        }
        // Back, the error page and click tracking.
        super.onClick(v);
    }

    /**
     * Empty: status updates change nothing on this page.
     */
    @Override
    public void updateStatusView(boolean isLoading, int type, @Nullable Status data) {
    }
}
