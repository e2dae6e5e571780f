/*
 * Shows the brain-loading progress and moves on to MainActivity once loading is done. onCreate
 * registers a local receiver for progress and completion broadcasts. If the application already
 * reports the brain as loaded, it starts MainActivity at once and finishes. Otherwise the receiver
 * updates the bar and the percentage text on each progress broadcast, and it opens MainActivity
 * when the completion broadcast arrives. onDestroy unregisters the receiver.
 */
package it.obvono.chatbot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingActivity extends Activity {

    private ResponseReceiver mMessageReceiver;
    private ProgressBar loadingBar;
    private TextView progressValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);

        // The receiver is registered before the loaded check, so any completion broadcast sent
        // after this point is delivered to it.
        mMessageReceiver = new ResponseReceiver();
        IntentFilter intentFilter = new IntentFilter(Constants.BROADCAST_ACTION_UPDATELOADING);
        intentFilter.addAction(Constants.BROADCAST_ACTION_COMPLETELOAD);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mMessageReceiver, intentFilter);

        loadingBar=(ProgressBar)findViewById(R.id.loadingprogress);
        progressValue=(TextView)findViewById(R.id.progressvalue);
        // When loading has already finished, the screen does not wait for broadcasts.
        if(ChatBotApplication.isBrainLoaded()){
            Intent i=new Intent(LoadingActivity.this,MainActivity.class);
            startActivity(i);
            finish();
        }


    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }


    private class ResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Constants.BROADCAST_ACTION_UPDATELOADING)) {
                // A missing extra reads as 0. Values above 100 are dropped, so 120 leaves the
                // display unchanged, while negative values still pass through.
                int progress = intent.getIntExtra(Constants.LOADINGPROGRES,0);
                if(progress<=100){
                    progressValue.setText(progress+"%");
                    loadingBar.setProgress(progress);
                }

            }
            // The two actions are distinct strings, so at most one of these branches runs for any
            // one intent.
            if (intent.getAction().equalsIgnoreCase(Constants.BROADCAST_ACTION_COMPLETELOAD)) {

                Intent mainActivity=new Intent(LoadingActivity.this,MainActivity.class);
                startActivity(mainActivity);
                // Finishing removes the loading screen from the back stack, so pressing Back from
                // MainActivity does not return to it.
                LoadingActivity.this.finish();

            }

        }
    }
}
