/*
 * Shows at most three replies under a parent comment, plus a "view all" row when the parent's
 * reply count is above three. The container layout is inflated only on the first bind that has
 * replies. Each reply slot keeps its own CommentTextView in a pool keyed by position, so rebinding
 * reuses the same views. Every bind empties the container and adds the views back in order. Reply
 * text and the total row send clicks to the listener passed in, and their tags carry the reply
 * Comment or the parent.
 */
package com.ixratia.boss.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ScreenUtils;

import java.util.List;

public class CommentChildView extends FrameLayout {
    /** 展示子评论的最大值 */
    private static final int MAX_CHILD_COUNT = 3;

    /**
     * Null until the first setChildData call that has replies to show.
     */
    private LinearLayout childContainer;
    /** View的复用 */
    private SparseArray<CommentTextView> childViewPool;
    /** 子评论超过最大值 显示更多按钮 */
    private View totalView;
    /**
     * Assigned together with totalView, so it is non-null whenever totalView is.
     */
    private TextView totalText;

    public CommentChildView(Context context) {
        this(context, null);
    }

    public CommentChildView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No children are inflated here; inflation waits until there are replies to show.
     */
    public CommentChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildData(Comment parent, boolean isThemePage, View.OnClickListener childCommentListener) {
        List<Comment> comments = parent.subCommentList;
        // Theme pages never show replies, even when the list has entries.
        if (isThemePage || comments == null || comments.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (childContainer == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_comment_child_container, this);
            childContainer = findViewById(R.id.child_container);
        }
        // Detaches every view left from the previous bind, including the total row, so pooled
        // views can be added again without already having a parent.
        childContainer.removeAllViews();

        // Stops at the smaller of the list size and MAX_CHILD_COUNT: five replies bind indexes 0,
        // 1 and 2.
        for (int i = 0, len = comments.size(); i < len && i != MAX_CHILD_COUNT; i++) {
            Comment comment = comments.get(i);
            CommentTextView childView = obtainChildView(i);
            bindComment(comment, childView, childCommentListener);
            childContainer.addView(childView, i);
        }

        // Compares the parent's stored reply count, not the list size. A list of two entries with
        // statSubComment of 10 still adds the row after the replies.
        if (parent.statSubComment > MAX_CHILD_COUNT) {
            View totalCountView = obtainTotalView(childCommentListener);
            totalCountView.setTag(parent);
            childContainer.addView(totalCountView);
            totalText.setText(AndroidUtils.getString(R.string.comment_look_all_reply, parent.statSubComment));
        }

    }

    private CommentTextView obtainChildView(int position) {
        if (childViewPool == null) {
            childViewPool = new SparseArray<>(MAX_CHILD_COUNT);
        }
        CommentTextView view = childViewPool.get(position);
        if (view == null) {
            // Inflated with attachToRoot false so it gets the container's layout params; the
            // caller adds it.
            view = (CommentTextView)
                    LayoutInflater.from(getContext()).inflate(R.layout.view_comment_child, childContainer, false);
            childViewPool.put(position, view);
            float mMarginLeftRight = getResources().getDimension(R.dimen.home_margin_left_right);
            float commentIconMargin = getResources().getDimension(R.dimen.comment_icon_size);
            // Inside a FrameLayout subclass, LayoutParams resolves to FrameLayout.LayoutParams.
            int childContainerLeftMargin = ((LayoutParams) childContainer.getLayoutParams()).leftMargin;
            int childContainerRightMargin = ((LayoutParams) childContainer.getLayoutParams()).rightMargin;
            // Computed once, when the slot's view is created. Example: screen 1080 px, a margin of
            // 45 on each side, icon 120, 10 dp = 30 px and no container margins give 1080 − 90 −
            // 120 − 30 = 840.
            view.setShowWidth(ScreenUtils.getScreenWidth() - mMarginLeftRight * 2 - commentIconMargin - AndroidUtils
                    .dp(10)
                    - childContainerLeftMargin - childContainerRightMargin);
        } else {
            // Reused views are forced back to VISIBLE before they are re-added.
            view.setVisibility(VISIBLE);
        }
        return view;
    }

    private View obtainTotalView(View.OnClickListener listener) {
        // The click listener is bound only when the row is first created, so a different listener
        // passed in later does not reach this row.
        if (totalView == null) {
            totalView = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_comment_child_total, childContainer, false);
            totalView.setOnClickListener(listener);
            totalText = totalView.findViewById(R.id.comment_child_total);
        }
        return totalView;
    }

    private void bindComment(final Comment comment, CommentTextView textView,
            View.OnClickListener commentListener) {
        String userName = comment.userNick;
        if (comment.isAuthor()) {
            userName = AndroidUtils.getString(R.string.comment_author_suffix, comment.userNick);
        }
        // With a reply target the text reads "name 回复 target：content"; otherwise it reads
        // "name：content".
        if (!TextUtils.isEmpty(comment.replyUserNick)) {
            String txt = String.format("%s 回复 %s：%s", userName, comment.replyUserNick, comment.content);
            textView.setCommentText(txt, userName, comment.replyUserNick, commentListener, comment.isAuthor());
        } else {
            String txt = String.format("%s：%s", userName, comment.content);
            textView.setCommentText(txt, userName, commentListener, comment.isAuthor());
        }
        // The tag lets the shared click listener find the reply that was tapped.
        textView.setTag(comment);
    }
}
