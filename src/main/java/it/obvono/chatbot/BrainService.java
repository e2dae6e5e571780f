/*
 * Runs as a started service: onCreate queues load, and every ACTION_QUESTION start queues answer
 * on the same single-thread executor. Because of this, patterns and answers are only touched by
 * that one thread and need no locking. load fills the two lists index by index and broadcasts
 * status, per-line progress and log text. answer then scans the lists in file order. The only
 * state shared outside the service is ChatBotApplication.brainLoaded, which is set after loading
 * even when reading failed.
 */
package it.obvono.chatbot;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * The brain. It loads its knowledge (assets/brain.txt, one "pattern|answer" entry a line, "*" in a
 * pattern standing for any words) off the main thread, then answers each question with the answer
 * of the first entry whose pattern matches it, ignoring case and punctuation. Questions and
 * loading share one worker thread, so a question sent while the brain loads is answered once it
 * has loaded. Everything it reports goes out by local broadcast.
 */
public class BrainService extends Service {

    public static final String ACTION_QUESTION = "com.talking.friends.BrainService.ACTION_QUESTION";
    public static final String EXTRA_QUESTION = "com.talking.friends.BrainService.EXTRA_QUESTION";
    private static final String KNOWLEDGE_FILE = "brain.txt";

    /**
     * One thread does all the work and runs tasks in submission order, so load always finishes
     * before any question queued after onCreate is answered.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Kept parallel to answers: patterns.get(i) pairs with answers.get(i), and load always adds to
     * both together.
     */
    private final List<Pattern> patterns = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart hands a null intent, and other actions carry no question; both are
        // ignored here.
        if (intent != null && ACTION_QUESTION.equals(intent.getAction())) {
            final String question = intent.getStringExtra(EXTRA_QUESTION);
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    answer(question);
                }
            });
        }
        // START_STICKY asks the system to recreate the service if its process is killed; onCreate
        // then queues a fresh load.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // shutdownNow drops any questions still queued and interrupts the task that is running.
        worker.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void load() {
        send(new Intent(Constants.BROADCAST_ACTION_BRAIN_STATUS)
                .putExtra(Constants.EXTRA_BRAIN_STATUS, Constants.STATUS_BRAIN_LOADING));
        try {
            List<String> lines = new ArrayList<>();
            // All lines are read before parsing so that the progress below can be a share of the
            // total line count.
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(KNOWLEDGE_FILE), "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
            reader.close();
            for (int i = 0; i < lines.size(); i++) {
                // Limit 2 splits at the first "|" only, so an answer may itself contain "|". A
                // line without "|" yields one part and adds no entry.
                String[] entry = lines.get(i).split("\\|", 2);
                if (entry.length == 2) {
                    // The pattern goes through the same normalize as the questions, so it holds
                    // only lowercase letters, digits, single spaces and "*". The only regex syntax
                    // left is the ".*" put in for each "*". For example, "Do you like *?" becomes
                    // "do you like .*", which matches "do you like green apples".
                    patterns.add(Pattern.compile(normalize(entry[0]).replace("*", ".*")));
                    answers.add(entry[1].trim());
                }
                // Lines that add no entry still count, so the last line always reports 100. With 3
                // lines the reports are 1*100/3 = 33, then 66, then 100; multiplying before
                // dividing stops integer division from giving 0.
                send(new Intent(Constants.BROADCAST_ACTION_UPDATELOADING)
                        .putExtra(Constants.LOADINGPROGRES, (i + 1) * 100 / lines.size()));
            }
        } catch (IOException e) {
            log("brain could not read " + KNOWLEDGE_FILE + ": " + e);
        }
        // This is reached even after an IOException, so the app moves on with whatever entries
        // were parsed, possibly none; every question then goes unanswered.
        ChatBotApplication.brainLoaded = true;
        log("brain loaded with " + answers.size() + " entries");
        send(new Intent(Constants.BROADCAST_ACTION_BRAIN_STATUS)
                .putExtra(Constants.EXTRA_BRAIN_STATUS, Constants.STATUS_BRAIN_LOADED));
        send(new Intent(Constants.BROADCAST_ACTION_COMPLETELOAD));
    }

    /**
     * Runs on the worker only. If no pattern matches, nothing is broadcast, so the chat gets no
     * answer.
     */
    private void answer(String question) {
        // Normalizing makes matching ignore case and punctuation: "  hELLo!!! " becomes "hello".
        String text = normalize(question);
        for (int i = 0; i < patterns.size(); i++) {
            // matches() needs the whole text to fit the pattern. Entries are tried in file order
            // and the first full match wins, so an entry of just "*" hides every entry after it.
            if (patterns.get(i).matcher(text).matches()) {
                log("question: " + question + " answer: " + answers.get(i));
                send(new Intent(Constants.BROADCAST_ACTION_BRAIN_ANSWER)
                        .putExtra(Constants.EXTRA_BRAIN_ANSWER, answers.get(i)));
                return;
            }
        }
    }

    /**
     * Lower case, with every run of characters other than letters, digits and "*" made one space.
     */
    private static String normalize(String text) {
        // Locale.ROOT keeps lowercasing the same whatever the device language. Keeping "*" lets
        // the knowledge patterns pass through this same function with their wildcards intact.
        return text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}*]+", " ").trim();
    }

    private void log(String info) {
        send(new Intent(Constants.BROADCAST_ACTION_LOGGER).putExtra(Constants.EXTENDED_LOGGER_INFO, info));
    }

    private void send(Intent intent) {
        // Local broadcasts stay inside this process, and receivers get them on the main thread
        // even though this is called from the worker.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
