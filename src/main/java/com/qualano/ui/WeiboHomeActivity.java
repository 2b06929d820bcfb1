/*
 * Shows a paged list of reposts taken from one account's timeline, and opens the detail, user-info
 * and login screens from it. onResume, the "more" footer and the refresh menu each start the
 * worker run. run advances pages, fetches that page through loadWeibo and hands items and a final
 * refresh back to the main thread through hand. Other screens read the static weiboList using the
 * row position passed in intent extras. The lock field stops onResume from reloading once a load
 * or a child screen has started.
 */
package com.qualano.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualano.common.AccessInfo;
import com.qualano.db.AccessHelper;
import com.qualano.tools.AsyncImageLoader;
import com.qualano.tools.DataTool;
import com.qualano.tools.DownloadImage;
import com.qualano.tools.InfoHelper;
import com.weibo.net.AccessToken;
import com.weibo.net.ErrorCode;
import com.weibo.net.Oauth2AccessTokenHeader;
import com.weibo.net.Utility;
import com.weibo.net.Weibo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import weibo4j.Timeline;
import weibo4j.model.Paging;
import weibo4j.model.Status;
import weibo4j.model.WeiboException;

public class WeiboHomeActivity extends Activity {

	ListView weiboListView;
	ProgressDialog dialog;

	LinearLayout weiboVerfyLayout;
	Button weiboVerfyButton;

	WeiboHomeAdapter wha;
	/**
	 * Static so other activities can read entries by position. Each onCreate replaces it with an
	 * empty list, and it is only changed on the main thread, through hand.post or the refresh
	 * menu.
	 */
	static ArrayList<Weibos> weiboList;

	AsyncImageLoader asyncLoader;
	Gallery weiboGallery;
	Context context;
	/**
	 * Index into weiboList of the post that runs reposts.
	 */
	int position1;
	/**
	 * Menu item ids, used both when building the menu and as the cases in onOptionsItemSelected.
	 */
	public static final int REFRESH = 0;
	public static final int SETTING = 1;
	public static final int EXIT = 2;
	public static final int ENDS = 3;
	public static final int HELP = 5;
	/**
	 * Last page number requested. run increments it before fetching, so the first fetch asks for
	 * page 1, and refresh resets it to 0.
	 */
	int pages;
	/**
	 * Stays 0 until a load starts or a child screen opens, and onResume reloads only while it is
	 * 0. run and the row and head clicks set it to 1, and refresh puts it back to 0.
	 */
	public int lock;
	AccessInfo accessInfo;
	String path = DataTool.aidPath;
	/**
	 * List footer with two states: moreTextLayout is the tap-to-load text and moreLoadLayout the
	 * loading view. The code keeps only one of them visible.
	 */
	View moreFoot;
	RelativeLayout moreLoadLayout;
	RelativeLayout moreTextLayout;
	/**
	 * Any what greater than 0 refreshes the list, dismisses the progress dialog if loadData made
	 * one and brings back the "more" footer text.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			if (what > 0) {
				wha.notifyDataSetChanged();
				if (dialog != null) {
					dialog.dismiss();
				}
				moreTextLayout.setVisibility(View.VISIBLE);
				moreLoadLayout.setVisibility(View.GONE);
			}
		}

	};
	/**
	 * Receives the repost outcome from runs (1 success, 0 failure) and shows it as a toast on the
	 * main thread.
	 */
	Handler hands = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {

				show("转发成功!");

			} else if (msg.what == 0) {

				show("转发失败!");

			}
		}
	};
	/**
	 * Runs off the main thread. It reads the stored token and secret from the database, closing it
	 * before the network call, installs them on the Weibo singleton and reposts the weiboList
	 * entry at position1. On an exception only the stack trace is printed, so no toast appears.
	 */
	Runnable runs = new Runnable() {
		@Override
		public void run() {
			try {

				Weibo weibo = Weibo.getInstance();
				AccessHelper ahelper = new AccessHelper(context);
				ahelper.open();
				AccessInfo access = ahelper.getAccessInfo();
				String accessToken = access.getAccessToken();
				String accessSecret = access.getAccessSecret();
				ahelper.close();

				AccessToken token = new AccessToken(accessToken, accessSecret);
				weibo.setAccessToken(token);

				Timeline timeline = new Timeline();

				Status status = timeline.Repost(weiboList.get(position1).getId(), "转发微博", 0);
				if (status != null) {
					hands.sendEmptyMessage(1);
				} else {
					hands.sendEmptyMessage(0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Worker body. It increments pages first, so pages 0 becomes a request for page 1, and sets
	 * lock so onResume will not start a second load. Items are queued on hand by addWeiboList
	 * before this sends what=1, so they are added before the dialog closes and the footer returns.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			pages++;
			lock = 1;
			System.out.println("pages = " + pages);
			loadWeibo(pages);
			hand.sendEmptyMessage(1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_list_home);
		context = getApplicationContext();

		// The Weibo singleton must be initialised before its app key and secret are read. They are
		// then published under the weibo4j property names.
		Weibo.getInstance().init(this.context);
		System.setProperty("weibo4j.oauth.consumerKey", Weibo.getAppKey());
		System.setProperty("weibo4j.oauth.consumerSecret", Weibo.getAppSecret());
		lock = 0;

		weiboListView = (ListView) findViewById(R.id.weibo_list_listView);
		pages = 0;
		moreFoot = LayoutInflater.from(context).inflate(R.layout.weibo_more_foot, null);

		moreTextLayout = (RelativeLayout) moreFoot.findViewById(R.id.weibo_more_view);
		moreLoadLayout = (RelativeLayout) moreFoot.findViewById(R.id.weibo_more_load);

		weiboVerfyLayout = (LinearLayout) this.findViewById(R.id.weibo_verfy_layout);
		weiboVerfyButton = (Button) this.findViewById(R.id.weibo_verfy_button);
		weiboVerfyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WeiboLogin.WeiboOAuthor2Login(WeiboHomeActivity.this);
			}
		});

		weiboList = new ArrayList<Weibos>();
		wha = new WeiboHomeAdapter(context, weiboList);

		// The footer is added before setAdapter, which older Android versions require.
		weiboListView.addFooterView(moreFoot);

		weiboListView.setAdapter(wha);

		// Swaps the footer to its loading state and fetches the next page on a new thread. hand
		// swaps it back when run finishes.
		moreTextLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreTextLayout.setVisibility(View.GONE);
				moreLoadLayout.setVisibility(View.VISIBLE);
				new Thread(run).start();
			}
		});

		// The footer comes after all items, so a data row's position equals its weiboList index,
		// which is what the detail screen receives. lock=1 stops a reload when the user comes
		// back.
		weiboListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putInt("position", position);
				in.putExtras(bu);
				in.setClass(WeiboHomeActivity.this, WeiboMainView.class);
				startActivity(in);
				lock = 1;
			}
		});

		// With no stored access info, login starts at once. onResume then depends on the token the
		// singleton holds once login completes.
		accessInfo = InfoHelper.getAccessInfo(WeiboHomeActivity.this);
		if (accessInfo == null) {
			WeiboLogin.WeiboOAuthor2Login(WeiboHomeActivity.this);
		}
	}

	private void show(String msg) {
		Toast.makeText(this, msg, 500).show();
	}

	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		// Runs the first time after onCreate, and again while lock is still 0, for example after
		// returning from a login started here. Loading needs either stored access info or a token
		// already on the singleton.
		if (lock == 0) {
			if (wha != null)
				wha.notifyDataSetChanged();

			if (accessInfo != null || Weibo.getInstance().getAccessToken() != null) {
				weiboVerfyLayout.setVisibility(View.GONE);
				loadData();
				new Thread(run).start();
			}

		}
		super.onResume();
	}

	/**
	 * Called on a worker thread, so items are handed to the main thread through hand, which appends
	 * them to weiboList and refreshes the list. The token comes from accessInfo only when Weibo has
	 * none yet; with neither, the timeline refuses and login starts. Statuses that carry no
	 * retweeted status (the account's own posts) are skipped.
	 */
	private void loadWeibo(int pages) {
		try {
			Weibo weibo = Weibo.getInstance();
			if (weibo.getAccessToken() == null && accessInfo != null) {
				weibo.setAccessToken(new AccessToken(accessInfo.getAccessToken(), accessInfo.getAccessSecret()));

				// Uses the OAuth2 header form of authorization whenever the stored token is
				// installed.
				Utility.setAuthorization(new Oauth2AccessTokenHeader());
			}

			String aidUserId = "2703460623";
			Timeline timeline = new Timeline();
			Paging page = new Paging(pages);
			// Every field except the time comes from the retweeted status. The time is the
			// repost's own creation time, stored as a GMT string that getView parses back.
			for (Status status : timeline.getUserTimelineByUid(aidUserId, page, 0, 0).getStatuses()) {
				if (status.getRetweetedStatus() == null) {
					continue;
				}
				String weiboImageUrl = status.getRetweetedStatus().getThumbnailPic();
				String text = status.getRetweetedStatus().getText();
				String id = String.valueOf(status.getRetweetedStatus().getId());
				String time = status.getCreatedAt().toGMTString();

				String weiboUserName = status.getRetweetedStatus().getUser().getScreenName();
				String weiboUserId = String.valueOf(status.getRetweetedStatus().getUser().getId());
				String weiboUserHead = status.getRetweetedStatus().getUser().getProfileImageUrl();
				String bmiddlePic = status.getRetweetedStatus().getBmiddlePic();
				String BigImageUrl = status.getRetweetedStatus().getOriginalPic();
				String title = "转发微博";
				// The title is the text between the first two '#' characters, e.g. "go #news# now"
				// gives "news", and otherwise stays the default.
				if (valitWeiboTitle(text)) {
					title = getWeiboTitle(text);
				}
				String location = status.getRetweetedStatus().getUser().getLocation();
				String description = status.getRetweetedStatus().getUser().getDescription();
				// Holds the user's URL only for verified users, and stays empty otherwise.
				String verfy = "";
				System.out.println(text);
				if (status.getRetweetedStatus().getUser().isVerified()) {
					verfy = String.valueOf(status.getRetweetedStatus().getUser().getURL());
				}
				if (text.length() > 0 || time.length() > 0) {
					System.out.println("description = " + description);
					System.out.println("location = " + location);
					Weibos weibos = new Weibos(id, text, time, weiboImageUrl, weiboUserName, weiboUserHead, weiboUserId,
							bmiddlePic, BigImageUrl, title, verfy, location, description);
					addWeiboList(weibos);
				}
			}

		} catch (WeiboException e) {
			Log.e("WeiboHomeActivity", e.toString() + "statusCode: " + e.getStatusCode());
			// expired or invalid token: ask the user to log in again
			if (e.getStatusCode() == ErrorCode.EXPIRED_TOKEN || e.getStatusCode() == ErrorCode.INVALID_ACCESS_TOKE) {
				// Login starts UI, so it is posted to the main thread instead of being called from
				// the worker.
				hand.post(new Runnable() {
					@Override
					public void run() {
						WeiboLogin.WeiboOAuthor2Login(WeiboHomeActivity.this);
					}
				});

			}
		}
	}

	/**
	 * Adds on the main thread so the adapter's backing list only changes there. Each item triggers
	 * its own list refresh.
	 */
	private void addWeiboList(final Weibos weibos) {
		hand.post(new Runnable() {
			@Override
			public void run() {
				weiboList.add(weibos);
				wha.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Hides the "more" text and shows a cancelable progress dialog. It is stored in dialog so hand
	 * can dismiss it, and cancelling it does not stop the worker.
	 */
	private void loadData() {
		moreTextLayout.setVisibility(View.GONE);
		dialog = new ProgressDialog(WeiboHomeActivity.this);
		dialog.setMessage("加载中...");
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		dialog.show();

	}

	/**
	 * Returns the text after the first '#' up to the next one: "a#b#c" gives "b", "x#y" gives "y",
	 * and text without '#' comes back whole. Here it is called only after valitWeiboTitle returned
	 * true.
	 */
	private static String getWeiboTitle(String text) {
		String text1 = text;
		if (text.contains("#")) {
			text1 = text.substring(text.indexOf("#") + 1);
			if (text1.contains("#")) {
				text1 = text1.substring(0, text1.indexOf("#"));
			}

		}
		return text1;
	}

	/**
	 * True only when the text has at least two '#' characters, e.g. "#a#" is true while "x#y" and
	 * "xy" are false.
	 */
	private static boolean valitWeiboTitle(String text) {
		boolean flag = false;
		String text1 = "";
		if (text.contains("#")) {
			text1 = text.substring(text.indexOf("#") + 1);
			if (text1.contains("#")) {
				return true;
			}

		} else {
			return false;
		}
		return flag;
	}

	/**
	 * Settings opens SettingActivity and exit finishes the activity. Every case falls through to
	 * the superclass result.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case REFRESH:// 刷新

			// Works only after a load has happened and while none runs (the "more" text shows then).
			// It resets to page 0 so run fetches page 1 again into an emptied list.
			if (lock > 0 && moreTextLayout.getVisibility() == View.VISIBLE) {
				pages = 0;
				lock = 0;
				weiboList.clear();
				wha.notifyDataSetChanged();
				loadData();
				new Thread(run).start();
			}
			break;
		case SETTING:

			startActivity(new Intent(WeiboHomeActivity.this, SettingActivity.class));
			break;

		case EXIT:// 退出
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Items appear as settings, refresh, exit by their order values, and their ids are the
	 * constants above.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, SETTING, 1, "设置").setIcon(R.drawable.ic_menu_settings);
		menu.add(0, REFRESH, 2, "刷新").setIcon(R.drawable.ic_menu_refresh);
		menu.add(0, EXIT, 3, "退出").setIcon(R.drawable.ic_menu_close_clear_cancel);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Holds the same list object as the activity, so items added through hand show after
	 * notifyDataSetChanged. Item ids are simply positions.
	 */
	private class WeiboHomeAdapter extends BaseAdapter {
		LayoutInflater inflater;
		ArrayList<Weibos> weiboList;

		public WeiboHomeAdapter(Context context, ArrayList<Weibos> weiboList) {
			inflater = LayoutInflater.from(context);
			this.weiboList = weiboList;

		}

		public int getCount() {

			return weiboList.size();
		}

		public Object getItem(int position) {

			return weiboList.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		/**
		 * Reuses the holder stored as the view tag. Images are first read from the local cache
		 * under "thrum" + id and under the user id. On a cache miss, the async loader's return
		 * value is shown and its callback sets the image later, unless the recycled row's image
		 * view is tagged with another URL by then.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// This fresh holder is replaced by the stored tag when a row view is recycled.
			ViewHolder vh = new ViewHolder();

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.weibo_list, parent, false);

				vh.userLayout = (RelativeLayout) convertView.findViewById(R.id.weibo_list_user_layout);
				vh.userHead = (ImageView) convertView.findViewById(R.id.weibo_list_user_icon);
				vh.userName = (TextView) convertView.findViewById(R.id.weibo_list_user_name);
				vh.createTime = (TextView) convertView.findViewById(R.id.weibo_list_time);
				vh.weiboText = (TextView) convertView.findViewById(R.id.weibo_list_text);
				vh.weiboImage = (ImageView) convertView.findViewById(R.id.weibo_list_image);
				vh.weiboTitle = (TextView) convertView.findViewById(R.id.weibo_list_title);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			Weibos weibos = weiboList.get(position);
			// Replaces the activity's asyncLoader field on every row bind.
			asyncLoader = new AsyncImageLoader();
			String userIcon = weibos.getUserHead();
			String userName = weibos.getUser();
			String ctime = new Date().toGMTString();
			System.out.println("weibos.getTime() =" + weibos.getTime());
			// Parses the GMT string written by loadWeibo and reformats it as month-day in the
			// device time zone. That value replaces the placeholder assigned to ctime above.
			Date date = new Date(weibos.getTime());
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			System.out.println(userName);
			ctime = sdf.format(date);
			System.out.println(ctime);
			String text = weibos.getText();
			String imageSource = weibos.getImage();
			// The view is tagged with the current URL before any load starts, so the callback's
			// tag check discards results a recycled row requested for an older URL.
			vh.weiboImage.setTag(imageSource);
			if (weibos.getImage().length() > 0) {
				Bitmap image = DownloadImage.loadLocalImage("thrum" + weibos.getId(), path);
				if (image == null) {
					image = asyncLoader.loadDrawable(imageSource, "thrum" + weibos.getId(), vh.weiboImage,
							new AsyncImageLoader.ImageCallback() {

								public void imageLoaded(Bitmap imageDrawable, ImageView imageView, String imageUrl) {
									if (imageUrl.equals(imageView.getTag())) {
										imageView.setImageBitmap(imageDrawable);
									}
								}
							});
				}
				vh.weiboImage.setVisibility(View.VISIBLE);
				vh.weiboImage.setBackgroundResource(0);
				// Shows the cached bitmap, or whatever the loader returned, which may be replaced
				// later by the callback.
				vh.weiboImage.setImageBitmap(image);
			} else {

				vh.weiboImage.setVisibility(View.GONE);
			}
			// With a '#' title, both the title and the user name rows show. Otherwise the title
			// row shows the user name and the name row is hidden.
			if (valitWeiboTitle(text)) {
				vh.weiboTitle.setVisibility(View.VISIBLE);
				vh.userName.setVisibility(View.VISIBLE);
				vh.weiboText.setText(text);
				vh.weiboTitle.setText(weibos.getTitle());
			} else {

				vh.weiboTitle.setVisibility(View.VISIBLE);
				vh.weiboTitle.setText(userName);
				vh.userName.setVisibility(View.GONE);
				vh.weiboText.setText(text);
			}

			// Avatars are cached under the user id, while post images use "thrum" plus the post
			// id.
			Bitmap icon = DownloadImage.loadLocalImage(weibos.getUserId(),path);
			vh.userHead.setTag(userIcon);
			if (icon == null) {
				icon = asyncLoader.loadDrawable(userIcon, weibos.getUserId(), vh.userHead, new AsyncImageLoader.ImageCallback() {

					public void imageLoaded(Bitmap imageDrawable, ImageView imageView, String imageUrl) {
						if (imageUrl.equals(imageView.getTag())) {
							imageView.setImageBitmap(imageDrawable);
						}
					}
				});
			}
			vh.userName.setText(userName);
			vh.userHead.setImageBitmap(icon);
			vh.createTime.setText(ctime);
			// Opens WeiboUserInfo with this row's position and sets lock so returning does not
			// reload.
			vh.userHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(WeiboHomeActivity.this, WeiboUserInfo.class);
					Bundle bu = new Bundle();
					bu.putInt("position", position);
					in.putExtras(bu);
					startActivity(in);
					lock = 1;
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the child views looked up once when a row is inflated, stored as the row's tag.
	 */
	private class ViewHolder {
		TextView userName;
		TextView userName1;
		TextView createTime;
		TextView createTime1;
		TextView weiboText;
		TextView weiboTitle;
		ImageView userHead;
		ImageView weiboImage;
		ImageView retweetImage;
		RelativeLayout userLayout;
	}

}
