package app.ui;

/**
 * Pairs an Integer id, which may be null, with an image path.
 */
public final class IdLabel  {
	public Integer id;
	public String imagePath;
	
	public IdLabel(Integer id, String imagePath) {
		this.id = id;
		this.imagePath = imagePath;
	}   
}
