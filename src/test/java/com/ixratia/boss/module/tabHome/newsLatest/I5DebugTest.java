package com.ixratia.boss.module.tabHome.newsLatest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.ShadowAnimationClock;
import com.ixratia.boss.StartApp;
import com.ixratia.boss.TestServer;
import com.ixratia.boss.module.tabHome.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnimationClock.class)
public class I5DebugTest {
    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void a() throws Exception {
        Activity screen = StartApp.launch();
        HomeNewsFlashFragment page = null;
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                ((HomeFragment) f).getView().findViewById(R.id.viewPager);
                ((androidx.viewpager.widget.ViewPager) f.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
                StartApp.settle(Duration.ofSeconds(2));
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof HomeNewsFlashFragment) page = (HomeNewsFlashFragment) child;
                }
            }
        }
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        NewsUpdateAdapter ad = (NewsUpdateAdapter) list.getAdapter();
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            System.out.println("DBG row " + i + " isOpen=" + ad.getList().get(i).getTemplateMaterial().isOpen + " vis=" + row.findViewById(R.id.item_news_up_content).getVisibility()
                + " title=" + ((TextView) row.findViewById(R.id.item_news_up_title)).getText());
        }
        View row0 = list.findViewHolderForAdapterPosition(0).itemView;
        long t0 = System.currentTimeMillis();
        row0.findViewById(R.id.item_news_up_open).performClick();
        StartApp.settle(Duration.ofMillis(500));
        row0 = list.findViewHolderForAdapterPosition(0).itemView;
        System.out.println("DBG after open vis=" + row0.findViewById(R.id.item_news_up_content).getVisibility() + " dt=" + (System.currentTimeMillis() - t0) + " isOpen=" + ad.getList().get(0).getTemplateMaterial().isOpen);
        row0.findViewById(R.id.item_news_up_title).performClick();
        StartApp.settle(Duration.ofMillis(500));
        row0 = list.findViewHolderForAdapterPosition(0).itemView;
        System.out.println("DBG after title vis=" + row0.findViewById(R.id.item_news_up_content).getVisibility() + " dt=" + (System.currentTimeMillis() - t0) + " isOpen=" + ad.getList().get(0).getTemplateMaterial().isOpen);
        StartApp.settle(Duration.ofMillis(1000));
        ShadowLog.stream = System.out;
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_news_up_share).performClick();
        StartApp.settle(Duration.ofSeconds(3));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("DBG share next " + next + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " ext=" + screen.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES) + " state=" + android.os.Environment.getExternalStorageState()
            + " dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        android.graphics.Bitmap bm = com.ixratia.boss.utils.ScreenUtils.createBitmap(new ShareNewsUpdateView(screen));
        System.out.println("DBG bitmap " + bm);
        System.out.println("DBG save " + com.ixratia.boss.module.common.share.image.BitmapSaver.saveBitmapToSDCard(screen, bm));
        next = shadowOf(screen).getNextStartedActivity();
        System.out.println("DBG share next2 " + next);
        ShadowLog.stream = null;
    }
}
