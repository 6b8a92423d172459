// Stand-in for the multithreaddownload library's download record (com.aspsine.multithreaddownload; the
// callers' obfuscated name was f): one download's id, source, target and state. It also travels as JSON
// in the app's download broadcasts, hence the no-argument constructor and the setters.
package com.aspsine.multithreaddownload;

public class DownloadInfo {

    public static final int STATUS_DOWNLOADING = 104;
    public static final int STATUS_COMPLETE = 105;
    public static final int STATUS_PAUSED = 106;
    public static final int STATUS_CANCELED = 107;
    public static final int STATUS_FAILED = 108;

    private long id;
    private String url;
    private String name;
    /**
     * Percent done, 0 to 100; stays 0 while the length is unknown.
     */
    private int progress;
    /**
     * Bytes written so far, and the whole size in bytes (-1 while unknown).
     */
    private long finished;
    private long length;
    private int status;
    /**
     * Size text for the list, set by the app.
     */
    private String downloadPerSize;
    /**
     * The downloaded file, set once the download is complete.
     */
    private String filePath;

    public DownloadInfo() {
    }

    public DownloadInfo(long id, String url, String name, int progress) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.progress = progress;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDownloadPerSize() {
        return downloadPerSize;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
