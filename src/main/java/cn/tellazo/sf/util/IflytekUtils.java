/*
 * Each call to open creates its own SpeechRecognizer and starts listening at once, passing volume
 * and end-of-speech to the RecognizerResultListener. The text arrives in parts: parseWords turns
 * each part into words, and they are appended to a buffer for that session. The joined text
 * reaches onSuccess only with the last part. On an error the description is toasted and
 * onEndOfSpeech is called, and onSuccess never follows for that session.
 */
package cn.tellazo.sf.util;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * Voice input through the iFlytek recognizer: one session per call, reporting the volume while
 * the user speaks and the recognised text at the end.
 */
public class IflytekUtils {

    public static void open(Context context, final RecognizerResultListener listener) {
        SpeechRecognizer recognizer = SpeechRecognizer.createRecognizer(context, null);
        // Local to this call, so each session starts with an empty text and two sessions never
        // mix.
        final StringBuilder text = new StringBuilder();
        recognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                listener.onVolumeChanged(volume);
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
                listener.onEndOfSpeech();
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                // A part that cannot be parsed adds an empty string, so the session goes on with
                // the words it already has.
                text.append(parseWords(results.getResultString()));
                if (isLast) {
                    listener.onSuccess(text.toString());
                }
            }

            @Override
            public void onError(SpeechError error) {
                // Nothing was recognised; the session is over.
                ToastUtil.toToast(error.getErrorDescription());
                // The caller gets its end signal here too, because onSuccess will not come.
                listener.onEndOfSpeech();
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
    }

    /**
     * The words of one result part: {"ws":[{"cw":[{"w":"..."}]}, ...]}, taking the first
     * candidate of each word.
     */
    private static String parseWords(String json) {
        StringBuilder words = new StringBuilder();
        try {
            // For example {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} gives "你好"; a missing
            // "ws" throws inside the try and gives "".
            JSONArray ws = JSON.parseObject(json).getJSONArray("ws");
            for (int i = 0; i < ws.size(); i++) {
                JSONArray cw = ws.getJSONObject(i).getJSONArray("cw");
                // An empty cw array throws here, and the catch keeps the words gathered before it.
                JSONObject first = cw.getJSONObject(0);
                words.append(first.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return words.toString();
    }

    public interface RecognizerResultListener {
        void onSuccess(String msg);

        void onVolumeChanged(int v);

        void onEndOfSpeech();
    }
}
