/*
 * Renders one comment row from a NewsComment. The row shows the author's name and avatar, the
 * publish time, the commented post or theme with its title, cover and click target, and the
 * comment text. When the comment replies to another user, the text gets a grey reply prefix. The
 * click listener and the mode come from the creator. Every clickable view and tag is reset before
 * it is set again, so a reused row carries no data from the previous comment.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.entity.NewsComment;
import com.ixratia.boss.entity.Parent;
import com.ixratia.boss.entity.User;

import org.json.JSONArray;

public class MyCommentHolder extends BaseViewHolder<NewsComment> {

    /**
     * A commentable_type equal to THEME makes bind() read newsComment.theme. Any other value,
     * including POST, null and empty, makes it read newsComment.post.
     */
    public static final String COMMENTABLE_TYPE_POST = "post";
    public static final String COMMENTABLE_TYPE_THEME = "theme";

    /**
     * The allowed values of mode. Both branches in bind() currently render the name and the avatar
     * the same way.
     */
    public static final int TYPE_USER = 0x00;
    public static final int TYPE_PARENT = 0x01;

    private int mode;

    @BindView(R.id.iv_user_avatar)
    ImageView iv_avatar;
    @BindView(R.id.iv_article_cover)
    ImageView iv_cover;

    @BindView(R.id.tv_comment_time)
    TextView tv_time;
    @BindView(R.id.tv_user_name)
    TextView tv_name;
    @BindView(R.id.tv_comment_content)
    TextView tv_content;
    @BindView(R.id.tv_article_title)
    TextView tv_title;

    @BindView(R.id.layout_article_item)
    LinearLayout layout_article;
    @BindView(R.id.layout_comment)
    RelativeLayout layout_comment;


    /**
     * The mode is kept unchanged and is read on each bind() call.
     */
    public MyCommentHolder(Context context, ViewGroup parent, View.OnClickListener clickListener, int mode) {
        super(context, R.layout.item_my_comment, parent, clickListener, false);
        this.mode = mode;
    }

    @Override
    public void bind(NewsComment newsComment, int position) {
        if (newsComment != null) {
            User user = newsComment.user;
            // When user is null, the name and avatar views are cleared.
            if (user != null) {
                // In TYPE_USER mode the name is read through newsComment.user, which is the same
                // object as user.
                if (mode == TYPE_USER) {
                    if (!TextUtils.isEmpty(newsComment.user.getName())) {
                        tv_name.setText(newsComment.user.getName());
                    } else {
                        tv_name.setText("不愿透露姓名的氪星人");
                    }

                    ImageLoader.instance().disCropCircle(context, user.avatar_url, iv_avatar);
                } else {

                    if (!TextUtils.isEmpty(user.getName())) {
                        tv_name.setText(user.getName());
                    } else {
                        tv_name.setText("不愿透露姓名的氪星人");
                    }

                    ImageLoader.instance().disCropCircle(context, user.avatar_url, iv_avatar);
                }
            } else {
                tv_name.setText("");
                iv_avatar.setImageDrawable(null);
            }

            // created_at is converted to a long and then formatted for display.
            String publishTime = TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(newsComment.created_at));
            tv_time.setText(publishTime);

            // The isEmpty test is redundant with equals, which already returns false for null.
            // Only the exact string "theme" selects the theme branch.
            boolean isArticle = !TextUtils.isEmpty(newsComment.commentable_type) && COMMENTABLE_TYPE_THEME.equals(newsComment.commentable_type);
            // These resets run before either branch. A missing theme or post therefore leaves the
            // row blank and not clickable, not showing a previous comment's target.
            tv_title.setText("");
            iv_cover.setImageDrawable(null);
            layout_article.setOnClickListener(null);
            layout_article.setTag(null);
            layout_comment.setOnClickListener(null);
            layout_comment.setTag(null);
            if (isArticle) {
                if (newsComment.theme != null) {
                    tv_title.setText(newsComment.theme.title);
                    ImageLoader.instance().disCenterCrop(context, newsComment.theme.cover, iv_cover);
                    layout_article.setOnClickListener(clickListener);
                    // The theme row is tagged with the theme object, and the post row with the
                    // post id. The shared click listener must handle both tag types.
                    layout_article.setTag(newsComment.theme);

                    layout_comment.setOnClickListener(clickListener);
                    layout_comment.setTag(newsComment.theme);

                    // This stores the last related_url entry on the theme itself, so the tagged
                    // object carries the url when clicked. A missing or unparsable value stores
                    // null.
                    newsComment.theme.url = parseLastUrl(newsComment.theme.related_url);
                }
            } else {
                if (newsComment.post != null) {
                    tv_title.setText(newsComment.post.title);
                    ImageLoader.instance().disCenterCrop(context, newsComment.post.cover, iv_cover);
                    layout_article.setOnClickListener(clickListener);
                    layout_article.setTag(newsComment.post.id);

                    layout_comment.setOnClickListener(clickListener);
                    layout_comment.setTag(newsComment.post.id);
                }
            }

            Parent parent = newsComment.parent;
            if (parent != null && parent.user != null) {
                String reply;
                // An empty parent name falls back to the same placeholder used for the author.
                if (TextUtils.isEmpty(parent.user.getName())) {
                    reply = "回复@不愿透露姓名的氪星人: ";
                } else {
                    reply = "回复@" + parent.user.getName() + ": ";
                }

                // The prefix is inserted in front of the content, and only the prefix range is
                // coloured. For the name "abc", the prefix "回复@abc: " is 8 chars long, so the span
                // covers [0, 8).
                SpannableStringBuilder ssb = new SpannableStringBuilder(newsComment.content);
                ssb.insert(0, reply);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.t_c_black_969fa9)), 0, reply.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_content.setText(ssb);
            } else {
                tv_content.setText(newsComment.content);
            }

        }

    }

    /* Returns the last entry of a JSON array string, or null. */
    private String parseLastUrl(String related_url) {
        // For '["a","b"]' the length is 2 and entry 1, "b", is returned. Empty input, an empty
        // array or a parse error all reach the final return null.
        if (!TextUtils.isEmpty(related_url)) {
            JSONArray json;
            try {
                json = new JSONArray(related_url);
                int length = json.length();
                if (length > 0) {
                    return json.optString(length - 1);
                }
            } catch (Exception e) {

            }
        }
        return null;
    }
}
