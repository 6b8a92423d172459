package com.ixratia.lib.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager that goes round: after the last item comes the first again, both when swiping and when
 * it turns the page by itself every delay ms. Turning stops while a finger is down and while the
 * view is off the window. The items are made and bound by an ItemAdapter, which is also told the
 * item shown after every page change.
 */
public class LoopView extends FrameLayout {

    /**
     * Rounds of the list the pager holds; it starts in the middle, so the user can't swipe to an
     * end in any real use.
     */
    private static final int ROUNDS = 1000;

    private final ViewPager viewPager;
    private ItemAdapter adapter;
    private int count;
    private int delay;
    private boolean looping;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            postDelayed(this, delay);
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (adapter != null && count > 0) {
                    adapter.onItemSelected(position % count);
                }
            }
        });
    }

    /**
     * Shows count items from the adapter, the first one first. A single item stands still unless
     * loopSingle is true; more items go round, turning every delay ms.
     */
    public void setLoopData(int count, int delay, boolean loopSingle, ItemAdapter adapter) {
        stopLoop();
        this.count = count;
        this.delay = delay;
        this.adapter = adapter;
        looping = count > 1 || (count == 1 && loopSingle);
        viewPager.setAdapter(new LoopPagerAdapter());
        viewPager.setCurrentItem(looping ? count * (ROUNDS / 2) : 0, false);
        if (count > 0) {
            adapter.onItemSelected(0);
        }
        startLoop();
    }

    private void startLoop() {
        removeCallbacks(nextPage);
        if (looping && delay > 0 && isAttachedToWindow()) {
            postDelayed(nextPage, delay);
        }
    }

    private void stopLoop() {
        removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopLoop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startLoop();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    private class LoopPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return looping ? count * ROUNDS : count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return ((ItemHolder) object).view == view;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int index = position % count;
            ItemHolder holder = adapter.onCreateItem(container, index);
            adapter.onBindItem(holder, index);
            container.addView(holder.view);
            return holder;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(((ItemHolder) object).view);
        }
    }

    /**
     * Makes and binds the views of the items; positions run from 0 to count - 1.
     */
    public interface ItemAdapter<H extends ItemHolder> {
        @NonNull
        H onCreateItem(ViewGroup parent, int position);

        void onBindItem(H holder, int position);

        /**
         * The item at position is now the one shown.
         */
        void onItemSelected(int position);
    }

    /**
     * The view of one item page.
     */
    public static class ItemHolder {
        public final View view;

        public ItemHolder(@NonNull View view) {
            this.view = view;
        }
    }
}
