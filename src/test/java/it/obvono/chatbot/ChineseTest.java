/*
 * Robolectric tests of chatting in Chinese through a local TranslateServer. setUp starts one with
 * the key TranslateUtils signs with and points "translate.url" at it; tearDown stops it and clears
 * the property so later tests use the default endpoint. The tests cover translation both ways for
 * typed and spoken input, the failure path when the server is gone, the phone's language against
 * the stored choice, and how a bad sign is reported.
 */
package it.obvono.chatbot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.baidu.translate.TranslateServer;

import it.obvono.chatbot.translate.HttpCallBack;
import it.obvono.chatbot.translate.TranslateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChineseTest {

    private final Host host = new Host();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private TranslateServer translator;

    @Before
    public void setUp() throws Exception {
        translator = new TranslateServer("YOUR_SECRET_KEY");
        System.setProperty("translate.url", translator.url());
    }

    @After
    public void tearDown() {
        host.close();
        translator.stop();
        System.clearProperty("translate.url");
    }

    @Test
    public void typedAndSpokenChineseIsTranslatedBothWays() throws Exception {
        // Storing "cmn-Hans-CN" under "language" switches the chat to Chinese, so even the
        // greeting's answer shows translated.
        prefs.edit().putString("language", "cmn-Hans-CN").commit();
        host.chat();
        assertEquals("你好！很高兴认识你。", host.chatLine(0).message);
        assertEquals("我的名字是朋友。", host.ask("你叫什么名字"));
        assertEquals("你叫什么名字", host.chatLine(1).message);
        // The brain still works in English: the question was translated before it was asked.
        assertEquals("question: What is your name answer: My name is Friend.", Host.brainLog());
        // The default friend's voice settings are used to speak the Chinese answer.
        assertEquals("speaker 0 volume 9 speed 4 pitch 2 says: 我的名字是朋友。", Host.spoken());
        // This answer is shown in English.
        assertEquals("Tell me more about that.", host.ask("天气"));

        // The recognised text is shown at position 5 at once, and its answer at position 6 once
        // the translation round trip is done.
        host.top().findViewById(R.id.recordbutton).performClick();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(Host.results("你好吗"));
        assertEquals("你好吗", host.chatLine(5).message);
        host.run(() -> host.chatCount() == 7);
        assertEquals("我很好，谢谢。你呢？", host.chatLine(6).message);
    }

    @Test
    public void withoutTheTranslatorNothingReachesTheBrain() throws Exception {
        prefs.edit().putString("language", "cmn-Hans-CN").commit();
        host.chat();
        // With the server stopped the request fails: the question is shown, making 2 chat items,
        // but never reaches the brain, whose last log is still the greeting's.
        translator.stop();
        ((EditText) host.top().findViewById(R.id.chat_editText)).setText("你好");
        host.top().findViewById(R.id.speakbtn).performClick();
        host.settle();
        assertEquals(2, host.chatCount());
        assertEquals("question: Hello answer: Hello! Nice to meet you.", Host.brainLog());
    }

    @Test
    @Config(qualifiers = "zh")
    public void chinesePhoneChatsInChineseUnlessEnglishIsChosen() throws Exception {
        host.chat();
        assertEquals("你好！很高兴认识你。", host.chatLine(0).message);
        // The stored English takes effect for the next question without reopening the chat.
        prefs.edit().putString("language", "en-GB").commit();
        assertEquals("Hello! Nice to meet you.", host.ask("hello"));
    }

    @Test
    public void wrongSignIsAFailureReportedOnTheMainThread() throws Exception {
        translator.stop();
        // A server holding another key rejects the sign TranslateUtils computes.
        translator = new TranslateServer("another key");
        System.setProperty("translate.url", translator.url());
        final List<String> got = new ArrayList<>();
        new TranslateUtils().translate("你好", "zh", "en", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                got.add(result);
            }

            @Override
            public void onFailure(String msg) {
                // Records whether the callback ran on the main looper, together with the message.
                got.add((Looper.myLooper() == Looper.getMainLooper()) + " " + msg);
            }
        });
        // The callback is posted to the main looper, which host.run keeps stepping until it
        // arrives.
        host.run(() -> !got.isEmpty());
        assertEquals("true 54001 INVALID_SIGN", got.get(0));
    }
}
