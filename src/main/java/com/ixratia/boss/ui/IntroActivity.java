/*
 * Shows a swipeable intro built from the pages listed in LAYOUT_IDS, with a row of dots that marks
 * the current page, and then hands over to MainActivity. initData2 restores the last page index,
 * builds the pages and the dots, and registers a page-change listener that moves the highlight and
 * keeps currentPosition up to date. onSaveInstanceState writes that index back, so a recreated
 * screen resumes on the same page. Leaving by the last page's close button or by back both open
 * MainActivity and finish this screen.
 */
package com.ixratia.boss.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.ixratia.boss.R;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.base.BasePagerAdapter;
import com.ixratia.boss.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends BaseActivity {

    private static final String KEY_LAST_POSITION = "last_position";
    /**
     * The order here sets the page order, and one indicator dot is created for each entry.
     */
    private static final int[] LAYOUT_IDS = {R.layout.item_intro_1, R.layout.item_intro_2};

    @BindView(R.id.pager) ViewPager mPagerView;
    @BindView(R.id.indicator) LinearLayout mIndicatorView;
    /**
     * Index of the highlighted dot; onPageSelected reads it to clear the previous dot before
     * overwriting it.
     */
    private int currentPosition = 0;

    @Override public int provideLayoutId() {
        return R.layout.activity_intro;
    }

    @Override protected void initData2(Bundle saveInstanceState) {
        if (saveInstanceState != null) {
            currentPosition = saveInstanceState.getInt(KEY_LAST_POSITION, 0);
        }

        List<View> views = new ArrayList<>();
        int length = LAYOUT_IDS.length;
        for (int i = 0; i < length; i++) {
            final View childView = LayoutInflater.from(this).inflate(LAYOUT_IDS[i], null);
            // Only the last page has the close button that ends the intro; with two layouts that
            // is index 1.
            if (i == length - 1) {
                childView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        MainActivity.start(IntroActivity.this);
                        finish();
                    }
                });
            }
            views.add(childView);
        }
        mPagerView.setAdapter(new BasePagerAdapter<View>(this, views) {
            @Override public View initItem(int position) {
                return items.get(position);
            }
        });
        // Opens on the restored page, so a saved index of 1 reopens on the second page.
        mPagerView.setCurrentItem(currentPosition);
        mPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {
            }

            @Override public void onPageSelected(final int position) {
                mIndicatorView.getChildAt(currentPosition)
                    .setBackgroundResource(R.drawable.bg_item_project_tag_dot);
                mIndicatorView.getChildAt(position)
                    .setBackgroundResource(R.drawable.bg_item_project_tag_dot_selected);
                // Stored only after both dots change, because the old value is needed to find the
                // dot to clear.
                currentPosition = position;
            }

            @Override public void onPageScrollStateChanged(int i) {
            }
        });

        mIndicatorView.removeAllViews();
        for (int i = 0; i < length; i++) {
            View childView =
                LayoutInflater.from(FeedbackAPI.mContext).inflate(R.layout.item_project_tag_dot, null);
            // Only the dot at the restored index starts highlighted; the others keep the layout's
            // default background.
            if (i == currentPosition) {
                childView.setBackgroundResource(R.drawable.bg_item_project_tag_dot_selected);
            }
            mIndicatorView.addView(childView);
            // Margins are set after addView because a view inflated with a null root has no layout
            // params until its parent supplies defaults; 5dp on each side puts 10dp between
            // neighbouring dots.
            LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) childView.getLayoutParams();
            layoutParams.setMargins(AndroidUtils.dp(5.0F), 0, AndroidUtils.dp(5.0F), 0);
        }
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // Back also leads to MainActivity instead of only closing the intro.
        MainActivity.start(this);
        finish();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LAST_POSITION, currentPosition);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        context.startActivity(intent);
        enterAct(context);
    }
}
