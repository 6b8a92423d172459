/*
 * Shows the user's collections in a ViewPager with a tab strip. Accounts that have ToVC rights get
 * two titled pages, and all other accounts get one. initData builds the pager adapter from those
 * titles and styles the strip to match the page count. The back button and the back key both leave
 * through closeAndExit.
 */
package com.ixratia.boss.user.collection;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;
import com.ixratia.boss.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity2 extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    PagerSlidingTabStrip mIndicator;

    public static void startMyCollectionActivity2(Context context) {
        startIntent(context, MyCollectionActivity2.class);
    }

    /**
     * Left empty so this screen does nothing for the base class's transparent hook.
     */
    @Override
    public void transparent() {

    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_collection2;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        boolean toVCSign = AccountManager.getInstance().hasToVCRights();

        List<String> pageTitles = new ArrayList<>();
        // The title list alone decides how many pages CollectionPagerAdapter receives: two with
        // rights, one without.
        if (toVCSign) {
            pageTitles.add(getString(R.string.my_collection_article));
            pageTitles.add(getString(R.string.my_collection_reference));
        } else {
            pageTitles.add(getString(R.string.personal_collection));
        }
        mViewPager.setAdapter(new CollectionPagerAdapter(getSupportFragmentManager(), pageTitles));
        // The strip's position is reset to 0 before it attaches, so it agrees with the
        // setCurrentItem(0) call below.
        mIndicator.currentPosition = 0;
        mIndicator.setViewPager(mViewPager);
        // With a single page the indicator is transparent, hiding the underline; the text is 16 dp
        // for two tabs and 18 dp for one.
        mIndicator.setIndicatorColor(toVCSign ? AndroidUtils.getColor(R.color.c_464C56) : AndroidUtils.getColor(R.color.transparent));
        mIndicator.setTextColor(AndroidUtils.getColor(R.color.c_9B9B9B));
        mIndicator.setTextSize(AndroidUtils.dp(toVCSign ? 16 : 18));
        mViewPager.setCurrentItem(0);

    }

    @OnClick({R.id.back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                closeAndExit();
                break;
        }
    }

    /**
     * After closing, the key event still goes on to the base handling and its result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeAndExit();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeAndExit() {

        finish();
        exitAct(MyCollectionActivity2.this);

    }
}
