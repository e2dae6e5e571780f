/*
 * Sets up the surroundings before the app opens: a local TranslateServer whose URL goes into the
 * translate.url system property and, when a language is given, the stored language preference.
 * Only then does Host open LoadingActivity, and at the end the host closes before the server
 * stops.
 */
package it.obvono.chatbot;

import android.preference.PreferenceManager;

import com.baidu.translate.TranslateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start (not a test): launches the app under Robolectric as its host would, types each line of
 * the property "ask" (lines split at "|") into the chat, and prints the loading progress and the
 * chat as shown. With -Dlanguage=cmn-Hans-CN the chat runs in Chinese mode through the
 * translation stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String language = System.getProperty("language", "");
        TranslateServer translator = new TranslateServer("YOUR_SECRET_KEY");
        System.setProperty("translate.url", translator.url());
        if (!language.isEmpty()) {
            // commit writes synchronously, so the language is stored before Host opens the first
            // activity; with no language, the stored preference is left as it was.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("language", language).commit();
        }
        Host host = new Host();
        List<String> progress = host.open(LoadingActivity.class).watch(R.id.progressvalue);
        // Runs the host until MainActivity is on top with exactly one chat line, so no asked line
        // is typed before the chat is ready.
        host.run(() -> host.top() instanceof MainActivity && host.chatCount() == 1);
        System.out.println("Loading: " + String.join(" ", progress));
        // An unset property splits to a single empty string, which the trim check skips, so
        // nothing is asked.
        for (String line : System.getProperty("ask", "").split("\\|")) {
            if (!line.trim().isEmpty()) {
                host.ask(line);
            }
        }
        for (int i = 0; i < host.chatCount(); i++) {
            System.out.println((host.chatLine(i).left ? "Friend: " : "You:    ") + host.chatLine(i).message);
        }
        host.close();
        translator.stop();
    }
}
