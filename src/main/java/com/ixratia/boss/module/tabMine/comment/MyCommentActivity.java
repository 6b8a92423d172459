/*
 * Shows the user's comments in two swipeable tabs, received at position 0 and sent at position 1,
 * each backed by a MyCommentFragment created with its position as the type. The start helpers
 * build the launching intent, provideLayoutId supplies the layout, and initContent connects the
 * pager, its adapter and the tab strip once the bound views exist. The toolbar back view and the
 * hardware back key both close the screen.
 */
package com.ixratia.boss.module.tabMine.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;
import com.ixratia.boss.utils.AndroidUtils;

public class MyCommentActivity extends SwipeBackActivity {

    @BindView(R.id.indicator)
    PagerSlidingTabStrip mIndicator;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Launches with the start_main flag set to false.
     */
    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean isStartMain) {
        Intent intent = new Intent(context, MyCommentActivity.class);
        // The flag travels under the key start_main for whoever reads this activity's intent.
        intent.putExtra("start_main",isStartMain);
        context.startActivity(intent);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_comment;
    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The pager always has two pages, so getItem and getPageTitle only ever receive 0 or 1.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                    case 1:
                        // The position becomes the fragment's type, so page 0 requests received
                        // comments and page 1 requests sent ones.
                        return MyCommentFragment.instance(position);
                    default:
                        // Not reached while getCount returns 2.
                        return null;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {

                if (position == 0) {
                    return getString(R.string.comment_my_received);
                } else if (position == 1) {
                    return getString(R.string.comment_my_sent);
                }
                return null;
            }
        });
        mIndicator.setGravity(Gravity.CENTER);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setIndicatorColor(AndroidUtils.getColor(R.color.C_EF2A1B));
        mIndicator.setTextColor(AndroidUtils.getColor(R.color.C_262626_40));
        mIndicator.setTextSelectedColor(AndroidUtils.getColor(R.color.C_EF2A1B));
        mIndicator.setTextSize(AndroidUtils.sp(16));
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.c_back)
    public void click(View v) {
        if (v.getId() == R.id.c_back) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity finishes before the key event is still handed to super, so the base class
        // sees the back press as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
