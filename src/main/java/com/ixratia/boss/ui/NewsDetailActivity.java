/*
 * Shows one article's detail screen: on the first pre-draw it scales the root layout up from the
 * tapped list row, and only when that animation ends does it create the NewsDetailHelper
 * presenter, which loads the article by the id from the launch intent. Results come back through
 * onSuccess, which dispatches on the result's type to bind the header, WebView body, company,
 * topic, author, related posts, audio player and ad, or to update favourite and follow state. The
 * `article` field set there is read by the share, favourite, audio and click handlers; the share
 * and audio paths check it for null, while other click paths depend on views that are bound only
 * after it arrives. Two broadcast receivers registered in initData2 and removed in onDestroy
 * report audio errors and download progress. A JavaScript bridge turns image taps in the WebView
 * into an image viewer launch through a main-thread Handler.
 */
package com.ixratia.boss.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixratia.db.OrmDatabase;
import com.ixratia.core.db.TagManager;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.db.prefs.MmkvStore;
import com.ixratia.db.prefs.ReaderSettings;
import com.ixratia.boss.app.AppActivityStack;
import com.ixratia.boss.app.ApiConstants;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.ReadArticleUtils;
import com.ixratia.boss.utils.AssetUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.JsonUtils;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.TimeFormatUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.biz.subscribe.article.KRArticleActivity;
import com.ixratia.boss.entity.Advertisement;
import com.ixratia.boss.entity.ArticleDetail;
import com.ixratia.boss.entity.AudioDetail;
import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.entity.AuthorDetail;
import com.ixratia.boss.entity.Counter;
import com.ixratia.boss.entity.Favorite;
import com.ixratia.boss.entity.Follow;
import com.ixratia.boss.entity.Fund;
import com.ixratia.boss.entity.GeneratePayurlData;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.Monographic;
import com.ixratia.boss.entity.NewsDetailFontType;
import com.ixratia.boss.entity.RelatedCompany;
import com.ixratia.boss.entity.RelatedCompanyData;
import com.ixratia.boss.entity.RelatedPost;
import com.ixratia.boss.entity.Role;
import com.ixratia.boss.entity.Tag;
import com.ixratia.boss.module.newsDetail.AudioControlHost;
import com.ixratia.boss.player.AudioPlayerManager;
import com.ixratia.boss.player.KRAudioActivity;
import com.ixratia.boss.player.model.Audio;
import com.ixratia.boss.player.view.KRAudioPlayerSimpleView;
import com.ixratia.boss.ui.helper.NewsDetailHelper;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.AudioCallback;
import com.ixratia.boss.ui.callback.BrightnessCallback;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.boss.ui.dialog.NewsDetailMoreDialog;
import com.ixratia.boss.ui.dialog.ShareDialog;
import com.ixratia.boss.ui.widget.InnerScrollView;
import com.ixratia.boss.ui.widget.LikeView;
import com.ixratia.boss.ui.widget.SwipeBackLayout;
import com.ixratia.login.ApiErrors;
import com.ixratia.login.callback.WeChatShareCallback;
import com.ixratia.login.entity.ShareInfo;
import com.ixratia.login.share.DingShareManager;
import com.ixratia.login.share.QQShareManager;
import com.ixratia.login.share.WeChatShare;
import com.ixratia.login.share.WeiboShare;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.aspsine.multithreaddownload.DownloadInfo;
import com.logger.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One activity acts as click listener for views bound at runtime and for the share dialog's
 * buttons, as audio control host for the inflated player view, and as callback target for
 * presenter results and WeChat sharing, so many unrelated flows meet in onClick and onSuccess.
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, AudioControlHost, AudioCallback,
        WeChatShareCallback {

    /**
     * Launches KRArticleActivity with the zoom pivot at half the window height and rights set to
     * true. No top or bottom extras are written, so a reader using -1 as their default, as
     * initData2 here does, treats the bounds as unknown. Unlike the six-argument starter, there is
     * no fast-double-click guard. Example: a 1920-pixel window gives a pivot of 960.0f.
     */
    @Deprecated
    public static void startNewsDetailActivityStartCenter(Context context, int pId) {
        int windowHight = CommonUtils.getWindowHight(KrApplication.getBaseApplication()) / 2;
        Intent intent = new Intent(context, KRArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, pId);
        intent.putExtra(EXTRA_LOCATION, windowHight * 1.0f);
        intent.putExtra(EXTRA_HAS_RIGHTS, true);
        context.startActivity(intent);
        trAct(context);
    }

    /**
     * Extra keys shared by the static starters and by initData and initData2. EXTRA_LOCATION is
     * stored as a float and the two bounds as ints, so each must be read with the matching getter
     * type.
     */
    public static final String EXTRA_ARTICLE_ID = "p_id";
    public static final String EXTRA_LOCATION = "location";
    public static final String EXTRA_TOP_Y = "top_y";
    public static final String EXTRA_BOTTOM_Y = "bottom_y";
    public static final String EXTRA_IS_NORMAL = "is_normal";
    public static final String EXTRA_GOODS_ID = "extra_goods_id";
    public static final String EXTRA_HAS_RIGHTS = "extra_has_rights";
    public static final String EXTRA_PRICE = "extra_price";

    @Deprecated
    public static void startNewsDetailActivity(Context context, int pId, int topY, int bottomY) {
        // The 6-argument starter drops fast repeat taps; a check here too would drop every tap
        // that reaches it a millisecond later.
        // The pivot defaults to the item's vertical midpoint. Example: `topY` 300, `bottomY` 500
        // gives 400.
        startNewsDetailActivity(context, pId, topY, bottomY, (bottomY - topY) / 2 + topY, false);
    }

    /**
     * Same midpoint pivot as the four-argument starter, but it forwards the caller's isNormal,
     * which turns on the pivot offset in startEnterAnimation.
     */
    @Deprecated
    public static void startNewsDetailActivity(Context context, int pId, int topY, int bottomY, boolean isNormal) {
        startNewsDetailActivity(context, pId, topY, bottomY, (bottomY - topY) / 2 + topY, isNormal);
    }

    @Deprecated
    public static void startNewsDetailActivity(Context context, int pId, int topY, int bottomY, int location, boolean isNormal) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(context, KRArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, pId);
        // Multiplying by 1.0f stores the extra as a float, which matches getFloatExtra in
        // initData2; an int stored under this key would not read back as a float and would give
        // the default 0.
        intent.putExtra(EXTRA_LOCATION, location * 1.0f);
        intent.putExtra(EXTRA_TOP_Y, topY);
        intent.putExtra(EXTRA_BOTTOM_Y, bottomY);
        intent.putExtra(EXTRA_IS_NORMAL, isNormal);
        // Each starter here marks rights as true; the real rights check happens later in onSuccess
        // from the loaded ArticleDetail.
        intent.putExtra(EXTRA_HAS_RIGHTS, true);
        context.startActivity(intent);
        trAct(context);
    }

    @BindView(R.id.iv_news_detail_tab_back)
    ImageView iv_back;
    @BindView(R.id.iv_news_detail_tab_comments)
    ImageView iv_comment;
    @BindView(R.id.iv_news_detail_tab_share)
    ImageView iv_share;
    @BindView(R.id.iv_news_detail_tab_more)
    ImageView iv_more;
    @BindView(R.id.iv_news_detail_tab_like)
    ImageView iv_like;
    @BindView(R.id.tv_comments_count)
    TextView tv_comments;
    @BindView(R.id.layout_loading)
    protected View layout_loading;
    @BindView(R.id.layout_error)
    protected View layout_error;
    @BindView(R.id.error_text)
    TextView error_text;
    @BindView(R.id.view_news_detail_tab)
    protected View layout_bottom;
    @BindView(R.id.iv_adv_cover)
    ImageView iv_adv_cover;
    @BindView(R.id.layout_header)
    LinearLayout layout_header;
    @BindView(R.id.tv_article_title)
    TextView tv_title;
    @BindView(R.id.tv_article_summary)
    TextView tv_summary;
    @BindView(R.id.tv_article_time)
    TextView tv_time;
    @BindView(R.id.iv_article_cover)
    ImageView iv_cover;
    @BindView(R.id.layout_content)
    LinearLayout layout_article_content;
    @BindView(R.id.tv_author_name)
    TextView tv_author;
    @BindView(R.id.tv_content)
    TextView tv_company_content;
    @BindView(R.id.tv_name1)
    TextView tv_comapny_name;
    @BindView(R.id.iv_live_company_logo)
    ImageView iv_logo;
    @BindView(R.id.web_content)
    WebView webView;
    @BindView(R.id.tv_mono_name)
    TextView tv_name;
    @BindView(R.id.tv_mono_sumary)
    TextView tv_sumary;
    @BindView(R.id.iv_mono_graphic)
    ImageView iv_graphic;
    @BindView(R.id.author_role)
    TextView tv_role;
    @BindView(R.id.tv_focus_areas)
    TextView tv_focus;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv__author_name;
    @BindView(R.id.layout_company)
    LinearLayout layout_company_contain;
    @BindView(R.id.layout_company_detail_info)
    RelativeLayout layout_company;
    @BindView(R.id.layout_contain_article)
    LinearLayout layout_contain;
    @BindView(R.id.layout_contain_tag)
    LinearLayout layout_company_tag;
    @BindView(R.id.layout_adv)
    FrameLayout layout_adv;
    /**
     * When this is true before bindAdv runs, the ad frame gets a 20dp top padding; otherwise its
     * padding is left unchanged.
     */
    public boolean hasAdvPadding;
    @BindView(R.id.layout_author_detail)
    LinearLayout layout_author_detail;
    @BindView(R.id.layout_monographic)
    LinearLayout layout_monographic;
    @BindView(R.id.layout_related_article)
    LinearLayout layout_related_article;
    @BindView(R.id.layout_author)
    RelativeLayout layout_author;
    @BindView(R.id.layout_graphic)
    FrameLayout layout_graphic;
    @BindView(R.id.found_scroll_view)
    InnerScrollView scrollView;
    @BindView(R.id.layout_root)
    protected FrameLayout swipeLayout;
    protected ShareDialog shareDialog;
    /**
     * Pivot Y of the enter scale in window pixels; it defaults to 0 when the launch intent carries
     * no location.
     */
    protected float locationY;
    /**
     * Screen bounds of the tapped row; -1 for either one makes startEnterAnimation fall back to a
     * fixed start scale of 0.1.
     */
    protected int topY;
    protected int bottomY;
    /**
     * Separately inflated copy of the activity layout, given the scroll view in initView and
     * attached to the activity only when the enter animation ends.
     */
    protected SwipeBackLayout swipeBackLayout;
    /**
     * Id taken from EXTRA_ARTICLE_ID; zero or negative values make initData leave the screen
     * before any request is made.
     */
    protected int articleId;
    /**
     * Set in onSuccess when an ArticleDetail arrives and null before that; the share, favourite
     * and audio methods all read it.
     */
    protected ArticleDetail article;
    protected KRProgressDialog progressDialog;
    @BindView(R.id.article_author)
    TextView mArticleAuthor;
    @BindView(R.id.article_time)
    TextView mArticleTime;
    @BindView(R.id.audio_view_stub)
    ViewStub mAudioViewStub;

    /**
     * Set by the stub's inflate listener. It stops bindAudio from inflating twice and guards every
     * findViewById of the audio view, because that view exists only after inflation.
     */
    private boolean audioStubInflated;

    protected boolean isNormal = false;
    protected boolean enterAnimationEnabled = true;

    /**
     * Becomes true once prepareAudioPlayback has opened this article's playlist. From then on,
     * playOrPauseAudio only toggles playback instead of resetting the player and rebuilding the
     * list.
     */
    private boolean audioPlayRequested;
    /**
     * Id of this article's first audio, set when bindAudio inflates the player. The value -1 means
     * no audio, so isAudioPlaying returns false and the download receiver never matches.
     */
    private int playingAudioId = -1;
    /**
     * Holds the asset template after it has been filled; loadArticleHtml also copies it into
     * article.content.
     */
    private String articleHtml;

    private LikeView likeView;

    /**
     * Comma-separated ids of the tags parsed in onSuccess, rebuilt from an empty string on each
     * detail result.
     */
    private String tagIds;

    /**
     * One dialog instance reused for the no-rights notice, the follow notice and the download
     * network prompt. Once it exists, the follow notice in onSuccess is no longer shown.
     */
    private MsgDialog msgDialog;
    /**
     * The hide animator shrinks the like icon, and its end listener swaps in the favourited
     * drawable and starts the show animator. Going from not favourited to favourited therefore
     * plays shrink, swap, then grow.
     */
    private Animator showAnimator;
    private Animator hideAnimator;

    /**
     * Seeded from the article's comment counter in onSuccess and increased by one for each
     * matching event in onEvent, so the label updates without a refetch.
     */
    private int commentCount;

    /**
     * The %s slot receives an already quoted JavaScript string literal from toJsStringLiteral, not
     * a raw URL, so the page assigns a string value to location.href.
     */
    private static final String JS_LOCATION_HREF_FORMAT = "javascript:window.location.href=%s";

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    /**
     * Casts the base class's presenter field. It stays null until the enter animation's end
     * listener assigns the helper, so callers are only valid after that point.
     */
    protected NewsDetailHelper getPresenter() {
        return (NewsDetailHelper) presenter;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_news_detail1;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initData2(Bundle savedInstanceState) {
        // The top bar and the bottom tab bar stay hidden while the layout scales up. The
        // animation's end listener shows them again, together with the loading view.
        if (topBlackBar != null) {
            topBlackBar.setVisibility(View.INVISIBLE);
        }
        layout_bottom.setVisibility(View.GONE);
        layout_loading.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        AnalyticsTracker.trackPage("page_article");
        Intent intent = getIntent();
        // The defaults are pivot 0, bounds -1 and isNormal false, which are the values
        // startEnterAnimation treats as missing launch data.
        locationY = intent.getFloatExtra(EXTRA_LOCATION, 0);
        topY = intent.getIntExtra(EXTRA_TOP_Y, -1);
        bottomY = intent.getIntExtra(EXTRA_BOTTOM_Y, -1);
        isNormal = intent.getBooleanExtra(EXTRA_IS_NORMAL, false);
        // Inflated with no parent and kept only as swipeBackLayout. It is attached later, when the
        // enter animation ends.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.activity_news_detail1, null);
        // The animation runs on a fresh launch and on restore alike, and its end creates the
        // presenter. The listener removes itself so it runs once, and returns true so the first
        // frame still draws.
        swipeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                swipeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                startEnterAnimation();
                return true;
            }
        });

        // Both animators are loaded once here and retargeted at iv_like before each start, so they
        // can be replayed on every toggle.
        showAnimator = AnimatorInflater.loadAnimator(this, R.animator.scale_to_one);
        hideAnimator = AnimatorInflater.loadAnimator(this, R.animator.scale_to_zero);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs when the shrink finishes, and also when it is cancelled, since cancelling
                // an Animator still fires onAnimationEnd.
                iv_like.setImageResource(R.drawable.ic_recommend_toolbar_favorited);
                iv_like.clearAnimation();
                showAnimator.setTarget(iv_like);
                showAnimator.start();
            }
        });

        // The error receiver is registered on the Context and the download receiver on
        // LocalBroadcastManager. onDestroy must unregister each one through the same mechanism, or
        // the receiver stays registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixratia.boss.error");
        registerReceiver(errorReceiver, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixratia.boss:action_download_broad_cast");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * Computes the start scale and pivot for the zoom from the launch bounds. Example: topY 300,
     * bottomY 500 and a 2000-pixel window give scaleY 0.1.
     */
    protected void startEnterAnimation() {
        int screenHight = CommonUtils.getWindowHight(this);
        float scaleY;
        if (topY == -1 || bottomY == -1) {
            scaleY = 0.1f;
        } else {
            scaleY = (bottomY - topY) * 1.0f / screenHight;
        }

        float offset = 0;
        // With isNormal set, the pivot moves toward the screen centre in proportion to how far the
        // location lies from the centre. Example: location 400, rows 300 to 500, window 2000:
        // amount is 1000, distance is 200/1.7 ≈ 117.6, and offset is (400-1000)/1000*117.6 ≈
        // -70.6, giving a pivot of about 329.4. When both bounds are -1, distance is 0, so the
        // offset stays 0.
        float distanceFormCenter = (bottomY - topY) / 1.7f;
        int amount = screenHight / 2;
        if (isNormal) {
            offset = (locationY - amount) / amount * distanceFormCenter;
        }

        swipeLayout.setPivotY(locationY + offset);
        swipeLayout.setScaleY(scaleY);
        // Waits 200 ms, then scales linearly to full height over 200 ms.
        swipeLayout.animate().setStartDelay(200).scaleY(1).setDuration(200).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only after the scale finishes are the tab bar and loading view shown, the swipe
                // layout attached and the presenter created and initialised, so the article
                // request never starts before the animation ends.
                layout_bottom.setVisibility(View.VISIBLE);
                if (topBlackBar != null) {
                    topBlackBar.setVisibility(View.VISIBLE);
                }
                layout_error.setVisibility(View.GONE);
                layout_loading.setVisibility(View.VISIBLE);
                swipeBackLayout.attachToActivity(NewsDetailActivity.this);

                presenter = new NewsDetailHelper(NewsDetailActivity.this);
                presenter.init();
            }
        }).start();
    }

    @Override
    public void initView() {
        // The progress dialog is shown by the WeChat share clicks and dismissed by
        // onReleaseResources, both on resume and on every WeChat callback.
        progressDialog = new KRProgressDialog(this);
        // Needs swipeBackLayout, which initData2 creates, so this hook must run after initData2.
        swipeBackLayout.setScrollView(scrollView);
    }

    @Override
    public void initListener() {
        // A tap on the error view switches back to the loading view and re-runs the presenter's
        // init, the same entry point the animation end uses.
        layout_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_error.setVisibility(View.GONE);
                layout_loading.setVisibility(View.VISIBLE);
                getPresenter().init();
            }
        });
        mAudioViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                audioStubInflated = true;
            }
        });
    }

    @Override
    public void initData() {
        articleId = getIntent().getIntExtra(EXTRA_ARTICLE_ID, 0);
        // Non-positive ids, including the default 0 when the extra is missing, show a toast and
        // leave the screen instead of requesting an invalid article.
        if (articleId <= 0 || articleId == -3) {
            ToastUtils.showMessage(R.string.news_detail_init_data_error);
            exitDetailActivity();
            return;
        }
        getPresenter().getNewsDetail(String.valueOf(articleId));
    }

    // 资讯文章处理
    private void loadArticleHtml() {
        articleHtml = AssetUtils.readAssets("article.html");
        if (!TextUtils.isEmpty(articleHtml)) {
            articleHtml = articleHtml.replace("__subHeading__", article.summary + "");
            if (articleHtml.contains("__body__")) {
                articleHtml = articleHtml.replace("__body__", article.content + "");
            }
            article.content = articleHtml;
        }
    }


    // 分析tag
    private List<Tag> parseTags(String extraction_tags_extend, List<String> tag_ids) {
        ArrayList<Tag> tags = null;
        if (extraction_tags_extend != null && tag_ids != null) {
            try {
                tags = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(extraction_tags_extend);
                Iterator<?> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next().toString();
                    // 需要对tag进行判断，只取id集对应的tag
                    if (tag_ids.contains(key)) {
                        Tag tag = JsonUtils.parseJson(jsonObject.get(key).toString(), Tag.class);
                        tags.add(tag);
                    }
                }
            } catch (Exception e) {
                tags = null;
            }
        }
        return tags;
    }

    // 解析tag_ids
    private List<String> parseTagIds(String extraction_tags) {
        ArrayList<String> list = null;
        if (!TextUtils.isEmpty(extraction_tags)) {
            try {
                list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(extraction_tags);
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getJSONArray(i).getString(0));
                    if (i == 1) {
                        break;
                    }
                }
            } catch (Exception e) {
                list = null;
            }
        }
        return list;
    }

    /**
     * Flips is_favorite on the first tag with this id, so the cached tag list follows the follow
     * response. It does nothing when no tags were parsed.
     */
    public void updateFollowTags(int id) {
        if (article.tagList != null) {
            for (Tag tag : article.tagList) {
                if (tag.id == id) {
                    if (tag.is_favorite) {
                        tag.is_favorite = false;
                    } else {
                        tag.is_favorite = true;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onSuccess(Object o, int index, boolean isFromCache) {
        if (o instanceof ArticleDetail) {
            article = (ArticleDetail) o;
            // When the article has goods and the user lacks rights, only a notice dialog appears
            // and its button closes the screen. Nothing is bound, and the company request is not
            // sent.
            if (!article.isHasRights() && article.getGoods() != null) {
                if (msgDialog == null) {
                    msgDialog = new MsgDialog(this);
                }
                msgDialog.showSimpleDialog(
                        getString(R.string.news_detail_dialog_no_has_rights_title),
                        getString(R.string.news_detail_dialog_no_has_rights_content),
                        getString(R.string.dialog_action_sure),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onCloseClick(v);
                            }
                        });
            } else {
                // The company request goes out before the local binding. Its RelatedCompanyData
                // result returns through this same method and rebinds the company block.
                getPresenter().getNewsRelatedCompany(article.related_company_id);
                List<String> tag_ids = parseTagIds(article.extraction_tags);
                List<Tag> tagList = parseTags(article.extraction_tags_extend, tag_ids);
                article.tagList = tagList;

                // Must run before bindDetail, because bindContent loads article.content, which the
                // template fill replaces.
                loadArticleHtml();
                bindDetail(article);
                // Example: tags with ids 12 and 34 give "12,34"; only the last id has no trailing
                // comma.
                tagIds = "";
                if (tagList != null) {
                    for (int i = 0; i < tagList.size(); i++) {
                        if (i == tagList.size() - 1) {
                            tagIds += tagList.get(i).id;
                        } else {
                            tagIds += tagList.get(i).id + ",";
                        }
                    }
                }

                Counter counter = article.counters;
                // The count label appears only for a positive comment count. The value is stored
                // so onEvent can keep increasing it.
                if (counter != null && counter.comment > 0) {
                    commentCount = counter.comment;
                    tv_comments.setVisibility(View.VISIBLE);
                    tv_comments.setText(counter.comment + "");
                }
            }
        } else if (o instanceof GeneratePayurlData) {
            // The payment page address goes to the loaded page as a quoted string literal, and the
            // page then navigates itself to it.
            GeneratePayurlData generatePayurlData = (GeneratePayurlData) o;
            if (webView != null) {
                webView.loadUrl(String.format(JS_LOCATION_HREF_FORMAT, toJsStringLiteral(generatePayurlData.getQRPageUrl())));
            }
        } else if (o instanceof RelatedCompanyData) {
            bindCompany((RelatedCompanyData) o);
        } else if (o instanceof Favorite) {
            Favorite favorite = (Favorite) o;
            // Either outcome shows a toast, sets key_result_like in the activity result for the
            // caller, and posts a MessageEvent. Only the un-favourite event carries the favourite
            // id in msg.
            if (favorite.is_favorite) {
                ToastUtils.showMessage(R.string.uo_favorite);
                setResult(RESULT_OK, new Intent().putExtra("key_result_like", true));
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.MessageEventCode = 1059;
                EventBus.getDefault().post(messageEvent);
            } else {
                ToastUtils.showMessage(R.string.uo_un_favorite);
                setResult(RESULT_OK, new Intent().putExtra("key_result_like", false));
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.MessageEventCode = 1058;
                messageEvent.msg = "" + favorite.id;
                EventBus.getDefault().post(messageEvent);
            }
            // Storing the response as the icon's tag makes it the state that the next
            // toggleFavorite reads. Re-enabling the icon ends the lock that toggleFavorite set.
            iv_like.setTag(favorite);
            iv_like.setEnabled(true);
        } else if (o instanceof Follow) {
            Follow follow = (Follow) o;
            updateFollowTags(follow.id);
            if (follow.is_favorite) {
                // For a new follow, the account manager is told of the change and has_fav_tags is
                // stored in the user store.
                AccountManager.getInstance().focusChange();
                MmkvStore.get("user")
                        .put("has_fav_tags", true)
                        .commit();
                // The follow notice appears once. show_follow_dialog defaults to true and is
                // cleared right after showing, and an existing msgDialog also skips it.
                if (MmkvStore.get().get("show_follow_dialog", true) && msgDialog == null) {
                    msgDialog = new MsgDialog(this);
                    msgDialog.show("关注成功", "想发现更多好内容？去［关注］看看吧", "知道了", R.drawable.image_popup_follow, this, 1);
                    MmkvStore.get().put("show_follow_dialog", false).commit();

                    // Returning here leaves out the toast below for this one response.
                    TagManager.getInstance().saveTag(follow.id, follow.is_favorite);
                    return;
                }
            }

            // Every follow or unfollow response is saved to TagManager. Apart from the one-time
            // notice path, it is confirmed with a toast that matches the new state.
            TagManager.getInstance().saveTag(follow.id, follow.is_favorite);
            ToastUtils.showMessage(follow.is_favorite ? R.string.uo_follow : R.string.uo_un_follow);
        } else if (o instanceof Advertisement) {
            bindAdv((Advertisement) o);
        }
    }

    void onCloseClick(View view) {
        dismissMsgDialog();
        exitDetailActivity();
    }

    /**
     * Needs a network and a Favorite stored as iv_like's tag, which onArticleIsFavoriteSuccess or
     * an earlier favourite result provides; without the tag, a tap does nothing. The icon changes
     * before the request: un-favouriting shows the plain drawable at once, and favouriting plays
     * the shrink-then-grow animation. The icon stays disabled until onSuccess or
     * onArticleIsFavoriteFailure enables it again.
     */
    protected void toggleFavorite() {
        if (!NetworkUtils.isAvailable()) {
            ToastUtils.showMessage(R.string.error_view_net);
        } else {
            Favorite favorite = (Favorite) iv_like.getTag();
            if (favorite != null) {
                if (favorite.is_favorite) {
                    iv_like.setImageResource(R.drawable.ic_recommend_toolbar_favorite);
                } else {
                    hideAnimator.setTarget(iv_like);
                    hideAnimator.start();
                }
                iv_like.setEnabled(false);

                getPresenter().addFavoriteArticle(String.valueOf(article.id));
            }
        }
    }

    @Override
    public void onFailure(String msg, int code) {
        // The loading view is hidden first in every case. When error_401 returns true, handling
        // stops without a toast. Code 22000 closes the screen after the toast.
        layout_loading.setVisibility(View.GONE);
        if (error_401(code)) {
            return;
        }
        ToastUtils.showMessage(ApiErrors.error(msg, code));
        if (code == 22000) {
            finish();
        }
    }

    @Override
    public void onTagsIsFollowSuccess(Object o, int index) {
        // Turns the response back into JSON and reads a boolean keyed by each tag's id string, so
        // the response must map ids to follow state.
        String json = JsonUtils.toJson(o);

        if (article.tagList != null) {
            for (int i = 0; i < article.tagList.size(); i++) {
                article.tagList.get(i).is_favorite = JsonUtils.parseValue(json, "" + article.tagList.get(i).id);
            }
        }
    }

    @Override
    public void onTagsIsFollowFailue(String msg, int code) {

    }

    /**
     * Sets the like icon and stores the Favorite as its tag; this is the state toggleFavorite
     * needs before a tap can do anything.
     */
    @Override
    public void onArticleIsFavoriteSuccess(Object o, int index) {
        if (o instanceof Favorite) {
            Favorite favorite = (Favorite) o;
            if (favorite.is_favorite) {
                iv_like.setImageResource(R.drawable.ic_recommend_toolbar_favorited);
            } else {
                iv_like.setImageResource(R.drawable.ic_recommend_toolbar_favorite);
            }
            iv_like.setTag(favorite);
        }
    }

    @Override
    public void netError(boolean isNetError) {
        // The error view replaces the loading view only for network errors; other failures arrive
        // through onFailure.
        if (isNetError) {
            layout_loading.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onArticleIsFavoriteFailure() {
        // Cancelling the shrink still fires its end listener, which sets the favourited drawable.
        // The branch after it then resets the drawable from the tag, which still holds the state
        // from before the tap.
        Favorite favorite = (Favorite) iv_like.getTag();
        if (favorite != null) {
            hideAnimator.cancel();
            if (favorite.is_favorite) {
                iv_like.setImageResource(R.drawable.ic_recommend_toolbar_favorited);
            } else {
                iv_like.setImageResource(R.drawable.ic_recommend_toolbar_favorite);
            }
        }
        iv_like.setEnabled(true);
    }

    /**
     * Handles the toolbar buttons bound through ButterKnife, while onClick serves views that
     * register this activity directly. Fast repeat taps are dropped. For likes, the toggle is
     * skipped when AccountManager.goLogin returns true.
     */
    @OnClick({R.id.iv_news_detail_tab_like, R.id.iv_news_detail_tab_more, R.id.iv_news_detail_tab_back
            , R.id.iv_news_detail_tab_comments, R.id.iv_news_detail_tab_share, 2131624176})
    public void click(View v) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_news_detail_tab_like:
                if (!AccountManager.getInstance().goLogin(this)) {
                    AnalyticsTracker.clickArticleLikeSave("click_article_collect", String.valueOf(articleId));
                    toggleFavorite();
                }
                break;
            case R.id.iv_news_detail_tab_more:
                // The more dialog reports brightness and font choices back through
                // displayCallback.
                NewsDetailMoreDialog.newInstance()
                        .onCallbackListener(displayCallback)
                        .show(this);
                break;
            case R.id.iv_news_detail_tab_back:
                exitDetailActivity();
                break;
            case R.id.iv_news_detail_tab_comments:
                NewsCommentActivity.startNewsCommentActivity(this, articleId);
                break;
            case R.id.iv_news_detail_tab_share:
                if (shareDialog == null) {
                    // The share dialog is created once with this activity as its click listener,
                    // so its buttons arrive in onClick.
                    shareDialog = new ShareDialog(this, this);
                }
                shareDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The network prompt's action button closes the dialog and calls downloadAudio again,
            // this time with confirmed false.
            case R.id.dialog_action_network:
                dismissMsgDialog();
                downloadAudio(false);
                break;
            case R.id.layout_company_detail_info:
                AnalyticsTracker.trackClick("click_article_project");
                // The link comes from the article, not from the company id tag:
                // article.download_ct_url opens in WebActivity when ChannelUtils finds the package
                // is not installed, and otherwise an Intent carrying article.open_ct_url is
                // started.
                int company_id = (Integer) (v.getTag());
                if (!ChannelUtils.isAppInstalled(this, "com.ixratia.investment")) {
                    WebActivity.startWebActivity(this, article.download_ct_url);
                } else {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(article.open_ct_url));
                    startActivity(intent);
                }
                break;
            case R.id.layout_author:
                // The author comes from the tag that bindAuthor set; a missing tag makes the tap
                // do nothing.
                AuthorDetail author = (AuthorDetail) (v.getTag());
                if (author != null) {
                    AnalyticsTracker.trackClick("click_article_writer");
                    PolymerizationActivity.startActivity(this, 3, "" + author.id);
                }
                break;
            case R.id.layout_graphic:
                AnalyticsTracker.trackClick("click_article_topic");
                Monographic monographic = (Monographic) v.getTag();
                if (monographic != null) {
                    WebActivity.startWebActivity(
                            NewsDetailActivity.this,
                            ApiConstants.BASE_URL + "topics/" + monographic.id,
                            monographic.summary);
                }
                break;
            case R.id.iv_adv_cover:
                // bindAdv stores the ad under the R.id.image_adv key, so it must be read back with
                // that same key.
                Advertisement advertisement = (Advertisement) v.getTag(R.id.image_adv);
                if (advertisement != null) {
                    WebActivity.startWebActivity(this, advertisement.adUrl);
                }
                break;
            case R.id.share_rl:
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            case R.id.share_qq:
                AnalyticsTracker.trackClick("click_article_qqshare");
                shareToQQ();
                break;
            case R.id.share_dd:
                shareToDingDing();
                break;
            case R.id.share_wechat:
                AnalyticsTracker.trackClick("click_article_wechatfriendshare");
                // Both WeChat targets show the progress dialog before sharing. The WeChat
                // callbacks or the next onResume dismiss it.
                progressDialog.show();
                shareToWeChat();
                break;
            case R.id.share_moments:
                AnalyticsTracker.trackClick("click_article_wechatmomentsshare");
                progressDialog.show();
                shareToMoments();
                break;
            case R.id.share_weibo:
                AnalyticsTracker.trackClick("click_article_weiboshare");
                shareToWeibo();
                break;
            case R.id.share_copylink:
                AnalyticsTracker.trackClick("click_article_copylink");
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                // Copy-link and open-in-browser use the p/<id>.html address, while the share
                // targets use getShareUrl's longer path.
                WeChatShare.getInstance().shareToCopy(ApiConstants.BASE_URL + "p/" + articleId + ".html");
                ToastUtils.showMessage(R.string.uo_share_copy_link);
                break;
            case R.id.tv_refresh:
                getPresenter().init();
                break;
            case R.id.share_browser:
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ApiConstants.BASE_URL + "p/" + articleId + ".html"));
                startActivity(intent);
                break;
            case R.id.ll_error:
                getPresenter().getNewsDetail(String.valueOf(articleId));
                break;
            case R.id.tv_follow:
            case R.id.tv_follow1:
                AnalyticsTracker.trackClick("click_article_subscribe");
                // The follow buttons carry the tag id as an Integer tag, which is sent to the
                // presenter as a string.
                getPresenter().addFollowTag(String.valueOf((Integer) v.getTag()));
                break;
            case R.id.layout_article_item:
                AnalyticsTracker.trackClick("click_article_relatedarticle");
                // Marks the related post as read, then opens it with this row's on-screen bounds
                // so the next screen grows from the row. isNormal true turns on the pivot offset,
                // and overridePendingTransition(0, 0) removes the default window transition.
                ReadArticleUtils.saveReadArticle("" + (Integer) v.getTag());
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                startNewsDetailActivity(NewsDetailActivity.this, (Integer) v.getTag(), location[1], location[1] + v.getHeight(), true);
                overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * Asks whether to download on the current network state, with this activity as listener for
     * the dialog's button.
     */
    public void showMsgDialog() {
        if (msgDialog == null) {
            msgDialog = new MsgDialog(this);
        }
        msgDialog.showDeleteDialog(
                this,
                getString(R.string.download_dialog_net_state)
                , getString(R.string.download_dialog_action_download)
                , MsgDialog.actionNetwork
        );
    }

    /**
     * Every WeChat result, success or failure, only dismisses the progress dialog shown before
     * sharing.
     */
    @Override
    public void onWeChatSuccess(String type, String success) {
        onReleaseResources();
    }

    @Override
    public void onWeChatFailure(String error) {
        onReleaseResources();
    }

    @Override
    public void onWeChatSuccess() {
        onReleaseResources();
    }

    @Override
    public void onRefresh() {
    }


    /**
     * Builds the address shared to external apps from the article id.
     */
    private String getShareUrl() {
        return ApiConstants.BASE_URL + "coop/retail/post/" + articleId + ".html";
    }

    /**
     * The five share methods follow one pattern: close the dialog, then, when the article is
     * loaded, build ShareInfo from title, share URL, summary, an empty string and cover. With no
     * article they only close the dialog.
     */
    protected void shareToWeibo() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (article != null) {
            WeiboShare.getInstance().share(new ShareInfo(article.title, getShareUrl(), article.summary, "", article.cover), this);
        }
    }

    protected void shareToDingDing() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (article != null) {
            DingShareManager.getInstance().shareToDD(new ShareInfo(article.title, getShareUrl(), article.summary, "", article.cover), this, 2);
        }
    }

    protected void shareToQQ() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (article != null) {
            QQShareManager.getInstance().shareToQQ(new ShareInfo(article.title, getShareUrl(), article.summary, "", article.cover), this, 2);
        }
    }

    protected void shareToWeChat() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (article != null) {
            WeChatShare.getInstance().shareToFriends(new ShareInfo(article.title, getShareUrl(), article.summary, "", article.cover), this);
        }
    }

    protected void shareToMoments() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (article != null) {
            WeChatShare.getInstance().shareToTimeline(new ShareInfo(article.title, getShareUrl(), article.summary, "", article.cover), this);
        }
    }

    /**
     * Runs on the main thread. Code 1057 raises the comment label by one without a refetch. A
     * successful login refetches favourite state, so the like icon and its tag match the new user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.MessageEventCode == 1057) {
            commentCount++;
            tv_comments.setVisibility(View.VISIBLE);
            tv_comments.setText(commentCount + "");
        } else if (messageEvent.MessageEventCode == UserLoginTran.USER_LOGIN_SUCCESSFUL) {
            getPresenter().articleIsFavorite(articleId + "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            // The back key takes the same exit path as the toolbar back button and reports the
            // event as handled.
            case KeyEvent.KEYCODE_BACK:
                exitDetailActivity();
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    /**
     * Finishes the screen and runs exitAct. When AppActivityStack reports the main screen is not
     * alive, MainActivity is started, so leaving this screen still lands on it.
     */
    public void exitDetailActivity() {
        finish();
        exitAct(this);
        if (!AppActivityStack.get().mainAlive) {
            MainActivity.start(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming always dismisses the progress dialog, which covers returning from an external
        // share app that sent no callback.
        onReleaseResources();
    }

    @Override
    protected void onDestroy() {
        // Unregisters both receivers through the same mechanisms initData2 used. The WebView is
        // then detached from its parent before it is cleared and destroyed.
        unregisterReceiver(errorReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }

        dismissMsgDialog();

        super.onDestroy();
    }

    private void dismissMsgDialog() {
        if (msgDialog != null) {
            msgDialog.dismiss();
        }
    }

    /**
     * Dismisses the share progress dialog if it was created; it is called from onResume and from
     * each WeChat callback.
     */
    @Override
    protected void onReleaseResources() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public class ImageJsBridge {

        private Handler handler;

        public ImageJsBridge(Handler handler) {
            this.handler = handler;
        }

        @JavascriptInterface
        public void openImage(String urls, String img) {
            // Ignores empty sources and images whose address contains a fixed host string.
            if (!TextUtils.isEmpty(img) && !img.contains("ubmcmm.baidustatic.com")) {
                if (handler != null) {
                    imageIndex = 0;
                    // urls is the comma-joined string built by the injected script and ends with a
                    // comma; String.split drops the trailing empty piece. Example: "a.png,b.png,"
                    // with img b.png gives the list [a.png, b.png] and index 1.
                    String[] imgUrls = urls.split(",");
                    ArrayList<String> list = new ArrayList<>();
                    Collections.addAll(list, imgUrls);
                    // `imageIndex` is written on the bridge thread and travels with the message
                    // in `arg1`.
                    imageIndex = list.indexOf(img);
                    // A source missing from the list gives -1, and no message is sent.
                    if (imageIndex != -1) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = imageIndex;
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("list", list);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            }

        }
    }

    /**
     * Runs after each page finish. It joins every img src into one comma-separated string and sets
     * each image's onclick to pass that string and its own src to imageListener.openImage. Images
     * added after it runs get no handler.
     */
    private void injectImageClickHandler() {
        if (webView != null) {
            webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {imgurl+=objs[i].src+',';    objs[i].onclick=function()      {          window.imageListener.openImage(imgurl,this.src);      }  }})()");
        }
    }

    private int imageIndex;
    /**
     * Created while the activity is constructed, on the main thread, so it runs there. Message 1
     * opens ImageShowActivity at index arg1 with the URL list from the bundle, then passes the
     * message to the default dispatch.
     */
    private Handler imageHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();

                    ArrayList<String> list = data.getStringArrayList("list");
                    if (list != null) {
                        startActivity(ImageShowActivity.newInstance(NewsDetailActivity.this, list, msg.arg1));
                    }
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * Shows the audio service's error text in a toast; the action check guards against any other
     * action reaching this receiver.
     */
    BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ixratia.boss.error".equals(action)) {
                String error = intent.getStringExtra("audio_service_error_extra");
                ToastUtils.showMessage(error);
            }
        }
    };

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ixratia.boss:action_download_broad_cast".equals(action)) {
                String jsonInfo = intent.getStringExtra("extra_download_info");
                // The download state arrives as JSON and is parsed back into DownloadInfo; an
                // unparsable payload gives null and is ignored.
                DownloadInfo downloadInfo = JsonUtils.parseJson(jsonInfo, DownloadInfo.class);
                if (downloadInfo != null) {
                    // 下载状态：105完成 106暂停 107取消 108失败
                    switch (downloadInfo.getStatus()) {
                        case DownloadInfo.STATUS_COMPLETE:
                            // Any completed download shows the toast, but the player view is
                            // marked downloaded only when it is inflated and the finished id is
                            // this article's audio.
                            if (mAudioViewStub != null && audioStubInflated && downloadInfo.getId() == playingAudioId) {
                                KRAudioPlayerSimpleView audioView = (KRAudioPlayerSimpleView) findViewById(R.id.audio_view);
                                audioView.setDownload(true);
                            }
                            ToastUtils.showMessage(R.string.download_toast_complete);
                            break;
                        case DownloadInfo.STATUS_CANCELED:
                            ToastUtils.showMessage(getString(R.string.download_toast_cancel));
                            break;
                        case DownloadInfo.STATUS_PAUSED:
                            ToastUtils.showMessage(R.string.download_toast_pause);
                            break;
                        case DownloadInfo.STATUS_FAILED:
                            ToastUtils.showMessage(getString(R.string.download_toast_fail));
                            break;
                    }
                }
            }
        }
    };

    BrightnessCallback displayCallback = new BrightnessCallback() {
        @Override
        public void screenBrightness(int brightness) {
            // Without write-settings permission, it opens the system permission page instead, and
            // the chosen brightness is not applied.
            if (!SystemInfoUtils.canWriteSystemSettings()) {
                requestWriteSettings();
            } else {
                if (ChannelUtils.isAutoBrightness(NewsDetailActivity.this)) {
                    // 关闭系统自动调节度
                    ChannelUtils.stopAutoBrightness(NewsDetailActivity.this);
                }
                // After writing the system value, it reads the value back and applies it to this
                // window scaled to 0..1. A failed read gives -1 and a value of 0 gives 0; both
                // fail the range check and leave the window brightness unchanged. Example: 128
                // gives about 0.502.
                ChannelUtils.setBrightness(NewsDetailActivity.this, brightness);
                int systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                float bright = systemBrightness / 255.0f;
                if (bright > 0 && bright <= 1) {
                    params.screenBrightness = bright;
                }
                getWindow().setAttributes(params);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        private void requestWriteSettings() {
            ToastUtils.showMessage(R.string.system_manage_write_settings);
            // Opens the system screen that grants this package permission to change system
            // settings.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }

        @Override
        public void font(NewsDetailFontType detailFontType) {
            // An unchanged choice or a missing WebView returns early. Otherwise the choice is
            // saved and the page's setContentFontSize is called with the size from ChannelUtils,
            // the same value bindContent puts into __fontSize__.
            if (ReaderSettings.getNewsFontType() == detailFontType) {
                return;
            }
            if (webView == null) {
                return;
            }
            ReaderSettings.saveNewsFontType(detailFontType);
            String font = "javascript:setContentFontSize('" + ChannelUtils.getNewsDetailSize() + "')";
            webView.loadUrl(font);
        }
    };

    public void initWebView(WebView webView) {
        if (webView != null) {
            webView.setFocusable(false);
            // Called from bindContent each time the detail is bound, so each setting here is
            // applied again.
            WebSettings webSetting = webView.getSettings();
            webSetting.setDefaultTextEncodingName("utf-8");
            webSetting.setJavaScriptEnabled(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setAllowFileAccess(false);
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
            String userAgent = webSetting.getUserAgentString();
            // The app's UA is prefixed only when the marker substring is absent, so repeated binds
            // do not stack the prefix.
            if (!userAgent.contains("36kr-Android ")) {
                userAgent = CommonUtils.getUA(this) + " " + userAgent;
                webSetting.setUserAgentString(userAgent);
            }
            webSetting.setSupportZoom(true);
            if (SystemInfoUtils.isLollipop()) {
                setMixedContentMode(webSetting);
            }
            webSetting.setSavePassword(false);
            // Registers the bridge under imageListener, the exact name the injected click script
            // calls.
            webView.addJavascriptInterface(new ImageJsBridge(imageHandler), "imageListener");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the loading view and shows the scroll view, then installs the image
                    // click script; the script has to run after the page's images exist.
                    layout_loading.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    injectImageClickHandler();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    if (!TextUtils.isEmpty(url) && !url.startsWith("imghttp")) {
                        WebActivity.startWebActivity(view.getContext(), url);
                    }
                    return true;
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableWebDebugging() {
        WebView.setWebContentsDebuggingEnabled(true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setMixedContentMode(WebSettings webSettings) {
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    /**
     * When the article has goods, the author block and related posts are left out; the header,
     * body, company, topic and audio are bound either way.
     */
    private void bindDetail(ArticleDetail article) {
        bindHeader(article);
        bindContent(article);
        bindCompany(article.relatedCompanyData);
        bindMonographic(article.monographic);
        if (article.getGoods() == null) {
            bindAuthor(article.user);
            bindArticle(article.related_posts);
        }
        bindAudio();
    }

    // 加载资讯文章
    public void bindHeader(ArticleDetail article) {
        if (article != null) {
            layout_header.setVisibility(View.VISIBLE);
            tv_title.getPaint().setFakeBoldText(true);
            tv_title.setText(article.title);
            ImageLoader.instance().disCenterCrop(this, article.cover, iv_cover);
            if (this.article.user != null) {
                mArticleAuthor.setText(this.article.user.name);
            }
            mArticleTime.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(this.article.published_at)));
        }
    }


    /**
     * True only when this article's audio id is set, the player is not idle, and the player's
     * current id is the same id; another article's audio playing gives false.
     */
    private boolean isAudioPlaying() {
        return playingAudioId != -1 && AudioPlayerManager.playerNotIdle() && AudioPlayerManager.getAudioId() == playingAudioId;
    }

    // 加载音频信息
    private void bindAudio() {
        List<AudioDetail> audios = article.getAudios();
        if (!audios.isEmpty()) {
            AudioDetail audioDetail = audios.get(0);
            if (audioDetail != null) {
                int id = audioDetail.getId();
                AudioInfo audioInfo = OrmDatabase.getInstance().getQueryById(AudioInfo.class, id);
                boolean isAudioDownloaded = audioInfo != null
                        && audioInfo.getStatus() == DownloadInfo.STATUS_COMPLETE;
                String filePath = audioInfo != null ? audioInfo.getFilePath() != null ? audioInfo.getFilePath() : "" : "";
                File file = new File(filePath);
                isAudioDownloaded = isAudioDownloaded && file.exists();

                if (!audioStubInflated) {
                    View audioLayout = mAudioViewStub.inflate();
                    KRAudioPlayerSimpleView audioView = (KRAudioPlayerSimpleView) audioLayout.findViewById(R.id.audio_view);
                    audioView.setAudioInfo(audioDetail);
                    audioView.setDownload(isAudioDownloaded);
                    MmkvStore.get("audio")
                            .put("audio_" + id, articleId)
                            .commit();
                    playingAudioId = id;
                    audioView.enableRecovery(AudioPlayerManager.playerNotIdle() && AudioPlayerManager.getAudioId() == id);
                }

            }
        }
    }

    /**
     * Resets the player, then builds a one-item playlist for the first audio. On Wi-Fi it uses the
     * url64 variant and otherwise url32, each falling back to the plain url when empty. The raw
     * URL is always the stream, while the played URL is the local file when it is downloaded. With
     * no URL it returns false and opens nothing, though the player has already been reset.
     */
    private boolean prepareAudioPlayback() {
        boolean prepared = false;
        if (article != null) {
            List<AudioDetail> audios = article.getAudios();
            if (!audios.isEmpty()) {
                AudioDetail audioDetail = audios.get(0);
                if (audioDetail != null) {
                    AudioPlayerManager.reset();
                    int id = audioDetail.getId();
                    AudioInfo audioInfo = OrmDatabase.getInstance().getQueryById(AudioInfo.class, id);
                    boolean isAudioDownloaded = audioInfo != null
                            && audioInfo.getStatus() == DownloadInfo.STATUS_COMPLETE;
                    String filePath = audioInfo != null ? audioInfo.getFilePath() != null ? audioInfo.getFilePath() : "" : "";
                    File file = new File(filePath);
                    isAudioDownloaded = isAudioDownloaded && file.exists();


                    Audio audio = new Audio();
                    audio.setId(id);
                    audio.setTitle(audioDetail.getTitle());
                    audio.setCover(article.cover);
                    audio.setArticleId(articleId);
                    audio.setArticleTitle(article.title);
                    audio.setDuration(audioDetail.getDuration());
                    audio.setDownload(isAudioDownloaded);
                    String url = NetworkUtils.isWifi() ?
                            (TextUtils.isEmpty(audioDetail.getUrl64()) ? audioDetail.getUrl() : audioDetail.getUrl64()) :
                            (TextUtils.isEmpty(audioDetail.getUrl32()) ? audioDetail.getUrl() : audioDetail.getUrl32());
                    if (!TextUtils.isEmpty(url)) {
                        audio.setRawUrl(url);

                        if (isAudioDownloaded) {
                            audio.setUrl(filePath);
                            LogUtils.e("File path: " + filePath);
                        } else {
                            audio.setUrl(url);
                        }

                        ArrayList<Audio> audioList = new ArrayList<>();
                        audioList.add(audio);
                        AudioPlayerManager.openAudioList(audioList);
                        audioPlayRequested = true;
                        prepared = true;
                    }
                }
            }
        }
        return prepared;
    }

    @Override
    public void playOrPauseAudio() {
        // The first tap for this article prepares the playlist, enables recovery on the view and
        // starts playback. Later taps, or taps while this article's audio is playing, only toggle.
        // Nothing starts if preparation fails or the view is not inflated.
        if (!isAudioPlaying() && !audioPlayRequested) {
            if (prepareAudioPlayback() && mAudioViewStub != null && audioStubInflated) {
                KRAudioPlayerSimpleView audioView = (KRAudioPlayerSimpleView) findViewById(R.id.audio_view);
                audioView.enableRecovery(true);
                AudioPlayerManager.playOrPause();
            }
        } else {
            AudioPlayerManager.playOrPause();
        }
    }

    @Override
    public void gotoDetail() {
        // If this article's audio is playing, it opens the audio screen at once. Otherwise it
        // first prepares this audio, which resets whatever the player held.
        if (isAudioPlaying()) {
            KRAudioActivity.startKRAudioActivity(this, AudioPlayerManager.getAudioId());
        } else if (prepareAudioPlayback() && mAudioViewStub != null && audioStubInflated) {
            KRAudioPlayerSimpleView audioView = (KRAudioPlayerSimpleView) findViewById(R.id.audio_view);
            audioView.enableRecovery(true);
            KRAudioActivity.startKRAudioActivity(this, AudioPlayerManager.getAudioId());
        }
    }

    /**
     * Downloads the url64 variant when present, whatever the network type, unlike playback. When
     * AudioPlayerManager.downloadAudio returns true, the network confirmation dialog is shown.
     */
    @Override
    public void downloadAudio(boolean confirmed) {
        if (article != null) {
            List<AudioDetail> audios = article.getAudios();
            if (!audios.isEmpty()) {
                AudioDetail audioDetail = audios.get(0);
                if (audioDetail != null) {
                    int id = audioDetail.getId();

                    Audio audio = new Audio();
                    audio.setId(id);
                    audio.setTitle(audioDetail.getTitle());
                    audio.setCover(article.cover);
                    audio.setArticleId(articleId);
                    audio.setArticleTitle(article.title);
                    audio.setDuration(audioDetail.getDuration());
                    String url = TextUtils.isEmpty(audioDetail.getUrl64()) ? audioDetail.getUrl() : audioDetail.getUrl64();
                    if (!TextUtils.isEmpty(url)) {
                        audio.setRawUrl(url);
                        if (AudioPlayerManager.downloadAudio(this, confirmed, audio)) {
                            showMsgDialog();
                        }
                    }
                }
            }
        }
    }

    // 资讯文章内容
    public void bindContent(ArticleDetail article) {
        if (article != null) {
            layout_article_content.setVisibility(View.VISIBLE);
            if (article.user != null) {
                tv_author.setText(article.user.name);
            } else {
                tv_author.setText("");
            }
            tv_summary.setText(article.summary);
            tv_time.setText(TimeFormatUtils.formatTime(TimeFormatUtils.stringToLong(article.published_at)));
            initWebView(webView);

            // With goods present, long presses are consumed and haptic feedback is turned off, so
            // a long press on the body starts no selection.
            if (article.getGoods() != null) {
                webView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                webView.setHapticFeedbackEnabled(false);
            }

            String content = article.content;
            content = content.replace("__fontSize__", ChannelUtils.getNewsDetailSize());
            // An OutOfMemoryError while loading is caught, so the body stays empty while the other
            // blocks remain bound.
            try {
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            } catch (OutOfMemoryError error) {

            }
        }
    }

    // 资讯文章相关公司
    public void bindCompany(RelatedCompanyData relatedCompanyData) {
        if (relatedCompanyData != null) {
            layout_company_contain.setVisibility(View.VISIBLE);
            layout_company_tag.removeAllViews();

            RelatedCompany relatedCompany = relatedCompanyData.company;
            if (relatedCompany != null) {
                tv_comapny_name.setText(relatedCompany.name);
                tv_company_content.setText(relatedCompany.brief);
                ImageLoader.instance().disCenterCropDEFResId(NewsDetailActivity.this, relatedCompany.logo, R.drawable.ic_common_company, iv_logo);
                layout_company.setOnClickListener(NewsDetailActivity.this);
                layout_company.setTag(relatedCompany.id);
                if (!TextUtils.isEmpty(relatedCompany.industry)) {
                    View tag = AndroidUtils.inflate(this, R.layout.view_company_tag);
                    TextView tvTag = tag.findViewById(R.id.tv_tag_name);
                    tvTag.setText(relatedCompany.industry);
                    layout_company_tag.addView(tag);
                }
            }
            Fund fund = relatedCompanyData.funds;
            // A funding tag is added only when a fund exists with a non-zero id.
            if (fund != null && fund.fundsId != 0) {
                View tag = AndroidUtils.inflate(this, R.layout.view_company_tag);
                TextView tvTag = tag.findViewById(R.id.tv_tag_name);
                tvTag.setText("融资中");
                layout_company_tag.addView(tag);
            }
        }
    }

    // 资讯文章作者
    public void bindAuthor(AuthorDetail author) {
        if (author != null) {
            layout_author_detail.setVisibility(View.VISIBLE);
            tv__author_name.setText(author.name);
            // An empty introduction gets a fixed placeholder text instead of a blank line.
            if (TextUtils.isEmpty(author.introduction)) {
                tv_focus.setText("这个人很高冷，还没有简介");
            } else {
                tv_focus.setText(author.introduction);
            }
            layout_author.setTag(author);
            layout_author.setOnClickListener(this);
            ImageLoader.instance().disCropCircle(NewsDetailActivity.this, author.avatar_url, iv_avatar);
            // The role line is set only when a role exists; otherwise it keeps the text it already
            // had.
            Role role = author.role;
            if (role != null) {
                String jobDes = role.description;
                tv_role.setText(jobDes);
            }
        }
    }

    // 资讯文章专题
    public void bindMonographic(Monographic monographic) {
        // The monographic itself becomes the click tag, and onClick builds the topic page address
        // from its id.
        if (monographic != null) {
            layout_monographic.setVisibility(View.VISIBLE);
            ImageLoader.instance().disCenterCrop(NewsDetailActivity.this, monographic.cover, iv_graphic);
            tv_name.setText(monographic.title);
            tv_sumary.setText(monographic.summary);
            layout_graphic.setOnClickListener(NewsDetailActivity.this);
            layout_graphic.setTag(monographic);
        }
    }

    public void bindArticle(List<RelatedPost> articles) {
        // A null or empty list returns early and leaves the section's visibility as it was.
        if (StringUtils.isEmpty(articles)) {
            return;
        }
        layout_related_article.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Existing rows are cleared first, so rebinding does not duplicate the list.
        layout_contain.removeAllViewsInLayout();
        int size_article = articles.size();
        for (int i = 0; i < size_article; i++) {
            RelatedPost bean = articles.get(i);
            View view = AndroidUtils.inflate(this, R.layout.item_article_small_image);
            ImageView iv = view.findViewById(R.id.iv_article_small_cover);
            ImageLoader.instance().disCenterCrop(NewsDetailActivity.this, bean.cover, iv);
            TextView title = view.findViewById(R.id.tv_article_title);
            title.setText(bean.title);
            // Posts recorded by ReadArticleUtils get the grey title colour; the click handler
            // records a post before opening it.
            if (ReadArticleUtils.isReadArticle(bean.id + "")) {
                title.setTextColor(getResources().getColor(R.color.t_c_black_969fa9));
            } else {
                title.setTextColor(getResources().getColor(R.color.c_464C56));
            }

            TextView label = view.findViewById(R.id.tv_article_label);
            if (bean.column != null) {
                label.setText(bean.column.name);
            }
            RelativeLayout layout_article = (RelativeLayout) view.findViewById(R.id.layout_article_item);
            layout_article.setOnClickListener(NewsDetailActivity.this);
            // The post id becomes the row's click tag, which onClick reads both to mark the post
            // read and to open it.
            layout_article.setTag(bean.id);
            layout_contain.addView(view, params);
        }
    }

    public void bindAdv(Advertisement advertisement) {
        if (advertisement != null) {
            // The ad is stored on the cover under a keyed tag, leaving the view's plain tag free.
            layout_adv.setVisibility(View.VISIBLE);
            iv_adv_cover.setOnClickListener(NewsDetailActivity.this);
            iv_adv_cover.setTag(R.id.image_adv, advertisement);
            ImageLoader.instance().disCenterCrop(NewsDetailActivity.this, advertisement.imgUrl, iv_adv_cover);
            if (hasAdvPadding) {
                layout_adv.setPadding(0, AndroidUtils.dp(20), 0, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 10103 and 10104 are both forwarded to QQShareManager; all other codes are
        // left to the superclass.
        if (requestCode == 10103) {
            QQShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 10104) {
            QQShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}
