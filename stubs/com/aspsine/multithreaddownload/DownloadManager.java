// Stand-in for the multithreaddownload library's manager (com.aspsine.multithreaddownload; the callers'
// obfuscated name was g): downloads over HTTP with OkHttp, one connection per file, resuming a paused or
// failed download from the bytes already in its file (Range request). Downloads are keyed by URL.
package com.aspsine.multithreaddownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadManager {

    /**
     * Progress is reported at most this often while bytes arrive.
     */
    private static final long REPORT_INTERVAL_MS = 500;

    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Downloads that are running, paused or failed; complete and canceled ones are removed.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Starts or resumes downloading info's URL into file. The callback hears each state change and
     * the progress, on the download thread. A URL that is already downloading is left as it is.
     */
    public void download(DownloadInfo info, File file, DownloadCallback callback) {
        Task running = tasks.get(info.getUrl());
        if (running != null && running.running) {
            return;
        }
        Task task = new Task(info, file, callback);
        task.running = true;
        tasks.put(info.getUrl(), task);
        executor.execute(task);
    }

    /**
     * The record of a running, paused or failed download of this URL, or null.
     */
    public DownloadInfo getDownloadInfo(String url) {
        Task task = tasks.get(url);
        return task == null ? null : task.info;
    }

    public void pause(String url) {
        Task task = tasks.get(url);
        if (task != null && task.running) {
            task.stop(false);
        }
    }

    public void pauseAll() {
        for (Task task : tasks.values()) {
            if (task.running) {
                task.stop(false);
            }
        }
    }

    /**
     * Stops the download and deletes its file and record.
     */
    public void cancel(String url) {
        Task task = tasks.get(url);
        if (task == null) {
            return;
        }
        if (task.running) {
            task.stop(true);
        } else {
            tasks.remove(url);
            task.file.delete();
            task.report(DownloadInfo.STATUS_CANCELED);
        }
    }

    public interface DownloadCallback {
        void onUpdate(DownloadInfo info);
    }

    private final class Task implements Runnable {

        final DownloadInfo info;
        final File file;
        final DownloadCallback callback;
        volatile boolean running;
        volatile boolean paused;
        volatile boolean canceled;
        volatile Call call;

        Task(DownloadInfo info, File file, DownloadCallback callback) {
            this.info = info;
            this.file = file;
            this.callback = callback;
        }

        void stop(boolean cancel) {
            if (cancel) {
                canceled = true;
            } else {
                paused = true;
            }
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        void report(int status) {
            info.setStatus(status);
            if (callback != null) {
                callback.onUpdate(info);
            }
        }

        @Override
        public void run() {
            try {
                fetch();
                running = false;
                tasks.remove(info.getUrl());
                info.setFilePath(file.getAbsolutePath());
                info.setProgress(100);
                report(DownloadInfo.STATUS_COMPLETE);
            } catch (IOException e) {
                running = false;
                if (canceled) {
                    tasks.remove(info.getUrl());
                    file.delete();
                    report(DownloadInfo.STATUS_CANCELED);
                } else {
                    report(paused ? DownloadInfo.STATUS_PAUSED : DownloadInfo.STATUS_FAILED);
                }
            }
        }

        private void fetch() throws IOException {
            checkStopped();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            long start = file.exists() ? file.length() : 0;
            Request.Builder request = new Request.Builder().url(info.getUrl());
            if (start > 0) {
                request.header("Range", "bytes=" + start + "-");
            }
            call = client.newCall(request.build());
            checkStopped();
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + info.getUrl());
                }
                // 206 continues the file; a full answer (200) starts it again.
                boolean append = response.code() == 206;
                if (!append) {
                    start = 0;
                }
                ResponseBody body = response.body();
                long bodyLength = body.contentLength();
                info.setLength(bodyLength < 0 ? -1 : start + bodyLength);
                info.setFinished(start);
                updateProgress();
                report(DownloadInfo.STATUS_DOWNLOADING);
                long lastReport = System.currentTimeMillis();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        checkStopped();
                        out.write(buffer, 0, read);
                        info.setFinished(info.getFinished() + read);
                        updateProgress();
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= REPORT_INTERVAL_MS) {
                            lastReport = now;
                            report(DownloadInfo.STATUS_DOWNLOADING);
                        }
                    }
                }
                checkStopped();
            }
        }

        private void updateProgress() {
            long length = info.getLength();
            info.setProgress(length > 0 ? (int) (info.getFinished() * 100 / length) : 0);
        }

        private void checkStopped() throws IOException {
            if (paused || canceled) {
                throw new IOException("stopped");
            }
        }
    }
}
