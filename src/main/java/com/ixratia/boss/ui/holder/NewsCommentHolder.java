/*
 * Renders one comment on a news page: author avatar and name, reply-styled text, and publish time.
 * When a user is present, the avatar becomes clickable with the user id stored as a keyed tag. The
 * whole comment row is clickable with the NewsComment as its tag. setBottomPadding adjusts the
 * row's bottom spacing separately from bind.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.entity.NewsComment;
import com.ixratia.boss.entity.Parent;
import com.ixratia.boss.entity.User;

public class NewsCommentHolder extends BaseViewHolder<NewsComment> {

    @BindView(R.id.tv_publish_time)
    TextView tv_publish_time;
    @BindView(R.id.tv_author_name)
    TextView tv_author_name;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.iv_author_header)
    ImageView iv_author_header;

    @BindView(R.id.layout_comment)
    RelativeLayout layout_comment;

    public NewsCommentHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.item_news_comment, parent, clickListener, false);
    }

    @Override
    public void bind(NewsComment newsComment, int position) {
        if (newsComment != null) {
            User user = newsComment.user;
            // When user is null, the avatar, name, click listener and id tag are cleared.
            if (user != null) {
                ImageLoader.instance().disCropCircle(context, user.avatar_url, iv_author_header);
                tv_author_name.setText(user.getName());
                iv_author_header.setOnClickListener(clickListener);
                // The id is stored under the R.id.image_avatar key, so the listener reads it with
                // getTag(R.id.image_avatar), not getTag().
                iv_author_header.setTag(R.id.image_avatar, user.id);
            } else {
                iv_author_header.setImageDrawable(null);
                tv_author_name.setText("");
                iv_author_header.setOnClickListener(null);
                iv_author_header.setTag(R.id.image_avatar, null);
            }
            Parent parent = newsComment.parent;
            // Unlike the comment list, an empty parent name adds no prefix at all, and the content
            // is shown plain.
            if (parent != null && parent.user != null && !TextUtils.isEmpty(parent.user.getName())) {
                String reply = "回复@" + parent.user.getName() + ": ";
                // The grey span covers just the inserted prefix. SPAN_INCLUSIVE_EXCLUSIVE lets
                // text inserted at its start take the colour, while text at its end does not.
                SpannableStringBuilder ssb = new SpannableStringBuilder(newsComment.content);
                ssb.insert(0, reply);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.t_c_black_969fa9)), 0, reply.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_content.setText(ssb);
            } else {
                tv_content.setText(newsComment.content);
            }

            String publishTime = TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(newsComment.created_at));
            tv_publish_time.setText(publishTime);

            // The row is tagged with the whole NewsComment, so the listener can read any of its
            // fields.
            layout_comment.setOnClickListener(clickListener);
            layout_comment.setTag(newsComment);
        }

    }

    /*设置底部内边距*/
    public void setBottomPadding(boolean hideLine) {
        // The check skips padding when the field is null, for example after unbind.
        if (layout_comment != null) {
            int dp20 = AndroidUtils.dp(20);
            // Left and right are 15dp and top is 20dp. hideLine=true gives a 20dp bottom, and
            // false gives 0.
            layout_comment.setPadding(AndroidUtils.dp(15), dp20, AndroidUtils.dp(15), hideLine ? dp20 : 0);
        }
    }
}
