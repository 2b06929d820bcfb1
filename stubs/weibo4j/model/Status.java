// Stands in for the Weibo API client's status. Picture URLs are empty when there is no picture.
package weibo4j.model;

import java.util.Date;

public class Status {
	private String id;
	private String text;
	private Date createdAt;
	private User user;
	private Status retweetedStatus;
	private String thumbnailPic;
	private String bmiddlePic;
	private String originalPic;

	public Status(String id, String text, Date createdAt, User user, Status retweetedStatus, String thumbnailPic,
			String bmiddlePic, String originalPic) {
		this.id = id;
		this.text = text;
		this.createdAt = createdAt;
		this.user = user;
		this.retweetedStatus = retweetedStatus;
		this.thumbnailPic = thumbnailPic;
		this.bmiddlePic = bmiddlePic;
		this.originalPic = originalPic;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public User getUser() {
		return user;
	}

	public Status getRetweetedStatus() {
		return retweetedStatus;
	}

	public String getThumbnailPic() {
		return thumbnailPic;
	}

	public String getBmiddlePic() {
		return bmiddlePic;
	}

	public String getOriginalPic() {
		return originalPic;
	}
}
