package app.ui;

/**
 * Summary form of a post. Post has no constructor taking arguments, so the inherited fields are
 * assigned directly here.
 */
public final class PostSummary extends Post {
	
	public boolean imagesStored;
	public int imageCount;
	
	public PostSummary(int id, String title, int spiderIndex, String content,
                       String excerpt, String date, String author,
                       String locale, int postId, int imagesStoredFlag,
                       int imageCount, double lat, double lng, String baseUrl,
                       String thumbnail) {
		this.id = id;	
		this.title = title;
		this.spiderIndex = spiderIndex;
		this.content = content;
		this.excerpt = excerpt;
		this.date = date;
		this.author = author;
		this.locale = locale;
		this.postId = postId;
		// Only the exact value 1 marks a post's images as stored; 0, 2 or negative flags all read as
		// not stored.
		this.imagesStored = (imagesStoredFlag == 1);
		this.imageCount = imageCount;
		this.latitude = lat;
		this.longitude = lng;
		this.baseUrl = baseUrl;
		this.thumbnail = thumbnail;
	}
}
