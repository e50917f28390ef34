// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.RecognizerResult): one piece of
// dictation result, as the JSON text the SDK returns.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
