package app.ui;

/**
 * Review row. The profile image is stored only in a private field with no getter.
 */
public final class Profile  {
	public int id;
    public int userId;
    public String username;
    @SuppressWarnings("unused")
    private String profileImage;
	public String postTime;
	public String message;
	public String imagePath;
	
	public Profile(int id, int userId, String username, String profileImage,
                   String postTime, String message, String imagePath) {
		this.id = id;
        this.userId = userId;
        this.username = username;
		this.profileImage = profileImage;
		this.postTime = postTime;
		this.message = message;
		this.imagePath = imagePath;		
	}
}
