package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualano.common.AccessInfo;
import com.qualano.db.AccessHelper;
import com.qualano.tools.InfoHelper;
import com.weibo.net.Weibo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import weibo4j.Friendships;
import weibo4j.Timeline;
import weibo4j.model.Paging;
import weibo4j.model.Status;

@RunWith(RobolectricTestRunner.class)
public class WeiboTest {

	@Before
	public void signedOut() {
		// Without this, a token issued in an earlier test would leave the next test already signed
		// in.
		Weibo.getInstance().setAccessToken(null);
	}

	@Test
	public void signsInBrowsesTheTimelineRepostsAndFollows() throws Exception {
		Screens.firstUseDone();
		MainActivity main = Screens.start(MainActivity.class, new Intent(Screens.context(), MainActivity.class));
		WeiboHomeActivity home = Screens.tab(main, 2, WeiboHomeActivity.class);
		// With no token, the Weibo tab asks to sign in as soon as it opens. Cancelling leaves the
		// verify layout shown and stores no access info.
		answerSignIn(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.weibo_verfy_layout).getVisibility());
		assertNull(InfoHelper.getAccessInfo(home));
		// Asking for more while signed out raises the sign-in dialog again instead of loading, and
		// the "more" layout stays visible.
		Screens.click(home.moreTextLayout);
		Screens.settle();
		assertEquals(View.VISIBLE, home.moreTextLayout.getVisibility());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		answerSignIn(DialogInterface.BUTTON_NEGATIVE);

		Screens.click(home.findViewById(R.id.weibo_verfy_button));
		// Accepting issues a token for Weibo.UID, which the screen stores as the access info's
		// user id.
		answerSignIn(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Weibo.UID, InfoHelper.getAccessInfo(home).getUserId());
		// After sign-in the app returns to MainActivity, so tab 2 is opened again to get the new
		// Weibo screen.
		home = Screens.tab(Screens.next(home, MainActivity.class), 2, WeiboHomeActivity.class);
		Screens.settle();
		assertEquals(View.GONE, home.findViewById(R.id.weibo_verfy_layout).getVisibility());
		ListView list = (ListView) home.findViewById(R.id.weibo_list_listView);
		// The adapter holds one row beyond the statuses, so 20 here is exactly one full page,
		// matching Paging's count of 20.
		assertEquals(20, list.getAdapter().getCount() - 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("心肺复苏", text(row, R.id.weibo_list_title));
		// The list shows only month and day of the creation time, while the detail screen below
		// shows the full date.
		assertEquals("05-30", text(row, R.id.weibo_list_time));
		assertEquals("防灾减灾", text(list.getAdapter().getView(2, null, list), R.id.weibo_list_title));

		// The list changes only on the main thread, where the ListView hears of it; refresh before
		// page 2 is shown is ignored. Page 2 holds an original post, which is not listed.
		home.moreTextLayout.performClick();
		Screens.join();
		// Equal counts show the adapter's data did not change under the ListView while page 2
		// loaded off the main thread.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		shadowOf(home).clickMenuItem(WeiboHomeActivity.REFRESH);
		Screens.settle();
		// 25 shows page 2 was appended after the ignored refresh. The newest status is still
		// first, so page 1 was not reloaded.
		assertEquals(25, list.getAdapter().getCount() - 1);
		assertEquals("3570000001", WeiboHomeActivity.weiboList.get(0).getId());
		shadowOf(home).clickMenuItem(WeiboHomeActivity.REFRESH);
		Screens.settle();
		// A refresh that runs after settling reloads page 1 alone, which drops the list back to
		// one page.
		assertEquals(20, list.getAdapter().getCount() - 1);

		// Clicking row 0 opens the detail screen for the first status.
		list.performItemClick(row, 0, 0);
		WeiboMainView detail = Screens.next(home, WeiboMainView.class);
		assertEquals("急救知识", text(detail.getWindow().getDecorView(), R.id.weibo_main_user_name));
		assertEquals("2013-05-30", text(detail.getWindow().getDecorView(), R.id.weibo_main_time));

		WeiboRepost repost = Screens.click(detail, R.id.weibo_main_retweet, WeiboRepost.class);
		EditText edit = (EditText) repost.findViewById(R.id.weibo_repost_edit);
		// The repost box starts with the status title and is edited before sending. Success shows
		// a toast and finishes the repost screen.
		assertEquals("心肺复苏", edit.getText().toString());
		edit.setText("心肺复苏要点");
		Screens.click(repost.findViewById(R.id.weibo_repost_button));
		Screens.settle();
		assertEquals("转发成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(repost.isFinishing());

		WeiboUserInfo info = Screens.click(detail, R.id.weibo_main_user_icons, WeiboUserInfo.class);
		Button follow = (Button) info.findViewById(R.id.weibo_user_info_attention);
		// The button starts as follow, since the store has no follow yet, and switches to unfollow
		// once the call succeeds.
		assertEquals("加关注", follow.getText().toString());
		Screens.click(follow);
		Screens.settle();
		assertEquals("取消关注", follow.getText().toString());
	}

	@Test
	public void repostAppearsInStore() throws Exception {
		signedIn();
		// The repost screen takes the target status id and title from these extras, without
		// needing a list.
		Intent in = new Intent(Screens.context(), WeiboRepost.class).putExtra("weiboId", "3570000003")
				.putExtra("weiboTitle", "转发微博");
		WeiboRepost repost = Screens.start(WeiboRepost.class, in);
		((EditText) repost.findViewById(R.id.weibo_repost_edit)).setText("先看环境");
		Screens.click(repost.findViewById(R.id.weibo_repost_button));
		Screens.settle();
		// Timeline.Repost inserts at the head of the store, so the new repost is first on page 1
		// of the account's own timeline. The call also needs the signed-in token to be valid.
		Status mine = new Timeline().getUserTimelineByUid(Weibo.UID, new Paging(1), 0, 0).getStatuses().get(0);
		assertEquals("先看环境", mine.getText());
		assertEquals("3570000003", mine.getRetweetedStatus().getId());
	}

	@Test
	public void followThenUnfollow() throws Exception {
		signedIn();
		// signedIn loaded page 1 into weiboList, and the "position" extra of 1 makes the user
		// screen show that status's author.
		String author = WeiboHomeActivity.weiboList.get(1).getUserId();
		Intent in = new Intent(Screens.context(), WeiboUserInfo.class).putExtra("position", 1);
		Button follow = (Button) Screens.start(WeiboUserInfo.class, in)
				.findViewById(R.id.weibo_user_info_attention);
		Screens.click(follow);
		Screens.settle();
		// isFriend reads the shared follow pairs directly, which confirms the button's call
		// reached the store and the unfollow removed it.
		assertTrue(new Friendships().isFriend(Weibo.UID, author));
		assertEquals("取消关注", follow.getText().toString());
		Screens.click(follow);
		Screens.settle();
		assertFalse(new Friendships().isFriend(Weibo.UID, author));
		assertEquals("加关注", follow.getText().toString());
	}

	@Test
	public void expiredTokenSignsInAgain() throws Exception {
		// An expiry time of 0 ms lies in the past, so Server.check answers this token with an
		// expired-token error.
		Weibo.ISSUED.put("old-token", 0L);
		AccessHelper helper = new AccessHelper(Screens.context()).open();
		helper.create(access(Weibo.UID, "old-token"));
		helper.close();
		WeiboHomeActivity home = Screens.start(WeiboHomeActivity.class, new Intent(Screens.context(), WeiboHomeActivity.class));
		Screens.settle();
		// Loading fails on the expired stored token, which leaves the list empty and brings up the
		// sign-in dialog again.
		assertEquals(0, WeiboHomeActivity.weiboList.size());

		answerSignIn(DialogInterface.BUTTON_POSITIVE);
		String token = Weibo.getInstance().getAccessToken().getToken();
		assertEquals(token, InfoHelper.getAccessInfo(home).getAccessToken());
		helper.open();
		// One row shows the new token replaced the old one for the same user id instead of being
		// added.
		assertEquals(1, helper.getAccessInfos().size());
		helper.close();
	}

	@Test
	public void accessHelperCreateUpdateLookup() {
		AccessHelper helper = new AccessHelper(Screens.context()).open();
		// An empty table gives null rather than throwing.
		assertNull(helper.getAccessInfo());
		helper.create(access("1", "a"));
		helper.create(access("2", "b"));
		// With two rows, getAccessInfo returns the first one created.
		assertEquals("a", helper.getAccessInfo().getAccessToken());
		assertEquals("b", helper.getAccessInfos("2").getAccessToken());
		assertNull(helper.getAccessInfos("3"));
		assertTrue(helper.update(access("2", "c")));
		assertEquals("c", helper.getAccessInfos("2").getAccessToken());
		// update reports false for an unknown user id and adds nothing, so the count stays 2.
		assertFalse(helper.update(access("3", "d")));
		assertEquals(2, helper.getAccessInfos().size());
		helper.close();
	}

	/** Signs in where the Weibo screen asks to, then opens it again with the login: page 1 loaded. */
	private static void signedIn() {
		Screens.start(WeiboHomeActivity.class, new Intent(Screens.context(), WeiboHomeActivity.class));
		// The first screen is used only to answer its sign-in prompt. The second start then picks
		// up the saved login and loads page 1.
		answerSignIn(DialogInterface.BUTTON_POSITIVE);
		Screens.start(WeiboHomeActivity.class, new Intent(Screens.context(), WeiboHomeActivity.class));
		Screens.settle();
	}

	private static void answerSignIn(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checking the title first means any other dialog fails the test instead of being
		// answered. which is BUTTON_POSITIVE for "登录" or BUTTON_NEGATIVE for cancel.
		assertEquals("微博登录", shadowOf(dialog).getTitle().toString());
		Screens.click(dialog.getButton(which));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Only the user id and token vary, and every record gets the same fixed secret.
	 */
	private static AccessInfo access(String userId, String token) {
		AccessInfo info = new AccessInfo();
		info.setUserId(userId);
		info.setAccessToken(token);
		info.setAccessSecret("secret");
		return info;
	}
}
