// Stands in for the Weibo API client's user, read from the local store's data file.
package weibo4j.model;

import org.json.JSONObject;

/**
 * Missing JSON keys yield an empty string or false here, since org.json opt getters never throw.
 */
public class User {
	private String id;
	private String screenName;
	private String profileImageUrl;
	private String location;
	private String description;
	private boolean verified;
	private String url;

	public User(JSONObject json) {
		id = json.optString("id");
		screenName = json.optString("screen_name");
		profileImageUrl = json.optString("profile_image_url");
		location = json.optString("location");
		description = json.optString("description");
		verified = json.optBoolean("verified");
		url = json.optString("url");
	}

	public String getId() {
		return id;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public String getLocation() {
		return location;
	}

	public String getDescription() {
		return description;
	}

	public boolean isVerified() {
		return verified;
	}

	public String getURL() {
		return url;
	}
}
