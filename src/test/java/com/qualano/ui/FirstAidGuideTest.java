/*
 * Walks the JijiuActivity tab of MainActivity. Each channel button opens a dialog of topic
 * buttons, and each topic opens JijiuStudyIntroActivity with one row per step in item_view. The
 * first test follows the adult CPR topic into its video and its picture detail. The second checks
 * every channel's topic count and every topic's step count from one table. The static helpers
 * dialogButtons and text are shared with FirstAidKitTest.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstAidGuideTest {

	@Test
	public void adultCprTopicShowsStepsDetailAndVideo() {
		JijiuActivity jijiu = jijiuTab();
		// Topic 0 of the jiuhu channel is the one topic that shows the xinfei_head header.
		JijiuStudyIntroActivity intro = topic(jijiu, R.id.btn_jiuhu, 0);
		assertEquals("成人心肺复苏", text(intro, R.id.studyintro_title));
		assertEquals(View.VISIBLE, intro.findViewById(R.id.xinfei_head).getVisibility());
		LinearLayout steps = (LinearLayout) intro.findViewById(R.id.item_view);
		// Five step rows, numbered from "1".
		assertEquals(5, steps.getChildCount());
		assertEquals("1", text(steps.getChildAt(0), R.id.item_number));
		assertEquals("判断意识", text(steps.getChildAt(0), R.id.item_title));

		VideoPlayerActivity video = Screens.click(intro, R.id.play_video, VideoPlayerActivity.class);
		VideoView view = (VideoView) video.findViewById(R.id.videoviews);
		// The video plays from a raw resource, so its URI ends in that resource's id.
		assertTrue(shadowOf(view).getVideoURIString().endsWith("/" + R.raw.xinfeifusu));

		JijiuStudyDetailActivity detail = Screens.click(intro, R.id.begin_study, JijiuStudyDetailActivity.class);
		assertEquals("成人心肺复苏图文详解", text(detail, R.id.studydetail_title));
		ImageView image = (ImageView) detail.findViewById(R.id.study_detail);
		// The detail image must be built from the adult CPR detail drawable.
		assertEquals(R.drawable.jiuhu_adultxinfei_detail, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void everyChannelListsItsTopicsWithTheirStepCounts() {
		JijiuActivity jijiu = jijiuTab();
		int[] channels = { R.id.btn_jiuhu, R.id.btn_taosheng, R.id.btn_jizheng, R.id.btn_shanghai };
		// One row per channel and one entry per topic. A row's length is the number of buttons in
		// the dialog, and each value is that topic's step count; for example, jiuhu's topic 4 has
		// 3 rows.
		int[][] steps = { { 5, 5, 5, 1, 3, 2 }, { 3, 2, 3 }, { 3, 3, 3, 4, 2, 2 }, { 1, 4 } };
		for (int c = 0; c < channels.length; c++) {
			jijiu.findViewById(channels[c]).performClick();
			assertEquals(steps[c].length, dialogButtons().getChildCount());
			for (int t = 0; t < steps[c].length; t++) {
				JijiuStudyIntroActivity intro = topic(jijiu, channels[c], t);
				assertEquals(steps[c][t], ((LinearLayout) intro.findViewById(R.id.item_view)).getChildCount());
				// Only channel 0, topic 0 shows the header; every other topic hides it.
				assertEquals(c == 0 && t == 0 ? View.VISIBLE : View.GONE,
						intro.findViewById(R.id.xinfei_head).getVisibility());
			}
		}
		// Bone fracture: a plain point first, then steps numbered from 1.
		LinearLayout guzhe = (LinearLayout) topic(jijiu, R.id.btn_jiuhu, 4).findViewById(R.id.item_view);
		assertEquals("", text(guzhe.getChildAt(0), R.id.item_number));
		assertEquals("1", text(guzhe.getChildAt(1), R.id.item_number));
		assertEquals("2", text(guzhe.getChildAt(2), R.id.item_number));
	}

	private static JijiuActivity jijiuTab() {
		// Marks first use done before MainActivity starts, then takes tab 1 as JijiuActivity.
		Screens.firstUseDone();
		return Screens.tab(Screens.start(MainActivity.class, new Intent(Screens.context(), MainActivity.class)),
				1, JijiuActivity.class);
	}

	/** Opens a channel's dialog and the topic at the given place in it. */
	private static JijiuStudyIntroActivity topic(JijiuActivity jijiu, int channel, int index) {
		// Each call taps the channel again, so a fresh dialog is showing before the topic button
		// is tapped.
		jijiu.findViewById(channel).performClick();
		dialogButtons().getChildAt(index).performClick();
		return Screens.next(jijiu, JijiuStudyIntroActivity.class);
	}

	static ViewGroup dialogButtons() {
		// Takes the latest dialog, which must still be showing; the first child of its content
		// frame holds one button per entry, in order.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String text(Activity screen, int id) {
		// Looks the view up from the window's decor view, so the Activity and View overloads share
		// one path.
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
