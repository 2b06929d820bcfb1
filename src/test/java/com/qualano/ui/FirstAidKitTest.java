/*
 * Tests the JiujiActivity tab of MainActivity. There, each channel button opens a dialog of kits,
 * and each kit opens JiujiCategoryActivity, which lists its items with a check box per row. The
 * tests check the item detail screen and that a check mark survives reopening the kit. They also
 * check that marks are kept per kit, so the same item in two kits is checked independently.
 * FirstAidGuideTest's dialog and text helpers are reused.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstAidKitTest {

	@Test
	public void kitListsItemsKeepsCheckMarksAndOpensDetail() {
		JiujiActivity jiuji = jiujiTab();
		// huwai lists 7 kits; the kit at index 4 has 5 items, with the matches at row 3.
		JiujiCategoryActivity kit = kit(jiuji, R.id.btn_huwai, 7, 4);
		assertEquals("求生工具", FirstAidGuideTest.text(kit, R.id.jiuji_category_title));
		ListView list = (ListView) kit.findViewById(R.id.category_list);
		assertEquals(5, list.getCount());
		assertEquals("火柴", FirstAidGuideTest.text(list.getChildAt(3), R.id.item_title));
		// Row 3 is checked before the row itself is clicked; the mark is read back later from a
		// freshly opened screen.
		Screens.click(check(kit, 3));

		// Clicking the row, not its box, opens JiujiCategoryDetailActivity with that item's title,
		// label, text and image.
		list.performItemClick(list.getChildAt(3), 3, 3);
		JiujiCategoryDetailActivity detail = Screens.next(kit, JiujiCategoryDetailActivity.class);
		assertEquals("火柴", FirstAidGuideTest.text(detail, R.id.jiuji_detail_head));
		assertEquals("生火", FirstAidGuideTest.text(detail, R.id.jiuji_detail_label));
		assertEquals("生火取暖。", FirstAidGuideTest.text(detail, R.id.jiuji_detail_info));
		ImageView image = (ImageView) detail.findViewById(R.id.jiuji_detail_image);
		assertEquals(R.drawable.jiuji_image_huochai, shadowOf(image.getDrawable()).getCreatedFromResId());

		// Reopening the same kit shows row 3 still checked and row 0 not, so the mark is stored
		// rather than only drawn.
		JiujiCategoryActivity again = kit(jiuji, R.id.btn_huwai, 7, 4);
		assertTrue(check(again, 3).isChecked());
		assertFalse(check(again, 0).isChecked());
	}

	@Test
	public void checkMarkIsKeptForOneKitAndNotAnotherWithTheSameItem() {
		JiujiActivity jiuji = jiujiTab();
		JiujiCategoryActivity car = kit(jiuji, R.id.btn_chezai, 6, 4);
		// The chezai and fangzai kits both start with the whistle. Checking it in one must leave
		// it unchecked in the other, and still checked when chezai is reopened.
		assertEquals("求生口哨", FirstAidGuideTest.text(car.findViewById(R.id.category_list), R.id.item_title));
		Screens.click(check(car, 0));

		JiujiCategoryActivity disaster = kit(jiuji, R.id.btn_fangzai, 5, 2);
		assertEquals("求生口哨", FirstAidGuideTest.text(disaster.findViewById(R.id.category_list), R.id.item_title));
		assertFalse(check(disaster, 0).isChecked());
		assertTrue(check(kit(jiuji, R.id.btn_chezai, 6, 4), 0).isChecked());
	}

	private static JiujiActivity jiujiTab() {
		Screens.firstUseDone();
		return Screens.tab(Screens.start(MainActivity.class, new Intent(Screens.context(), MainActivity.class)),
				3, JiujiActivity.class);
	}

	/** Opens a channel's dialog, which must list the given number of kits, and the kit at index. */
	private static JiujiCategoryActivity kit(JiujiActivity jiuji, int channel, int kits, int index) {
		jiuji.findViewById(channel).performClick();
		assertEquals(kits, FirstAidGuideTest.dialogButtons().getChildCount());
		FirstAidGuideTest.dialogButtons().getChildAt(index).performClick();
		return Screens.next(jiuji, JiujiCategoryActivity.class);
	}

	private static CheckBox check(JiujiCategoryActivity kit, int row) {
		// Reads the box from the list child at that row; only rows already laid out as children
		// can be reached this way.
		ListView list = (ListView) kit.findViewById(R.id.category_list);
		return (CheckBox) list.getChildAt(row).findViewById(R.id.item_check);
	}
}
