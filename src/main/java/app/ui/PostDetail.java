package app.ui;

import java.text.SimpleDateFormat;

public final class PostDetail extends Post  {
	
	private Integer ownerId;
	private String authorUrl;
	public Integer cityId2;
	public Integer viewCount;
	public Double rating;
	public Integer userId;
	public boolean allowComments;
	public boolean allowShare;
	public String[] tags;
    public String[] categories;
    private static SimpleDateFormat dt =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public PostDetail(int id, String title, int cityId, String content,
                      String excerpt, String date, double lat, double lng,
                      int postId, int ownerId, String author, String authorUrl,
                      String baseUrl, String tags, String cats, String comments,
                      String shareFlag, double rating, int viewCount, int cityId2,
                      int userId, String category, String thumbnail) {
		this.id = id;
		this.title = title;
		this.cityId = cityId;
		this.content = content;
		this.excerpt = excerpt;		
		this.latitude = lat;
		this.longitude = lng;
		this.postId = postId;
		this.ownerId = ownerId;
		this.author = author;
		this.authorUrl = authorUrl;
		this.cityId2 = cityId2;
		this.viewCount = viewCount;
		this.rating = rating;
		this.userId = userId;
		this.category = category;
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
		
		// Only an exact uppercase "Y" turns comments on. Lowercase "y" turns them off, and a null
		// flag throws NullPointerException.
		if (comments.equals("Y")) {
			this.allowComments = true;
		} else { 
			this.allowComments = false;
		}
		if (shareFlag.equals("Y")) {
			this.allowShare = true;
		} else {
			this.allowShare = false;
		}
		
		// An empty tags or cats string gives a one-element array holding an empty string, not an
		// empty array.
		this.tags = tags.split(",");
		this.categories = cats.split(",");
		
		// replaceAll takes a regex, and "&nbsp;" has no special characters, so this is a plain
		// text substitution.
		this.content = this.content.replaceAll("&nbsp;", " ");
		this.excerpt = this.excerpt.replaceAll("&nbsp;", " ");
	}
}
