/*
 * Drives the screen opened by the home screen's R.id.qiujiu_fashengqiujiu button through the
 * Screens helpers, and checks the MediaPlayer that screen creates. watchPlayer must run before any
 * screen is built, because the only way the tests reach the player is the shadow create listener
 * that stores it in the player field. Each check compares the player's data source with a name
 * derived from an asset's start offset, then checks its state and looping flag. The tests cover
 * picking a language in the list screen, each of the five phrase buttons, the settings menu
 * stopping playback, and teardown releasing the player.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

	/**
	 * Used both to find each clip's start offset for assertLooping and to prove that every
	 * language and phrase clip exists.
	 */
	private final AssetManager assets = Screens.context().getAssets();
	/**
	 * Holds the most recently created player and is set only by the create listener, so
	 * shadowOf(player) fails until a screen has made one.
	 */
	private MediaPlayer player;

	@Before
	public void watchPlayer() {
		// A clip's data source is named by its offset in the resource apk, where each clip has its own.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		// Reports every data source as a 200 ms clip with no preparation delay, so whichever clip
		// a button picks can be prepared and started at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// A later player replaces an earlier one here, so checks always look at the newest player.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
	}

	/**
	 * Builds the expected source exactly as the descriptor transform names it, so the check passes
	 * only when the player was given that asset's own descriptor. For "c2_3.mp3", openFd gives the
	 * clip's offset, the expected source is "asset@" plus that offset, and the player must also be
	 * STARTED and looping.
	 */
	private void assertLooping(String asset) throws Exception {
		assertEquals(DataSource.toDataSource("asset@" + assets.openFd(asset).getStartOffset()),
				shadowOf(player).getDataSource());
		assertEquals(State.STARTED, shadowOf(player).getState());
		assertTrue(player.isLooping());
	}

	@Test
	public void playsThePhraseInTheChosenLanguage() throws Exception {
		FashengActivity voice = Screens.click(Screens.home(), R.id.qiujiu_fashengqiujiu, FashengActivity.class);
		// The language button opens the list screen, where the entry containing 英语 is clicked.
		NewSettingListViewActivity languages = Screens.click(voice, R.id.fasheng_type_button, NewSettingListViewActivity.class);
		shadowOf((ListView) languages.findViewById(R.id.new_settings_list)).clickFirstItemContainingText("英语");
		// The voice screen is resumed, as it would be after the list closes, before its label is
		// read.
		Screens.resume(voice);
		assertEquals("当前语言:英语", ((TextView) voice.findViewById(R.id.fasheng_type_text)).getText().toString());

		Screens.click(voice.findViewById(R.id.fasheng_yiyuan));
		// With the 英语 entry chosen, the third phrase button must play language 2, phrase 3; this
		// matches R.id.fasheng_yiyuan being third in the button order of the next test.
		assertLooping("c2_3.mp3");
	}

	@Test
	public void eachButtonReplacesTheClipAndSettingsStopIt() throws Exception {
		// Every language in the list has a clip for each of the five phrases.
		int languages = Screens.context().getResources().getStringArray(R.array.fasheng_type_array).length;
		// openFd throws for a missing asset, which fails the test. For a list of k entries this
		// opens c1_1.mp3 through ck_5.mp3.
		for (int language = 1; language <= languages; language++) {
			for (int n = 1; n <= 5; n++) {
				assets.openFd("c" + language + "_" + n + ".mp3");
			}
		}

		FashengActivity voice = Screens.click(Screens.home(), R.id.qiujiu_fashengqiujiu, FashengActivity.class);
		// The order matches phrase numbers 1 to 5, so buttons[n - 1] must play c1_n.mp3 in the
		// first language, which is used when none has been chosen.
		int[] buttons = {R.id.fasheng_jiuming, R.id.fasheng_dashiguan, R.id.fasheng_yiyuan,
				R.id.fasheng_dianhua, R.id.fasheng_jingcha};
		for (int n = 1; n <= 5; n++) {
			Screens.click(voice.findViewById(buttons[n - 1]));
			assertLooping("c1_" + n + ".mp3");
		}
		// The settings item must leave the playing player IDLE, that is reset rather than
		// released.
		shadowOf(voice).clickMenuItem(FashengActivity.SETTING);
		assertEquals(State.IDLE, shadowOf(player).getState());
		// The default of 0 makes a missing "type" extra fail the check instead of passing it.
		assertEquals(4, Screens.next(voice, NewSettingListViewActivity.class).getIntent().getIntExtra("type", 0));
	}

	@Test
	public void closingAfterSettingsReleasesThePlayer() {
		QiujiuActivity home = Screens.home();
		home.findViewById(R.id.qiujiu_fashengqiujiu).performClick();
		// The screen is built with a controller from the intent the home screen started, so the
		// test can drive it through pause, stop and destroy.
		ActivityController<FashengActivity> voice = Robolectric.buildActivity(FashengActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// As on a device, a call the player's state does not allow throws.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		// A clip is started, and settings then resets the player, so destroy meets a player in the
		// reset state; under ASSERT, any call that state forbids would throw.
		Screens.click(voice.get().findViewById(R.id.fasheng_jiuming));
		voice.get().findViewById(R.id.fasheng_type_button).performClick();
		voice.pause().stop().destroy();
		// END means the player was released on destroy.
		assertEquals(State.END, shadowOf(player).getState());
	}
}
