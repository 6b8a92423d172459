/*
 * Shows one comment with its replies and lets the user reply, praise, delete, copy, report and
 * open user pages, reporting most taps to analytics. CommentDetailPresenter loads the list and
 * holds the ids, item type, author nick and origin route read throughout. CommentActionPresenter
 * sends, deletes and praises, then calls back showCommentSend, showCommentDelete and
 * showPraiseComment. Through CommentDetailAdapter the fragment is the click and long-click
 * listener for every row. It also handles the send, cancel and input views of the reply dialogs it
 * opens. State kept between calls is the unsent draft in replyContent, the praiseEnabled gate and
 * the bottom-input analytics record.
 */
package com.ixratia.boss.module.comment.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.ixratia.boss.module.comment.CommentDialogFragment;
import com.ixratia.boss.module.comment.CommentInputDialogFragment;
import com.ixratia.boss.module.comment.CommentListAdapter;
import com.ixratia.boss.module.comment.action.CommentActionPresenter;
import com.ixratia.boss.module.comment.action.CommentActionView;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.ui.widget.LikeView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.RouterUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CommentDetailFragment extends BaseListFragment<Comment, CommentDetailPresenter> implements View
        .OnClickListener, View.OnLongClickListener, CommentActionView {
    /**
     * These are the argument keys: the comment id for the presenter, and whether the options menu
     * item that follows presenter.originRoute is shown.
     */
    private static final String KEY_COMMENT_ID = "key_comment_id";
    private static final String KEY_ORIGINAL = "key_original";
    /**
     * Holds the unsent draft that is handed to every reply dialog, so the dialog reopens with the
     * text. Send, cancel and input taps update it, and it is cleared only after a successful send.
     */
    private String replyContent;
    @BindView(R.id.input)
    TextView inputView;
    private KRProgressDialog progressDialog;
    private CommentActionPresenter actionPresenter;
    /**
     * The bottom input tap creates this analytics record, and later send, cancel and send-result
     * events reuse it. It stays null until that first tap, so those events are skipped before
     * then.
     */
    private SensorInfo commentSensorInfo;
    private LikeView likeView;
    /**
     * Stays false from a praise tap until showPraiseComment reports back, so only one praise
     * request is in flight at a time.
     */
    private boolean praiseEnabled = true;// 控制点赞的控制开关

    public static void start(Context mContext, String commentId) {
        start(mContext, commentId, false);
    }

    public static void start(Context mContext, String commentId, boolean isOriginal) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_COMMENT_ID, commentId);
        bundle.putBoolean(KEY_ORIGINAL, isOriginal);
        fragment.setArguments(bundle);
        // The comment id and the original flag travel in the bundle, which goes with this class
        // name and the screen title into the intent built by ContainerToolbarActivity.newInstance.
        Intent intent = ContainerToolbarActivity.newInstance(mContext, "评论详情", CommentDetailFragment.class
                .getName(), bundle);
        mContext.startActivity(intent);
    }

    @Override public int provideLayoutId() {
        return R.layout.fragment_comment;
    }

    /**
     * Without arguments the presenter gets an empty comment id. The action presenter is also
     * created and attached here, so it exists only after this call; onDestroyView detaches it.
     */
    @Override public CommentDetailPresenter providePresenter() {
        String commentId = "";
        if (getArguments() != null) {
            commentId = getArguments().getString(KEY_COMMENT_ID);
        }
        actionPresenter = new CommentActionPresenter();
        actionPresenter.attachView(this);
        return new CommentDetailPresenter(commentId);
    }

    @Override protected void initListeners() {
        // Clears the input label until showContent fills it with the author's nick, and turns off
        // pull-to-refresh for this screen.
        inputView.setText(null);
        mPtr.setEnabled(false);
        // With no item animator, notifyItemChanged from a praise toggle redraws the row without
        // RecyclerView's default change animation.
        mRecyclerView.setItemAnimator(null);
        likeView = new LikeView(getActivity());
        if (getArguments() != null) {
            // The options menu, and with it the original item, appears only when the screen was
            // started with the original flag set.
            setHasOptionsMenu(getArguments().getBoolean(KEY_ORIGINAL));
        }
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.add(Menu.NONE, R.id.menu_original, Menu.NONE, AndroidUtils.getString(R.string
                .message_original));
        // The item is set to always show as an action only while the fragment is attached.
        if (isAdded()) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override @SensorsDataInstrumented public boolean onOptionsItemSelected(final MenuItem item) {
        // This branch opens presenter.originRoute and consumes the event, while other items get
        // the default handling. Both paths report the menu tap to Sensors Data.
        if (item.getItemId() == R.id.menu_original && getArguments() != null) {
            SensorInfo sensorInfo = SensorInfo.create("article", "comment", null);
            RouterUtils.router(getActivity(), this.presenter.originRoute, sensorInfo);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }

    @Override protected BaseRefreshLoadMoreAdapter<Comment> createAdapter() {
        // The fragment is passed as both listeners, so every row tap and long press lands in
        // onClick or onLongClick below.
        return new CommentDetailAdapter(context, this, this);
    }

    @Override public void showContent(List<Comment> list, boolean refresh) {
        super.showContent(list, refresh);
        // The hint is reset after each load, reading presenter.authorNick at that point.
        inputView.setText(getString(R.string.comment_reply_hint, presenter.authorNick));
    }

    @Override public boolean onLongClick(View v) {
        // Rows put their Comment in the default view tag, and long presses on views without one
        // are not consumed.
        if (v.getTag() instanceof Comment) {
            final Comment comment = (Comment) v.getTag();
            // Every long-pressed comment, reply or not, is given the detail's comment id before
            // the dialog and any later delete use it.
            comment.commentId = presenter.commentId;
            CommentDialogFragment.instance(new View.OnClickListener() {
                @Override @SensorsDataInstrumented public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.copy:
                            AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter
                                    .itemId).mediaCommentId(String.valueOf(comment.commentId)).mediaEventClick
                                    ("click_popup_copy").mediaSource("commentdetails_comment")
                                    .mediaContentType(AnalyticsTracker.coverCommentSC(presenter.itemType)));
                            break;
                        // Deletion asks for confirmation first. Only the positive button calls
                        // deleteComment, whose result arrives in showCommentDelete.
                        case R.id.delete:
                            KrDialog.Builder builder = new KrDialog.Builder().content(getString(R.string
                                    .dialog_delete)).positiveText(getString(R.string.dialog_action_delete));
                            builder.build().setListener((dialog, which) -> {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    actionPresenter.deleteComment(comment);
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }).showDialog(getFragmentManager());
                            AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter
                                    .itemId).mediaCommentId(String.valueOf(comment.commentId))
                                    .mediaEventClick("click_popup_delete")
                                    .mediaSource("commentdetails_comment")
                                    .mediaContentType(AnalyticsTracker.coverCommentSC(presenter.itemType)));
                            break;
                        case R.id.report:
                            AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter
                                    .itemId).mediaCommentId(String.valueOf(comment.commentId)).mediaEventClick
                                    ("click_popup_report")
                                    .mediaSource("commentdetails_comment").mediaContentType
                                    (AnalyticsTracker.coverCommentSC(presenter.itemType)));
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, comment.content, comment.commentId, comment.isSelf()).show(getFragmentManager());
            // Returning true consumes the long press, so Android does not also deliver a click for
            // it.
            return true;
        }
        return false;
    }

    @OnClick(R.id.input_container)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.input_container://点击评论
                Comment comment = new Comment();
                comment.commentId = presenter.commentId;
                comment.itemId = presenter.itemId;
                CommentInputDialogFragment.instance(this, getString(R.string.comment_reply_hint, presenter.authorNick)
                        , replyContent, comment).show(getActivity(), getFragmentManager());
                commentSensorInfo = SensorInfo.instance().mediaContentId(presenter.itemId)
                        .mediaEventClick("click_content_bottom").mediaSource("commentdetails_bottom")
                        .mediaContentType(AnalyticsTracker.coverCommentSC(presenter.itemType));
                AnalyticsTracker.trackMediaComment(commentSensorInfo);
                break;
        }
    }

    /**
     * Checks run in order: dialog send, dialog input, dialog cancel, then row views, which need a
     * Comment tag. Each path ends by reporting the click to Sensors Data.
     */
    @Override @SensorsDataInstrumented public void onClick(final View v) {
        if (v.getId() == R.id.send) {//评论发送
            Object content = v.getTag();
            // The send button carries the typed text in its default tag and the reply target under
            // comment_send_data. The draft is saved before sending, so a failed send keeps it.
            if (content instanceof String) {
                replyContent = content.toString();
                Object objData = v.getTag(R.id.comment_send_data);
                if (objData instanceof Comment) {
                    Comment comment = (Comment) objData;
                    comment.itemId = presenter.itemId;
                    actionPresenter.commentReply(replyContent, presenter.itemType, comment, true);
                }
            }

            // The send event is reported whatever the reply target was, but only once the bottom
            // input has created the record.
            if (commentSensorInfo != null) {
                commentSensorInfo.mediaEventClick("click_comment_yes");
                AnalyticsTracker.trackMediaComment(commentSensorInfo);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.input) {
            // 点击输入框前保存是否已输入
            if (v instanceof EditText) {
                replyContent = ((EditText) v).getText().toString();
            }

            AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter.itemId)
                    .mediaCommentId(String.valueOf(presenter.commentId))
                    .mediaEventClick("click_comment_no").mediaSource("commentdetails_comment")
                    .mediaContentType(AnalyticsTracker.coverCommentSC(presenter.itemType)));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.cancel) {//评论取消
            if (commentSensorInfo != null) {
                commentSensorInfo.mediaEventClick("click_comment_no");
                AnalyticsTracker.trackMediaComment(commentSensorInfo);
            }
            Object content = v.getTag();
            // A String tag on the cancel button holds the typed text, which is kept so the next
            // dialog reopens with it.
            if (content instanceof String) {
                replyContent = content.toString();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        Object data = v.getTag();
        Comment comment;
        // Avatar views carry their comment under the comment_user tag and all other row views in
        // the default tag; both must hold a Comment or null for these casts.
        if (v.getId() == R.id.avatar) {//用来统计增加的点击事件
            comment = (Comment) v.getTag(R.id.comment_user);
        } else {
            comment = (Comment) data;
        }
        // Views without a comment get only the click report.
        if (comment == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // As with the long press, every row action works on a comment carrying the detail's own
        // comment id and item id.
        comment.commentId = presenter.commentId;
        comment.itemId = presenter.itemId;
        switch (v.getId()) {
            // 点赞
            case R.id.praise_comment:
                if (!praiseEnabled) {// 如果失能就直接停止
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                praiseEnabled = false;// 设置为失能状态，防止重复点击

                // The toggle is optimistic: the comment flips locally and redraws through the
                // adapter's payload path before the request is sent. For example, an unpraised
                // comment becomes praised, shows the +1 animation and is reported as add, and a
                // second tap before the reply is ignored by the gate above. showPraiseComment
                // flips it back on failure.
                boolean isPraise = !comment.isPraise();
                comment.setPraise(isPraise);
                // The row position is stored as an Integer under comment_item_position and unboxed
                // here.
                int position = (int) v.getTag(R.id.comment_item_position);
                //根据payload的值决定点赞的状态
                adapter.notifyItemChanged(position, comment);
                //更新前端后再进行网络点赞
                actionPresenter.praiseComment(comment, isPraise);

                if (isPraise) {
                    likeView.setTextInfo("+1", Color.parseColor("#F95355"), 10);
                    likeView.show(v);
                }

                AnalyticsTracker.trackMediaLike(SensorInfo.instance().mediaContentId(presenter.itemId)
                        .mediaCommentId(String.valueOf(comment.commentId)).mediaStatus(isPraise ? "add" : "cancel")
                        .mediaSource("commentdetails").mediaContentType("comment"));
                break;
            // 二级点击评论
            case R.id.img_comment:
                // The reply dialog's hint names the tapped comment's author, and that comment
                // becomes the reply target.
                CommentInputDialogFragment.instance(this, getString(R
                                .string.comment_reply_hint,
                        comment.userNick), replyContent, comment).show(
                        getActivity(), getFragmentManager());
                AnalyticsTracker.clickComment("click_comment_reply", presenter
                        .commentId);
                AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter
                        .itemId)
                        .mediaCommentId(String.valueOf(comment.commentId))
                        .mediaEventClick("click_comment_reply")
                        .mediaCommentType("comment_1st")
                        .mediaSource("commentdetails_comment").mediaContentType
                                (AnalyticsTracker.coverCommentSC(presenter.itemType)));
                break;
            // 一级点击评论
            case R.id.holder_content:
            // Tapping a row or its text replies directly to that comment.
            case R.id.comment_content:
                replyToComment(comment);
                AnalyticsTracker.clickComment("click_comment_1st", comment.commentId);
                break;
            // 二级点击头像
            case R.id.comment_user:
                // 一级头像点击
            case R.id.avatar:
                // 一级名字点击
            case R.id.name:
                // All three views open the user's route when one is set. Only avatar and
                // comment_user taps are reported, under different event names, so name taps just
                // navigate.
                if (v.getId() == R.id.avatar) {//只统计一级头像的点击事件
                    AnalyticsTracker.trackMediaComment(SensorInfo.instance()
                            .mediaContentId(presenter.itemId)
                            .mediaCommentId(String.valueOf(comment.commentId))
                            .mediaEventClick("click_comment_1st_user")
                            .mediaCommentType(comment.isSubComment() ? "comment_1st" : "comment_2st")
                            .mediaSource("commentdetails_comment")
                            .mediaContentType(AnalyticsTracker.coverCommentSC(presenter.itemType)));
                }
                if (!TextUtils.isEmpty(comment.userRoute)) {
                    RouterUtils.router(getContext(), comment.userRoute);
                }
                if (v.getId() == R.id.comment_user) {//只统计二级的点击事件
                    AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter
                            .itemId)
                            .mediaCommentId(String.valueOf(comment.commentId))
                            .mediaEventClick("click_comment_2st_user")
                            .mediaCommentType(comment.isSubComment() ? "comment_1st" : "comment_2st")
                            .mediaSource("commentdetails_comment").mediaContentType
                                    (AnalyticsTracker.coverCommentSC(presenter.itemType)));
                }
                break;
            case R.id.report:
                // Report here only shows a success toast, and no request is made from this screen.
                ToastUtils.showMessage(R.string.comment_report_success);
                break;
            case R.id.comment_text_tips://展开评论
                // The comment_text_expand tag must hold a Boolean: true sends the text event and
                // false sends the alltext event.
                boolean isExpand = (boolean) v.getTag(R.id.comment_text_expand);
                if (isExpand) {//展开评论
                    AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter
                            .itemId)
                            .mediaCommentId(String.valueOf(comment.commentId))
                            .mediaEventClick("click_comment_1st_text")
                            .mediaCommentType("comment_1st")
                            .mediaSource("commentdetails_comment").mediaContentType
                                    (AnalyticsTracker.coverCommentSC(presenter.itemType)));
                } else {//收起评论
                    AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter
                            .itemId)
                            .mediaCommentId(String.valueOf(comment.commentId))
                            .mediaEventClick("click_comment_1st_alltext")
                            .mediaCommentType("comment_1st")
                            .mediaSource("commentdetails_comment").mediaContentType
                                    (AnalyticsTracker.coverCommentSC(presenter.itemType)));
                }
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 直接回复评论
     *
     * @param comment 被直接回复的评论
     */
    private void replyToComment(Comment comment) {
        comment.commentId = presenter.commentId;
        comment.itemId = presenter.itemId;
        CommentInputDialogFragment.instance(this, getString(R.string.comment_reply_hint, comment.userNick),
                replyContent, comment).show((Activity) context, getFragmentManager());

        AnalyticsTracker.trackMediaComment(SensorInfo.instance().mediaContentId(presenter.itemId)
                .mediaCommentId(String.valueOf(comment.commentId)).mediaEventClick("click_comment_1st")
                .mediaCommentType(comment.isSubComment() ? "comment_1st" : "comment_2st")
                .mediaSource("commentdetails_comment").mediaContentType(AnalyticsTracker
                        .coverCommentSC(presenter.itemType)));
    }

    /**
     * The list's own loading indicator is suppressed, so this screen shows progress only through
     * showLoadingDialog.
     */
    @Override public void showLoadingIndicator(boolean show) {
        // Do nothing
    }

    @Override public void showLoadingDialog(boolean show) {
        // The dialog is built once on first use and reused for every later show and dismiss.
        if (null == progressDialog) {
            progressDialog = new KRProgressDialog(context);
        }

        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }

    }

    @Override public void onDestroyView() {//销毁时删除绑定
        super.onDestroyView();
        // This pairs with the attachView call made in providePresenter.
        actionPresenter.detachView();
    }

    @Override public void showCommentSend(boolean success, Comment comment) {

        // A successful send that returns a comment clears the draft and adds the reply locally,
        // while failure or a null comment keeps the draft. Either way the bottom-input record, if
        // it exists, is sent with status add or cancel.
        if (success && null != comment) {
            ToastUtils.showMessage(R.string.comment_send_success);
            replyContent = "";// 评论发送成功后将回复内容清空
            insertReplyItem(comment);// 不需要刷新网络，直接插入到头部
            if (commentSensorInfo != null) {
                commentSensorInfo.mediaStatus("add");
                AnalyticsTracker.trackMediaComment(commentSensorInfo);
            }

        } else {
            if (commentSensorInfo != null) {
                commentSensorInfo.mediaStatus("cancel");
                AnalyticsTracker.trackMediaComment(commentSensorInfo);
            }

        }
    }

    /**
     * Marks the reply as a normal comment row and inserts it right after the first title row. For
     * example, with [detail comment, title, reply A] the new reply lands at index 2, ahead of
     * reply A. With no title row nothing is inserted, yet the list is still refreshed, scrolled to
     * the top and the add event posted.
     */
    private void insertReplyItem(Comment comment) {
        List<Comment> resourceList = adapter.getList();
        if (null == resourceList) {
            return;
        }

        comment.listItemType = CommentListAdapter.TYPE_COMMENT;
        for (int i = 0; i < resourceList.size(); i++) {
            Comment r = resourceList.get(i);
            if (r.listItemType == CommentListAdapter.TYPE_TITLE) {
                resourceList.add(i + 1, comment);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
        // Other subscribers receive the new comment through EventBus.
        EventBus.getDefault().post(new MessageEvent(MessageEventCode.COMMENT_ADD, comment));
    }

    @Override public void showCommentDelete(boolean success, Comment comment) {
        if (success && null != comment) {
            List<Comment> resourceList = adapter.getList();
            if (null == resourceList) {
                return;
            }

            // indexOf relies on Comment.equals. Deleting the row at index 0 closes the whole
            // screen, and any other row is removed and the list redrawn. The delete event is
            // posted in both cases.
            int position = resourceList.indexOf(comment);
            if (position == 0) {
                getActivity().finish();
            } else {
                resourceList.remove(comment);
                adapter.notifyDataSetChanged();
            }

            EventBus.getDefault().post(new MessageEvent(MessageEventCode.COMMENT_DEL, comment));
        }
    }

    @Override
    public void showPraiseComment(PraiseState praiseState, Comment comment, boolean isPraiseSuccess) {
        //评论点赞
        if (!isPraiseSuccess) {//如果失败就进行回滚
            // On failure the earlier optimistic flip is undone and the whole list is redrawn,
            // because no row position is passed back here.
            comment.setPraise(!comment.isPraise());
            adapter.notifyDataSetChanged();
        }
        // The gate reopens on success and failure alike, allowing the next praise tap.
        praiseEnabled = true;// 设置重新启用点赞功能

        if (isPraiseSuccess) {// 如果是点赞成功即点赞时需要在EventBus Post一条点赞消息，用以在文章页更新点赞状态，反之不更新
            EventBus.getDefault().post(new MessageEvent(MessageEventCode.COMMENT_PRAISE, comment));
        }
    }

    @Override public void onCollectSuccess(String msg, int commentId, int position) {
        //无收藏
    }
}
