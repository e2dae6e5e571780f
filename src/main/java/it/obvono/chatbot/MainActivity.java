/*
 * Runs a voice and text chat screen that sends the user's questions to a background BrainService
 * and shows and speaks its answers. Typed text and the top result from the speech recognizer both
 * go through the same path: add a user bubble, translate Chinese to English first when Chinese
 * mode is on, then start BrainService with a question intent. Answers come back as local
 * broadcasts to ResponseReceiver, which translates them back when needed, speaks them with the
 * synthesizer and adds a bot bubble. The recording button drives a small status machine that the
 * recognizer callbacks also update. After a spoken answer, listening restarts while the
 * isClickbutton flag is set.
 */
package it.obvono.chatbot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.speech.VoiceRecognitionService;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.flurry.android.FlurryAgent;
import com.skyfishjy.library.RippleBackground;

import it.obvono.chatbot.translate.HttpCallBack;
import it.obvono.chatbot.translate.TranslateUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the listener for both the speech synthesizer and the speech recognizer, so callbacks
 * from both engines land on this one instance and share its fields.
 */
public class MainActivity extends Activity implements
        SpeechSynthesizerListener, RecognitionListener  {

    /**
     * Recording states used by speakButtonClick and the recognizer callbacks; there is no state
     * with value 1.
     */
    public static final int STATUS_None = 0;
    public static final int STATUS_WaitingReady = 2;
    public static final int STATUS_Ready = 3;
    public static final int STATUS_Speaking = 4;
    public static final int STATUS_Recognition = 5;

    private static ChatArrayAdapter adapter;
    private ListView chatListView;
    private EditText chatEditText;
    private Button sendChatButton;
    private RelativeLayout recordView;
    private RelativeLayout chatView;
    private ImageButton keyboardButton;
    private ImageButton recordButton;
    private ImageButton moreButton;
    private ImageView speakerImage;
    private LinearLayout chatBackground;
    RippleBackground rippleBackground;
    TranslateUtils translateUtils;

    private static final String FRAGMENT_DIALOG_LOG_TAG = "BrainLoggerDialog";
    /**
     * Moves None, WaitingReady, Ready, Speaking, Recognition and back to None, set by button
     * clicks and by recognizer callbacks; onError and onResults always return it to None.
     */
    private int status = STATUS_None;
    /**
     * Holds -1 until onEndOfSpeech records the wall-clock time; startListen resets it so each
     * recognition measures only its own wait.
     */
    private long speechEndTime = -1;

    /**
     * Last values handed to the synthesizer; speak compares fresh preferences against these so it
     * only calls setParam when a setting actually changed.
     */
    private String currentSpeaker;
    private String currentVolume;
    private String currentSpeed;
    private String currentPitch;

    private SpeechRecognizer speechRecognizer;

    private ResponseReceiver mMessageReceiver;

    private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    private static final int EVENT_ERROR = 11;
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
    private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
    /**
     * 在baidutts目录下
     */
    private static final String SAMPLE_DIR_NAME = "baiduTTS";
    /**
     * Directory on external storage that holds the copied model files; it stays null until
     * initialEnv runs, and initialTts builds every model path from it.
     */
    private String mSampleDirPath;
    private SpeechSynthesizer mSpeechSynthesizer;

    /**
     * 语言
     */
    private String[] language = new String[] {"auto","zh","en","yue","wyw","jp","kor","fra","spa","th","ara","ru","pt","de","it","el","nl","pl","bul","est","dan","fin","cs","rom","slo","swe","hu","cht"};
    /**
     * 翻译源语言
     */
    private String from = language[0];
    /**
     * 翻译目标语言
     */
    private String to = language[0];
    /**
     * Starts false and nothing in this class sets it, so onCreate takes the preset branch keyed by
     * speakerindex.
     */
    private boolean isCustom = false;

    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    /**
     * Set by a tap on the record button and cleared by stopListen and cancelListen; while it stays
     * set, onSpeechFinish starts a new listening round after each spoken answer.
     */
    boolean isClickbutton = false;

    /**
     * mainActivity on create.
     * @param savedInstanceState bundle object.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //获取电源管理器对象
        powerManager=(PowerManager) this.getSystemService(Context.POWER_SERVICE);
       //获取PowerManager.WakeLock对象,最后的是LogCat里用的Tag
        wakeLock=this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Drops any saved input-file setting on every start, so bindParams does not feed the
        // recognizer an audio file instead of the microphone.
        sp.edit().remove("infile").commit();
        getFragmentManager();

        // Custom mode reads each TTS setting from its own preference, and keeps only the text
        // before the first comma of the speaker, so "1,female" becomes "1".
        if (isCustom) {
            currentSpeaker = sp.getString("ttsspeaker", "0").replaceAll(",.*", "").trim();
            currentVolume = sp.getString("ttsvolume", "5");
            currentSpeed = sp.getString("ttsspeed", "5");
            currentPitch = sp.getString("ttspitch", "5");
        } else {
            // The preset array is indexed as speaker, volume, speed, pitch in positions 0 to 3,
            // all for the same speakerindex.
            currentSpeaker = Constants.getCurrentSpeaker(sp.getInt("speakerindex",Constants.defaultSpeaker))[0];
            currentVolume = Constants.getCurrentSpeaker(sp.getInt("speakerindex",Constants.defaultSpeaker))[1];
            currentSpeed = Constants.getCurrentSpeaker(sp.getInt("speakerindex",Constants.defaultSpeaker))[2];
            currentPitch = Constants.getCurrentSpeaker(sp.getInt("speakerindex",Constants.defaultSpeaker))[3];
        }

        if (savedInstanceState == null || adapter == null) {
            Log.d(MainActivity.class.getSimpleName(), "onCreate savedInstanceState null");
            // The adapter is static, so it outlives recreation of the activity. A new one, and so
            // an empty chat, is made on a fresh start or when the process was killed meanwhile.
            adapter = new ChatArrayAdapter(getApplicationContext());
        } else {
            Log.d(MainActivity.class.getSimpleName(), "onCreate savedInstanceState NOT null");
        }
        translateUtils= new TranslateUtils();
        // Keeps the keyboard closed when the screen opens, since it starts on the record bar
        // rather than the text form.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // InitView must run before initialSTt and before the TTS callbacks. Those read
        // recordButton and rippleBackground.
        InitView();
        //initialise lisenter
        initialSTt();

        // Must precede initialTts: it sets mSampleDirPath and copies the model files that the
        // synthesizer parameters point to.
        initialEnv();
        //initialise tts
        initialTts();

        // Notifies the brain service that UI is ready
        // When the brain is not loaded yet, the greeting is sent later by ResponseReceiver
        // instead, once a status broadcast with value 1 arrives.
        if (ChatBotApplication.isBrainLoaded()) {
            Intent brainIntent = new Intent(this, BrainService.class);
            brainIntent.setAction("com.talking.friends.BrainService.ACTION_QUESTION");
            brainIntent.putExtra("com.talking.friends.BrainService.EXTRA_QUESTION", "Hello");
            startService(brainIntent);
        }

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, FLURRY_API_KEY);
    }

    /**
     * 初始化chat界面
     */
    private void InitView(){

        // Final so the send button listener can hide the keyboard after a message is sent.
        final InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        chatListView = (ListView) findViewById(R.id.chat_listView);
        chatListView.setAdapter(adapter);
        chatEditText = (EditText) findViewById(R.id.chat_editText);
        rippleBackground=(RippleBackground)findViewById(R.id.content);

        sendChatButton = (Button) findViewById(R.id.speakbtn);
        // Ignores an empty field; otherwise it shows the question as a user bubble, clears the
        // field and forwards the text to the brain.
        sendChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String question = chatEditText.getText().toString();
                // In Chinese mode the brain receives the English translation, not the typed text;
                // the Chinese original is what the chat shows.
                if(isUseChinese()){
                    if (!question.isEmpty()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        adapter.add(new ChatMessage(false, question));
                        chatEditText.setText("");
                        // Index 1 is "zh" and index 2 is "en"; these shared fields are set again
                        // before every translate call, because the answer path reverses them.
                        from=language[1];
                        to=language[2];
                        try {
                            // The brain is only asked once the translation succeeds; a failed
                            // translation shows its message as a toast and the question is never
                            // sent.
                            translateUtils.translate(question, from, to, new HttpCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    Intent brainIntent = new Intent(MainActivity.this, BrainService.class);
                                    brainIntent.setAction("com.talking.friends.BrainService.ACTION_QUESTION");
                                    brainIntent.putExtra("com.talking.friends.BrainService.EXTRA_QUESTION", result);
                                    startService(brainIntent);
                                }

                                @Override
                                public void onFailure(String exception) {
                                    Toast.makeText(MainActivity.this, exception, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    // English mode sends the typed text unchanged.
                    if (!question.isEmpty()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        adapter.add(new ChatMessage(false, question));
                        chatEditText.setText("");

                        Intent brainIntent = new Intent(MainActivity.this, BrainService.class);
                        brainIntent.setAction("com.talking.friends.BrainService.ACTION_QUESTION");
                        brainIntent.putExtra("com.talking.friends.BrainService.EXTRA_QUESTION", question);
                        startService(brainIntent);
                    }
                }

            }
        });

        recordView=(RelativeLayout)findViewById(R.id.recordbar);
        chatView=(RelativeLayout)findViewById(R.id.form);
        keyboardButton=(ImageButton)findViewById(R.id.keyboardbutton);
        recordButton=(ImageButton)findViewById(R.id.recordbutton);
        moreButton=(ImageButton)findViewById(R.id.morebutton);
        // Opens the settings screen; onResume and speak then pick up any changed preferences.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingMainActivity.class);
                startActivity(intent);
            }
        });
        // Switches from the record bar to the text form; the back key switches back.
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                recordView.setVisibility(View.GONE);
                chatView.setVisibility(View.VISIBLE);
            }
        });

        // Marks the session as started by a tap, which turns on the listen, answer, listen-again
        // loop driven by onSpeechFinish.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isClickbutton=true;
                speakButtonClick();

            }
        });

        chatBackground=(LinearLayout)findViewById(R.id.charbg);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from the text form returns to the record bar and consumes the key; back from the
        // record bar, or any other key, gets the default handling, which can close the activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (chatView.getVisibility() == View.VISIBLE) {
                    recordView.setVisibility(View.VISIBLE);
                    chatView.setVisibility(View.GONE);
                } else {
                    return super.onKeyDown(keyCode, event);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取wakeLock
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        // speakerindex picks matching entries from Constants.imgs and Constants.bgs, so the avatar
        // and background change together with the chosen voice preset.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        int index = preferences.getInt("speakerindex",Constants.defaultSpeaker);
        int imgid = Constants.imgs[index];
        int bgid = Constants.bgs[index];
        speakerImage=(ImageView) this.findViewById(R.id.girlimage);
        speakerImage.setImageResource(imgid);
        chatBackground.setBackgroundResource(bgid);


        boolean isShowImage=preferences.getBoolean("showbotImage", true);
        if(isShowImage){
            speakerImage.setVisibility(View.VISIBLE);
        }else{
            speakerImage.setVisibility(View.GONE);
        }

        // A new receiver is registered on every resume and unregistered in onPause, so answers
        // arriving while the screen is paused are not handled here.
        IntentFilter intentFilter = new IntentFilter("com.talking.friends.BROADCAST_ACTION_BRAIN_STATUS");
        intentFilter.addAction("com.talking.friends.BROADCAST_ACTION_BRAIN_ANSWER");
        intentFilter.addAction("com.talking.friends.BROADCAST_ACTION_LOGGER");
        mMessageReceiver = new ResponseReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, intentFilter);

    }

    @Override
    protected void onPause() {
        // Unregisters before releasing the wake lock, the reverse of onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the recognizer created in initialSTt; the wake lock is checked again in case
        // onPause did not release it.
        speechRecognizer.destroy();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from a started activity are handled as if they came from the recognizer, so a
        // returned bundle must carry the same recognition list and origin_result keys.
        if (resultCode == RESULT_OK) {
            onResults(data.getExtras());
        }
    }

    /**
     * 初始化一些路径环境,更具需求是否每次都更新文件.
     */
    private void initialEnv() {
        // The path is built once, as the external storage root plus "/baiduTTS".
        if (mSampleDirPath == null) {
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
        }
        makeDir(mSampleDirPath);
        // Every copy passes false, so a model file is copied only when it is missing and existing
        // files are never overwritten.
        copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_TEXT_MODEL_NAME);
    }

    /**
     * 保存路径生成
     */
    private void makeDir(String dirPath) {
        // mkdirs also creates missing parent folders; its result is not checked.
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 初始化TTS
     */
    private void initialTts() {
        // Parameters are set before initTts, and the English model is loaded after it, reusing the
        // same copied directory.
        this.mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        this.mSpeechSynthesizer.setContext(this);
        this.mSpeechSynthesizer.setSpeechSynthesizerListener(this);

        // 文本模型文件路径 (离线引擎使用)
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath
                + "/" + TEXT_MODEL_NAME);
        // 声学模型文件路径 (离线引擎使用)
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath
                + "/" + SPEECH_FEMALE_MODEL_NAME);
        // 请替换为语音开发者平台上注册应用得到的App ID (离线授权)
        this.mSpeechSynthesizer.setAppId("YOUR_APP_ID");
        // 请替换为语音开发者平台注册应用得到的apikey和secretkey (在线授权)
        this.mSpeechSynthesizer.setApiKey("YOUR_API_KEY",
                "YOUR_SECRET_KEY");
        // 发音人（在线引擎）
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER,
                this.currentSpeaker);
        // 设置合成音量,发音速度,合成语调
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME,
                this.currentVolume);
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED,
                this.currentSpeed);
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH,
                this.currentPitch);

        // 设置MIX模式下的在线/离线切换策略
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);

        // 初始化tts
        this.mSpeechSynthesizer.initTts(TtsMode.MIX);
        // 加载离线英文资源（提供离线英文合成功能）
        int result =
                this.mSpeechSynthesizer.loadEnglishModel(mSampleDirPath + "/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath
                        + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
        // Only logged; a failed English model load does not stop the rest of setup.
        Log.d("BaiduTTS", "loadEnglishModel result=" + result);

    }

    /**
     * 初始化STT
     */
    private void initialSTt() {
        // Binds the platform SpeechRecognizer to the bundled VoiceRecognitionService instead of
        // the system default, and routes its callbacks to this activity.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this, new ComponentName(this, VoiceRecognitionService.class));
        speechRecognizer.setRecognitionListener(this);
    }

    /**
     * speaker开始之前的回调
     */
    @Override
    public void onSynthesizeStart(String utteranceId) {
        Log.d("BaiduTTS", "onSynthesizeStart utteranceId=" + utteranceId);
    }

    /**
     * speaker 的数据回调
     * @param utteranceId
     * @param data         合成的音频数据
     * @param progress     文本按字符划分的进度
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress) {
    }

    /**
     *speaker 合成正常结束的回调
     * @param utteranceId
     */
    @Override
    public void onSynthesizeFinish(String utteranceId) {
        Log.d("BaiduTTS", "onSynthesizeFinish utteranceId=" + utteranceId);
    }

    /**
     *speaker开始播放
     * @param utteranceId
     */
    @Override
    public void onSpeechStart(String utteranceId) {
        Log.d("BaiduTTS", "onSpeechStart utteranceId=" + utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    /**
     * sppeaker完成
     * @param utteranceId
     */
    @Override
    public void onSpeechFinish(String utteranceId) {
        Log.d("BaiduTTS", "onSpeechFinish utteranceId=" + utteranceId);
        // This is the hands-free loop: after a reply is spoken, a tap-started session calls
        // speakButtonClick again, which starts a new listen because onResults left the status at
        // None. Posting to the UI thread keeps the button and animation changes there.
        if (isClickbutton) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    speakButtonClick();
                }
            });
        }
    }

    /**
     * 当合成或者播放过程中出错时回调此接口
     * @param utteranceId
     * @param error       包含错误码和错误信息
     */
    @Override
    public void onError(String utteranceId, SpeechError error) {
        // Synthesis errors are only logged; isClickbutton is not touched here, so a failed reply
        // does not restart listening.
        Log.d("BaiduTTS", "onError error=(" + error.code + ")" + error.description + "--utteranceId=" + utteranceId);
    }

    private boolean isContains(String[] arr, String key) {
        // Exact, case-sensitive match against the array, so "05" does not match "5".
        return Arrays.asList(arr).contains(key);
    }

    /**
     * 播放
     * @param answer
     */
    private void speak(String answer){
        // 获取最新sp算了,避免oncreate定义全局定义时不准确
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Each setting is applied only if it is saved, non-empty, different from the current value
        // and found in its allowed list; values that fail are ignored and the old one stays.
        if (sp.contains("ttsspeaker")) {
            String tmp = sp.getString("ttsspeaker", "0").replaceAll(",.*", "").trim();
            if (tmp != null && !"".equals(tmp) && !tmp.equals(currentSpeaker)) {
                // The speaker accepts only "0" or "1", unlike the other settings, which are
                // checked against string arrays in the resources.
                if (isContains(new String[]{"0", "1"}, tmp)) {
                    this.mSpeechSynthesizer.setParam(
                            SpeechSynthesizer.PARAM_SPEAKER, tmp);
                    currentSpeaker = tmp;
                }
            }
        }
        if (sp.contains("ttsvolume")) {
            String tmp = sp.getString("ttsvolume", "5");
            if (tmp != null && !"".equals(tmp) && !tmp.equals(currentVolume)) {
                if (isContains(getResources().getStringArray(R.array.tts_volumes), tmp)) {
                    this.mSpeechSynthesizer.setParam(
                            SpeechSynthesizer.PARAM_VOLUME, tmp);
                    currentVolume = tmp;
                }
            }
        }
        if (sp.contains("ttsspeed")) {
            String tmp = sp.getString("ttsspeed", "5");
            if (tmp != null && !"".equals(tmp) && !tmp.equals(currentSpeed)) {
                if (isContains(getResources().getStringArray(R.array.tts_speed), tmp)) {
                    this.mSpeechSynthesizer.setParam(
                            SpeechSynthesizer.PARAM_SPEED, tmp);
                    currentSpeed = tmp;
                }
            }
        }
        if (sp.contains("ttspitch")) {
            String tmp = sp.getString("ttspitch", "5");
            if (tmp != null && !"".equals(tmp) && !tmp.equals(currentPitch)) {
                if (isContains(getResources().getStringArray(R.array.tts_pitch), tmp)) {
                    this.mSpeechSynthesizer.setParam(
                            SpeechSynthesizer.PARAM_PITCH, tmp);
                    currentPitch = tmp;
                }
            }
        }
        // An empty or null answer updates settings but speaks nothing; a negative result from
        // speak is only logged.
        if(!TextUtils.isEmpty(answer)) {
            int result = this.mSpeechSynthesizer.speak(answer);
            if (result < 0) {
                Log.e("AAA", "error,please look up error code in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
            }
        }
    }
    /**
     * 暂停播放。仅调用speak后生效。
     */
    private void pause() {
        this.mSpeechSynthesizer.pause();
    }
    /**
     * 继续播放。仅调用speak后生效，调用pause生效。
     */
    private void resume() {
        this.mSpeechSynthesizer.resume();
    }
    /**
     * 停止合成引擎。即停止播放，合成，清空内部合成队列。
     */
    private void stop() {
        this.mSpeechSynthesizer.stop();
    }
    /**
     * 录音按钮点击事件处理
     */
    public void speakButtonClick() {

        // The ripple is started on every tap, even on taps that cancel, and cancelListen or
        // stopListen stop it again right away.
        rippleBackground.startRippleAnimation();
        Log.e("AAA", "status:" + this.status);
        // A full round: a tap in None starts listening and goes to WaitingReady; onReadyForSpeech
        // sets Ready; onBeginningOfSpeech sets Speaking; a tap while Speaking stops recording and
        // goes to Recognition; onResults sets None again. A tap in any other state cancels.
        switch (this.status) {
            case STATUS_None:
                startListen();
                recordButton.setImageResource(R.drawable.ic_mic_green);
                this.status = STATUS_WaitingReady;
                break;
            case STATUS_WaitingReady:
                cancelListen();
                this.status = STATUS_None;
                recordButton.setImageResource(R.drawable.ic_mic);
                break;
            case STATUS_Ready:
                cancelListen();
                this.status = STATUS_None;
                recordButton.setImageResource(R.drawable.ic_mic);
                break;
            // Stops recording but keeps the audio recorded so far, so a result still arrives; the
            // cancel branches discard it.
            case STATUS_Speaking:
                stopListen();
                this.status = STATUS_Recognition;
                recordButton.setImageResource(R.drawable.ic_mic_green);
                break;
            case STATUS_Recognition:
                cancelListen();
                this.status = STATUS_None;
                recordButton.setImageResource(R.drawable.ic_mic);
                break;
        }
    }

    /**
     * start Listen
     */
    private void startListen() {
        // Builds the request from preferences through bindParams, then adds the raw args string
        // under its own key.
        Intent intent = new Intent();
        bindParams(intent);
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        // With the empty-string default the check always passes when nothing is stored, so an
        // empty args extra is still attached.
        String args = sp.getString("args", "");
        if (args != null) {
            Log.d("BuaiduSTT", "STT_参数集：" + args);
            intent.putExtra("args", args);
        }
        // Reset before starting, so a result that arrives without onEndOfSpeech is not timed
        // against an older session.
        this.speechEndTime = -1;
        speechRecognizer.startListening(intent);
    }

    /**
     * 停止录音，进入识别状态
     */
    private void stopListen() {
        // Clearing the flag ends the hands-free loop: once the answer is spoken, listening does
        // not restart.
        isClickbutton=false;
        speechRecognizer.stopListening();
        rippleBackground.stopRippleAnimation();
        Log.d("BuaiduSTT", "STT_点击了'说完了'");
    }

    /**
     * 取消录音
     */
    private void cancelListen() {
        // Also forces the status to None, so the next tap starts a fresh listen whatever the
        // caller sets.
        isClickbutton=false;
        speechRecognizer.cancel();
        this.status = STATUS_None;
        rippleBackground.stopRippleAnimation();
        Log.d("BuaiduSTT", "STT_点击了'取消'");
    }

    /**
     * 填充录音需要的参数
     */
    public void bindParams(Intent intent) {
        // Copies recognizer preferences into the intent; each list-style value keeps only the text
        // before its first comma.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp.contains("infile")) {
            // For example "/sdcard/test.pcm,label" becomes "/sdcard/test.pcm".
            String tmp = sp.getString("infile", "").replaceAll(",.*", "").trim();
            intent.putExtra("infile", tmp);
        }
        // A boolean switch that, when on, asks the recognizer to write the recorded audio to a
        // fixed PCM path.
        if (sp.getBoolean("outfile", false)) {
            intent.putExtra("outfile", "sdcard/outfile.pcm");
        }
        if (sp.contains("sample")) {
            String tmp = sp.getString("sample", "").replaceAll(",.*", "").trim();
            if (tmp != null && !"".equals(tmp)) {
                // Sample rate is sent as an int; a stored value that is not a number makes
                // parseInt throw out of startListen.
                intent.putExtra("sample", Integer.parseInt(tmp));
            }
        }

        if (sp.contains("language")) {
            String tmp = sp.getString("language", "").replaceAll(",.*", "").trim();
                if (tmp != null && !"".equals(tmp)) {
                    intent.putExtra("language", tmp);
                }
            }

        if (sp.contains("nlu")) {
            String tmp = sp.getString("nlu", "").replaceAll(",.*", "").trim();
            if (tmp != null && !"".equals(tmp)) {
                intent.putExtra("nlu", tmp);
            }
        }

        if (sp.contains("vad")) {
            String tmp = sp.getString("vad", "").replaceAll(",.*", "").trim();
            if (tmp != null && !"".equals(tmp)) {
                intent.putExtra("vad", tmp);
            }
        }

        // prop is kept as text so the offline block below can choose a language-model file from
        // it.
        String prop = null;
        if (sp.contains("prop")) {
            String tmp = sp.getString("prop", "").replaceAll(",.*", "").trim();
            if (tmp != null && !"".equals(tmp)) {
                intent.putExtra("prop", Integer.parseInt(tmp));
                prop = tmp;
            }
        }
        // offline asr
        {
            // The offline base model path is always sent, and a language-model path only for prop
            // 10060 or 20000.
            intent.putExtra("asr-base-file-path", "/sdcard/easr/s_1");
            if (prop != null) {
                int propInt = Integer.parseInt(prop);
                // Any other prop value sends no lm-res-file-path extra.
                if (propInt == 10060) {
                    intent.putExtra("lm-res-file-path", "/sdcard/easr/s_2_Navi");
                } else if (propInt == 20000) {
                    intent.putExtra("lm-res-file-path", "/sdcard/easr/s_2_InputMethod");
                }
            }
        }
    }
    /****************************************
     * STT 回调部分
     ***************************************/
    @Override
    public void onReadyForSpeech(Bundle arg0) {
        // The engine now accepts speech; a tap in this state cancels.
        this.status = STATUS_Ready;
        Log.d("BuaiduSTT", "STT_准备就绪，可以开始说话");

    }

    @Override
    public void onBeginningOfSpeech() {
        // Only from this state does a tap stop recording and keep the audio instead of cancelling.
        this.status = STATUS_Speaking;
        recordButton.setImageResource(R.drawable.ic_mic_green);
        Log.d("BuaiduSTT", "STT_检测到用户的已经开始说话");
    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {
        // Records when speech ended so onResults can report how long recognition took.
        this.speechEndTime = System.currentTimeMillis();
        this.status = STATUS_Recognition;
        Log.d("BuaiduSTT", "STT_检测到用户的已经停止说话");
        recordButton.setImageResource(R.drawable.ic_mic_green);
        rippleBackground.stopRippleAnimation();
    }

    @Override
    public void onError(int error) {
        // Resetting to None lets the next tap start listening; isClickbutton is left as it was.
        this.status = STATUS_None;
        StringBuilder sb = new StringBuilder();
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                sb.append("音频问题");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                sb.append("没有语音输入");
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                sb.append("其它客户端错误");
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                sb.append("网络问题");
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                sb.append("没有匹配的识别结果");
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                sb.append("连接超时");
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                sb.append("引擎忙");
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                sb.append("权限不足");
                break;
            case SpeechRecognizer.ERROR_SERVER:
                sb.append("服务端错误");
                break;
        }
        // The numeric code is always appended, so an unlisted code still logs, for example as
        // ":9".
        sb.append(":" + error);
        Log.d("BuaiduSTT", "STT_识别失败："+sb.toString());
        recordButton.setImageResource(R.drawable.ic_mic);
        rippleBackground.stopRippleAnimation();
    }
    @Override
    public void onResults(Bundle results) {
        // Example: speech ends at 1000 ms and results arrive at 1850 ms, so 850 ms is logged as
        // "(waited 850ms)". If speechEndTime is still -1 the difference is the current epoch time
        // plus one, far above 60000, so the suffix is left out.
        long end2finish = System.currentTimeMillis() - this.speechEndTime;
        this.status = STATUS_None;
        // The list holds candidates ordered best first; only element 0 is used as the question.
        ArrayList<String> nbest = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        Log.d("BuaiduSTT", "STT_识别成功："+Arrays.toString(nbest.toArray(new String[nbest.size()])));
        // Pretty-printed with an indent of 4 when it parses as JSON; otherwise the raw text is
        // logged with a warning.
        String json_res = results.getString("origin_result");
        try {
            Log.d("BuaiduSTT", "STT_origin_result=\n" + (new JSONObject(json_res)).toString(4));
        } catch (Exception e) {
            Log.d("BuaiduSTT", "STT_origin_result=[warning: bad json]\n" + json_res);
        }
        recordButton.setImageResource(R.drawable.ic_mic);
        String strEnd2Finish = "";
        if (end2finish < 60 * 1000) {
            strEnd2Finish = "(waited " + end2finish + "ms)";
        }
        Log.d("BuaiduSTT", "STT_" + nbest.get(0) + strEnd2Finish);
        // Hands the top candidate to the same send path that typed questions use, so both reach
        // the brain the same way.
        sendQuestionFromSpeak(nbest.get(0));
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        // Partial results are only logged; they neither change the status nor reach the chat.
        ArrayList<String> nbest = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (nbest.size() > 0) {
            Log.d("BuaiduSTT", "~临时识别结果：" + Arrays.toString(nbest.toArray(new String[0])));
            Log.d("BuaiduSTT", "onPartialResults_" + nbest.get(0));
        }
    }
    @Override
    public void onEvent(int eventType, Bundle params) {
        // Event 11 carries an error reason; event 12 reports an engine switch, where engine_type 0
        // is logged as online and any other value as offline.
        switch (eventType) {
            case EVENT_ERROR:
                String reason = params.get("reason") + "";
                Log.d("BuaiduSTT", "EVENT_ERROR, " + reason);
                break;
            // 引擎切换事件
            case 12:
                int type = params.getInt("engine_type");

                Log.d("BuaiduSTT", "*引擎切换至" + (type == 0 ? "在线" : "离线"));
                break;
        }

    }

    /**
     * 将STT的结果发送到大脑
     * @param question
     */
    private void sendQuestionFromSpeak(String question) {
        // Mirrors the send button, except that the bubble is added before the emptiness check, so
        // an empty result still shows but is neither translated nor sent.
        if(isUseChinese()) {
            adapter.add(new ChatMessage(false, question));
            from = language[1];
            to = language[2];
            if (!question.isEmpty()) {
                try {
                    translateUtils.translate(question, from, to, new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            Intent brainIntent = new Intent(MainActivity.this, BrainService.class);
                            brainIntent.setAction("com.talking.friends.BrainService.ACTION_QUESTION");
                            brainIntent.putExtra("com.talking.friends.BrainService.EXTRA_QUESTION", result);
                            startService(brainIntent);
                        }

                        @Override
                        public void onFailure(String exception) {
                            Toast.makeText(MainActivity.this, exception, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else{
            // English mode sends the question without checking it for emptiness.
            adapter.add(new ChatMessage(false, question));
            Intent brainIntent = new Intent(MainActivity.this, BrainService.class);
            brainIntent.setAction("com.talking.friends.BrainService.ACTION_QUESTION");
            brainIntent.putExtra("com.talking.friends.BrainService.EXTRA_QUESTION", question);
            startService(brainIntent);
        }
    }

    /**
     * Handles the three actions registered in onResume; each branch compares the action on its
     * own, so a single intent runs at most the branch for its action.
     */
    private class ResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("com.talking.friends.BROADCAST_ACTION_BRAIN_STATUS")) {
                // A missing extra reads as 0; only STATUS_BRAIN_LOADED triggers the greeting that
                // onCreate skips while the brain is still loading.
                int status = intent.getIntExtra("com.talking.friends.BRAIN_STATUS", 0);
                switch (status) {
                    case Constants.STATUS_BRAIN_LOADED:
                        Intent brainIntent = new Intent(MainActivity.this, BrainService.class);
                        brainIntent.setAction("com.talking.friends.BrainService.ACTION_QUESTION");
                        brainIntent.putExtra("com.talking.friends.BrainService.EXTRA_QUESTION", "Hello");
                        startService(brainIntent);
                        break;
                    default:
                        break;
                }
            }

            // Brain has been asked and has given answer. Update UI with answer
            if (intent.getAction().equalsIgnoreCase("com.talking.friends.BROADCAST_ACTION_BRAIN_ANSWER")) {
                // Scrolls using the count taken before this answer is added; in Chinese mode the
                // bubble is added later, in the translation callback.
                chatListView.setSelection(adapter.getCount());
                String answer = intent.getStringExtra("com.talking.friends.EXTRA_BRAIN_ANSWER");
                // In Chinese mode the English answer is translated to language[1]. It is spoken
                // and added only inside the callback, untranslated if the translation fails.
                if(isUseChinese()) {
                    // The reverse direction of the question path, en to zh, set on the same shared
                    // fields.
                    from=language[2];
                    to=language[1];
                    if (!answer.isEmpty()) {
                        try {
                            translateUtils.translate(answer, from, to, new HttpCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    speak(result);
                                    adapter.add(new ChatMessage(true, result));
                                }

                                @Override
                                public void onFailure(String exception) {
                                    speak(answer);
                                    adapter.add(new ChatMessage(true, answer));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    speak(answer);
                    adapter.add(new ChatMessage(true, answer));
                }
                // Runs right after the translate call starts, before the Chinese-mode bubble
                // exists; adapter.add in the callback adds the bubble itself.
                adapter.notifyDataSetChanged();
            }

            // Logger message received.
            if (intent.getAction().equalsIgnoreCase("com.talking.friends.BROADCAST_ACTION_LOGGER")) {
                // Log lines from the brain service are copied to logcat only, never to the chat.
                String info = intent.getStringExtra("com.talking.friends.LOGGER_INFO");
                if (info != null) {
                    Log.i("EXTENDED_LOGGER_INFO", info);
                }
            }

        }
    }

    /**
     * Method to copy assets to SDCard
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        // isCover forces the copy even when the destination exists; when false, an existing file,
        // even a partial one, is left alone.
        File file = new File(dest);
        // Same result as isCover || !file.exists(); the second test only matters when isCover is
        // false.
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getResources().getAssets().open(source);
                fos = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int size = 0;
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write removes the partial file, so the next start copies it again
                // instead of keeping a truncated model.
                file.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Decides whether questions and answers go through translation, preferring the saved
     * recognition language over the phone locale.
     */
    public boolean isUseChinese(){
        //false is English
        boolean flag=false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

            if (sp.contains("language")) {
                // Keeps the text before the first comma, so "cmn-Hans-CN,Mandarin" is read as
                // "cmn-Hans-CN".
                String tmp = sp.getString("language", "").replaceAll(",.*", "").trim();
                if (tmp != null && !"".equals(tmp)) {
                    // Only "cmn-Hans-CN" turns Chinese on; "en-GB" and any other non-empty value
                    // leave it off without consulting the locale.
                    if ("en-GB".equals(tmp)) {
                        flag=false;
                    } else if ("cmn-Hans-CN".equals(tmp)) {
                        flag=true;
                    }
                } else {
                    // An empty or missing setting falls back to the device language.
                    flag =isPhoneZh();
                }
            } else {
                flag =isPhoneZh();
            }

        return flag;
    }

    /**
     * Checks only the language part of the locale, so zh_CN and zh_TW both count as Chinese.
     */
    private boolean isPhoneZh(){
        boolean flag=false;
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // getLanguage returns a code such as "zh" or "en"; endsWith("zh") is true for "zh".
        if (language.endsWith("zh"))
            flag = true;
        else
            flag = false;
        return flag;
    }
}
