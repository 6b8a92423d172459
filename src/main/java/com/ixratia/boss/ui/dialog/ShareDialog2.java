/*
 * Shows a bottom share sheet in a translucent AlertDialog, using a single layout that is inflated
 * on the first show() and reused by every later one. Its buttons report to the caller's listener,
 * tagged with shareTag, and show() slides the panel up while fading in a dark background.
 * dismiss() plays the reverse animations, and the listener on the slide-out closes the Dialog
 * shortly after it ends, while the animating flag blocks repeat dismissals. onClick maps button
 * ids to the share managers using the stored title, links and image.
 */
package com.ixratia.boss.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.login.callback.WeChatShareCallback;
import com.ixratia.login.entity.ShareInfo;
import com.ixratia.login.share.DingShareManager;
import com.ixratia.login.share.QQShareManager;
import com.ixratia.login.share.WeChatShare;
import com.ixratia.login.share.WeiboShare;

public class ShareDialog2 implements View.OnClickListener {
  private Dialog dialog;
  public Context context;

  private View dialogView;
  private ViewHolder holder;

  private Animation slideInAnim;
  private Animation slideOutAnim;
  private Animation fadeInAnim;
  private Animation fadeOutAnim;
  private View.OnClickListener clickListener;

  /**
   * Set while the slide-out runs so dismiss() cannot restart it before the Dialog closes.
   */
  private boolean animating;

  /**
   * Copied onto the five share buttons on each show when non-null; a null value leaves earlier
   * tags on them.
   */
  public Object shareTag;

  private String preferredUrl;
  private String url;
  private String title;
  private String imageUrl;
  private String description;
  private WeChatShareCallback refreshCallback;

  public ShareDialog2(Context context, View.OnClickListener clickListener) {
    this.context = context;
    this.clickListener = clickListener;
    slideInAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_in_300);
    slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_out_300);
    fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_to_one_300);
    fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_to_zero_300);
    slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
        animating = true;
      }

      // Closes the Dialog 10 ms after the panel leaves, posted through the current thread's
      // looper; the flag is cleared right away.
      @Override public void onAnimationEnd(Animation animation) {
        if (dialog != null) {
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
    if (context == null) {
      return;
    }
    // The Dialog is built once and reused, so the window style is fixed by the first call.
    if (dialog == null) {
      dialog = new AlertDialog.Builder(context, R.style.Translucent).create();
    }
    dialog.show();
    // There is only one layout here, so the first inflation is kept for the object's lifetime and
    // later calls just read the holder back from the tag.
    if (dialogView == null) {
      holder = new ViewHolder();
      dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_share2, null);
      holder.shareRl = (RelativeLayout) dialogView.findViewById(R.id.share_rl);
      holder.layoutTop = (LinearLayout) dialogView.findViewById(R.id.layout_top);
      holder.layoutShare = (LinearLayout) dialogView.findViewById(R.id.layout_share);
      holder.wechatView = (TextView) dialogView.findViewById(R.id.share_wechat);
      holder.momentsView = (TextView) dialogView.findViewById(R.id.share_moments);
      holder.weiboView = (TextView) dialogView.findViewById(R.id.share_weibo);
      holder.qqView = (TextView) dialogView.findViewById(R.id.share_qq);
      holder.ddView = (TextView) dialogView.findViewById(R.id.share_dd);
      holder.blackBgImage = (ImageView) dialogView.findViewById(R.id.share_black_bg_img);
      holder.shareRl.setOnClickListener(clickListener);
      holder.wechatView.setOnClickListener(clickListener);
      holder.momentsView.setOnClickListener(clickListener);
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
      holder.weiboView.setTag(shareTag);
      holder.qqView.setTag(shareTag);
      holder.ddView.setTag(shareTag);
    }
    // Clearing first restarts the slide-in from its beginning on every show.
    holder.layoutShare.clearAnimation();
    holder.layoutShare.startAnimation(slideInAnim);
    holder.blackBgImage.clearAnimation();
    holder.blackBgImage.startAnimation(fadeInAnim);
  }

  public void dismiss() {
    // Does nothing before the first show, during a slide-out, or once the dialog is hidden.
    if (dialog != null && !animating && dialog.isShowing()) {
      holder.blackBgImage.clearAnimation();
      holder.blackBgImage.startAnimation(fadeOutAnim);

      // Only layoutShare slides out, and the end of its slide-out is what closes the Dialog.
      holder.layoutShare.clearAnimation();
      holder.layoutShare.startAnimation(slideOutAnim);
    }
  }

  /**
   * Lookups for the one layout, stored as its view tag so repeat shows skip findViewById.
   */
  class ViewHolder {
    RelativeLayout shareRl;
    LinearLayout layoutTop;
    LinearLayout layoutShare;
    TextView wechatView;
    TextView momentsView;
    TextView weiboView;
    TextView qqView;
    TextView ddView;
    ImageView blackBgImage;
  }

  /**
   * Every case calls dismiss() first. QQ, dd and Weibo share url, while WeChat and Moments prefer
   * preferredUrl when it is non-empty, and an empty image link becomes "".
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.share_rl:
        dismiss();
        break;
      case R.id.share_qq:
        dismiss();
        // The QQ, dd and Weibo calls cast context to WebActivity, so any other Context type throws
        // ClassCastException.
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
        WeChatShare.getInstance().shareToFriends(new ShareInfo(title, TextUtils.isEmpty(preferredUrl) ? url : preferredUrl,
            TextUtils.isEmpty(imageUrl) ? "" : imageUrl, "", description), refreshCallback);
        break;
      case R.id.share_moments:
        dismiss();
        WeChatShare.getInstance().shareToTimeline(new ShareInfo(title,
            TextUtils.isEmpty(preferredUrl) ? url : preferredUrl, TextUtils.isEmpty(imageUrl) ? "" : imageUrl, "",
            description), refreshCallback);
        break;
    }
  }
}
