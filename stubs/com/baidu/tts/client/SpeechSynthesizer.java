/*
 * Stand-in for Baidu's speech synthesizer, which no registry serves. It has no voice: speak() logs
 * the text with the voice parameters in force, then runs the listener's callbacks in order.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "default";

    private static SpeechSynthesizer instance;
    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private int utterances = 0;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    /**
     * Always returns 0 without checking credentials, unlike the SDK.
     */
    public int initTts(TtsMode mode) {
        return 0;
    }

    public int loadEnglishModel(String textModelFile, String speechModelFile) {
        return 0;
    }

    public int speak(String text) {
        String utteranceId = String.valueOf(utterances++);
        Log.i("SpeechSynthesizer", "speaker " + params.get(PARAM_SPEAKER) + " volume " + params.get(PARAM_VOLUME)
                + " speed " + params.get(PARAM_SPEED) + " pitch " + params.get(PARAM_PITCH) + " says: " + text);
        // Callbacks run synchronously before speak returns, and no data or progress callbacks are
        // sent; the SDK reports them asynchronously as audio is made.
        listener.onSynthesizeStart(utteranceId);
        listener.onSynthesizeFinish(utteranceId);
        listener.onSpeechStart(utteranceId);
        listener.onSpeechFinish(utteranceId);
        return 0;
    }

    public int pause() {
        return 0;
    }

    public int resume() {
        return 0;
    }

    public int stop() {
        return 0;
    }
}
