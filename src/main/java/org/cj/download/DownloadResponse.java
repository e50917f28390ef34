package org.cj.download;

/**
 * Outcome of a download: state {@link #DONE} with the saved file's name as result, or
 * {@link #FAILED}.
 */
public class DownloadResponse {

    public static final int DONE = 4;
    public static final int FAILED = 5;

    private final int state;
    private final String result;

    public DownloadResponse(int state, String result) {
        this.state = state;
        this.result = result;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public int getStatusCode() {
        return state;
    }

    public String getResult() {
        return result;
    }
}
