/*
 * Looks up the nine views of one comment row by id under the row's root view and stores them in
 * MyCommentViewHolder's fields. findRequiredViewAsType fails when a view is missing or has the
 * wrong type. unbind nulls every field and throws if it is called again after the first time.
 */
package com.ixratia.boss.module.tabMine.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class MyCommentFragment$MyCommentViewHolder_ViewBinding implements Unbinder {
  private MyCommentFragment.MyCommentViewHolder target;

  @UiThread
  public MyCommentFragment$MyCommentViewHolder_ViewBinding(MyCommentFragment.MyCommentViewHolder target,
      View source) {
    this.target = target;

    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarView'", ImageView.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthorView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", TextView.class);
    // Looked up without a type check because the holder field is a plain View.
    target.mExtraView = Utils.findRequiredView(source, R.id.extra, "field 'mExtraView'");
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCoverView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.tv_answer_me = Utils.findRequiredViewAsType(source, R.id.tv_answer_me, "field 'tv_answer_me'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentFragment.MyCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are reset is what makes a second unbind fail at the check
    // above.
    this.target = null;

    target.mAvatarView = null;
    target.mAuthorView = null;
    target.mNameView = null;
    target.mTimeView = null;
    target.mContentView = null;
    target.mExtraView = null;
    target.mCoverView = null;
    target.mTitleView = null;
    target.tv_answer_me = null;
  }
}
