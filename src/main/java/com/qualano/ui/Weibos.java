/*
 * Value object: the constructor copies twelve of its thirteen string arguments into private fields
 * and only getters follow, so an entry does not change after it is built.
 */
package com.qualano.ui;

/**
 * One timeline entry. time is a GMT date string; image and middleImage are empty when the entry
 * has no picture. bigImage is not kept, since no screen reads it.
 */
public class Weibos {
	private String id;
	private String text;
	/**
	 * Stored as given; nothing here parses or checks the date string.
	 */
	private String time;
	private String image;
	private String user;
	private String userHead;
	private String userId;
	private String middleImage;
	private String title;
	private String verfyText;
	private String location;
	private String description;

	/**
	 * All thirteen parameters are Strings, so the compiler cannot catch two swapped arguments.
	 * Callers must keep this exact order, counting the unused ninth slot: middleImage is eighth
	 * and title tenth.
	 */
	public Weibos(String id, String text, String time, String image, String user, String userHead, String userId,
			String middleImage, String bigImage, String title, String verfyText, String location, String description) {
		this.id = id;
		this.text = text;
		this.time = time;
		this.image = image;
		this.user = user;
		this.userHead = userHead;
		this.userId = userId;
		this.middleImage = middleImage;
		this.title = title;
		this.verfyText = verfyText;
		this.location = location;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}

	public String getImage() {
		return image;
	}

	public String getUser() {
		return user;
	}

	public String getUserHead() {
		return userHead;
	}

	public String getUserId() {
		return userId;
	}

	public String getMiddleImage() {
		return middleImage;
	}

	public String getTitle() {
		return title;
	}

	public String getVerfyText() {
		return verfyText;
	}

	public String getLocation() {
		return location;
	}

	public String getDescription() {
		return description;
	}
}
