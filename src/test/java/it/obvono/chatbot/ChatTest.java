/*
 * Robolectric tests of the whole chat, driven through Host. They cover launching through
 * LoadingActivity, the greeting, typed questions with their shown and spoken answers, a chat
 * recreated without static state, the wake lock and the brain's matching rules. Each test uses a
 * fresh Host, and tearDown closes the activities it opened.
 */
package it.obvono.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void loadingShowsProgressThenOpensChat() throws Exception {
        List<String> shown = host.open(LoadingActivity.class).watch(R.id.progressvalue);
        host.run(() -> host.top() instanceof MainActivity);
        // More than two texts shows that in-between percentages appeared, not just a jump to the
        // end.
        assertTrue(shown.toString(), shown.size() > 2);
        assertEquals("100%", shown.get(shown.size() - 1));
    }

    @Test
    public void loadingOpensChatAtOnceWhenBrainIsLoaded() throws Exception {
        host.chat();
        host.open(LoadingActivity.class);
        // With the brain already loaded, LoadingActivity finishes itself during setup instead of
        // showing progress.
        assertTrue(host.top().isFinishing());
        host.run(() -> host.top() instanceof MainActivity);
    }

    @Test
    public void greetingIsAnsweredShownAndSpoken() throws Exception {
        host.chat();
        assertTrue(host.chatLine(0).left);
        assertEquals("Hello! Nice to meet you.", host.chatLine(0).message);
        // Host.spoken returns the speech engine's last log message, which ends with "says: "
        // followed by the spoken text.
        assertTrue(Host.spoken(), Host.spoken().endsWith("says: Hello! Nice to meet you."));
    }

    @Test
    public void greetingIsSentWhenBrainLoadsWhileChatIsOpen() throws Exception {
        host.open(MainActivity.class);
        // Host starts services only while stepping, so right after open the brain has not loaded
        // yet.
        assertFalse(ChatBotApplication.isBrainLoaded());
        host.run(() -> host.chatCount() == 1);
        assertEquals("Hello! Nice to meet you.", host.chatLine(0).message);
    }

    @Test
    public void typedQuestionIsShownAnsweredAndSpoken() throws Exception {
        host.chat();
        assertEquals("My name is Friend.", host.ask("What is your name?"));
        assertFalse(host.chatLine(1).left);
        assertEquals("What is your name?", host.chatLine(1).message);
        assertTrue(host.chatLine(2).left);
        assertTrue(Host.spoken().endsWith("says: My name is Friend."));

        // A second press right after the exchange must add nothing: the count stays at greeting,
        // question and answer.
        host.top().findViewById(R.id.speakbtn).performClick();
        host.settle();
        assertEquals(3, host.chatCount());
    }

    @Test
    public void chatRestoredInANewProcessStillAnswers() throws Exception {
        host.chat();
        Field adapter = MainActivity.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        adapter.set(null, null); // a killed process keeps no static state
        host.recreate();
        // The recreated chat starts empty and gets its greeting's answer again.
        host.run(() -> host.chatCount() == 1);
        assertEquals("My name is Friend.", host.ask("What is your name?"));
    }

    @Test
    public void wakeLockIsHeldOnlyWhileChatIsShown() throws Exception {
        MainActivity chat = host.chat();
        // The lock is released while settings cover the chat and taken again once the chat is back
        // on top.
        assertTrue(chat.wakeLock.isHeld());
        host.open(SettingMainActivity.class);
        assertFalse(chat.wakeLock.isHeld());
        host.top().finish();
        host.run(() -> host.top() == chat);
        assertTrue(chat.wakeLock.isHeld());
    }

    @Test
    public void brainLogReachesTheChat() throws Exception {
        host.chat();
        // The format comes from BrainService.answer; the greeting reaches the brain as the
        // question "Hello".
        assertEquals("question: Hello answer: Hello! Nice to meet you.", Host.brainLog());
    }

    @Test
    public void brainMatchesWithoutCaseOrPunctuationWithWildcardsAndFallback() throws Exception {
        host.chat();
        // Checks in turn that case and surrounding punctuation are dropped, that a wildcard entry
        // matches, and which answer a specific question gets. It also checks that the bare "What
        // is" and unrelated text both get the fallback answer.
        assertEquals("Hello! Nice to meet you.", host.ask("  hELLo!!! "));
        assertEquals("I like everything you like.", host.ask("Do you like green apples?"));
        assertEquals("I am not sure, but it sounds interesting.", host.ask("What is a brain?"));
        assertEquals("Tell me more about that.", host.ask("What is"));
        assertEquals("Tell me more about that.", host.ask("Purple elephants"));
    }

    @Test
    public void questionSentWhileLoadingIsAnsweredOnceLoaded() throws Exception {
        host.open(MainActivity.class);
        ((EditText) host.top().findViewById(R.id.chat_editText)).setText("Who are you");
        host.top().findViewById(R.id.speakbtn).performClick();
        // Position 0 is the typed question and position 1 its answer, shown before the greeting's
        // answer at position 2. The question waited on the brain's worker behind the loading.
        host.run(() -> host.chatCount() == 3);
        assertEquals("I am your talking friend.", host.chatLine(1).message);
        assertEquals("Hello! Nice to meet you.", host.chatLine(2).message);
    }
}
