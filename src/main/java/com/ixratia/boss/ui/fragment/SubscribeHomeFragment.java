/*
 * Hosts a two-page pager, holding the all-subscriptions list and the already-subscribed list,
 * under a tab strip. initViews builds both pages, installs a faster scroller through reflection
 * and attaches the strip. Later, showRedDot can mark the second tab and report the same state to
 * the hosting MainActivity.
 */
package com.ixratia.boss.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.module.subscribeAll.SubscribeAllFragmentTwo;
import com.ixratia.boss.module.subscribeAlready.SubscribedAlreadyFragment;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.ui.adapter.HomeAdapter;
import com.ixratia.boss.ui.base.BaseFragment;
import com.ixratia.boss.ui.widget.FixedSpeedScroller;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;
import com.ixratia.boss.ui.widget.RedDotView;
import com.ixratia.boss.utils.AndroidUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SubscribeHomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.home_viewpager) ViewPager mViewPager;
    @BindView(R.id.home_psts) PagerSlidingTabStrip mPageIndicator;
    private RedDotView redDotView;

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_subscibe_home;
    }

    @Override
    protected void initViews() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SubscribeAllFragmentTwo());
        fragments.add(new SubscribedAlreadyFragment());
        HomeAdapter pagerAdapter = new HomeAdapter(getChildFragmentManager(), fragments);
        pagerAdapter.titleType = 3;
        mViewPager.setAdapter(pagerAdapter);
        // An offscreen limit of 2 keeps both pages alive, so switching tabs does not recreate
        // either list.
        mViewPager.setOffscreenPageLimit(2);
        applyFixedSpeedScroller();
        mPageIndicator.setViewPager(mViewPager);
        mPageIndicator.setIndicatorColor(AndroidUtils.getColor(R.color.c_464C56));

        mPageIndicator.setTextColor(AndroidUtils.getColor(R.color.c_9B9B9B));
        mPageIndicator.setTextSize(AndroidUtils.dp(16));
        mViewPager.addOnPageChangeListener(this);
        mPageIndicator.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
    }

    boolean skipPageTrack = false;

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        if (skipPageTrack) {
            skipPageTrack = false;
        } else {
            skipPageTrack = !skipPageTrack;
        }
    }

    /**
     * The dot view is created once, on the first call, and attached to the tab at index 1. This
     * call must therefore come after initViews has attached the strip to the pager.
     */
    public void showRedDot(boolean show) {
        if (redDotView == null) {
            View view = mPageIndicator.getTabsContainer().getChildAt(1);
            redDotView = new RedDotView(attachedContext);
            redDotView.setTargetView(view);

            // One-shot pre-draw listener: it removes itself, invalidates the strip and returns
            // false to cancel that frame, so the next frame is drawn with the dot in place.
            mPageIndicator.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mPageIndicator.getViewTreeObserver().removeOnPreDrawListener(this);
                    mPageIndicator.invalidate();
                    return false;
                }
            });
        }
        // attachedContext must be a MainActivity; otherwise the cast in the following statement
        // throws ClassCastException.
        redDotView.show(show);
        ((MainActivity)attachedContext).updateSubscribeRed(show);
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     *           ,\
     *          /\ \
     *         / / \\
     *        / /  \|
     *       / / |  `
     *      / /  |   |
     *     / /  /     |
     *    / /  /  |   |
     *   / o  / ,'    |
     *  `---', '      {
     *       /  ||    |
     *      / / |\    |
     *     { {.`\'_____\
     *     | |    ) " )
     *     | |/ `-'  `-'
     *      \ \
     *       `'
     *
     * 反射改变 viewPager 的翻页速度
     */
    private void applyFixedSpeedScroller() {
        // Uses reflection to replace ViewPager's private mScroller with a FixedSpeedScroller of
        // duration 150. On failure the exception is printed and the default scroller is kept.
        try {
            // 利用反射获取 ViewPager 中的 Scroller
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator());
            // 设置动画时长
            scroller.setmDuration(150);
            field.set(mViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
