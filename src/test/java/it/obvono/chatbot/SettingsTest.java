/*
 * Robolectric tests of the settings reached from the chat's more button. They cover choosing a
 * friend, voice values read on each reply, hiding and showing the portrait, the language dialog
 * and the three items that hand off to other apps. The settings grid positions used are 0 friend,
 * 1 share, 2 language, 3 more apps, 4 portrait and 5 rating.
 */
package it.obvono.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Host host = new Host();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        host.close();
    }

    /** From the chat, opens the settings grid and taps the item at position. */
    private void openSetting(int position) throws Exception {
        // Opens settings only when they are not already on top, so taps in a row reuse one
        // settings screen.
        if (!(host.top() instanceof SettingMainActivity)) {
            host.top().findViewById(R.id.morebutton).performClick();
            host.run(() -> host.top() instanceof SettingMainActivity);
        }
        AbsListView grid = (AbsListView) host.top().findViewById(R.id.setting_grid);
        // A null view is enough here; position and id are passed as the same value.
        grid.performItemClick(null, position, position);
    }

    private void backToChat() throws Exception {
        host.top().finish();
        host.run(() -> host.top() instanceof MainActivity);
    }

    private int portrait() {
        // Returns the resource id the portrait's drawable was created from.
        return shadowOf(((ImageView) host.top().findViewById(R.id.girlimage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chosenFriendShowsAndSpeaks() throws Exception {
        host.chat();
        // Before any choice, friend 0 shows and speaks with speaker 0, volume 9, speed 4 and pitch
        // 2.
        assertEquals(R.drawable.gerl_in_red, portrait());
        assertTrue(Host.spoken().startsWith("speaker 0 volume 9 speed 4 pitch 2 says"));
        openSetting(0);
        host.run(() -> host.top() instanceof ChooseSpeaker);
        AbsListView friends = (AbsListView) host.top().findViewById(R.id.speakListview);
        assertEquals(8, friends.getCount());
        // Row 5 sets the portrait, the chat background and the voice that are checked below.
        friends.performItemClick(null, 5, 5);
        // ChooseSpeaker finishes itself, which brings settings back on top.
        host.run(() -> host.top() instanceof SettingMainActivity);
        backToChat();
        assertEquals(R.drawable.redactor, portrait());
        assertEquals(R.drawable.bg6,
                shadowOf(host.top().findViewById(R.id.charbg).getBackground()).getCreatedFromResId());
        host.ask("hi");
        assertTrue(Host.spoken().startsWith("speaker 1 volume 9 speed 2 pitch 4 says"));
    }

    @Test
    public void voiceValuesOutsideTheAllowedOnesAreNotApplied() throws Exception {
        host.chat();
        // Speaker 5, volume 12 and a non-number pitch fall back to the default friend's 0, 9 and
        // 2, while speed 8 is used as stored.
        prefs.edit().putString(Constants.TTS_SPEAKER, "5").putString(Constants.TTS_VOLUME, "12")
                .putString(Constants.TTS_SPEED, "8").putString(Constants.TTS_PITCH, "pitch").commit();
        host.ask("hi");
        assertTrue(Host.spoken().startsWith("speaker 0 volume 9 speed 8 pitch 2 says"));
    }

    @Test
    public void hidePortraitHidesAndShowShowsIt() throws Exception {
        host.chat();
        openSetting(4);
        // Item 1 of the dialog hides the portrait and stores false; item 0 shows it again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertFalse(prefs.getBoolean(Constants.SHOWBOTIMAGE, true));
        backToChat();
        assertEquals(View.GONE, host.top().findViewById(R.id.girlimage).getVisibility());
        openSetting(4);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        backToChat();
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.girlimage).getVisibility());
    }

    @Test
    public void languageDialogPreselectsAndStoresTheChoice() throws Exception {
        host.chat();
        openSetting(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With nothing stored on a non-Chinese phone, item 1 is checked. Choosing item 0 stores
        // "cmn-Hans-CN", and it is checked the next time the dialog opens.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        assertEquals("cmn-Hans-CN", prefs.getString("language", ""));
        openSetting(2);
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    @Config(qualifiers = "zh")
    public void languageDialogFollowsAChinesePhoneWhenNoneIsStored() throws Exception {
        // Opens settings directly with no chat below, so openSetting only taps the grid.
        host.open(SettingMainActivity.class);
        openSetting(2);
        // On a Chinese phone with no stored choice, item 0, Chinese, is checked.
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void shareMoreAppAndRateMeAskOtherApps() throws Exception {
        host.chat();
        openSetting(1);
        openSetting(3);
        openSetting(5);
        // Lets all three taps deliver their intents before they are counted.
        host.settle();
        assertEquals(3, host.external.size());
        // The intents come in tap order: share, more apps, then rating.
        Intent share = host.external.get(0);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Come and talk with my friend: https://play.google.com/store/apps/details?id=it.obvono.chatbot",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // More apps and rating open market URIs rather than web pages.
        assertEquals("market://search?q=pub:Sample+Studio", host.external.get(1).getDataString());
        assertEquals("market://details?id=it.obvono.chatbot", host.external.get(2).getDataString());
    }
}
