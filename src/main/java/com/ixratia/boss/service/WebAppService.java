package com.ixratia.boss.service;

import android.net.Uri;
import android.text.TextUtils;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.entity.AppConfigInfo;
import com.ixratia.boss.entity.H5Resource;
import com.ixratia.db.prefs.ReaderSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The web pages that render article and topic bodies, kept on the device. The app config names
 * them (opt_content_h5Resource: name, version, url); start fetches each one into
 * cache/assetsH5/{name}/{version}/ on a worker thread, and the getters hand back the local file
 * URI once the file is there, or null before (the callers then start this and load the remote
 * page).
 */
public class WebAppService {

    private static final String PAGE_DIR = "assetsH5";

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WebAppService");
        // A pending download must not keep the process alive.
        thread.setDaemon(true);
        return thread;
    });

    private WebAppService() {
    }

    public static void start() {
        worker.execute(() -> {
            download(source(true));
            download(source(false));
        });
    }

    public static String getArticleUri() {
        return localUri(source(true));
    }

    public static String getTopicUri() {
        return localUri(source(false));
    }

    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * Article pages scroll their header in and keep the reading position.
     */
    public static boolean isArticle(String pageType) {
        return "article".equals(pageType);
    }

    /**
     * Only the article page takes the article data from the app.
     */
    public static boolean onlyArticle(String pageType) {
        return "article".equals(pageType);
    }

    private static H5Resource.Source source(boolean article) {
        AppConfigInfo config = ReaderSettings.getAppConfig();
        if (config == null || config.opt_content_h5Resource == null) {
            return null;
        }
        return article ? config.opt_content_h5Resource.article : config.opt_content_h5Resource.topic;
    }

    /**
     * A new version goes to a new folder, so a page of the old version is never served for it.
     */
    private static File localFile(H5Resource.Source source) {
        if (source == null || TextUtils.isEmpty(source.url) || TextUtils.isEmpty(source.name)) {
            return null;
        }
        String fileName = Uri.parse(source.url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File dir = new File(KrApplication.getBaseApplication().getCacheDir(),
                PAGE_DIR + File.separator + source.name + File.separator + source.version);
        return new File(dir, fileName);
    }

    private static String localUri(H5Resource.Source source) {
        File file = localFile(source);
        return isValidFile(file) ? Uri.fromFile(file).toString() : null;
    }

    /**
     * Writes to a temporary file first, so a broken download never looks like a valid page.
     */
    private static void download(H5Resource.Source source) {
        File file = localFile(source);
        if (file == null || isValidFile(file)) {
            return;
        }
        File temp = new File(file.getPath() + ".tmp");
        try {
            Response<ResponseBody> response = ApiClient.getBridgeApi().bridgeGETRequest(source.url).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (!temp.renameTo(file)) {
                temp.delete();
            }
        } catch (Exception e) {
            // The next start tries again.
            temp.delete();
            e.printStackTrace();
        }
    }
}
