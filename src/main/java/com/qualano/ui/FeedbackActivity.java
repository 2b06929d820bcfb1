/*
 * Collects free-text feedback and an optional email, then sends both to the configured web manager
 * as one GET query string from a background thread. The click handler writes the full request URL
 * into the urls field, and submitFeedback reads it on the worker thread, so the URL must be built
 * before the thread starts. submitFeedback parses the XML reply and reports each result through
 * show, which posts toasts to the UI thread. On success it also finishes the activity there.
 */
package com.qualano.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FeedbackActivity extends Activity
{
	/**
	 * Shared between the click handler that builds it and the worker thread that reads it.
	 * onCreate gives it a base value with no query parameters, which stays in place if building
	 * the full URL throws on the first click.
	 */
	String urls;
	EditText feedbackEdit,feedbackEmailEdit;
	Button feedbackButton, feedbackClear;
	TextView topText,topSummary;
	ImageView topBack;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);

		initView();
		urls = getString(R.string.web_manager_url) +
				"webservice/feedback.php?";

		feedbackButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// 提交意见
				if (feedbackEdit.getText().toString().length() > 5)
				{
					// Only content longer than five characters reaches this point; shorter text
					// makes the button do nothing, with no toast.
					try
					{
						// The email is optional. An empty field skips the check, while a non-empty
						// one must pass emailFormat, or the submit stops with a toast and no
						// request is made.
						if(feedbackEmailEdit.getText().toString().length() >0
								&& !emailFormat(feedbackEmailEdit.getText().toString())){
							show("请输入正确电子邮件");
							return;
						}
						// The content is percent-encoded as GBK bytes, so the server must decode
						// GBK. The email is percent-encoded too, so a plus sign stays one.
						urls = getString(R.string.web_manager_url) + "webservice/feedback.php?content="
								+ URLEncoder.encode(feedbackEdit.getText().toString(), "GBK")
								+"&email="
								+ URLEncoder.encode(feedbackEmailEdit.getText().toString(), "UTF-8");
						System.out.println(urls);
					}
					catch (Exception e)
					{
					}
					// Any exception above is swallowed, and submitFeedback still runs with urls as
					// it stands, on a worker thread.
					new Thread(new Runnable()
					{
						public void run()
						{
							submitFeedback();
						}
					}).start();
				}
			}
		});
		topBack = (ImageView) findViewById(R.id.new_settings_back);
		topBack.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				finish();
			}
		});
		feedbackClear.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				feedbackEdit.setText("");
				feedbackEmailEdit.setText("");
			}
		});
	}

	private void initView()
	{
		topText = (TextView) findViewById(R.id.jijiu_topText);
		topText.setText("意见反馈");
		feedbackButton = (Button) findViewById(R.id.feedback_button);
		feedbackClear=(Button) findViewById(R.id.feedback_clear_button);
		feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
		feedbackEmailEdit = (EditText) findViewById(R.id.feedback_edit_email);
		// This reassigns topText, so the field ends up on this view; the title text set just above
		// stays on the jijiu_topText view.
		topText = (TextView) findViewById(R.id.new_settings_topText);
	}

	/**
	 * Expects an XML body with <status> elements, each holding a <stat> child. A non-200 code ends
	 * silently with no toast; any exception shows the failure toast.
	 */
	private void submitFeedback()
	{
		HttpURLConnection httpConnection = null;
		try
		{
			URL url = new URL(urls);
			System.out.println(url.toString());
			URLConnection connection = url.openConnection();
			httpConnection = (HttpURLConnection) connection;
			// getResponseCode performs the request. All data travels in the query string, so this
			// is a default GET with no body.
			int resCode = httpConnection.getResponseCode();
			System.out.println(resCode);
			if (resCode == HttpURLConnection.HTTP_OK)
			{
				InputStream in = httpConnection.getInputStream();
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Refuse DTDs so external entities are never resolved
				try
				{
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				}
				catch (ParserConfigurationException e)
				{
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document dom = db.parse(in);
				Element docElement = dom.getDocumentElement();
				NodeList nl = docElement.getElementsByTagName("status");
				// Each <status> element produces its own toast, so a reply with two of them shows
				// two messages and, on success, queues finish twice.
				if (nl != null && nl.getLength() > 0)
				{
					for (int i = 0; i < nl.getLength(); i++)
					{
						Element urlNode = (Element) nl.item(i);
						System.out.println("urlNOde");
						Element StatusInfo = (Element) urlNode.getElementsByTagName("stat").item(0);
						// Boolean.valueOf is true only for the text "true" in any letter case, so
						// "1" or "yes" count as failure. A <status> with no <stat>, or an empty
						// <stat>, throws a NullPointerException, which the catch below reports as
						// failure.
						boolean stats = Boolean.valueOf(StatusInfo.getFirstChild().getNodeValue());
						if (stats)
						{
							show("提交成功!");
							// This method runs on the worker thread, so finish is posted to the UI
							// thread.
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									finish();
								}
							});
						}
						else
						{
							show("提交失败请检查网络!");
						}
					}

				}
			}
		}
		catch (Exception e)
		{
			show("提交失败请检查网络!");
			return;
		}
		finally
		{
			if (httpConnection != null)
			{
				httpConnection.disconnect();
			}
		}
	}

	/**
	 * Can be called from the worker thread, because the toast is always built and shown on the UI
	 * thread.
	 */
	private void show(final String text)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast.makeText(FeedbackActivity.this, text, 500).show();
			}
		});
	}
	
	private boolean emailFormat(String email){
		Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher mc = pattern.matcher(email);
        return mc.matches();
	}
}
