/*
 * Binds the sentence holder's seven view fields to views found by id under a source view, and
 * clears them on unbind. Every lookup is required: a missing view, or one of another class, throws
 * while the binding is constructed, with the field name in the message. So a layout that drops any
 * of these ids fails as soon as the binding is created.
 */
package com.ixratia.boss.module.subscribeAll;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class SubscribeSentenceViewHolder_ViewBinding<T extends SubscribeSentenceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SubscribeSentenceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mSignalView = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'mSignalView'", ImageView.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.tv_sentence_author, "field 'mAuthorView'", TextView.class);
    target.mShareView = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mShareView'", ImageView.class);
    target.mSentenceView = Utils.findRequiredViewAsType(source, R.id.tv_sentence, "field 'mSentenceView'", TextView.class);
    target.mcolumnView = Utils.findRequiredViewAsType(source, R.id.tv_sentence_column, "field 'mcolumnView'", TextView.class);
    target.mMoreView = Utils.findRequiredViewAsType(source, R.id.tv_view_column, "field 'mMoreView'", TextView.class);
    target.mSentenceLayoutView = Utils.findRequiredViewAsType(source, R.id.layout_sentence, "field 'mSentenceLayoutView'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call through to this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end of unbind, so a repeated call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSignalView = null;
    target.mAuthorView = null;
    target.mShareView = null;
    target.mSentenceView = null;
    target.mcolumnView = null;
    target.mMoreView = null;
    target.mSentenceLayoutView = null;

    this.target = null;
  }
}
