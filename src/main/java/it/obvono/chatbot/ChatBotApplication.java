/*
 * Resets brainLoaded and starts BrainService once per process. The flag is written on the brain's
 * worker thread and read from other threads, which is why it is volatile.
 */
package it.obvono.chatbot;

import android.app.Application;
import android.content.Intent;

/**
 * Starts BrainService with the app, so the brain loads while LoadingActivity shows its progress.
 */
public class ChatBotApplication extends Application {

    /**
     * Set by BrainService once its knowledge is loaded.
     */
    static volatile boolean brainLoaded = false;

    @Override
    public void onCreate() {
        super.onCreate();
        brainLoaded = false;
        startService(new Intent(this, BrainService.class));
    }

    public static boolean isBrainLoaded() {
        return brainLoaded;
    }
}
