/*
 * step does the work: each call starts queued services, pops finished activities and resumes the
 * one below, opens newly started activities in start order, then runs one main-looper task or
 * sleeps briefly. run and settle repeat step until a condition holds or the looper stays idle. The
 * view helpers, ask and chat all act on the top of the back stack, so an activity must be open. A
 * service gets one controller per class, so it is created once and receives every later start.
 */
package it.obvono.chatbot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Does the host's part under Robolectric, for the tests and the start: it starts the launcher,
 * runs the services that the app starts, opens the activities that it starts on a back stack,
 * resumes the one below when the top one finishes, and runs the main looper while the app's own
 * threads work. Intents for other apps (share, market) are kept in {@link #external}.
 */
public class Host {

    /**
     * Intents with no component, in the order the app started them.
     */
    public final List<Intent> external = new ArrayList<>();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Keyed by class name, with one controller per service class.
     */
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    /**
     * The head of the deque is the top of the back stack, and peek, push and pop all work on it.
     */
    private final Deque<ActivityController<?>> stack = new ArrayDeque<>();

    /** Opens the activity on top of the back stack, as startActivity would. */
    public Host open(Class<? extends Activity> activity) {
        if (!stack.isEmpty()) {
            // The covered activity is paused and stopped but stays on the stack, so it can be
            // resumed when the new top finishes.
            stack.peek().pause().stop();
        }
        // setup takes the new activity through create, start and resume, so it is showing before
        // open returns.
        stack.push(Robolectric.buildActivity(activity).setup());
        return this;
    }

    /** Launches the app and waits for the chat to show the greeting's answer. */
    public MainActivity chat() throws Exception {
        // A count of 1 means the greeting's answer is on screen.
        open(LoadingActivity.class).run(() -> top() instanceof MainActivity && chatCount() == 1);
        return (MainActivity) top();
    }

    /** Collects every text that the given view of the top activity shows from now on. */
    public List<String> watch(int textViewId) {
        final List<String> shown = new ArrayList<>();
        ((TextView) top().findViewById(textViewId)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called after every change, so each setText on the view adds one entry.
                shown.add(s.toString());
            }
        });
        return shown;
    }

    /** Recreates the top activity from its saved state, as after a rotation or a killed process. */
    public void recreate() {
        stack.peek().recreate();
    }

    public Activity top() {
        return stack.peek().get();
    }

    public int chatCount() {
        return ((ListView) top().findViewById(R.id.chat_listView)).getCount();
    }

    public ChatMessage chatLine(int position) {
        // Position 0 is the oldest chat item.
        return (ChatMessage) ((ListView) top().findViewById(R.id.chat_listView)).getItemAtPosition(position);
    }

    /** Types the question into the chat and presses Send; returns the answer once it shows. */
    public String ask(String question) throws Exception {
        final int before = chatCount();
        ((EditText) top().findViewById(R.id.chat_editText)).setText(question);
        top().findViewById(R.id.speakbtn).performClick();
        // Two new items are expected, the question and its answer. If no answer comes, run fails
        // after its ten seconds.
        run(() -> chatCount() == before + 2);
        return chatLine(before + 1).message;
    }

    /** A recogniser's results, as it hands them over. */
    public static Bundle results(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return results;
    }

    /** What the speech engine said last, with its voice. */
    public static String spoken() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SpeechSynthesizer");
        // Returns an empty string when nothing has been spoken yet.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    /** The brain's latest log line, as the chat screen logged it. */
    public static String brainLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EXTENDED_LOGGER_INFO");
        // Throws if the brain has logged nothing yet.
        return logs.get(logs.size() - 1).msg;
    }

    /** Plays the host until done holds; fails after ten seconds. */
    public void run(Callable<Boolean> done) throws Exception {
        // The deadline uses wall-clock time, because the app's own threads run in real time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            step();
        }
    }

    /** Plays the host until everything that the app started has run. */
    public void settle() throws Exception {
        // Stops after 20 steps in a row find the looper idle, each sleeping 5 ms, so roughly 100
        // ms of quiet. Any step that runs a task resets the count to 0.
        for (int idle = 0; idle < 20; idle = ShadowLooper.shadowMainLooper().isIdle() ? idle + 1 : 0) {
            step();
        }
    }

    private void step() throws Exception {
        // Drains every queued startService intent first, so a service started by the last task
        // gets its command on this step.
        for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
            ServiceController<?> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                // The first start of a class creates the service; later starts reuse it, so its
                // state and worker thread survive.
                service = Robolectric.buildService(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
                services.put(intent.getComponent().getClassName(), service);
            }
            // Every start, the first included, reaches onStartCommand with its own intent.
            service.withIntent(intent).startCommand(0, 0);
        }
        // Loops because the activity just resumed may itself be finishing.
        while (!stack.isEmpty() && top().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                // The activity below goes through restart, start and resume, matching the pause
                // and stop it got in open.
                stack.peek().restart().start().resume();
            }
        }
        List<Intent> started = new ArrayList<>();
        for (Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity()) {
            started.add(0, intent); // Robolectric hands the newest first
        }
        // Opened oldest first, so the activity started last ends up on top.
        for (Intent intent : started) {
            // An intent with no component is meant for another app, so it is only recorded.
            if (intent.getComponent() == null) {
                external.add(intent);
            } else {
                open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
            }
        }
        // When the looper is idle, sleeping gives the app's background threads time to post work.
        // Otherwise exactly one task runs, so conditions are checked between tasks.
        if (ShadowLooper.shadowMainLooper().isIdle()) {
            Thread.sleep(5);
        } else {
            ShadowLooper.runMainLooperOneTask();
        }
    }

    /** Closes what is open, so nothing of this run reaches the next. */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<?> top = stack.pop();
            // Activities already destroyed are only popped.
            if (!top.get().isDestroyed()) {
                top.pause().stop().destroy();
            }
        }
    }
}
