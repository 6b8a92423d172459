package com.ixratia.boss.ui.fragment;

import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.ixratia.boss.R;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.Count;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.ui.MyCommentActivity;
import com.ixratia.boss.ui.MyDataActivity;
import com.ixratia.boss.ui.MyHistoricalArticleActivity;
import com.ixratia.boss.ui.SettingActivity;
import com.ixratia.boss.ui.presenter.PersonalPresenter;
import com.ixratia.boss.ui.base.BaseFragment;
import com.ixratia.boss.ui.callback.LoadCallback;
import com.ixratia.boss.user.collection.MyCollectionActivity2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 我
 */
public class PersonalFragment extends BaseFragment implements LoadCallback {
    @BindView(R.id.personal_img) ImageView mPersonalImgView;
    @BindView(R.id.personal_name) TextView mPersonalNameView;
    @BindView(R.id.personal_data) TextView mDataView;//我的数据
    @BindView(R.id.personal_collection) TextView mCollectionView;//我的收藏
    @BindView(R.id.personal_comment) TextView mCommentView;//我的评论
    @BindView(R.id.personal_history) TextView mHistoryView;//我的文章
    @BindView(R.id.personal_settings) TextView mSettingsView;//设置
    @BindView(R.id.personal_feedback) TextView mFeedbackView;//帮助和反馈
    @BindView(R.id.comment_count) TextView mCommentCountView;//评论数量
    @BindView(R.id.feedback_count) TextView mFeedbackCountView;//反馈数量

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_personal;
    }

    private PersonalPresenter getPresenter() {
        // This is null until initViews assigns the presenter, so every caller checks for null.
        return presenter == null ? null : (PersonalPresenter) presenter;
    }

    @Override
    protected void initViews() {
        // Paired with the unregister call in onDestroy. EventBus throws if the same subscriber
        // registers twice, so this must not run again before onDestroy.
        EventBus.getDefault().register(this);
        presenter = new PersonalPresenter(this);
        presenter.init();
    }

    @Override
    public void initView() {
        mDataView.getPaint().setFakeBoldText(true);//加粗
        mCollectionView.getPaint().setFakeBoldText(true);
        mCommentView.getPaint().setFakeBoldText(true);
        mHistoryView.getPaint().setFakeBoldText(true);
        mSettingsView.getPaint().setFakeBoldText(true);
        mFeedbackView.getPaint().setFakeBoldText(true);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        if (AccountManager.getInstance()
                .isLogin()) {
            setLogin();
            PersonalPresenter personalPresenter = getPresenter();
            if (personalPresenter != null) {
                personalPresenter.loadUserProfile();
            }
        } else {
            showLoggedOutState();
        }
    }

    @OnClick({R.id.personal_img, R.id.personal_name, R.id.personal_data, R.id.personal_collection, R.id
            .personal_comment_container, R.id.personal_history, R.id.personal_settings, R.id
            .personal_feedback_container})
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar, name and data entries all open MyDataActivity, and only when goLogin
            // returns false.
            case R.id.personal_img://头像
            case R.id.personal_name://name
            case R.id.personal_data://我的数据
                if (!AccountManager.getInstance()
                        .goLogin(getContext())) {
                    MyDataActivity.startIntent(getContext(), MyDataActivity.class);
                }
                break;
            case R.id.personal_collection://我的收藏
                if (!AccountManager.getInstance()
                        .goLogin(getContext())) {
                    MyCollectionActivity2.startMyCollectionActivity2(getContext());
                }
                break;
            case R.id.personal_comment_container://我的评论
                if (!AccountManager.getInstance()
                        .goLogin(getContext())) {
                    // The comment badge and its stored flag are cleared before the comment list is
                    // opened.
                    mCommentCountView.setVisibility(View.GONE);
                    setMsgRedEnabled("personal_msg_enable_comment", false);
                    MyCommentActivity.startIntent(getContext(), MyCommentActivity.class);
                }
                break;
            case R.id.personal_history://我的文章
                if (!AccountManager.getInstance()
                        .goLogin(getContext())) {
                    MyHistoricalArticleActivity.startIntent(getContext(), MyHistoricalArticleActivity.class);
                }
                break;
            // Settings and feedback open without a login check.
            case R.id.personal_settings://设置
                SettingActivity.startSettingActivity(getContext());
                break;
            case R.id.personal_feedback_container://帮助与反馈
                FeedbackAPI.openFeedbackActivity();
                break;
            default:
                break;
        }
    }


    @Override
    public void onSuccess(Object o, int id, boolean isRefresh) {
        if (o instanceof Count) {
            Count count = (Count) o;
            // A count of 0 leaves the badge as it was. Counts up to 99 show the number; for
            // example, 150 shows personal_comment_count_max instead.
            if (count.total_items > 0) {
                setMsgRedEnabled("personal_msg_enable_comment", true);
                mCommentCountView.setVisibility(View.VISIBLE);
                int c = count.total_items;
                if (c <= 99) {
                    mCommentCountView.setText(String.valueOf(c));
                } else {
                    mCommentCountView.setText(R.string.personal_comment_count_max);
                }
            }
        }
    }

    @Override
    public void onFailure(String msg, int id) {
    }

    /**
     * Delivered on the main thread, so the handlers can update views directly. 1010 applies the
     * logged-in state, 1020 the logged-out state, and 1060 reloads the comment count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.MessageEventCode) {
            case UserLoginTran.USER_LOGIN_SUCCESSFUL:
                setLogin();
                break;
            case UserLoginTran.USER_LOGOUT_SUCCESSFUL:
                showLoggedOutState();
                break;
            case MessageEventCode.CLICK_ME_FRAGMENT: {
                PersonalPresenter personalPresenter = getPresenter();
                if (personalPresenter != null) {
                    personalPresenter.getCommentCount();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setLogin() {
        // Nothing happens if the activity is finishing, no user is set, or the presenter is
        // missing. Only after these checks is the comment count requested.
        if (getActivity().isFinishing()) return;
        PersonalPresenter personalPresenter = getPresenter();
        if (AccountManager.getInstance()
                .getUser() == null || personalPresenter == null) return;
        personalPresenter.getCommentCount();
        mPersonalNameView.setText(AccountManager.getInstance()
                .getUser().nickName);
        ImageLoader.instance()
                .disCropCircle(attachedContext, AccountManager.getInstance()
                        .getUser().avatar, mPersonalImgView);
    }

    private void showLoggedOutState() {
        setMsgRedEnabled("personal_msg_enable_comment", false);
        mCommentCountView.setVisibility(View.GONE);
        mPersonalNameView.setText(R.string.personal_name);
        mPersonalImgView.setImageResource(R.drawable.ic_mine_avatar);
    }

    /**
     * Name and avatar are reapplied on every resume. The feedback count is reloaded here and again
     * whenever the fragment is unhidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.getInstance()
                .getUser() != null) {
            mPersonalNameView.setText(AccountManager.getInstance()
                    .getUser().nickName);
            ImageLoader.instance()
                    .disCropCircle(attachedContext, AccountManager.getInstance()
                            .getUser().avatar, mPersonalImgView);
        }
        loadFeedbackCount();
    }


    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no event arrives during teardown.
        EventBus.getDefault()
                .unregister(this);//反注册EventBus
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadFeedbackCount();
        }
    }

    private void loadFeedbackCount() {
        // Both callbacks do nothing once the fragment is detached. Views are touched only through
        // runOnUiThread, and only while they are still bound.
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(final int i) {
                com.b.a.a_2.e("Feedback success i: " + i);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mFeedbackCountView != null) {
                            // Only a positive count shows the badge and sets the flag. Zero clears
                            // both.
                            if (i > 0) {
                                setMsgRedEnabled("personal_msg_enable_feedback", true);
                                mFeedbackCountView.setVisibility(View.VISIBLE);
                                mFeedbackCountView.setText(String.valueOf(i));
                            } else {
                                setMsgRedEnabled("personal_msg_enable_feedback", false);
                                mFeedbackCountView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(final int i, final String s) {
                com.b.a.a_2.e("Feedback error i: " + i + " | message: " + s);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mFeedbackCountView != null) {
                            setMsgRedEnabled("personal_msg_enable_feedback", false);
                            mFeedbackCountView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Persists the red-dot flag and asks the host to refresh its badge. It is skipped when the
     * fragment is detached, and it assumes the host is MainActivity.
     */
    private synchronized void setMsgRedEnabled(@NonNull String key, boolean value) {
        if (getActivity() != null) {
            MmkvStore.get()
                    .put(key, value)
                    .commit();
            ((MainActivity) getActivity()).updateMsgRed();
        }
    }

}
