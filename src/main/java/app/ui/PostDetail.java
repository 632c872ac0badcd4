package app.ui;

import java.text.SimpleDateFormat;

public final class PostDetail extends Post  {
	
	private Integer postTypeId;
	private String profileImage;
	public Integer likeCount;
	public Integer viewCount;
	public Double distance;
	public Integer bookmarkFolderId;
	public boolean bookmarked;
	public boolean liked;
	public String[] widths;
    public String[] heights;
    private static SimpleDateFormat dt =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public PostDetail(int id, String title, int spiderIndex, String content,
                      String excerpt, String date, double lat, double lng,
                      int postId, int postTypeId, String author, String profileImage,
                      String baseUrl, String widths, String heights, String bookmarked,
                      String liked, double distance, int viewCount, int likeCount,
                      int bookmarkFolderId, String locale, String thumbnail) {
		this.id = id;
		this.title = title;
		this.spiderIndex = spiderIndex;
		this.content = content;
		this.excerpt = excerpt;		
		this.latitude = lat;
		this.longitude = lng;
		this.postId = postId;
		this.postTypeId = postTypeId;
		this.author = author;
		this.profileImage = profileImage;
		this.likeCount = likeCount;
		this.viewCount = viewCount;
		this.distance = distance;
		this.bookmarkFolderId = bookmarkFolderId;
		this.locale = locale;
		this.baseUrl = baseUrl;
		this.thumbnail = thumbnail;
		
		// keep the date and the time without its seconds
		try {
			// With a time part of 10:20:30 this keeps the date, then two spaces, then 10:20.
			String[] tmp = date.split(" ");				
			this.date = tmp[0] + "  " + tmp[1].substring(0, tmp[1].length() - 3);
		} catch (Exception e) {
			this.date =  date;
		}
		
		// Only an exact uppercase "Y" marks the post bookmarked. Lowercase "y" does not, and a null
		// flag throws NullPointerException.
		if (bookmarked.equals("Y")) {
			this.bookmarked = true;
		} else { 
			this.bookmarked = false;
		}
		if (liked.equals("Y")) {
			this.liked = true;
		} else {
			this.liked = false;
		}
		
		// An empty widths or heights string gives a one-element array holding an empty string, not an
		// empty array.
		this.widths = widths.split(",");
		this.heights = heights.split(",");
		
		// replaceAll takes a regex, and "&nbsp;" has no special characters, so this is a plain
		// text substitution.
		this.content = this.content.replaceAll("&nbsp;", " ");
		this.excerpt = this.excerpt.replaceAll("&nbsp;", " ");
	}
}
