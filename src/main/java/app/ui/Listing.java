package app.ui;

import java.io.Serializable;

/**
 * Comment row. The constructor stores every argument as passed, with no checks or defaults.
 */
public final class Listing implements Serializable {
	public int id;
	public int userId;
	public String username;
    @SuppressWarnings("unused")
	private String profileImage;
    @SuppressWarnings("unused")
	private String commentTime;
	public String comment;

	public Listing(int id, int userId, String username, String profileImage,
                   String commentTime, String comment) {
		this.id = id;
		this.userId = userId;
		this.username = username;
		this.profileImage = profileImage;
		this.commentTime = commentTime;
		this.comment = comment;
	}
}
