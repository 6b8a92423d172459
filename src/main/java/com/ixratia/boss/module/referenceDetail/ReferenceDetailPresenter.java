/*
 * Loads a reference by articleId and lays it out as article rows plus a company card and an author
 * card, using firstRows, show and alive from the article presenter. start has to succeed first:
 * showContact and the business plan download read the ReferenceDetail that showReference stores.
 * Before that, they report no contact and show the no_bp toast. loadReferenceDetail,
 * toggleFavorite and sendEmail each send their own request for the same articleId. Every answer is
 * dropped if the page is no longer alive.
 */
package com.ixratia.boss.module.referenceDetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.entity.ArticleDetail;
import com.ixratia.boss.entity.AudioDetail;
import com.ixratia.boss.entity.AuthorDetail;
import com.ixratia.boss.entity.CompanyMember;
import com.ixratia.boss.entity.ReferenceDetail;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.module.newsDetail.NewsDetailPresenter;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.FileUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscription;

/**
 * Loads one reference for ReferenceDetailActivity. Its full text, the company's contacts and its
 * business plan come only to a reader who has the right to it; the others get its summary.
 */
public class ReferenceDetailPresenter extends NewsDetailPresenter {

    /**
     * Copied from the reference's author in showReference for the page to read. They are left
     * unchanged when the reference has no author.
     */
    public String authorName;
    public String authorTag;
    public String authorDescription;
    public String authorAvatar;
    public String authorIntroduction;

    /**
     * Set only by a successful load; null before that.
     */
    private ReferenceDetail detail;
    /**
     * The running business plan download, kept so that repeated taps do not start a second one.
     */
    private Subscription bpDownload;

    /**
     * The attached view must implement ReferenceDetailView, or every call through this method
     * fails the cast.
     */
    private ReferenceDetailView view() {
        return (ReferenceDetailView) getMvpView();
    }

    /**
     * The reference as rows of the page: header, author, audio, body, company card and author
     * card. The error row's retry calls it again.
     */
    @Override
    public void start() {
        ApiClient.newsApi().getReferenceDetail(articleId)
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers(this))
                .subscribe(this::showReference, e -> {
                    if (alive()) {
                        // On failure the loading page is hidden before the error page shows.
                        view().showLoadingPage(false);
                        view().showErrorPage(e.getMessage());
                    }
                });
    }

    private void showReference(ReferenceDetail reference) {
        if (!alive()) {
            return;
        }
        // Stored for showContact and downloadOrOpenBp, which read the contact info and the plan
        // url from it.
        detail = reference;
        AuthorDetail user = reference.post.user;
        cover = reference.post.cover;
        articleTitle = reference.post.title;
        if (user != null) {
            authorName = user.name;
            authorTag = user.tovc_title;
            authorDescription = user.tovc_brief_intro;
            authorAvatar = user.tovc_avatar_url;
            authorIntroduction = user.tovc_intro;
        }
        // Fills an ArticleDetail from reference.post plus the reference's own date and content.
        // This way firstRows builds the same header, author, audio and body rows as an article
        // page.
        ArticleDetail article = new ArticleDetail();
        article.id = reference.post.id;
        article.title = reference.post.title;
        article.cover = reference.post.cover;
        article.user = user;
        article.published_at = reference.published_at;
        article.content = reference.content;
        article.showShare = false;
        // Only the first audio is used. A null or empty list gives no audio row, and show() then
        // skips initAudio.
        AudioDetail audio = reference.audios == null || reference.audios.isEmpty() ? null : reference.audios.get(0);
        List<CommonItem> items = firstRows(article, audio);
        // The cards follow the body. For example, a reference with an author and a company but no
        // audio gets 5 rows: header, author, body, company and contact.
        if (reference.company_info != null) {
            items.add(new CommonItem(ReferenceDetailAdapter.VIEW_TYPE_COMPANY, reference.company_info));
        }
        if (user != null) {
            items.add(new CommonItem(ReferenceDetailAdapter.VIEW_TYPE_CONTACT, user));
        }
        show(items, audio);
    }

    /**
     * The reader's own side of the reference: whether it is among his favourites, and his name as
     * the watermark over its text.
     */
    public void loadReferenceDetail() {
        // The watermark is set only for a logged-in reader whose nickname is not empty. Otherwise
        // showWatermark is never called.
        UserBaseInfo user = AccountManager.getInstance().isLogin() ? AccountManager.getInstance().getUserInfo() : null;
        if (user != null && !TextUtils.isEmpty(user.nickName)) {
            view().showWatermark(user.nickName);
        }
        // Errors are ignored, so on failure the favourite mark stays as the view already shows it.
        ApiClient.newsApi().getReferenceFavorite(articleId)
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers(this))
                .subscribe(favorite -> {
                    if (alive()) {
                        view().showReferenceFavoriteInfo(favorite.is_favorite);
                    }
                }, e -> {
                });
    }

    public void toggleFavorite() {
        view().showLoadingDialog(true);
        // The mark shown afterwards comes from the server's answer, not from flipping the current
        // state locally. The dialog is closed on both outcomes.
        ApiClient.newsApi().putReferenceFavorite(articleId)
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers(this))
                .subscribe(favorite -> {
                    if (alive()) {
                        view().showLoadingDialog(false);
                        view().showReferenceFavoriteInfo(favorite.is_favorite);
                    }
                }, e -> {
                    if (alive()) {
                        view().showLoadingDialog(false);
                        ToastUtils.showMessage(e.getMessage());
                    }
                });
    }

    /**
     * @param type "phone" or "weixin": the company contact's number or WeChat id (none before the
     *             reference has loaded, or for a reader without the right)
     */
    public void showContact(String type) {
        // Both branches pass null until the reference has loaded or when it has no contact info.
        CompanyMember contact = detail == null ? null : detail.post.company_contact_info;
        // Any type other than "phone", including null, takes the WeChat branch.
        if ("phone".equals(type)) {
            view().showDetailPhone(contact == null ? null : contact.phone);
        } else {
            view().showDetailWeixin(contact == null ? null : contact.weixin);
        }
    }

    /**
     * Opens the business plan downloaded before, else downloads it to the download folder (as
     * {id}.pdf), showing the progress in the dialog's download row.
     */
    public void downloadOrOpenBp(boolean fileExists) {
        // Opening and downloading use the same path, so a call with fileExists true opens the file
        // a finished download left. The flag comes from the caller and is not checked against the
        // disk here.
        File file = new File(FileUtils.DOWNLOAD_PATH, articleId + ".pdf");
        if (fileExists) {
            Context context = AndroidUtils.getContext();
            // getUriForFile throws IllegalArgumentException unless this authority names a
            // FileProvider whose paths cover the file. This call is outside the try below.
            Uri uri = FileProvider.getUriForFile(context, "com.ixratia.boss.provider", file);
            // The read grant lets the viewer app open the content URI. NEW_TASK lets startActivity
            // run from a context that is not an Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // Reached, for example, when no installed app can view a PDF.
                ToastUtils.showMessage(R.string.no_bp_reader);
            }
            return;
        }
        // Without a loaded reference or a non-empty plan url, nothing is downloaded.
        if (detail == null || detail.bp == null || detail.bp.isEmpty()) {
            ToastUtils.showMessage(R.string.no_bp);
            return;
        }
        // Taps during a download are ignored. Once the download completes or fails its
        // subscription is unsubscribed, so a later tap can start again.
        if (bpDownload != null && !bpDownload.isUnsubscribed()) {
            return;
        }
        String url = detail.bp;
        // onBackpressureLatest keeps only the newest percentage when the view falls behind the
        // byte loop.
        bpDownload = Observable.<Integer>create(s -> {
            // Bytes go to a .part file, so an interrupted download never sits at the path that
            // fileExists callers open.
            File part = new File(file.getPath() + ".part");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    // A non-success status is turned into an error, so it takes the same cleanup
                    // path as a network failure.
                    throw new java.io.IOException("HTTP " + response.code());
                }
                // OkHttp reports -1 for an unknown length, in which case every update reports 0.
                long total = response.body().contentLength();
                // The return value of mkdirs is not checked; if the folder cannot be made, opening
                // the stream throws instead.
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // The arithmetic is done in long before the cast, so large files do not
                        // overflow. For example, 500,000 of 2,000,000 bytes gives 25.
                        s.onNext(total > 0 ? (int) (done * 100 / total) : 0);
                    }
                }
                // The rename happens only after the streams are closed, so the final file is
                // complete when it appears.
                if (!part.renameTo(file)) {
                    throw new java.io.IOException("cannot save " + file);
                }
                s.onCompleted();
            } catch (Exception e) {
                // Any failure, whether status, IO or rename, removes the partial file before
                // reporting the error.
                part.delete();
                s.onError(e);
            }
        }).onBackpressureLatest()
                .compose(RxSchedulers.switchSchedulers(this))
                .subscribe(percent -> {
                    if (alive()) {
                        view().showDownLoadProgress(percent + "%");
                    }
                }, e -> {
                    if (alive()) {
                        // After a failure the row shows the look_up_bp text again, so the reader
                        // can retry.
                        view().showDownLoadProgress(AndroidUtils.getString(R.string.look_up_bp));
                        ToastUtils.showMessage(R.string.download_toast_fail);
                    }
                }, () -> {
                    if (alive()) {
                        // On success the row shows the open_bp text; a later call with fileExists
                        // true opens the saved PDF.
                        view().showDownLoadProgress(AndroidUtils.getString(R.string.open_bp));
                    }
                });
    }

    /**
     * Asks the server to mail the business plan to the reader.
     */
    public void sendEmail() {
        // The dialog is closed on both success and error. Success depends only on the request
        // passing ResponseFilter.filterCode.
        view().showLoadingDialog(true);
        ApiClient.newsApi().sendReferenceBp(articleId)
                .map(ResponseFilter.filterCode())
                .compose(RxSchedulers.switchSchedulers(this))
                .subscribe(response -> {
                    if (alive()) {
                        view().showLoadingDialog(false);
                        ToastUtils.showMessage(R.string.bp_email_sent);
                    }
                }, e -> {
                    if (alive()) {
                        view().showLoadingDialog(false);
                        ToastUtils.showMessage(e.getMessage());
                    }
                });
    }
}
