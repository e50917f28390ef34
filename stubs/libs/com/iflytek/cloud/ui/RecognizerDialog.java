// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui.RecognizerDialog): the dictation
// dialog. With no microphone engine here it only says so; its listener hears a result or an error
// only when a test calls deliverResult / deliverError on the shown dialog.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog extends Dialog {
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        TextView text = new TextView(context);
        text.setPadding(48, 48, 48, 48);
        text.setText("语音识别不可用");
        setContentView(text);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /** Test hook: hands the listener a dictation result (the SDK's JSON text). */
    public void deliverResult(String resultJson, boolean isLast) {
        if (listener != null) listener.onResult(new RecognizerResult(resultJson), isLast);
    }

    /** Test hook: hands the listener a recognition error. */
    public void deliverError(int errorCode) {
        if (listener != null) listener.onError(new SpeechError(errorCode));
    }
}
