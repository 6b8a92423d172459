/*
 * Shows a content item's comments in a RecyclerView and handles the comment actions: replying,
 * praising, long-press copy, report and delete, expanding text, and opening reply detail pages.
 * The KEY_HEADER argument picks one of two modes. Without it, the fragment is a standalone list
 * inside a toolbar activity. With it, the fragment is embedded under a content page, and that
 * page's header views are prepended as list rows. CommentListPresenter loads pages, while
 * CommentActionPresenter sends, deletes and praises and reports back through the CommentActionView
 * callbacks, which patch the adapter's list in place. In header mode, loadState holds comment
 * pages back until the host calls notifySetHeaderData, and EventBus events from other screens keep
 * rows, praise states and the count in step.
 */
package com.ixratia.boss.module.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.base.list.fragment.BaseListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.user.PraiseState;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.module.comment.action.CommentActionPresenter;
import com.ixratia.boss.module.comment.action.CommentActionView;
import com.ixratia.boss.module.comment.detail.CommentDetailFragment;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.ui.widget.LikeView;
import com.ixratia.boss.utils.LinearAlignTopSmoothScroller;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows and input dialogs get this fragment as their click and long-click listener, so every
 * comment gesture lands in onClick or onLongClick below; action results come back through the
 * CommentActionView methods.
 */
public class CommentFragment extends BaseListFragment<Comment, CommentListPresenter> implements View.OnClickListener,
        View.OnLongClickListener, CommentActionView {

    /**
     * Argument key for the content id; both providePresenter and createPresenter read it.
     */
    public static final String KEY_ID = "key_id";
    /**
     * Boolean argument that switches on header mode; among the shown factories only showFragment
     * sets it.
     */
    public static final String KEY_HEADER = "key_header";
    /**
     * Result extra that carries the formatted count string back to the launching activity in
     * standalone mode.
     */
    public static final String COMMENT_COUNT_KEY = "comment_count";

    /**
     * loadState moves from STATE_REFRESH to STATE_LOAD_MORE on a successful notifySetHeaderData
     * and to STATE_ERROR on a failed one; onRetryListener and articleErrorRetry set it back to
     * STATE_REFRESH.
     */
    private static final int STATE_REFRESH = 0;        // 第一次加载状态，需要一次性加载content+header
    private static final int STATE_LOAD_MORE = 1;    // 第二次加载状态,满足这个状态表明之前已经加载下拉刷新数据，并且header已经返回
    private static final int STATE_ERROR = 2;        // 异常同时标志列表应该加载失败了


    /**
     * Header views keyed by their listItemType; addHeaderViews turns them into leading rows in
     * ascending key order, so the map's size is also the index of the first comment row.
     */
    private SparseArray<View> headerViews = new SparseArray<>();
    @BindView(R.id.input_container)
    View input_container;
    /**
     * Cleared when a praise request starts and set again in showPraiseComment, so only one comment
     * praise is pending at a time.
     */
    protected boolean canPraise = true;
    /**
     * Set in onAttach when the host activity implements ScrollToPositionListener; when present, it
     * takes over scrolling to newly inserted comments.
     */
    ScrollToPositionListener commentListener;
    /**
     * Created lazily by smoothScrollToPosition and reused for later scrolls.
     */
    LinearAlignTopSmoothScroller smoothScroller;
    @BindView(R.id.v_line)
    View v_line;
    private CommentActionPresenter commentPresenter;
    /**
     * Unsent draft text, passed back into each input dialog so the text survives cancel and
     * reopen; showCommentSend clears it after a successful send.
     */
    private String inputText;
    /**
     * Assigned only in providePresenter from the _TYPE argument; it feeds the action presenter,
     * the reply call and every analytics content type.
     */
    private int commentType;
    // header未加载完成时缓存的评论
    private List<Comment> cachedComments = new ArrayList<>();
    //状态标志
    private int loadState = STATE_REFRESH;
    // 是否设置了headerData
    private boolean headerLoaded = false;
    /**
     * Floating +1 animation shown over a comment's praise button when a praise is added.
     */
    private LikeView likeView;
    private boolean isHeaderMode;
    private CommentView commentCallback;
    /**
     * Toggle state for switchCommentRegion: whether the list was jumped to the comment region, and
     * which first-visible position to return to.
     */
    private boolean commentRegionShown;
    private int savedScrollPosition;
    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    private KRProgressDialog progressDialog;
    /**
     * Analytics payload from the last input dialog that was opened; the dialog's cancel and send
     * clicks and the send result all report through it.
     */
    private SensorInfo sensorInfo;

    /**
     * Opens the standalone list inside ContainerToolbarActivity; no KEY_HEADER is put, so the
     * fragment runs in list mode.
     */
    public static void start(Context activity, String id, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, id);
        bundle.putInt("_TYPE", type);
        activity.startActivity(
                ContainerToolbarActivity.newInstance(activity, activity.getString(R.string.cmm_title_default), CommentFragment.class.getName(), bundle));
    }

    /**
     * Builds the same intent as start but returns it, so the caller can launch it and read
     * COMMENT_COUNT_KEY from the result.
     */
    public static Intent newInstance(Context activity, String id, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, id);
        bundle.putInt("_TYPE", type);
        return ContainerToolbarActivity.newInstance(activity, activity.getString(R.string.cmm_title_default), CommentFragment.class.getName(), bundle);

    }

    /**
     * Embeds the header-mode list in layoutId, reusing the fragment already registered under the
     * class's simple name and giving it fresh arguments.
     */
    public static CommentFragment showFragment(FragmentManager manager, int layoutId, String id, int type) {
        Fragment fragment = manager.findFragmentByTag(CommentFragment.class.getSimpleName());
        FragmentTransaction ft = manager.beginTransaction();
        Bundle args = new Bundle();
        args.putString(KEY_ID, id);
        args.putBoolean(KEY_HEADER, true);
        args.putInt("_TYPE", type);
        if (fragment == null) {
            fragment = new CommentFragment();
            fragment.setArguments(args);
            ft.add(layoutId, fragment, CommentFragment.class.getSimpleName());
        } else {
            fragment.setArguments(args);
            ft.attach(fragment);
        }
        // The commit runs synchronously, so the fragment is attached by the time it is returned.
        ft.commitNowAllowingStateLoss();
        return (CommentFragment) fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        // Without arguments, all mode-specific setup below is skipped.
        if (bundle == null) {
            return;
        }
        likeView = new LikeView(getActivity());
        isHeaderMode = bundle.getBoolean(KEY_HEADER);
        // With no item animator, the frequent notifyItemChanged calls for praise and replies
        // redraw rows without change animations.
        mRecyclerView.setItemAnimator(null);
        input_container.setOnClickListener(this);
        // Header mode disables mPtr and hides the bottom input bar and its divider; the host opens
        // the editor through input() instead.
        if (isHeaderMode) {
            cachedComments = new ArrayList<>();
            mPtr.setEnabled(false);
            input_container.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            // Forwards the list's scroll events to commentCallback so the host page can follow
            // them; onDestroyView and onDestroy remove this listener.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (commentCallback != null) {
                        commentCallback.onScrollStateChanged(recyclerView, newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (commentCallback != null) {
                        commentCallback.onScrolled(recyclerView, dx, dy);
                    }
                }
            });
        } else {
            // 神策事件（底部评论列表详情区域）
            AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter.itemId)
                                                         .mediaEventClick("click_content_list")
                                                         .mediaSource("commentdetails_bottom")
                                                         .mediaContentType(AnalyticsTracker.coverCommentSC(commentType)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is undone in onDestroy; onEvent then receives comment changes on the
        // main thread.
        EventBus.getDefault().register(this);
        // The action presenter exists only from here on, so setCommentCallback must not be called
        // before onCreate; createPresenter reads commentType, which only providePresenter assigns.
        commentPresenter = createPresenter();
        commentPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<Comment> createAdapter() {
        // Reads KEY_HEADER from the arguments, so the adapter's mode does not depend on initViews
        // having already set the field.
        Bundle bundle = getArguments();
        boolean isHeaderMode = false;
        if (bundle != null) {
            isHeaderMode = bundle.getBoolean(KEY_HEADER);
        }
        // The adapter gets the headerViews map itself plus this fragment as click and long-click
        // listener for its rows.
        return new CommentListAdapter(getActivity(), headerViews, this, this, isHeaderMode);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    public CommentListPresenter providePresenter() {
        // Without arguments the list presenter gets an empty id, type 0 and list mode.
        String id = "";
        boolean isHeaderMode = false;
        if (getArguments() != null) {
            commentType = getArguments().getInt("_TYPE");
            id = getArguments().getString(KEY_ID);
            isHeaderMode = getArguments().getBoolean(KEY_HEADER);
        }
        return new CommentListPresenter(id, commentType, isHeaderMode);
    }

    protected CommentActionPresenter createPresenter() {
        String id = "";
        if (getArguments() != null) {
            id = getArguments().getString(KEY_ID);
        }
        return new CommentActionPresenter(id, commentType);
    }

    @Override
    public void onDestroyView() {
        // Detaches the action view and drops the host callback and scroll listeners tied to this
        // view instance.
        super.onDestroyView();
        if (commentPresenter != null) {
            commentPresenter.detachView();
        }
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
        }
        commentCallback = null;
    }

    @Override
    public boolean onLongClick(View v) {
        // Only views tagged with a Comment open the action dialog; returning false leaves other
        // long presses unhandled.
        Object tag = v.getTag();
        if (tag instanceof Comment) {
            final Comment comment = (Comment) v.getTag();
            // The dialog gets the comment text, id and isSelf flag; the click handler here only
            // adds tracking for copy and report and the confirmation step for delete.
            CommentDialogFragment.instance(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.copy:
                            AnalyticsTracker.trackMediaComment(SensorInfo.instance()
                                                                       .mediaContentId(presenter.itemId)
                                                                       .mediaCommentId(String.valueOf(comment.commentId))
                                                                       .mediaEventClick("click_popup_copy")
                                                                       .mediaSource(isHeaderMode ? "contentdetails_comment"
                                                                                            : "commentlist_comment")
                                                                       .mediaContentType(AnalyticsTracker.coverCommentSC(commentType)));

                            break;
                        case R.id.report:
                            AnalyticsTracker.trackMediaComment(SensorInfo.instance()
                                                                       .mediaContentId(presenter.itemId)
                                                                       .mediaCommentId(String.valueOf(comment.commentId))
                                                                       .mediaEventClick("click_popup_report")
                                                                       .mediaSource(isHeaderMode ? "contentdetails_comment"
                                                                                            : "commentlist_comment")
                                                                       .mediaContentType(AnalyticsTracker.coverCommentSC(commentType)));

                            break;
                        case R.id.delete:
                            // Delete is confirmed first; only the positive button calls
                            // deleteComment, whose result arrives in showCommentDelete.
                            new KrDialog.Builder().content(getString(R.string.dialog_delete))
                                    .positiveText(getString(R.string.dialog_action_delete))
                                    .build()
                                    .setListener((dialog, which) -> {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            commentPresenter.deleteComment(comment);
                                        }
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    })
                                    .showDialog(getFragmentManager());
                            AnalyticsTracker.trackMediaComment(SensorInfo.instance()
                                                                       .mediaContentId(presenter.itemId)
                                                                       .mediaCommentId(String.valueOf(comment.commentId))
                                                                       .mediaEventClick("click_popup_delete")
                                                                       .mediaSource(isHeaderMode ? "contentdetails_comment"
                                                                                            : "commentlist_comment")
                                                                       .mediaContentType(AnalyticsTracker.coverCommentSC(commentType)));
                            break;
                        default:
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, comment.content, String.valueOf(comment.commentId), comment.isSelf()).show(getFragmentManager());
            // Tracked on every long press of a comment, whichever option is chosen afterwards.
            AnalyticsTracker.clickCommentCopy(String.valueOf(((Comment) tag).commentId));
            return true;
        }
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeated clicks are dropped, yet still reported to the auto tracker like the other
        // exit paths.
        if (CommonUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        Object tag = v.getTag();
        // The avatar view keeps its Comment under the R.id.comment_user tag key instead of the
        // plain tag.
        if (v.getId() == R.id.avatar) {
            tag = v.getTag(R.id.comment_user);
        }
        if (tag instanceof Comment) {
            final Comment comment = (Comment) tag;
            // Stamps the content id onto the comment before it reaches dialogs, detail pages or
            // the action presenter.
            comment.itemId = presenter.itemId;
            switch (v.getId()) {
                case R.id.avatar:
                    // After tracking, the avatar case falls through into the name branch, so
                    // avatar, name and reply-user clicks all open comment.userRoute when it is
                    // set.
                    AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter.itemId)
                                                               .mediaCommentId(String.valueOf(comment.commentId))
                                                               .mediaEventClick("click_comment_1st_user")
                                                               .mediaCommentType("comment_1st")
                                                               .mediaSource(isHeaderMode ? "contentdetails_comment"
                                                                                    : "commentlist_comment")
                                                               .mediaContentType(AnalyticsTracker.coverCommentSC(commentType)));
                case R.id.name:
                case R.id.comment_user:
                    if (!TextUtils.isEmpty(comment.userRoute)) {
                        RouterUtils.router(getContext(), comment.userRoute);
                    }
                    // Only a reply-user click adds the second-level user event; avatar clicks were
                    // tracked above.
                    if (v.getId() == R.id.comment_user) {
                        AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter.itemId)
                                                                   .mediaCommentId(String.valueOf(comment.commentId))
                                                                   .mediaEventClick("click_comment_2st_user")
                                                                   .mediaCommentType("comment_2st")
                                                                   .mediaSource(isHeaderMode ? "contentdetails_comment"
                                                                                        : "commentlist_comment")
                                                                   .mediaContentType(AnalyticsTracker.coverCommentSC(commentType)));
                    }
                    break;
                case R.id.praise_comment: {

                    // Ignores praise taps while an earlier praise request is still unanswered.
                    if (!canPraise) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    canPraise = false;
                    // The adapter stores each row's index under the comment_item_position tag key.
                    int position = (int) v.getTag(R.id.comment_item_position);
                    //点赞
                    boolean isPraise = !comment.isPraise();
                    comment.setPraise(isPraise);
                    adapter.notifyItemChanged(position, comment);
                    commentPresenter.praiseComment(comment, isPraise);
                    if (isPraise) {
                        likeView.setTextInfo("+1", Color.parseColor("#F95355"), 10);
                        likeView.show(v);
                    }
                    AnalyticsTracker.trackMediaLike(SensorInfo.instance().mediaContentId(presenter.itemId)
                                                            .mediaCommentId(String.valueOf(comment.commentId))
                                                            .mediaStatus(isPraise ? "add" : "cancel")
                                                            .mediaSource("commentlist")
                                                            .mediaContentType("comment"));
                }
                break;
                case R.id.img_comment:
                    // The reply editor shows the author's nick in its hint and is prefilled with
                    // the draft; attaching the comment makes its send a reply.
                    CommentInputDialogFragment.instance(this, getString(R.string.comment_reply_hint, comment.userNick), inputText, comment)
                            .show(getActivity(), getFragmentManager());
                    // Stored so the dialog's cancel and send clicks and the later send result are
                    // tracked with this same payload.
                    sensorInfo = SensorInfo.instance().mediaContentId(presenter.itemId)
                            .mediaCommentId(String.valueOf(comment.commentId))
                            .mediaEventClick("click_comment_reply")
                            .mediaCommentType("comment_1st")
                            .mediaSource(isHeaderMode ? "contentdetails_comment"
                                    : "commentlist_comment")
                            .mediaContentType(AnalyticsTracker.coverCommentSC(commentType));
                    AnalyticsTracker.trackMediaComment(sensorInfo);
                    break;
                case R.id.comment_content:
                    // Replies open their detail page; top-level comments fall through to the reply
                    // editor below.
                    if (comment.isSubComment()) {
                        CommentDetailFragment.start(getContext(), comment.commentId);
                        AnalyticsTracker.clickCommentArea(false);
                        AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter.itemId)
                                                                   .mediaCommentId(String.valueOf(comment.commentId))
                                                                   .mediaEventClick("click_comment_2st")
                                                                   .mediaCommentType("comment_2st")
                                                                   .mediaSource(isHeaderMode ? "contentdetails_comment"
                                                                                        : "commentlist_comment")
                                                                   .mediaContentType(AnalyticsTracker.coverCommentSC(commentType)));
                        break;
                    }
                    // 一级评论：与点击内容区域一样，弹出回复框
                case R.id.holder_content:
                    CommentInputDialogFragment.instance(this, getString(R.string.comment_reply_hint, comment.userNick), inputText, comment)
                            .show(getActivity(), getFragmentManager());
                    sensorInfo = SensorInfo.instance().mediaContentId(presenter.itemId)
                            .mediaCommentId(String.valueOf(comment.commentId))
                            .mediaEventClick("click_comment_1st")
                            .mediaCommentType("comment_1st")
                            .mediaSource(isHeaderMode ? "contentdetails_comment"
                                    : "commentlist_comment")
                            .mediaContentType(AnalyticsTracker.coverCommentSC(commentType));
                    AnalyticsTracker.trackMediaComment(sensorInfo);
                    break;
                // Opens the full reply thread of this comment on its detail page.
                case R.id.tv_look_all_reply:
                    CommentDetailFragment.start(getContext(), comment.commentId);
                    AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter.itemId)
                            .mediaCommentId(String.valueOf(comment.commentId))
                            .mediaEventClick("click_comment_more")
                            .mediaSource(isHeaderMode ? "contentdetails_comment" : "commentlist_comment")
                            .mediaContentType(AnalyticsTracker.coverCommentSC(commentType)));
                    break;
                case R.id.comment_text_tips:
                    // The tag holds the expanded state from before this tap: false tracks an
                    // alltext event and true a text event, and replies and top-level comments use
                    // the 2st and 1st names.
                    boolean expanded = (boolean) v.getTag(R.id.comment_text_expand);
                    if (comment.isSubComment()) {
                        if (!expanded) {
                            AnalyticsTracker.trackMediaComment(SensorInfo.instance()
                                                                       .mediaContentId(presenter.itemId)
                                                                       .mediaCommentId(String.valueOf(comment.commentId))
                                                                       .mediaEventClick("click_comment_2st_alltext")
                                                                       .mediaCommentType("comment_2st")
                                                                       .mediaSource(isHeaderMode ? "contentdetails_comment"
                                                                                            : "commentlist_comment")
                                                                       .mediaContentType(AnalyticsTracker.coverCommentSC(commentType)));
                        } else {
                            AnalyticsTracker.trackMediaComment(SensorInfo.instance()
                                                                       .mediaContentId(presenter.itemId)
                                                                       .mediaCommentId(String.valueOf(comment.commentId))
                                                                       .mediaEventClick("click_comment_2st_text")
                                                                       .mediaCommentType("comment_2st")
                                                                       .mediaSource(isHeaderMode ? "contentdetails_comment"
                                                                                            : "commentlist_comment")
                                                                       .mediaContentType(AnalyticsTracker.coverCommentSC(commentType)));
                        }
                    } else {
                        if (!expanded) {
                            AnalyticsTracker.trackMediaComment(SensorInfo.instance()
                                                                       .mediaContentId(presenter.itemId)
                                                                       .mediaCommentId(String.valueOf(comment.commentId))
                                                                       .mediaEventClick("click_comment_1st_alltext")
                                                                       .mediaCommentType("comment_1st")
                                                                       .mediaSource(isHeaderMode ? "contentdetails_comment"
                                                                                            : "commentlist_comment")
                                                                       .mediaContentType(AnalyticsTracker.coverCommentSC(commentType)));
                        } else {
                            AnalyticsTracker.trackMediaComment(SensorInfo.instance()
                                                                       .mediaContentId(presenter.itemId)
                                                                       .mediaCommentId(String.valueOf(comment.commentId))
                                                                       .mediaEventClick("click_comment_1st_text")
                                                                       .mediaCommentType("comment_1st")
                                                                       .mediaSource(isHeaderMode ? "contentdetails_comment"
                                                                                            : "commentlist_comment")
                                                                       .mediaContentType(AnalyticsTracker.coverCommentSC(commentType)));
                        }
                    }
                    break;
                case R.id.report:
                    ToastUtils.showMessage(R.string.comment_report_success);
                    break;
                default:
                    break;
            }
        } else {
            switch (v.getId()) {
                // Cancel from the input dialog: the button's tag carries the typed text, which is
                // kept as the draft.
                case R.id.cancel:
                    if (sensorInfo != null) {
                        sensorInfo.mediaEventClick("click_comment_no");
                        AnalyticsTracker.trackMediaComment(sensorInfo);
                    }
                    if (tag instanceof String) {
                        inputText = tag.toString();
                    }
                    break;
                case R.id.send:
                    // Send: the typed text is in the tag, and a Comment under comment_send_data
                    // makes it a reply, otherwise commentWidget posts a top-level comment;
                    // showCommentSend receives the result.
                    if (tag instanceof String) {
                        inputText = tag.toString();
                        Object sendTag = v.getTag(R.id.comment_send_data);
                        if (sendTag instanceof Comment) {
                            commentPresenter.commentReply(inputText, commentType, (Comment) sendTag, false);
                        } else {
                            commentPresenter.commentWidget(inputText);
                        }
                        if (sensorInfo != null) {
                            sensorInfo.mediaEventClick("click_comment_yes");
                            // Clears any status left by an earlier result, since showCommentSend
                            // sets add or cancel on this same object.
                            sensorInfo.mediaStatus(null);
                            AnalyticsTracker.trackMediaComment(sensorInfo);
                        }
                    }
                    break;
                // Bottom input bar in list mode opens the editor with no hint and the current
                // draft.
                case R.id.input_container:
                    CommentInputDialogFragment.instance(this, "", inputText).show(getActivity(), getFragmentManager());
                    sensorInfo = SensorInfo.instance()
                            .mediaContentId(presenter.itemId)
                            .mediaEventClick("click_content_bottom")
                            .mediaSource("commentlist_bottom")
                            .mediaContentType(AnalyticsTracker.coverCommentSC(commentType));
                    AnalyticsTracker.trackMediaComment(sensorInfo);
                    break;
                case R.id.report:
                    ToastUtils.showMessage(R.string.comment_report_success);
                    break;
                case R.id.input:
                    if (v instanceof EditText) {
                        inputText = ((EditText) v).getText().toString();
                    }
                    break;
                case R.id.empty:
                    CommentInputDialogFragment.instance(this, "", inputText).show(getActivity(), getFragmentManager());
                    break;
                // The header error row reloads the comment list.
                case R.id.comment_header_error:
                    presenter.onRefresh();
                    break;
                default:
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 底部控件点击重试事件
     */
    @Override
    public void onRetryListener() {
        // Acts only for an embedded list with a host callback: loadState is reset so the next page
        // waits for the header again, the host is told to retry, and the comments reload.
        if (commentCallback != null) {
            loadState = STATE_REFRESH;
            commentCallback.errorRetry();
            presenter.onRefresh();
        }
    }

    /**
     * 评论发送结果
     */
    @Override
    public void showCommentSend(boolean success, Comment comment) {
        // On success the draft is cleared and the comment is inserted locally, without waiting for
        // a reload; both outcomes are tracked with add or cancel on the payload saved when the
        // dialog opened.
        if (success) {
            ToastUtils.showMessage(R.string.comment_send_success);
            inputText = "";
            insertComment(comment);
            if (sensorInfo != null) {
                sensorInfo.mediaStatus("add");
                AnalyticsTracker.trackMediaComment(sensorInfo);
            }
        } else {
            if (sensorInfo != null) {
                sensorInfo.mediaStatus("cancel");
                AnalyticsTracker.trackMediaComment(sensorInfo);
            }
        }
    }

    private void insertComment(final Comment comment) {
        // Edits the adapter's own list, so each change is followed by the matching notify call.
        List<Comment> list = adapter.getList();
        if (list == null) {
            return;
        }
        // When commentType is 20, the inserted comment's isAuthor flag is cleared.
        if (20 == commentType) {
            comment.setIsAuthor(false);
        }
        comment.listItemType = CommentListAdapter.TYPE_COMMENT;
        // 添加二级评论
        if (comment.isSubComment()) {
            int position = -1;
            for (int i = 0; i < list.size(); i++) {
                Comment tmp = list.get(i);
                if (tmp.commentId != null && tmp.commentId.equals(comment.commentId)) {
                    position = i;
                    break;
                }
            }
            // The host's ScrollToPositionListener takes precedence over the local scroller when
            // present.
            if (position > -1) {
                adapter.notifyItemChanged(position);
                if (commentListener != null) {
                    commentListener.onRyScrollToPosition(position);
                } else {
                    smoothScrollToPosition(position);
                }

            } else {
                // When the parent row is not in the list, the whole list is rebound instead.
                adapter.notifyDataSetChanged();
            }
        } else {
            // 添加一级评论
            if (isHeaderMode) {
                // Inserts directly after the header title row and resets that row's state to
                // STATE_NONE; with the title at index 2, that row is rebound, i becomes 3 and the
                // comment goes to index 3.
                for (int i = 0; i < list.size(); i++) {
                    Comment temp = list.get(i);
                    if (temp.listItemType == CommentListAdapter.TYPE_HEADER_TITLE) {
                        temp.object = CommentHeaderTitleHolder.STATE_NONE;
                        adapter.notifyItemChanged(i);
                        list.add(++i, comment);
                        adapter.notifyItemInserted(i);
                        break;
                    }
                }
                // Scrolls to the first row after the header rows through the host listener;
                // without a listener no scroll happens here.
                if (commentListener != null) {
                    commentListener.onRyScrollToPosition(getCommentRegionPosition());
                }
            } else {
                // An empty list first gets a comment-zone title row, so it ends up as title then
                // comment.
                if (list.size() == 0) {
                    adapter.setList(adapter.getList());
                    presenter.addTitle(list, AndroidUtils.getString(R.string.cmm_comment_zone));
                    list.add(comment);
                    adapter.notifyDataSetChanged();
                } else {
                    // 找到标题的下标，然后在其后面添加
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).listItemType == CommentListAdapter.TYPE_TITLE) {
                            int index = i + 1;
                            list.add(index, comment);
                            adapter.notifyItemInserted(index);
                            break;
                        }
                    }
                }
                // Brings the top of the list, and with it the new comment, into view.
                smoothScrollToPosition(0);
            }
        }
    }

    /**
     * 删除评论
     */
    @Override
    public void showCommentDelete(boolean success, Comment comment) {
        // A failed delete leaves the list untouched.
        if (success) {
            List<Comment> list = adapter.getList();
            if (list == null) {
                return;
            }
            list.remove(comment);
            adapter.notifyDataSetChanged();
            // Header mode marks the comment region empty when needed; list mode shows the empty
            // state once a single row is left.
            if (isHeaderMode) {
                refreshCommentRegion(list);
            } else {
                if (list.size() == 1) {
                    adapter.onShowEmpty(AndroidUtils.getString(R.string.cmm_entity_empty));
                }
            }
        }
    }

    /**
     * 刷新评论区域
     */
    private void refreshCommentRegion(List<Comment> list) {
        if (isHeaderMode) {
            // Only the header title row matters: if it is the last row, no comments follow it and
            // it switches to STATE_EMPTY; otherwise it is left as it is.
            for (int i = 0; i < list.size(); i++) {
                Comment temp = list.get(i);
                if (temp.listItemType == CommentListAdapter.TYPE_HEADER_TITLE) {
                    int lastPosition = i + 1;
                    if (lastPosition >= list.size()) {
                        // 评论区已没有评论
                        temp.object = CommentHeaderTitleHolder.STATE_EMPTY;
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 刷新评论数量
     * 超过999显示为999+
     */
    @Override
    public void updateCommentCount(Comment comment) {
        // A null comment leaves both the stored count and the display unchanged.
        if (comment != null) {
            // Kept for showContent, which reports presenter.commentCount again at the list's end.
            presenter.commentCount = comment.statComment;
            notifyCommentCount(comment.statComment);
        }
    }

    /**
     * Formats the count for display: 0 gives an empty string, 1000 gives 999+, and 42 gives 42.
     */
    private void notifyCommentCount(int count) {
        String countStr;
        if (count == 0) {
            countStr = "";
        } else if (count > 999) {
            countStr = "999+";
        } else {
            countStr = String.valueOf(count);
        }
        // Standalone mode returns the string to the launching activity as RESULT_OK; each later
        // update overwrites that result.
        if (!isHeaderMode) {
            Intent intent = new Intent();
            intent.putExtra(COMMENT_COUNT_KEY, countStr);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        if (commentCallback != null) {
            commentCallback.updateCommentCount(countStr, count);
        }
    }

    @Override
    public void showPraiseComment(PraiseState praiseState, Comment comment, boolean success) {
        // 点赞失败的话，恢复点赞状态
        if (!success) {
            comment.setPraise(!comment.isPraise());
            adapter.notifyDataSetChanged();
        }
        // canPraise is restored after both outcomes, so the next praise tap is accepted.
        canPraise = true;
    }

    @Override
    public void onCollectSuccess(String fav_type, int fav_id, int fav_state) {

    }

    @Override
    public void showLoadingDialog(boolean showDialog) {
        // Built with the context held by the base fragment the first time it is needed.
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(context);
        }
        if (showDialog) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent obj) {
        // Only events carrying a Comment are handled, and each one first refreshes the count from
        // its statComment.
        Object data = obj.values;
        List<Comment> list = adapter.getList();
        if (list == null) {
            return;
        }
        if (!(data instanceof Comment)) {
            return;
        }
        Comment event = (Comment) data;
        updateCommentCount(event);
        switch (obj.MessageEventCode) {
            case MessageEventCode.COMMENT_ADD:
                // COMMENT_ADD: the event's commentId names the parent row, which gains the reply
                // and is rebound.
                for (int i = 0; i < list.size(); i++) {
                    if (event.commentId.equals(list.get(i).commentId)) {
                        list.get(i).addSubComment(event);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
            case MessageEventCode.COMMENT_DEL:
                // COMMENT_DEL: a reply is removed from its parent row by subCommentId, while a
                // top-level comment removes its whole row; afterwards the header title is checked
                // for an empty region.
                for (int i = 0; i < list.size(); i++) {
                    if (event.commentId.equals(list.get(i).commentId)) {
                        if (event.isSubComment()) {
                            list.get(i).removeSubComment(event.subCommentId);
                            adapter.notifyItemChanged(i);
                        } else {
                            list.remove(i);
                            adapter.notifyItemRemoved(i);
                        }
                        break;
                    }
                }
                refreshCommentRegion(list);
                break;
            // 8402 copies the praise state onto the matching row. A praised reply carries its
            // parent's commentId but leaves the parent row as it is.
            case MessageEventCode.COMMENT_PRAISE:
                if (event.isSubComment()) {
                    break;
                }
                for (int i = 0; i < list.size(); i++) {
                    if (event.commentId.equals(list.get(i).commentId)) {
                        list.get(i).setPraise(event.isPraise());
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加头部视图，列表已显示时直接插入到对应位置
     */
    public synchronized CommentFragment addHeader(int listItemType, View headerView) {
        // A view that already has a parent is ignored entirely.
        if (headerView != null && headerView.getParent() == null) {
            // A live insert happens only after the header has loaded, for a type not yet
            // registered, while the comment adapter is attached; otherwise the view is only stored
            // for the next addHeaderViews.
            if (loadState == STATE_LOAD_MORE && headerViews.get(listItemType) == null && mRecyclerView.getAdapter() instanceof CommentListAdapter) {
                CommentListAdapter adapter = (CommentListAdapter) mRecyclerView.getAdapter();
                List<Comment> list = adapter.getList();
                // An empty list returns early, and in that case the view is not stored either.
                if (StringUtils.isEmpty(list)) {
                    return this;
                }
                // The header goes before the first row whose listItemType is larger: rows typed
                // [1, 5, 5] plus a new type 3 give [1, 3, 5, 5]; if no row is larger, nothing is
                // inserted.
                for (int i = 0; i < list.size(); i++) {
                    Comment comment = list.get(i);
                    if (comment.listItemType > listItemType) {
                        Comment newComment = new Comment();
                        newComment.listItemType = listItemType;
                        newComment.object = headerView;
                        list.add(i, newComment);
                        adapter.notifyItemInserted(i);
                        scrollToTop();
                        break;
                    }
                }
            }
            // Stores the view, replacing any earlier view of the same type.
            headerViews.put(listItemType, headerView);
        }
        return this;
    }


    private void scrollToTop() {
        // scrollToPosition only brings row 0 into view; the offset call then pins its top to the
        // top of the list.
        mRecyclerView.scrollToPosition(0);
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) (manager)).scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Entry point for the host page in header mode, where the bottom input bar is hidden; it
     * tracks the click as coming from the content page.
     */
    public void input() {
        CommentInputDialogFragment.instance(this, "", inputText).show(getActivity(), getFragmentManager());
        sensorInfo = SensorInfo.instance().mediaContentId(presenter.itemId)
                .mediaEventClick("click_content_bottom")
                .mediaSource("contentdetails_bottom")
                .mediaCommentType("comment_1st")
                .mediaContentType(AnalyticsTracker.coverCommentSC(commentType));
        AnalyticsTracker.trackMediaComment(sensorInfo);
    }

    @Override
    public synchronized void showContent(List<Comment> comments, boolean success) {
        // List mode and failed loads go straight to the base list; successful loads in header mode
        // are routed through loadState.
        if (!isHeaderMode) {
            super.showContent(comments, success);
        } else {
            if (success) {
                showCommentsInState(comments, false);
            } else {
                super.showContent(comments, success);
            }
        }
        // Runs after every page, so the displayed count follows presenter.commentCount.
        notifyCommentCount(presenter.commentCount);
    }


    /**
     * Called with true once the header is ready and with false for pages arriving through
     * showContent, which then depend on loadState.
     */
    private synchronized void showCommentsInState(List<Comment> comments, boolean success) {
        if (success) {
            // header已加载完成
            if (comments.size() > 0) {
                addHeaderViews(comments);
                super.showContent(comments, success);
            } else {
                // empty comments
                presenter.addLoadingState(comments);
                addHeaderViews(comments);
                super.showContent(comments, success);
            }
        } else {
            // 根据当前加载状态处理
            switch (loadState) {
                case STATE_REFRESH: {
                    // 等待header加载完成，先缓存评论
                    cachedComments.clear();
                    cachedComments.addAll(comments);
                }
                break;
                // With the header already shown, header rows are prepended to this page and it is
                // shown as a success.
                case STATE_LOAD_MORE: {
                    addHeaderViews(comments);
                    super.showContent(comments, true);
                }
                break;
                // After a header failure the page is dropped and the error page is shown, using
                // the adapter's own error text when it has one, otherwise the fixed default
                // message.
                case STATE_ERROR:
                    String error = "网络有问题，轻触屏幕刷新";
                    if (adapter != null && !StringUtils.isEmpty(adapter.getErrorString())) {
                        error = adapter.getErrorString();
                    }
                    showErrorPage(error, true);
                    break;
            }
        }
    }


    /**
     * Header完全加载完 或者 评论加载成功
     */
    private synchronized void addHeaderViews(List<Comment> data) {
        // Walks the keys from last to first, inserting each at index 0, so the rows end up in
        // ascending key order: for keys 1 and 3, 3 goes in first and 1 in front of it, giving [1,
        // 3, comments...].
        int count = headerViews.size();
        for (int i = count - 1; i >= 0; i--) {
            View header = headerViews.valueAt(i);
            Comment comment = new Comment();
            comment.listItemType = headerViews.keyAt(i);
            comment.object = header;
            data.add(0, comment);
        }
    }

    /**
     * 通知评论列表
     */
    public void notifySetHeaderData(boolean success) {
        notifySetHeaderData(success, null);
    }

    /**
     * 通知评论列表
     */
    public void notifySetHeaderData(boolean success, String error) {
        // headerLoaded is only ever set to true, so only the first success shows the cached
        // comments; later successes return here.
        if (success) {
            if (headerLoaded) {
                return;
            }
            headerLoaded = true;
            // header的数据加载完毕，显示缓存的评论
            loadState = STATE_LOAD_MORE;
            showCommentsInState(cachedComments, true);
        } else {
            // A failure switches to STATE_ERROR, so pages arriving later are replaced by the error
            // page as well.
            loadState = STATE_ERROR;
            if (!StringUtils.notEmpty(error)) {
                error = "网络有问题，轻触屏幕刷新";
            }
            showErrorPage(error, true);
        }
    }

    /**
     * 头部错误重试,会把评论也一起刷新
     */
    public void articleErrorRetry() {
        // Resets loadState so the reloaded comments are cached until the header reports success
        // again.
        loadState = STATE_REFRESH;
        presenter.onRefresh();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 点赞
     *
     * @param like 点赞或者取消点赞
     */
    public void praise(boolean like) {
        if (commentPresenter != null) {
            commentPresenter.praiseWidget(like);
        }
        String contentType = "";
        // Maps presenter.sourceType to the analytics content type: 10 is article, 80 is
        // investornews, and any other value sends an empty type.
        switch (presenter.sourceType) {
            case 10:
                contentType = "article";
                break;
            case 80:
                contentType = "investornews";
                break;
            default:
                break;
        }
        AnalyticsTracker.trackMediaLike(SensorInfo.instance().mediaContentId(presenter.itemId)
                                                .mediaStatus(like ? "add" : "cancel")
                                                .mediaSource("contentdetails")
                                                .mediaContentType(contentType));
    }

    /**
     * 收藏
     */
    public void collect(boolean isFavorite) {
        if (commentPresenter != null) {
            commentPresenter.collect(isFavorite);
        }
        AnalyticsTracker.trackFavourite(AnalyticsTracker.coverCommentSC(commentType), presenter.itemId, isFavorite);
    }

    /**
     * 关注
     */
    public void follow(boolean isFollow, int authorId) {
        if (commentPresenter != null) {
            commentPresenter.follow(authorId, isFollow);
        }
        AnalyticsTracker.trackMediaFollow(AnalyticsTracker.coverCommentSC(commentType), "user", presenter.itemId, isFollow);
    }

    public void setCommentCallback(CommentView commentCallback) {
        // Also hands the callback to the action presenter, which needs commentPresenter to exist,
        // that is, onCreate must have run.
        this.commentCallback = commentCallback;
        commentPresenter.setCommentHeaderCallback(commentCallback);
    }

    /**
     * Header rows fill indices 0 to n-1, so n is the first comment-region index; two headers give
     * 2.
     */
    public int getCommentRegionPosition() {
        return headerViews.size();
    }

    public void switchCommentRegion() {
        // With no header rows there is no separate region to jump to.
        if (headerViews.size() == 0) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstPosition = manager.findFirstVisibleItemPosition();
        // No visible item yet: there is no position to save or return to.
        if (firstPosition < 0) {
            return;
        }
        // Each call flips the state: the first jumps to the comment region and remembers where the
        // list was, and the next scrolls back there.
        if (commentRegionShown) {
            // 滚动回去
            scrollToRegion(savedScrollPosition);
            commentRegionShown = false;
        } else {
            // 保存位置
            savedScrollPosition = firstPosition;
            // 滚动列表
            scrollToRegion(headerViews.size());
            commentRegionShown = true;
        }
    }

    // 平滑滚动到指定位置
    private void scrollToRegion(int position) {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(context) {

                @Override
                protected int getVerticalSnapPreference() {
                    // -1 equals LinearSmoothScroller.SNAP_TO_START, so the target row's top lines
                    // up with the top of the list.
                    return -1;
                }
            };
            scroller.setTargetPosition(position);
            manager.startSmoothScroll(scroller);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity implementing ScrollToPositionListener takes over scrolling for inserted
        // comments.
        if (context instanceof ScrollToPositionListener) {
            commentListener = (ScrollToPositionListener) context;
        }
    }

    public void smoothScrollToPosition(int position) {
        // Skipped once the activity is finishing or the view is gone, and for negative positions
        // such as a not-found index.
        if (getActivity() == null || getActivity().isFinishing() || mRecyclerView == null) {
            return;
        }
        if (position < 0) {
            return;
        }
        // One scroller is created on first use and retargeted for every later call.
        if (smoothScroller == null) {
            smoothScroller = new LinearAlignTopSmoothScroller(getActivity());
        }
        smoothScroller.setTargetPosition(position);
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }
}
