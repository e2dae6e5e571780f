/*
 * Builds a portrait list from Constants.imgs. On a tap it stores that row's settings and finishes,
 * going back to the screen that opened it.
 */
package it.obvono.chatbot;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the eight friends by portrait. Choosing one stores its index as "speakerindex", for the
 * portrait, background and voice of the chat, and its voice values under the TTS keys that
 * MainActivity.speak reads on each reply.
 */
public class ChooseSpeaker extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosespeaker);

		List<Map<String, Object>> dataList = new ArrayList<>();
		// Rows follow the order of Constants.imgs, so a row's position is the index that gets
		// stored and passed to getCurrentSpeaker.
		for (int img : Constants.imgs) {
			Map<String, Object> map = new HashMap<>();
			map.put("img", img);
			dataList.add(map);
		}
		ListView listView = (ListView) findViewById(R.id.speakListview);
		listView.setAdapter(new SimpleAdapter(this, dataList, R.layout.speakitem,
				new String[] {"img"}, new int[] {R.id.speaker_img}));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ChooseSpeaker.this);
				// The four strings are stored in the order speaker, volume, speed, pitch. The
				// tests expect position 5 to give speaker 1, volume 9, speed 2, pitch 4.
				String[] speaker = Constants.getCurrentSpeaker(position);
				// commit writes synchronously, so the values are stored before finish returns to
				// the previous screen.
				sp.edit().putInt("speakerindex", position)
						.putString(Constants.TTS_SPEAKER, speaker[0])
						.putString(Constants.TTS_VOLUME, speaker[1])
						.putString(Constants.TTS_SPEED, speaker[2])
						.putString(Constants.TTS_PITCH, speaker[3])
						.commit();
				finish();
			}
		});
	}
}
