/*
 * Detail screen for one news flash, opened through ContainerToolbarActivity with the id and
 * tracking info packed by start. initViews embeds a CommentFragment whose list carries a
 * NewsFlashHeader view, and starts the action bar fully transparent. The presenter's showContent
 * and showRecommend fill the header, attach the detail to the collect and share buttons, and set
 * the favorite state and comment count. Scrolling the comment list fades the action bar in. Share
 * renders a ShareNewsUpdateView to a bitmap and hands it to ShareHelper behind a progress dialog.
 */
package com.ixratia.boss.module.tabHome.newsLatest.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.app.ApiConstants;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.base.dialog.BaseMvpFragment;
import com.ixratia.boss.base.widget.favorite.FavoriteView;
import com.ixratia.boss.entity.NewsFlashDetailInfo;
import com.ixratia.boss.entity.NewsFlashDetailRecommendInfo;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.module.comment.CommentFragment;
import com.ixratia.boss.module.comment.CommentView;
import com.ixratia.boss.module.common.share.bean.ShareEntity;
import com.ixratia.boss.module.common.share.image.ShareHelper;
import com.ixratia.boss.module.common.share.ShareSaveListener;
import com.ixratia.boss.module.tabHome.newsLatest.ShareNewsUpdateView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ScreenUtils;
import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.dot.report.DotReporter;

import java.io.Serializable;

public class NewsFlashDetailFragment extends BaseMvpFragment<NewsFlashDetailPresenter> implements View.OnClickListener, CommentView, NewsFlashDetailView {

    @BindView(R.id.comment_icon)
    ImageView mCommentIconView;
    @BindView(R.id.comment_count)
    TextView mCommentCountView;
    @BindView(R.id.collect)
    View mCollectView;
    @BindView(R.id.share)
    View mShareView;

    /**
     * The threshold is 30dp in pixels; once the scroll offset is past it, the action bar stays
     * fully opaque.
     */
    private int scrollThreshold = AndroidUtils.dp(30);
    private Drawable actionBarBackground;
    private CommentFragment commentFragment;
    private NewsFlashHeader header;
    private KRProgressDialog progressDialog;

    public static void start(Context context, String newId, SensorInfo sensorInfo) {
        // Falls back to SensorInfo.instance(). Whichever object is used gets the content id and
        // type set on it before it is stored in the arguments.
        SensorInfo info = sensorInfo == null ? SensorInfo.instance() : sensorInfo;
        info.contentId(newId).contentType("flashnews");

        Bundle args = new Bundle();
        args.putString("key_id", newId);
        args.putSerializable("SENSOR_INFO", info);
        // The title is empty, and the container creates this fragment by class name with these
        // arguments.
        context.startActivity(ContainerToolbarActivity.newInstance(context, "", NewsFlashDetailFragment.class.getName(),
                args));
    }

    @Override
    protected void initViews() {
        presenter.start();
        Bundle arguments = getArguments();
        String newsId = arguments != null ? arguments.getString("key_id", "") : "";
        // The comments for this id go into fl_content, and the news body is added to that comment
        // list as a header.
        commentFragment = CommentFragment.showFragment(getChildFragmentManager(), R.id.fl_content, newsId, 20);
        header = NewsFlashHeader.newInstance();
        // The header view is built against the comment list's RecyclerView so it can be placed
        // inside that list.
        View headerView = header.getNewsFlashHeader(context, commentFragment.getRecyclerView());
        commentFragment.addHeader(1, headerView);
        // Registers this fragment as the comment list's CommentView callback.
        commentFragment.setCommentCallback(this);

        getActivity().setTitle("");

        // Favorite starts out off until showRecommend reports whether the item is saved.
        mCollectView.setActivated(false);
        //设置actionBar相关参数
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            // The drawable is kept in a field so onScrolled changes the same instance the action
            // bar draws; alpha 0 makes it invisible at first.
            actionBarBackground = getResources().getDrawable(R.drawable.line_divider_bg_bottom);
            actionBarBackground.setAlpha(0);
            supportActionBar.setBackgroundDrawable(actionBarBackground);
        }

        //神策埋点
        if (arguments != null) {
            // Tracking only happens when the arguments carry a SensorInfo, as start always stores.
            Serializable serializable = getArguments().getSerializable("SENSOR_INFO");
            if (serializable instanceof SensorInfo) {
                SensorInfo sensorInfo = (SensorInfo) serializable;
                AnalyticsTracker.trackRetailMediaRead(sensorInfo.retail_channel, newsId, "flashnews", sensorInfo.retail_source);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        // The alpha follows the total scroll offset rather than dy, so it matches the position in
        // both directions. For example, with a 90px threshold and a 45px offset, the alpha is
        // 45*255/90 = 127.
        int sumY = rv.computeVerticalScrollOffset();
        if (sumY > scrollThreshold) {
            actionBarBackground.setAlpha(255);
        } else {
            // fade the action bar background in while scrolling up to the threshold
            actionBarBackground.setAlpha(sumY * 255 / scrollThreshold);
        }
    }

    @Override
    public void showContent(NewsFlashDetailInfo info) {
        // The comment list is told whether header data exists before a null detail returns early.
        commentFragment.notifySetHeaderData(info != null);
        if (info == null) {
            return;
        }

        if (header != null) {
            header.setData(info);
        }
        // The detail is stored as view tags so the share click can read it; before showContent
        // runs, a share click finds no detail and builds no image.
        if (mCollectView != null && mShareView != null) {
            mCollectView.setTag(info);
            mShareView.setTag(info);
        }

    }

    @Override
    public void showRecommend(NewsFlashDetailRecommendInfo recommendInfo) {
        if (header == null || recommendInfo == null) {
            return;
        }
        header.setRecommend(recommendInfo, this);
        mCollectView.setActivated(recommendInfo.getHasCollect());
        // Zero comments shows the no-number icon with empty text, and any other count shows the
        // number with the numbered icon.
        if (recommendInfo.statComment == 0) {
            mCommentIconView.setImageDrawable(AndroidUtils.getDrawable(R.drawable.ic_tab_comments_no_number_black));
            mCommentCountView.setText("");
        } else {
            mCommentCountView.setText(String.valueOf(recommendInfo.statComment));
            mCommentIconView.setImageDrawable(AndroidUtils.getDrawable(R.drawable.ic_tab_comments_number_black));
        }
        // This last call sets the favorite state that is finally shown.
        mCollectView.setActivated(AndroidUtils.hasBoolean(recommendInfo.hasCollect));
    }

    @Override
    public void showCollect(boolean old, boolean now) {

    }


    @Override
    public void updateCommentCount(String text, int count) {
        // Uses the same two icon states as showRecommend, chosen by whether the comment list
        // passes empty text.
        if (TextUtils.isEmpty(text)) {
            mCommentIconView.setImageDrawable(AndroidUtils.getDrawable(R.drawable.ic_tab_comments_no_number_black));
            mCommentCountView.setText(null);
        } else {
            mCommentCountView.setText(text);
            mCommentIconView.setImageDrawable(AndroidUtils.getDrawable(R.drawable.ic_tab_comments_number_black));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read time starts when the screen becomes visible and ends in onStop with the news id, so
        // each visible span is timed.
        AnalyticsTracker.trackTimeBeginMediaRead();
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.trackTimeEndMediaRead(presenter.newsId, "flashnews");
    }

    @Override
    public NewsFlashDetailPresenter providePresenter() {
        Bundle arguments = getArguments();
        // Reads the same key that start writes; missing arguments give an empty id.
        String newsId = arguments != null ? arguments.getString("key_id", "") : "";
        return new NewsFlashDetailPresenter(newsId);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_input_with_comment;
    }

    @Override
    public void errorRetry() {
        // Retrying simply starts the presenter again so the data reloads.
        presenter.start();
    }

    @OnClick({R.id.share, R.id.collect, R.id.comment_detail, R.id.input})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collect:
                // Only a FavoriteView toggles. The state is flipped first, and that new value is
                // passed to both the comment fragment and tracking; for example, off becomes on
                // and both receive true.
                if (view instanceof FavoriteView) {
                    boolean status = view.isActivated();
                    ((FavoriteView) view).setActivated(!status, true);
                    if (commentFragment != null) {
                        commentFragment.collect(!status);
                    }
                    AnalyticsTracker.trackFavourite("newsflash", presenter.newsId, !status);
                }
                break;
            case R.id.comment_detail:
                if (commentFragment != null) {
                    commentFragment.switchCommentRegion();
                }
                break;
            case R.id.input:
                commentFragment.input();
                break;
            case R.id.share:
                // The tag is the detail set by showContent; any other tag skips the image but
                // still counts the click.
                Object tag = view.getTag();
                if (tag instanceof NewsFlashDetailInfo) {
                    showProgress(true);
                    NewsFlashDetailInfo info = (NewsFlashDetailInfo) tag;
                    ShareNewsUpdateView imageView = new ShareNewsUpdateView(getActivity());
                    // The image is taken only after bind's listener fires: at once when there is
                    // no image URL, or after the cover load succeeds or fails. The progress dialog
                    // stays open until ShareHelper reports save or error.
                    imageView.bind(info.widgetTitle, info.widgetContent, info.publishTime, info.widgetImage, () -> {
                        shareNewsFlash(imageView, info);
                    });
                }
                AnalyticsTracker.trackMediaShareClick("flashnews", "contentdetails_bottom", presenter.newsId);
                DotReporter.getInstance().dotDetail("share", "2", presenter.newsId);
                break;
            default:
                break;
        }
    }

    private void shareNewsFlash(ShareNewsUpdateView view, NewsFlashDetailInfo info) {
        // The card is created in code and never added to the screen, and it is rendered straight
        // to a bitmap.
        Bitmap bitmap = ScreenUtils.createBitmap(view);
        ShareEntity entity = new ShareEntity.ShareEntityBuilder().from(2)
                .id(presenter.newsId)
                .rawTitle(getActivity().getString(R.string.share_prefix_update) + info.widgetTitle)
                .content(info.widgetContent)
                .url(ApiConstants.BASE_URL + "newsflashes/" + getArguments().getString("key_id", ""))
                .build();
        ShareHelper.shareImg(getActivity(), bitmap, entity, new ShareSaveListener() {
            @Override
            public void onSave() {
                showProgress(false);
            }

            @Override
            public void onError() {
                showProgress(false);
            }
        });
    }

    private void showProgress(boolean show) {
        // The dialog is created once, on first use, and reused for each later show or dismiss.
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(getActivity());
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
