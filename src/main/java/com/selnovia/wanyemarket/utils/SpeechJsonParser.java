package com.selnovia.wanyemarket.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the text out of an iFlytek recognizer result. */
public final class SpeechJsonParser {

    private SpeechJsonParser() {
    }

    /**
     * Joins the best candidate of every word: {@code ws[i].cw[0].w}. Text that is not such a
     * result gives "".
     */
    public static String parse(String json) {
        if (json == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                if (candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            return "";
        }
        return text.toString();
    }

    public static String parseResult(String json) {
        return parse(json);
    }
}
