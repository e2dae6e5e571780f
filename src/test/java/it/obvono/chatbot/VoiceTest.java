/*
 * Robolectric tests of the chat screen's voice controls. Each test opens the chat through its own
 * Host and feeds the shadow speech recognizer's callbacks in the order a real recognition sends
 * them. It then checks the mic drawable, the ripple behind it, the chat lines, the spoken reply
 * and the extras of the listening intent. pressMic and assertMic hold the steps the tests repeat.
 */
package it.obvono.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.flurry.android.FlurryAgent;
import com.skyfishjy.library.RippleBackground;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;


@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    /**
     * JUnit builds a new instance for every test, so each test gets a fresh Host, which tearDown
     * closes.
     */
    private final Host host = new Host();
    private MainActivity chat;

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * A press while listening ends the listening, so consecutive calls alternate between starting
     * and ending it; a new last intent on the returned shadow means a new listening began.
     */
    private ShadowSpeechRecognizer pressMic() {
        chat.findViewById(R.id.recordbutton).performClick();
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /**
     * Compares the resource id the button's drawable was created from, and whether the
     * RippleBackground with id content is animating.
     */
    private void assertMic(int drawable, boolean rippling) {
        ImageButton mic = (ImageButton) chat.findViewById(R.id.recordbutton);
        assertEquals(drawable, shadowOf(mic.getDrawable()).getCreatedFromResId());
        assertEquals(rippling, ((RippleBackground) chat.findViewById(R.id.content)).isRippleAnimationRunning());
    }

    @Test
    public void spokenQuestionIsAnsweredThenListeningStartsAgain() throws Exception {
        chat = host.chat();
        ShadowSpeechRecognizer recognizer = pressMic();
        Intent first = recognizer.getLastRecognizerIntent();
        assertMic(R.drawable.ic_mic_green, true);
        recognizer.triggerOnReadyForSpeech(new Bundle());
        // The beginning of speech is reported by calling the activity itself rather than through
        // the shadow.
        chat.onBeginningOfSpeech();
        recognizer.triggerOnEndOfSpeech();
        recognizer.triggerOnResults(Host.results("what is your name"));
        assertEquals("what is your name", host.chatLine(1).message);
        host.run(() -> host.chatCount() == 3);
        assertEquals("My name is Friend.", host.chatLine(2).message);
        // The " says: " ending matches the line SpeechSynthesizer.speak logs, so the reply was
        // spoken; the new intent then shows that listening restarted without another press.
        assertTrue(Host.spoken().endsWith("says: My name is Friend."));
        assertNotSame(first, recognizer.getLastRecognizerIntent());
        assertMic(R.drawable.ic_mic_green, true);
    }

    @Test
    public void recognizerErrorResetsTheButton() throws Exception {
        chat = host.chat();
        ShadowSpeechRecognizer recognizer = pressMic();
        // ERROR_NO_MATCH ends the attempt: plain mic, no ripple, and the next press starts a new
        // listening.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertMic(R.drawable.ic_mic, false);
        Intent first = recognizer.getLastRecognizerIntent();
        pressMic();
        assertNotSame(first, recognizer.getLastRecognizerIntent());
    }

    @Test
    public void micPressesCancelOrStopByState() throws Exception {
        chat = host.chat();
        ShadowSpeechRecognizer recognizer = pressMic();
        // A second press before the recognizer is ready cancels back to idle, as does a press
        // after ready but before speech.
        pressMic();
        assertMic(R.drawable.ic_mic, false);

        pressMic();
        recognizer.triggerOnReadyForSpeech(new Bundle());
        pressMic();
        assertMic(R.drawable.ic_mic, false);

        pressMic();
        Intent listening = recognizer.getLastRecognizerIntent();
        recognizer.triggerOnReadyForSpeech(new Bundle());
        chat.onBeginningOfSpeech();
        // Once speech has begun, a press keeps the green mic but stops the ripple; the result that
        // follows is still answered, yet listening does not restart (same intent).
        pressMic();
        assertMic(R.drawable.ic_mic_green, false);
        recognizer.triggerOnResults(Host.results("hello"));
        host.run(() -> host.chatCount() == 3);
        assertSame(listening, recognizer.getLastRecognizerIntent());
        assertMic(R.drawable.ic_mic, false);
    }

    @Test
    public void listeningIntentCarriesTheStoredOptions() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // infile never reaches the intent, even when it is stored before the chat opens.
        prefs.edit().putString("infile", "old.pcm").commit();
        chat = host.chat();
        // These are written after the chat opened and still take effect, so they are read on each
        // press; "16000,x" yields the int 16000.
        prefs.edit().putString("sample", "16000,x")
                .putString("prop", "10060").putBoolean("outfile", true).putString("language", "en-GB").commit();
        Intent intent = pressMic().getLastRecognizerIntent();
        assertFalse(intent.hasExtra("infile"));
        assertEquals(16000, intent.getIntExtra("sample", 0));
        assertEquals(10060, intent.getIntExtra("prop", 0));
        assertEquals("sdcard/outfile.pcm", intent.getStringExtra("outfile"));
        assertEquals("en-GB", intent.getStringExtra("language"));
        assertEquals("/sdcard/easr/s_1", intent.getStringExtra("asr-base-file-path"));
        assertEquals("/sdcard/easr/s_2_Navi", intent.getStringExtra("lm-res-file-path"));
        // Ends this listening, so the next press starts a fresh intent under the changed prop.
        pressMic();

        // prop 10060 gave s_2_Navi, 20000 gives s_2_InputMethod, and 1 leaves lm-res-file-path out
        // altogether.
        prefs.edit().putString("prop", "20000").commit();
        assertEquals("/sdcard/easr/s_2_InputMethod", pressMic().getLastRecognizerIntent().getStringExtra("lm-res-file-path"));
        pressMic();
        prefs.edit().putString("prop", "1").commit();
        assertFalse(pressMic().getLastRecognizerIntent().hasExtra("lm-res-file-path"));
    }

    @Test
    public void recognitionResultFromActivityResultIsSent() throws Exception {
        chat = host.chat();
        // Request code 1 with RESULT_OK and a results bundle is answered like a spoken question.
        chat.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtras(Host.results("who are you")));
        host.run(() -> host.chatCount() == 3);
        assertEquals("I am your talking friend.", host.chatLine(2).message);
    }

    @Test
    public void keyboardShowsTheFormAndBackReturns() throws Exception {
        chat = host.chat();
        View form = chat.findViewById(R.id.form);
        View recordBar = chat.findViewById(R.id.recordbar);
        chat.findViewById(R.id.keyboardbutton).performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.GONE, recordBar.getVisibility());
        // With the form shown, Back is consumed and brings the record bar back; a second Back,
        // dispatched as down then up, finishes the activity.
        assertTrue(chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(View.VISIBLE, recordBar.getVisibility());
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void analyticsSessionStartsWithTheChat() throws Exception {
        chat = host.chat();
        // Opening the chat alone starts the analytics session.
        assertTrue(FlurryAgent.isSessionActive());
    }
}
