/*
 * Runs the splash screen: it sets up account and analytics state, asks for any missing runtime
 * permissions, then either sends a first-time user to the intro screen or shows a timed ad before
 * opening the main screen. The delayed skipRunnable is the exit timer: scheduleAd posts it, an ad
 * that finishes loading cancels and re-posts it with a longer delay, and taps on the ad or skip
 * text cancel it. onSuccess receives the StartUp ad data and picks one image to load. Each path to
 * the main screen goes through toMainActivity, which folds data from a tapped push notification
 * into the launch extras.
 */
package com.ixratia.login.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.data.prefs.AppPreferences;
import com.ixratia.boss.data.prefs.LaunchPreferences;
import com.ixratia.boss.entity.KrNotModel;
import com.ixratia.boss.entity.StartUp;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.service.InitService;
import com.ixratia.boss.ui.IntroActivity;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.EncryptUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.JsonUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.login.presenter.LogoPresenter;
import com.ixratia.login.ui.view.LogoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.tencent.android.tpush.XGPushClickedResult;

import java.util.ArrayList;
import java.util.List;

public class LogoActivity extends BaseActivity implements LogoView {
    /**
     * Matched in onActivityResult to recognise the return from the ad web page opened by a tap on
     * the logo.
     */
    private static final int WEB_REQUEST_CODE = 123;
    @BindView(R.id.bottom_logo_layout)
    RelativeLayout bottom_logo_layout;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_skip)
    TextView tv_skip;
    @BindView(R.id.layout_adv)
    FrameLayout layout_adv;
    /** Link opened when the ad image is tapped */
    String adUrl;

    /** Url of the splash ad image */
    String imageUrl;

    /** Whether the gif splash ad has loaded */
    boolean resourceReady;

    /** Whether all requested permissions have been handled (granted or denied) */
    boolean permissionsDone;

    /** Permissions still to be requested */
    private List<String> pendingPermissions = new ArrayList<>();

    /** Leaves the splash screen */
    Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted after 2000 ms from scheduleAd and again after 3000 ms once an ad is shown;
            // paths that leave early remove it, and toMainActivity returns at once when the
            // activity is already finishing.
            toMainActivity();
            finish();
        }
    };
    private LogoPresenter presenter;

    /**
     * Extras from the launching intent, captured in initData and null when there were none;
     * toMainActivity adds routing keys to this same bundle and hands it to the main screen.
     */
    private Bundle intentExtras;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_logo;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Start-up work runs before any permission check; afterwards exactly one of
        // checkPermission or checkFirstLaunch carries the flow on.
        EncryptUtils.check();

        AccountManager.getInstance().initUserInfo();
        presenter = new LogoPresenter(this);
        InitService.start();
        AnalyticsTracker.channel();

        AnalyticsTracker.loginStatus();
        AnalyticsTracker.identify();

        AnalyticsTracker.trackAppLaunchWithPushState();
        resourceReady = false;
        if (null != getIntent()) {
            intentExtras = getIntent().getExtras();
        }
        // When this is false no permission is requested and permissionsDone stays false, so
        // onRestart will not leave the screen.
        if (SystemInfoUtils.isM()) {
            checkPermission();
        } else {
            checkFirstLaunch();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the splash cannot be dismissed before the timer or a tap moves on;
        // every other key gets the default handling.
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void toMainActivity() {
        // onActivityResult and onRestart can both call this after the ad page closes; once the
        // first call has run finish(), the second returns here and the main screen opens only
        // once.
        if (isFinishing()) return;
        if (null != intentExtras) {
            try {
                // Extras from a tapped push notification hold the click result under this key, and
                // its custom content is JSON for KrNotModel.
                Object notifi = intentExtras.get("tag.tpush.NOTIFIC");
                if (null != notifi && notifi instanceof XGPushClickedResult) {
                    String customContent = ((XGPushClickedResult) notifi).getCustomContent();
                    if (!TextUtils.isEmpty(customContent)) {
                        KrNotModel krNot = JsonUtils.parseJson(customContent, KrNotModel.class);
                        if (null != krNot) {
                            // A topic_id of 0 means no topic: e.g. topic_id 42 gives TYPE NEWS
                            // with ID "42", while a 0 id with type "router" passes the whole model
                            // as INFO instead.
                            String topicId = 0 == krNot.topic_id ? "" : "" + krNot.topic_id;
                            if (!TextUtils.isEmpty(topicId)) {
                                intentExtras.putString("TYPE", "NEWS");
                                intentExtras.putString("ID", topicId);
                            } else {
                                switch (krNot.type) {
                                    case "router":
                                        intentExtras.putString("TYPE", "ROUTER");
                                        intentExtras.putSerializable("INFO", krNot);
                                        break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // The extras are forwarded whether or not they were enriched, and may be null.
        MainActivity.startToMain(LogoActivity.this, intentExtras);
        finish();
    }

    @Override
    public void checkPermissionFinish() {
        // A stored logout flag clears the saved login data before the presenter initialises.
        if (AppPreferences.get().get("user_is_logout", false)) {
            AccountManager.getInstance().setUloginData(null);
        }
        presenter.init();
    }

    @Override
    public void checkPermission() {
        // Cleared first so a repeated call builds the list afresh, holding only those of the four
        // permissions not yet granted.
        pendingPermissions.clear();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (pendingPermissions.size() > 0) {
            // Request code 3333 is matched in onRequestPermissionsResult, which carries start-up
            // on whatever the user answers.
            ActivityCompat.requestPermissions(this, pendingPermissions.toArray(new String[pendingPermissions.size()]), 3333);
        } else {
            // Nothing to ask, so start-up continues at once.
            permissionsDone = true;
            checkFirstLaunch();
        }
    }

    @Override
    public void onSuccess(StartUp object) {
        // Ad data that arrives after the activity began finishing is ignored.
        if (null == object || isFinishing()) return;
        adUrl = object.adUrl;
        imageUrl = null;
        // One source is picked in priority order: gifUrl, then smallImgUrl, then imgUrl; e.g. an
        // empty gifUrl with a set smallImgUrl loads the small image as a static bitmap. If all are
        // empty nothing is shown and the 2000 ms timer leaves as planned.
        boolean isGif = false;
        if (!TextUtils.isEmpty(object.gifUrl)) {
            imageUrl = object.gifUrl;
            isGif = true;
        } else if (!TextUtils.isEmpty(object.smallImgUrl)) {
            imageUrl = object.smallImgUrl;
            isGif = false;
        } else if (!TextUtils.isEmpty(object.imgUrl)) {
            imageUrl = object.imgUrl;
            isGif = false;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            if (isGif) {
                // The gif request uses the application context, and the listener returns false so
                // Glide still sets the drawable into iv_logo.
                Glide.with(KrApplication.getBaseApplication())
                        .load(imageUrl)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transformFrame(new FitTransformation(KrApplication.getBaseApplication()))
                        .listener(new RequestListener<String, GifDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                resourceReady = true;
                                if (isFinishing()) return false;
                                // The pending short timeout is replaced: the image fades in, the
                                // skip text appears and the screen leaves 3000 ms later; e.g. an
                                // ad ready at 1.5 s leaves at about 4.5 s.
                                AndroidUtils.removeCallbacks(skipRunnable);
                                iv_logo.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv_logo.startAnimation(AnimationUtils.loadAnimation(LogoActivity.this, R.anim.alpha_to_one));
                                        tv_skip.setVisibility(View.VISIBLE);
                                        AndroidUtils.postDelayed(skipRunnable, 3000);
                                    }
                                });
                                return false;
                            }
                        }).into(iv_logo);
            } else {
                Glide.with(this).load(imageUrl).transform(new FitTransformation(KrApplication.getBaseApplication()))
                        .into(new GlideDrawableImageViewTarget(iv_logo) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> anim) {
                                // super puts the drawable on the view; the timer swap that follows
                                // matches the gif path.
                                super.onResourceReady(resource, anim);
                                AndroidUtils.removeCallbacks(skipRunnable);
                                iv_logo.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv_logo.startAnimation(AnimationUtils.loadAnimation(LogoActivity.this, R.anim.alpha_to_one));
                                        tv_skip.setVisibility(View.VISIBLE);
                                        AndroidUtils.postDelayed(skipRunnable, 3000);
                                    }
                                });
                            }
                        });
            }
            // Made visible as soon as a load starts, before the image is ready.
            iv_logo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as from an interrupted request, counts as a cancellation and
        // start-up still continues from here.
        if (3333 == requestCode) {
            // At most one toast: the loop stops at the first denied permission.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showMessage(R.string.system_permission_tips);
                    break;
                }
            }
            permissionsDone = true;
            checkFirstLaunch();
        }
    }

    private void checkFirstLaunch() {
        // The flag is set before the intro starts so the intro appears only once; this path shows
        // no ad and arms no timer.
        if (LaunchPreferences.isFirstLaunch()) {
            LaunchPreferences.markFirstLaunch();
            IntroActivity.start(this);
            finish();
        } else {
            scheduleAd();
        }
    }

    private void scheduleAd() {
        // The fallback exit is armed before the ad request, so the screen leaves after 2000 ms if
        // no ad becomes ready sooner.
        AndroidUtils.postDelayed(skipRunnable, 2000);

        presenter.getAd();
    }

    @OnClick({R.id.iv_logo, R.id.tv_skip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_logo:
                // A tap counts only when an ad link exists; cancelling the timer keeps the screen
                // while the web page is open, and the return comes back through onActivityResult.
                if (!TextUtils.isEmpty(adUrl)) {
                    iv_logo.setAlpha(0.9f);
                    AndroidUtils.removeCallbacks(skipRunnable);
                    startActivityForResult(WebActivity.getActivityIntent(this, WebActivity.class, adUrl), WEB_REQUEST_CODE);
                }
                break;
            case R.id.tv_skip:
                // Dimmed as touch feedback; cancelling the timer keeps skipRunnable from launching
                // the main screen a second time.
                tv_skip.setAlpha(0.3f);
                AndroidUtils.removeCallbacks(skipRunnable);
                toMainActivity();
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case WEB_REQUEST_CODE:
                // back from the ad web page
                toMainActivity();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen after permissions were handled, e.g. from the ad web page or
        // from the background, goes straight on to the main screen.
        if (permissionsDone) {

            toMainActivity();
            AndroidUtils.removeCallbacks(skipRunnable);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Glide request is cleared before the view's bitmap is recycled.
        if (iv_logo != null) {
            Glide.clear(iv_logo);
            AndroidUtils.recycleImageView(iv_logo);
        }
    }

    /** Scales the image to the target width, cropping the height when it is taller than the target. */
    private static class FitTransformation extends BitmapTransformation {

        FitTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Falls back to ARGB_8888 when the source reports no config. A pooled bitmap serves as
            // output when sizes differ; if fitBitmap did not use it, it goes back to the pool, or
            // is recycled when the pool refuses it.
            Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap reuse = pool.get(outWidth, outHeight, config);
            Bitmap result = fitBitmap(reuse, toTransform, outWidth, outHeight);
            if (reuse != null && reuse != result && !pool.put(reuse)) {
                reuse.recycle();
            }
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id as part of the cache key for transformed images, so it has to
            // change whenever the output of this transformation changes.
            return "com.ixratia.boss.ad.image";
        }

        private Bitmap fitBitmap(Bitmap reuse, Bitmap source, int width, int height) {
            if (source == null) return null;

            // A source already at the target size is returned unchanged.
            if (source.getWidth() != width || source.getHeight() != height) {
                // Scales to the target width keeping the aspect ratio, and shifts only when the
                // scaled height exceeds the target; e.g. 1080x2400 into 1080x1920 gives scale 1,
                // sy 2400, yOffset -240 and a shift of (int)(-239.5) = -239, cropping about 240 px
                // top and bottom.
                float scale = width / (float) source.getWidth();
                float yOffset = (height - source.getHeight() * scale) * 0.5f;
                float sy = scale * source.getHeight();

                Bitmap r;
                if (reuse == null) {
                    Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
                    // A fresh output is as tall as the scaled image but no taller than the target;
                    // e.g. 1000x500 into 1000x800 gives scale 1 and a 1000x500 bitmap with no
                    // shift. A pooled bitmap keeps its pooled size.
                    r = Bitmap.createBitmap(width, (int) (sy > height ? height : sy), config);
                } else {
                    r = reuse;
                }
                r.setHasAlpha(source.hasAlpha());

                Canvas canvas = new Canvas(r);
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                if (sy > height) {
                    matrix.postTranslate(0, (int) (yOffset + 0.5f));
                }
                canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
                return r;
            }

            return source;
        }
    }


}
