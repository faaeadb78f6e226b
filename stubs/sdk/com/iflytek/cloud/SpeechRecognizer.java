package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the iFlytek speech SDK's recognizer. There is no microphone or speech service
 * here: a session hears nothing, so it begins, ends the speech and reports the SDK's "no speech"
 * error (10118), with the callbacks on the main thread as the SDK gives them.
 */
public class SpeechRecognizer {
    private static final int ERROR_NO_SPEECH = 10118;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    /**
     * Starts a session; returns 0 once it has started.
     */
    public int startListening(final RecognizerListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                listener.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦"));
            }
        });
        return 0;
    }
}
