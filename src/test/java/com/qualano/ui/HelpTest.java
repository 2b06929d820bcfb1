/*
 * Checks the help list that the home menu opens in NewSettingListViewActivity. Its entries lead
 * either to UseHelpActivity scrolled to the chosen answer, or to the two welcome screens with
 * their ViewPager pages. The second test compares this with the help tile, which opens the answers
 * at the top.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void helpListOpensTheChosenAnswerAndTheIntroPagers() {
		QiujiuActivity home = Screens.home();
		shadowOf(home).clickMenuItem(QiujiuActivity.HELP);
		NewSettingListViewActivity help = Screens.next(home, NewSettingListViewActivity.class);
		ListView titles = (ListView) help.findViewById(R.id.new_settings_list);
		// Ten titles. Entries 5 and 7 open the answer list at that same position, and entries 8
		// and 9 open FirstWelcome1 and FirstWelcome2.
		assertEquals(10, titles.getAdapter().getCount());

		titles.performItemClick(null, 5, 5);
		ListView answers = answers(Screens.next(help, UseHelpActivity.class));
		assertEquals(8, answers.getAdapter().getCount());
		// Position 5 only has to be visible, not be the first row shown.
		assertTrue(answers.getFirstVisiblePosition() <= 5 && 5 <= answers.getLastVisiblePosition());

		titles.performItemClick(null, 8, 8);
		assertEquals(4, pages(Screens.next(help, FirstWelcome1.class).findViewById(R.id.viewpagerLayout)));
		titles.performItemClick(null, 9, 9);
		assertEquals(5, pages(Screens.next(help, FirstWelcome2.class).findViewById(R.id.viewpagerLayout)));
	}

	@Test
	public void answersOpenAtTheChosenQuestionOrAtTheTopFromTheHelpTile() {
		QiujiuActivity home = Screens.home();
		ListView answers = answers(Screens.click(home, R.id.sys_use_help, UseHelpActivity.class));
		assertEquals(0, answers.getFirstVisiblePosition());
		// From the tile the list starts at the top and does not reach the last answer, index 7 of
		// the 8.
		assertTrue(answers.getLastVisiblePosition() < 7);
		shadowOf(home).clickMenuItem(QiujiuActivity.HELP);
		NewSettingListViewActivity help = Screens.next(home, NewSettingListViewActivity.class);
		((ListView) help.findViewById(R.id.new_settings_list)).performItemClick(null, 7, 7);
		// Choosing the last answer scrolls until index 7 is the last visible row.
		assertEquals(7, answers(Screens.next(help, UseHelpActivity.class)).getLastVisiblePosition());
	}

	private static ListView answers(UseHelpActivity screen) {
		return (ListView) screen.findViewById(R.id.new_help_list);
	}

	private static int pages(Object pager) {
		return ((ViewPager) pager).getAdapter().getCount();
	}
}
