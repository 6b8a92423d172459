/*
 * Shifts each ViewPager page's content while the page is partly on screen, scrolling it by half
 * its width times the offset and nudging it 5 dp, so neighbouring pages slide at a different rate.
 */
package com.ixratia.boss.module.tabHome;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import com.ixratia.boss.utils.AndroidUtils;


public class HomeTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // 完全移出可视范围的页面复位
        if (position <= -1 || position >= 1) {
            view.setScrollX(0);
            view.setTranslationX(0);
        } else {
            // Example: a 1080 px page at position 0.5 scrolls by 540 × 0.5 = 270 px.
            view.setScrollX((int) (view.getWidth() / 2 * position));
            view.setTranslationX(AndroidUtils.dp(5) * position);
        }
    }
}
