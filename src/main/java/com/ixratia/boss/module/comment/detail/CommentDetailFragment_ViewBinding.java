/*
 * Connects CommentDetailFragment to its layout: it finds the input TextView and sends taps on the
 * input container to the fragment's click method, and unbind undoes both.
 */
package com.ixratia.boss.module.comment.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.base.list.fragment.BaseListFragment_ViewBinding;

public class CommentDetailFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private CommentDetailFragment target;

  private View inputContainer;

  @UiThread
  public CommentDetailFragment_ViewBinding(final CommentDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw if the id is missing from the layout.
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.input_container, "method 'click'");
    inputContainer = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so one tap opens
    // one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommentDetailFragment target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputView = null;

    inputContainer.setOnClickListener(null);
    inputContainer = null;

    super.unbind();
  }
}
