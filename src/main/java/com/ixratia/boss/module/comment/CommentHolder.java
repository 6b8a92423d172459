/*
 * View holder for one comment row. bind fills avatar, name, badges, praise count, source, time,
 * text and child replies from a Comment. It routes every tap to one shared click listener, tagging
 * views with the comment and its adapter position so that listener can act on them. bindPayloads
 * refreshes only the praise state for partial updates. bindDetailComment reuses bind for a detail
 * screen, then rewrites the text as a reply when the comment answers someone.
 */
package com.ixratia.boss.module.comment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.Comment;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.ui.widget.CommentChildView;
import com.ixratia.boss.ui.widget.CommentTextView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.StringUtils;

import java.util.List;

public class CommentHolder extends BaseViewHolder<Comment> {
    @BindView(R.id.author)
    View author;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.comment_child_view)
    CommentChildView childView;
    @BindView(R.id.img_comment)
    ImageView commentIcon;
    @BindView(R.id.comment_content_text)
    CommentTextView content;
    /**
     * Passed to the child view in bind; only bindDetailComment sets it, and it does so before
     * calling bind.
     */
    private boolean detail;
    private final View.OnLongClickListener longClickListener;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.praise_comment)
    TextView praise_comment;
    @BindView(R.id.comment_sift)
    View sift;
    @BindView(R.id.stick)
    View stick;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.tv_source)
    TextView tv_source;

    public CommentHolder(ViewGroup viewGroup, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        super(viewGroup.getContext(), R.layout.holder_comment, viewGroup, onClickListener, false);
        this.longClickListener = onLongClickListener;
    }

    @Override
    public void bind(Comment comment, int i) {
        // A null comment leaves every view as it was last bound.
        if (comment != null) {
            ImageLoader.instance().disCropCircle(this.context, comment.userFace, this.avatar);

            // An author's name is wrapped with the author-suffix string. The name's activated
            // state is the reverse of author status, so the layout can style the two cases
            // differently.
            this.name.setText(comment.isAuthor() ? AndroidUtils.getString(R.string.comment_author_suffix, comment.userNick) : comment.userNick);

            this.author.setVisibility(comment.isAuthor() ? View.VISIBLE : View.GONE);
            this.name.setActivated(!comment.isAuthor());
            this.sift.setVisibility(comment.isBest() ? View.VISIBLE : View.GONE);
            this.stick.setVisibility(comment.isStick() ? View.VISIBLE : View.GONE);
            this.praise_comment.setActivated(comment.isPraise());
            this.praise_comment.setTag(R.id.comment_item_position, i);
            // Zero shows no number, and counts above 999 are capped, so 1500 shows 999+ while 42
            // shows 42.
            if (comment.statPraise == 0) {
                this.praise_comment.setText(null);
            } else {
                this.praise_comment.setText(comment.statPraise > 999 ? "999+" : String.valueOf(comment.statPraise));
            }
            // The keyed position tag set above and this default tag are stored separately, so the
            // listener can read both the comment and its position.
            this.praise_comment.setTag(comment);
            this.praise_comment.setOnClickListener(this.clickListener);
            this.tv_source.setVisibility(StringUtils.isEmpty(comment.source) ? View.INVISIBLE : View.VISIBLE);
            this.tv_source.setText(comment.source);
            this.time.setText(comment.getPublishTime());
            this.content.setTag(comment);
            this.content.setTag(R.id.comment_item_position, i);
            this.content.setCommentText(comment.content, this.clickListener);
            this.content.setOnLongClickListener(this.longClickListener);
            this.name.setTag(comment);
            this.name.setOnClickListener(this.clickListener);
            this.avatar.setTag(R.id.comment_user, comment);
            this.avatar.setOnClickListener(this.clickListener);
            this.childView.setChildData(comment, this.detail, this.clickListener);
            // A fixed id marks whole-row taps, so the shared listener can tell them apart from
            // taps on inner views.
            this.itemView.setId(R.id.holder_content);
            this.itemView.setTag(comment);
            this.itemView.setTag(R.id.comment_item_position, i);
            this.itemView.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public void bindPayloads(Comment comment, @NonNull List<Object> list, int i) {
        this.praise_comment.setActivated(comment.isPraise());
        if (comment.statPraise == 0) {
            this.praise_comment.setText(null);
        } else {
            this.praise_comment.setText(comment.statPraise > 999 ? "999+" : String.valueOf(comment.statPraise));
        }
        this.praise_comment.setTag(comment);
    }

    public void bindDetailComment(Comment comment, int i) {
        this.detail = true;
        // The item at position 0 can't expand; every later one can.
        this.content.setExpandEnable(i != 0);
        bind(comment, i);
        // When the comment replies to someone, the plain text set by bind is replaced with a
        // reply-prefixed string built from the reply target's nick and the content. The
        // highlighted name is the author-suffixed own nick for authors and the reply target's nick
        // otherwise.
        if (!TextUtils.isEmpty(comment.replyUserNick)) {
            String name = comment.isAuthor() ? AndroidUtils.getString(R.string.comment_author_suffix, comment.userNick) : comment.replyUserNick;
            String format = String.format("回复 %s：%s", comment.replyUserNick, comment.content);
            this.content.setCommentText(format, name, this.clickListener, comment.isAuthor());
            this.content.setTag(comment);
            return;
        }
        this.content.setCommentText(comment.content, this.clickListener);
        this.content.setTag(comment);
    }
}
