/*
 * Shows the favourites screen: a swipe-back activity whose layout holds a tab strip above a
 * ViewPager. initContent runs with the views already bound, gives the pager a
 * CollectionPagerAdapter and then attaches and styles the strip. Both ways of leaving the screen
 * go through close.
 */
package com.ixratia.boss.module.tabMine.collection;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;
import com.ixratia.boss.utils.AndroidUtils;

public class CollectionActivity extends SwipeBackActivity {
    /**
     * Opens this screen from any context through the base class helper.
     */
    public static void start(Context context) {
        startIntent(context, CollectionActivity.class);
    }

    @BindView(R.id.indicator)
    PagerSlidingTabStrip mIndicator;
    @BindView(R.id.viewPager)
    ViewPager            mViewPager;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The adapter is set first, so the pager already has its pages when the strip is attached
        // to it.
        mViewPager.setAdapter(new CollectionPagerAdapter(getSupportFragmentManager()));
        mIndicator.setGravity(Gravity.CENTER);
        mIndicator.setViewPager(mViewPager);
        // A transparent indicator colour makes the underline invisible, so only the text colours
        // mark the selected tab.
        mIndicator.setIndicatorColor(AndroidUtils.getColor(R.color.transparent));
        mIndicator.setTextColor(AndroidUtils.getColor(R.color.color_999CA0));
        mIndicator.setTextSelectedColor(AndroidUtils.getColor(R.color.color_262626));
        mIndicator.setTextSize(AndroidUtils.dp(17));
        mViewPager.setCurrentItem(0);
        // ViewPager keeps up to two pages on each side alive; with the adapter's single page this
        // changes nothing visible.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * The back control and the hardware back key both go through close, which only finishes
     * the activity.
     */
    @OnClick(R.id.c_back)
    public void click(View view) {
        if (view.getId() == R.id.c_back) {
            close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press closes the screen, and the event still goes on to the base handling,
        // whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        finish();
    }
}
