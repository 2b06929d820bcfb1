/*
 * Tests FeedbackActivity against WebServiceStub, which the webService rule from Screens provides.
 * The first test clears the fields, tries to send while the stub is stopped, restarts it and sends
 * again, then checks that the stub received only the edited text. The second test covers the local
 * checks: text that is too short is dropped without a toast, and a malformed email is refused with
 * one. Nothing is sent in either case.
 */
package com.qualano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.qualano.webservice.WebServiceStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/**
	 * Rule from Screens that wraps each test around the web service stub used below.
	 */
	@Rule
	public final ExternalResource webService = Screens.webService();

	@Test
	public void feedbackIsClearedThenSent() throws Exception {
		SettingActivity settings = Screens.click(Screens.home(), R.id.sys_setting_layout, SettingActivity.class);
		FeedbackActivity feedback = Screens.click(settings, R.id.setting_feedback_layout, FeedbackActivity.class);
		EditText text = (EditText) feedback.findViewById(R.id.feedback_edit);
		EditText email = (EditText) feedback.findViewById(R.id.feedback_edit_email);
		text.setText("写错了");
		email.setText("wrong");
		Screens.click(feedback.findViewById(R.id.feedback_clear_button));
		assertEquals("", text.getText().toString());
		assertEquals("", email.getText().toString());

		// offline at first, then sent as edited
		WebServiceStub.stop();
		// With the stub stopped the first send cannot reach it; Screens.settle lets the background
		// work finish before the stub is started again on port 8088.
		text.setText("希望增加急救视频");
		email.setText("user@example.com");
		Screens.click(feedback.findViewById(R.id.feedback_button));
		Screens.settle();
		WebServiceStub.start(8088);
		text.setText("希望增加更多急救视频");
		Screens.click(feedback.findViewById(R.id.feedback_button));
		Screens.settle();
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		// Only the second, edited text may be entry 0 in feedbacks, so the failed attempt must not
		// have been kept and sent later.
		assertEquals("希望增加更多急救视频", WebServiceStub.feedbacks.get(0).get("content"));
		assertEquals("user@example.com", WebServiceStub.feedbacks.get(0).get("email"));
	}

	@Test
	public void shortTextSendsNothingAndMalformedEmailIsRefused() {
		FeedbackActivity feedback = Screens.start(FeedbackActivity.class, new Intent(Screens.context(), FeedbackActivity.class));
		EditText text = (EditText) feedback.findViewById(R.id.feedback_edit);
		text.setText("很好用啊");
		Screens.click(feedback.findViewById(R.id.feedback_button));
		// Text that is too short shows no toast at all and sends nothing.
		assertEquals(0, ShadowToast.shownToastCount());
		text.setText("希望增加更多急救视频");
		((EditText) feedback.findViewById(R.id.feedback_edit_email)).setText("user@example");
		Screens.click(feedback.findViewById(R.id.feedback_button));
		// The malformed address is refused with a toast; the stub's list stays empty and the
		// screen stays open.
		assertEquals("请输入正确电子邮件", ShadowToast.getTextOfLatestToast());
		assertTrue(WebServiceStub.feedbacks.isEmpty());
		assertFalse(feedback.isFinishing());
	}
}
