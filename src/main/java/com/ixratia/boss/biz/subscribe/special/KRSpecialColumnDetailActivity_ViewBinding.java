/*
 * Binds the views of a special-column detail screen to fields of the given activity and sends
 * clicks on six of them to the activity's one click(View) method. The constructor finds each view
 * by resource id under the source view and fails if any is missing or of the wrong type. It keeps
 * its own references to the six clickable views. unbind undoes all of this: it nulls the
 * activity's view fields, detaches the listeners and drops its references, and it may be called
 * only once after construction.
 */
package com.ixratia.boss.biz.subscribe.special;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class KRSpecialColumnDetailActivity_ViewBinding<T extends KRSpecialColumnDetailActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind; the null written at the end of unbind is what marks
   * the bindings as cleared.
   */
  protected T target;

  /**
   * This and the five fields below hold the views that received click listeners, so unbind can
   * detach those listeners without reading the activity's fields, which it nulls first.
   */
  private View viewContents;

  private View viewBack;

  private View viewActionRead;

  private View viewActionTryRead;

  private View viewActionSubscribe;

  private View viewShare;

  /**
   * Must run on the main thread. Each findRequiredView call throws IllegalStateException with its
   * description text when the id is absent, so the layout must contain every id used here.
   */
  @UiThread
  public KRSpecialColumnDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each view that both fills a field and gets a listener.
    View view;
    target.mTopBlackBarView = Utils.findRequiredViewAsType(source, R.id.top_black_bar_view, "field 'mTopBlackBarView'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCoverColorView = Utils.findRequiredView(source, R.id.cover_color, "field 'mCoverColorView'");
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCoverView'", ImageView.class);
    target.mTitleContainerView = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainerView'", RelativeLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mCategoryView = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategoryView'", TextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionView'", TextView.class);
    target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBarView'", LinearLayout.class);
    target.mTopBarTitleView = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'mTopBarTitleView'", TextView.class);
    target.mIntroView = Utils.findRequiredViewAsType(source, R.id.intro, "field 'mIntroView'", TextView.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthorView'", TextView.class);
    target.mScopeView = Utils.findRequiredViewAsType(source, R.id.scope, "field 'mScopeView'", TextView.class);
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.notice, "field 'mNoticeView'", TextView.class);
    target.mContentsTitleView = Utils.findRequiredViewAsType(source, R.id.contents_title, "field 'mContentsTitleView'", TextView.class);
    // The description names both the field and the click method, so a missing view reports both
    // uses in the error.
    view = Utils.findRequiredView(source, R.id.contents, "field 'mContentsView' and method 'click'");
    // castView checks the type of the view it was given and throws if the view found for contents
    // is not a LinearLayout.
    target.mContentsView = Utils.castView(view, R.id.contents, "field 'mContentsView'", LinearLayout.class);
    viewContents = view;
    // DebouncingOnClickListener drops a repeat click that arrives in quick succession before
    // calling doClick. All six listeners call the same click method, so that method must tell
    // views apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mBottomActionContainerView = Utils.findRequiredViewAsType(source, R.id.bottom_action_container, "field 'mBottomActionContainerView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.action_read, "field 'mActionReadView' and method 'click'");
    target.mActionReadView = Utils.castView(view, R.id.action_read, "field 'mActionReadView'", TextView.class);
    viewActionRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // mActionUnSubscribeView gets a field but no listener, unlike the action views around it.
    target.mActionUnSubscribeView = Utils.findRequiredViewAsType(source, R.id.action_un_subscribe, "field 'mActionUnSubscribeView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.action_try_read, "field 'mActionTryReadView' and method 'click'");
    target.mActionTryReadView = Utils.castView(view, R.id.action_try_read, "field 'mActionTryReadView'", TextView.class);
    viewActionTryRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_subscribe, "field 'mActionSubscribeView' and method 'click'");
    target.mActionSubscribeView = Utils.castView(view, R.id.action_subscribe, "field 'mActionSubscribeView'", TextView.class);
    viewActionSubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mLoadingView = Utils.findRequiredView(source, R.id.layout_loading, "field 'mLoadingView'");
    target.mErrorView = Utils.findRequiredView(source, R.id.layout_error, "field 'mErrorView'");
    // Back and share have no field on the activity, only a listener. The reference kept in this
    // binding is what lets unbind detach it.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'click'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Makes a second unbind fail, because the last step of the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBlackBarView = null;
    target.mAppBarLayout = null;
    target.mCoverColorView = null;
    target.mCoverView = null;
    target.mTitleContainerView = null;
    target.mTitleView = null;
    target.mCategoryView = null;
    target.mDescriptionView = null;
    target.mTopBarView = null;
    target.mTopBarTitleView = null;
    target.mIntroView = null;
    target.mAuthorView = null;
    target.mScopeView = null;
    target.mNoticeView = null;
    target.mContentsTitleView = null;
    target.mContentsView = null;
    target.mBottomActionContainerView = null;
    target.mActionReadView = null;
    target.mActionUnSubscribeView = null;
    target.mActionTryReadView = null;
    target.mActionSubscribeView = null;
    target.mLoadingView = null;
    target.mErrorView = null;

    // The anonymous listeners capture target. Removing them stops the views from keeping the
    // activity reachable after unbind.
    viewContents.setOnClickListener(null);
    viewContents = null;
    viewActionRead.setOnClickListener(null);
    viewActionRead = null;
    viewActionTryRead.setOnClickListener(null);
    viewActionTryRead = null;
    viewActionSubscribe.setOnClickListener(null);
    viewActionSubscribe = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;

    // Cleared last, after the activity's fields and the listeners, so the check at the top of
    // unbind rejects any later call.
    this.target = null;
  }
}
