/*
 * Shows one lazily loaded, paged list of the user's comments, either received or sent according to
 * the int type passed to instance(). The fragment builds a MyCommentPresenter with that type and
 * passes itself as the HasNextPageSetter. The presenter stores the has-next-page flag here, and
 * showContent then uses it to pick the footer state. Each row is a MyCommentViewHolder that stores
 * its item as a tag and sends clicks back to this fragment's onClick, which opens either the
 * comment or the widget it belongs to.
 */
package com.ixratia.boss.module.tabMine.comment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseLazyListFragment;
import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.CommentReplyMeAndMeSendInfo;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.module.HasNextPageSetter;
import com.ixratia.boss.module.common.SearchContentHelper;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.holder.EmptyViewHolder;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.RouterUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MyCommentFragment
        extends BaseLazyListFragment<CommentReplyMeAndMeSendInfo.ItemList, MyCommentPresenter>
        implements View.OnClickListener, HasNextPageSetter {

    private static final String KEY_TYPE = "key_type";

    /**
     * Type 0 gives the received-comments list; any other value is treated as the sent list by the
     * presenter, the holder and the empty page.
     */
    public static MyCommentFragment instance(int type) {
        MyCommentFragment fragment = new MyCommentFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts as false and is only changed through setHasNextPage, so until the presenter reports a
     * value the footer shows the no-next-page state.
     */
    private boolean hasNextPage;    // 是否有下一页

    @Override
    protected void initData() {
        // Removes the list's own padding; row spacing comes from the padding that MyCommentAdapter
        // sets on each item instead.
        mRecyclerView.setPadding(0, 0, 0, 0);
    }

    @Override
    public MyCommentPresenter providePresenter() {
        Bundle arguments = getArguments();
        // Missing arguments fall back to type 0, the received list.
        final int type = arguments != null ? arguments.getInt(KEY_TYPE, 0) : 0;
        return new MyCommentPresenter(type, this);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CommentReplyMeAndMeSendInfo.ItemList> createAdapter() {
        // Reads the type from the presenter, so the rows and the request use the same value; this
        // relies on the presenter already being provided.
        return new MyCommentAdapter(getContext(), this, presenter.listType);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat click skips all handling but is still reported to Sensors tracking, so
        // each path makes exactly one trackViewOnClick call.
        if (CommonUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.comment: {
                Object tag = v.getTag();
                // The item comes from the tag set in bind; a view without an ItemList tag is
                // ignored.
                if (tag instanceof CommentReplyMeAndMeSendInfo.ItemList) {
                    CommentReplyMeAndMeSendInfo.ItemList item = (CommentReplyMeAndMeSendInfo.ItemList) tag;
                    SearchContentHelper.myCommentToToast(getContext(), item.route, item.commentStatus, null);
                }
                break;
            }
            // The widget area opens the widget's own route, tagging the visit with the converted
            // widgetType and the source "comment".
            case R.id.extra:
                Object tag = v.getTag();
                if (tag instanceof CommentReplyMeAndMeSendInfo.ItemList) {
                    CommentReplyMeAndMeSendInfo.ItemList item = (CommentReplyMeAndMeSendInfo.ItemList) tag;
                    SensorInfo sensorInfo = SensorInfo.create(
                            SearchContentHelper.convertSensorsContentType(item.widgetType), "comment"
                    );
                    RouterUtils.router(getContext(), item.widgetRoute, sensorInfo);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    static class MyCommentViewHolder extends BaseViewHolder<CommentReplyMeAndMeSendInfo.ItemList> {

        @BindView(R.id.avatar)
        ImageView mAvatarView;

        @BindView(R.id.author)
        ImageView mAuthorView;

        @BindView(R.id.name)
        TextView mNameView;

        @BindView(R.id.tv_answer_me)
        TextView tv_answer_me;

        @BindView(R.id.time)
        TextView mTimeView;

        @BindView(R.id.content)
        TextView mContentView;

        @BindView(R.id.extra)
        View mExtraView;

        @BindView(R.id.cover)
        ImageView mCoverView;

        @BindView(R.id.title)
        TextView mTitleView;

        /**
         * 0 lays the row out as a received comment; any other value lays it out as a sent one. All
         * holders from one adapter share the same value.
         */
        private final int commentType;

        MyCommentViewHolder(Context context, ViewGroup parent, View.OnClickListener listener, int commentType) {
            super(context, R.layout.item_my_comment, parent, listener,false);
            this.commentType = commentType;
        }

        @Override
        public void bind(CommentReplyMeAndMeSendInfo.ItemList item, int position) {
            // With a null item nothing is set, so a reused row keeps the text and images it showed
            // before.
            if (item == null) return;
            mTimeView.setText(item.getCreateTime());
            mContentView.setText(item.content);

            if (commentType == 0) {
                // 收到的评论
                boolean isAuthor = item.isAuthor();
                mAuthorView.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
                // An author's name is disabled and shown in C_FFAF2E, with the nick formatted into
                // comment_author_suffix; other replies use C_262626_60 and the plain nick.
                mNameView.setEnabled(!isAuthor);
                String name = item.replyUserNick;
                if (isAuthor) {
                    name = context.getString(R.string.comment_author_suffix, name);
                    mNameView.setTextColor(AndroidUtils.getColor(R.color.C_FFAF2E));
                } else {
                    mNameView.setTextColor(AndroidUtils.getColor(R.color.C_262626_60));
                }
                mNameView.setText(name);

                // In the received list the label is always shown with comment_reply_me, and the
                // avatar is the replier's face.
                tv_answer_me.setVisibility(View.VISIBLE);
                tv_answer_me.setText(AndroidUtils.getString(R.string.comment_reply_me));
                ImageLoader.instance().disCropCircle(context, item.replyUserFace, mAvatarView);
            } else {
                // 自己发送的评论
                String replyUserNick = item.replyUserNick;
                String userNick = item.userNick;
                ImageLoader.instance().disCropCircle(context, item.userFace, mAvatarView);
                mNameView.setText(userNick);
                mNameView.setTextColor(AndroidUtils.getColor(R.color.C_262626_60));
                // For a sent comment with no replyUserNick the label is hidden. Otherwise it reads
                // comment_reply_me when userId equals replyUserId, and comment_reply_prefix filled
                // with the nick when they differ.
                if (!TextUtils.isEmpty(replyUserNick)) {
                    tv_answer_me.setVisibility(View.VISIBLE);
                    tv_answer_me.setText(item.userId.equals(item.replyUserId)
                                                 ? AndroidUtils.getString(R.string.comment_reply_me)
                                                 : AndroidUtils.getString(R.string.comment_reply_prefix, replyUserNick));
                } else {
                    tv_answer_me.setVisibility(View.GONE);
                }
            }

            mTitleView.setText(item.widgetTitle);
            int coverRes;
            // The placeholder is picked from widgetType: 20 and 80 each have their own drawable,
            // and any other value uses pic_default_bg. It is passed as the fallback image while
            // widgetImage loads.
            switch (item.widgetType) {
                case 20:
                    coverRes = R.drawable.place_holder_newsflash;
                    break;
                case 80:
                    coverRes = R.drawable.pic_lsqbg;
                    break;
                default:
                    coverRes = R.drawable.pic_default_bg;
                    break;
            }
            ImageLoader.instance().disCenterCropDEFResId(context, item.widgetImage, coverRes, mCoverView);

            // The extra area and the whole row both carry the item, so onClick can read it back
            // from either one.
            mExtraView.setTag(item);
            mExtraView.setOnClickListener(clickListener);

            itemView.setTag(item);
            itemView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void showEmptyPage(String tips) {
        Bundle arguments = getArguments();
        // Looks up the type the same way providePresenter does, then picks the received or sent
        // empty text and shows it with the list icon.
        int type = arguments != null ? arguments.getInt(KEY_TYPE, 0) : 0;
        String emptyText = (type == 0)
                ? AndroidUtils.getString(R.string.comment_my_received_empty)
                : AndroidUtils.getString(R.string.comment_my_sent_empty);
        super.showEmptyPage(EmptyViewHolder.initTipsAndIcon(emptyText, R.drawable.img_list_default));
    }

    private static class MyCommentAdapter extends BaseRefreshLoadMoreAdapter<CommentReplyMeAndMeSendInfo.ItemList> {

        private View.OnClickListener clickListener;
        private final int listType;

        MyCommentAdapter(Context context, View.OnClickListener clickListener, int listType) {
            super(context, null, false);
            this.clickListener = clickListener;
            this.listType = listType;
        }

        @Override
        protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new MyCommentViewHolder(context, parent, clickListener, listType);
        }

        @Override
        protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
            super.onBindItemViewHolder(holder, position);
            // Every row gets 15dp on each side and 12dp at the bottom. The first row's top is 25dp
            // instead of 12dp, so row 0 is padded 15, 25, 15, 12 dp. This padding is set after the
            // base bind.
            final int pb = AndroidUtils.dp(12);
            final int px = AndroidUtils.dp(15);
            if (position == 0) {
                holder.itemView.setPadding(px, AndroidUtils.dp(25), px, pb);
            } else {
                holder.itemView.setPadding(px, pb, px, pb);
            }
        }
    }

    @Override
    public void showContent(List<CommentReplyMeAndMeSendInfo.ItemList> list, boolean isRefresh) {
        // A refresh replaces the whole list, and a load-more appends to the end.
        if (isRefresh) {
            adapter.setList(list);
        } else {
            adapter.addToLast(list);
        }
        // Footer state 1 is used when there is no next page and 0 otherwise; loadingFinish then
        // ends the current load on the scroll listener.
        adapter.bindFooter(!hasNextPage ? 1 : 0);
        scrollListener.loadingFinish();
    }

    @Override
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
