/*
 * Holds one comment: id, body, author, creation time, avatar, status and reply. The id is a boxed
 * Integer, but this constructor takes an int, so it never stores null there.
 */
package app.ui;

public final class Comment {
	public Integer id;
	public String body;
	public String author;
	public String createdAt;
	public String avatar;
	public String status;
    public String reply;

	public Comment(int id, String body, String author, String createdAt,
                   String avatar, String status, String reply) {
		this.id = id;
		this.body = body;
		this.author = author;
		this.createdAt = createdAt;
		this.avatar = avatar;
		this.status = status;
		this.reply = reply;
	}
}
