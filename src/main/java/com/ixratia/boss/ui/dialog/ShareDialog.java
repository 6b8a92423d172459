/*
 * Shows a bottom share sheet in a translucent AlertDialog, using one of two layouts. show()
 * inflates a plain layout whose buttons report to the caller's listener. webShow() stores the
 * page's title, links, image and refresh callback, inflates a web layout, and handles that
 * layout's buttons in onClick, which passes the stored values to the share managers. Both reuse
 * one Dialog and one inflated view, slide the panel up and fade in a dark background. dismiss()
 * runs the reverse animations, and the listener on the slide-out closes the Dialog once it ends,
 * while the animating flag blocks repeat dismissals.
 */
package com.ixratia.boss.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.login.callback.WeChatShareCallback;
import com.ixratia.login.entity.ShareInfo;
import com.ixratia.login.share.DingShareManager;
import com.ixratia.login.share.QQShareManager;
import com.ixratia.login.share.WeChatShare;
import com.ixratia.login.share.WeiboShare;

public class ShareDialog implements View.OnClickListener {
  /**
   * Created on the first show() or webShow() and reused afterwards; while it is null, dismiss()
   * does nothing.
   */
  private Dialog dialog;
  public Context context;

  /**
   * Holds whichever layout is currently inflated, plain or web, and its view tag holds the
   * ViewHolder that describes it.
   */
  private View dialogView;
  private ViewHolder holder;

  private Animation slideInAnim;
  private Animation slideOutAnim;
  private Animation fadeInAnim;
  private Animation fadeOutAnim;
  /**
   * Receives clicks from the plain layout only; the web layout sends its clicks to this class's
   * onClick instead.
   */
  private View.OnClickListener clickListener;

  /**
   * True from the start of the slide-out animation to its end, so dismiss() ignores calls while
   * the sheet is already closing.
   */
  private boolean animating;

  /**
   * When non-null, it is set as the tag of every share button on each show so a click handler can
   * read it back with getTag(); the dismiss area is not tagged, and a null value leaves tags from
   * earlier shows in place.
   */
  public Object shareTag;

  /**
   * Used for WeChat, Moments, copy link and browser when non-empty, while the QQ, dd and Weibo
   * buttons always use url; only webShow() sets it.
   */
  private String preferredUrl;
  private String url;
  private String title;
  private String imageUrl;
  private String description;
  private WeChatShareCallback refreshCallback;

  public ShareDialog(Context context, View.OnClickListener clickListener) {
    this.context = context;
    this.clickListener = clickListener;
    slideInAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_in_300);
    slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_out_300);
    fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_to_one_300);
    fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_to_zero_300);
    // Only the slide-out carries a listener, so closing the Dialog follows the panel animation,
    // not the background fade.
    slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
        animating = true;
      }

      @Override public void onAnimationEnd(Animation animation) {
        if (dialog != null) {
          // Dismisses the Dialog 10 ms later through the current thread's looper rather than
          // inside the callback; the flag is cleared right away.
          new Handler().postDelayed(new Runnable() {
            @Override public void run() {
              dialog.dismiss();
            }
          }, 10);
        }
        animating = false;
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  @SuppressLint("InflateParams") public void show() {
    // Without a context neither the dialog nor the layout can be built, so nothing is shown.
    if (context == null) {
      return;
    }
    if (dialog == null) {
      dialog = new AlertDialog.Builder(context, R.style.Translucent).create();
    }
    dialog.show();
    // The inflated layout is reused through the view tag by later calls of the same kind; a call
    // of the other kind, show() or webShow(), inflates its own layout in its place.
    if (dialogView == null || ((ViewHolder) dialogView.getTag()).layoutShare == null) {
      holder = new ViewHolder();
      dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
      holder.shareRl = (RelativeLayout) dialogView.findViewById(R.id.share_rl);
      holder.layoutTop = (LinearLayout) dialogView.findViewById(R.id.layout_top);
      holder.layoutShare = (LinearLayout) dialogView.findViewById(R.id.layout_share);
      holder.wechatView = (TextView) dialogView.findViewById(R.id.share_wechat);
      holder.momentsView = (TextView) dialogView.findViewById(R.id.share_moments);
      holder.weiboView = (TextView) dialogView.findViewById(R.id.share_weibo);
      holder.qqView = (TextView) dialogView.findViewById(R.id.share_qq);
      holder.ddView = (TextView) dialogView.findViewById(R.id.share_dd);
      holder.copyLinkView = (TextView) dialogView.findViewById(R.id.share_copylink);
      holder.blackBgImage = (ImageView) dialogView.findViewById(R.id.share_black_bg_img);
      holder.shareRl.setOnClickListener(clickListener);
      holder.wechatView.setOnClickListener(clickListener);
      holder.momentsView.setOnClickListener(clickListener);
      holder.copyLinkView.setOnClickListener(clickListener);
      holder.weiboView.setOnClickListener(clickListener);
      holder.qqView.setOnClickListener(clickListener);
      holder.ddView.setOnClickListener(clickListener);

      dialogView.setTag(holder);
    } else {
      holder = (ViewHolder) dialogView.getTag();
    }
    // Set after dialog.show() so this layout replaces the content the AlertDialog installs when it
    // is shown.
    dialog.getWindow().setContentView(dialogView);
    if (shareTag != null) {
      holder.wechatView.setTag(shareTag);
      holder.momentsView.setTag(shareTag);
      holder.copyLinkView.setTag(shareTag);
      holder.weiboView.setTag(shareTag);
      holder.qqView.setTag(shareTag);
      holder.ddView.setTag(shareTag);
    }
    // Clearing first makes the slide-in restart from its beginning even if an earlier animation on
    // the view was still attached.
    holder.layoutShare.clearAnimation();
    holder.layoutShare.startAnimation(slideInAnim);
    holder.blackBgImage.clearAnimation();
    holder.blackBgImage.startAnimation(fadeInAnim);
  }

  /**
   * Passes no preferred link, so every target shares url.
   */
  public void webShow(String url, String title, String imageUrl, String description, WeChatShareCallback refreshCallback) {
    webShow(null, url, title, imageUrl, description, refreshCallback);
  }

  @SuppressLint("InflateParams") public void webShow(String preferredUrl, String url, String title, String imageUrl,
      String description, WeChatShareCallback refreshCallback) {
    // These fields are read later by onClick when a button is tapped; each call overwrites them,
    // so the most recent page passed is the one shared.
    this.preferredUrl = preferredUrl;
    this.url = url;
    this.title = title;
    this.imageUrl = imageUrl;
    this.description = description;
    this.refreshCallback = refreshCallback;
    if (context == null) {
      return;
    }
    if (dialog == null) {
      dialog = new AlertDialog.Builder(context, R.style.Translucent).create();
    }
    dialog.show();
    // Reuses the view only if it is the web layout, recognised by its webShareRl panel; a plain
    // layout left by show() has no webShareRl and is replaced.
    if (dialogView == null || ((ViewHolder) dialogView.getTag()).webShareRl == null) {
      holder = new ViewHolder();
      dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_web_share, null);
      holder.shareRl = (RelativeLayout) dialogView.findViewById(R.id.share_rl);
      holder.layoutTop = (LinearLayout) dialogView.findViewById(R.id.layout_top);
      holder.wechatView = (TextView) dialogView.findViewById(R.id.share_wechat);
      holder.momentsView = (TextView) dialogView.findViewById(R.id.share_moments);
      holder.copyLinkView = (TextView) dialogView.findViewById(R.id.share_copylink);
      holder.refreshView = (TextView) dialogView.findViewById(R.id.tv_refresh);
      holder.browserView = (TextView) dialogView.findViewById(R.id.share_browser);
      holder.weiboView = (TextView) dialogView.findViewById(R.id.share_weibo);
      holder.qqView = (TextView) dialogView.findViewById(R.id.share_qq);
      holder.ddView = (TextView) dialogView.findViewById(R.id.share_dd);
      holder.webShareRl = (RelativeLayout) dialogView.findViewById(R.id.share_web_rl);
      holder.blackBgImage = (ImageView) dialogView.findViewById(R.id.share_black_bg_img);
      // These buttons report to this object's onClick, which needs the fields stored above,
      // instead of to the caller's listener.
      holder.shareRl.setOnClickListener(this);
      holder.wechatView.setOnClickListener(this);
      holder.momentsView.setOnClickListener(this);
      holder.copyLinkView.setOnClickListener(this);
      holder.refreshView.setOnClickListener(this);
      holder.browserView.setOnClickListener(this);
      holder.weiboView.setOnClickListener(this);
      holder.qqView.setOnClickListener(this);
      holder.ddView.setOnClickListener(this);
      dialogView.setTag(holder);
    } else {
      holder = (ViewHolder) dialogView.getTag();
    }
    dialog.getWindow().setContentView(dialogView);
    if (shareTag != null) {
      holder.wechatView.setTag(shareTag);
      holder.momentsView.setTag(shareTag);
      holder.copyLinkView.setTag(shareTag);
      holder.weiboView.setTag(shareTag);
      holder.qqView.setTag(shareTag);
      holder.ddView.setTag(shareTag);
    }
    // The web layout slides in its webShareRl panel in place of layoutShare.
    holder.webShareRl.clearAnimation();
    holder.webShareRl.startAnimation(slideInAnim);
    holder.blackBgImage.clearAnimation();
    holder.blackBgImage.startAnimation(fadeInAnim);
  }

  public void dismiss() {
    // Does nothing before any show, while a slide-out is running, or after the dialog has closed,
    // so repeated taps start the exit animation only once.
    if (dialog != null && !animating && dialog.isShowing()) {
      holder.blackBgImage.clearAnimation();
      holder.blackBgImage.startAnimation(fadeOutAnim);
      // The holder tells which layout is up: only the web holder fills webShareRl, so a plain
      // holder falls through to layoutShare; after webShow(), for example, webShareRl is set and
      // is the panel that slides out.
      if (holder.webShareRl != null) {
        holder.webShareRl.clearAnimation();
        holder.webShareRl.startAnimation(slideOutAnim);
      } else {
        holder.layoutShare.clearAnimation();
        holder.layoutShare.startAnimation(slideOutAnim);
      }
    }
  }

  /**
   * Cached view lookups for one inflated layout, stored as its view tag; fields missing from that
   * layout stay null, and the null checks in show(), webShow() and dismiss() rely on this.
   */
  class ViewHolder {
    RelativeLayout shareRl;
    RelativeLayout webShareRl;
    LinearLayout layoutTop;
    LinearLayout layoutShare;
    TextView wechatView;
    TextView momentsView;
    TextView copyLinkView;
    TextView browserView;
    TextView weiboView;
    TextView qqView;
    TextView ddView;
    TextView refreshView;
    ImageView blackBgImage;
  }

  /**
   * Each case calls dismiss() first and then acts; because dismiss() only starts the animation,
   * the share begins while the sheet is still closing. An empty image link becomes "" before it
   * reaches ShareInfo.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.share_rl:
        dismiss();
        break;
      case R.id.share_qq:
        dismiss();
        // The cast requires context to be a WebActivity; any other Context throws
        // ClassCastException here, as in the dd and Weibo cases.
        QQShareManager.getInstance().shareToQQ(new ShareInfo(title, url, TextUtils.isEmpty(imageUrl) ? "" : imageUrl, "",
            description), (WebActivity) context, 2);
        break;
      case R.id.share_dd:
        dismiss();
        DingShareManager.getInstance().shareToDD(new ShareInfo(title, url, TextUtils.isEmpty(imageUrl) ? "" : imageUrl, "",
            description), (WebActivity) context, 2);
        break;
      case R.id.share_weibo:
        dismiss();
        WeiboShare.getInstance().share(new ShareInfo(title, url, TextUtils.isEmpty(imageUrl) ? "" : imageUrl, "",
            description), (WebActivity) context);
        break;
      case R.id.share_wechat:
        dismiss();
        // The link falls back to url when preferredUrl is null or empty; with preferredUrl null
        // and url set to the page link, the page link is shared.
        WeChatShare.getInstance().shareToFriends(new ShareInfo(title, TextUtils.isEmpty(preferredUrl) ? url : preferredUrl,
            TextUtils.isEmpty(imageUrl) ? "" : imageUrl, "", description), refreshCallback);
        break;
      case R.id.share_moments:
        dismiss();
        WeChatShare.getInstance().shareToTimeline(new ShareInfo(title,
            TextUtils.isEmpty(preferredUrl) ? url : preferredUrl, TextUtils.isEmpty(imageUrl) ? "" : imageUrl, "",
            description), refreshCallback);
        break;
      case R.id.share_copylink:
        dismiss();
        // Copies the chosen link, and the toast confirming it follows the copy call.
        WeChatShare.getInstance().shareToCopy(TextUtils.isEmpty(preferredUrl) ? url : preferredUrl);
        ToastUtils.showMessage(R.string.uo_share_copy_link);
        break;
      case R.id.tv_refresh:
        dismiss();
        // The tap reaches the page only through the callback; with none given, it just closes the
        // sheet.
        if (refreshCallback != null) {
          refreshCallback.onRefresh();
        }
        break;
      case R.id.share_browser:
        dismiss();
        // Uri.parse throws on a null link, and startActivity throws when no activity handles the
        // intent; either exception is printed and the sheet still closes.
        try {
          Uri uri = Uri.parse(TextUtils.isEmpty(preferredUrl) ? url : preferredUrl);
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          v.getContext().startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
    }
  }
}
