/*
 * Binds fourteen views from an inflated layout onto FoundFragment fields and later clears them.
 * The constructor looks up each id in the source view and writes the result straight into the
 * target's fields. It must therefore run after the layout is inflated and before those fields are
 * read. unbind nulls every field, then drops the target, and works only once per binding.
 */
package com.ixratia.boss.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.SimpleCircleIndicator;

public class FoundFragment_ViewBinding<T extends FoundFragment> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public FoundFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent or
    // the view is not of the given class. A layout change that drops or retypes one of these ids
    // therefore fails at binding time rather than leaving a null field behind.
    target.foundTopLl = Utils.findRequiredViewAsType(source, R.id.found_top_ll, "field 'foundTopLl'", LinearLayout.class);
    target.foundAuthorLl = Utils.findRequiredViewAsType(source, R.id.found_author_ll, "field 'foundAuthorLl'", LinearLayout.class);
    target.shareAuthorName = Utils.findRequiredViewAsType(source, R.id.share_author_name, "field 'shareAuthorName'", TextView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_author_rl, "field 'shareLayout'", RelativeLayout.class);
    target.foundFineTextLl = Utils.findRequiredViewAsType(source, R.id.found_fine_text_ll, "field 'foundFineTextLl'", LinearLayout.class);
    target.foundHotTextLl = Utils.findRequiredViewAsType(source, R.id.found_hot_text_ll, "field 'foundHotTextLl'", LinearLayout.class);
    target.foundTopTextLl = Utils.findRequiredViewAsType(source, R.id.found_top_text_ll, "field 'foundTopTextLl'", LinearLayout.class);
    target.foundAuthorTextLl = Utils.findRequiredViewAsType(source, R.id.found_author_text_ll, "field 'foundAuthorTextLl'", LinearLayout.class);
    target.found_scroll_view = Utils.findRequiredViewAsType(source, R.id.found_scroll_view, "field 'found_scroll_view'", ScrollView.class);
    target.foundTopicLl = Utils.findRequiredViewAsType(source, R.id.found_topic_ll, "field 'foundTopicLl'", LinearLayout.class);
    // The pager and its indicator are bound as separate views, so the layout must hold both ids.
    target.loopViewpager = Utils.findRequiredViewAsType(source, R.id.viewPage_loop, "field 'loopViewpager'", ViewPager.class);
    target.simpleCircleIndicator = Utils.findRequiredViewAsType(source, R.id.view_indicator, "field 'simpleCircleIndicator'", SimpleCircleIndicator.class);
    // These two are bound as plain View with no class check, so any view type under these ids is
    // accepted.
    target.layout_loading = Utils.findRequiredView(source, R.id.layout_loading, "field 'layout_loading'");
    target.layout_error = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding stops here with an exception instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.foundTopLl = null;
    target.foundAuthorLl = null;
    target.shareAuthorName = null;
    target.shareLayout = null;
    target.foundFineTextLl = null;
    target.foundHotTextLl = null;
    target.foundTopTextLl = null;
    target.foundAuthorTextLl = null;
    target.found_scroll_view = null;
    target.foundTopicLl = null;
    target.loopViewpager = null;
    target.simpleCircleIndicator = null;
    target.layout_loading = null;
    target.layout_error = null;

    // Cleared last so the guard above rejects any later call.
    this.target = null;
  }
}
