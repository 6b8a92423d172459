/*
 * Wires the view fields of NewsDetailActivity to views found by id under the source layout, and
 * routes clicks on five tab-bar icons and on the error layout to the activity's click method. Each
 * clickable view is also kept in a private field of the binding, because unbind first nulls the
 * activity's fields and still needs those views to detach their listeners. unbind may be called at
 * most once: it clears every target field, removes the six listeners, then drops the target.
 */
package com.ixratia.boss.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.InnerScrollView;

public class NewsDetailActivity_ViewBinding<T extends NewsDetailActivity> implements Unbinder {
  /**
   * Non-null from the constructor until unbind, which uses null to detect a repeated call.
   */
  protected T target;

  /**
   * This field and the five after it hold the clickable views, so that unbind can remove their
   * listeners after the activity's own references are cleared.
   */
  private View viewLike;

  private View viewComment;

  private View viewShare;

  private View viewBack;

  private View viewMore;

  private View viewError;

  /**
   * target is final because each anonymous listener below captures it and forwards the clicked
   * view to target.click.
   */
  @UiThread
  public NewsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a field assignment and a click listener.
    View view;
    // Each required lookup throws with the quoted description if the id is missing or the view is
    // not of the requested class, so a layout mismatch surfaces when the screen is bound.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.found_scroll_view, "field 'scrollView'", InnerScrollView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_article_cover, "field 'iv_cover'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tv_title'", TextView.class);
    target.layout_header = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layout_header'", LinearLayout.class);
    target.mArticleAuthor = Utils.findRequiredViewAsType(source, R.id.article_author, "field 'mArticleAuthor'", TextView.class);
    target.mArticleTime = Utils.findRequiredViewAsType(source, R.id.article_time, "field 'mArticleTime'", TextView.class);
    target.mAudioViewStub = Utils.findRequiredViewAsType(source, R.id.audio_view_stub, "field 'mAudioViewStub'", ViewStub.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tv_author'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_article_time, "field 'tv_time'", TextView.class);
    target.tv_summary = Utils.findRequiredViewAsType(source, R.id.tv_article_summary, "field 'tv_summary'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webView'", WebView.class);
    target.layout_article_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_article_content'", LinearLayout.class);
    // tv_comapny_name takes R.id.tv_name1, while tv__author_name below takes R.id.tv_name, so
    // edits to either id must follow this mapping.
    target.tv_comapny_name = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tv_comapny_name'", TextView.class);
    target.tv_company_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_company_content'", TextView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_live_company_logo, "field 'iv_logo'", ImageView.class);
    target.layout_company_tag = Utils.findRequiredViewAsType(source, R.id.layout_contain_tag, "field 'layout_company_tag'", LinearLayout.class);
    // The field names and ids cross here: the layout_company field gets
    // R.id.layout_company_detail_info, while layout_company_contain gets R.id.layout_company.
    target.layout_company = Utils.findRequiredViewAsType(source, R.id.layout_company_detail_info, "field 'layout_company'", RelativeLayout.class);
    target.layout_company_contain = Utils.findRequiredViewAsType(source, R.id.layout_company, "field 'layout_company_contain'", LinearLayout.class);
    target.tv__author_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv__author_name'", TextView.class);
    target.tv_focus = Utils.findRequiredViewAsType(source, R.id.tv_focus_areas, "field 'tv_focus'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_role = Utils.findRequiredViewAsType(source, R.id.author_role, "field 'tv_role'", TextView.class);
    target.layout_author = Utils.findRequiredViewAsType(source, R.id.layout_author, "field 'layout_author'", RelativeLayout.class);
    target.layout_author_detail = Utils.findRequiredViewAsType(source, R.id.layout_author_detail, "field 'layout_author_detail'", LinearLayout.class);
    target.iv_graphic = Utils.findRequiredViewAsType(source, R.id.iv_mono_graphic, "field 'iv_graphic'", ImageView.class);
    target.tv_sumary = Utils.findRequiredViewAsType(source, R.id.tv_mono_sumary, "field 'tv_sumary'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_mono_name, "field 'tv_name'", TextView.class);
    target.layout_graphic = Utils.findRequiredViewAsType(source, R.id.layout_graphic, "field 'layout_graphic'", FrameLayout.class);
    target.layout_monographic = Utils.findRequiredViewAsType(source, R.id.layout_monographic, "field 'layout_monographic'", LinearLayout.class);
    target.layout_contain = Utils.findRequiredViewAsType(source, R.id.layout_contain_article, "field 'layout_contain'", LinearLayout.class);
    target.layout_related_article = Utils.findRequiredViewAsType(source, R.id.layout_related_article, "field 'layout_related_article'", LinearLayout.class);
    target.iv_adv_cover = Utils.findRequiredViewAsType(source, R.id.iv_adv_cover, "field 'iv_adv_cover'", ImageView.class);
    target.layout_adv = Utils.findRequiredViewAsType(source, R.id.layout_adv, "field 'layout_adv'", FrameLayout.class);
    // Looked up once as a plain View and then cast to ImageView for the field; the description
    // names both the field and the click method, so a failure points to both.
    view = Utils.findRequiredView(source, R.id.iv_news_detail_tab_more, "field 'iv_more' and method 'click'");
    target.iv_more = Utils.castView(view, R.id.iv_news_detail_tab_more, "field 'iv_more'", ImageView.class);
    // Saved before the listener is attached, so unbind can still reach the view after
    // target.iv_more is cleared.
    viewMore = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a quick double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // Share, like, comments and back follow the same pattern, and all of them call the same click
    // method, which has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_news_detail_tab_share, "field 'iv_share' and method 'click'");
    target.iv_share = Utils.castView(view, R.id.iv_news_detail_tab_share, "field 'iv_share'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_news_detail_tab_like, "field 'iv_like' and method 'click'");
    target.iv_like = Utils.castView(view, R.id.iv_news_detail_tab_like, "field 'iv_like'", ImageView.class);
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_news_detail_tab_comments, "field 'iv_comment' and method 'click'");
    target.iv_comment = Utils.castView(view, R.id.iv_news_detail_tab_comments, "field 'iv_comment'", ImageView.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_news_detail_tab_back, "field 'iv_back' and method 'click'");
    target.iv_back = Utils.castView(view, R.id.iv_news_detail_tab_back, "field 'iv_back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // tv_comments gets no click listener; only the five tab icons and the error layout report to
    // click.
    target.tv_comments = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'tv_comments'", TextView.class);
    // layout_bottom and layout_loading are bound without a type check and receive no listener.
    target.layout_bottom = Utils.findRequiredView(source, R.id.view_news_detail_tab, "field 'layout_bottom'");
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'swipeLayout'", FrameLayout.class);
    target.layout_loading = Utils.findRequiredView(source, R.id.layout_loading, "field 'layout_loading'");
    // The whole error layout is clickable and reports to click; because the field is a plain View,
    // it is assigned directly with no cast.
    view = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error' and method 'click'");
    target.layout_error = view;
    viewError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.error_text = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'error_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are cleared first, and the listeners are removed afterwards through
    // the binding's own copies of those views.
    target.scrollView = null;
    target.iv_cover = null;
    target.tv_title = null;
    target.layout_header = null;
    target.mArticleAuthor = null;
    target.mArticleTime = null;
    target.mAudioViewStub = null;
    target.tv_author = null;
    target.tv_time = null;
    target.tv_summary = null;
    target.webView = null;
    target.layout_article_content = null;
    target.tv_comapny_name = null;
    target.tv_company_content = null;
    target.iv_logo = null;
    target.layout_company_tag = null;
    target.layout_company = null;
    target.layout_company_contain = null;
    target.tv__author_name = null;
    target.tv_focus = null;
    target.iv_avatar = null;
    target.tv_role = null;
    target.layout_author = null;
    target.layout_author_detail = null;
    target.iv_graphic = null;
    target.tv_sumary = null;
    target.tv_name = null;
    target.layout_graphic = null;
    target.layout_monographic = null;
    target.layout_contain = null;
    target.layout_related_article = null;
    target.iv_adv_cover = null;
    target.layout_adv = null;
    target.iv_more = null;
    target.iv_share = null;
    target.iv_like = null;
    target.iv_comment = null;
    target.iv_back = null;
    target.tv_comments = null;
    target.layout_bottom = null;
    target.swipeLayout = null;
    target.layout_loading = null;
    target.layout_error = null;
    target.error_text = null;

    // Removing each listener drops the anonymous listener's reference to target, and nulling each
    // copy releases the view from the binding.
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewError.setOnClickListener(null);
    viewError = null;

    // Clearing target last is what makes any later unbind call throw.
    this.target = null;
  }
}
