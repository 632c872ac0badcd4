package app.ui;

/**
 * Id and name pair. The id is an Integer, so it may be null.
 */
public final class IdName {
	public Integer id;
	public String name;
	
	public IdName(Integer id, String name) {
		this.id = id;
		this.name = name;
	}
}
