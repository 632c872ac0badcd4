package app.ui;

/**
 * Id and image path pair. The id is an Integer, so it may be null.
 */
public final class IdName {
	public Integer id;
	public String imagePath;
	
	public IdName(Integer id, String imagePath) {
		this.id = id;
		this.imagePath = imagePath;
	}
}
