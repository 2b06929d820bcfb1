// Stands in for the Weibo API server: an in-memory store seeded from timeline.json next to this class.
package weibo4j;

import com.weibo.net.AccessToken;
import com.weibo.net.ErrorCode;
import com.weibo.net.Weibo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import weibo4j.model.Status;
import weibo4j.model.User;
import weibo4j.model.WeiboException;

class Server {
	static final Map<String, User> USERS = new HashMap<String, User>();
	/** Every status, newest first; retweeted ones too, so a repost can find them by id. */
	static final List<Status> STATUSES = new CopyOnWriteArrayList<Status>();
	/** "follower>followed" pairs. */
	static final Set<String> FOLLOWS = Collections.synchronizedSet(new HashSet<String>());
	static final AtomicLong NEXT_ID = new AtomicLong(3600000000L);

	static {
		try {
			JSONObject data = new JSONObject(new String(Server.class.getResourceAsStream("timeline.json").readAllBytes(), "UTF-8"));
			JSONArray users = data.getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				User user = new User(users.getJSONObject(i));
				USERS.put(user.getId(), user);
			}
			JSONArray statuses = data.getJSONArray("statuses");
			for (int i = 0; i < statuses.length(); i++) {
				STATUSES.add(parse(statuses.getJSONObject(i)));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Status parse(JSONObject json) throws Exception {
		JSONObject retweeted = json.optJSONObject("retweeted_status");
		Status status = new Status(json.getString("id"), json.getString("text"),
				new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(json.getString("created_at")),
				USERS.get(json.getString("user")), retweeted == null ? null : parse(retweeted),
				json.optString("thumbnail_pic"), json.optString("bmiddle_pic"), json.optString("original_pic"));
		if (retweeted != null) {
			STATUSES.add(status.getRetweetedStatus());
		}
		return status;
	}

	/** Passes only a token the sign-in stand-in issued and that has not expired. */
	static void check() throws WeiboException {
		AccessToken token = Weibo.getInstance().getAccessToken();
		Long expires = token == null ? null : Weibo.ISSUED.get(token.getToken());
		if (expires == null) {
			throw new WeiboException("invalid_access_token", ErrorCode.INVALID_ACCESS_TOKE);
		}
		if (expires < System.currentTimeMillis()) {
			throw new WeiboException("expired_token", ErrorCode.EXPIRED_TOKEN);
		}
	}
}
