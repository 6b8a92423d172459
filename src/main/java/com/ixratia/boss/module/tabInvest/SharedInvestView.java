/*
 * Renders an invest feed item as a card for sharing. The card holds the author's avatar, name,
 * summary and text, plus either the first image or a link card. The caller passes a map of known
 * drawables keyed by URL. Any entry that is a ColorDrawable counts as a placeholder, and its image
 * is fetched synchronously through ImageLoader inside its own Observable. These Observables are
 * zipped into one url-to-drawable map, which is then applied to the views.
 * ImageLoadCallback.finish is called when binding ends: after the loaded images are applied, when
 * none were needed, or when the zip fails.
 */
package com.ixratia.boss.module.tabInvest;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.util.Pair;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.InvestFeedInfo;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.core.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class SharedInvestView extends ScrollView {

  private ImageView avatarView;
  private TextView nameView;
  private TextView introView;
  private TextView contentView;

  private LinearLayout imageContainer;
  private View linkContainer;
  private ImageView linkImage;
  private TextView linkText;

  /**
   * Bounds for the single shown image: screen width minus 80dp, and 380dp tall.
   */
  private int maxWidth;
  private int maxHeight;

  public SharedInvestView(Context context) {
    this(context, null);
  }

  public SharedInvestView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public SharedInvestView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public SharedInvestView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  /**
   * Every constructor runs this. The bounds are computed first, then the layout is inflated into
   * this view and its children are looked up.
   */
  private void initView(Context context) {
    maxWidth = ScreenUtils.getScreenWidth() - AndroidUtils.dp(80);
    maxHeight = AndroidUtils.dp(380);
    setBackgroundColor(AndroidUtils.getColor(R.color.c_F4F4F4));
    inflate(context, R.layout.merge_share_invest, this);
    avatarView = findViewById(R.id.avatar);
    nameView = findViewById(R.id.share_pic_name);
    introView = findViewById(R.id.share_pic_introduce);
    contentView = findViewById(R.id.tv_content);

    imageContainer = findViewById(R.id.img_show_container);
    linkContainer = findViewById(R.id.link_show_container);
    linkImage = findViewById(R.id.image_link);
    linkText = findViewById(R.id.text_link);
  }

  public void bind(final InvestFeedInfo feedInfo, Map<String, Drawable> map,
      final ImageLoadCallback callback) {
    nameView.setText(feedInfo.userName);
    introView.setText(feedInfo.getUserSummary());
    contentView.setText(feedInfo.feedContent);
    // With a link card, the card area is shown and the image area hidden; only showImages makes
    // the image area visible again.
    if (feedInfo.card != null) {
      linkContainer.setVisibility(VISIBLE);
      imageContainer.setVisibility(GONE);
      linkText.setText(feedInfo.card.title);
    }

    // a ColorDrawable is only a placeholder, the real image still has to be loaded
    List<Observable<Pair<String, Drawable>>> list = new ArrayList<>();

    // The avatar is fetched only when a non-empty URL maps to a placeholder. Otherwise whatever
    // the map holds, possibly null, is set directly.
    if (!StringUtils.isEmpty(feedInfo.userFace)
        && map.get(feedInfo.userFace) instanceof ColorDrawable) {
      list.add(loadAvatar(feedInfo.userFace));
    } else {
      avatarView.setImageDrawable(map.get(feedInfo.userFace));
    }

    // Only the first image is used. When images exist the link branch is skipped, so a card's
    // image is neither loaded nor set.
    if (!StringUtils.isEmpty(feedInfo.images)) {
      InvestFeedInfo.Images images = feedInfo.images.get(0);
      if (map.get(images.url) instanceof ColorDrawable) {
        list.add(loadImage(images));
      } else {
        showImages(imageContainer, feedInfo, map);
      }
    } else if (feedInfo.card != null) {
      if (!TextUtils.isEmpty(feedInfo.card.image)
          && map.get(feedInfo.card.image) instanceof ColorDrawable) {
        list.add(loadLinkImage(feedInfo.card.image));
      } else {
        linkImage.setImageDrawable(map.get(feedInfo.card.image));
      }
    }

    // Nothing to fetch, so finish at once.
    if (StringUtils.isEmpty(list)) {
      if (callback != null) {
        callback.finish();
      }
      return;
    }

    // Without a callback nothing subscribes, so the placeholders are never replaced.
    if (callback != null) {
      // zip emits one combined map once every fetch has emitted. Failed fetches come through as
      // null pairs, which combineToMap drops.
      Observable
          .zip(list, SharedInvestView::combineToMap)
          .compose(RxSchedulers.switchSchedulers())
          .subscribe(new Subscriber<Map<String, Drawable>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
              callback.finish();
            }

            @Override
            public void onNext(Map<String, Drawable> map) {
              applyDrawables(feedInfo, map, callback);
            }
          });
    }
  }

  /**
   * Collects the loaded (url, drawable) pairs; failed loads arrive as null and are skipped.
   */
  private static Map<String, Drawable> combineToMap(Object[] objects) {
    Map<String, Drawable> map = new HashMap<>();
    for (Object obj : objects) {
      try {
        // An element that is not a Pair makes the cast throw, and the catch skips it.
        Pair<String, Drawable> gf = (Pair) obj;
        if (gf != null) map.put(gf.first, gf.second);
      } catch (Exception ignored) {
      }
    }
    return map;
  }

  private Observable<Pair<String, Drawable>> loadAvatar(String face) {
    return Observable.just(face)
        .map(this::fetchAvatar)
        .compose(RxSchedulers.catchExceptionToNull());
  }

  /**
   * Synchronous load at 52dp square. Any exception yields null, which combineToMap skips.
   */
  private Pair<String, Drawable> fetchAvatar(String face) {
    try {
      Drawable avatarDrawable = ImageLoader.instance()
          .disImageSharePic(getContext(), face, AndroidUtils.dp(52), AndroidUtils.dp(52), true);
      return Pair.create(face, avatarDrawable);
    } catch (Exception e) {
    }
    return null;
  }

  private Observable<Pair<String, Drawable>> loadLinkImage(String link) {
    return Observable.just(link)
        .map(this::fetchLinkImage)
        .compose(RxSchedulers.catchExceptionToNull());
  }

  /**
   * Same as fetchAvatar, but at 60dp square for the link card image.
   */
  private Pair<String, Drawable> fetchLinkImage(String link) {
    try {
      Drawable drawable = ImageLoader.instance()
          .disImageSharePic(getContext(), link, AndroidUtils.dp(60), AndroidUtils.dp(60), true);
      return Pair.create(link, drawable);
    } catch (Exception e) {
    }
    return null;
  }

  private Observable<Pair<String, Drawable>> loadImage(InvestFeedInfo.Images images) {
    return Observable.just(images)
        .map(this::fetchImage)
        .compose(RxSchedulers.catchExceptionToNull());
  }

  /**
   * Loads at the image's own reported width and height, with the last flag false, unlike the
   * avatar and link loads.
   */
  private Pair<String, Drawable> fetchImage(InvestFeedInfo.Images images) {
    try {
      Drawable drawable = ImageLoader.instance()
          .disImageSharePic(getContext(), images.url, images.width, images.height, false);
      return Pair.create(images.url, drawable);
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * Shows the first image only when its drawable is present and both reported dimensions are
   * non-zero; otherwise the container is left as it was.
   */
  private void showImages(LinearLayout showContainer, InvestFeedInfo feedInfo,
      Map<String, Drawable> map) {
    InvestFeedInfo.Images images = feedInfo.images.get(0);
    Drawable drawable = map.get(images.url);
    if (drawable == null || images.width == 0 || images.height == 0) {
      return;
    }

    // Clearing first keeps repeated binds from stacking image views.
    showContainer.removeAllViews();
    showContainer.setVisibility(View.VISIBLE);

    ImageView imageView = new ImageView(showContainer.getContext());
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

    int[] suitableSize = getSuitableSize(maxWidth, maxHeight, images.width, images.height);
    int width = suitableSize[0];
    int height = suitableSize[1];

    imageView.setImageDrawable(drawable);

    showContainer.addView(imageView, width, height);
  }

  /**
   * 长图，方图，横图 的适应缩放
   */
  public static int[] getSuitableSize(int frameMaxWidth, int frameMaxHeight, int imgRealWidth,
      int imgRealHeight) {
    int width = 0;
    int height = 0;
    // A zero dimension returns {0, 0}, so the divisions below never divide by zero.
    if (imgRealWidth == 0 || imgRealHeight == 0) {
      return new int[] { width, height };
    }
    // Example with a 300x380 frame: a 600x200 image is wider than the frame, and its scaled height
    // 300*200/600 = 100 fits, giving 300x100. A 200x800 image is too tall, and its scaled width
    // 380*200/800 = 95 fits, giving 95x380. Integer division truncates the scaled side.
    if (imgRealWidth > imgRealHeight) {
      // 长方形
      if (imgRealWidth > frameMaxWidth) { // 宽超过边界
        int scaledHeight = frameMaxWidth * imgRealHeight / imgRealWidth; // 按比例缩放后的高度
        if (scaledHeight > frameMaxHeight) {  // 按宽缩放还是超出框，则按高缩放
          width = imgRealWidth * frameMaxHeight / imgRealHeight;
          height = frameMaxHeight;
        } else {
          width = frameMaxWidth;
          height = scaledHeight;
        }
      } else {//宽未超过，尺寸不变，仍展示原图
        width = imgRealWidth;
        height = imgRealHeight;
      }
    } else {
      //长图 || 正方形
      if (imgRealHeight > frameMaxHeight) { // 高预计会超出
        int scaledWidth = frameMaxHeight * imgRealWidth / imgRealHeight; // 按比例缩放后的宽度
        if (scaledWidth > frameMaxWidth) {  // 按高缩放还是超出框，则按宽缩放
          width = frameMaxWidth;
          height = imgRealHeight * frameMaxWidth / imgRealWidth;
        } else {
          width = scaledWidth;
          height = frameMaxHeight;
        }
      } else if (imgRealWidth > frameMaxWidth) { // 高未超出但宽超出，按宽缩放
        width = frameMaxWidth;
        height = imgRealHeight * frameMaxWidth / imgRealWidth;
      } else {//不超出，尺寸不变
        width = imgRealWidth;
        height = imgRealHeight;
      }
    }
    return new int[] { width, height };
  }

  private void applyDrawables(InvestFeedInfo feedInfo, Map<String, Drawable> map,
      final ImageLoadCallback callback) {
    // Only entries present in the loaded map are applied, so a failed fetch leaves the view as
    // bind left it.
    if (map.get(feedInfo.userFace) != null) {
      avatarView.setImageDrawable(map.get(feedInfo.userFace));
    }

    // showImages also checks the reported dimensions, so a loaded image with zero width or height
    // is still not shown.
    if (!StringUtils.isEmpty(feedInfo.images) && map.get(feedInfo.images.get(0).url) != null) {
      showImages(imageContainer, feedInfo, map);
    }

    if (feedInfo.card != null && map.get(feedInfo.card.image) != null) {
      linkImage.setImageDrawable(map.get(feedInfo.card.image));
    }

    if (callback != null) {
      callback.finish();
    }
  }

  /**
   * A single notification that binding has finished, whether or not the images loaded.
   */
  public interface ImageLoadCallback {

    void finish();
  }
}
