/*
 * Shows one related-author card with the author's name, introduction, circular avatar and role
 * description. The whole card carries the AuthorDetail as its tag and sends taps to the shared
 * click listener.
 */
package com.ixratia.boss.module.newsDetail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.entity.AuthorDetail;
import com.ixratia.boss.entity.Role;
import com.ixratia.boss.ui.holder.BaseViewHolder;

public class RelatedAuthorDetailHolder extends BaseViewHolder<AuthorDetail> {
    @BindView(R.id.layout_author)
    View layout_author;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_focus_areas)
    TextView tv_focus_areas;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.author_role)
    TextView author_role;

    public RelatedAuthorDetailHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_related_author, parent, listener);
    }

    @Override
    public void bind(AuthorDetail data, int position) {
        if (data != null) {
            tv_name.setText(data.name);
            // TextUtils.isEmpty treats both null and "" as empty, so either case shows the fixed
            // placeholder sentence.
            if (TextUtils.isEmpty(data.introduction)) {
                tv_focus_areas.setText("这个人很高冷，还没有简介");
            } else {
                tv_focus_areas.setText(data.introduction);
            }
            layout_author.setTag(data);
            layout_author.setOnClickListener(clickListener);
            ImageLoader.instance().disCropCircle(context, data.avatar_url, iv_avatar);
            Role role = data.role;
            // With no role, author_role is not updated and keeps whatever text it already held.
            if (role != null) {
                author_role.setText(role.description);
            }
        }
    }
}
