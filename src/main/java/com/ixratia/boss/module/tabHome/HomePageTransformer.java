/*
 * Gives pages within one page width of the center a parallax slide; pages further out are reset.
 */
package com.ixratia.boss.module.tabHome;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixratia.boss.utils.AndroidUtils;

public class HomePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1.0f || position >= 1.0f) {
            page.setScrollX(0);
            page.setTranslationX(0);
        } else {
            // At position 0.5 a 1000px-wide page scrolls 250px and shifts by half of 5dp.
            page.setScrollX((int) ((page.getWidth() / 2) * position));
            page.setTranslationX(AndroidUtils.dp(5) * position);
        }
    }
}
