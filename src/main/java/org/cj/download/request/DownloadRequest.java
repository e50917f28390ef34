package org.cj.download.request;

/**
 * A file to fetch: its URL and where to save it. Without a file name the last segment of the URL
 * is used.
 */
public class DownloadRequest {

    private String url = "";
    private String saveDir = "";
    private String fileName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setSavePath(String savePath) {
        setSaveDir(savePath);
    }

    public String getFileName() {
        return fileName != null ? fileName : url.substring(url.lastIndexOf('/') + 1);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
