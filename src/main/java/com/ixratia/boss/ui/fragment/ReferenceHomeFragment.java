/*
 * Shows a tabbed pager of reference lists, one page per domain fetched from the news API, under a
 * title built from the account's institution name. initViews registers for EventBus events and
 * calls loadDomains. loadDomains checks the network, shows the loading view and requests the
 * domains on the io scheduler. The response is mapped into (name, id) pairs and passed on the main
 * thread to setupPages, which builds a ReferencePagerAdapter and wires up the tab strip. Failures
 * switch to the error view, whose click retries the load. Events can trigger a reload or mark a
 * push notice dialog as pending, which onResume then shows.
 */
package com.ixratia.boss.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.util.Pair;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.db.prefs.ReaderSettings;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.biz.reference.ReferenceVIPServiceActivity;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.reference.DomainList;
import com.ixratia.boss.module.reference.HeadReferenceListFragment;
import com.ixratia.boss.module.reference.ReferenceListFragment;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.base.BaseFragment;
import com.ixratia.boss.ui.widget.FixedSpeedScroller;
import com.ixratia.boss.base.widget.PagerSlidingTabStrip;
import com.logger.util.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class ReferenceHomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.title) TextView mTitleView;
    @BindView(R.id.tabs) PagerSlidingTabStrip mPageIndicator;
    @BindView(R.id.viewpager) ViewPager mViewPager;
    @BindView(R.id.layout_loading) View mLoadingView;
    @BindView(R.id.layout_error) View mErrorView;

    /**
     * Argument keys under which getItem passes each page's domain id and title to its list
     * fragment.
     */
    public static final String EXTRA_DOMAIN_ID = "extra_domain_id";
    public static final String EXTRA_DOMAIN_NAME = "extra_domain_name";
    /**
     * Set by event 1065 and consumed in onResume, so the dialog appears the next time the fragment
     * resumes.
     */
    boolean pushNoticePending = false;

    /**
     * Holds the in-flight domains request so that a new load or onDestroyView can cancel it.
     */
    private Subscription mDomainsSubscription;

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_reference_home;
    }

    @Override
    protected void initViews() {
        // Pairs with the unregister in onDestroy; onEvent receives events only between those two
        // calls.
        EventBus.getDefault().register(this);
        loadDomains();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared whether or not show() actually displays the dialog. A notice
        // declined because the activity was paused, or is not a BaseActivity, is therefore not
        // retried.
        if (pushNoticePending) {
            PushNoticeDialog.newInstance().show(getActivity());
            pushNoticePending = false;
        }
    }

    private void loadDomains() {
        // The title is set before the network check, so it also appears in the offline error
        // state.
        String city = AccountManager.getInstance().getToVCInstitutionName();
        String title = getString(R.string.main_tab_reference, city);
        mTitleView.setText(title);
        // When offline, show the error view and a toast and skip the request. Tapping the error
        // view calls loadDomains again.
        if (!NetworkUtils.isAvailable()) {
            showError();
            ToastUtils.showMessage(R.string.error_view_net);
            return;
        }
        showLoading();
        // Cancelling the previous request first means only the latest response can reach
        // setupPages. For example, a retry tap during a slow request discards the older one.
        if (mDomainsSubscription != null) {
            mDomainsSubscription.unsubscribe();
        }
        // ResponseFilter.filterData() turns the response into its DomainList before the mapping
        // step. A failure anywhere in the chain goes to onDomainsError.
        mDomainsSubscription = ApiClient.newsApi().getDomains(20)
                .subscribeOn(Schedulers.io())
                .map(ResponseFilter.filterData())
                // each domain becomes a (name, id) page entry
                .map((DomainList domainList) -> {
                    List<Pair<String, Integer>> pages = new ArrayList<>();
                    List<DomainList.DomainBean> items = domainList.getItems();
                    // A null item list yields an empty page list. setupPages handles that case by
                    // showing the title and hiding the tabs.
                    if (items != null) {
                        for (DomainList.DomainBean bean : items) {
                            String name = bean.getName();
                            int id = bean.getId();
                            pages.add(new Pair<>(name, Integer.valueOf(id)));
                        }
                    }
                    return pages;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> setupPages(event), ReferenceHomeFragment.this::onDomainsError);
    }

    /**
     * Leaves the error view visible so the user can tap it to retry; the throwable is only logged.
     */
    void onDomainsError(Throwable throwable) {
        showError();
        LogUtils.e(throwable.toString());
    }

    private void setupPages(List<Pair<String, Integer>> pages) {
        // With zero or one page, the plain title is shown and the tab strip is hidden. The strip
        // appears only for two or more pages: for example, three domains hide the title and show
        // three tabs.
        int count = pages.size();
        if (count == 0) {
            mTitleView.setVisibility(View.VISIBLE);
            mPageIndicator.setVisibility(View.GONE);
        } else if (count == 1) {
            mTitleView.setVisibility(View.VISIBLE);
            mPageIndicator.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.GONE);
            mPageIndicator.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on each successful load, replacing the previous pages through the
        // child fragment manager.
        ReferencePagerAdapter adapt = new ReferencePagerAdapter(getChildFragmentManager(), pages);
        mViewPager.setAdapter(adapt);

        applyFixedSpeedScroller();

        mPageIndicator.setViewPager(mViewPager);

        mPageIndicator.setIndicatorColor(AndroidUtils.getColor(R.color.c_E1BD3F));
        mPageIndicator.setTextColor(AndroidUtils.getColor(R.color.c_7FFFFFFF));
        mPageIndicator.setTextSelectedColor(AndroidUtils.getColor(R.color.c_FFFFFF));
        mPageIndicator.setTextSize(AndroidUtils.dp(16));
        // Removing before adding keeps this fragment registered only once on the ViewPager when
        // setupPages runs again after a reload.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mPageIndicator.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
        //first page is success, hideLoadingView.
        String title = adapt.getPageTitle(0).toString();
        // With no pages, getPageTitle(0) returns an empty string, so an empty title is tracked
        // instead of an exception being thrown.
        AnalyticsTracker.trackPage(title);
        hideLoading();
    }

    /**
     * Together, these three helpers switch between the loading, error and content states. Each one
     * sets both overlay views, so a stale overlay from the previous state never stays visible.
     */
    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    private void showError() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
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
        // Uses reflection to replace ViewPager's private mScroller with a FixedSpeedScroller that
        // uses an accelerating interpolator and a duration of 150. If the field cannot be found or
        // set, the exception is only printed and the default scroller stays in place.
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

    @Override
    public void onPageScrolled(int position, float v, int i1) {
    }

    /**
     * Alternates on every onPageSelected call, so of two consecutive calls only the first tracks a
     * page. This fragment is registered both on the ViewPager and as the tab strip's page change
     * listener.
     */
    boolean skipPageTrack = false;

    @Override
    public void onPageSelected(int position) {
        if (skipPageTrack) {
            skipPageTrack = false;
        } else {
            PagerAdapter adapter = mViewPager.getAdapter();
            // Skips tracking if a page is selected before any adapter has been set.
            if (adapter != null) {
                String title = adapter.getPageTitle(position).toString();
                AnalyticsTracker.trackPage(title);
            }
            skipPageTrack = !skipPageTrack;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnClick({R.id.layout_error, R.id.vip})
    public void click(View v) {
        // Both ids come from the @OnClick binding; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.layout_error:
                loadDomains();
                break;
            case R.id.vip:
                ReferenceVIPServiceActivity.startVIPServiceActivity(getActivity());
                break;
        }
    }

    /**
     * Reloads the domains or marks the push notice dialog as pending, depending on the event code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.MessageEventCode) {
            // Reloads only while the fragment is hidden; a visible fragment keeps its current
            // pages.
            case 1021:
                if (isHidden()) {
                    loadDomains();
                }
                break;
            case 1065:
                pushNoticePending = true;
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps a late response from reaching setupPages after the views are gone.
        if (mDomainsSubscription != null) {
            mDomainsSubscription.unsubscribe();
            mDomainsSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Pager adapter over the (title, domain id) pairs. FragmentStatePagerAdapter creates the page
     * fragments on demand through getItem and saves the state of the pages it destroys.
     */
    public static class ReferencePagerAdapter extends FragmentStatePagerAdapter {
        private List<Pair<String, Integer>> items = new ArrayList<>();

        ReferencePagerAdapter(FragmentManager fm, List<Pair<String, Integer>> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public Fragment getItem(int position) {
            if (items.isEmpty()) {
                return null;
            } else {
                Fragment fragment;
                // The first page uses HeadReferenceListFragment and every later page uses
                // ReferenceListFragment. For example, domains A, B and C give one head list
                // followed by two plain lists.
                if (position == 0) {
                    fragment = new HeadReferenceListFragment();
                } else {
                    fragment = new ReferenceListFragment();
                }
                // Unboxes the pair's Integer id. Each fragment receives its domain id and title in
                // an arguments bundle under the EXTRA_ keys.
                int domainId = items.get(position).second;
                String title = getPageTitle(position).toString();
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_DOMAIN_ID, domainId);
                bundle.putString(EXTRA_DOMAIN_NAME, title);
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Equal to items.size(). With no items the pager shows nothing, so getItem is never
            // asked for a position.
            return items.isEmpty() ? 0 : items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty string when there are no items; the tracking call in setupPages
            // relies on this for position 0.
            return items.isEmpty() ? "" : items.get(position).first;
        }
    }

    /**
     * Dialog offering the VIP service, filled in from the current account's avatar, name and
     * server name. It is meant to be shown through show(Activity) rather than the DialogFragment
     * overloads.
     */
    public static class PushNoticeDialog extends DialogFragment implements View.OnClickListener {

        public static PushNoticeDialog newInstance() {
            Bundle args = new Bundle();
            PushNoticeDialog fragment = new PushNoticeDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // setStyle runs before super.onCreateDialog builds the dialog, so the dialog is
            // created untitled with AlertDialogStyle.
            setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
            return super.onCreateDialog(savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The window size is set once the dialog exists: centered, as wide as the screen minus
            // AndroidUtils.dp(80), and as tall as its content.
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = ScreenUtils.getScreenWidth(getContext()) - AndroidUtils.dp(80);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.dialog_push_notice_layout, container, false);
            ImageView avatar = (ImageView) root.findViewById(R.id.avatar);
            TextView greeting = (TextView) root.findViewById(R.id.greeting);
            TextView description = (TextView) root.findViewById(R.id.description);
            root.findViewById(R.id.cancel).setOnClickListener(this);
            root.findViewById(R.id.go_vip).setOnClickListener(this);

            AccountManager.UserToVC userInfo = AccountManager.getInstance().getUserToVC();

            String avatarUrl = userInfo.getServerAvatar();
            String name = userInfo.getName();
            String code = userInfo.getServerName();

            ImageLoader.instance().disCropCircle(getContext(), avatarUrl, avatar);

            // A null or empty name gets the generic greeting instead of one formatted with the
            // name.
            if (TextUtils.isEmpty(name)) {
                greeting.setText(getString(R.string.reference_notice_name_empty));
            } else {
                greeting.setText(getString(R.string.reference_notice_name, name));
            }

            String dialog1 = getString(R.string.reference_notice_dialog_content1, code);
            String dialog2 = getString(R.string.reference_notice_dialog_content2);
            // The description joins the first content string, formatted with the server name, and
            // a fixed second string.
            String content = dialog1 + dialog2;
            description.setText(content);
            return root;
        }

        @Override
        public void onClick(View v) {
            // Every click dismisses the dialog. Only go_vip also opens the VIP screen and records
            // the click, so cancel simply closes it.
            switch (v.getId()) {
                case R.id.go_vip:
                    ReferenceVIPServiceActivity.startVIPServiceActivity(getActivity());
                    AnalyticsTracker.trackClick("click_push_on");
                    break;
            }
            dismiss();
        }

        public void show(Activity activity) {
            // Shows the dialog only if it is not already added and the activity is a BaseActivity
            // that is not paused. ReaderSettings.closeReferencePushDialog() runs only when the
            // dialog is actually shown, under the tag "dialog".
            if (!isAdded() && activity instanceof BaseActivity) {
                BaseActivity ac = (BaseActivity) activity;
                if (!ac.paused) {
                    this.show(ac.getSupportFragmentManager(), "dialog");
                    ReaderSettings.closeReferencePushDialog();
                }
            }
        }
    }
}
