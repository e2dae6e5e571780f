/*
 * A settings screen that shows six icon tiles in a grid. Tapping a tile opens another activity, a
 * share sheet or a store page, or shows one of two single-choice dialogs. Those dialogs save
 * "language" or "showbotImage" into the default shared preferences. getData builds one grid row
 * per tile, and the click switch in onCreate maps grid positions to actions in that same row
 * order. The language dialog picks its preselected row through isUseChinese, which prefers a
 * stored value over the device locale.
 */
package it.obvono.chatbot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SettingMainActivity extends Activity {
	private GridView gridView;
	Intent intent;
	private List<Map<String, Object>> dataList;
	private SimpleAdapter simpAdapter;
	private SharedPreferences sp;
	/**
	 * imgName and img are parallel arrays: index i gives the label and icon of tile i, and the
	 * click switch relies on this order, so reordering either array means reordering the switch
	 * too.
	 */
	private String[] imgName = { "Choose Friend", "Share", "Language", "MoreApp", "Hide Portrait", "Rate Me" };
	private int[] img = { R.drawable.ic_face_white_48dp, R.drawable.ic_share_white_48dp, R.drawable.ic_language_white_48dp,
							 R.drawable.ic_adb_white_48dp, R.drawable.ic_portrait_white_48dp, R.drawable.ic_thumb_up_white_48dp};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		 sp = PreferenceManager.getDefaultSharedPreferences(this);

		gridView = (GridView)findViewById(R.id.setting_grid);
		// Must exist before getData runs, because getData appends into this list rather than
		// creating its own.
		dataList = new ArrayList<>();   
		// The "img" and "txt" keys bind, in order, to the icon and text view ids of each
		// setting_item cell.
		simpAdapter = new SimpleAdapter(this, getData(), R.layout.setting_item,
				new String[] {"img", "txt"}, new int[] { R.id.setting_grid_Img, R.id.setting_grid_text });
		gridView.setAdapter(simpAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				Log.e("AAA", "position:" + position);

				// Position equals the tile index in imgName; any position without a case does
				// nothing.
				switch (position) {
					case 0:
							intent =  new Intent(SettingMainActivity.this, ChooseSpeaker.class);
							startActivity(intent);
						break;
					case 1://Share me
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						// The store URL is appended directly after share_content, so that string
						// must supply any separating space.
						sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_content) + "https://play.google.com/store/apps/details?id=" + getPackageName());
						sendIntent.setType("text/plain");
						startActivity(sendIntent);
						break;
					case 2://change language
						languageDialog();
						break;
					case 3://Other app
							intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
							startActivity(intent);
							break;
					case 4://Show or hide the bot portrait
						BotImageDialog();
							break;
					case 5://rate this app
						String appId = getPackageName();
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
						startActivity(intent);
						break;
				}
			}
		});
	}

	/**
	 * Each call appends one map per icon to dataList, so calling it twice would double the tiles.
	 * The loop is bounded by img.length, so imgName must be at least as long.
	 */
	private List<Map<String, Object>> getData(){
		for(int i=0;i<img.length;i++){
			Map<String, Object> map = new HashMap<>();
			map.put("img", img[i]);
			map.put("txt", imgName[i]);
			dataList.add(map);           
		}
		return dataList;    
	}



	private void languageDialog(){
		String[] items ;

		boolean ischinese = isUseChinese();
		int index;
		// The preselected row is 0 for Chinese and 1 for English, so the language_nodefault array
		// must list its entries in that order.
		if(ischinese){
			index = 0;
		}else{
			index = 1;
		}

		 items = getResources().getStringArray(R.array.language_nodefault);

		AlertDialog.Builder builder = new AlertDialog.Builder(SettingMainActivity.this);
		builder.setTitle(getString(R.string.language));
		builder.setIcon(R.drawable.ic_launcher);

		builder.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				SharedPreferences.Editor editor = sp.edit();

				// Row 0 stores "cmn-Hans-CN" and any other row stores "en-GB"; isUseChinese
				// compares against exactly these strings.
				switch (which) {
					case 0:
						editor.putString("language", "cmn-Hans-CN");
						break;

					case 1:
						editor.putString("language", "en-GB");
						break;

					default:
						editor.putString("language", "en-GB");

						break;
				}
				// commit writes synchronously, so the choice is saved before the dialog closes.
				editor.commit();
				dialog.dismiss();
				Log.e("AAA", "bef which:" +which);

			}
		});
		builder.create().show();
	}


	private void BotImageDialog(){
		String[] items ;

		// Defaults to true when never set, so the portrait stays shown until the user picks row 1.
		boolean isShowImage = sp.getBoolean("showbotImage", true);
		int index;
		if(isShowImage){
			index = 0;
		}else{
			index = 1;
		}

		items = getResources().getStringArray(R.array.showbotimg);

		AlertDialog.Builder builder = new AlertDialog.Builder(SettingMainActivity.this);
		builder.setTitle(getString(R.string.hideimg));
		builder.setIcon(R.drawable.ic_launcher);

		builder.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				SharedPreferences.Editor editor = sp.edit();

				Log.e("AAA", "which:" +which);
				switch (which) {
					case 0:
						editor.putBoolean("showbotImage",true);
						break;

					case 1:
						editor.putBoolean("showbotImage", false);
						break;

					default:
						editor.putBoolean("showbotImage", true);

						break;
				}
				editor.commit();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}




	public boolean isUseChinese() {
			boolean ischinses = false;

			// A stored language wins; otherwise fall back to the phone locale
			if(sp.contains("language")) {
				// Drops everything from the first comma onward, e.g. "en-GB,x" becomes "en-GB". A
				// value that is neither known code leaves the result false.
				String tmp = sp.getString("language", "").replaceAll(",.*", "").trim();
				if(tmp == null || "".equals(tmp)){
					ischinses = isPhoneZh();
				}else{
					if("en-GB".equals(tmp)){
						ischinses = false;
					}else{
						if("cmn-Hans-CN".equals(tmp)){
							ischinses = true;
						}
					}
				}
			}else{
				ischinses = isPhoneZh();
			}

		return ischinses;
	}

	private boolean isPhoneZh() {
		Locale locale = getResources().getConfiguration().locale;

		// getLanguage gives a code such as "zh" for Chinese locales, so any Chinese region counts
		// as Chinese.
		return locale.getLanguage().endsWith("zh");
	}
}
