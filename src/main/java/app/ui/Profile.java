package app.ui;

/**
 * User profile row. The email is stored only in a private field with no getter.
 */
public final class Profile  {
	public int id;
    public int level;
    public String name;
    @SuppressWarnings("unused")
    private String email;
	public String avatar;
	public String bio;
	public String website;
	
	public Profile(int id, int level, String name, String email,
                   String avatar, String bio, String website) {
		this.id = id;
        this.level = level;
        this.name = name;
		this.email = email;
		this.avatar = avatar;
		this.bio = bio;
		this.website = website;		
	}
}
