/*
 * RecyclerView configured from XML attributes with a linear layout manager and a
 * RecyclerViewDivider decoration in one orientation. The constructor reads the divider color,
 * sizes, padding and orientation, and builds the divider and the layout manager. After attachment
 * it looks for an enclosing SwipeBackLayout; when one is found, each intercepted touch asks the
 * parent chain not to intercept. addItemDecoration removes the built-in divider before adding the
 * given decoration.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.R;
import com.ixratia.boss.base.swipeback.SwipeBackLayout;

/**
 * 含有RecyclerViewDivider分割线
 * 可以通过attrs.xml中的属性设置divider等
 */
public class ItemRecyclerView extends RecyclerView {

    private RecyclerViewDivider divider;
    private float touchDownX;
    private float touchDownY;

    public ItemRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by position within the ItemRecyclerView styleable, each defaulting to 0
        // when unset.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ItemRecyclerView, defStyleAttr, 0);
        int divider_color = typedArray.getColor(0, 0);
        float divider_width = typedArray.getDimension(3, 0);
        float first_divider_width = typedArray.getDimension(4, 0);
        float last_divider_width = typedArray.getDimension(6, 0);
        float divider_padding_left = typedArray.getDimension(1, 0);
        float divider_padding_right = typedArray.getDimension(2, 0);
        // recyclerView_orientation=0是水平布局的
        int recyclerView_orientation = typedArray.getInteger(5, 0);
        typedArray.recycle();

        // 创建分割线
        divider = new RecyclerViewDivider(recyclerView_orientation);
        divider.setFirstLastDividerSize((int) first_divider_width, (int) last_divider_width);
        // A horizontal list gets vertical dividers between items; otherwise the dividers are
        // horizontal, with left and right padding.
        if (recyclerView_orientation == 0) {
            divider.setVerticalDivider(divider_width, divider_color);
        } else {
            divider.setHorizontalDivider(divider_width, divider_color, divider_padding_left, divider_padding_right);
        }
        // This goes through the override below; divider is not yet attached, so its remove step
        // finds nothing before the add.
        addItemDecoration(divider);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(recyclerView_orientation);
        setLayoutManager(linearLayoutManager);
        setFocusableInTouchMode(false);
        requestFocus();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrolledDistance accumulates horizontal scroll since construction.
                scrolledDistance += dx;
            }
        });

        // The parent chain is not set while the constructor runs, so the search is posted to run
        // after the view is attached.
        post(new Runnable() {
            @Override
            public void run() {
                getSwipeBackLayout();
            }
        });
    }

    private SwipeBackLayout swipeBackLayout;

    /**
     * Walks up through the ancestors and keeps the nearest SwipeBackLayout; the field stays null
     * if there is none.
     */
    private void getSwipeBackLayout() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof SwipeBackLayout) {
                swipeBackLayout = (SwipeBackLayout) parent;
                break;
            }
            parent = parent.getParent();
        }
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        // Any decoration added later removes the divider built in the constructor.
        if (this.divider != null) {
            removeItemDecoration(this.divider);
        }
        super.addItemDecoration(decor);
    }

    private int scrolledDistance;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every scroll listener, including the scrolledDistance tracker added in the
        // constructor.
        this.clearOnScrollListeners();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (swipeBackLayout != null) {
            // requestDisallowInterceptTouchEvent travels up the parent chain, so no ancestor, the
            // SwipeBackLayout included, intercepts the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(e);
    }

}
