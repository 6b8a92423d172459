/*
 * Shows a simplified discover page with only the column list, using the same FoundPresenter and
 * FoundView callbacks as the full page. initViews registers with the EventBus and starts the
 * presenter; columnsView builds one row per column and stacks them in a LinearLayout inside a
 * ScrollView, while the ranking, writer and topic callbacks do nothing. Each row carries its
 * Columns tag and sends clicks to onClick. Retry taps and MessageEvent code 1062 reload through
 * the presenter, and onDestroy unregisters from the bus.
 */
package com.ixratia.boss.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.Columns;
import com.ixratia.boss.entity.FoundData;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.Monographic;
import com.ixratia.boss.entity.TopNews;
import com.ixratia.boss.entity.TopWriters;
import com.ixratia.boss.ui.PolymerizationActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.presenter.FoundPresenter;
import com.ixratia.boss.ui.base.BaseFragment;
import com.ixratia.boss.ui.callback.FoundView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现页
 */

public class FoundFragment2 extends BaseFragment implements View.OnClickListener, FoundView {

    @BindView(R.id.found_scroll_view)
    ScrollView mScrollView;

    /**
     * Rows are added here directly rather than through a scrolling list widget, so every column
     * row is created up front.
     */
    @BindView(R.id.column_container)
    LinearLayout mColumnContainer;

    @BindView(R.id.layout_loading)
    View layout_loading;

    @BindView(R.id.layout_error)
    View layout_error;

    public FoundPresenter presenter() {
        return (FoundPresenter) presenter;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_found2;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        presenter = new FoundPresenter(this);
        presenter.init();
    }

    @Override
    public void initView() {

        layout_error.setVisibility(View.GONE);
        layout_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {

        layout_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_error.setVisibility(View.GONE);
                layout_loading.setVisibility(View.VISIBLE);
                presenter().init();
            }
        });
    }

    @Override
    public void initData() {
        presenter().initData();
    }

    /**
     * 栏目
     */
    @Override
    public void columnsView(List<Columns> list) {
        layout_loading.setVisibility(View.GONE);
        // Unlike the full page, an empty column list counts as a failure and shows the retry
        // layout, since there is nothing else to display.
        if (list == null || list.size() == 0) {
            layout_error.setVisibility(View.VISIBLE);
            return;
        }

        // 设置 Adapter
        mColumnContainer.removeAllViews();
        // The adapter is used only as a row factory: each getView result is added to the container
        // once and no list view keeps it.
        ColumnAdapter adapter = new ColumnAdapter(list, this);



        int count = adapter.getCount();

        // Passing a null convertView asks for a fresh row each time; mScrollView serves as the
        // parent only so getView can read a Context from it.
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, mScrollView);
            mColumnContainer.addView(view);
        }
    }

    /**
     * 排行榜，此页不展示
     */
    @Override
    public void topNewsView(List<TopNews> list) {
    }

    /**
     * 作者推荐，此页不展示
     */
    @Override
    public void topWritersView(List<TopWriters> list) {
    }

    /**
     * 专题，此页不展示
     */
    @Override
    public void graphicView(List<Monographic> list) {
    }

    @Override
    public void onFailure(String msg, int code) {
        layout_loading.setVisibility(View.GONE);
        // As on the full page, the message is shown only when error_401 returns false for the
        // code.
        if (!error_401(code)) {
            ToastUtils.showMessage(msg);
        }
    }

    @Override
    public void cacheData(FoundData data) {

    }

    @Override
    public void onClick(View view) {
        // Only column rows register this listener, so layout_column is the only branch; ad columns
        // open a web page and the rest open PolymerizationActivity in mode 2.
        switch (view.getId()) {
            case R.id.layout_column:   // 栏目
                if (view.getTag() instanceof Columns) {
                    Columns item = (Columns) view.getTag();
                    if (item != null) {
                        AnalyticsTracker.clickColumnName(item.name);
                        if(!TextUtils.isEmpty(item.adUrl)){
                            WebActivity.startWebActivity(getContext(), item.adUrl);
                        } else {

                            PolymerizationActivity.startActivity(getContext(), 2,
                                    item.id + "", item.name, item.introduction, item.cover);
                        }
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Code 1062 reloads the data through the presenter; all other codes are ignored.
        switch (event.MessageEventCode) {
            case 1062:
                presenter().initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void netError(boolean netError) {
        // A false flag leaves the current layout unchanged.
        if(netError){
            layout_loading.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the column list and the shared click listener; getView inflates a new row on every
     * call and ignores the view passed in.
     */
    private class ColumnAdapter extends BaseAdapter {
        private List<Columns> columns;
        private View.OnClickListener clickListener;

        ColumnAdapter(List<Columns> columns, View.OnClickListener clickListener) {
            this.columns = columns;
            this.clickListener = clickListener;
        }

        @Override
        public int getCount() {
            return columns.size();
        }

        @Override
        public Object getItem(int i) {
            return columns.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated with no parent; the listener is attached to the row root.
            View holderView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_found_clumn2, null);
            holderView.setOnClickListener(clickListener);


            Columns column = columns.get(i);
            ImageView coverView = (ImageView) holderView.findViewById(R.id.cover);
            ImageLoader.instance().disCenterCrop(viewGroup.getContext(), column.cover, coverView);
            TextView titleView = (TextView) holderView.findViewById(R.id.title);
            titleView.setText(column.name);
            TextView introView = (TextView) holderView.findViewById(R.id.intro);
            introView.setText(column.introduction);

            // The Columns tag is what onClick reads back to open the column.
            holderView.setTag(column);
            return holderView;
        }
    }
}
